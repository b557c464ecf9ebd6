/*
 * Blank check that trims first. Unlike StringUtils.isEmpty, a whitespace-only string counts as
 * empty, but "null" does not.
 */
package com.galteno.forum.util;

/**
 * 字符串判空（去掉首尾空白后）
 */
public class StringUtil {

    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }
}
