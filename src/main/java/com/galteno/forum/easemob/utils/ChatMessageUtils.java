/*
 * Static helpers around the Easemob chat client. saveMessage and sendRedPacketMessage build text
 * messages and either store them locally or send them. The other methods classify a message and
 * summarize it for a conversation list. saveMessage copies server-supplied extension values
 * through setAttribute, which maps each Java type to a matching attribute overload. Limited
 * messages, marked by a limitedStr extension key, display as text and use that value as their
 * digest.
 */
package com.galteno.forum.easemob.utils;

import android.content.Context;

import com.galteno.forum.ChatAppState;
import com.galteno.forum.R;
import com.galteno.forum.entity.pai.PaiChatEntity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.wangjing.dbhelper.session.UserSession;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * 环信消息的构造、发送与本地保存
 */
public class ChatMessageUtils {

    /**
     * 环信 SDK 在本进程是否可用（未初始化时先初始化）
     */
    public static boolean isInitialized(Context context) {
        // Returns whatever the app chat state's init reports; the call may initialize the SDK as a
        // side effect.
        return ChatAppState.getInstance().init(context);
    }

    /**
     * 把服务端代发的消息（如打招呼）存进自己的会话，对方由服务端经环信送达
     */
    public static void saveMessage(PaiChatEntity.DataEntity data) {
        // Null data is ignored without error.
        if (data == null) {
            return;
        }
        // Built as an outgoing message addressed to the uid, so it is stored as sent by the
        // current user.
        EMMessage message = EMMessage.createTxtSendMessage(data.getText(), String.valueOf(data.getUid()));
        if (data.getExt() != null) {
            for (Map.Entry<String, Object> attribute : data.getExt().entrySet()) {
                setAttribute(message, attribute.getKey(), attribute.getValue());
            }
        }
        // Stored locally only, with status SUCCESS, and never passed to sendMessage.
        message.setStatus(EMMessage.Status.SUCCESS);
        EMClient.getInstance().chatManager().saveMessage(message);
    }

    /**
     * 支付成功后发出红包消息
     *
     * @param content         消息文字
     * @param to              单聊为对方 uid，群聊为群 id
     * @param toName          对方昵称（群聊为群名）
     * @param toAvatar        对方头像（群聊为群头像）
     * @param redPacketStatus 红包状态，新红包为 0
     * @param followed        是否已关注对方
     * @param isService       是否服务号消息
     * @param redPacketId     红包 id
     * @param redPacketMsg    红包祝福语
     */
    public static void sendRedPacketMessage(String content, EMMessage.ChatType chatType, String to, String toName,
                                            String toAvatar, int redPacketStatus, int followed, boolean isService,
                                            int redPacketId, String redPacketMsg) {
        EMMessage message = EMMessage.createTxtSendMessage(content, to);
        message.setChatType(chatType);
        // Sender name, id and avatar are read from the current session at send time; receiver name
        // and avatar come from the arguments.
        message.setAttribute("from", UserSession.getInstance().getUserName());
        message.setAttribute("fromid", String.valueOf(UserSession.getInstance().getUid()));
        message.setAttribute("fheadimg", UserSession.getInstance().getFaceUrl());
        message.setAttribute("to", toName);
        message.setAttribute("theadimg", toAvatar);
        message.setAttribute("followed", followed);
        message.setAttribute("is_service", isService);
        // The red packet fields travel as one nested JSON attribute; for example, id 5, message 恭喜
        // and status 0 give {red_packet_id:5, red_packet_msg:恭喜, red_packet_status:0}.
        JSONObject redPacket = new JSONObject();
        try {
            redPacket.put("red_packet_id", redPacketId);
            redPacket.put("red_packet_msg", redPacketMsg);
            redPacket.put("red_packet_status", redPacketStatus);
        } catch (JSONException e) {
            // put throws only for a null key or a non-finite number, which these fixed keys and
            // int values cannot hit, so the exception is rethrown unchecked.
            throw new IllegalStateException(e);
        }
        message.setAttribute("red_packet", redPacket);
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    /**
     * 受限消息（扩展 limitedStr）：不论消息类型，按收到的文字显示 limitedStr
     */
    public static boolean isLimitedMessage(EMMessage message) {
        // Checks only that the key is present; a limitedStr with an empty value still counts.
        return message.ext().containsKey("limitedStr");
    }

    /**
     * 收到时是否按普通文字显示
     */
    public static boolean showAsText(EMMessage message) {
        return isLimitedMessage(message);
    }

    /**
     * 会话列表里最后一条消息的摘要：文字消息为其文字，其它为 [图片]、[语音] 等
     */
    public static String getMessageDigest(EMMessage message, Context context) {
        switch (message.getType()) {
            case TXT:
                // A limited text message shows its limitedStr value, with an empty string as the
                // default; other text messages show their body text.
                return isLimitedMessage(message) ? message.getStringAttribute("limitedStr", "")
                        : ((EMTextMessageBody) message.getBody()).getMessage();
            case IMAGE:
                return context.getString(R.string.chat_picture);
            case VOICE:
                return context.getString(R.string.chat_voice);
            case VIDEO:
                return context.getString(R.string.chat_video);
            case LOCATION:
                return context.getString(R.string.chat_map);
            case FILE:
                return context.getString(R.string.chat_file);
            // Any other message type gives an empty digest.
            default:
                return "";
        }
    }

    /**
     * The order of the checks picks the overload: Integer and Boolean keep their types, a Map
     * becomes a JSONObject, and any other non-null value is stored as its string form. Null values
     * are skipped. For example, a Long 12 is stored as the string "12".
     */
    private static void setAttribute(EMMessage message, String key, Object value) {
        if (value instanceof Integer) {
            message.setAttribute(key, (Integer) value);
        } else if (value instanceof Boolean) {
            message.setAttribute(key, (Boolean) value);
        } else if (value instanceof Map) {
            message.setAttribute(key, new JSONObject((Map<?, ?>) value));
        } else if (value != null) {
            message.setAttribute(key, String.valueOf(value));
        }
    }
}
