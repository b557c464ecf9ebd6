// Stand-in for Easemob/Hyphenate's EMConversation (in-memory chat stand-in): the logged-in user's messages
// with one user or group, read from the messages EMChatManager holds.
package com.hyphenate.chat;

import java.util.List;

/**
 * Unlike the SDK, which keeps messages in a local database, each call here reads the list
 * EMChatManager holds for this owner and conversation, so counts are recomputed every time and
 * loadMoreMsgFromDB always gives an empty list.
 */
public class EMConversation {

    public enum EMConversationType {
        Chat, GroupChat, ChatRoom
    }

    private final EMChatManager manager;
    private final String owner;
    private final String conversationId;
    private final EMConversationType type;
    private String extField = "";

    EMConversation(EMChatManager manager, String owner, String conversationId, EMConversationType type) {
        this.manager = manager;
        this.owner = owner;
        this.conversationId = conversationId;
        this.type = type;
    }

    public String conversationId() {
        return conversationId;
    }

    public EMConversationType getType() {
        return type;
    }

    public boolean isGroup() {
        return type == EMConversationType.GroupChat;
    }

    public List<EMMessage> getAllMessages() {
        return manager.messagesOf(owner, conversationId);
    }

    public int getAllMsgCount() {
        return getAllMessages().size();
    }

    public EMMessage getLastMessage() {
        List<EMMessage> messages = getAllMessages();
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public int getUnreadMsgCount() {
        int count = 0;
        for (EMMessage message : getAllMessages()) {
            if (message.isUnread()) {
                count++;
            }
        }
        return count;
    }

    public void markAllMessagesAsRead() {
        for (EMMessage message : getAllMessages()) {
            message.setUnread(false);
        }
    }

    public EMMessage getMessage(String messageId, boolean markAsRead) {
        for (EMMessage message : getAllMessages()) {
            if (message.getMsgId().equals(messageId)) {
                if (markAsRead) {
                    message.setUnread(false);
                }
                return message;
            }
        }
        return null;
    }

    /** Deletes one message from this user's conversation. */
    public void removeMessage(String messageId) {
        manager.hide(owner, messageId);
    }

    /** Every message is held in memory, so there are none to load: the ones before {@code startMsgId}. */
    public List<EMMessage> loadMoreMsgFromDB(String startMsgId, int pageSize) {
        return new java.util.ArrayList<>();
    }

    public String getExtField() {
        return extField;
    }

    public void setExtField(String extField) {
        this.extField = extField;
    }
}
