/*
 * Sets up process-wide state at startup. attachBaseContext installs MultiDex before anything else
 * loads. onCreate then stores the instance that getContext returns, and initializes the swipe-back
 * manager, the HTTP client and the LitePal database. It loads the user session before starting the
 * ad SDK, and finally pre-initializes UMConfigure with the channel string resource.
 */
package com.welrolin.reloi.editor;

import android.app.Application;
import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.welrolin.reloi.editor.account.UserSessionManager;
import com.welrolin.reloi.editor.ads.AdSdkManager;
import com.welrolin.reloi.editor.util.HttpClientInitializer;
import com.qmuiteam.qmui.arch.QMUISwipeBackActivityManager;
import com.umeng.commonsdk.UMConfigure;

import f.b.a.j_2;

import org.litepal.LitePal;

public class App extends Application {
    private static App instance;

    /**
     * Returns null if called before onCreate has assigned the instance.
     */
    public static App getContext() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        androidx.multidex.MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        j_2.i(true);
        QMUISwipeBackActivityManager.init(this);
        HttpClientInitializer.init(this);
        LitePal.initialize(this);
        // Reads the stored session, which sets AdConfig.vipUser before the first screen.
        UserSessionManager.getInstance();
        // Both callbacks are empty, so a failed ad SDK start is ignored and startup carries on.
        AdSdkManager.initSdk(new TTAdSdk.InitCallback() {
            @Override
            public void success() {
            }

            @Override
            public void fail(int code, String message) {
            }
        });
        UMConfigure.preInit(this, "YOUR_UMENG_APP_KEY", getString(R.string.channel));
    }
}
