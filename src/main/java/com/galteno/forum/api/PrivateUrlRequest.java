/*
 * Asks the server for download access to files already uploaded. JSON.toJSON turns the list of
 * upload results into a JSON tree, which is posted together with apiType and uploadType to
 * toolDownloadTokenPath.
 */
package com.galteno.forum.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.entity.js.JsUploadCallBack;
import com.galteno.forum.host.ApiPaths;

import java.util.List;

/**
 * 私有空间文件的下载地址
 */
public class PrivateUrlRequest<T> {

    public void requestPrivateUrls(int apiType, int uploadType, List<JsUploadCallBack> uploaded, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("api_type", apiType);
        params.put("type", uploadType);
        params.put("files", JSON.toJSON(uploaded));
        ApiCall.post(ApiPaths.toolDownloadTokenPath, params, callback);
    }
}
