/*
 * Wraps account and order endpoints. Each method packs its arguments into a fastjson JSONObject
 * under the server's key names and posts it with ApiCall.post to one ApiPaths path, passing the
 * caller's callback through. The class keeps no state, and T is only the response type that the
 * caller's callback expects.
 */
package com.galteno.forum.api;

import com.alibaba.fastjson.JSONObject;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.host.ApiPaths;

/**
 * 订单支付与钱包明细
 */
public class AccountApiClient<T> {

    /**
     * 待支付订单的金额、收货地址与可用的支付方式
     */
    public void getPayInfo(int orderId, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("order_id", orderId);
        ApiCall.post(ApiPaths.orderGetOrderForPayPath, params, callback);
    }

    /**
     * @param payType  1 余额，2 余额+支付密码，4 微信，8 支付宝
     * @param password 支付密码
     * @param extra    附加信息（留言等）
     */
    public void pay(int orderId, int addressId, int payType, String password, String extra, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("order_id", orderId);
        params.put("address_id", addressId);
        params.put("pay_type", payType);
        // password and extra are sent with every call, whatever payType is chosen.
        params.put("password", password);
        params.put("extra", extra);
        ApiCall.post(ApiPaths.orderPayOrderPath, params, callback);
    }

    /**
     * @param status 0 未支付，1 已支付
     */
    public void updatePayStatus(int orderId, int status, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("order_id", orderId);
        params.put("status", status);
        ApiCall.post(ApiPaths.orderPayResultPath, params, callback);
    }

    /**
     * 放弃支付时保留订单，之后可再次支付
     */
    public void saveOrder(int orderId, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("order_id", orderId);
        ApiCall.post(ApiPaths.orderCreateOrderPath, params, callback);
    }

    /**
     * 钱包明细：余额与每笔收支
     */
    public void getWalletDetail(int page, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("page", page);
        ApiCall.post(ApiPaths.walletBillListPath, params, callback);
    }

    /**
     * 现金明细：每笔余额变动
     */
    public void getCashDetail(int page, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("page", page);
        // Same body as getWalletDetail; only the path differs.
        ApiCall.post(ApiPaths.walletCashIndexPath, params, callback);
    }

    /**
     * 给当前账号绑定的手机发验证码
     *
     * @param type      验证码用途（3 重设密码）
     * @param imageCode 图形验证码
     */
    public void sendVerifyCode(int type, String imageCode, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("type", type);
        // Here the image code goes under code, while resetPassword uses code for the received
        // verification code and image_code for the image code.
        params.put("code", imageCode);
        ApiCall.post(ApiPaths.userSendMyVerifyCodePath, params, callback);
    }

    /**
     * 给当前账号绑定的邮箱发验证码
     *
     * @param type      验证码用途（3 重设密码）
     * @param imageCode 图形验证码
     */
    public void sendOtherVerifyCode(int type, String imageCode, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("type", type);
        params.put("code", imageCode);
        // Same body as sendVerifyCode; only the path differs.
        ApiCall.post(ApiPaths.userSendMyEmailCodePath, params, callback);
    }

    /**
     * 用验证码重设登录密码
     */
    public void resetPassword(String imageCode, String verifyCode, String password, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("image_code", imageCode);
        params.put("code", verifyCode);
        params.put("password", password);
        ApiCall.post(ApiPaths.userResetPwdPath, params, callback);
    }

    /**
     * 当前账号绑定的第三方账号
     */
    public void request(ResponseCallback<T> callback) {
        // Sends an empty body; nothing in the request names the account.
        ApiCall.post(ApiPaths.walletThirdPartyPath, new JSONObject(), callback);
    }

    /**
     * 绑定或解绑第三方账号
     *
     * @param type   1 QQ，2 微信，3 微博
     * @param action 0 绑定，1 解绑
     */
    public void bindThird(int type, int action, String openId, String unionId, String nickname, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("type", type);
        params.put("action", action);
        params.put("open_id", openId);
        // Key spellings differ: unionid has no underscore, unlike open_id.
        params.put("unionid", unionId);
        params.put("nickname", nickname);
        ApiCall.post(ApiPaths.userBindThirdPlatformPath, params, callback);
    }

    /**
     * 校验发到当前账号绑定手机的验证码，得到更换手机用的凭证
     */
    public void verifyMyPhoneCode(String code, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("code", code);
        ApiCall.post(ApiPaths.userVerifyMyPhoneCodePath, params, callback);
    }

    /**
     * 用原密码修改登录密码
     */
    public void changePassword(String oldPassword, String newPassword, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("old_password", oldPassword);
        params.put("new_password", newPassword);
        ApiCall.post(ApiPaths.userChangePwdPath, params, callback);
    }

    /**
     * 我的收货地址
     */
    public void requestAddressList(ResponseCallback<T> callback) {
        // Sends an empty body, as request() does.
        ApiCall.post(ApiPaths.addressListPath, new JSONObject(), callback);
    }

    /**
     * Sends the given name, mobile and detail text under those same keys to add an address.
     */
    public void addAddress(String name, String mobile, String detail, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("name", name);
        params.put("mobile", mobile);
        params.put("detail", detail);
        ApiCall.post(ApiPaths.addressAddPath, params, callback);
    }

    /**
     * Removes the address whose id is given as aid.
     */
    public void deleteAddress(int aid, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("aid", aid);
        ApiCall.post(ApiPaths.addressDeletePath, params, callback);
    }
}
