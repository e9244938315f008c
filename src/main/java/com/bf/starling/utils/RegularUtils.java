/*
 * Accepts exactly 11 digits, a 1 followed by 3-9; "12345678901" fails on its second digit.
 */
package com.bf.starling.utils;

import java.util.regex.Pattern;

public class RegularUtils {
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    /** 不是 11 位手机号时返回 true */
    public static boolean isNotPhone(String phone) {
        return phone == null || !PHONE.matcher(phone).matches();
    }
}
