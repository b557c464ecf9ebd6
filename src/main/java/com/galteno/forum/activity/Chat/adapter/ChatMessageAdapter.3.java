package com.galteno.forum.activity.Chat.adapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMLocationMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.hyphenate.util.LatLng;
import com.wangjing.dbhelper.session.UserSession;
import com.galteno.forum.ChatAppState;
import com.galteno.forum.R;
import com.galteno.forum.activity.Chat.ChatActivity;
import com.galteno.forum.activity.My.PersonHomeActivity;
import com.galteno.forum.util.ImageUtils;
import com.galteno.forum.util.SmileUtils;

// Binders that fill message rows for text, location and voice messages,
// together with the view holders they use.
public class ChatMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private EMConversation conversation;
    private String conversationId;

    private String peerAvatarUrl;
    private String myAvatarUrl;
    private String avatarUrl;

    /**
     * File message row.
     */
    static class FileViewHolder extends RecyclerView.ViewHolder {
        TextView timestampView, receiveName, fileNameView, fileSizeView, fileStateView;
        ProgressBar sendingProgress;
        SimpleDraweeView avatarView, gifView;
        LinearLayout fileContainer;

        public FileViewHolder(View itemView) {
            super(itemView);
            timestampView = (TextView) itemView.findViewById(R.id.timestamp);
            receiveName = (TextView) itemView.findViewById(R.id.tv_receive_name);
            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.iv_userhead);
            fileContainer = (LinearLayout) itemView.findViewById(R.id.ll_file_container);
            fileNameView = (TextView) itemView.findViewById(R.id.tv_file_name);
            fileSizeView = (TextView) itemView.findViewById(R.id.tv_file_size);
            fileStateView = (TextView) itemView.findViewById(R.id.tv_file_state);
            sendingProgress = (ProgressBar) itemView.findViewById(R.id.pb_sending);
            gifView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_gif);
        }
    }

    /**地图
     * Sent Map message type.
     */
    static class SendLocationViewHolder extends RecyclerView.ViewHolder {

        TextView timestampView;
        SimpleDraweeView avatarView;
        TextView locationView;
        ImageView statusIcon;
        TextView ackView;
        TextView deliveredView;
        ProgressBar progressBar;
        RelativeLayout locationLayout;
        public SendLocationViewHolder(View itemView) {
            super(itemView);

            timestampView = (TextView) itemView.findViewById(R.id.timestamp);
            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.iv_userhead);
            locationView = (TextView) itemView.findViewById(R.id.tv_location);
            statusIcon = (ImageView) itemView.findViewById(R.id.msg_status);
            ackView = (TextView) itemView.findViewById(R.id.tv_ack);
            deliveredView = (TextView) itemView.findViewById(R.id.tv_delivered);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pb_sending);
            locationLayout = (RelativeLayout) itemView.findViewById(R.id.rel_location);
        }

    }

    /**地图
     * Received Map message type.
     */
    static class ReceiveLocationViewHolder extends RecyclerView.ViewHolder {
        TextView receiveNameView;
        TextView timestampView;
        SimpleDraweeView avatarView;
        TextView locationView;
        RelativeLayout locationLayout;

        public ReceiveLocationViewHolder(View itemView) {
            super(itemView);

            receiveNameView = (TextView) itemView.findViewById(R.id.tv_receive_name);
            timestampView = (TextView) itemView.findViewById(R.id.timestamp);
            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.iv_userhead);
            locationView = (TextView) itemView.findViewById(R.id.tv_location);
            locationLayout = (RelativeLayout) itemView.findViewById(R.id.rel_location);
        }
    }

    /**
     * Received picture message row.
     */
    static class ReceivePictureViewHolder extends RecyclerView.ViewHolder {
        TextView timestamp;
        TextView receiveName;
        SimpleDraweeView avatar;
        SimpleDraweeView pictureView;
        ProgressBar progressBar;
        TextView percentageView;

        public ReceivePictureViewHolder(View itemView) {
            super(itemView);
            timestamp = (TextView) itemView.findViewById(R.id.timestamp);
            receiveName = (TextView) itemView.findViewById(R.id.tv_receive_name);
            avatar = (SimpleDraweeView) itemView.findViewById(R.id.iv_userhead);
            pictureView = (SimpleDraweeView) itemView.findViewById(R.id.iv_receive_Picture);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
            percentageView = (TextView) itemView.findViewById(R.id.percentage);
        }
    }

    /**
     * Incoming text.
     */
    static class ReceiveTextHolder extends RecyclerView.ViewHolder {
        TextView timestamp;
        SimpleDraweeView avatar;
        TextView contentView;

        public ReceiveTextHolder(View itemView) {
            super(itemView);
            timestamp = (TextView) itemView.findViewById(R.id.timestamp);
            avatar = (SimpleDraweeView) itemView.findViewById(R.id.iv_userhead);
            contentView = (TextView) itemView.findViewById(R.id.tv_chatcontent);
        }
    }

    static class SelfTextViewHolder extends RecyclerView.ViewHolder {

        TextView timestamp;
        SimpleDraweeView avatarView;
        TextView chatContent;

        public SelfTextViewHolder(View itemView) {
            super(itemView);

            timestamp = (TextView) itemView.findViewById(R.id.timestamp);
            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.iv_userhead);
            chatContent = (TextView) itemView.findViewById(R.id.tv_chatcontent);
        }
    }


    /**文本
     * Sent message text: the layout item for a message sent by me.
     *
     */
    static class SendTextViewHolder extends RecyclerView.ViewHolder {
        TextView timestamp;
        SimpleDraweeView avatarView;
        TextView chatContent;
        ImageView statusIcon;
        TextView ackText;
        TextView deliveredText;
        ProgressBar progressSending;


        public SendTextViewHolder(View itemView) {
            super(itemView);
            timestamp = (TextView) itemView.findViewById(R.id.timestamp);
            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.iv_userhead);
            chatContent = (TextView) itemView.findViewById(R.id.tv_chatcontent);
            statusIcon = (ImageView) itemView.findViewById(R.id.msg_status);
            ackText = (TextView) itemView.findViewById(R.id.tv_ack);
            deliveredText = (TextView) itemView.findViewById(R.id.tv_delivered);
            progressSending = (ProgressBar) itemView.findViewById(R.id.pb_sending);

        }


    }

    static class GroupNoticeHolder extends RecyclerView.ViewHolder{

        TextView timestampView, noticeView;
        public GroupNoticeHolder(View itemView) {
            super(itemView);
            timestampView  = (TextView) itemView.findViewById(R.id.timestamp);
            noticeView = (TextView) itemView.findViewById(R.id.tv_group_notice);
        }
    }

    private void bindSendText(RecyclerView.ViewHolder holder, final int position, final EMMessage message) {
        try {
            final SendTextViewHolder viewHolder = (SendTextViewHolder) holder;
            showTimestamp(viewHolder.timestamp, position, message.getMsgTime());
            ImageUtils.loadImage(viewHolder.avatarView, Uri.parse("" + myAvatarUrl));
            viewHolder.avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PersonHomeActivity.class);
                    intent.putExtra("uid", "" + UserSession.getInstance().getUid());
                    context.startActivity(intent);
                }
            });
            EMTextMessageBody body = (EMTextMessageBody) message.getBody();
            SpannableStringBuilder smiledText;
            // placeholder texts of unsupported message types are shown with an error notice
            if (body.getMessage().toString().matches(context.getResources().getString(R.string.chat_file))) {
                String replaced = body.getMessage().toString()
                        .replace(context.getResources().getString(R.string.chat_file),
                        context.getResources().getString(R.string.replace_chat_error));
                smiledText = SmileUtils.getSmiledText(context, replaced);
            } else if (body.getMessage().toString().matches(context.getResources().getString(R.string.chat_map))) {
                String replaced = body.getMessage().toString()
                        .replace(context.getResources().getString(R.string.chat_map),
                        context.getResources().getString(R.string.replace_chat_error));
                smiledText = SmileUtils.getSmiledText(context, replaced);
            } else if (body.getMessage().toString().matches(context.getResources().getString(R.string.chat_picture))) {
                String replaced = body.getMessage().toString()
                        .replace(context.getResources().getString(R.string.chat_picture),
                        context.getResources().getString(R.string.replace_chat_error));
                smiledText = SmileUtils.getSmiledText(context, replaced);
            } else if (body.getMessage().toString().matches(context.getResources().getString(R.string.chat_voice))) {
                String replaced = body.getMessage().toString()
                        .replace(context.getResources().getString(R.string.chat_voice),
                        context.getResources().getString(R.string.replace_chat_error));
                smiledText = SmileUtils.getSmiledText(context, replaced);
            } else if (body.getMessage().toString().matches(context.getResources().getString(R.string.chat_video))) {
                String replaced = body.getMessage().toString()
                        .replace(context.getResources().getString(R.string.chat_video),
                        context.getResources().getString(R.string.replace_chat_error));
                smiledText = SmileUtils.getSmiledText(context, replaced);
            } else {
                smiledText = SmileUtils.getSmiledText(context, body.getMessage(), viewHolder.chatContent, R.color.color_b0edff);
            }
            viewHolder.chatContent.setText(smiledText, TextView.BufferType.SPANNABLE);
            viewHolder.chatContent.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showMessageMenu(viewHolder.chatContent, conversation, message.getMsgId(), null, 1, position);
                    return true;
                }
            });
            updateAckVisibility(viewHolder.ackText, viewHolder.deliveredText, message);
            if (message.direct() == EMMessage.Direct.SEND) {
                switch (message.status()) {
                    case SUCCESS:
                        viewHolder.progressSending.setVisibility(View.GONE);
                        viewHolder.statusIcon.setVisibility(View.GONE);
                        break;
                    case FAIL:
                        viewHolder.progressSending.setVisibility(View.GONE);
                        viewHolder.statusIcon.setVisibility(View.VISIBLE);
                        viewHolder.statusIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showResendDialog(message, position);
                            }
                        });
                        break;
                    default:
                        viewHolder.progressSending.setVisibility(View.VISIBLE);
                        viewHolder.statusIcon.setVisibility(View.GONE);
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindSelfText(RecyclerView.ViewHolder holder, final int position, final EMMessage message) {
        final SelfTextViewHolder viewHolder = (SelfTextViewHolder) holder;
        showTimestamp(viewHolder.timestamp, position, message.getMsgTime());
        setAvatar(message, viewHolder.avatarView);
        EMTextMessageBody body = (EMTextMessageBody) message.getBody();
        viewHolder.chatContent.setText("" + body.getMessage());
        viewHolder.chatContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showMessageMenu(viewHolder.chatContent, conversation, message.getMsgId(), null, 2, position);
                return true;
            }
        });
    }

    private void bindSentChatStatus(RecyclerView.ViewHolder holder, final int position, final EMMessage message) {
        final SentChatStatusHolder viewHolder = (SentChatStatusHolder) holder;
        showTimestamp(viewHolder.timestamp, position, message.getMsgTime());
        ImageUtils.loadImage(viewHolder.avatar, Uri.parse("" + myAvatarUrl));
        viewHolder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PersonHomeActivity.class);
                intent.putExtra("uid", "" + UserSession.getInstance().getUid());
                context.startActivity(intent);
            }
        });
        EMTextMessageBody body = (EMTextMessageBody) message.getBody();
        viewHolder.chatContent.setText("" + body.getMessage());
        viewHolder.chatContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showMessageMenu(viewHolder.chatContent, conversation, message.getMsgId(), null, 2, position);
                return true;
            }
        });
    }

    private void bindReceiveText(RecyclerView.ViewHolder holder, final int position, final EMMessage message) {
        final ReceiveTextHolder viewHolder = (ReceiveTextHolder) holder;
        showTimestamp(viewHolder.timestamp, position, message.getMsgTime());
        setAvatar(message, viewHolder.avatar);
        viewHolder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PersonHomeActivity.class);
                intent.putExtra("uid", "" + conversationId);
                context.startActivity(intent);
            }
        });
        EMTextMessageBody body = (EMTextMessageBody) message.getBody();
        viewHolder.contentView.setText("" + body.getMessage());
        viewHolder.contentView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showMessageMenu(viewHolder.contentView, conversation, message.getMsgId(), null, 2, position);
                return true;
            }
        });
    }

    private void bindSentChat(RecyclerView.ViewHolder holder, final int position, final EMMessage message) {
        final SentChatHolder viewHolder = (SentChatHolder) holder;
        showTimestamp(viewHolder.timestamp, position, message.getMsgTime());
        ImageUtils.loadImage(viewHolder.avatar, Uri.parse("" + myAvatarUrl));
        viewHolder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PersonHomeActivity.class);
                intent.putExtra("uid", "" + UserSession.getInstance().getUid());
                context.startActivity(intent);
            }
        });
        EMTextMessageBody body = (EMTextMessageBody) message.getBody();
        viewHolder.chatContent.setText("" + body.getMessage());
        viewHolder.chatContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showMessageMenu(viewHolder.chatContent, conversation, message.getMsgId(), null, 2, position);
                return true;
            }
        });
    }

    private void bindReceiveLocation(RecyclerView.ViewHolder holder, final int position, final EMMessage message) {
        final ReceiveLocationViewHolder receiveLocationViewHolder = (ReceiveLocationViewHolder) holder;
        showTimestamp(receiveLocationViewHolder.timestampView, position, message.getMsgTime());
        setAvatar(message, receiveLocationViewHolder.avatarView);
        setNickname(message, receiveLocationViewHolder.receiveNameView);
        EMLocationMessageBody locationBody = (EMLocationMessageBody) message.getBody();
        receiveLocationViewHolder.locationView.setText(locationBody.getAddress());
        LatLng loc = new LatLng(locationBody.getLatitude(), locationBody.getLongitude());
        receiveLocationViewHolder.locationLayout.setOnClickListener(new LocationClickListener(loc, locationBody.getAddress()));
        receiveLocationViewHolder.locationLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showMessageMenu(receiveLocationViewHolder.locationView, conversation, message.getMsgId(), null, 2, position);
                return true;
            }
        });
    }

    private void bindSendLocation(RecyclerView.ViewHolder holder, final int position, final EMMessage message) {

        final SendLocationViewHolder viewHolder = (SendLocationViewHolder) holder;

        updateAckVisibility(viewHolder.ackView, viewHolder.deliveredView, message);

        showTimestamp(viewHolder.timestampView, position, message.getMsgTime());
        ImageUtils.loadImage(viewHolder.avatarView, Uri.parse("" + myAvatarUrl));
        viewHolder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PersonHomeActivity.class);
                intent.putExtra("uid", "" + UserSession.getInstance().getUid());
                context.startActivity(intent);
            }
        });
        EMLocationMessageBody locationBody = (EMLocationMessageBody) message.getBody();
        viewHolder.locationView.setText(locationBody.getAddress());
        LatLng loc = new LatLng(locationBody.getLatitude(), locationBody.getLongitude());
        viewHolder.locationLayout.setOnClickListener(new LocationClickListener(loc, locationBody.getAddress()));
        viewHolder.locationLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showMessageMenu(viewHolder.locationView, conversation, message.getMsgId(), null, 2, position);
                return true;
            }
        });
        switch (message.status()) {
            case SUCCESS:
                viewHolder.progressBar.setVisibility(View.GONE);
                viewHolder.statusIcon.setVisibility(View.GONE);
                break;
            case FAIL:
                viewHolder.progressBar.setVisibility(View.GONE);
                viewHolder.statusIcon.setVisibility(View.VISIBLE);
                viewHolder.statusIcon.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        showResendDialog(message, position);
                    }
                });
                break;
            default:
                viewHolder.statusIcon.setVisibility(View.GONE);
                viewHolder.progressBar.setVisibility(View.VISIBLE);
                break;
        }

    }

    private void bindReceiveVoice(RecyclerView.ViewHolder holder, final int position, final EMMessage message) {

        final ReceivedVoiceHolder viewHolder = (ReceivedVoiceHolder) holder;

        showTimestamp(viewHolder.timestamp, position, message.getMsgTime());
        setAvatar(message, viewHolder.avatar);
        setNickname(message, viewHolder.receiveName);

        EMVoiceMessageBody voiceBody = (EMVoiceMessageBody) message.getBody();
        int len = voiceBody.getLength();
        if (len > 0) {
            viewHolder.lengthText.setText(voiceBody.getLength() + "\"");
            viewHolder.lengthText.setVisibility(View.VISIBLE);
            setVoiceBubbleWidth(len, viewHolder.voiceLayout);

        } else {
            viewHolder.lengthText.setVisibility(View.INVISIBLE);
        }

        viewHolder.voiceLayout.setOnClickListener(new VoicePlayClickListener(message, viewHolder.voiceIcon, viewHolder.unreadIcon, this,
                activity, conversationId));

        viewHolder.voiceLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                showMessageMenu(viewHolder.voiceLayout, conversation, message.getMsgId(), null, 2, position);
                return true;
            }
        });
        if (((ChatActivity) activity).playMsgId != null
                && ((ChatActivity) activity).playMsgId.equals(message.getMsgId())
                && ChatAppState.getInstance().isPlaying) {
            viewHolder.voiceIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.voice_from_icon));
            AnimationDrawable voiceAnimation = (AnimationDrawable) viewHolder.voiceIcon.getDrawable();
            voiceAnimation.start();
        } else {
            viewHolder.voiceIcon.setImageResource(R.mipmap.icon_voice_chatfrom_playing_03);
        }

        if(message.isListened()) {
            // hide the unread icon
            viewHolder.unreadIcon.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.unreadIcon.setVisibility(View.VISIBLE);
        }


        // fetch the voice file when it has not been downloaded yet
        switch (voiceBody.downloadStatus()) {
            case PENDING:
            case FAILED:
                viewHolder.sendingProgress.setVisibility(View.GONE);
                downloadAttachment2(message, position);
                break;
            case DOWNLOADING:
                viewHolder.sendingProgress.setVisibility(View.VISIBLE);
                break;
            case SUCCESSED:
                viewHolder.sendingProgress.setVisibility(View.GONE);
                break;
            default:
                break;
        }


    }

    private void bindSendVoice(RecyclerView.ViewHolder holder, final int position, final EMMessage message) {

        final SentVoiceHolder viewHolder = (SentVoiceHolder) holder;

        updateAckVisibility(viewHolder.ackText, viewHolder.deliveredText, message);

        showTimestamp(viewHolder.timestamp, position, message.getMsgTime());
        ImageUtils.loadImage(viewHolder.avatar, Uri.parse("" + myAvatarUrl));
        viewHolder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PersonHomeActivity.class);
                intent.putExtra("uid", "" + UserSession.getInstance().getUid());
                context.startActivity(intent);
            }
        });
        final EMVoiceMessageBody voiceBody = (EMVoiceMessageBody) message.getBody();
        int len = voiceBody.getLength();
        if (len > 0) {
            viewHolder.lengthText.setText(voiceBody.getLength() + "\"");
            viewHolder.lengthText.setVisibility(View.VISIBLE);
        } else {
            viewHolder.lengthText.setVisibility(View.INVISIBLE);
        }
        setVoiceBubbleWidth(len, viewHolder.voiceLayout);

        viewHolder.voiceLayout.setOnClickListener(new VoicePlayClickListener(message, viewHolder.voiceIcon, viewHolder.statusIcon, this,
                activity, conversationId));


        viewHolder.voiceLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                showMessageMenu(viewHolder.voiceLayout, conversation, message.getMsgId(), null, 2, position);
                return true;
            }
        });
        if (((ChatActivity) activity).playMsgId != null
                && ((ChatActivity) activity).playMsgId.equals(message.getMsgId())
                && ChatAppState.getInstance().isPlaying) {
            viewHolder.voiceIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.voice_to_icon));
            AnimationDrawable voiceAnimation = (AnimationDrawable) viewHolder.voiceIcon.getDrawable();
            voiceAnimation.start();
        } else {
            viewHolder.voiceIcon.setImageResource(R.mipmap.icon_voice_chatto_playing_03);
        }

        switch (message.status()) {
            case SUCCESS:
                viewHolder.sendingProgress.setVisibility(View.GONE);
                viewHolder.statusIcon.setVisibility(View.GONE);
                break;
            case FAIL:
                viewHolder.sendingProgress.setVisibility(View.GONE);
                viewHolder.statusIcon.setVisibility(View.VISIBLE);
                viewHolder.statusIcon.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        showResendDialog(message, position);
                    }
                });
                break;
            default:
                viewHolder.statusIcon.setVisibility(View.GONE);
                viewHolder.sendingProgress.setVisibility(View.VISIBLE);
                break;
        }

    }

}
