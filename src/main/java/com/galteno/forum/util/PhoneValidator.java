/*
 * Checks phone numbers against a regex chosen by dialling code, and gives the input length limit
 * for each code. The static block fills two maps with the same prefix keys through rule, so every
 * listed prefix has both a pattern and a length. isValid and getMaxLength both normalize the key
 * first. An unknown code falls back to a generic rule of 5 to 15 digits.
 */
package com.galteno.forum.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 按国家/地区区号校验手机号码
 */
public class PhoneValidator {

    /**
     * 未开启国际区号时使用的区号
     */
    public static final String DEFAULT_PREFIX = "+86";

    /**
     * 中国大陆手机号
     */
    public static final String mobileRegex = "^1\\d{10}$";

    private static final String GENERIC_REGEX = "^\\d{5,15}$";
    private static final int GENERIC_MAX_LENGTH = 15;

    private static final Map<String, String> REGEX_BY_PREFIX = new HashMap<>();
    private static final Map<String, Integer> LENGTH_BY_PREFIX = new HashMap<>();

    static {
        rule("+86", mobileRegex, 11);
        rule("+852", "^[4-9]\\d{7}$", 8);   // 香港
        rule("+853", "^6\\d{7}$", 8);       // 澳门
        rule("+886", "^0?9\\d{8}$", 10);    // 台湾
        rule("+1", "^\\d{10}$", 10);        // 美国、加拿大
        rule("+65", "^[89]\\d{7}$", 8);     // 新加坡
        rule("+60", "^1\\d{8,9}$", 10);     // 马来西亚
        rule("+81", "^0?[789]0\\d{8}$", 11); // 日本
        rule("+82", "^0?1\\d{8,9}$", 11);   // 韩国
    }

    private static void rule(String prefix, String regex, int length) {
        REGEX_BY_PREFIX.put(prefix, regex);
        LENGTH_BY_PREFIX.put(prefix, length);
    }

    /**
     * Trims the input and adds a missing leading '+', so "86" and " +86 " both become "+86". A
     * string that starts with '^' is kept as a regex, and null becomes empty, which matches no
     * prefix.
     */
    private static String normalize(String prefix) {
        if (prefix == null) {
            return "";
        }
        String p = prefix.trim();
        if (p.length() > 0 && p.charAt(0) != '+' && p.charAt(0) != '^') {
            p = "+" + p;
        }
        return p;
    }

    /**
     * @param prefixOrRegex 区号（如 "+86"），或者一个以 ^ 开头的号码正则（如 {@link #mobileRegex}）
     */
    public static boolean isValid(String prefixOrRegex, String phone) {
        if (StringUtils.isEmpty(phone)) {
            return false;
        }
        String key = normalize(prefixOrRegex);
        String regex = REGEX_BY_PREFIX.get(key);
        if (regex == null) {
            // The key itself is used as the pattern only when it starts with '^', as mobileRegex
            // does. The trimmed phone must match the whole pattern, so "+86" with "13800000000"
            // passes while a 10-digit number fails.
            regex = key.startsWith("^") ? key : GENERIC_REGEX;
        }
        return phone.trim().matches(regex);
    }

    /**
     * 该区号下号码的最大位数（输入框长度限制）
     */
    public static int getMaxLength(String prefix) {
        Integer length = LENGTH_BY_PREFIX.get(normalize(prefix));
        // An unknown prefix gets the generic limit of 15 digits.
        return length == null ? GENERIC_MAX_LENGTH : length;
    }
}
