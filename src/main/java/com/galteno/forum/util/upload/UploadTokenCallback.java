/*
 * Receives the outcome of an upload token request: a usable token response, or a failure with an
 * optional reason.
 */
package com.galteno.forum.util.upload;

import com.galteno.forum.entity.js.UploadTokenEntity;

/**
 * 七牛上传凭证的请求结果
 */
public interface UploadTokenCallback {

    void onSuccess(UploadTokenEntity response);

    /**
     * @param message 服务端给出的原因，可能为空
     */
    void onFailure(String message);
}
