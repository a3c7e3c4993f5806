/*
 * Holds process-wide static ad settings that AdManager and the ad base classes read and change
 * directly. It covers the on/off and VIP switches, the ad type, the ad slot ids with their getters
 * and setters, and the interstitial cycle counter. Nothing here is synchronized or persisted, so
 * every value returns to its initializer when the process restarts.
 */
package com.welrolin.reloi.editor.ads;

/**
 * 广告的静态配置类
 */
public class AdConfig {


    /**
     * Besides gating interstitials, adType 2 makes every AdSlot built by AdManager use download
     * type 0; any other value uses 1.
     */
    public static int adType = 0;  // 0 表示不展示插屏广告

    /** 穿山甲配置 */
    private static String appId = "YOUR_APP_ID";                          // 应用 ID
    private static String rewardCodeId = "YOUR_REWARD_CODE_ID";           // 激励视频 codeId
    private static String fullVideoCodeId = "YOUR_FULL_VIDEO_CODE_ID";    // 全屏视频 codeId
    private static String interstitialCodeId = "YOUR_INTERSTITIAL_CODE_ID"; // Interstitial 广告 codeId
    private static String bannerCodeId = "YOUR_BANNER_CODE_ID";           // Banner 广告 codeId

    /**
     * 广告开关
     */
    public static boolean adEnabled = true;

    /**
     * VIP 用户：不展示广告
     */
    public static boolean vipUser = false;

    /** 广告展示控制 */
    public static int showFrequency = 8;
    public static int showCounterB = 0;
    /**
     * AdManager.showInterstitialAd loads an ad only when showCount is 0 and resets the counter
     * when it reaches maxShowCount + 1. With 8, calls one, ten, nineteen and so on load an ad, so
     * one call in nine loads an ad.
     */
    public static int maxShowCount = 8;     // 插屏广告展示周期
    public static int showCount = 0;        // 当前显示计数

    /* ----------------------------------------------------------
     * 常用配置 Getter / Setter
     * ---------------------------------------------------------- */

    public static String getAdAppId() { return appId; }
    public static String getBannerCodeId() { return bannerCodeId; }
    public static String getInterstitialCodeId() { return interstitialCodeId; }

    public static String getRewardCodeId() { return rewardCodeId; }
    public static String getFullVideoCodeId() { return fullVideoCodeId; }

    /* ----------------------------------------------------------
     * CodeId (广告位 ID) 设置
     * ---------------------------------------------------------- */

    public static void setAdAppId(String id) { appId = id; }
    public static void setBannerCodeId(String id) { bannerCodeId = id; }
    public static void setInterstitialCodeId(String id) { interstitialCodeId = id; }

    public static void setRewardCodeId(String id) { rewardCodeId = id; }
    public static void setFullVideoCodeId(String id) { fullVideoCodeId = id; }
}
