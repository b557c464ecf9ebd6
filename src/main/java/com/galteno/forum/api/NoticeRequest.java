package com.galteno.forum.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.host.ApiPaths;
import com.wangjing.dbhelper.model.PublishVideoEntity;

/**
 * 交友（遇见）、打招呼与拍拍发布
 */
public class NoticeRequest<T> {

    /**
     * 交友首页的提示（附近人数与文案）
     */
    public void getNotice(String longitude, String latitude, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        ApiCall.post(ApiPaths.meetNoticePath, params, callback);
    }

    public void getMeetList(int page, int lastUid, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("page", page);
        params.put("last_uid", lastUid);
        ApiCall.post(ApiPaths.meetListPath, params, callback);
    }

    /**
     * 再看一遍（之前划过的人）
     */
    public void getMeetAgainList(int page, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("page", page);
        ApiCall.post(ApiPaths.meetViewAgainPath, params, callback);
    }

    /**
     * 喜欢或跳过一个人
     *
     * @param type  喜欢或不喜欢
     * @param from  来源页面
     * @param again 1 遇见列表，2 再看一遍列表
     */
    public void chooseFriend(int uid, int type, int from, int again, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("uid", uid);
        params.put("type", type);
        params.put("from", from);
        params.put("again", again);
        ApiCall.post(ApiPaths.meetChoicePath, params, callback);
    }

    /**
     * 可选的招呼语
     */
    public void requestSayHi(int uid, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("uid", uid);
        ApiCall.post(ApiPaths.messageHiListPath, params, callback);
    }

    /**
     * 发送选中的招呼语，data 为要存入会话的消息
     */
    public void sendGreet(int uid, int type, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("uid", uid);
        params.put("type", type);
        ApiCall.post(ApiPaths.messageSayHiPath, params, callback);
    }

    /**
     * 发布拍拍
     *
     * @param longitude     拍拍标注位置的经度
     * @param latitude      拍拍标注位置的纬度
     * @param images        图片（七牛 key 与宽高）
     * @param video         视频，没有视频时为 null
     * @param atUids        @ 的用户
     * @param fromEdit      是否编辑后重新发布
     * @param userLatitude  发布者当前纬度
     * @param userLongitude 发布者当前经度
     */
    public void publishPai(String content, String longitude, String latitude, String address, JSONArray images,
                           PublishVideoEntity video, int[] atUids, boolean fromEdit, String userLatitude,
                           String userLongitude, String device, String systemVersion, String network,
                           String productVersion, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("content", content);
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        params.put("address", address);
        params.put("images", images);
        if (video != null) {
            params.put("video", JSON.toJSON(video));
        }
        params.put("at_uids", atUids);
        params.put("is_edit", fromEdit ? 1 : 0);
        params.put("user_latitude", userLatitude);
        params.put("user_longitude", userLongitude);
        params.put("device", device);
        params.put("system_version", systemVersion);
        params.put("network", network);
        params.put("product_version", productVersion);
        ApiCall.post(ApiPaths.sideCreatePath, params, callback);
    }

    /**
     * 视频拍拍列表
     *
     * @param sideId   从这条拍拍开始
     * @param scenario 场景，如 "video-publish"（刚发布的视频）
     */
    public void requestModuleData(int page, String sideId, int position, String scenario, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("page", page);
        params.put("side_id", sideId);
        params.put("position", position);
        params.put("scenario", scenario);
        ApiCall.post(ApiPaths.sideVideoListPath, params, callback);
    }

    /**
     * 删除自己的拍拍
     */
    public void deleteContent(int id, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("id", id);
        ApiCall.post(ApiPaths.sideDeletePath, params, callback);
    }

    /**
     * 删除拍拍的回复
     */
    public void deletePaiReply(int replyId, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("id", replyId);
        ApiCall.post(ApiPaths.sideDeleteReplyPath, params, callback);
    }

    /**
     * 收藏或取消收藏拍拍
     */
    public void collectContent(String id, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("id", id);
        ApiCall.post(ApiPaths.sideCollectPath, params, callback);
    }
}
