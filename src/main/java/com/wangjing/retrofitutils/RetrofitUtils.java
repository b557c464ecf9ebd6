package com.wangjing.retrofitutils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * Retrofit 服务创建。基础地址由应用启动时通过 setBaseUrl 设置，响应体按 String 原样返回或用 fastjson 解析。
 */
public class RetrofitUtils {

    private static String baseUrl;
    private static Retrofit retrofit;

    private RetrofitUtils() {
    }

    /**
     * 设置接口基础地址（如 host + "v4_0/"），缺少结尾的 / 时补上；更换地址后重建 Retrofit
     */
    public static synchronized void setBaseUrl(String url) {
        // Retrofit rejects base URLs that lack a trailing slash, so "v4_0" becomes "v4_0/".
        if (url != null && !url.endsWith("/")) {
            url = url + "/";
        }
        baseUrl = url;
        // The next create() builds against the new address. Services created earlier keep the old
        // one.
        retrofit = null;
    }

    public static <T> T create(Class<T> service) {
        // Throws IllegalStateException if setBaseUrl has not been called yet.
        return getRetrofit().create(service);
    }

    private static synchronized Retrofit getRetrofit() {
        if (retrofit == null) {
            if (baseUrl == null) {
                throw new IllegalStateException("RetrofitUtils.setBaseUrl(String) has not been called");
            }
            // Connect gets 15 seconds, read and write 30 seconds each.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(new FastJsonConverterFactory())
                    .build();
        }
        return retrofit;
    }
}
