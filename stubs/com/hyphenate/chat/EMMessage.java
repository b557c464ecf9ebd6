// Stand-in for Easemob/Hyphenate's EMMessage (in-memory chat stand-in): one chat message with its body, its
// extension attributes (ext) and its send status. All users' messages live in one process here, so a message
// is seen from the logged-in user's side: sent (SEND) when that user wrote it, received (RECEIVE) otherwise,
// and unread until that user reads it.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.exceptions.HyphenateException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class EMMessage {

    public enum Type {
        TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CMD
    }

    public enum ChatType {
        Chat, GroupChat, ChatRoom
    }

    public enum Direct {
        SEND, RECEIVE
    }

    public enum Status {
        SUCCESS, FAIL, INPROGRESS, CREATE
    }

    /** Error code of a missing attribute (the SDK's HyphenateException without a code). */
    private static final int ATTRIBUTE_NOT_FOUND = -1;

    private final String msgId = UUID.randomUUID().toString();
    private final Type type;
    private ChatType chatType = ChatType.Chat;
    private String from;
    private String to;
    private long msgTime = System.currentTimeMillis();
    private volatile Status status = Status.CREATE;
    private EMMessageBody body;
    private volatile boolean acked;
    private volatile boolean listened;
    private volatile EMCallBack statusCallback;
    /** Users who have read this message. */
    private final Set<String> readBy = Collections.synchronizedSet(new HashSet<String>());
    private final Map<String, Object> attributes = Collections.synchronizedMap(new LinkedHashMap<String, Object>());

    private EMMessage(Type type) {
        this.type = type;
    }

    /** A message received by the logged-in user; it starts unread. */
    public static EMMessage createReceiveMessage(Type type) {
        EMMessage message = new EMMessage(type);
        message.to = EMClient.getInstance().getCurrentUser();
        return message;
    }

    /** A text message from the logged-in user to {@code to} (a user, or a group for group chat). */
    public static EMMessage createTxtSendMessage(String content, String to) {
        return createSendMessage(Type.TXT, new EMTextMessageBody(content), to);
    }

    public static EMMessage createImageSendMessage(String filePath, boolean sendOriginalImage, String to) {
        return createSendMessage(Type.IMAGE, new EMImageMessageBody(new File(filePath)), to);
    }

    public static EMMessage createVoiceSendMessage(String filePath, int timeLength, String to) {
        return createSendMessage(Type.VOICE, new EMVoiceMessageBody(new File(filePath), timeLength), to);
    }

    public static EMMessage createLocationSendMessage(double latitude, double longitude, String address, String to) {
        return createSendMessage(Type.LOCATION, new EMLocationMessageBody(address, latitude, longitude), to);
    }

    private static EMMessage createSendMessage(Type type, EMMessageBody body, String to) {
        EMMessage message = new EMMessage(type);
        message.from = EMClient.getInstance().getCurrentUser();
        message.to = to;
        message.body = body;
        return message;
    }

    public String getMsgId() {
        return msgId;
    }

    public Type getType() {
        return type;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public void addBody(EMMessageBody body) {
        this.body = body;
    }

    /** Sent when the logged-in user wrote it, received otherwise. */
    public Direct direct() {
        String current = EMClient.getInstance().getCurrentUser();
        return current != null && current.equals(from) ? Direct.SEND : Direct.RECEIVE;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    /** The other party: the sender of a received one-to-one message, otherwise the receiver (user or group). */
    public String getUserName() {
        if (direct() == Direct.RECEIVE && chatType == ChatType.Chat) {
            return from;
        }
        return to;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    /** Unread for the logged-in user: a message it received and has not read. */
    public boolean isUnread() {
        String current = EMClient.getInstance().getCurrentUser();
        return direct() == Direct.RECEIVE && !readBy.contains(current);
    }

    public void setUnread(boolean unread) {
        String current = EMClient.getInstance().getCurrentUser();
        if (unread) {
            readBy.remove(current);
        } else if (current != null) {
            readBy.add(current);
        }
    }

    public boolean isAcked() {
        return acked;
    }

    public void setAcked(boolean acked) {
        this.acked = acked;
    }

    public boolean isListened() {
        return listened;
    }

    public void setListened(boolean listened) {
        this.listened = listened;
    }

    public Status status() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public void setMessageStatusCallback(EMCallBack callback) {
        statusCallback = callback;
    }

    EMCallBack getMessageStatusCallback() {
        return statusCallback;
    }

    public Map<String, Object> ext() {
        return attributes;
    }

    public void setAttribute(String key, String value) {
        attributes.put(key, value);
    }

    public void setAttribute(String key, int value) {
        attributes.put(key, value);
    }

    public void setAttribute(String key, boolean value) {
        attributes.put(key, value);
    }

    public void setAttribute(String key, JSONObject value) {
        attributes.put(key, value);
    }

    public void setAttribute(String key, JSONArray value) {
        attributes.put(key, value);
    }

    public String getStringAttribute(String key) throws HyphenateException {
        Object value = attributes.get(key);
        if (value instanceof String) {
            return (String) value;
        }
        throw notFound(key);
    }

    public String getStringAttribute(String key, String defaultValue) {
        Object value = attributes.get(key);
        return value instanceof String ? (String) value : defaultValue;
    }

    public int getIntAttribute(String key, int defaultValue) {
        Object value = attributes.get(key);
        return value instanceof Integer ? (Integer) value : defaultValue;
    }

    /** A boolean attribute; an int attribute counts as true when above 0, as in the SDK. */
    public boolean getBooleanAttribute(String key, boolean defaultValue) {
        Object value = attributes.get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        } else if (value instanceof Integer) {
            return (Integer) value > 0;
        }
        return defaultValue;
    }

    /** A JSON object attribute; a string attribute holding a JSON object is parsed, as in the SDK. */
    public JSONObject getJSONObjectAttribute(String key) throws HyphenateException {
        Object value = attributes.get(key);
        if (value instanceof JSONObject) {
            return (JSONObject) value;
        } else if (value instanceof String) {
            try {
                return new JSONObject((String) value);
            } catch (JSONException e) {
                throw new HyphenateException(ATTRIBUTE_NOT_FOUND, "attribute " + key + " is not a JSON object");
            }
        }
        throw notFound(key);
    }

    /** A JSON array attribute; a string attribute holding a JSON array is parsed, as in the SDK. */
    public JSONArray getJSONArrayAttribute(String key) throws HyphenateException {
        Object value = attributes.get(key);
        if (value instanceof JSONArray) {
            return (JSONArray) value;
        } else if (value instanceof String) {
            try {
                return new JSONArray((String) value);
            } catch (JSONException e) {
                throw new HyphenateException(ATTRIBUTE_NOT_FOUND, "attribute " + key + " is not a JSON array");
            }
        }
        throw notFound(key);
    }

    private static HyphenateException notFound(String key) {
        return new HyphenateException(ATTRIBUTE_NOT_FOUND, "attribute " + key + " not found");
    }

    @Override
    public String toString() {
        return "msg{from:" + from + ", to:" + to + " body:" + body + "}";
    }
}
