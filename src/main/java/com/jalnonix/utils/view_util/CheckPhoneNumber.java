/*
 * Tells whether a string is exactly eleven digits starting with 1.
 */
package com.jalnonix.utils.view_util;

public class CheckPhoneNumber {
    /**
     * 中国大陆手机号：以1开头的11位数字
     */
    public static boolean isPhone(String phone) {
        return phone.matches("1\\d{10}");
    }
}
