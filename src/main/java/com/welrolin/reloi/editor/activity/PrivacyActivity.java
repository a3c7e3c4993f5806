/*
 * Opens on a type number carried in the intent and uses it to pick both the top-bar title and the
 * asset file whose text fills the page.
 */
package com.welrolin.reloi.editor.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.welrolin.reloi.editor.R;
import com.welrolin.reloi.editor.base.BaseActivity;
import com.welrolin.reloi.editor.util.AssetFileReader;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

/**
 * Shows one of the documents in assets: type 0 privacy policy, 1 user agreement, 2 VIP agreement.
 */
public final class PrivacyActivity extends BaseActivity {
    public static final Starter Companion = new Starter();
    /**
     * TITLES and FILES are parallel: the same index must name one document in both, and type must
     * stay within 0 to 2.
     */
    private static final String[] TITLES = {"隐私政策", "用户协议", "会员服务协议"};
    private static final String[] FILES = {"privacy_policy.txt", "user_agreement.txt", "vip_agreement.txt"};

    public static final class Starter {
        private Starter() {
        }

        public final void start(Context context, int type) {
            Intent intent = new Intent(context, PrivacyActivity.class);
            intent.putExtra("type", type);
            context.startActivity(intent);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_privacy;
    }

    @Override
    protected void initData() {
        // An intent without the extra opens the privacy policy.
        int type = getIntent().getIntExtra("type", 0);
        QMUITopBarLayout topbar = findViewById(R.id.topbar);
        topbar.setTitle(TITLES[type]);
        // The back button just finishes the screen.
        topbar.addLeftBackImageButton().setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.content)).setText(AssetFileReader.readAssetString(this, FILES[type]));
    }
}
