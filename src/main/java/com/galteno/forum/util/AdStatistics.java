package com.galteno.forum.util;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.galteno.forum.api.ApiCall;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.host.ApiPaths;

/**
 * 广告点击上报（log/advert）
 */
public class AdStatistics {

    /**
     * @param adType   广告类型
     * @param position 广告位：1 开屏、2 全局弹窗、4_1 分类信息列表、5_2 本地圈列表、8_3 版块顶部……
     * @param adId     广告ID（广点通为广告位ID）
     */
    public static void report(Context context, int adType, String position, String adId) {
        JSONObject params = new JSONObject();
        params.put("ad_type", adType);
        params.put("position", position);
        params.put("ad_id", adId);
        ApiCall.post(ApiPaths.logAdvertPath, params, new ResponseCallback<JSONObject>() {
        });
    }
}
