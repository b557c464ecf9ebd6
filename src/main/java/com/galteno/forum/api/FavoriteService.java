/*
 * Sends the two user-favourites requests: fetching the list and deleting one entry. Each method
 * builds a new JSONObject from its arguments and posts it to its own ApiPaths constant through
 * ApiCall.post with the caller's callback. The class keeps no state; the paging ids live with the
 * caller.
 */
package com.galteno.forum.api;

import com.alibaba.fastjson.JSONObject;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.host.ApiPaths;

/**
 * 我的收藏
 */
public class FavoriteService<T> {

    /**
     * 收藏列表：拍拍与帖子分别从上一页最后一条收藏的 id 之后取，第一页两者都为 0
     */
    public void getFavoriteList(int sideFavId, int postFavId, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("side_favid", sideFavId);
        params.put("post_favid", postFavId);
        ApiCall.post(ApiPaths.userMyCollectionsPath, params, callback);
    }

    /**
     * 删除一条收藏
     *
     * @param type 0 帖子，1 拍拍
     */
    public void deleteFavorite(int id, int type, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("id", id);
        params.put("type", type);
        ApiCall.post(ApiPaths.userDeleteCollectionPath, params, callback);
    }
}
