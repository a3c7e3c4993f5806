/*
 * Fragment counterpart of BaseAdActivity. It registers for AdManager's events in onCreate and
 * turns them into onAdDialogFinished after an interstitial step and onAdFinished after a
 * full-screen or VIP flow. To receive AdCloseEvent, it writes its own class name into
 * BaseAdActivity.closingAdClassName before starting a flow. It also uses that class's interval
 * fields.
 */
package com.welrolin.reloi.editor.ads;

import android.content.Intent;
import android.os.Bundle;

import com.welrolin.reloi.editor.account.UserSessionManager;
import com.welrolin.reloi.editor.base.BaseFragment;
import com.welrolin.reloi.editor.loginAndVip.ui.RegisterActivity;
import com.welrolin.reloi.editor.loginAndVip.ui.VipActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment 广告基类
 */
public abstract class BaseAdFragment extends BaseFragment {

    /**
     * 是否正在等待广告结束（防止重复展示）
     */
    private boolean adPending = false;

    /**
     * 注册 EventBus 事件监听
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerEventBus();
    }

    /* ------------------------ 回调（子类可覆盖） ------------------------ */

    /** 广告全屏视频关闭后触发（由 EventBus） */
    protected void onAdFinished() {}

    /** 广告弹窗关闭后触发（由 EventBus） */
    protected void onAdDialogFinished() {}

    /* ------------------------ 广告展示逻辑 ------------------------ */

    /**
     * 尝试显示插屏广告（供子类调用）
     * - VIP 用户不显示广告
     * - adType == 0 表示关闭广告
     */
    protected void tryShowAd() {
        // With a VIP user or adType 0 no ad is requested, and onAdDialogFinished is called
        // directly, just as the event handler would call it.
        if (AdConfig.vipUser || AdConfig.adType == 0) {
            // VIP 或不开放广告 → 不显示广告，直接走后续逻辑
            onAdDialogFinished();
        } else {
            // 显示插屏广告
            adPending = true;
            // adPending was set just before this, because showInterstitialAd can post the
            // dialog-close event before it returns.
            AdManager adManager = AdManager.getInstance();
            adManager.withActivity(activity);
            adManager.showInterstitialAd();
        }
    }

    /**
     * 显示 VIP 弹窗 / 登录页 / 关闭广告流程
     */
    protected void showVipOrRegister() {
        // AdConfig.vipUser and the session's isVip are checked separately, so a user flagged VIP
        // whose session is not VIP is sent to the VIP page.
        if (AdConfig.vipUser) {
            // 未登录 → 登录页；VIP → 继续；否则 → VIP 页面
            if (!UserSessionManager.getInstance().isLoggedIn()) {
                RegisterActivity.launch(getActivity(), true);
            } else if (UserSessionManager.getInstance().isVip()) {
                onAdFinished();
            } else {
                activity.startActivity(new Intent(activity, VipActivity.class));
            }
        } else {
            // 显示广告，关闭后通过事件回调
            BaseAdActivity.closingAdClassName = this.getClass().getName();
            // The class name was recorded first, so the AdCloseEvent that ends showVipOrAd reaches
            // this fragment's adClose.
            AdManager adManager = AdManager.getInstance();
            adManager.withActivity(activity);
            // Reached only when vipUser is false, so AdManager shows its VIP dialog if ads are on,
            // and otherwise posts AdCloseEvent at once.
            adManager.showVipOrAd(true, true);
        }
    }

    /**
     * 全屏广告事件回调（关闭广告时发送）
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adClose(AdCloseEvent event) {
        // The match is by class name, so any instance of the same fragment class takes the event.
        // The name is then cleared, so later close events are ignored until a new flow sets it.
        if (getClass().getName().equals(BaseAdActivity.closingAdClassName)) {
            BaseAdActivity.closingAdClassName = null;
            onAdFinished();
        }
    }

    /**
     * 广告弹窗关闭事件回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adDialogClose(AdDialogCloseEvent event) {
        // adPending makes each request finish once, and fragments that did not request an ad
        // ignore the event.
        if (adPending) {
            adPending = false;
            onAdDialogFinished();
        }
    }

    /**
     * Skips the ad and calls onAdFinished when less than adIntervalMillis has passed since
     * lastAdShownTime. With the default 120000 ms, a last showing 60000 ms ago skips the ad. While
     * lastAdShownTime is still 0, the check passes and the flow starts.
     */
    protected void showAdWithInterval() {
        // VIP 用户不展示广告
        if (AdConfig.vipUser) {
            onAdFinished();
            return;
        }

        long now = System.currentTimeMillis();

        // 间隔未到，直接继续
        if (now - BaseAdActivity.lastAdShownTime < BaseAdActivity.adIntervalMillis) {
            onAdFinished();
            return;  // 直接返回
        } else {
            BaseAdActivity.closingAdClassName = this.getClass().getName();
            AdManager adManager = AdManager.getInstance();
            adManager.withActivity(activity);
            // With vip false, turning ads off ends the flow in an immediate AdCloseEvent rather
            // than the registration or VIP page.
            adManager.showVipOrAd(false, false);
        }

    }
}
