/*
 * Lazily created singleton that loads and shows the ad SDK's interstitial, full-screen video and
 * banner ads, and reports outcomes to pages through EventBus. Callers bind the current Activity
 * with withActivity, then call a show or load method, which uses that Activity for display and for
 * the dislike dialog. AdDialogCloseEvent tells a waiting page that the interstitial step is over.
 * AdCloseEvent tells it that the full-screen video or VIP flow has ended. After each close, one
 * full-screen video is preloaded into fullScreenAd, so the next showing can skip the load.
 */
package com.welrolin.reloi.editor.ads;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.welrolin.reloi.editor.App;
import com.welrolin.reloi.editor.account.UserSessionManager;
import com.welrolin.reloi.editor.loginAndVip.ui.RegisterActivity;
import com.welrolin.reloi.editor.loginAndVip.ui.VipActivity;
import com.welrolin.reloi.editor.loginAndVip.ui.VipDialog;
import com.welrolin.reloi.editor.loginAndVip.ui.VipDialogListener;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 穿山甲广告统一管理器
 * 负责广告加载和展示
 */
public class AdManager {
    /**
     * The singleton keeps a reference to the most recently bound Activity until the next
     * withActivity call replaces it.
     */
    @SuppressLint("StaticFieldLeak")
    private static AdManager instance;

    private TTAdNative adNative;
    private Activity activity;
    /**
     * Preloaded video stored by loadFullScreenAd(false); it is set back to null when that ad
     * closes, so a cached ad is shown only once.
     */
    private TTFullScreenVideoAd fullScreenAd;

    private AdManager() {
        // Built with the application context, so the native loader is not tied to any single
        // Activity.
        adNative = AdSdkManager.getAdManager().createAdNative(App.getContext());
    }

    private void postAdCloseEvent() {
        EventBus.getDefault().post(new AdCloseEvent());
    }

    private void postAdDialogCloseEvent() {
        EventBus.getDefault().post(new AdDialogCloseEvent());
    }

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        // The loader is rebuilt here when it is null, for example if the first creation in the
        // constructor produced null.
        if (instance.adNative == null) {
            instance.adNative = AdSdkManager.getAdManager().createAdNative(App.getContext());
        }
        return instance;
    }

    /**
     * 显示全屏广告
     * 如果广告未加载完成则立即加载并显示
     */
    private void showFullScreenVideo() {
        // With nothing preloaded, it loads and shows at once. Otherwise it shows the cached ad,
        // and on close it clears the cache, posts AdCloseEvent and starts preloading the next ad.
        if (fullScreenAd == null) {
            loadFullScreenAd(true);
        } else {
            fullScreenAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                @Override
                public void onAdShow() {
                    Log.d("广告TAG", "Callback --> FullVideoAd show");
                }
                @Override
                public void onAdVideoBarClick() {
                    Log.d("广告TAG", "Callback --> FullVideoAd bar click");
                }
                @Override
                public void onAdClose() {
                    Log.d("广告TAG", "Callback --> FullVideoAd close");
                    // Cleared before reloading, so if the reload fails there is no already-shown
                    // ad left to show again.
                    fullScreenAd = null;
                    postAdCloseEvent();
                    loadFullScreenAd(false);
                }
                @Override
                public void onVideoComplete() {
                    Log.d("广告TAG", "Callback --> FullVideoAd complete");
                }
                @Override
                public void onSkippedVideo() {
                    Log.d("广告TAG", "Callback --> FullVideoAd skipped");
                }
            });
            fullScreenAd.showFullScreenVideoAd(activity);
        }
    }

    /**
     * 显示插屏广告
     */
    public void showInterstitialAd() {
        // With no loader, ads switched off or a VIP user, the dialog-close event is posted right
        // away, so a waiting page continues without an ad.
        if (adNative == null||!AdConfig.adEnabled||AdConfig.vipUser) {
            postAdDialogCloseEvent();
            return;
        }

        // 计数为 0 时加载并展示广告
        if (AdConfig.showCount == 0) {
            AdConfig.showCount++;
            // The interstitial is requested as a full-screen video ad in portrait at a 500x500
            // express size.
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(AdConfig.getInterstitialCodeId())
                    .setDownloadType(AdConfig.adType == 2 ? 0 : 1)
                    .setExpressViewAcceptedSize(500, 500)
                    .setSupportDeepLink(true)
                    .setOrientation(1)
                    .build();
            // On load the ad is shown straight away in the bound Activity; errors here are only
            // logged.
            adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
                @Override
                public void onError(int code, String message) {
                    Log.i("广告TAG", "插屏广告，" + code + " : " + message);
                }

                @Override
                public void onFullScreenVideoAdLoad(TTFullScreenVideoAd fullAd) {
                    fullAd.showFullScreenVideoAd(activity);
                }

                @Override
                public void onFullScreenVideoCached(TTFullScreenVideoAd fullAd) {

                }
                @Override
                public void onFullScreenVideoCached() {

                }
            });
        } else {
            // Between loads the counter only advances and wraps. With maxShowCount 8, reaching 9
            // resets it to 0, so the next call loads again. Each skipped call posts the
            // dialog-close event, so the page proceeds.
            AdConfig.showCount++;
            if (AdConfig.showCount == AdConfig.maxShowCount + 1) {
                AdConfig.showCount = 0;
            }
            postAdDialogCloseEvent();
        }
    }


    /**
     * 加载全屏视频广告
     * @param load 为 true 时加载后立即展示，否则缓存待用
     */
    public void loadFullScreenAd(boolean load) {
        // With load true, the ad is shown as soon as it arrives, and AdCloseEvent is posted on
        // failure so the waiting page still continues. With load false, the result is only stored
        // in fullScreenAd for showFullScreenVideo.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.getFullVideoCodeId())
                .setDownloadType(AdConfig.adType == 2 ? 0 : 1)
                .build();
        adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.i("广告TAG", "全屏视频广告，" + code + " : " + message);
                if (load) postAdCloseEvent();
            }
            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd result) {
                if (!load) {
                    fullScreenAd = result;
                } else {
                    result.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                        @Override
                        public void onAdShow() {
                            Log.d("广告TAG", "Callback --> FullVideoAd show");
                        }

                        @Override
                        public void onAdVideoBarClick() {
                            Log.d("广告TAG", "Callback --> FullVideoAd bar click");
                        }

                        @Override
                        public void onAdClose() {
                            Log.d("广告TAG", "Callback --> FullVideoAd close");
                            // Closing an ad that was shown immediately also starts preloading the
                            // next one into fullScreenAd.
                            postAdCloseEvent();
                            loadFullScreenAd(false);
                        }

                        @Override
                        public void onVideoComplete() {
                            Log.d("广告TAG", "Callback --> FullVideoAd complete");
                        }

                        @Override
                        public void onSkippedVideo() {
                            Log.d("广告TAG", "Callback --> FullVideoAd skipped");
                        }
                    });
                    result.showFullScreenVideoAd(activity);
                }
            }

            @Override
            public void onFullScreenVideoCached() {
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
            }
        });
    }

    /**
     * 绑定 Activity
     */
    public AdManager withActivity(Activity activity) {
        // Must be called before any show method, because they pass this Activity to the SDK and to
        // DislikeDialog.
        this.activity = activity;
        return this;
    }

    /**
     * 加载横幅广告
     */
    public void loadBannerAd(final ViewGroup container) {
        // Banners are skipped when ads are off or the user is VIP. No event is posted, because
        // pages do not wait on banners.
        if (!AdConfig.adEnabled||AdConfig.vipUser) {
            return;
        }

        // Requests up to three ads at a 600x90 express size, but only the first one in the list is
        // rendered.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.getBannerCodeId())
                .setSupportDeepLink(true)
                .setDownloadType(AdConfig.adType == 2 ? 0 : 1)
                .setAdCount(3)
                .setExpressViewAcceptedSize(600, 90)
                .build();

        adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d("广告TAG", "showBannerBottom code==" + code + ", message = " + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads.get(0) == null) {
                    return;
                }

                TTNativeExpressAd ad = ads.get(0);
                // 15 * 1000 milliseconds sets the banner's slide interval to 15 seconds.
                ad.setSlideIntervalTime(15 * 1000);
                ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) { }

                    @Override
                    public void onAdShow(View view, int type) { }

                    @Override
                    public void onRenderFail(View view, String message, int code) { }

                    @Override
                    public void onRenderSuccess(final View view, float width, float height) {
                        // The rendered view replaces whatever the container held, so loading again
                        // does not stack banners.
                        if (container != null) {
                            container.removeAllViews();
                            container.addView(view);
                        }
                    }
                });

                // The custom dislike dialog is attached only when the SDK supplies filter words.
                // Picking any word clears the container, which removes the banner.
                DislikeInfo dislikeInfo = ad.getDislikeInfo();
                if (dislikeInfo != null) {
                    List<FilterWord> words = dislikeInfo.getFilterWords();
                    if (words != null && !words.isEmpty()) {
                        DislikeDialog dislikeDialog = new DislikeDialog(activity, dislikeInfo);
                        dislikeDialog.setListener(s -> container.removeAllViews());
                        ad.setDislikeDialog(dislikeDialog);
                    }
                }

                // Nothing appears until rendering succeeds and the render callback above inserts
                // the view.
                ad.render();
            }
        });
    }

    /**
     * 显示 VIP 弹窗或广告
     */
    public void showVipOrAd(final boolean vip, boolean isLine) {
        // A non-VIP user with ads on goes through VipDialog.showIfNeeded. Its onContinue plays the
        // full-screen video, and its onVipActive posts AdCloseEvent straight away.
        if (AdConfig.adEnabled && !AdConfig.vipUser) {
            VipDialog.showIfNeeded(activity, new VipDialogListener() {
                @Override
                public void onContinue() {
                    showFullScreenVideo();
                }

                @Override
                public void onVipActive() {
                    postAdCloseEvent();
                }
            }, isLine);
        } else if (vip && AdConfig.adEnabled) {
            // This branch is reached only for a VIP user with ads on and vip true. A user who is
            // not logged in is sent to registration, and a logged-in user to the VIP page. No
            // close event is posted here.
            if (!UserSessionManager.getInstance().isLoggedIn()) {
                RegisterActivity.launch(activity, true);
            } else {
                activity.startActivity(new Intent(activity, VipActivity.class));
            }
        } else {
            // Remaining cases, ads off or a VIP user with vip false, post AdCloseEvent so the page
            // continues at once.
            postAdCloseEvent();
        }
    }
}
