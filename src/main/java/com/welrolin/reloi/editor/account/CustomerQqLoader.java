/*
 * Holds one customer-service QQ number in a public static field that any code can read or
 * reassign.
 */
package com.welrolin.reloi.editor.account;

public class CustomerQqLoader {
    public static String qqNumber = "YOUR_SERVICE_QQ";
}
