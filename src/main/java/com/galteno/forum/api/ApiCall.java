/*
 * Sends each API request as a form POST and reports the outcome to a ResponseCallback on the main
 * thread. post turns the params into form fields through ParamsSigner, calls onBefore, then
 * enqueues the call on the shared OkHttp client. parse reads the target type from the callback's
 * class through responseType and converts the body with fastjson. Every outcome passes through
 * deliverSuccess or deliverError and then runOnMain, so a request ends in onSuccess or onError,
 * followed by onAfter.
 */
package com.galteno.forum.api;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.host.ApiPaths;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 各请求类共用的发送逻辑：把参数签名后以表单 POST 到 host + v4_0/ + path，
 * 用 fastjson 把响应解析成回调的泛型类型，并在主线程回调。
 */
public final class ApiCall {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    /**
     * Bound to the main looper; runOnMain posts here when it is called from a worker thread, such
     * as OkHttp's callback thread.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    static {
        CLIENT.setConnectTimeout(15, TimeUnit.SECONDS);
        CLIENT.setReadTimeout(30, TimeUnit.SECONDS);
        CLIENT.setWriteTimeout(30, TimeUnit.SECONDS);
    }

    private ApiCall() {
    }

    public static <T> void post(String path, JSONObject params, final ResponseCallback<T> callback) {
        FormEncodingBuilder form = new FormEncodingBuilder();
        for (Map.Entry<String, String> field : ParamsSigner.buildHeaders(params).entrySet()) {
            form.add(field.getKey(), field.getValue());
        }
        final Request request = new Request.Builder()
                .url(ApiPaths.buildUrl(path))
                .post(form.build())
                .build();
        // On the main thread this runs at once. Otherwise it is posted before the call is
        // enqueued, and because the handler runs tasks in posting order, onBefore still comes
        // before the task that delivers the result.
        runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onBefore(request);
            }
        });
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request failed, IOException e) {
                // No response exists here, so onError gets httpCode 0.
                deliverError(callback, failed, e, 0);
            }

            @Override
            public void onResponse(Response response) {
                int code = response.code();
                try {
                    // Turning a non-2xx status into an exception sends it down the same error
                    // path. A 404 reaches onError as "HTTP 404 " plus the status message, with
                    // httpCode 404.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + code + " " + response.message());
                    }
                    T result = parse(response.body().string(), callback);
                    deliverSuccess(callback, result);
                } catch (Exception e) {
                    // Parse failures also arrive with the real status, so a 200 with malformed
                    // JSON reaches onError with httpCode 200. The missing-type exception from
                    // parse ends up here the same way.
                    deliverError(callback, request, e, code);
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static <T> T parse(String body, ResponseCallback<T> callback) {
        Type type = responseType(callback.getClass());
        if (type == null) {
            throw new IllegalStateException(callback.getClass().getName()
                    + " gives no response type: write it as new ResponseCallback<XxxEntity>()");
        }
        if (type == String.class) {
            return (T) body;
        }
        return JSON.parseObject(body, type);
    }

    /**
     * 回调类声明的实体类型：沿父类向上找第一个写明了类型实参的父类。
     */
    public static Type responseType(Class<?> callbackClass) {
        // For new ResponseCallback<UserEntity>() {} the anonymous class's generic superclass is
        // ResponseCallback<UserEntity>, so UserEntity is returned at the first step. A type
        // variable, such as E in class Base<E> extends ResponseCallback<E>, is skipped and the
        // walk moves up. Only the first type argument is examined, and reaching Object gives null.
        for (Class<?> c = callbackClass; c != null && c != Object.class; c = c.getSuperclass()) {
            Type superType = c.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                Type argument = ((ParameterizedType) superType).getActualTypeArguments()[0];
                if (!(argument instanceof TypeVariable)) {
                    return argument;
                }
            }
        }
        return null;
    }

    private static <T> void deliverSuccess(final ResponseCallback<T> callback, final T result) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // onAfter runs from finally even when onSuccess throws; that exception is not
                // caught here.
                try {
                    callback.onSuccess(result);
                } finally {
                    callback.onAfter();
                }
            }
        });
    }

    private static void deliverError(final ResponseCallback<?> callback, final Request request,
                                     final Exception e, final int httpCode) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                try {
                    callback.onError(request, e, httpCode);
                } finally {
                    callback.onAfter();
                }
            }
        });
    }

    private static void runOnMain(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MAIN_HANDLER.post(task);
        }
    }
}
