/*
 * Requests an image upload token using the default mode and image type from UploadUtils, and
 * reduces the server reply to one of the two UploadTokenCallback outcomes. A reply counts as
 * success only when it is non-null, its ret is 0 and it carries data. Network errors and every
 * other reply go to onFailure.
 */
package com.galteno.forum.util.upload;

import com.galteno.forum.api.ApiRequest3;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.entity.js.UploadTokenEntity;
import com.galteno.forum.util.UploadUtils;
import com.squareup.okhttp.Request;

/**
 * 请求图片上传的七牛凭证
 */
public class UploadTokenLoader {

    public static void request(final UploadTokenCallback callback) {
        new ApiRequest3<UploadTokenEntity>().requestUploadToken(UploadUtils.defaultMode, UploadUtils.imageUploadType,
                new ResponseCallback<UploadTokenEntity>() {
                    @Override
                    public void onSuccess(UploadTokenEntity response) {
                        if (response == null) {
                            callback.onFailure(null);
                        } else if (response.getRet() != 0 || response.getData() == null) {
                            // A nonzero ret or missing data passes the server's text on as the
                            // reason, which may itself be empty.
                            callback.onFailure(response.getText());
                        } else {
                            callback.onSuccess(response);
                        }
                    }

                    @Override
                    public void onError(Request request, Exception e, int httpCode) {
                        // The base error handling runs first, then the caller is told of the
                        // failure with no reason.
                        super.onError(request, e, httpCode);
                        callback.onFailure(null);
                    }
                });
    }
}
