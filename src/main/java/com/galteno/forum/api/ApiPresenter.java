/*
 * Wraps the profile, following, red-packet, gift and friend-profile endpoints. Every method builds
 * a JSONObject of request fields and hands it, with a path constant and the callback, to
 * ApiCall.post, which sends it and delivers the parsed T on the main thread. The class holds no
 * state, so one instance can serve many calls, and those calls complete asynchronously in whatever
 * order the responses arrive.
 */
package com.galteno.forum.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.entity.my.EditInfoEntity;
import com.galteno.forum.host.ApiPaths;

/**
 * 个人主页、资料、交友资料、头像与环信密码
 */
public class ApiPresenter<T> {

    /**
     * 环信密码失效时重新获取（data 为新密码）
     */
    public void refreshImPassword(ResponseCallback<T> callback) {
        ApiCall.post(ApiPaths.userRegisterEasemobPath, new JSONObject(), callback);
    }

    public void getGoldLevel(String uid, String username, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("uid", uid);
        // uid and username are both sent under their own keys; nothing here requires both to be
        // set.
        params.put("username", username);
        ApiCall.post(ApiPaths.userGoldLevelPath, params, callback);
    }

    /**
     * 发红包，data 为要支付的订单 id（红包 id 与之相同）
     *
     * @param targetType 0 单聊，1 群聊，2 帖子，3 拍拍，4 分类信息（SendPacketEntity.RedPacketTargetType 的次序）
     * @param type       0 普通红包（每个金额相同），1 拼手气红包
     * @param money      总金额（元）
     */
    public void sendRedPacket(int targetType, int targetId, String eid, int type, int num, String money, String msg,
                              ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("target_type", targetType);
        params.put("target_id", targetId);
        params.put("eid", eid);
        params.put("type", type);
        params.put("num", num);
        // money stays a string as passed, so an amount such as "8.88" reaches the form exactly as
        // given, with no floating-point conversion in this code.
        params.put("money", money);
        params.put("msg", msg);
        ApiCall.post(ApiPaths.packageSendPath, params, callback);
    }

    /**
     * 拆红包：聊天里的红包按 pid，“我的红包”里的按 user_envelope_id
     */
    public void openRedPacket(int pid, int userEnvelopeId, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        // Both keys are always sent, so the caller has to supply a value for the one it does not
        // use.
        params.put("pid", pid);
        params.put("user_envelope_id", userEnvelopeId);
        ApiCall.post(ApiPaths.packageOpenPath, params, callback);
    }

    /**
     * 确认领取红包里的奖品，需要核实码时带上 code
     */
    public void receiveRedPacket(int userEnvelopeId, String code, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("user_envelope_id", userEnvelopeId);
        // code is put under its key on every call, including when it is null.
        params.put("code", code);
        ApiCall.post(ApiPaths.packageRecvPath, params, callback);
    }

    /**
     * 红包详情：谁发的，谁领了多少
     */
    public void getRedPacketDetail(int pid, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("pid", pid);
        ApiCall.post(ApiPaths.packageDetailPath, params, callback);
    }

    /**
     * 我的红包
     */
    public void getRedPacketRecord(int page, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("page", page);
        ApiCall.post(ApiPaths.packageRecordPath, params, callback);
    }

    /**
     * 用户主页（头部与模块数据）
     */
    public void getUserHomeData(String uid, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("uid", uid);
        // uid is a String here but an int in requestProfile and the list methods, so the same key
        // can go out as a JSON string or as a number.
        ApiCall.post(ApiPaths.userProfilePath, params, callback);
    }

    /**
     * 关注或取消关注
     *
     * @param state 1 关注，0 取消关注
     */
    public void changeFollow(String uid, int state, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("uid", uid);
        // The follow state goes out under the key "type", not "state".
        params.put("type", state);
        ApiCall.post(ApiPaths.userFollowPath, params, callback);
    }

    /**
     * 打开或关闭服务号的消息提醒（data.ignoreNotice 为切换后的状态）
     */
    public void switchServiceNotice(int serviceId, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("service_id", serviceId);
        // There is no on/off argument; the new state comes back only in the response.
        ApiCall.post(ApiPaths.userChangeServiceNoticeStatusPath, params, callback);
    }

    /**
     * 自己的资料（个人资料页）
     */
    public void requestProfile(int uid, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("uid", uid);
        ApiCall.post(ApiPaths.userGetUserInfoPath, params, callback);
    }

    /**
     * 修改一项资料
     *
     * @param field 1 手机号，2 性别，3 签名，4 生日，5 昵称
     */
    public void updateProfile(int field, String value, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("field", field);
        // value is always a string, so the caller formats values such as a birthday or gender
        // before calling.
        params.put("value", value);
        ApiCall.post(ApiPaths.userEditPath, params, callback);
    }

    /**
     * 把已上传到七牛的图片设为头像
     *
     * @param type   1 七牛文件 key
     * @param avatar 七牛文件 key
     */
    public void uploadAvatar(int type, String avatar, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("type", type);
        params.put("avatar", avatar);
        ApiCall.post(ApiPaths.userRemoteAvatarPath, params, callback);
    }

    public void requestUserAlbum(int uid, int page, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("uid", uid);
        params.put("page", page);
        // Album, dynamics and fans requests all send uid and page in the same shape and differ
        // only in their path.
        ApiCall.post(ApiPaths.userGalleryPath, params, callback);
    }

    /**
     * 用户的动态（帖子与拍拍）
     */
    public void requestUserDynamics(int uid, int page, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("uid", uid);
        params.put("page", page);
        ApiCall.post(ApiPaths.userMyThreadsPath, params, callback);
    }

    /**
     * 关注了 uid 的人（粉丝）
     */
    public void requestFans(int uid, int page, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("uid", uid);
        params.put("page", page);
        ApiCall.post(ApiPaths.userFollowersPath, params, callback);
    }

    /**
     * 人气榜：给 uid 送礼物最多的人
     */
    public void requestPopularityList(int uid, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("uid", uid);
        ApiCall.post(ApiPaths.userHotListPath, params, callback);
    }

    /**
     * 设置个人主页背景
     *
     * @param cover 背景图序号 1~12
     */
    public void selectCover(int cover, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("cover", cover);
        ApiCall.post(ApiPaths.userSelectCoverPath, params, callback);
    }

    /**
     * 交友资料（照片、语音、宣言、标签）
     */
    public void getMakeFriendsInfo(int uid, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("uid", uid);
        ApiCall.post(ApiPaths.userJiaoyouInfoPath, params, callback);
    }

    /**
     * 保存交友资料
     *
     * @param declarationChanged 交友宣言是否改过
     * @param voiceChanged       语音介绍是否改过
     */
    public void saveMakeFriendsInfo(boolean declarationChanged, boolean voiceChanged, EditInfoEntity info,
                                    ResponseCallback<T> callback) {
        // JSON.toJSON turns the entity's bean properties into a JSONObject, and the cast relies on
        // info converting to an object. A null info must not be passed: it yields null, and the
        // next put throws.
        JSONObject params = (JSONObject) JSON.toJSON(info);
        // The two flags are added after conversion, so they overwrite any property with the same
        // name. For declarationChanged true and voiceChanged false, the form gets
        // is_modify_declaration 1 and is_modify_voice 0.
        params.put("is_modify_declaration", declarationChanged ? 1 : 0);
        params.put("is_modify_voice", voiceChanged ? 1 : 0);
        ApiCall.post(ApiPaths.meetEditPath, params, callback);
    }

    /**
     * 礼物榜：收到的礼物与送礼排行
     *
     * @param type     榜单对象的类型
     * @param targetId 榜单对象
     */
    public void getGiftList(int type, int targetId, int page, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("type", type);
        params.put("target_id", targetId);
        params.put("page", page);
        ApiCall.post(ApiPaths.walletGiftListPath, params, callback);
    }

    /**
     * 可选的交友标签
     */
    public void requestTagList(ResponseCallback<T> callback) {
        ApiCall.post(ApiPaths.userTagListPath, new JSONObject(), callback);
    }

    /**
     * 保存交友标签
     */
    public void setTags(java.util.List<String> tags, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        // The whole list goes in as one value under "tags"; how it becomes form text is up to
        // ParamsSigner.
        params.put("tags", tags);
        ApiCall.post(ApiPaths.userSetTagPath, params, callback);
    }
}
