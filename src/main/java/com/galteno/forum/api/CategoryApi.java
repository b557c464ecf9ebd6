/*
 * Retrofit service returning raw String bodies: getViewInfo form-posts fields to fenlei/view-info,
 * getByUrl fetches an arbitrary URL.
 */
package com.galteno.forum.api;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface CategoryApi {
    @FormUrlEncoded
    @POST("fenlei/view-info")
    Call<String> getViewInfo(@FieldMap Map<String, String> params);


    @GET
    Call<String> getByUrl(@Url String url);
}
