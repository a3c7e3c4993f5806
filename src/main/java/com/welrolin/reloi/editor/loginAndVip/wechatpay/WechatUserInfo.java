/*
 * Public fields filled by deserialising WeChat's user-info reply: openid, nickname and, on
 * failure, errcode.
 */
package com.welrolin.reloi.editor.loginAndVip.wechatpay;

/**
 * WeChat's user info; errcode is set only when the request failed.
 */
public class WechatUserInfo {
    public String errcode;
    public String openid;
    public String nickname;
}
