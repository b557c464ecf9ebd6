package com.galteno.forum.activity.Chat.adapter;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.exceptions.HyphenateException;
import com.wangjing.dbhelper.session.UserSession;
import com.wangjing.imageloader.ImageLoader;
import com.galteno.forum.R;
import com.galteno.forum.activity.My.PersonHomeActivity;
import com.galteno.forum.util.DensityUtil;
import com.galteno.forum.util.ImageUtils;
import com.galteno.forum.wedgit.CustomDialog;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private EMConversation conversation;
    private String peerAvatarUrl;
    private String targetAvatar;
    private String targetNickname;
    private EMMessage[] messages = null;
    private ClipboardManager clipboardManager;
    private CustomDialog actionPopup;

    private void bindRedPacketReceive(RecyclerView.ViewHolder holder, int position, final EMMessage message) {
        try {
            final ReceiveRedPacketViewHolder viewHolder = (ReceiveRedPacketViewHolder) holder;
            showTimestamp(viewHolder.timestamp, position, message.getMsgTime());
            bindAvatar(message, viewHolder.userHead);
            showSenderName(message, viewHolder.receiveName);

            String content = "";
            int status = 0;
            try {
                if (message.ext().containsKey("red_packet")) {
                    JSONObject object = message.getJSONObjectAttribute("red_packet");
                    if (object.has("red_packet_msg")) {
                        content = object.getString("red_packet_msg");
                    }
                    if (object.has("red_packet_status")) {
                        status = object.getInt("red_packet_status");
                    }
                }
            } catch (HyphenateException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            viewHolder.message.setText(content);
            // 2: received, 3: all claimed, 4: expired, otherwise still open
            switch (status) {
                case 2:
                    viewHolder.status.setText("已领取");
                    viewHolder.bgContainer.setBackgroundColor(context.getResources().getColor(R.color.color_cf3a3f_40));
                    break;
                case 3:
                    viewHolder.status.setText("红包已领完");
                    viewHolder.bgContainer.setBackgroundColor(context.getResources().getColor(R.color.color_cf3a3f_40));
                    break;
                case 4:
                    viewHolder.status.setText("红包已失效");
                    viewHolder.bgContainer.setBackgroundColor(context.getResources().getColor(R.color.color_cf3a3f_40));
                    break;
                default:
                    viewHolder.status.setText("查看红包");
                    viewHolder.bgContainer.setBackgroundColor(context.getResources().getColor(R.color.color_cf3a3f));
                    break;
            }
            viewHolder.packetLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleRedPacket(message);
                }
            });
            viewHolder.packetLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showMessageMenu(viewHolder.packetLayout, conversation, message.getMsgId(), null, 5, position);
                    return true;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindRedPacketSend(RecyclerView.ViewHolder holder, int position, final EMMessage message) {
        try {
            final RedPacketSendViewHolder viewHolder = (RedPacketSendViewHolder) holder;
            showTimestamp(viewHolder.timestamp, position, message.getMsgTime());
            ImageUtils.setImageUri(viewHolder.userHead, Uri.parse(peerAvatarUrl + ""));
            String content = "";
            int status = 0;
            try {
                if (message.ext().containsKey("red_packet")) {
                    JSONObject object = message.getJSONObjectAttribute("red_packet");
                    if (object.has("red_packet_msg")) {
                        content = object.getString("red_packet_msg");
                    }
                    if (object.has("red_packet_status")) {
                        status = object.getInt("red_packet_status");
                    }

                }
            } catch (HyphenateException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            viewHolder.message.setText(content);
            switch (status) {
                case 2:
                    viewHolder.status.setText("已领取");
                    viewHolder.packetBg.setBackgroundColor(context.getResources().getColor(R.color.color_cf3a3f_40));
                    break;
                case 3:
                    viewHolder.status.setText("红包已领完");
                    viewHolder.packetBg.setBackgroundColor(context.getResources().getColor(R.color.color_cf3a3f_40));
                    break;
                case 4:
                    viewHolder.status.setText("红包已失效");
                    viewHolder.packetBg.setBackgroundColor(context.getResources().getColor(R.color.color_cf3a3f_40));
                    break;
                default:
                    viewHolder.status.setText("查看红包");
                    viewHolder.packetBg.setBackgroundColor(context.getResources().getColor(R.color.color_cf3a3f));
                    break;
            }

            viewHolder.packetLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleRedPacket(message);
                }
            });

            viewHolder.userHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PersonHomeActivity.class);
                    intent.putExtra("uid", UserSession.getInstance().getUid() + "");
                    context.startActivity(intent);
                }
            });
            viewHolder.packetLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showMessageMenu(viewHolder.packetLayout, conversation, message.getMsgId(), null, 5, position);
                    return true;
                }
            });
            if (message.direct() == EMMessage.Direct.SEND) {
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
        }catch (Exception e){}
    }
    private void bindShareReceive(RecyclerView.ViewHolder holder, int position, EMMessage message) {
        try {
            final ReceiveShareViewHolder viewHolder = (ReceiveShareViewHolder) holder;
            showTimestamp(viewHolder.timestamp, position, message.getMsgTime());
            bindAvatar(message, viewHolder.userHead);
            showSenderName(message, viewHolder.receiveName);

            try {
                if (message.ext().containsKey("shareInfo")) {
                    JSONObject object = message.getJSONObjectAttribute("shareInfo");
                    if (object != null) {
                        String shareContent = "";
                        String image = "";
                        String shareurl = "";
                        String direct = "";
                        String title = "";
                        if (object.has("shareTitle")) {
                            title = object.getString("shareTitle");
                        }
                        if (object.has("shareContent")) {
                            shareContent = object.getString("shareContent");
                        }
                        if (object.has("shareImageURL")) {
                            image = object.getString("shareImageURL");
                        }
                        if (object.has("shareDirect")) {
                            direct = object.getString("shareDirect");
                        }
                        if (object.has("shareURL")) {
                            shareurl = object.getString("shareURL");
                        }

                        String shareurlNew = direct;
                        String shareurlFallback = shareurl;
                        String showContent = shareContent;
                        if (TextUtils.isEmpty(showContent)) {
                            showContent = "点击查看详情";
                        }
                        viewHolder.shareTitle.setText(title);
                        viewHolder.shareContent.setText(showContent);
                        if (!TextUtils.isEmpty(image)) {
                            ImageLoader.loadImage(viewHolder.image, image, 200, 200);
                        } else {
                            ImageLoader.loadImage(viewHolder.image, "res://" + context.getPackageName() + "/2131558666", 200, 200);
                        }
                        viewHolder.recvPicRow.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!TextUtils.isEmpty(shareurlNew)) {
                                    DensityUtil.openUrl(context, shareurlNew, false);
                                } else {
                                    DensityUtil.openUrl(context, shareurlFallback, false);
                                }
                            }
                        });
                    }
                }
            } catch (HyphenateException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            viewHolder.recvPicRow.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showMessageMenu(viewHolder.recvPicRow, conversation, message.getMsgId(), null, 2, position);
                    return true;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void bindShareSend(RecyclerView.ViewHolder holder, int position, final EMMessage message) {
        try {
            final SendShareViewHolder viewHolder = (SendShareViewHolder) holder;
            showTimestamp(viewHolder.timestamp, position, message.getMsgTime());
            ImageUtils.setImageUri(viewHolder.userHead, Uri.parse(peerAvatarUrl+""));
            try {
                if (message.ext().containsKey("shareInfo")) {
                    JSONObject object = message.getJSONObjectAttribute("shareInfo");
                    if (object != null) {
                        String shareContent = "";
                        String image = "";
                        String shareurl = "";
                        String direct = "";
                        String title = "";
                        if (object.has("shareTitle")) {
                            title = object.getString("shareTitle");
                        }
                        if (object.has("shareContent")) {
                            shareContent = object.getString("shareContent");
                        }
                        if (object.has("shareImageURL")) {
                            image = object.getString("shareImageURL");
                        }
                        if (object.has("shareDirect")) {
                            direct = object.getString("shareDirect");
                        }
                        if (object.has("shareURL")) {
                            shareurl = object.getString("shareURL");
                        }

                        String shareurlNew = direct;
                        String shareurlFallback = shareurl;
                        String showContent = shareContent;
                        if (TextUtils.isEmpty(showContent)) {
                            showContent = "点击查看详情";
                        }
                        viewHolder.shareTitle.setText(title);
                        viewHolder.shareContent.setText(showContent);
                        if (!TextUtils.isEmpty(image)) {
                            ImageLoader.loadImage(viewHolder.image, image, 200, 200);
                        } else {
                            ImageLoader.loadImage(viewHolder.image, "res://" + context.getPackageName() + "/2131558666", 200, 200);
                        }
                        viewHolder.sentPicRow.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!TextUtils.isEmpty(shareurlNew)) {
                                    DensityUtil.openUrl(context, shareurlNew, false);
                                } else {
                                    DensityUtil.openUrl(context, shareurlFallback, false);
                                }
                            }
                        });
                    }
                }
            } catch (HyphenateException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            viewHolder.userHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PersonHomeActivity.class);
                    intent.putExtra("uid", UserSession.getInstance().getUid() + "");
                    context.startActivity(intent);
                }
            });

            viewHolder.sentPicRow.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showMessageMenu(viewHolder.sentPicRow, conversation, message.getMsgId(), null, 2, position);
                    return true;
                }
            });
            updateAckVisibility(viewHolder.ackText, viewHolder.deliveredText, message);
            if (message.direct() == EMMessage.Direct.SEND) {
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
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private void bindCardReceive(RecyclerView.ViewHolder holder, int position, EMMessage message) {
        try {
            final ReceiveCardViewHolder viewHolder = (ReceiveCardViewHolder) holder;
            showTimestamp(viewHolder.timestamp, position, message.getMsgTime());
            bindAvatar(message, viewHolder.userHead);
            showSenderName(message, viewHolder.receiveName);

            try {
                if (message.ext().containsKey("shareInfo")) {
                    JSONObject object = message.getJSONObjectAttribute("shareInfo");
                    if (object != null) {
                        String title = "";
                        String image = "";
                        String direct = "";
                        int is_user = 1;
                        if (object.has("shareTitle")) {
                            title = object.getString("shareTitle");
                        }
                        if (object.has("shareImageURL")) {
                            image = object.getString("shareImageURL");
                        }
                        if (object.has("is_user")) {
                            is_user = object.getInt("is_user");
                        }
                        if (object.has("shareDirect")) {
                            direct = object.getString("shareDirect");
                        }

                        if (is_user == 1) {
                            viewHolder.message.setText("个人名片");
                        } else {
                            viewHolder.message.setText("企业名片");
                        }
                        String shareurl = direct;
                        viewHolder.userName.setText(title);
                        if (!TextUtils.isEmpty(image)) {
                            ImageLoader.loadImage(viewHolder.avatar, image, 200, 200);
                        } else {
                            ImageLoader.loadImage(viewHolder.avatar, "res://" + context.getPackageName() + "/2131558666", 200, 200);
                        }
                        viewHolder.recvPicRow.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DensityUtil.openUrl(context, shareurl, false);
                            }
                        });
                    }
                }
            } catch (HyphenateException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            viewHolder.recvPicRow.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showMessageMenu(viewHolder.recvPicRow, conversation, message.getMsgId(), null, 2, position);
                    return true;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    private void bindCardSend(RecyclerView.ViewHolder holder, int position, EMMessage message) {
        try {
            final SendCardViewHolder viewHolder = (SendCardViewHolder) holder;
            showTimestamp(viewHolder.timestamp, position, message.getMsgTime());
            ImageLoader.loadImage(viewHolder.userHead, peerAvatarUrl, 200, 200);
            try {
                if (message.ext().containsKey("shareInfo")) {
                    JSONObject object = message.getJSONObjectAttribute("shareInfo");
                    if (object != null) {
                        String title = "";
                        int is_user = 1;
                        String image = "";
                        String direct = "";
                        if (object.has("shareTitle")) {
                            title = object.getString("shareTitle");
                        }
                        if (object.has("shareImageURL")) {
                            image = object.getString("shareImageURL");
                        }
                        if (object.has("is_user")) {
                            is_user = object.getInt("is_user");
                        }
                        if (object.has("shareDirect")) {
                            direct = object.getString("shareDirect");
                        }
                        if (is_user == 1) {
                            viewHolder.message.setText("个人名片");
                        } else {
                            viewHolder.message.setText("企业名片");
                        }
                        String shareurl = direct;
                        viewHolder.userName.setText(title);
                        if (!TextUtils.isEmpty(image)) {
                            ImageLoader.loadImage(viewHolder.avatar, image, 200, 200);
                        } else {
                            ImageLoader.loadImage(viewHolder.avatar, "res://" + context.getPackageName() + "/2131558666", 200, 200);
                        }
                        viewHolder.sentPicRow.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                DensityUtil.openUrl(context, shareurl, false);
                            }
                        });
                    }
                }
            } catch (HyphenateException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            viewHolder.userHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PersonHomeActivity.class);
                    intent.putExtra("uid", UserSession.getInstance().getUid() + "");
                    context.startActivity(intent);
                }
            });
            viewHolder.sentPicRow.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showMessageMenu(viewHolder.sentPicRow, conversation, message.getMsgId(), null, 2, position);
                    return true;
                }
            });
            if (message.direct() == EMMessage.Direct.SEND) {
                switch (message.status()) {
                    case SUCCESS:
                        viewHolder.progress.setVisibility(View.GONE);
                        viewHolder.statusIcon.setVisibility(View.GONE);
                        break;
                    case FAIL:
                        viewHolder.progress.setVisibility(View.GONE);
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
                        viewHolder.progress.setVisibility(View.VISIBLE);
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 文本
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

    static class FileViewHolder extends RecyclerView.ViewHolder {
        TextView timestampView;
        TextView receiveName;
        SimpleDraweeView avatarView;
        LinearLayout fileContainer;
        TextView fileNameView;
        TextView fileSizeView;
        TextView fileStateView;
        ProgressBar sendingProgress;
        SimpleDraweeView gifView;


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

    static class SendLocationViewHolder extends RecyclerView.ViewHolder {
        TextView timestampView;
        SimpleDraweeView avatarView;
        TextView locationView;
        RelativeLayout locationLayout;
        TextView ackView;
        TextView deliveredView;
        ProgressBar progressBar;
        ImageView statusIcon;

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

    static class ReceivePictureViewHolder extends RecyclerView.ViewHolder {
        TextView timestampView;
        TextView receiveName;
        SimpleDraweeView avatarView;
        SimpleDraweeView pictureView;
        ProgressBar progressBar;
        TextView percentageView;

        public ReceivePictureViewHolder(View itemView) {
            super(itemView);
            timestampView = (TextView) itemView.findViewById(R.id.timestamp);
            receiveName = (TextView) itemView.findViewById(R.id.tv_receive_name);
            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.iv_userhead);
            pictureView = (SimpleDraweeView) itemView.findViewById(R.id.iv_receive_Picture);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
            percentageView = (TextView) itemView.findViewById(R.id.percentage);
        }
    }

    static class ReceiveRedPacketViewHolder extends RecyclerView.ViewHolder {
        TextView timestamp;
        SimpleDraweeView userHead;
        TextView receiveName;
        TextView message;
        LinearLayout packetLayout;
        TextView status;
        ConstraintLayout bgContainer;

        public ReceiveRedPacketViewHolder(View itemView) {
            super(itemView);
            timestamp = (TextView) itemView.findViewById(R.id.timestamp);
            userHead = (SimpleDraweeView) itemView.findViewById(R.id.iv_userhead);
            receiveName = (TextView) itemView.findViewById(R.id.tv_receive_name);
            message = (TextView) itemView.findViewById(R.id.tv_msg);
            packetLayout = (LinearLayout) itemView.findViewById(R.id.row_rec_pic);
            status = (TextView) itemView.findViewById(R.id.tv_status);
            bgContainer = (ConstraintLayout) itemView.findViewById(R.id.cl_bg_packet);
        }
    }

    static class GroupNoticeHolder extends RecyclerView.ViewHolder {
        TextView timestampView;
        TextView noticeView;

        public GroupNoticeHolder(View itemView) {
            super(itemView);
            timestampView = (TextView) itemView.findViewById(R.id.timestamp);
            noticeView = (TextView) itemView.findViewById(R.id.tv_group_notice);
        }
    }

}
