/*
 * Base for pages that carry ads. It registers with EventBus in onCreate and turns AdManager's
 * events into the subclass hooks onContinue and onResumeAfterAd. A page sets adPending before
 * requesting an interstitial, so only the page that asked reacts to AdDialogCloseEvent. The static
 * closingAdClassName picks which page class handles AdCloseEvent. The static timing fields are
 * also read by BaseAdFragment.
 */
package com.welrolin.reloi.editor.ads;

import android.os.Bundle;
import android.view.ViewGroup;

import com.welrolin.reloi.editor.base.BaseActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 广告基类，所有广告相关逻辑封装在此类中
 */
public abstract class BaseAdActivity extends BaseActivity {

    /**
     * Set by BaseAdFragment before it starts a full-screen flow. The first receiver whose class
     * name matches clears it, so later receivers of the same event ignore it.
     */
    public static String closingAdClassName;        // 当前关闭广告对应的页面类名
    public static long adIntervalMillis = 2 * 60 * 1000; // 广告间隔(2分钟)
    /**
     * Starts at 0, so the first interval check in BaseAdFragment.showAdWithInterval always passes.
     */
    public static long lastAdShownTime;


    protected boolean adPending = false;            // 是否正在等待广告弹窗关闭，防止重复触发

    /* ===========================================================
     * 生命周期
     * =========================================================== */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here lets the @Subscribe methods below receive AdManager's events;
        // registerEventBus is inherited from BaseActivity.
        registerEventBus();                         // 注册全局事件监听

    }

    /* ===========================================================
     * 回调（子类可覆盖）
     * =========================================================== */

    /**
     * 广告关闭后需要执行的逻辑
     */
    protected void onResumeAfterAd() {}

    /**
     * 广告弹窗关闭后，需要继续执行的逻辑
     */
    protected void onContinue() {}

    /**
     * 展示插屏广告，VIP 用户直接继续
     */
    protected void showInterstitialIfNeeded() {
        // Unlike showAdOrContinue, this method still requests an ad when adType is 0; showBanner
        // calls it only when adType is not 0.
        if (AdConfig.vipUser) {
            // VIP 用户不显示广告
            onContinue();
            return;
        }

        // Set before the request because showInterstitialAd can post the dialog-close event before
        // returning, for example when ads are off or the counter skips.
        adPending = true;
        AdManager.getInstance().withActivity(activity).showInterstitialAd();
    }

    /* ===========================================================
     * 公共广告逻辑
     * =========================================================== */

    /**
     * 展示广告或执行后续逻辑
     */
    protected void showAdOrContinue() {
        if (AdConfig.vipUser || AdConfig.adType == 0) {
            onContinue();                   // 不展示广告，直接继续
        } else {
            adPending = true;
            AdManager.getInstance().withActivity(activity).showInterstitialAd();
        }
    }

    /**
     * 加载横幅广告
     */
    protected void showBanner(ViewGroup bannerContainer) {
        if (AdConfig.vipUser) {
            return; // VIP 用户不加载
        }

        // The banner is requested whatever adType is; only the interstitial that follows depends
        // on adType.
        AdManager.getInstance()
                .withActivity(this)
                .loadBannerAd(bannerContainer);

        if (AdConfig.adType != 0) {
            // 打开页面时弹一次插屏
            showInterstitialIfNeeded();
        }
    }

    /* ===========================================================
     * 事件回调 (广告关闭 & 广告弹窗关闭)
     * =========================================================== */

    /**
     * 广告全屏视频关闭事件（由 AdManager 发送）
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adClose(AdCloseEvent event) {
        // 只有当页面是触发广告的那个 Activity 时才处理
        if (getClass().getName().equals(closingAdClassName)) {
            closingAdClassName = null;  // reset
            onResumeAfterAd();
        }
    }

    /**
     * 广告弹窗关闭事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adDialogClose(AdDialogCloseEvent event) {
        // adPending makes each request continue exactly once, and keeps pages that did not ask
        // from reacting to the shared event.
        if (adPending) {
            adPending = false;
            onContinue();              // 广告弹窗已关闭，继续后续逻辑
        }
    }
}
