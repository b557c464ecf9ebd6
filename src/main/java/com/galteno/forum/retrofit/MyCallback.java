/*
 * Turns Retrofit's two callbacks into an onSuc/onFail pair. A response whose isSuccessful is true
 * goes to onSuc whole. Any other response goes to onFail with its HTTP code and message. A thrown
 * failure goes to onFail with -1.
 */
package com.galteno.forum.retrofit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit 回调：HTTP 2xx 交给 onSuc，其余状态码与网络错误交给 onFail
 */
public abstract class MyCallback<T> implements Callback<T> {

    /**
     * 没有收到响应（网络错误、解析失败）时 onFail 的 errCode
     */
    private static final int NO_RESPONSE = -1;

    public abstract void onSuc(Response<T> response);

    public abstract void onFail(int errCode, String errMsg);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful()) {
            onSuc(response);
        } else {
            onFail(response.code(), response.message());
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // Throwable.getMessage can be null, so errMsg may be null on this path.
        onFail(NO_RESPONSE, t.getMessage());
    }
}
