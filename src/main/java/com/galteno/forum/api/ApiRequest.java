package com.galteno.forum.api;

import com.alibaba.fastjson.JSONObject;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.host.ApiPaths;

/**
 * 群组、黑名单、主页关联群聊与钱包通知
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
        ApiCall.post(ApiPaths.groupInfoForApplyPath, params, callback);
    }

    public void createGroup(String name, String cover, String desc, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("name", name);
        params.put("cover", cover);
        params.put("desc", desc);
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
        params.put("aids", aids);
        ApiCall.post(ApiPaths.userToggleAttachesPath, params, callback);
    }

    /**
     * 把群聊关联到（或移出）自己的主页
     */
    public void relateChatGroup(int groupId, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("gid", groupId);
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
     * 清空钱包通知
     */
    public void clearWalletNotice(ResponseCallback<T> callback) {
        ApiCall.post(ApiPaths.messageListGoldDelPath, new JSONObject(), callback);
    }
}
