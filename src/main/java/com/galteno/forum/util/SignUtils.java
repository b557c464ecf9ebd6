/*
 * Builds request signatures by hashing the JSON params, source string, a derived key and
 * timestamp, plus the login token for logged-in calls, then uppercasing the digest. The key is
 * obtained by encrypting one string resource with another.
 */
package com.galteno.forum.util;

import com.alibaba.fastjson.JSONObject;
import com.galteno.forum.R;

/**
 * 接口安全系统URL生成管理
 */
public class SignUtils {
    /**
     * 登录后使用
     */
    public static String signRequest(String src, JSONObject params, String login_token, long time) {
        String appkey = getForumKey();
        // Concatenation order matters: the server must hash the same fields in this order, token
        // last.
        return HashUtils.hash(params.toString() + src + appkey + time + login_token).toUpperCase();
    }

    /**
     * 未登录使用
     */
    public static String signRequest(String src, JSONObject params, long time) {
        String forum_key = getForumKey();
        return HashUtils.hash(params.toString() + src + forum_key + time).toUpperCase();
    }

    // 获取key
    private static String getForumKey() {
        String key = encryptWithUploadKey(DensityUtil.getString(R.string.forum_key),
                "");
        return key;

    }

    // 加密
    private static String encryptWithUploadKey(String forum_key, String public_key) {
        // Every signature re-derives the key through this call.
        return DensityUtil.encrypt(forum_key
                + public_key, DensityUtil.getString(R.string.upload_key));
    }
}
