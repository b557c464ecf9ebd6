/*
 * Keeps a per-account set of blocked user ids in memory, backed by a JSON array stored in shared
 * preferences under a key built from the current uid. It also maps chat types to conversation
 * types and logs out of the chat service. cache() reloads the set whenever the current uid's key
 * differs from the one last loaded, so addUser and removeUser act on the signed-in account's list
 * and write it straight back. logoutChat clears the loaded key and set under the same class lock
 * the mutators hold, so the next access reads from storage again.
 */
package com.galteno.forum.util;

import com.alibaba.fastjson.JSON;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.wangjing.dbhelper.session.UserSession;
import com.wangjing.utilslibrary.SpUtils;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 当前账号拉黑的用户（按账号保存在本地），以及退出聊天账号
 */
public class BlackListCache {

    private static final String KEY_PREFIX = "black_list_";

    /**
     * Key whose list currently sits in users; null means nothing is loaded, which makes the next
     * cache() call read storage.
     */
    private static String loadedFor;
    private static Set<String> users = new LinkedHashSet<>();

    private static String key() {
        return KEY_PREFIX + UserSession.getInstance().getUid();
    }

    private static Set<String> cache() {
        String key = key();
        // Switching accounts replaces the set before reading, so one account's entries never carry
        // over into another's.
        if (!key.equals(loadedFor)) {
            users = new LinkedHashSet<>();
            String saved = SpUtils.getInstance().getString(key, "");
            if (!StringUtils.isEmpty(saved)) {
                List<String> list = JSON.parseArray(saved, String.class);
                if (list != null) {
                    users.addAll(list);
                }
            }
            loadedFor = key;
        }
        return users;
    }

    private static void save() {
        SpUtils.getInstance().putString(key(), JSON.toJSONString(users));
    }

    public static synchronized void addUser(String uid) {
        // Set.add returns false for a duplicate, so storage is rewritten only when the set
        // actually changes; empty ids are ignored.
        if (!StringUtils.isEmpty(uid) && cache().add(uid)) {
            save();
        }
    }

    public static synchronized void removeUser(String uid) {
        if (!StringUtils.isEmpty(uid) && cache().remove(uid)) {
            save();
        }
    }

    /**
     * 退出环信聊天账号；内存里的拉黑列表随账号一起释放
     *
     * @param unbindToken 同时解绑推送
     */
    /**
     * 聊天类型（1 单聊、2 群聊、3 聊天室）对应的环信会话类型
     */
    public static EMConversation.EMConversationType getConversationType(int chatType) {
        // Any value other than 2 or 3, including 1 and unknown values, falls back to single chat.
        if (chatType == 2) {
            return EMConversation.EMConversationType.GroupChat;
        } else if (chatType == 3) {
            return EMConversation.EMConversationType.ChatRoom;
        }
        return EMConversation.EMConversationType.Chat;
    }

    public static void logoutChat(boolean unbindToken, EMCallBack callback) {
        synchronized (BlackListCache.class) {
            loadedFor = null;
            users = new LinkedHashSet<>();
        }
        EMClient.getInstance().logout(unbindToken, callback);
    }
}
