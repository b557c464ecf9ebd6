/*
 * Wraps the group, blacklist, profile-linked group chat, contacts, message-list and
 * service-account endpoints. Each method fills a new JSONObject and calls ApiCall.post with a path
 * constant and the callback, which receives the parsed T on the main thread. Methods that need no
 * input pass an empty object, and nothing is cached or shared between calls.
 */
package com.galteno.forum.api;

import com.alibaba.fastjson.JSONObject;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.host.ApiPaths;

/**
 * 群组、黑名单、主页关联群聊、钱包通知、通讯录、消息列表与服务号
 */
public class ApiRequest<T> {

    /**
     * 我加入的群组
     */
    public void requestMyGroups(ResponseCallback<T> callback) {
        ApiCall.post(ApiPaths.groupMyGroupPath, new JSONObject(), callback);
    }

    public void requestGroupInfo(int groupId, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("gid", groupId);
        // Groups are addressed by the numeric gid here and in the update methods, but by the
        // string eid in requestGroupDetail; the two ids are not interchangeable.
        ApiCall.post(ApiPaths.groupInfoForApplyPath, params, callback);
    }

    /**
     * 群资料（群聊页的“群资料”）：按环信群 id 取群介绍、群公告等
     */
    public void requestGroupDetail(String eid, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("eid", eid);
        ApiCall.post(ApiPaths.groupInfoPath, params, callback);
    }

    /**
     * 修改群公告（群主、管理员）
     */
    public void updateGroupNotice(int groupId, String notice, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("gid", groupId);
        params.put("notice", notice);
        ApiCall.post(ApiPaths.groupModifyNoticePath, params, callback);
    }

    public void createGroup(String name, String cover, String desc, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("name", name);
        params.put("cover", cover);
        params.put("desc", desc);
        // createGroup and updateGroup send the same name, cover and desc keys. updateGroup adds
        // gid to pick the group and sends every field each time, including unchanged ones.
        ApiCall.post(ApiPaths.groupCreatePath, params, callback);
    }

    public void updateGroup(int groupId, String name, String cover, String desc, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("gid", groupId);
        params.put("name", name);
        params.put("cover", cover);
        params.put("desc", desc);
        ApiCall.post(ApiPaths.groupModifyPath, params, callback);
    }

    /**
     * @param type 0 拉进黑名单，1 移出黑名单
     */
    public void updateBlacklist(String type, String uid, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        // type is a string here, so callers pass "0" or "1", and it goes out as a JSON string, not
        // a number.
        params.put("type", type);
        params.put("uid", uid);
        ApiCall.post(ApiPaths.userBadmanPath, params, callback);
    }

    /**
     * 我的黑名单
     */
    public void requestBlacklist(int page, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("page", page);
        ApiCall.post(ApiPaths.userBadmanListPath, params, callback);
    }

    /**
     * 保存企业主页相册：只留下这些图片
     */
    public void saveCompanyAlbum(java.util.List<Integer> aids, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        // The ids go in as a single list value under aids; an empty list is still sent as that
        // value.
        params.put("aids", aids);
        ApiCall.post(ApiPaths.userToggleAttachesPath, params, callback);
    }

    /**
     * 把群聊关联到（或移出）自己的主页
     */
    public void relateChatGroup(int groupId, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("gid", groupId);
        // There is no on/off flag, so the same call both links and unlinks the group.
        ApiCall.post(ApiPaths.userProfileChatgroupSwitchPath, params, callback);
    }

    /**
     * 可关联到主页的群聊列表
     */
    public void getConnectedChatGroups(int page, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("page", page);
        ApiCall.post(ApiPaths.userProfileChatgroupPath, params, callback);
    }

    /**
     * 通讯录：顶部固定入口与按首字母分组的联系人
     */
    public void getAllContacts(ResponseCallback<T> callback) {
        ApiCall.post(ApiPaths.userContactsPath, new JSONObject(), callback);
    }

    /**
     * 选择联系人（分享到站内好友）：按首字母分组的关注的人
     */
    public void getFollowUserList(ResponseCallback<T> callback) {
        ApiCall.post(ApiPaths.groupFollowUserListPath, new JSONObject(), callback);
    }

    /**
     * 消息列表
     *
     * @param type 1 @我的，2 赞我的
     */
    public void getMessageList(int type, int page, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        // type selects which list comes back and page moves through it. getFriendMessages and
        // getTipMessages use the same page-only shape on other paths.
        params.put("type", type);
        params.put("page", page);
        ApiCall.post(ApiPaths.messageMessageListPath, params, callback);
    }

    /**
     * 交友消息
     */
    public void getFriendMessages(int page, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("page", page);
        ApiCall.post(ApiPaths.messageJiaoyouMessageListPath, params, callback);
    }

    /**
     * 评论通知：帖子的回复与赞
     */
    public void getTipMessages(int page, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("page", page);
        ApiCall.post(ApiPaths.userMessageListPath, params, callback);
    }

    /**
     * 新用户第一次进消息页时，由管理员给他发一条欢迎消息（服务端经环信发出）
     */
    public void sendAdminMessage(String adminUid, String adminName, String adminAvatar, String uid, String avatar,
                                 String username, String message, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        // Sender keys take the admin arguments and receiver keys take the user ones. avatar comes
        // before username in the argument list, so callers must keep that order.
        params.put("from_uid", adminUid);
        params.put("from_name", adminName);
        params.put("from_avatar", adminAvatar);
        params.put("to_uid", uid);
        params.put("to_avatar", avatar);
        params.put("to_name", username);
        params.put("message", message);
        ApiCall.post(ApiPaths.siteWelcomePath, params, callback);
    }

    /**
     * 服务号列表
     */
    public void getServiceAccounts(ResponseCallback<T> callback) {
        ApiCall.post(ApiPaths.userServiceAccountListPath, new JSONObject(), callback);
    }

    /**
     * 服务号主页：资料、菜单与第 page 页推送
     */
    public void requestServiceDetail(int serviceId, int page, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("service_id", serviceId);
        params.put("page", page);
        ApiCall.post(ApiPaths.userServiceAccountInfoPath, params, callback);
    }

    /**
     * 清空钱包通知
     */
    public void clearWalletNotice(ResponseCallback<T> callback) {
        ApiCall.post(ApiPaths.messageListGoldDelPath, new JSONObject(), callback);
    }
}
