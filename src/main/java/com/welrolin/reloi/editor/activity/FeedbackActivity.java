/*
 * Feedback screen. The title bar gets a fixed title and a back button that finishes the activity.
 * The submit button shows a long thank-you toast and then finishes the activity. Views are found
 * through findCachedView, which caches findViewById results by id.
 */
package com.welrolin.reloi.editor.activity;

import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.welrolin.reloi.editor.R;
import com.welrolin.reloi.editor.ViewIds;
import com.welrolin.reloi.editor.base.BaseActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.HashMap;

public final class FeedbackActivity extends BaseActivity {
    /**
     * Map from boxed view id to View, created on the first lookup.
     */
    private HashMap viewCache;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initData() {
        ((QMUITopBarLayout) this.findCachedView(ViewIds.topbar)).setTitle("给点意见");
        ((QMUITopBarLayout) this.findCachedView(ViewIds.topbar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                FeedbackActivity.this.finish();
            }
        });
        ((Button) this.findCachedView(ViewIds.btn_submit)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                Toast.makeText(FeedbackActivity.this, "谢谢您的宝贵意见~", Toast.LENGTH_LONG).show();
                FeedbackActivity.this.finish();
            }
        });
    }

    /**
     * Checks the cache first and falls back to findViewById, storing whatever it returns,
     * including null, which is then looked up again on the next call.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view;
        if ((view = (View) this.viewCache.get(id)) == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }
}
