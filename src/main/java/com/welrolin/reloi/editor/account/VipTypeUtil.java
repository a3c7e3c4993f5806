/*
 * Converts VIP plan names to and from the numeric codes stored with the account. A code is simply
 * the plan's index in NAMES, so reordering that array changes every code.
 */
package com.welrolin.reloi.editor.account;

import com.welrolin.reloi.editor.loginAndVip.model.VipGoodsModel;

/**
 * Maps plan names to the codes the account server keeps: 0 永久会员, 1 年度会员, 2 月度会员.
 */
public class VipTypeUtil {
    private static final String[] NAMES = {VipGoodsModel.FOREVER_VIP, VipGoodsModel.YEAR_VIP, VipGoodsModel.MONTH_VIP};

    public static String vipNameToCode(String name) {
        for (int i = 0; i < NAMES.length; i++) {
            if (NAMES[i].equals(name)) {
                return String.valueOf(i);
            }
        }
        // An unknown name, or null, gives an empty string rather than failing.
        return "";
    }

    public static String vipCodeToName(String code) {
        for (int i = 0; i < NAMES.length; i++) {
            if (String.valueOf(i).equals(code)) {
                return NAMES[i];
            }
        }
        return "";
    }
}
