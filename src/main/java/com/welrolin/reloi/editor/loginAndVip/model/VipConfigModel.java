/*
 * Reply from the VIP price endpoint: a status code, a message and the plans for sale in obj. It
 * has no setters, so deserialisation fills it.
 */
package com.welrolin.reloi.editor.loginAndVip.model;

import java.util.List;

/**
 * describe : 会员价格接口返回
 */
public class VipConfigModel {

    private int code;
    private String msg;
    private List<VipGoodsModel> obj;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<VipGoodsModel> getObj() {
        return obj;
    }
}
