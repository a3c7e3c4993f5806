/*
 * Immutable order details that WechatPayTools copies into the unified-order request: orderNo as
 * out_trade_no, packageName as attach and notifyUrl as notify_url.
 */
package com.welrolin.reloi.editor.loginAndVip.wechatpay;

/**
 * One order for WeChat Pay's unified order; totalFee is in fen.
 */
public class WechatModel {
    private final String orderNo;
    /**
     * Kept as a string because it goes straight into the request; 9.90 yuan is "990".
     */
    private final String totalFee;
    private final String body;
    private final String packageName;
    private final String notifyUrl;

    public WechatModel(String orderNo, String totalFee, String body, String packageName, String notifyUrl) {
        this.orderNo = orderNo;
        this.totalFee = totalFee;
        this.body = body;
        this.packageName = packageName;
        this.notifyUrl = notifyUrl;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getTotalFee() {
        return totalFee;
    }

    public String getBody() {
        return body;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }
}
