/*
 * Singleton that reports whether a group conversation has an unread text message mentioning the
 * current user, and lets a caller mark those mentions as seen. isAtMe and clearAtMe both rescan
 * the conversation through unreadAtMe. clearAtMe records the message ids in the in-memory seen
 * set, and isAtMe then skips them. The seen set lasts only as long as the process.
 */
package com.galteno.forum.easemob.mention;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.wangjing.dbhelper.session.UserSession;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * 群聊里“有人@我”：群里有未读的 "@我的昵称" 消息；进入群聊后清除
 */
public class ConversationManager {

    private static final ConversationManager INSTANCE = new ConversationManager();
    /** 已经看过的 @ 消息 */
    private final Set<String> seen = Collections.synchronizedSet(new HashSet<String>());

    private ConversationManager() {
    }

    public static ConversationManager getInstance() {
        return INSTANCE;
    }

    public boolean isAtMe(String conversationId) {
        for (EMMessage message : unreadAtMe(conversationId)) {
            // A mention counts only if clearAtMe has not recorded its id; one unseen mention is
            // enough to return true.
            if (!seen.contains(message.getMsgId())) {
                return true;
            }
        }
        return false;
    }

    public void clearAtMe(String conversationId) {
        for (EMMessage message : unreadAtMe(conversationId)) {
            seen.add(message.getMsgId());
        }
    }

    private Set<EMMessage> unreadAtMe(String conversationId) {
        Set<EMMessage> result = new HashSet<>();
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(conversationId,
                EMConversation.EMConversationType.GroupChat);
        // With no group conversation for this id the set is empty, so isAtMe returns false and
        // clearAtMe does nothing.
        if (conversation == null) {
            return result;
        }
        // Plain substring match: for the user name ab, a text containing "@abc" also matches.
        String at = "@" + UserSession.getInstance().getUserName();
        for (EMMessage message : conversation.getAllMessages()) {
            if (message.isUnread() && message.getBody() instanceof EMTextMessageBody
                    && ((EMTextMessageBody) message.getBody()).getMessage().contains(at)) {
                result.add(message);
            }
        }
        return result;
    }
}
