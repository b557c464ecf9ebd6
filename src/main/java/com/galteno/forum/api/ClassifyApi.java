/*
 * Wraps the two category search endpoints: each method puts category_id and keyword into a
 * JSONObject and posts it through ApiCall.post.
 */
package com.galteno.forum.api;

import com.alibaba.fastjson.JSONObject;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.host.ApiPaths;

/**
 * 分类信息搜索页：联想词与分类命中
 */
public class ClassifyApi<T> {

    /**
     * 输入时的联想关键词
     */
    public void fuzzySearch(int categoryId, String keyword, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("category_id", categoryId);
        params.put("keyword", keyword);
        ApiCall.post(ApiPaths.fenleiKeywordsPath, params, callback);
    }

    /**
     * 关键词命中的分类
     */
    public void searchCategories(String categoryId, String keyword, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        // categoryId is a String here but an int in fuzzySearch, so the same key goes out as a
        // JSON string in one call and as a number in the other.
        params.put("category_id", categoryId);
        params.put("keyword", keyword);
        ApiCall.post(ApiPaths.fenleiSearchGroupPath, params, callback);
    }
}
