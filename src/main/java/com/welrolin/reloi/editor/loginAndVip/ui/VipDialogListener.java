package com.welrolin.reloi.editor.loginAndVip.ui;

/**
 * Callbacks from VipDialog: user picked the ad, or is already a member.
 */
public interface VipDialogListener {
    /*
   * 点击了继续观看广告按钮
   * */
    void onContinue();

    /**
     * 用户已成为会员
     */
    void onVipActive();

}
