/*
 * Callback through which WechatPayTools reports every payment outcome, including early failures,
 * as a code and a message.
 */
package com.welrolin.reloi.editor.loginAndVip.wechatpay;

public interface OnRequestListener {
    /**
     * code 0 means paid; any other code comes with the message to show.
     */
    void onCallback(int code, String message);
}
