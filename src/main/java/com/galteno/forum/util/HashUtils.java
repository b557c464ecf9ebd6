/*
 * Produces the lowercase hex MD5 of a UTF-8 string for request signing; null is hashed as an empty
 * string.
 */
package com.galteno.forum.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 接口签名用的摘要
 */
public class HashUtils {

    /**
     * MD5 摘要，返回32位小写十六进制
     */
    public static String hash(String src) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest((src == null ? "" : src).getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // High nibble then low nibble; masking with 0xf undoes sign extension, so byte -1
                // gives "ff".
                sb.append(Character.forDigit((b >> 4) & 0xf, 16));
                sb.append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
