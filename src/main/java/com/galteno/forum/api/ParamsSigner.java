/*
 * Builds the header map for a signed request. The request JSON is wrapped under a "params" key,
 * then signed with a random nonce and a millisecond timestamp. Login credentials are added from
 * the user session, along with app and device details. The signature includes the user id only
 * when a session is logged in. Every method is static synchronized, so calls serialize while
 * touching the shared headers field.
 */
package com.galteno.forum.api;

import android.os.Build;

import com.alibaba.fastjson.JSONObject;
import com.wangjing.dbhelper.session.UserSession;
import com.wangjing.utilslibrary.Logger;
import com.galteno.forum.MyApplication;
import com.galteno.forum.common.AppConstants;
import com.galteno.forum.util.PlatformUtils;
import com.galteno.forum.util.SignUtils;

import java.util.HashMap;
import java.util.UUID;

/**
 * 参数签名器
 */
public class ParamsSigner {

    /**
     * Points to the map from the latest buildHeaders call; each call swaps in a new map, and
     * clear() nulls it.
     */
    private static HashMap<String, String> headers;

    public static synchronized HashMap<String, String> buildHeaders(JSONObject requestParams) {
        headers = new HashMap<>();

        // 随机字符串
        String nonce = UUID.randomUUID().toString().replaceAll("-", "");
        // 当前请求时间戳
        long timestamp = System.currentTimeMillis();
        // 构造数据
        JSONObject dataParams = wrapParams(requestParams);


        if (UserSession.getInstance().isLogin() == true) {
            headers.put("user_id", "" + UserSession.getInstance().getUid());
            headers.put("login_token", "" + UserSession.getInstance().getToken());
            // 已登录时签名包含用户ID
            headers.put("codeSign", "" + SignUtils.signRequest(nonce, dataParams, "" + UserSession.getInstance().getUid(), timestamp));
        } else {
            headers.put("codeSign", "" + SignUtils.signRequest(nonce, dataParams, timestamp));
        }
        headers.put("nonce", "" + nonce);
        headers.put("timestamp", "" + timestamp);
        // Carries the same wrapped object that was signed, as its JSON text.
        headers.put("data", "" + dataParams);


        headers.put("version", "" + AppConstants.versionName);
        headers.put("product_version", "400");
        headers.put("platform", "" + PlatformUtils.getPlatform());
        headers.put("network", "" + MyApplication.getNetworkType());
        headers.put("device", "" + MyApplication.getDeviceId_2());
        headers.put("screen_width", "" + AppConstants.screenWidth);
        headers.put("screen_height", "" + AppConstants.screenHeight);
        // Fixed system code, alongside the fixed product_version.
        headers.put("system", "" + "2");// 2 表示安卓
        headers.put("system_version", "" + Build.VERSION.SDK_INT);

        return headers;
    }

    public static synchronized void clear() {
        headers = null;
    }

    /**
     * 构造数据
     */
    protected static synchronized JSONObject wrapParams(JSONObject requestParams) {
        JSONObject dataParams = new JSONObject();
        try {
            dataParams.put("params", requestParams);
            Logger.d("getDataParams", "" + dataParams.toJSONString());
        } catch (Exception e) {
            // On failure the still-empty object is returned and gets signed anyway.
            e.printStackTrace();
        }
        return dataParams;
    }
}
