/*
 * Reports a click on a feed card item by posting its id to the card-item log endpoint through one
 * shared instance; the reply goes to an empty callback, so the result is ignored.
 */
package com.galteno.forum.util;

import com.alibaba.fastjson.JSONObject;
import com.galteno.forum.api.ApiCall;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.host.ApiPaths;

/**
 * 信息流卡片的点击上报（log/card-item）
 */
public class ClickStatistics {

    private static final ClickStatistics INSTANCE = new ClickStatistics();

    public static ClickStatistics getInstance() {
        return INSTANCE;
    }

    /**
     * @param id 卡片项ID
     */
    public void recordClick(int id) {
        JSONObject params = new JSONObject();
        params.put("id", id);
        ApiCall.post(ApiPaths.logCardItemPath, params, new ResponseCallback<JSONObject>() {
        });
    }
}
