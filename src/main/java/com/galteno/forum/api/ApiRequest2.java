package com.galteno.forum.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.classify.entity.CommitResultEntity;
import com.galteno.forum.host.ApiPaths;

/**
 * 分类信息：分类与分组、发布、列表与搜索、我的信息管理、置顶与刷新付费
 */
public class ApiRequest2<T> {

    public void getAllCategory(ResponseCallback<T> callback) {
        ApiCall.post(ApiPaths.fenleiCategoriesPath, new JSONObject(), callback);
    }

    /**
     * 当前用户在该分类下可选的身份分组
     */
    public void getGroupInfo(int categoryId, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("category_id", categoryId);
        ApiCall.post(ApiPaths.fenleiUserGroupInfoPath, params, callback);
    }

    /**
     * 能否在该分类下发布
     */
    public void getGroupPublished(int categoryId, ResponseCallback<T> callback) {
        getGroupPublished(categoryId, 0, callback);
    }

    /**
     * 能否以某个分组身份在该分类下发布
     */
    public void getGroupPublished(int categoryId, int groupId, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("category_id", categoryId);
        params.put("group_id", groupId);
        ApiCall.post(ApiPaths.fenleiCheckCategory4PublishPath, params, callback);
    }

    public void checkBlackName(int uid, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("uid", uid);
        ApiCall.post(ApiPaths.userInBlackPath, params, callback);
    }

    /**
     * 发布页的字段与须知；infoId 大于 0 时为编辑已有信息
     */
    public void requestPublishInfo(int groupId, int categoryId, int infoId, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("group_id", groupId);
        params.put("category_id", categoryId);
        params.put("info_id", infoId);
        ApiCall.post(ApiPaths.fenleiPrePublishPath, params, callback);
    }

    /**
     * 发布次数与频率限制
     */
    public void requestPublishLimit(int fromEdit, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("is_edit", fromEdit);
        ApiCall.post(ApiPaths.fenleiCheckPublishPath, params, callback);
    }

    public void commitClassify(CommitResultEntity result, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("category_id", result.getCategoryId());
        params.put("group_id", result.getGroupId());
        params.put("info_id", result.getInfoId());
        params.put("fields", JSON.parse(result.getFieldJson()));
        params.put("top_type", result.getTopType());
        params.put("top_days", result.getTopDays());
        params.put("top_cost", result.getTopCost());
        ApiCall.post(ApiPaths.fenleiPublishPath, params, callback);
    }

    /**
     * 信息底部的操作项与付费选项（刷新、置顶）
     */
    public void requestBottomData(int categoryId, int groupId, int infoId, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("category_id", categoryId);
        params.put("group_id", groupId);
        params.put("info_id", infoId);
        ApiCall.post(ApiPaths.fenleiOperateSettingPath, params, callback);
    }

    public void requestFilter(String categoryId, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("category_id", categoryId);
        ApiCall.post(ApiPaths.fenleiFilterSettingPath, params, callback);
    }

    public void requestList(int status, int cursor, int categoryId, String filterJson, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("status", status);
        params.put("cursor", cursor);
        params.put("category_id", categoryId);
        params.put("filter", filterJson);
        ApiCall.post(ApiPaths.fenleiInfoListPath, params, callback);
    }

    public void requestSearchList(String keyword, int cursor, int categoryId, String filterJson, int lastStatus,
                                  ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("keyword", keyword);
        params.put("cursor", cursor);
        params.put("category_id", categoryId);
        params.put("filter", filterJson);
        params.put("last_status", lastStatus);
        ApiCall.post(ApiPaths.fenleiSearchPath, params, callback);
    }

    /**
     * 按关键词搜索分类
     */
    public void searchCategories(String categoryId, String keyword, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("category_id", categoryId);
        params.put("keyword", keyword);
        ApiCall.post(ApiPaths.fenleiSearchGroupPath, params, callback);
    }

    /**
     * 我的信息列表
     *
     * @param tab 列表页签（全部、审核中、已发布…）
     */
    public void requestMyClassifyFeed(int tab, int cursor, int loadMode, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("type", tab);
        params.put("cursor", cursor);
        params.put("load_mode", loadMode);
        ApiCall.post(ApiPaths.fenleiMyInfoesPath, params, callback);
    }

    public void refreshClassifyInfo(int infoId, ResponseCallback<T> callback) {
        postInfoId(ApiPaths.fenleiRefreshPath, infoId, callback);
    }

    public void markClassifyDone(int infoId, ResponseCallback<T> callback) {
        postInfoId(ApiPaths.fenleiDealPath, infoId, callback);
    }

    public void offShelfClassifyInfo(int infoId, ResponseCallback<T> callback) {
        postInfoId(ApiPaths.fenleiUnsalePath, infoId, callback);
    }

    public void deleteClassifyInfo(int infoId, ResponseCallback<T> callback) {
        postInfoId(ApiPaths.fenleiDeleteInfoPath, infoId, callback);
    }

    /**
     * 收藏或取消收藏分类信息
     */
    public void collectInfo(int infoId, ResponseCallback<T> callback) {
        postInfoId(ApiPaths.fenleiCollectPath, infoId, callback);
    }

    /**
     * 信息状态，含剩余刷新次数
     */
    public void getRefreshCount(int infoId, ResponseCallback<T> callback) {
        postInfoId(ApiPaths.fenleiInfoStatusPath, infoId, callback);
    }

    /**
     * 发布费订单，data 为待支付的订单 id
     */
    public void payPublishOrder(String orderId, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("order_id", orderId);
        ApiCall.post(ApiPaths.fenleiCheckInfoOrderPath, params, callback);
    }

    /**
     * 购买置顶，data 为待支付的订单 id
     *
     * @param topType 2 频道置顶，3 全局置顶
     */
    public void requestTopPayment(int infoId, int days, int topType, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("info_id", infoId);
        params.put("days", days);
        params.put("top_type", topType);
        ApiCall.post(ApiPaths.fenleiBuyTopPath, params, callback);
    }

    /**
     * 购买刷新次数，data 为待支付的订单 id
     */
    public void requestRefreshPayment(int times, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("times", times);
        ApiCall.post(ApiPaths.fenleiBuyRefreshPath, params, callback);
    }

    private void postInfoId(String path, int infoId, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("info_id", infoId);
        ApiCall.post(path, params, callback);
    }
}
