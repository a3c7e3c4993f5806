/*
 * Holds the access token and openid in public fields filled by deserialising WeChat's reply.
 */
package com.welrolin.reloi.editor.loginAndVip.wechatpay;

/**
 * WeChat's answer to the code-for-token exchange.
 */
public class WechatLoginModel {
    public String access_token;
    public String openid;
}
