package com.galteno.forum.activity.Chat.adapter;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.util.LatLng;
import com.galteno.forum.R;
import com.galteno.forum.activity.Chat.BaiduMapActivity;
import com.galteno.forum.util.DensityUtil;
import com.galteno.forum.wedgit.CustomDialog;

public class ChatMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private CustomDialog actionPopup;

    private EMMessage[] messages = null;

    private Context context;

    private ClipboardManager clipboardManager;

    private Activity activity;

    static class SendTextViewHolder extends RecyclerView.ViewHolder {

        TextView chatContent;
        ImageView statusIcon;
        TextView ackText;
        TextView deliveredText;
        ProgressBar progressSending;
        TextView timestamp;
        SimpleDraweeView avatarView;

        public SendTextViewHolder(View view) {
            super(view);
            timestamp = view.findViewById(R.id.timestamp);
            chatContent = view.findViewById(R.id.tv_chatcontent);
            statusIcon = view.findViewById(R.id.msg_status);
            ackText = view.findViewById(R.id.tv_ack);
            deliveredText = view.findViewById(R.id.tv_delivered);
            progressSending = view.findViewById(R.id.pb_sending);
            avatarView = view.findViewById(R.id.iv_userhead);
        }
    }

    //接收到的
    static class ReceiveTextViewHolder extends RecyclerView.ViewHolder {
        TextView chatContent ;
        LinearLayout receivedMessageLayout ;
        SimpleDraweeView userHead ;
        TextView timestamp ;
        TextView receiveName ;
        RelativeLayout recvPicRow ;
        public ReceiveTextViewHolder(View view) {
            super(view);
            timestamp = view.findViewById(R.id.timestamp);
            userHead = view.findViewById(R.id.iv_userhead);
            receiveName = view.findViewById(R.id.tv_receive_name);
            chatContent = view.findViewById(R.id.tv_chatcontent);
            recvPicRow = view.findViewById(R.id.row_recv_pic);
            receivedMessageLayout = view.findViewById(R.id.ll_received_message);
        }
    }

    static class SendCardViewHolder extends RecyclerView.ViewHolder {
        TextView message;
        TextView timestamp;
        SimpleDraweeView userHead;
        LinearLayout sentPicRow;
        ImageView statusIcon;
        TextView ackText;
        TextView deliveredText;
        ProgressBar sendingProgress;
        SimpleDraweeView avatar;
        TextView userName;
        public SendCardViewHolder(View view) {
            super(view);
            message = view.findViewById(R.id.tv_msg);
            timestamp = view.findViewById(R.id.timestamp);
            userHead = view.findViewById(R.id.iv_userhead);
            statusIcon = view.findViewById(R.id.msg_status);
            ackText = view.findViewById(R.id.tv_ack);
            deliveredText = view.findViewById(R.id.tv_delivered);
            sendingProgress = view.findViewById(R.id.pb_sending);
            sentPicRow = view.findViewById(R.id.row_sent_pic);
            avatar = view.findViewById(R.id.smv_avatar);
            userName = view.findViewById(R.id.tv_user_name);

        }
    }

    static class ReceiveCardViewHolder extends RecyclerView.ViewHolder {
        TextView message;
        TextView timestamp;
        TextView receiveName;

        SimpleDraweeView userHead;
        SimpleDraweeView avatar;
        TextView userName;

        LinearLayout recvPicRow;

        public ReceiveCardViewHolder(View view) {
            super(view);
            userHead = view.findViewById(R.id.iv_userhead);
            timestamp = view.findViewById(R.id.timestamp);
            avatar = view.findViewById(R.id.smv_avatar);
            receiveName = view.findViewById(R.id.tv_receive_name);
            userName = view.findViewById(R.id.tv_user_name);
            recvPicRow = view.findViewById(R.id.row_recv_pic);
            message = view.findViewById(R.id.tv_msg);
        }
    }

    static class SendShareViewHolder extends RecyclerView.ViewHolder {
        TextView timestamp;
        SimpleDraweeView userHead;
        LinearLayout sentPicRow;
        ImageView statusIcon;
        TextView ackText;
        TextView deliveredText;
        ProgressBar sendingProgress;
        TextView shareTitle, shareContent;
        SimpleDraweeView image;
        public SendShareViewHolder(View view) {
            super(view);
            timestamp = view.findViewById(R.id.timestamp);
            userHead = view.findViewById(R.id.iv_userhead);
            statusIcon = view.findViewById(R.id.msg_status);
            ackText = view.findViewById(R.id.tv_ack);
            deliveredText = view.findViewById(R.id.tv_delivered);
            sendingProgress = view.findViewById(R.id.pb_sending);
            sentPicRow = view.findViewById(R.id.row_sent_pic);
            shareTitle = view.findViewById(R.id.tv_share_title);
            shareContent = view.findViewById(R.id.tv_share_content);
            image = view.findViewById(R.id.smv_image);

        }
    }

    static class ReceiveShareViewHolder extends RecyclerView.ViewHolder {
        TextView timestamp;
        TextView receiveName;
        SimpleDraweeView userHead;
        LinearLayout recvPicRow ;
        TextView shareTitle, shareContent;
        SimpleDraweeView image;
        public ReceiveShareViewHolder(View view) {
            super(view);
            timestamp = view.findViewById(R.id.timestamp);
            userHead = view.findViewById(R.id.iv_userhead);
            receiveName = view.findViewById(R.id.tv_receive_name);
            recvPicRow = view.findViewById(R.id.row_rec_pic);
            shareTitle = view.findViewById(R.id.tv_share_title);
            shareContent = view.findViewById(R.id.tv_share_content);
            image = view.findViewById(R.id.smv_image);
        }
    }

    static class RedPacketSendViewHolder extends RecyclerView.ViewHolder {
        TextView timestamp;
        SimpleDraweeView userHead;
        LinearLayout sentPicRow;
        ImageView statusIcon;
        ConstraintLayout packetBg;
        TextView ackText;
        TextView deliveredText;
        ProgressBar sendingProgress;
        TextView message, status;
        public RedPacketSendViewHolder(View view) {
            super(view);
            timestamp = view.findViewById(R.id.timestamp);
            userHead = view.findViewById(R.id.iv_userhead);
            statusIcon = view.findViewById(R.id.msg_status);
            ackText = view.findViewById(R.id.tv_ack);
            deliveredText = view.findViewById(R.id.tv_delivered);
            sendingProgress = view.findViewById(R.id.pb_sending);
            message = view.findViewById(R.id.tv_msg);
            sentPicRow = view.findViewById(R.id.row_sent_pic);
            status = view.findViewById(R.id.tv_status);
            packetBg = view.findViewById(R.id.cl_bg_packet);
        }
    }

    static class ReceiveRedPacketViewHolder extends RecyclerView.ViewHolder {
        TextView timestamp;
        SimpleDraweeView userHead;
        LinearLayout packetLayout ;
        ConstraintLayout bgContainer;
        TextView message ,status;
        TextView receiveName;
        public ReceiveRedPacketViewHolder(View view) {
            super(view);
            timestamp = view.findViewById(R.id.timestamp);
            userHead = view.findViewById(R.id.iv_userhead);
            receiveName = view.findViewById(R.id.tv_receive_name);
            message = view.findViewById(R.id.tv_msg);
            packetLayout = view.findViewById(R.id.row_rec_pic);
            status = view.findViewById(R.id.tv_status);
            bgContainer = view.findViewById(R.id.cl_bg_packet);
        }
    }

    static class ReceivedGiftViewHolder extends RecyclerView.ViewHolder {
        TextView timestamp;
        SimpleDraweeView userHead;
        TextView chatContent;
        TextView receiveName;
        LinearLayout receivedMessageLayout, recvPicRow;
        SimpleDraweeView picture;
        TextView giftName;
        TextView giftValue;
        TextView giftHot;
        TextView detail;
        TextView buyGift;
        View detailLine;
        FrameLayout buyGiftFrame;
        public ReceivedGiftViewHolder(View view) {
            super(view);
            timestamp = view.findViewById(R.id.timestamp);
            userHead = view.findViewById(R.id.iv_userhead);
            receiveName = view.findViewById(R.id.tv_receive_name);
            chatContent = view.findViewById(R.id.tv_chatcontent);
            receivedMessageLayout = view.findViewById(R.id.ll_received_message);
            picture = view.findViewById(R.id.iv_receive_Picture);
            recvPicRow = view.findViewById(R.id.row_recv_pic);
            giftName = view.findViewById(R.id.tv_gift_name);
            giftHot = view.findViewById(R.id.tv_gift_hot);
            giftValue = view.findViewById(R.id.tv_gift_value);
            detail = view.findViewById(R.id.tv_detail);
            buyGift = view.findViewById(R.id.tv_buy_gift);
            detailLine = view.findViewById(R.id.detail_line);
            buyGiftFrame = view.findViewById(R.id.fl_buy_gift);
        }
    }

    static class SentGiftViewHolder extends RecyclerView.ViewHolder {
        TextView timestamp;
        SimpleDraweeView userHead;
        LinearLayout sentPicRow;
        ImageView statusIcon;
        TextView ackText;
        TextView deliveredText;
        ProgressBar sendingProgress;
        SimpleDraweeView picture;
        TextView giftName;
        TextView giftValue;
        TextView giftHot;
        TextView sendMore;
        View detailLine;
        public SentGiftViewHolder(View view) {
            super(view);
            timestamp = view.findViewById(R.id.timestamp);
            userHead = view.findViewById(R.id.iv_userhead);
            statusIcon = view.findViewById(R.id.msg_status);
            ackText = view.findViewById(R.id.tv_ack);
            deliveredText = view.findViewById(R.id.tv_delivered);
            sendingProgress = view.findViewById(R.id.pb_sending);
            picture = view.findViewById(R.id.iv_send_Picture);
            giftName = view.findViewById(R.id.tv_gift_name);
            giftHot = view.findViewById(R.id.tv_gift_hot);
            giftValue = view.findViewById(R.id.tv_gift_value);
            sendMore = view.findViewById(R.id.tv_send_more);
            detailLine = view.findViewById(R.id.detail_line);
            sentPicRow = view.findViewById(R.id.row_sent_pic);
        }
    }

    static class GroupNoticeViewHolder extends RecyclerView.ViewHolder {
        TextView timeView ,groupNotice ;
        public GroupNoticeViewHolder(View view) {
            super(view);
            timeView = view.findViewById(R.id.timestamp);
            groupNotice = view.findViewById(R.id.tv_group_notice);
        }
    }
    

    static class GroupNoticeHolder extends RecyclerView.ViewHolder {
        TextView timestampView;
        TextView noticeView;

        public GroupNoticeHolder(View view) {
            super(view);
            timestampView = view.findViewById(R.id.timestamp);
            noticeView = view.findViewById(R.id.tv_group_notice);
        }
    }



    static class FileViewHolder extends RecyclerView.ViewHolder {
        TextView timestampView;
        SimpleDraweeView avatarView ;
        LinearLayout fileContainer; //显示文件信息块的layout容器
        TextView fileNameView;
        TextView fileSizeView;
        TextView fileStateView; //显示文件的下载状态
        ProgressBar sendingProgress; //显示文件上传的进度条
        SimpleDraweeView gifView; //用于显示gif表情图片
        TextView receiveName ;

        public FileViewHolder(View view) {
            super(view);
            timestampView = view.findViewById(R.id.timestamp);
            receiveName = view.findViewById(R.id.tv_receive_name);
            avatarView = view.findViewById(R.id.iv_userhead);
            fileContainer = view.findViewById(R.id.ll_file_container);
            fileNameView = view.findViewById(R.id.tv_file_name);
            fileSizeView = view.findViewById(R.id.tv_file_size);
            fileStateView = view.findViewById(R.id.tv_file_state);
            sendingProgress = view.findViewById(R.id.pb_sending);
            gifView = view.findViewById(R.id.sdv_gif);
        }
    }


    static class SelfTextViewHolder extends RecyclerView.ViewHolder {
        TextView chatContent ;
        SimpleDraweeView avatarView ;
        TextView timestamp ;
        public SelfTextViewHolder(View view) {
            super(view);
            timestamp = view.findViewById(R.id.timestamp);
            avatarView = view.findViewById(R.id.iv_userhead);
            chatContent = view.findViewById(R.id.tv_chatcontent);
        }
    }

    // Opens the map screen showing the given location, with address choosing and search turned off.
    class LocationClickListener implements View.OnClickListener {

        LatLng location;
        String address;

        public LocationClickListener(LatLng location, String address) {
            this.location = location;
            this.address = address;
        }

        @Override
        public void onClick(View v) {
            if (DensityUtil.isFastClick()) {
                return;
            }

            Intent intent = new Intent(context, BaiduMapActivity.class);
            intent.putExtra("latitude", location.a);
            intent.putExtra("longitude", location.b);
            intent.putExtra("address", address);

            intent.putExtra("close_choose_address",true);
            intent.putExtra("close_search",true);
            activity.startActivity(intent);
        }
    }
}
