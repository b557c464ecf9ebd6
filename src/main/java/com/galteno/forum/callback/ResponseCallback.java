package com.galteno.forum.callback;

import android.util.Log;

import com.squareup.okhttp.Request;

/**
 * 接口请求回调，全部在主线程调用：onBefore，然后 onSuccess 或 onError，最后 onAfter。
 * T 是响应 JSON 解析成的实体类型，取自匿名子类的泛型参数（new ResponseCallback&lt;XxxEntity&gt;() {...}）。
 */
public abstract class ResponseCallback<T> {

    public void onBefore(Request request) {
    }

    public void onAfter() {
    }

    public void onSuccess(T response) {
    }

    /**
     * @param httpCode 响应的 HTTP 状态码，没有收到响应时为 0
     */
    public void onError(Request request, Exception e, int httpCode) {
        Log.w("ResponseCallback", (request == null ? "" : request.urlString()) + " failed, http " + httpCode, e);
    }
}
