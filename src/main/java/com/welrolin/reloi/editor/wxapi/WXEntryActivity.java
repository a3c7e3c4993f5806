/*
 * Relay screen without a layout: it passes WeChat's intent to the shared API handle, which calls
 * onResp, and then closes itself. Login answers go to WechatLoginHelper and payment answers go to
 * WechatPayTools.
 */
package com.welrolin.reloi.editor.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.welrolin.reloi.editor.account.WechatLoginHelper;
import com.welrolin.reloi.editor.loginAndVip.wechatpay.WechatPayTools;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * WeChat opens this screen with its answer to a login or a payment (WXPayEntryActivity is an alias
 * of it in the manifest) and it hands the answer on.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the helper was never initialised, as after a process restart, the answer is dropped
        // and the screen just closes.
        if (WechatLoginHelper.getInstance() != null) {
            WechatLoginHelper.getInstance().getApi().handleIntent(getIntent(), this);
        }
        finish();
    }

    /**
     * Requests started from within WeChat are ignored.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            WechatLoginHelper.getInstance().onResp((SendAuth.Resp) resp);
        } else if (resp instanceof PayResp) {
            WechatPayTools.onPayResp(resp);
        }
    }
}
