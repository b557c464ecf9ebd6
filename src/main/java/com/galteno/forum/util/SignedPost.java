package com.galteno.forum.util;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galteno.forum.api.ParamsSigner;
import com.galteno.forum.host.ApiPaths;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 工具类自己发的接口请求（广告统计、加群）：参数签名后以表单 POST 到 host + v4_0/ + path，
 * 响应按 {ret, text, data} 解析成 JSONObject，在主线程回调
 */
final class SignedPost {

    interface Listener {
        /**
         * @param envelope 响应；网络失败或无法解析时为 null
         */
        void onResult(JSONObject envelope);
    }

    private static final String TAG = "SignedPost";
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    static {
        CLIENT.setConnectTimeout(15, TimeUnit.SECONDS);
        CLIENT.setReadTimeout(30, TimeUnit.SECONDS);
    }

    private SignedPost() {
    }

    static void post(String path, JSONObject params, final Listener listener) {
        FormEncodingBuilder form = new FormEncodingBuilder();
        for (Map.Entry<String, String> field : ParamsSigner.buildHeaders(params).entrySet()) {
            form.add(field.getKey(), field.getValue());
        }
        Request request = new Request.Builder().url(ApiPaths.buildUrl(path)).post(form.build()).build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request failed, IOException e) {
                Log.w(TAG, failed.urlString() + " failed: " + e);
                deliver(listener, null);
            }

            @Override
            public void onResponse(Response response) {
                JSONObject envelope = null;
                try {
                    if (response.isSuccessful()) {
                        envelope = JSON.parseObject(response.body().string());
                    } else {
                        Log.w(TAG, response.request().urlString() + " HTTP " + response.code());
                    }
                } catch (Exception e) {
                    Log.w(TAG, "bad response: " + e);
                }
                deliver(listener, envelope);
            }
        });
    }

    private static void deliver(final Listener listener, final JSONObject envelope) {
        if (listener == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(envelope);
            }
        });
    }
}
