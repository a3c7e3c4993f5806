/*
 * About screen. It gives the title bar a fixed title and a back button, then fills in a fixed
 * version label, the customer-service QQ number taken from CustomerQqLoader.qqNumber, and a fixed
 * service-hours text. All views are looked up through findCachedView, which keeps findViewById
 * results in a map by id.
 */
package com.welrolin.reloi.editor.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import com.welrolin.reloi.editor.R;
import com.welrolin.reloi.editor.ViewIds;
import com.welrolin.reloi.editor.account.CustomerQqLoader;
import com.welrolin.reloi.editor.base.BaseActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.HashMap;

public final class AboutUsActivity extends BaseActivity {
    /**
     * Raw map from boxed view id to View, created on the first lookup.
     */
    private HashMap viewCache;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    @SuppressLint({"SetTextI18n"})
    protected void initData() {
        ((QMUITopBarLayout) this.findCachedView(ViewIds.topbar)).setTitle("关于我们");
        ((QMUITopBarLayout) this.findCachedView(ViewIds.topbar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // The back button behaves like the system back key.
                AboutUsActivity.this.onBackPressed();
            }
        });
        TextView textView = (TextView) this.findCachedView(ViewIds.tv_app_version);
        textView.setText("V1.3");
        TextView customerServiceView = (TextView) this.findCachedView(ViewIds.tv_customer_service);
        // Reads the static field at the moment initData runs, so a value assigned afterwards is
        // not shown until the screen is rebuilt.
        customerServiceView.setText("客服QQ: " + CustomerQqLoader.qqNumber);
        textView = (TextView) this.findCachedView(ViewIds.tv_service_des);
        textView.setText("客服工作时间：工作日9:00-12:00,14:00-18:00。\n非工作日或者节假日时间可以qq留言，客服小姐姐看到消息后会第一时间为您解决处理哦！");
    }

    /**
     * A null result from findViewById is stored too, but get then returns null again, so that id
     * is looked up afresh on every call.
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
