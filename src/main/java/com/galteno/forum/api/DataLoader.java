/*
 * Builds request bodies for forum boards, thread posting, replies, likes and favourites, and sends
 * each one to a server path. Every method creates a new fastjson JSONObject, copies its arguments
 * into it under snake_case wire keys, and passes it with one ApiPaths constant and the caller's
 * ResponseCallback to ApiCall.post. The class has no fields, so one instance can serve any number
 * of calls in any order. The type parameter T only fixes the callback's result type; nothing here
 * reads the response.
 */
package com.galteno.forum.api;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.entity.forum.ForumReplyEntity;
import com.galteno.forum.host.ApiPaths;

/**
 * 版块、发帖与点赞
 */
public class DataLoader<T> {

    /**
     * 版块首页（头部、置顶与第一页帖子）
     *
     * @param sort     排序方式
     * @param filterId 筛选项
     */
    public void loadForumPlate(int page, int typeId, String fid, int sort, int filterId, String keyword,
                               ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("page", page);
        params.put("typeid", typeId);
        params.put("fid", fid);
        params.put("sort", sort);
        params.put("filter_id", filterId);
        params.put("keyword", keyword);
        // The board home page goes to forumForumInfoPath. getForumList posts a larger key set,
        // including load_status and the two filters, to forumGetThreadsPath instead.
        ApiCall.post(ApiPaths.forumForumInfoPath, params, callback);
    }

    /**
     * 全部版块（按分区）
     */
    public void getAllForums(ResponseCallback<T> callback) {
        // An empty JSONObject is posted, so the request carries no parameters of its own.
        ApiCall.post(ApiPaths.forumForumsPath, new JSONObject(), callback);
    }

    /**
     * 版块帖子列表（旧版列表页：版块头部、置顶与帖子）
     *
     * @param typeId     主题分类，-1 为全部
     * @param loadStatus 1 同时要筛选项与主题分类
     * @param filterId   筛选项
     */
    public void getForumList(int page, int typeId, String fid, int loadStatus, int typeFilter, int timeFilter,
                             int filterId, String filterValue, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("page", page);
        params.put("typeid", typeId);
        params.put("fid", fid);
        params.put("load_status", loadStatus);
        params.put("type_filter", typeFilter);
        params.put("time_filter", timeFilter);
        params.put("filter_id", filterId);
        // filterValue is sent under the keyword key, the same key that loadForumPlate fills from
        // its keyword argument.
        params.put("keyword", filterValue);
        ApiCall.post(ApiPaths.forumGetThreadsPath, params, callback);
    }

    /**
     * @param favor 1 收藏版块，0 取消收藏
     */
    public void followForum(String fid, int favor, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("fid", fid);
        // favor goes out under is_collect, the same key that collectThread uses. The two calls
        // differ only in the path and in sending fid instead of tid.
        params.put("is_collect", favor);
        ApiCall.post(ApiPaths.forumCollectForumPath, params, callback);
    }

    /**
     * 发帖前的版块信息（主题分类等）
     */
    public void getForumInitData(String fid, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("fid", fid);
        ApiCall.post(ApiPaths.forumGetForumPath, params, callback);
    }

    /**
     * 帖子点赞
     *
     * @param isLike   1 点赞，0 取消
     * @param type     点赞的类型
     * @param tid      帖子 id
     * @param title    帖子标题（用于通知）
     * @param position 点赞的位置
     */
    public void requestLike(int isLike, String type, String tid, String title, int position, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("is_like", isLike);
        params.put("type", type);
        params.put("tid", tid);
        params.put("title", title);
        // position is sent to the server as given; this method does not read or check it.
        params.put("position", position);
        ApiCall.post(ApiPaths.forumPingThreadPath, params, callback);
    }

    /**
     * @param isCollect 1 收藏帖子，0 取消收藏
     */
    public void collectThread(int tid, int isCollect, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("tid", tid);
        params.put("is_collect", isCollect);
        ApiCall.post(ApiPaths.forumCollectThreadPath, params, callback);
    }

    /**
     * 删除自己的帖子
     */
    public void deleteThread(String tid, String fid, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("tid", tid);
        params.put("fid", fid);
        // fid is sent alongside tid, and the path is the one for deleting the caller's own
        // threads.
        ApiCall.post(ApiPaths.forumDeleteMyThreadPath, params, callback);
    }

    /**
     * 拍拍点赞
     */
    public void requestLikeById(String id, int position, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("id", id);
        params.put("position", position);
        // This posts to sideLikePath, the same path NoticeRequest.likePai uses, but it sends a
        // position key where likePai sends a type key.
        ApiCall.post(ApiPaths.sideLikePath, params, callback);
    }

    /**
     * 发帖（图文内容里的图片已上传到七牛）
     *
     * @param content       图文内容 JSON
     * @param classifyJson  分类信息字段 JSON
     * @param anonymous     是否匿名
     * @param userLatitude  发帖者当前纬度
     * @param userLongitude 发帖者当前经度
     */
    public void publishForum(String fid, String title, String content, int typeId, int sortId, String classifyJson,
                             int anonymous, String userLatitude, String userLongitude, String device,
                             String systemVersion, String network, String productVersion, int[] atUids,
                             ResponseCallback<T> callback) {
        // No images key is sent, because the images are already inside content.
        // publishForumWithImages posts to the same forumPostNewThreadPath with an images array and
        // without the location, device and at_uids keys.
        JSONObject params = new JSONObject();
        params.put("fid", fid);
        params.put("title", title);
        params.put("content", content);
        params.put("typeid", typeId);
        params.put("sortid", sortId);
        // classifyJson is stored in params as a String value, not parsed into a nested JSON
        // object.
        params.put("classify", classifyJson);
        params.put("anonymous", anonymous);
        params.put("latitude", userLatitude);
        params.put("longitude", userLongitude);
        params.put("device", device);
        params.put("system_version", systemVersion);
        params.put("network", network);
        params.put("product_version", productVersion);
        // atUids is stored as the int array itself; fastjson writes an int[] as a JSON array when
        // the object is serialised.
        params.put("at_uids", atUids);
        ApiCall.post(ApiPaths.forumPostNewThreadPath, params, callback);
    }

    /**
     * 回复帖子或楼层（图片已作为附件上传，flashatt 为附件 id）
     */
    public void replyThread(ForumReplyEntity reply, ResponseCallback<T> callback) {
        // All five values are read from the entity through its getters, so a null reply throws
        // NullPointerException before anything is sent.
        JSONObject params = new JSONObject();
        params.put("tid", reply.getTid());
        params.put("fid", reply.getFid());
        params.put("pid", reply.getPid());
        params.put("content", reply.getContent());
        params.put("flashatt", reply.getFlashatt());
        ApiCall.post(ApiPaths.forumReplyThreadPath, params, callback);
    }

    /**
     * 发帖（图片已作为附件上传，images 为附件列表；typeId 为所选主题分类，sortId 与 classifyJson 为所选分类信息及其字段）
     */
    public void publishForumWithImages(String fid, String title, String content, int typeId, int sortId, String classifyJson,
                                       JSONArray images, ResponseCallback<T> callback) {
        // Uses the same fid, title, content, typeid, sortid and classify keys as publishForum,
        // then adds images in place of that method's location, device and at_uids keys.
        JSONObject params = new JSONObject();
        params.put("fid", fid);
        params.put("title", title);
        params.put("content", content);
        params.put("typeid", typeId);
        params.put("sortid", sortId);
        params.put("classify", classifyJson);
        // images is a JSONArray and goes in as a nested array, unlike classify, which stays a
        // string.
        params.put("images", images);
        ApiCall.post(ApiPaths.forumPostNewThreadPath, params, callback);
    }
}
