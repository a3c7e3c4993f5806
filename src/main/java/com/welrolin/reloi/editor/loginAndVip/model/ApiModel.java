/*
 * Reply from the account endpoints: a status code, a message and the user record. The fields have
 * only getters, so deserialisation fills them.
 */
package com.welrolin.reloi.editor.loginAndVip.model;

/**
 * describe : 账号接口返回
 */
public class ApiModel {

    private int code;
    private String msg;
    private User obj;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public User getObj() {
        return obj;
    }
}
