/*
 * Runs a two-step phone check: requestSmsCode sends the phone number with the typed image code,
 * then verifySmsCode sends the same phone number with the SMS code. Both put their code under the
 * key code, so only the path tells the server which code it has received.
 */
package com.galteno.forum.api;

import com.alibaba.fastjson.JSONObject;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.host.ApiPaths;

/**
 * 发布分类信息前的手机号验证
 */
public class PhoneCodeRequester<T> {

    /**
     * @param imageCode 图形验证码（fenlei/auth-code 的图片）
     */
    public void requestSmsCode(String phone, String imageCode, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("phone", phone);
        params.put("code", imageCode);
        ApiCall.post(ApiPaths.fenleiSendVerifyCodePath, params, callback);
    }

    public void verifySmsCode(String phone, String smsCode, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("phone", phone);
        params.put("code", smsCode);
        ApiCall.post(ApiPaths.fenleiCheckVerifyCodePath, params, callback);
    }
}
