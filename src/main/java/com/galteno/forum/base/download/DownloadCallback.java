/*
 * Receives events from HttpClient.download. onStart runs on the calling thread; the others run on
 * OkHttp's worker thread, so UI updates must be posted.
 */
package com.galteno.forum.base.download;

import okhttp3.Call;

/**
 * 文件下载的进度与结果，在下载线程里回调
 */
public abstract class DownloadCallback {

    protected void onStart(Call call) {
    }

    protected abstract void onSuccess(String path);

    protected abstract void onFailure(String err);

    protected void onProgress(long currentLength, long totalLength, boolean done) {
    }
}
