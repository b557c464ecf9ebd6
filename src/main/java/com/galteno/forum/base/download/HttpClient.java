/*
 * Downloads files through a single shared OkHttp client. download builds a GET request, passes the
 * Call to onStart, and enqueues it. On a successful response the body is streamed into a new temp
 * file, with a progress report per chunk. It ends with a final done=true progress call and
 * onSuccess with the file's absolute path. Each failure stage calls onFailure and returns, so
 * onSuccess is only reached after the whole body is written.
 */
package com.galteno.forum.base.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 带进度的文件下载：下载到临时文件，成功后回调本地路径
 */
public class HttpClient {

    private static final HttpClient INSTANCE = new HttpClient();
    /**
     * One client for all downloads, so OkHttp's connection pool and dispatcher are shared.
     */
    private final OkHttpClient client = new OkHttpClient();

    private HttpClient() {
    }

    public static HttpClient getInstance() {
        return INSTANCE;
    }

    public Call download(String url, final DownloadCallback callback) {
        Call call = client.newCall(new Request.Builder().url(url).build());
        // Called before enqueue, so the callback gets the Call and can cancel it. On a cancel
        // OkHttp reports an IOException through onFailure.
        callback.onStart(call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                ResponseBody body = response.body();
                // A non-2xx status fails with its code, for example "HTTP 404".
                if (!response.isSuccessful() || body == null) {
                    callback.onFailure("HTTP " + response.code());
                    return;
                }
                // OkHttp gives -1 when the length is unknown, and that value is passed through as
                // totalLength.
                long total = body.contentLength();
                long done = 0;
                File target;
                byte[] buffer = new byte[8192];
                try {
                    // A null suffix makes the file end in ".tmp", in the default temp directory.
                    target = File.createTempFile("download_", null);
                } catch (IOException e) {
                    callback.onFailure(e.getMessage());
                    return;
                }
                // try-with-resources closes both streams on success and on error.
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(target)) {
                    int n;
                    // read returns -1 at end of stream, which ends the loop.
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                        done += n;
                        // One call per read of at most 8192 bytes. For example, a 20000-byte body
                        // read in full buffers reports 8192, 16384 and 20000.
                        callback.onProgress(done, total, false);
                    }
                } catch (IOException e) {
                    callback.onFailure(e.getMessage());
                    return;
                }
                callback.onProgress(done, total, true);
                callback.onSuccess(target.getAbsolutePath());
            }
        });
        return call;
    }
}
