/*
 * Sends requests for the meet screens, greetings and side posts: publishing, video feeds, detail,
 * replies, likes, deletion, favourites, and nearby, hot and tag lists. Each method builds a new
 * JSONObject from its arguments and posts it with one ApiPaths constant and the caller's
 * ResponseCallback through ApiCall.post. The only branching is in publishPai, which adds a video
 * only when one is given and turns a boolean into 0 or 1. No state is kept, so the methods can be
 * called in any order.
 */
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
        // getNotice, requestNearPai and requestNearUsers take longitude before latitude, but
        // publishPai takes the user's own latitude first. Check the argument order when copying a
        // call, because both values are Strings and a swap still compiles.
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        ApiCall.post(ApiPaths.meetNoticePath, params, callback);
    }

    /**
     * This pages by both page number and last_uid, unlike getMeetAgainList, which sends only page.
     */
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
        // Only the target uid is sent. The chosen greeting is sent afterwards through sendGreet,
        // with its type.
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
        // video is optional: when it is null the key is left out entirely. Otherwise JSON.toJSON
        // first converts the entity into a fastjson value, so params holds a JSON tree rather than
        // the entity object.
        if (video != null) {
            params.put("video", JSON.toJSON(video));
        }
        params.put("at_uids", atUids);
        // The boolean becomes a numeric flag: true gives is_edit 1 and false gives 0.
        params.put("is_edit", fromEdit ? 1 : 0);
        // The poster's own position goes under user_latitude and user_longitude, separate from the
        // tagged place sent as latitude and longitude. DataLoader.publishForum sends its user
        // position under plain latitude and longitude instead.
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
        // requestModuleData and requestFeed both post to sideVideoListPath. This method fills
        // side_id from a String and adds page and position; requestFeed fills side_id from an int
        // and adds reply_id, cursor and type.
        JSONObject params = new JSONObject();
        params.put("page", page);
        params.put("side_id", sideId);
        params.put("position", position);
        params.put("scenario", scenario);
        ApiCall.post(ApiPaths.sideVideoListPath, params, callback);
    }
    /**
     * 视频流的下一页
     *
     * @param startId 从这条动态开始
     * @param type    1 视频流
     */
    public void requestFeed(int startId, int replyId, int cursor, int type, String scenario, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        // startId is the value sent as side_id; scenario uses the same key as in
        // requestModuleData.
        params.put("side_id", startId);
        params.put("reply_id", replyId);
        params.put("cursor", cursor);
        params.put("type", type);
        params.put("scenario", scenario);
        ApiCall.post(ApiPaths.sideVideoListPath, params, callback);
    }

    /**
     * 动态详情：feed 第一项是动态，foot 是第一页评论；replyId 不为 0 时评论从这条开始
     */
    public void getPaiDetail(int id, int replyId, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("id", id);
        // reply_id is always put, so 0 has to be passed explicitly when no particular comment is
        // targeted.
        params.put("reply_id", replyId);
        ApiCall.post(ApiPaths.sideViewPath, params, callback);
    }

    /**
     * Sends both page and cursor. id is a String here, while getPaiDetail and replyPai take an int
     * id.
     */
    public void getPaiReplyList(String id, int page, int cursor, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("id", id);
        params.put("page", page);
        params.put("cursor", cursor);
        ApiCall.post(ApiPaths.sideReplyListPath, params, callback);
    }

    /**
     * 评论动态，replyId 不为 0 时是回复这条评论
     */
    public void replyPai(int id, int replyId, String content, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("id", id);
        params.put("reply_id", replyId);
        params.put("content", content);
        // A single path serves both a top-level comment and a reply to a comment; only reply_id
        // tells them apart.
        ApiCall.post(ApiPaths.sideReplyPath, params, callback);
    }

    /**
     * 赞或取消赞（已赞时再赞即取消）
     *
     * @param type 1 动态
     */
    public void likePai(String id, int type, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("id", id);
        params.put("type", type);
        // Sending the same id twice toggles the like, so a repeated tap cancels rather than adding
        // a second like.
        ApiCall.post(ApiPaths.sideLikePath, params, callback);
    }

    public void deletePai(int id, ResponseCallback<T> callback) {
        // Deletes a post by id alone. deletePaiReply sends only reply_id, so a reply is removed
        // without naming its post.
        JSONObject params = new JSONObject();
        params.put("id", id);
        ApiCall.post(ApiPaths.sideDeletePath, params, callback);
    }

    public void deletePaiReply(int replyId, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("reply_id", replyId);
        ApiCall.post(ApiPaths.sideDeleteReplyPath, params, callback);
    }

    /**
     * 本周（type 1）或本月（type 2）的热门动态
     */
    public void requestHotList(int type, int page, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("type", type);
        params.put("page", page);
        ApiCall.post(ApiPaths.sideHotListPath, params, callback);
    }

    /**
     * 一个标签下的动态，新的在前
     */
    public void requestTagList(String tagId, int page, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("tag_id", tagId);
        params.put("page", page);
        // tag_id is sent as a String and each call returns one page.
        ApiCall.post(ApiPaths.sideTopicNewListPath, params, callback);
    }

    /**
     * 附近的动态，近的在前
     */
    public void requestNearPai(String longitude, String latitude, int page, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        params.put("page", page);
        ApiCall.post(ApiPaths.sideGetSidesByPositionPath, params, callback);
    }

    /**
     * 附近的人，近的在前
     *
     * @param gender 0 不限，1 男，2 女
     */
    public void requestNearUsers(String longitude, String latitude, int gender, int page, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        // gender is sent as an int alongside the coordinates and page.
        params.put("gender", gender);
        params.put("page", page);
        ApiCall.post(ApiPaths.sideNearUserListPath, params, callback);
    }

    /**
     * 我的动态收到的评论和赞
     */
    public void requestPaiMessages(int type, int page, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("type", type);
        params.put("page", page);
        ApiCall.post(ApiPaths.userMySideRepliesPath, params, callback);
    }

    /**
     * 收藏（collect 1）或取消收藏动态
     */
    public void collectPai(String id, int collect, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("id", id);
        // The key here is collect, not the is_collect key used by DataLoader's favourite calls,
        // and the request goes to sideCollectPath.
        params.put("collect", collect);
        ApiCall.post(ApiPaths.sideCollectPath, params, callback);
    }
}
