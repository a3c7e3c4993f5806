/*
 * Keeps one WeChat API handle for the app and runs the authorisation round trip. login stores the
 * caller's callback and sends the request, and onResp later delivers the result to that stored
 * callback exactly once. init must run before getInstance returns anything but null.
 */
package com.welrolin.reloi.editor.account;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat authorisation: asks the WeChat app for a code; the reply comes back through
 * wxapi.WXEntryActivity, which hands it to onResp.
 */
public class WechatLoginHelper {
    private static WechatLoginHelper instance;
    private final IWXAPI api;
    private LoginCallback callback;

    public interface LoginCallback {
        void onSuccess(String code);

        void onFailure();

        void onCancel();
    }

    private WechatLoginHelper(Context context, String appId) {
        api = WXAPIFactory.createWXAPI(context.getApplicationContext(), appId, true);
        api.registerApp(appId);
    }

    /**
     * Only the first call creates the instance; later calls, even with another appId, are ignored.
     */
    public static void init(Context context, String appId) {
        if (instance == null) {
            instance = new WechatLoginHelper(context, appId);
        }
    }

    public static WechatLoginHelper getInstance() {
        return instance;
    }

    public IWXAPI getApi() {
        return api;
    }

    public void login(LoginCallback callback) {
        if (!api.isWXAppInstalled()) {
            callback.onFailure();
            return;
        }
        // Stored before sending so a reply arriving through onResp finds it; a second login before
        // the reply replaces the first callback.
        this.callback = callback;
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "login";
        if (!api.sendReq(req)) {
            this.callback = null;
            callback.onFailure();
        }
    }

    public void onResp(SendAuth.Resp resp) {
        LoginCallback current = callback;
        // Cleared before dispatch so a repeated or late response finds no callback and is dropped.
        callback = null;
        if (current == null) {
            return;
        }
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            current.onSuccess(resp.code);
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            current.onCancel();
        } else {
            current.onFailure();
        }
    }
}
