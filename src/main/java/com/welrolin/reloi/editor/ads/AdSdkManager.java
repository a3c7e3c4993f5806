/*
 * Wraps the ad SDK's start-up. initSdk builds a config with the app id from AdConfig and calls
 * TTAdSdk.init on the first call only. getAdManager refuses to hand out the manager until that has
 * happened.
 */
package com.welrolin.reloi.editor.ads;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.welrolin.reloi.editor.App;

public class AdSdkManager {
    private static boolean initialized;

    private static TTAdConfig buildConfig() {
        return new TTAdConfig.Builder()
                .appId(AdConfig.getAdAppId())
                .directDownloadNetworkType(4, 1)
                .useTextureView(true)
                .allowShowNotify(true)
                .debug(false)
                .supportMultiProcess(false)
                .needClearTaskReset()
                .build();
    }

    private static void doInit(TTAdSdk.InitCallback callback) {
        if (!initialized) {
            TTAdSdk.init(App.getContext(), buildConfig(), callback);
            // Set right after init is requested, not when the callback reports success. Any later
            // initSdk call therefore does nothing, and its callback is never passed to the SDK.
            initialized = true;
        }
    }

    public static TTAdManager getAdManager() {
        if (!initialized) {
            throw new RuntimeException("TTAdSdk is not init, please check.");
        }
        return TTAdSdk.getAdManager();
    }

    public static void initSdk(TTAdSdk.InitCallback callback) {
        doInit(callback);
    }
}
