package com.galteno.forum.api;

import com.galteno.forum.entity.home.BaseSettingDataEntity;
import com.galteno.forum.retrofit.BaseCallEntity;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 首页配置项相关接口管理器
 */
public interface HomeSettingApi {

    /**
     * 获取基础配置项
     */
    @FormUrlEncoded
    @POST("home/base-setting")
    Call<BaseCallEntity<BaseSettingDataEntity>> getBaseSetting(@FieldMap Map<String, String> params);

}
