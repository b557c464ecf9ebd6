package com.galteno.forum.fragment.chat.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.wangjing.dbhelper.session.UserSession;
import com.wangjing.utilslibrary.SpUtils;
import com.galteno.forum.MyApplication;
import com.galteno.forum.R;
import com.galteno.forum.activity.Chat.ChatActivity;
import com.galteno.forum.activity.Chat.ChatFriendActivity;
import com.galteno.forum.activity.Chat.GroupInformActivity;
import com.galteno.forum.activity.Chat.MessageAtActivity;
import com.galteno.forum.activity.Chat.MessageCommentActivity;
import com.galteno.forum.activity.Chat.MessageLikeActivity;
import com.galteno.forum.activity.Chat.RadarActivity;
import com.galteno.forum.activity.Chat.UnfollowMessageActivity;
import com.galteno.forum.activity.Forum.HomeHotActivity;
import com.galteno.forum.event.chat.UnfollowRefreshEvent;
import com.galteno.forum.easemob.ChatRoomManager;
import com.galteno.forum.easemob.mention.ConversationManager;
import com.galteno.forum.easemob.utils.ChatMessageUtils;
import com.galteno.forum.util.AdRouter;
import com.galteno.forum.util.AppSettingManager;
import com.galteno.forum.util.DateUtils;
import com.galteno.forum.util.DensityUtil;
import com.galteno.forum.util.ImageUtils;
import com.galteno.forum.util.StringUtils;
import com.galteno.forum.wedgit.dialog.NearbyHintDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ConversationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private static final String TAG = "a";

    private Context context;
    private List<EMConversation> conversations;
    private LayoutInflater inflater;
    private NearbyHintDialog nearbyHintDialog;

    private static boolean unfollowShown=false;
    public static boolean isUnfollowShown() {
        return unfollowShown;
    }
    private static boolean unfollowBadgeShown=false;

    public static boolean isUnfollowBadgeShown() {
        return unfollowBadgeShown;
    }

    private static int headerCount = 0;

    public ConversationAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        conversations = new ArrayList<>();
        nearbyHintDialog = new NearbyHintDialog(context);
    }

    private static String unfollowHint;

    @Override
    public int getItemCount() {
        if (isUnfollowShown()){
            headerCount=1;
        }
        return conversations.size()+headerCount;
    }

    public void setConversations(List<EMConversation> conversations) {
        if (conversations != null) {
            this.conversations.clear();
            this.conversations.addAll(conversations);
            notifyDataSetChanged();
        }
    }

    public void clear() {
        conversations.clear();
        notifyDataSetChanged();
    }

    public List<EMConversation> getConversations() {
        return conversations;
    }

    @Override
    public int getItemViewType(int position) {
        if (position != 0){
            return 2;
        }else {
            if (isUnfollowShown()){
                return 1;
            }else {
                return 2;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType != 1) {
            view = inflater.inflate(R.layout.item_chatallhistoryfragment, parent, false);
            return new ConversationViewHolder(view);
        } else {
            view = inflater.inflate(R.layout.item_chatallhistoryfragment_unfollow, parent, false);
            return new UnfollowViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof NearbyViewHolder){
            try {
                final NearbyViewHolder nearbyViewHolder = (NearbyViewHolder) holder;
                ImageUtils.loadImage(nearbyViewHolder.avatarView, Uri.parse("res://"+context.getPackageName()+"/2131558848"));
                nearbyViewHolder.hintText.setText("点击查看附近的人哦……");
                nearbyViewHolder.nameText.setText("附近的人");
                nearbyViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (SpUtils.getInstance().getBoolean("nearby_hint_location", false)) {
                            nearbyHintDialog.show();
                        } else {
                            Intent intentRadar = new Intent(context, RadarActivity.class);
                            context.startActivity(intentRadar);
                        }
                    }
                });
            }catch (Exception e){
                e.printStackTrace();
            }

        }else if (holder instanceof UnfollowViewHolder) {
            try {
                //未关注人的消息
                UnfollowViewHolder unfollowViewHolder = (UnfollowViewHolder) holder;
                if (position == 0) {
                    unfollowViewHolder.divider.setVisibility(View.GONE);
                } else {
                    unfollowViewHolder.divider.setVisibility(View.VISIBLE);
                }
                ImageUtils.loadImage(unfollowViewHolder.avatarView, Uri.parse("res://" + context.getPackageName() + "/2131558855"));
                unfollowViewHolder.nameText.setText("未关注人消息");
                if (unfollowHint != null) {
                    unfollowViewHolder.messageText.setText(unfollowHint);
                } else {
                    unfollowViewHolder.messageText.setText("");
                }

                if (isUnfollowBadgeShown()) {
                    unfollowViewHolder.badgeView.setVisibility(View.VISIBLE);
                } else {
                    unfollowViewHolder.badgeView.setVisibility(View.GONE);
                }
                unfollowViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, UnfollowMessageActivity.class);
                        context.startActivity(intent);
                    }
                });

            }catch (Exception e){
                e.printStackTrace();
            }


        }else {//会话列表
            ConversationViewHolder conversationHolder = (ConversationViewHolder) holder;
            if (position == 0) {
                conversationHolder.divider.setVisibility(View.GONE);
            } else {
                conversationHolder.divider.setVisibility(View.VISIBLE);
            }
            if (UserSession.getInstance().isLogin()) {
                final EMConversation conversation = conversations.get(position-headerCount);
                if (conversation.getUnreadMsgCount() > 0) {
                    if (conversation.getLastMessage().getUserName().equals("notice")) {//通知
                        conversationHolder.unreadCountText.setText("");
                        conversationHolder.unreadCountText.setVisibility(View.GONE);
                        conversationHolder.ignoredIcon.setVisibility(View.GONE);

                    } else if (conversation.isGroup() && conversation.getUnreadMsgCount() > 0 && ChatRoomManager.getInstance()
                            .isNoPushGroup(conversation.getLastMessage().getTo())) {
                        conversationHolder.unreadCountText.setText("");
                        conversationHolder.unreadCountText.setVisibility(View.GONE);
                        conversationHolder.ignoredIcon.setVisibility(View.VISIBLE);
                    } else {
                        conversationHolder.ignoredIcon.setVisibility(View.GONE);
                        conversationHolder.unreadCountText.setVisibility(View.VISIBLE);
                        conversationHolder.unreadCountText.setText(String.valueOf(conversation.getUnreadMsgCount()));
                    }

                } else {
                    conversationHolder.unreadCountText.setVisibility(View.INVISIBLE);
                    conversationHolder.ignoredIcon.setVisibility(View.GONE);
                }

                if (conversation.getAllMsgCount() != 0) {

                    // 最后一条消息的内容作为item的message内容
                    final EMMessage lastMessage = conversation.getLastMessage();
                    final String fromUid = lastMessage.getFrom();
                    if (conversation.isGroup() && conversation.getUnreadMsgCount() > 1 && ChatRoomManager.getInstance().isNoPushGroup(conversation.getLastMessage().getTo())) {
                        conversationHolder.messageText.setText("[" + conversation.getUnreadMsgCount() + "条]" + " " +
                                ChatMessageUtils.getMessageDigest(lastMessage, context));
                    } else {
                        conversationHolder.messageText.setText(ChatMessageUtils.getMessageDigest(lastMessage, context));
                    }

                    conversationHolder.timeText.setText(DateUtils.formatChatTime(new Date(lastMessage.getMsgTime())));
                    if (lastMessage.direct() == EMMessage.Direct.SEND && lastMessage.status() == EMMessage.Status.FAIL) {
                        conversationHolder.failedIcon.setVisibility(View.VISIBLE);
                    } else {
                        conversationHolder.failedIcon.setVisibility(View.GONE);
                    }

                    boolean avatarDisplay = false;
                    if (AppSettingManager.getInstance().loadSettings() != null) {
                        avatarDisplay = fromUid.equals(AppSettingManager.getInstance().loadSettings().getAdmin_uid() + "");
                    }
                    avatarDisplay = avatarDisplay ? avatarDisplay : (fromUid.equals(UserSession.getInstance().getUid() + "")
                            ? lastMessage.getBooleanAttribute("is_service_send", false)
                            : lastMessage.getBooleanAttribute("is_service", false));



                    boolean conversationExt=false;

                    if (!StringUtils.isEmpty(conversation.getExtField())) {
                        JSONObject rsObject = JSONObject.parseObject(conversation.getExtField());
                        conversationExt=rsObject.getBoolean("is_service");
                    }

                    if (conversationExt || avatarDisplay) {
                        conversationHolder.nameText.setTextColor(Color.parseColor("#507DAF"));

                        if (!conversationExt) {
                            JSONObject rsObject = new JSONObject();
                            rsObject.put("is_service", true);
                            conversation.setExtField(rsObject.toJSONString());
                        }
                    } else {
                        conversationHolder.nameText.setTextColor(Color.BLACK);
                    }


                    try {
                        //默认关闭通知
                        conversationHolder.muteIcon.setVisibility(View.GONE);

                        if (lastMessage.getChatType() == EMMessage.ChatType.GroupChat) {
                            try {

                                String conversationId = conversation.conversationId();
                                EMGroup emGroup = EMClient.getInstance().groupManager().getGroup(conversationId);
                                if (emGroup != null) {
                                    conversationHolder.nameText.setText(emGroup.getGroupName() + "");
                                } else {
                                    if (!TextUtils.isEmpty(lastMessage.getStringAttribute("groupname", ""))) {
                                        conversationHolder.nameText.setText(lastMessage.getStringAttribute("groupname", "") + "");
                                    } else {
                                        conversationHolder.nameText.setText("群组");
                                    }
                                }

                                ImageUtils.loadImage(conversationHolder.avatarView, Uri.parse(lastMessage.getStringAttribute("groupimage", "") + ""));

                                if (conversation.getUnreadMsgCount() > 0) {
                                    if (ConversationManager.getInstance().isAtMe(conversation.conversationId())) {
                                        conversationHolder.atMeText.setText("[有人@我]");
                                    } else {
                                        conversationHolder.atMeText.setText("");
                                    }

                                }

                                if (ChatRoomManager.getInstance().isNoPushGroup(conversationId)) conversationHolder.muteIcon.setVisibility(View.VISIBLE);
                                else conversationHolder.muteIcon.setVisibility(View.GONE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            //fromUid表示单聊或系统消息
                            if (fromUid.equals(UserSession.getInstance().getUid() + "")) {
                                try {
                                    //fromUid是当前用户
                                    conversationHolder.nameText.setText(lastMessage.getStringAttribute("to", "") + "");
                                    ImageUtils.loadImage(conversationHolder.avatarView, Uri.parse(lastMessage.getStringAttribute("theadimg", "") + ""));
                                    conversationHolder.atMeText.setText("");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                try {
                                    //fromUid不是当前用户
                                    conversationHolder.nameText.setText(lastMessage.getStringAttribute("from", "") + "");
                                    conversationHolder.atMeText.setText("");
                                    if (fromUid.equals("system")) {
                                        ImageUtils.loadImage(conversationHolder.avatarView, Uri.parse("res://" + context.getPackageName() + "/2131558676"));
                                    } else if (fromUid.equals("notice")) {
                                        ImageUtils.loadImage(conversationHolder.avatarView, Uri.parse("res://" + context.getPackageName() + "/2131558677"));
                                    } else if (fromUid.equals("nearby")) {
                                        ImageUtils.loadImage(conversationHolder.avatarView, Uri.parse("res://" + context.getPackageName() + "/2131558848"));

                                    } else if (fromUid.equals("like")) {
                                        ImageUtils.loadImage(conversationHolder.avatarView, Uri.parse("res://" + context.getPackageName() + "/2131558857"));

                                    } else if (fromUid.equals("comment")) {
                                        ImageUtils.loadImage(conversationHolder.avatarView, Uri.parse("res://" + context.getPackageName() + "/2131558841"));
                                    } else if (fromUid.equals("qianfan_daily_topic")) {
                                        ImageUtils.loadImage(conversationHolder.avatarView, Uri.parse("res://" + context.getPackageName() + "/2131558854"));

                                    } else if (fromUid.equals("qianfan_make_friend")) {
                                        ImageUtils.loadImage(conversationHolder.avatarView, Uri.parse("res://" + context.getPackageName() + "/2131559031"));

                                    } else if (fromUid.equals("qianfan_wallet_notice")) {
                                        ImageUtils.loadImage(conversationHolder.avatarView, Uri.parse("res://" + context.getPackageName() + "/2131558856"));

                                    } else if (fromUid.equals("qianfan_at")) {
                                        ImageUtils.loadImage(conversationHolder.avatarView, Uri.parse("res://" + context.getPackageName() + "/2131558837"));
                                    } else if (fromUid.equals("qianfan_group_notice")) {
                                        ImageUtils.loadImage(conversationHolder.avatarView, Uri.parse("res://" + context.getPackageName() + "/2131558849"));
                                    } else {

                                        ImageUtils.loadImage(conversationHolder.avatarView, Uri.parse(lastMessage.getStringAttribute("fheadimg", "") + ""));
                                    }


                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        if (lastMessage.direct() == EMMessage.Direct.SEND && lastMessage.status() == EMMessage.Status.FAIL) {
                            conversationHolder.failedIcon.setVisibility(View.VISIBLE);
                        } else {
                            conversationHolder.failedIcon.setVisibility(View.GONE);
                        }
                        conversationHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String username = conversation.getLastMessage().getUserName();
                                if (username.equals("system")) {
                                    // 进入系统消息界面
                                    DensityUtil.openSystemMessage(context);
                                    conversation.markAllMessagesAsRead();

                                } else if (username.equals("qianfan_daily_topic")) {
                                    Intent intentTopic = new Intent(context, HomeHotActivity.class);
                                    context.startActivity(intentTopic);
                                    conversation.markAllMessagesAsRead();
                                    // 进入每日话题界面
                                } else if (username.equals("qianfan_wallet_notice")) {
                                    Bundle noticeBundle = new Bundle();
                                    noticeBundle.putBoolean("show_clear_wallet_notice", true);
                                    AdRouter.openDirect(context, AppSettingManager.getInstance().getWalletNoticeUrl(),
                                            noticeBundle);
                                    conversation.markAllMessagesAsRead();

                                } else if (username.equals("qianfan_at")) {
                                    Intent intentMessageAt = new Intent(context, MessageAtActivity.class);
                                    context.startActivity(intentMessageAt);
                                    conversation.markAllMessagesAsRead();
                                    // 进入 有人@我 消息界面
                                } else if (username.equals("comment")) {
                                    Intent intentMessageComment = new Intent(context, MessageCommentActivity.class);
                                    context.startActivity(intentMessageComment);
                                    conversation.markAllMessagesAsRead();

                                } else if (username.equals("like")) {
                                    Intent intentMessageLike = new Intent(context, MessageLikeActivity.class);
                                    context.startActivity(intentMessageLike);
                                    conversation.markAllMessagesAsRead();
                                } else if (username.equals("nearby")) {
                                    Intent intentRadar = new Intent(context, RadarActivity.class);
                                    context.startActivity(intentRadar);
                                    conversation.markAllMessagesAsRead();
                                } else if (username.equals("unfollowMessage")) {
                                    conversation.markAllMessagesAsRead();
                                    Intent intent = new Intent(context, UnfollowMessageActivity.class);
                                    context.startActivity(intent);
                                } else if (username.equals("qianfan_make_friend")) {
                                    conversation.markAllMessagesAsRead();
                                    Intent intent = new Intent(context, ChatFriendActivity.class);
                                    context.startActivity(intent);
                                } else if (fromUid.equals("qianfan_group_notice")) {
                                    conversation.markAllMessagesAsRead();
                                    Intent intentGroupNotice = new Intent(context, GroupInformActivity.class);
                                    context.startActivity(intentGroupNotice);

                                } else if (username.equals(UserSession.getInstance().getUid() + "") && !username.equals(R.string.hxadmin_uid)) {
                                    conversation.markAllMessagesAsRead();
                                    notifyItemChanged(position);
                                    MyApplication.getBus().post(new UnfollowRefreshEvent());
                                    Toast.makeText(context, "不能和自己聊天哦", Toast.LENGTH_SHORT).show();
                                } else {
                                    // 进入聊天页面
                                    try {
                                        if (lastMessage.getChatType() == EMMessage.ChatType.ChatRoom) {
                                            return;
                                        }
                                        Intent intent;
                                        String toUid = "";
                                        String toNickName = "";
                                        String toHeadImage = "";
                                        int chatType = lastMessage.getChatType() == EMMessage.ChatType.GroupChat ? 2 : 1;
                                        intent = new Intent(context, com.galteno.forum.activity.Chat.ChatActivity.class);
                                        boolean isChatTypeChat = lastMessage.getChatType() == EMMessage.ChatType.Chat;
                                        if (isChatTypeChat) {
                                            if (fromUid.equals(UserSession.getInstance().getUid() + "")) {
                                                toUid = username;
                                                toNickName = lastMessage.getStringAttribute("to", "") + "";
                                                toHeadImage = lastMessage.getStringAttribute("theadimg", "") + "";
                                            } else {
                                                toUid = fromUid;
                                                toNickName = lastMessage.getStringAttribute("from", toUid + "");
                                                toHeadImage = lastMessage.getStringAttribute("fheadimg", "");
                                            }
                                            intent.putExtra("chatType", chatType);
                                            intent.putExtra("uid", toUid);
                                            intent.putExtra("nickname", toNickName);
                                            intent.putExtra("headimagename", toHeadImage);
                                        } else {
                                            String conversationId = conversation.conversationId();
                                            EMGroup emGroup = EMClient.getInstance().groupManager().getGroup(conversationId);
                                            String groupName = "群组";
                                            if (emGroup != null) {
                                                groupName = emGroup.getGroupName();
                                            } else {
                                                if (!TextUtils.isEmpty(lastMessage.getStringAttribute("groupname", "")))
                                                    groupName = lastMessage.getStringAttribute("groupname", "");
                                            }
                                            intent.putExtra("chatType", chatType);
                                            intent.putExtra("uid", lastMessage.getTo());
                                            intent.putExtra("nickname", groupName + "");
                                            intent.putExtra("headimagename", lastMessage.getStringAttribute("groupimage", "") + "");
                                        }
                                        if (lastMessage.getChatType() != EMMessage.ChatType.Chat) {
                                            ConversationManager.getInstance().clearAtMe(conversation.conversationId());
                                        }
                                        context.startActivity(intent);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                            }
                        });

                        conversationHolder.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View view) {
                                String username = conversation.getLastMessage().getUserName();
                                if (username.equals("comment")
                                        || username.equals("like")
                                        || username.equals("qianfan_gold_pocket")
                                        || username.equals("qianfan_daily_topic")
                                        || username.equals("qianfan_wallet_notice")
                                        || username.equals("qianfan_at")
                                        || username.equals("qianfan_make_friend")) {
                                    return false;
                                }
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                if (!conversation.isGroup()) {
                                    builder.setTitle("提示").setMessage("是否删除？")
                                            .setPositiveButton("好", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    try {
                                                        EMClient.getInstance().chatManager().deleteConversation(username, false);
                                                        conversations.remove(position);
                                                        notifyDataSetChanged();
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }


                                                }
                                            })
                                            .setNegativeButton("取消", null);
                                } else {
                                    builder.setTitle("提示").setMessage("删除后，将清空该群聊的消息记录")
                                            .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    try {
                                                        EMClient.getInstance().chatManager().deleteConversation(conversation.conversationId(), true);
                                                        conversations.remove(position);
                                                        notifyDataSetChanged();
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }).setNegativeButton("取消", null);
                                }
                                builder.setCancelable(false);
                                builder.create();
                                builder.show();
                                return true;
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    static class ConversationViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemLayout;//list点击控件
        SimpleDraweeView avatarView;//头像
        TextView unreadCountText;//未读消息个数
        TextView nameText;//昵称
        TextView timeText;//上次发消息时间
        ImageView failedIcon;//消息状态失败的显示
        TextView messageText;//最后一条消息
        TextView atMeText;//@我最后一条消息
        ImageView muteIcon;//开启免打扰
        ImageView ignoredIcon;//已忽略未读消息
        View divider;
        public ConversationViewHolder(View itemView) {
            super(itemView);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.rel_item);
            divider = itemView.findViewById(R.id.divier);
            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_head);
            unreadCountText = (TextView) itemView.findViewById(R.id.unread_msg_number);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            failedIcon = (ImageView) itemView.findViewById(R.id.msg_state);
            messageText = (TextView) itemView.findViewById(R.id.tv_message);
            atMeText = (TextView) itemView.findViewById(R.id.tv_message_at);
            muteIcon = (ImageView) itemView.findViewById(R.id.iv_horn);
            ignoredIcon = (ImageView) itemView.findViewById(R.id.iv_ignore);
        }
    }

    static  class UnfollowViewHolder extends RecyclerView.ViewHolder {
        View divider;
        RelativeLayout itemLayout;
        SimpleDraweeView avatarView;
        TextView unreadCountText;//未读消息个数
        TextView nameText;//昵称
        TextView timeText;//上次发消息时间
        ImageView stateIcon;//消息状态
        TextView messageText;//最后一条消息
        ImageView badgeView;

        public UnfollowViewHolder(View itemView) {
            super(itemView);
            divider = itemView.findViewById(R.id.divier);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.rel_item);
            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_head);
            unreadCountText = (TextView) itemView.findViewById(R.id.unread_msg_number);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            stateIcon = (ImageView) itemView.findViewById(R.id.msg_state);
            messageText = (TextView) itemView.findViewById(R.id.tv_message);
            badgeView = (ImageView) itemView.findViewById(R.id.imv_point);
        }
    }

    static class NearbyViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemLayout;//list点击控件
        SimpleDraweeView avatarView;//头像
        TextView nameText;//昵称
        TextView hintText;//最后一条消息提示

        protected NearbyViewHolder() {
            super(null);
        }
    }
}
