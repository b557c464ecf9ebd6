// Stand-in for Easemob/Hyphenate's EMChatManager (in-memory): conversations live only in this process and
// hold the messages saved with saveMessage(); no message arrives from a server.
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {

    private final Map<String, EMConversation> conversations = new LinkedHashMap<>();
    private final List<EMMessageListener> messageListeners = new CopyOnWriteArrayList<>();

    EMChatManager() {
    }

    /** Conversations are kept in memory, so there is nothing to load. */
    public void loadAllConversations() {
    }

    public synchronized Map<String, EMConversation> getAllConversations() {
        return new LinkedHashMap<>(conversations);
    }

    public synchronized int getUnreadMessageCount() {
        int count = 0;
        for (EMConversation conversation : conversations.values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    /** Stores a message in the conversation with its other party (created when missing). */
    public synchronized void saveMessage(EMMessage message) {
        String id = message.getUserName();
        EMConversation conversation = conversations.get(id);
        if (conversation == null) {
            conversation = new EMConversation(id);
            conversations.put(id, conversation);
        }
        conversation.add(message);
    }

    /**
     * Sends a message: there is no server to carry it, so it is stored in its conversation, sent (SUCCESS) when
     * a user is logged in and failed (FAIL) otherwise. A message sent again (resend) is not stored twice.
     */
    public void sendMessage(EMMessage message) {
        message.setStatus(EMMessage.Status.INPROGRESS);
        saveMessage(message);
        boolean loggedIn = EMClient.getInstance().isLoggedInBefore();
        message.setStatus(loggedIn ? EMMessage.Status.SUCCESS : EMMessage.Status.FAIL);
    }

    /** Removes a conversation with its messages (there are no separate message files to delete). */
    public synchronized boolean deleteConversation(String username, boolean deleteMessages) {
        return conversations.remove(username) != null;
    }

    public void addMessageListener(EMMessageListener listener) {
        if (listener != null && !messageListeners.contains(listener)) {
            messageListeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        messageListeners.remove(listener);
    }

    synchronized void clear() {
        conversations.clear();
    }
}
