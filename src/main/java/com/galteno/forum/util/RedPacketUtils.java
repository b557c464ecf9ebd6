/*
 * Sends share cards into chats, reports each share to the server and shows any share red packet
 * the server returns, and starts the red-packet payment flow. shareToChats shows a confirm dialog.
 * Only its OK button calls sendShareMessage for each chat, followed by one reportShare call.
 * reportShare and sendRedPacket act in asynchronous server callbacks, which check whether the
 * activity is finishing before they touch the UI.
 */
package com.galteno.forum.util;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.galteno.forum.activity.My.wallet.PayActivity;
import com.galteno.forum.api.ApiPresenter;
import com.galteno.forum.api.ApiRequest3;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.entity.BaseIntEntity;
import com.galteno.forum.entity.SharePacketEntity;
import com.galteno.forum.entity.chat.ChatRecentlyEntity;
import com.galteno.forum.entity.chat.ChatRedPacketEntity;
import com.galteno.forum.entity.packet.SendPacketEntity;
import com.galteno.forum.entity.webview.ShareEntity;
import com.galteno.forum.wedgit.ConfirmDialog2;
import com.galteno.forum.wedgit.dialog.ChatRedPacketDialog;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.wangjing.dbhelper.session.UserSession;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 站内分享到聊天，以及分享后得到的分享红包；发红包
 */
public class RedPacketUtils {

    /** 分享上报里“站内聊天”的平台号（1-5 为 QQ、空间、微信、朋友圈、微博） */
    private static final int PLATFORM_CHAT = 6;

    /**
     * 确认后把分享内容作为分享卡片发到每个聊天，再上报分享，有分享红包时弹出红包
     *
     * @param chats    接收的聊天（type 1 为群聊）
     * @param multiple 是否多选，多选时确认框写“分别发送给”
     */
    public static void shareToChats(final Activity activity, final FragmentManager fragmentManager,
                                    final List<ChatRecentlyEntity> chats, final ShareEntity shareEntity, boolean multiple) {
        // With no activity, no chats or nothing to share, the method returns without showing a
        // dialog.
        if (activity == null || chats == null || chats.isEmpty() || shareEntity == null) {
            return;
        }
        // Recipient names are joined with the Chinese list separator, so chats named A and B give
        // "A、B".
        StringBuilder names = new StringBuilder();
        for (ChatRecentlyEntity chat : chats) {
            if (names.length() > 0) {
                names.append("、");
            }
            names.append(chat.getUserName());
        }
        final ConfirmDialog2 dialog = new ConfirmDialog2(activity);
        dialog.showInfo((multiple ? "分别发送给：" : "发送给：") + names,
                "[链接]" + shareEntity.getTitle(), "发送", "取消");
        dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // One message is sent per chat. The share is reported only once, however many
                // chats were picked, so at most one red packet dialog follows.
                for (ChatRecentlyEntity chat : chats) {
                    sendShareMessage(chat, shareEntity);
                }
                Toast.makeText(activity, "已发送", Toast.LENGTH_SHORT).show();
                reportShare(activity, fragmentManager, shareEntity);
            }
        });
        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 聊天里点开红包消息：在当前页面弹出红包
     */
    public static void openRedPacket(ChatRedPacketEntity packet) {
        // Uses the currently tracked activity rather than one passed in. If that activity is not a
        // support FragmentActivity, the packet is not shown.
        Activity activity = com.wangjing.utilslibrary.ActivityTracker.getCurrentActivity();
        if (activity instanceof android.support.v4.app.FragmentActivity) {
            new ChatRedPacketDialog().show(((android.support.v4.app.FragmentActivity) activity).getSupportFragmentManager(), packet);
        }
    }

    /**
     * 分享卡片消息，扩展字段 shareInfo 由聊天页按分享卡片显示
     */
    private static void sendShareMessage(ChatRecentlyEntity chat, ShareEntity shareEntity) {
        // The body is the same "[链接]" plus title that the confirm dialog showed, addressed to the
        // chat's uid. The sender's name, id and avatar travel as attributes so the receiver can
        // display them.
        EMMessage message = EMMessage.createTxtSendMessage("[链接]" + shareEntity.getTitle(), chat.getUid());
        message.setAttribute("from", UserSession.getInstance().getUserName());
        message.setAttribute("fromid", String.valueOf(UserSession.getInstance().getUid()));
        message.setAttribute("fheadimg", UserSession.getInstance().getFaceUrl());
        // Type 1 is sent as a group chat with the group's name and image. Every other type is a
        // one-to-one chat carrying the peer's name and avatar.
        if (chat.getType() == 1) {
            message.setChatType(EMMessage.ChatType.GroupChat);
            message.setAttribute("groupname", chat.getUserName());
            message.setAttribute("groupimage", chat.getUserAvatar());
        } else {
            message.setChatType(EMMessage.ChatType.Chat);
            message.setAttribute("to", chat.getUserName());
            message.setAttribute("theadimg", chat.getUserAvatar());
        }
        JSONObject shareInfo = new JSONObject();
        try {
            shareInfo.put("shareTitle", shareEntity.getTitle());
            shareInfo.put("shareContent", shareEntity.getContent());
            shareInfo.put("shareImageURL", shareEntity.getImageUrl());
            shareInfo.put("shareURL", shareEntity.getLink());
            shareInfo.put("shareDirect", shareEntity.getDirect());
            shareInfo.put("shareType", shareEntity.getShareType());
        } catch (JSONException e) {
            // A JSON error is rethrown unchecked, so no card is sent with partial data.
            throw new IllegalStateException(e);
        }
        message.setAttribute("shareInfo", shareInfo);
        // The send is handed to the chat client, and this method returns without waiting for
        // delivery.
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    /**
     * 上报站内分享，返回分享红包时弹出
     */
    private static void reportShare(final Activity activity, final FragmentManager fragmentManager, ShareEntity shareEntity) {
        final String tid = shareEntity.getTid();
        final int type = shareEntity.getFrom();
        // A missing link is reported as an empty string. tid and type are final so the callback
        // can read them.
        String link = TextUtils.isEmpty(shareEntity.getLink()) ? "" : shareEntity.getLink();
        // Platform 6 marks the share as going to in-app chat.
        new ApiRequest3<SharePacketEntity>().reportShare(tid, PLATFORM_CHAT, type, link, new ResponseCallback<SharePacketEntity>() {
            @Override
            public void onSuccess(SharePacketEntity response) {
                super.onSuccess(response);
                // A non-zero ret, missing data or a finishing activity ends here, and no dialog is
                // shown.
                if (response.getRet() != 0 || response.getData() == null || activity.isFinishing()) {
                    return;
                }
                SharePacketEntity.DataEntity sharePacket = response.getData();
                // A packet is shown only when the server returned a positive pid and the
                // red-packet feature is enabled.
                if (sharePacket.getPid() > 0 && DensityUtil.isFeatureEnabled(DensityUtil.FEATURE_RED_PACKET)) {
                    // A from value of 0 targets a post, and any other value targets a pai entry.
                    // The target id is tid parsed as an integer, or 0 when tid is empty.
                    SendPacketEntity.RedPacketTargetType targetType = (type == 0)
                            ? SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_POST
                            : SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_PAI;
                    int targetId = StringUtils.isEmpty(tid) ? 0 : Integer.parseInt(tid);
                    ChatRedPacketEntity packet = new ChatRedPacketEntity(targetType, targetId, sharePacket.getPid(),
                            sharePacket.getStatus(), sharePacket.getText(), sharePacket.getMsg(),
                            sharePacket.getUsername(), sharePacket.getAvatar(), sharePacket.getUid());
                    new ChatRedPacketDialog().show(fragmentManager, packet);
                }
            }
        });
    }

    /**
     * 发红包：生成红包订单后打开支付页，支付成功后支付页把红包消息发到聊天
     *
     * @param type  0 普通红包，1 拼手气红包
     * @param money 总金额（元）
     */
    public static void sendRedPacket(final FragmentActivity activity, int type, int num, String money, final SendPacketEntity packet) {
        // The target type goes to the server as the enum's ordinal, so reordering
        // RedPacketTargetType changes the value that is sent.
        new ApiPresenter<BaseIntEntity>().sendRedPacket(packet.getTargetType().ordinal(), packet.getTargetId(), packet.getEid(),
                type, num, money, packet.getPacketMsg(), new ResponseCallback<BaseIntEntity>() {
                    @Override
                    public void onSuccess(BaseIntEntity response) {
                        if (activity.isFinishing()) {
                            return;
                        }
                        // A non-zero ret shows the server's text and does not open the pay page.
                        if (response.getRet() != 0) {
                            Toast.makeText(activity, response.getText(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Intent intent = new Intent(activity, PayActivity.class);
                        // The pay page receives the order data from the response and the packet
                        // itself, under the keys pay_info and red_packet_entity.
                        intent.putExtra("pay_info", response.getData());
                        intent.putExtra("red_packet_entity", packet);
                        activity.startActivity(intent);
                    }
                });
    }
}
