/*
 * String checks where the literal text "null" counts as empty. Strings built by concatenating a
 * null reference are therefore treated as missing.
 */
package com.galteno.forum.util;

/**
 * 字符串判断工具
 */
public class StringUtils {

    /**
     * 为空：null、长度为0，或者是拼接 null 得到的 "null"
     */
    public static boolean isEmpty(CharSequence str) {
        // contentEquals compares characters, so any CharSequence spelling exactly "null" is empty,
        // including a SpannableString. "NULL" or " null" is not.
        return str == null || str.length() == 0 || "null".contentEquals(str);
    }

    /**
     * 为空或者只有空白字符
     */
    public static boolean isBlank(CharSequence str) {
        // Through isEmpty, "null" is blank too. Otherwise every character must be whitespace, and
        // Character.isWhitespace does not count the no-break space.
        if (isEmpty(str)) {
            return true;
        }
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 密码长度 6~16 位
     */
    public static boolean isValidPassword(String password) {
        // Length is counted in UTF-16 units, so a character outside the basic plane uses two of
        // the 6 to 16 allowed.
        return password != null && password.length() >= 6 && password.length() <= 16;
    }
}
