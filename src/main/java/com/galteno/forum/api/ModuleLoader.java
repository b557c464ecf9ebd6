/*
 * Fetches data for three tabs of a user profile page, each through its own method posting a new
 * JSONObject to a separate ApiPaths constant through ApiCall.post. Nothing is stored between
 * calls; the paging values live with the caller.
 */
package com.galteno.forum.api;

import com.alibaba.fastjson.JSONObject;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.host.ApiPaths;

/**
 * 个人主页各页签的模块数据
 */
public class ModuleLoader<T> {

    /**
     * 动态页签：按年份分段，翻页时带上一页最后的年份、拍拍 id 和帖子 id
     */
    public void requestByLastPost(int uid, String lastYear, int lastSideId, int lastPostId, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("uid", uid);
        // lastYear is a String while the two ids are ints; the caller passes back the values from
        // the end of the previous page.
        params.put("last_year", lastYear);
        params.put("last_side_id", lastSideId);
        params.put("last_post_id", lastPostId);
        ApiCall.post(ApiPaths.userProfilePath, params, callback);
    }

    /**
     * 认证页签
     */
    public void requestByUid(int uid, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("uid", uid);
        ApiCall.post(ApiPaths.authListPath, params, callback);
    }

    /**
     * 分类信息页签
     */
    public void requestByCursor(int cursor, int uid, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("cursor", cursor);
        params.put("uid", uid);
        ApiCall.post(ApiPaths.fenleiUserInfoesPath, params, callback);
    }
}
