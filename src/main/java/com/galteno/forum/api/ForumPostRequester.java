/*
 * Requests the server-rendered thread page. The single method copies seventeen String arguments
 * one to one into a JSONObject under snake_case keys and posts it to wapViewThreadAdvancePath with
 * the caller's callback. It keeps no state and checks no value.
 */
package com.galteno.forum.api;

import com.alibaba.fastjson.JSONObject;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.host.ApiPaths;

/**
 * 帖子页：服务器按帖子与阅读参数生成的页面
 */
public class ForumPostRequester<T> {

    /**
     * @param platform  平台（2 安卓）
     * @param sort      回复排序方式
     * @param order     正序 / 倒序
     * @param filter    1 只看楼主
     * @param replyId   定位到的回复，0 为不定位
     * @param page      回复页码
     * @param point     定位点
     * @param isAdmin   1 管理员
     */
    public void getPostContent(String tid, String uid, String token, String device, String platform, String clientKey,
                               String appTag, String network, String productVersion, String appCode, String sort,
                               String order, String filter, String replyId, String page, String point, String isAdmin,
                               ResponseCallback<T> callback) {
        // Every value, even page, reply_id and is_admin, is a String, so the caller formats
        // numbers, e.g. page 2 arrives as "2". Since all arguments share one type, swapping two of
        // them, such as sort and order, still compiles but fills the wrong keys.
        JSONObject params = new JSONObject();
        params.put("tid", tid);
        params.put("uid", uid);
        params.put("token", token);
        params.put("device", device);
        params.put("platform", platform);
        params.put("client_key", clientKey);
        params.put("app_tag", appTag);
        params.put("network", network);
        params.put("product_version", productVersion);
        params.put("app_code", appCode);
        params.put("sort", sort);
        params.put("order", order);
        params.put("filter", filter);
        params.put("reply_id", replyId);
        params.put("page", page);
        params.put("point", point);
        params.put("is_admin", isAdmin);
        ApiCall.post(ApiPaths.wapViewThreadAdvancePath, params, callback);
    }
}
