/*
 * Runs OkHttp 2 requests: GET requests parsed into typed results, multipart file uploads,
 * downloads to disk and captcha images. A lazily created singleton owns one client with fixed
 * timeouts and a process-wide cookie store, plus a main-thread Handler. load and upload go through
 * enqueueForResult, while download and downloadFile go through enqueueDownload. Both helpers
 * report through the deliver methods, which post each callback step to the main thread.
 * displayImage uses the same client but sets the bitmap itself.
 */
package com.galteno.forum.base;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.galteno.forum.api.ApiCall;
import com.galteno.forum.entity.ResultCallback;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.concurrent.TimeUnit;

/**
 * 旧的 OkHttp(2) 请求助手：附件上传、文件下载、GET 请求和验证码图片。
 * 回调在主线程：onBefore，onSuccess 或 onError，onAfter；回调的泛型参数决定结果类型
 * （String 或不带泛型 = 原始文本，其它类型用 fastjson 解析）。
 * 和其它 OkHttp 客户端共用默认的 CookieHandler，验证码和随后的校验请求在同一个会话里。
 */
public class ImageLoader {

    /**
     * This content type is used for every uploaded file part, whatever the file really contains.
     */
    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");
    /**
     * volatile, so that the double-checked getInstance never hands another thread a loader that is
     * only partly built.
     */
    private static volatile ImageLoader instance;

    private final OkHttpClient client;
    /**
     * Handler on the main looper. Every callback and the captcha bitmap are posted through it, so
     * they run on the UI thread in the order they were posted.
     */
    private final Handler mainHandler;

    private ImageLoader() {
        client = new OkHttpClient();
        // The timeouts are 30 s to connect, 60 s for reads and 120 s for writes.
        client.setConnectTimeout(30, TimeUnit.SECONDS);
        client.setReadTimeout(60, TimeUnit.SECONDS);
        client.setWriteTimeout(120, TimeUnit.SECONDS);
        // The default CookieHandler is shared by the whole process, so the check and the set are
        // locked on its class. An existing default is kept; a CookieManager that accepts all
        // cookies is installed only when none exists.
        synchronized (CookieHandler.class) {
            if (CookieHandler.getDefault() == null) {
                CookieHandler.setDefault(new CookieManager(null, CookiePolicy.ACCEPT_ALL));
            }
        }
        // The client takes whatever default is set at this point, so other clients that use the
        // same default share these cookies.
        client.setCookieHandler(CookieHandler.getDefault());
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static ImageLoader getInstance() {
        // Double-checked locking: the lock is taken only while instance is still null.
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    /** 上传表单里的一个普通字段 */
    public static class UploadParam {
        private final String key;
        private final String value;

        public UploadParam(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }

        @Override
        public String toString() {
            // Written as key=value, e.g. key uid with value 5 gives uid=5.
            return key + "=" + value;
        }
    }

    /** GET 请求 url，结果按回调的类型解析 */
    public static void load(String url, ResultCallback callback) {
        ImageLoader loader = getInstance();
        // A plain GET with no tag. A null callback is allowed, because parse and each deliver step
        // handle it.
        Request request = new Request.Builder().url(url).build();
        loader.enqueueForResult(request, callback);
    }

    /**
     * multipart 上传一个文件。
     *
     * @param fileField 文件字段名（附件上传为 "attachment_file"）
     * @param params    其它字段，null 元素跳过
     * @param tag       请求的 tag，可为 null
     */
    public Call upload(String url, String fileField, File file, UploadParam[] params, ResultCallback callback, Object tag) {
        MultipartBuilder builder = new MultipartBuilder().type(MultipartBuilder.FORM);
        // Null params, null entries and entries with a null key are skipped, and a null value
        // becomes an empty string. For example, {(uid,5), null, (name,null)} gives the fields
        // uid=5 and name= before the file part.
        if (params != null) {
            for (UploadParam param : params) {
                if (param != null && param.getKey() != null) {
                    builder.addFormDataPart(param.getKey(), param.getValue() == null ? "" : param.getValue());
                }
            }
        }
        // The file part is added last, with the file's own name as its filename, and is sent as
        // octet-stream.
        builder.addFormDataPart(fileField, file.getName(), RequestBody.create(OCTET_STREAM, file));
        Request.Builder requestBuilder = new Request.Builder().url(url).post(builder.build());
        // The tag is set only when one is given; otherwise the request keeps OkHttp's default tag.
        if (tag != null) {
            requestBuilder.tag(tag);
        }
        return enqueueForResult(requestBuilder.build(), callback);
    }

    /** 下载到 dir 目录，文件名取 url 的最后一段；成功回调本地路径 */
    public Call download(String url, String dir, ResultCallback callback) {
        // Uri.getLastPathSegment ignores the query and fragment, so a path ending in /files/a.zip
        // names the file a.zip. An empty or missing segment falls back to the current time in
        // milliseconds.
        String name = Uri.parse(url).getLastPathSegment();
        if (TextUtils.isEmpty(name)) {
            name = String.valueOf(System.currentTimeMillis());
        }
        // An existing file with that name is overwritten, because the download opens a plain
        // FileOutputStream on it.
        return enqueueDownload(url, new File(dir, name), callback);
    }

    /**
     * 下载安装包到 dir/&lt;name&gt;_&lt;versionName&gt;.apk.1（下载中的临时名），
     * 成功回调该路径，调用方改名为 .apk。
     */
    public Call downloadFile(String url, String name, String versionName, String dir, ResultCallback callback) {
        // For example, name x and versionName y give dir/x_y.apk.1. A failed download deletes this
        // file, so the caller renames only a complete download.
        return enqueueDownload(url, new File(dir, name + "_" + versionName + ".apk.1"), callback);
    }

    /** 请求图片（验证码）并显示到 imageView */
    public void displayImage(final ImageView imageView, String url) {
        final Request request = new Request.Builder().url(url).build();
        // This call skips the ResultCallback path. Failures are only printed, non-2xx responses
        // are closed and dropped, and bytes that BitmapFactory cannot decode leave the image
        // unchanged.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Response response) throws IOException {
                if (!response.isSuccessful()) {
                    response.body().close();
                    return;
                }
                // The whole body is read into memory and decoded on OkHttp's background thread.
                byte[] bytes = response.body().bytes();
                final Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                if (bitmap != null) {
                    // setImageBitmap has to run on the main thread, so it is posted there.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageBitmap(bitmap);
                        }
                    });
                }
            }
        });
    }

    private Call enqueueForResult(final Request request, final ResultCallback callback) {
        // onBefore is posted before the call is enqueued. All deliveries share the one main-thread
        // handler, so it runs before onSuccess or onError.
        deliverBefore(callback, request);
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Request req, IOException e) {
                // Transport failures report code -1, because no HTTP status exists for them.
                deliverError(callback, req, e, -1);
            }

            @Override
            public void onResponse(Response response) {
                try {
                    // A non-2xx status closes the body and reports the status in both the message
                    // and the code, e.g. a 404 gives IOException "HTTP 404" with code 404.
                    if (!response.isSuccessful()) {
                        response.body().close();
                        deliverError(callback, response.request(), new IOException("HTTP " + response.code()), response.code());
                        return;
                    }
                    String body = response.body().string();
                    deliverSuccess(callback, parse(body, callback));
                } catch (Exception e) {
                    deliverError(callback, response.request(), e, response.code());
                }
            }
        });
        return call;
    }

    private Call enqueueDownload(String url, final File target, final ResultCallback callback) {
        final Request request = new Request.Builder().url(url).build();
        deliverBefore(callback, request);
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Request req, IOException e) {
                deliverError(callback, req, e, -1);
            }

            @Override
            public void onResponse(Response response) {
                InputStream in = null;
                OutputStream out = null;
                try {
                    if (!response.isSuccessful()) {
                        response.body().close();
                        deliverError(callback, response.request(), new IOException("HTTP " + response.code()), response.code());
                        return;
                    }
                    // Missing parent directories are created first. The result of mkdirs is not
                    // checked; if the directory still does not exist, FileOutputStream throws and
                    // the catch reports it.
                    File dir = target.getParentFile();
                    if (dir != null && !dir.exists()) {
                        dir.mkdirs();
                    }
                    in = response.body().byteStream();
                    out = new FileOutputStream(target);
                    // The file is copied in 8 KB chunks, so it never has to be held in memory as a
                    // whole.
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                    out.flush();
                    deliverSuccess(callback, target.getAbsolutePath());
                } catch (Exception e) {
                    // Any failure tries to delete the partly written target before the error is
                    // reported, so no half-written file stays at the target path.
                    target.delete();
                    deliverError(callback, response.request(), e, response.code());
                } finally {
                    // Each stream is closed through closeQuietly, so a failure closing in cannot
                    // skip closing out.
                    closeQuietly(in);
                    closeQuietly(out);
                }
            }
        });
        return call;
    }

    /** 按回调声明的泛型类型解析响应 */
    private static Object parse(String body, ResultCallback callback) {
        // The result type comes from the callback's class through ApiCall.responseType. A null
        // callback gives a null type and so the raw body.
        Type type = callback == null ? null : ApiCall.responseType(callback.getClass());
        // Raw text is returned for a null, String or Object type. Any other type is parsed by
        // fastjson, e.g. a callback typed for an entity class receives that entity.
        if (type == null || type == String.class || type == Object.class) {
            return body;
        }
        return JSON.parseObject(body, type);
    }

    private void deliverBefore(final ResultCallback callback, final Request request) {
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onBefore(request);
            }
        });
    }

    /**
     * onAfter runs in the same main-thread task right after onSuccess returns, so it follows the
     * result.
     */
    @SuppressWarnings("unchecked")
    private void deliverSuccess(final ResultCallback callback, final Object result) {
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(result);
                callback.onAfter();
            }
        });
    }

    /**
     * code is -1 for transport failures and the HTTP status otherwise; onAfter follows onError in
     * the same task.
     */
    private void deliverError(final ResultCallback callback, final Request request, final Exception e, final int code) {
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(request, e, code);
                callback.onAfter();
            }
        });
    }

    /**
     * Close errors are ignored because the outcome has already been delivered or reported by the
     * time the streams are closed.
     */
    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
