/*
 * Runs a WeChat Pay purchase in two signed steps. First a unified-order request over HTTP returns
 * a prepay id; then a PayReq signed with the same API key goes to the WeChat app. Only one payment
 * can be pending, because the listener waits in a static field until onPayResp takes it. All
 * results after the install check reach the listener on a background thread, so a listener that
 * touches views must move to the main thread.
 */
package com.welrolin.reloi.editor.loginAndVip.wechatpay;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.welrolin.reloi.editor.account.Md5Util;
import com.welrolin.reloi.editor.account.WechatLoginHelper;

import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * WeChat Pay: places the unified order, then hands the PayReq to the WeChat app. The result comes
 * back through wxapi.WXEntryActivity to onPayResp.
 */
public class WechatPayTools {
    private static final String UNIFIED_ORDER_URL = "https://api.mch.weixin.qq.com/pay/unifiedorder";
    /**
     * Set just before the PayReq is sent and cleared when a response takes it; a second payment
     * started meanwhile replaces it.
     */
    private static OnRequestListener payListener;

    public static void wechatPayUnifyOrder(Context context, String appId, String mchId, String apiKey, WechatModel model, OnRequestListener listener) {
        // Makes sure the shared API handle exists even if login was never set up; an earlier init
        // with another appId wins.
        WechatLoginHelper.init(context, appId);
        IWXAPI api = WechatLoginHelper.getInstance().getApi();
        if (!api.isWXAppInstalled()) {
            listener.onCallback(-1, "请先安装微信");
            return;
        }
        // OkHttp's execute blocks, so the order is placed off the calling thread.
        new Thread(() -> {
            try {
                // TreeMap keeps keys in ascending order, which both the signature string and the
                // XML body follow.
                Map<String, String> order = new TreeMap<>();
                order.put("appid", appId);
                order.put("mch_id", mchId);
                order.put("nonce_str", nonce());
                order.put("body", model.getBody());
                order.put("attach", model.getPackageName());
                order.put("out_trade_no", model.getOrderNo());
                order.put("total_fee", model.getTotalFee());
                order.put("spbill_create_ip", "127.0.0.1");
                order.put("notify_url", model.getNotifyUrl());
                order.put("trade_type", "APP");
                // The signature is computed before sign itself is added, so it covers every other
                // field.
                order.put("sign", sign(order, apiKey));
                StringBuilder xml = new StringBuilder("<xml>");
                for (Map.Entry<String, String> entry : order.entrySet()) {
                    // Values sit in CDATA so characters such as & or < in the body text do not
                    // break the XML.
                    xml.append('<').append(entry.getKey()).append("><![CDATA[").append(entry.getValue()).append("]]></").append(entry.getKey()).append('>');
                }
                xml.append("</xml>");
                Request request = new Request.Builder().url(UNIFIED_ORDER_URL)
                        .post(RequestBody.create(xml.toString(), MediaType.get("text/xml; charset=utf-8"))).build();
                String answer;
                try (Response response = new OkHttpClient().newCall(request).execute()) {
                    answer = response.body().string();
                }
                String prepayId = tag(answer, "prepay_id");
                // No prepay_id means the order failed. err_code_des is preferred, then return_msg,
                // and the message can still be null if neither tag is present.
                if (prepayId == null) {
                    String message = tag(answer, "err_code_des");
                    listener.onCallback(-1, message != null ? message : tag(answer, "return_msg"));
                    return;
                }
                PayReq req = new PayReq();
                req.appId = appId;
                req.partnerId = mchId;
                req.prepayId = prepayId;
                req.packageValue = "Sign=WXPay";
                req.nonceStr = nonce();
                req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
                // The app-side signature uses its own lower-case key names, which differ from the
                // PayReq field names.
                Map<String, String> pay = new TreeMap<>();
                pay.put("appid", req.appId);
                pay.put("noncestr", req.nonceStr);
                pay.put("package", req.packageValue);
                pay.put("partnerid", req.partnerId);
                pay.put("prepayid", req.prepayId);
                pay.put("timestamp", req.timeStamp);
                req.sign = sign(pay, apiKey);
                // Stored before sending so a quick reply finds it, and cleared again if the WeChat
                // app refuses the request.
                payListener = listener;
                if (!api.sendReq(req)) {
                    payListener = null;
                    listener.onCallback(-1, "支付失败");
                }
            } catch (Exception e) {
                listener.onCallback(-1, "支付失败");
            }
        }).start();
    }

    public static void onPayResp(BaseResp resp) {
        OnRequestListener listener = payListener;
        payListener = null;
        if (listener != null) {
            listener.onCallback(resp.errCode, resp.errCode == BaseResp.ErrCode.ERR_OK ? "支付成功"
                    : resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? "支付已取消" : "支付失败");
        }
    }

    private static String sign(Map<String, String> params, String apiKey) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        // For {appid=a, body=b} and key K the hashed text is appid=a&body=b&key=K; empty values
        // still appear as name=&.
        return Md5Util.md5Hex(builder.append("key=").append(apiKey).toString()).toUpperCase();
    }

    private static String nonce() {
        // A random UUID minus its four dashes gives 32 hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static String tag(String xml, String name) {
        Matcher matcher = Pattern.compile("<" + name + ">(?:<!\\[CDATA\\[)?(.*?)(?:]]>)?</" + name + ">").matcher(xml);
        // Takes the first matching tag, with or without CDATA, or null if there is none;
        // <prepay_id><![CDATA[wx1]]></prepay_id> gives wx1.
        return matcher.find() ? matcher.group(1) : null;
    }
}
