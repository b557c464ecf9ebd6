/*
 * Wraps the update check, share-word check, share report, upload-credential and install-channel
 * endpoints. Each method puts its arguments into a JSONObject and calls ApiCall.post with a path
 * and the callback; no state is kept between calls.
 */
package com.galteno.forum.api;

import com.alibaba.fastjson.JSONObject;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.host.ApiPaths;

/**
 * 版本检查、分享口令、分享统计与上传凭证
 */
public class ApiRequest3<T> {

    public void checkVersion(String productVersion, String versionName, String versionCode, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        // All three version values are strings, so the caller converts a numeric versionCode
        // before passing it.
        params.put("product_version", productVersion);
        params.put("version_name", versionName);
        params.put("version_code", versionCode);
        ApiCall.post(ApiPaths.siteUpdatePath, params, callback);
    }

    /**
     * 检查剪贴板里的分享口令
     */
    public void checkShareWord(String word, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("word", word);
        ApiCall.post(ApiPaths.siteCheckShareWordPath, params, callback);
    }

    /**
     * 上报一次分享（可能得到分享红包）
     */
    public void reportShare(String tid, int platform, int type, String link, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("tid", tid);
        params.put("platform", platform);
        params.put("type", type);
        // platform and type go out as numbers, and tid and link as strings, each under its own key
        // and unchanged.
        params.put("link", link);
        ApiCall.post(ApiPaths.siteShareSumPath, params, callback);
    }

    /**
     * 七牛上传凭证
     *
     * @param count      要上传的文件数
     * @param uploadType 文件类型（图片、音频、视频）
     */
    public void requestToken(int count, int uploadType, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("count", count);
        // requestToken and requestUploadToken both send the file kind under "type" but go to
        // different paths. The first also sends a file count, the second an api_type.
        params.put("type", uploadType);
        ApiCall.post(ApiPaths.toolGetUploadTokenPath, params, callback);
    }

    /**
     * H5 上传使用的七牛上传凭证
     */
    public void requestUploadToken(int apiType, int uploadType, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("api_type", apiType);
        params.put("type", uploadType);
        ApiCall.post(ApiPaths.toolUploadTokenPath, params, callback);
    }

    /**
     * 本机是否为新安装
     */
    public void checkNewInstall(ResponseCallback<T> callback) {
        ApiCall.post(ApiPaths.siteIsNewInstallPath, new JSONObject(), callback);
    }

    /**
     * 新安装时填写推广渠道号
     */
    public void sendChannel(String channel, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        // The channel is sent as given; nothing here checks that it is non-empty.
        params.put("channel", channel);
        ApiCall.post(ApiPaths.siteFillChannelPath, params, callback);
    }
}
