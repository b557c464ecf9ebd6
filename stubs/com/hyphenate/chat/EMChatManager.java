// Stand-in for Easemob/Hyphenate's EMChatManager (in-memory): the chat server and the local store in one.
// It holds every message sent or saved in this process, for all users; each user sees the conversations
// of the messages it sent or received (and of the groups it belongs to), with its own read state. A
// message sent is stored with its status set (SUCCESS when its sender is logged in, FAIL otherwise) and
// counts as unread for its receivers.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {

    private final EMClient client;
    private final List<EMMessage> messages = new ArrayList<>();
    /** user -> ids of the messages it deleted from its conversations */
    private final Map<String, Set<String>> hidden = new HashMap<>();
    /** user + conversation id -> the conversation object handed out (keeps its ext field) */
    private final Map<String, EMConversation> conversations = new HashMap<>();
    private final List<EMMessageListener> messageListeners = new CopyOnWriteArrayList<>();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    /** Conversations are kept in memory, so there is nothing to load. */
    public void loadAllConversations() {
    }

    /** The logged-in user's conversations, by conversation id, in the order of their first message. */
    public synchronized Map<String, EMConversation> getAllConversations() {
        Map<String, EMConversation> all = new LinkedHashMap<>();
        String user = client.getCurrentUser();
        if (user == null) {
            return all;
        }
        for (EMMessage message : messages) {
            if (visibleTo(user, message)) {
                String id = message.getUserName();
                if (!all.containsKey(id)) {
                    all.put(id, conversation(user, id, typeOf(message)));
                }
            }
        }
        return all;
    }

    public EMConversation getConversation(String id) {
        return getConversation(id, EMConversation.EMConversationType.Chat, false);
    }

    public EMConversation getConversation(String id, EMConversation.EMConversationType type) {
        return getConversation(id, type, false);
    }

    /** The logged-in user's conversation with {@code id}; null when it has none and {@code create} is false. */
    public synchronized EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean create) {
        String user = client.getCurrentUser();
        if (user == null) {
            return null;
        }
        EMConversation conversation = getAllConversations().get(id);
        if (conversation == null) {
            conversation = conversations.get(user + "/" + id);
        }
        if (conversation == null && create) {
            conversation = conversation(user, id, type == null ? EMConversation.EMConversationType.Chat : type);
        }
        return conversation;
    }

    public synchronized int getUnreadMessageCount() {
        int count = 0;
        for (EMConversation conversation : getAllConversations().values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    /** Stores a message (once). */
    public synchronized void saveMessage(EMMessage message) {
        if (!messages.contains(message)) {
            messages.add(message);
        }
    }

    /**
     * Stand-in hook (the chat server): stores a message the server sends, and tells the message listeners
     * when it is for the logged-in user.
     */
    public void deliverMessage(EMMessage message) {
        saveMessage(message);
        String user = client.getCurrentUser();
        boolean forCurrentUser;
        synchronized (this) {
            forCurrentUser = user != null && !user.equals(message.getFrom()) && visibleTo(user, message);
        }
        if (forCurrentUser) {
            for (EMMessageListener listener : messageListeners) {
                listener.onMessageReceived(Collections.singletonList(message));
            }
        }
    }

    /**
     * Sends a message: it is stored (a resend is not stored twice) and is sent (SUCCESS) when its sender is
     * logged in, failed (FAIL) otherwise; the status callback is told.
     */
    public void sendMessage(EMMessage message) {
        message.setStatus(EMMessage.Status.INPROGRESS);
        saveMessage(message);
        String user = client.getCurrentUser();
        boolean sent = user != null && user.equals(message.getFrom());
        message.setStatus(sent ? EMMessage.Status.SUCCESS : EMMessage.Status.FAIL);
        EMCallBack callback = message.getMessageStatusCallback();
        if (callback != null) {
            if (sent) {
                callback.onSuccess();
            } else {
                callback.onError(EMClient.USER_NOT_LOGIN, "user not logged in");
            }
        }
    }

    /** Deletes the logged-in user's conversation with {@code username} (its messages stay for the others). */
    public synchronized boolean deleteConversation(String username, boolean deleteMessages) {
        String user = client.getCurrentUser();
        EMConversation conversation = getAllConversations().get(username);
        if (conversation == null) {
            return false;
        }
        for (EMMessage message : conversation.getAllMessages()) {
            hide(user, message.getMsgId());
        }
        return true;
    }

    /** A read receipt: the sender sees its message as read (the SDK throws when it cannot be sent). */
    public void ackMessageRead(String to, String messageId) throws HyphenateException {
        for (EMMessage message : snapshot()) {
            if (message.getMsgId().equals(messageId)) {
                message.setAcked(true);
            }
        }
    }

    /** The attachment is a file on this device: it is there at once. */
    public void downloadAttachment(EMMessage message) {
        if (message.getBody() instanceof EMFileMessageBody) {
            ((EMFileMessageBody) message.getBody()).setDownloadStatus(EMFileMessageBody.EMDownloadStatus.SUCCESSED);
        }
    }

    public void setVoiceMessageListened(EMMessage message) {
        message.setListened(true);
    }

    public void addMessageListener(EMMessageListener listener) {
        if (listener != null && !messageListeners.contains(listener)) {
            messageListeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        messageListeners.remove(listener);
    }

    synchronized List<EMMessage> messagesOf(String user, String conversationId) {
        List<EMMessage> list = new ArrayList<>();
        for (EMMessage message : messages) {
            if (visibleTo(user, message) && conversationId.equals(message.getUserName())) {
                list.add(message);
            }
        }
        return list;
    }

    synchronized void hide(String user, String messageId) {
        Set<String> ids = hidden.get(user);
        if (ids == null) {
            ids = new HashSet<>();
            hidden.put(user, ids);
        }
        ids.add(messageId);
    }

    /** Forgets every message: a new chat server. */
    synchronized void clear() {
        messages.clear();
        hidden.clear();
        conversations.clear();
    }

    private synchronized List<EMMessage> snapshot() {
        return new ArrayList<>(messages);
    }

    /** A message is the user's when it sent it, received it, or it was sent to a group the user is in. */
    private boolean visibleTo(String user, EMMessage message) {
        Set<String> ids = hidden.get(user);
        if (ids != null && ids.contains(message.getMsgId())) {
            return false;
        }
        if (user.equals(message.getFrom())) {
            return true;
        }
        if (message.getChatType() == EMMessage.ChatType.Chat) {
            return user.equals(message.getTo());
        }
        EMGroup group = client.groupManager().getGroup(message.getTo());
        return group != null && group.getMembers().contains(user);
    }

    private EMConversation conversation(String user, String id, EMConversation.EMConversationType type) {
        String key = user + "/" + id;
        EMConversation conversation = conversations.get(key);
        if (conversation == null) {
            conversation = new EMConversation(this, user, id, type);
            conversations.put(key, conversation);
        }
        return conversation;
    }

    private static EMConversation.EMConversationType typeOf(EMMessage message) {
        return message.getChatType() == EMMessage.ChatType.Chat ? EMConversation.EMConversationType.Chat
                : EMConversation.EMConversationType.GroupChat;
    }
}
