/*
 * Wraps the login, verification-code, phone and email binding, and registration endpoints. Each
 * method copies its arguments into a fresh JSONObject under the server's field names and passes
 * it, with a path constant and the callback, to ApiCall.post, which sends the request and delivers
 * the parsed result. The class keeps no state, and T only fixes the callback's result type.
 */
package com.galteno.forum.api;

import com.alibaba.fastjson.JSONObject;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.host.ApiPaths;

/**
 * 登录、验证码与手机/邮箱绑定
 */
public class ApiClient<T> {

    public void login(String username, String password, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("username", username);
        params.put("password", password);
        // Username and password are sent under these exact keys; nothing here checks or transforms
        // them.
        ApiCall.post(ApiPaths.userLoginPath, params, callback);
    }

    /**
     * @param type 第三方平台类型（QQ、微信、微博）
     */
    public void thirdLogin(String openId, String type, String unionId, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("open_id", openId);
        params.put("type", type);
        // The key is spelled unionid with no underscore, unlike open_id. register and
        // bindPlatformAccount use the same spelling, so keep all three in step.
        params.put("unionid", unionId);
        ApiCall.post(ApiPaths.userThirdLoginPath, params, callback);
    }

    /**
     * 是否需要先填图形验证码
     */
    public void checkImageVerifyOpen(ResponseCallback<T> callback) {
        // An empty JSONObject is passed rather than null, because post reads it through
        // ParamsSigner.buildHeaders.
        ApiCall.post(ApiPaths.userAllowOpenImageVerifycodePath, new JSONObject(), callback);
    }

    /**
     * 发送短信登录验证码
     *
     * @param imageCode 图形验证码
     */
    public void sendSmsCode(String phone, String imageCode, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("phone", phone);
        // The "code" key carries the image code here but the SMS code in loginBySms. Both methods
        // send the same two keys, so only the path tells the two requests apart.
        params.put("code", imageCode);
        ApiCall.post(ApiPaths.userSendForLoginPath, params, callback);
    }

    public void loginBySms(String phone, String smsCode, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("phone", phone);
        params.put("code", smsCode);
        ApiCall.post(ApiPaths.userVerifycodeLoginPath, params, callback);
    }

    /**
     * 发送手机验证码
     *
     * @param type      验证码用途（4 绑定/更换手机）
     * @param imageCode 图形验证码
     */
    public void sendMobileCode(int type, String phone, String imageCode, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        // type is an int, so it goes into the object as a number, while thirdLogin, register and
        // bindPlatformAccount pass their type as a string.
        params.put("type", type);
        params.put("phone", phone);
        params.put("code", imageCode);
        ApiCall.post(ApiPaths.userSendVerifyCodePath, params, callback);
    }

    /**
     * 发送邮箱验证码
     *
     * @param type      验证码用途（4 绑定/更换邮箱）
     * @param imageCode 图形验证码
     */
    public void sendMailCode(int type, String email, String imageCode, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("type", type);
        params.put("email", email);
        params.put("code", imageCode);
        ApiCall.post(ApiPaths.userSendEmailCodePath, params, callback);
    }

    /**
     * @param token 验证原手机后得到的凭证
     */
    public void bindMobile(int type, String token, String phone, String smsCode, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("type", type);
        // The token is sent alongside the new phone and its code; bindMail sends no token.
        params.put("token", token);
        params.put("phone", phone);
        params.put("code", smsCode);
        ApiCall.post(ApiPaths.userChangeMobilePath, params, callback);
    }

    public void bindMail(int type, String email, String code, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("type", type);
        params.put("email", email);
        params.put("code", code);
        ApiCall.post(ApiPaths.userChangeEmailPath, params, callback);
    }

    /**
     * 校验注册/绑定手机收到的验证码（type 0），通过后可用该手机注册
     */
    public void verifySmsCode(String phone, String smsCode, String nickname, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("phone", phone);
        params.put("code", smsCode);
        // nickname travels with the phone and code, unlike loginBySms, which sends only those two.
        params.put("nickname", nickname);
        ApiCall.post(ApiPaths.userCheckVerifyCodePath, params, callback);
    }

    /**
     * 用已验证的手机注册；带第三方账号（openId 不为空）时一并绑定
     *
     * @param type 第三方平台类型（QQ、微信、微博）
     */
    public void register(String username, String password, String phone, String openId, String type, String unionId,
                         String gender, String avatar, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("username", username);
        params.put("password", password);
        params.put("phone", phone);
        // Every key is put even when its value is null, for example when there is no third-party
        // account. What reaches the server then depends on how ParamsSigner handles null values.
        params.put("open_id", openId);
        params.put("type", type);
        params.put("unionid", unionId);
        params.put("gender", gender);
        params.put("avatar", avatar);
        ApiCall.post(ApiPaths.userRegisterPath, params, callback);
    }

    /**
     * 第三方账号关联到已有账号（用账号密码登录该账号）
     */
    public void bindPlatformAccount(String username, String password, String openId, String type, String unionId,
                                    ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("username", username);
        params.put("password", password);
        params.put("open_id", openId);
        params.put("type", type);
        // Sends the same third-party keys as register, but with the existing account's username
        // and password in place of phone, gender and avatar.
        params.put("unionid", unionId);
        ApiCall.post(ApiPaths.userBindPlatformAccountPath, params, callback);
    }

    /**
     * 可选的国家/地区与手机区号
     */
    public void requestCountries(ResponseCallback<T> callback) {
        ApiCall.post(ApiPaths.userNationalMobilePath, new JSONObject(), callback);
    }
}
