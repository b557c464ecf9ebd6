package com.galteno.forum.activity.Chat.adapter;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.exceptions.HyphenateException;
import com.wangjing.dbhelper.manager.UserSession;
import com.wangjing.imageloader.ImageLoader;
import com.wangjing.utilslibrary.Logger;
import com.galteno.forum.MyApplication;
import com.galteno.forum.R;
import com.galteno.forum.activity.Chat.ServiceDetailActivity;
import com.galteno.forum.activity.My.PersonHomeActivity;
import com.galteno.forum.event.chat.LoginRequiredEvent;
import com.galteno.forum.entity.chat.ChatRedPacketEntity;
import com.galteno.forum.entity.chat.service.ServicePushMixedEntity;
import com.galteno.forum.entity.chat.service.ServicePushTemplateEntity;
import com.galteno.forum.entity.packet.SendPacketEntity;
import com.galteno.forum.util.AppSettingManager;
import com.galteno.forum.util.DensityUtil;
import com.galteno.forum.util.ImageUtils;
import com.galteno.forum.util.RedPacketUtils;
import com.galteno.forum.wedgit.CustomDialog;
import java.util.List;

import org.json.JSONException;

/**
 * 聊天消息适配器，支持多种消息类型。
 * 已读、送达标识的显示逻辑统一由 updateAckVisibility 控制。
 */
public class ChatMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private EMConversation conversation;
    private Handler handler;
    private String conversationId;
    private String myAvatarUrl;
    private String peerAvatarUrl;
    private String avatarUrl;
    private CustomDialog actionPopup;

    private int pendingPosition = -1;

    private String entityId;
    private OnMessageActionListener listener;

    // 标签模板消息
    static class SendTempHolder extends RecyclerView.ViewHolder{

        ProgressBar progressBar;
        SimpleDraweeView avatar;
        ImageView statusIcon;
        TextView ackText;
        TextView deliveredText;
        TextView timestamp;
        TextView contentText;
        Button sendButton;


        public SendTempHolder(View itemView) {
            super(itemView);
            timestamp = itemView.findViewById(R.id.timestamp);
            statusIcon = itemView.findViewById(R.id.msg_status);
            ackText = itemView.findViewById(R.id.tv_ack);
            deliveredText = itemView.findViewById(R.id.tv_delivered);
            progressBar = itemView.findViewById(R.id.pb_sending);
            avatar = itemView.findViewById(R.id.simpleDraweeView);
            contentText = itemView.findViewById(R.id.tv_content);
            sendButton = itemView.findViewById(R.id.btn_send);
        }
    }

    // 收到的标签
    static class ReceiveClassifyHolder extends RecyclerView.ViewHolder{

        TextView timestampView;
        SimpleDraweeView avatar;
        SimpleDraweeView classifyImage;
        TextView contentView;
        LinearLayout classifyLayout;
        public ReceiveClassifyHolder(View itemView) {
            super(itemView);
            timestampView = itemView.findViewById(R.id.timestamp);
            avatar = itemView.findViewById(R.id.iv_userhead);
            classifyImage = itemView.findViewById(R.id.sdv_classify);
            contentView = itemView.findViewById(R.id.tv_content);
            classifyLayout = itemView.findViewById(R.id.row_recv_classify);
        }
    }

    // 聊天的文件
    static class FileViewHolder extends RecyclerView.ViewHolder {
        TextView timestampView;
        SimpleDraweeView avatarView;
        TextView receiveName;
        SimpleDraweeView gifView;
        LinearLayout fileContainer;
        TextView fileNameView;
        TextView fileSizeView;
        TextView fileStateView;
        ProgressBar sendingProgress;
        public FileViewHolder(View itemView) {
            super(itemView);
            timestampView = itemView.findViewById(R.id.timestamp);
            receiveName = itemView.findViewById(R.id.tv_receive_name);
            avatarView = itemView.findViewById(R.id.iv_userhead);
            fileContainer = itemView.findViewById(R.id.ll_file_container);
            fileNameView = itemView.findViewById(R.id.tv_file_name);
            fileSizeView = itemView.findViewById(R.id.tv_file_size);
            fileStateView = itemView.findViewById(R.id.tv_file_state);
            sendingProgress = itemView.findViewById(R.id.pb_sending);
            gifView = itemView.findViewById(R.id.sdv_gif);
        }
    }

    // 聊天发送的位置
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
            timestampView = itemView.findViewById(R.id.timestamp);
            avatarView = itemView.findViewById(R.id.iv_userhead);
            locationView = itemView.findViewById(R.id.tv_location);
            statusIcon = itemView.findViewById(R.id.msg_status);
            ackView = itemView.findViewById(R.id.tv_ack);
            deliveredView = itemView.findViewById(R.id.tv_delivered);
            progressBar = itemView.findViewById(R.id.pb_sending);
            locationLayout = itemView.findViewById(R.id.rel_location);

        }
    }

    // 聊天接收的位置
    static class ReceiveLocationViewHolder extends RecyclerView.ViewHolder {
        TextView timestampView;
        TextView receiveNameView;
        SimpleDraweeView avatarView;
        TextView locationView;
        RelativeLayout locationLayout;
        public ReceiveLocationViewHolder(View itemView) {
            super(itemView);
            receiveNameView = itemView.findViewById(R.id.tv_receive_name);
            timestampView = itemView.findViewById(R.id.timestamp);
            avatarView = itemView.findViewById(R.id.iv_userhead);
            locationView = itemView.findViewById(R.id.tv_location);
            locationLayout = itemView.findViewById(R.id.rel_location);
        }
    }

    // 聊天接收的图片
    static class ReceivePictureViewHolder extends RecyclerView.ViewHolder {

        TextView timestampView;
        SimpleDraweeView avatarView;
        SimpleDraweeView pictureView;
        ProgressBar progressBar;
        TextView percentageView;
        TextView receiveName;
        public ReceivePictureViewHolder(View itemView) {
            super(itemView);
            timestampView = itemView.findViewById(R.id.timestamp);
            receiveName = itemView.findViewById(R.id.tv_receive_name);
            avatarView = itemView.findViewById(R.id.iv_userhead);
            pictureView = itemView.findViewById(R.id.iv_receive_Picture);
            progressBar = itemView.findViewById(R.id.progressBar);
            percentageView = itemView.findViewById(R.id.percentage);
        }
    }

    // 群公告
    static class GroupNoticeHolder extends RecyclerView.ViewHolder {
        TextView timestampView;
        TextView noticeView;

        public GroupNoticeHolder(View itemView) {
            super(itemView);
            timestampView = itemView.findViewById(R.id.timestamp);
            noticeView = itemView.findViewById(R.id.tv_group_notice);
        }
    }


    private void bindSendTemp(final RecyclerView.ViewHolder holder, final int position, final EMMessage message){

        final SendTempHolder classifyHolder = (SendTempHolder) holder;

        showTimestamp(classifyHolder.timestamp, position, message.getMsgTime());

        try {
            if(message.ext().containsKey("classify_temp")){
                org.json.JSONObject classify = message.getJSONObjectAttribute("classify_temp");

                if(classify != null){
                    String classify_info_content = "";
                    String classify_info_image = "";
                    String classify_info_direct;

                    if(classify.has("classify_info_content")){
                        classify_info_content = classify.getString("classify_info_content");
                    }

                    if(classify.has("classify_info_image")){
                        classify_info_image = classify.getString("classify_info_image");
                    }

                    if(classify.has("classify_info_direct")){
                        classify_info_direct = classify.getString("classify_info_direct");
                    }
                    classifyHolder.contentText.setText("" + classify_info_content);

                    ImageLoader.loadResizedImage(classifyHolder.avatar, classify_info_image, 200, 200);

                    classifyHolder.sendButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            if(!DensityUtil.isFastClick()){

                                MyApplication.getBus().post(new LoginRequiredEvent());
                            }
                        }
                    });
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    // 接受文字标签消息
    private void bindReceiveClassify(final RecyclerView.ViewHolder holder, final int position, final EMMessage message){

        try{
            final ReceiveClassifyHolder classifyHolder = (ReceiveClassifyHolder) holder;
                showTimestamp(classifyHolder.timestampView, position, message.getMsgTime());
                bindAvatar(message, classifyHolder.avatar);

                try {
                    if (message.ext().containsKey("classify_info")) {
                        org.json.JSONObject classify_info = message.getJSONObjectAttribute("classify_info");
                        if (classify_info != null) {

                            String classify_info_content = "";
                            String classify_info_image = "";
                            String classify_info_direct = "";

                            if (classify_info.has("classify_info_content")) {
                                classify_info_content = classify_info.getString("classify_info_content");
                            }

                            if (classify_info.has("classify_info_image")) {
                                classify_info_image = classify_info.getString("classify_info_image");
                            }

                            if (classify_info.has("classify_info_direct")) {
                                classify_info_direct = classify_info.getString("classify_info_direct");
                            }
                            classifyHolder.contentView.setText(classify_info_content);

                            if (!TextUtils.isEmpty(classify_info_image))
                                ImageLoader.loadResizedImage(classifyHolder.classifyImage, classify_info_image, 200, 200);
                            else{
                                ImageLoader.loadResizedImage(classifyHolder.classifyImage, "res://" + context.getPackageName() + "/2131558414", 200, 200);
                            }

                            final String directUrl = classify_info_direct;
                            classifyHolder.classifyLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    DensityUtil.openUrl(context, directUrl,false);
                                }
                            });
                        }
                    }
                } catch (HyphenateException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }



            classifyHolder.classifyLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {

                    showMessageMenu(classifyHolder.classifyLayout, conversation, message.getMsgId(), null, 2, position);

                    return true;
                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    // 发送文字标签消息
    private void bindSendClassify(final RecyclerView.ViewHolder holder, final int position, final EMMessage message){

        try{
            final SentClassifyHolder classifyHolder = (SentClassifyHolder) holder;

                showTimestamp(classifyHolder.timestampView, position, message.getMsgTime());

                ImageLoader.loadResizedImage(classifyHolder.userHeadView, peerAvatarUrl, 200, 200);

                updateAckVisibility(classifyHolder.ackView, classifyHolder.deliveredView,
                        message);


                try {
                    if (message.ext().containsKey("classify_info")) {
                        org.json.JSONObject classify_info = message.getJSONObjectAttribute("classify_info");
                        if (classify_info != null) {

                            String classify_info_content = "";
                            String classify_info_image = "";
                            String classify_info_direct = "";

                            if (classify_info.has("classify_info_content")) {
                                classify_info_content = classify_info.getString("classify_info_content");
                            }

                            if (classify_info.has("classify_info_image")) {
                                classify_info_image = classify_info.getString("classify_info_image");
                            }

                            if (classify_info.has("classify_info_direct")) {
                                classify_info_direct = classify_info.getString("classify_info_direct");
                            }
                            classifyHolder.contentView.setText(classify_info_content);

                            if (!TextUtils.isEmpty(classify_info_image))
                                ImageLoader.loadResizedImage(classifyHolder.classifyImage, classify_info_image, 200, 200);
                            else{
                                ImageLoader.loadResizedImage(classifyHolder.classifyImage, "res://" + context.getPackageName() + "/2131558414", 200, 200);
                            }

                            final String directUrl = classify_info_direct;
                            classifyHolder.classifyLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    DensityUtil.openUrl(context, directUrl,false);
                                }
                            });
                        }
                    }
                } catch (HyphenateException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            classifyHolder.userHeadView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(context, PersonHomeActivity.class);

                    intent.putExtra("uid", ""+ UserSession.getInstance().getUid());

                    context.startActivity(intent);
                }
            });

            classifyHolder.classifyLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {

                    showMessageMenu(classifyHolder.classifyLayout, conversation, message.getMsgId(), null, 2, position);

                    return true;
                }
            });

                if(message.direct() == EMMessage.Direct.SEND){

                    EMMessage.Status status = message.status();

                    switch (status) {
                        case SUCCESS:
                            classifyHolder.sendingProgress.setVisibility(View.GONE);
                            classifyHolder.statusIcon.setVisibility(View.GONE);
                            break;
                        case FAIL:
                            classifyHolder.sendingProgress.setVisibility(View.GONE);
                            classifyHolder.statusIcon.setVisibility(View.VISIBLE);

                            classifyHolder.statusIcon.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    showResendDialog(message, position);
                                }
                            });
                            break;
                        default:
                            classifyHolder.statusIcon.setVisibility(View.GONE);
                            classifyHolder.sendingProgress.setVisibility(View.VISIBLE);
                            break;
                    }
                }

        }catch (Exception e){
            e.printStackTrace();
        }
    }


    private void bindServiceTemplate(RecyclerView.ViewHolder holder, final int position, final EMMessage message)
    {
        DetailListHolder detailHolder = (DetailListHolder) holder;

        showTimestamp(detailHolder.timestamp, position, message.getMsgTime());

        final ServicePushTemplateEntity template = JSONObject.parseObject((String) message.ext().get("showData"), ServicePushTemplateEntity.class);
        detailHolder.title.setText(template.getTitle());
        detailHolder.date.setText(template.getDate());

        if(template.getSetting() != null && template.getSetting().size() > 0){

            detailHolder.recyclerView.setVisibility(View.VISIBLE);

            detailHolder.getCardAdapter().setData(template.getSetting());


        }else{
            detailHolder.recyclerView.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(template.getContent())){
            detailHolder.content.setVisibility(View.VISIBLE);
            detailHolder.content.setText(template.getContent());

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) detailHolder.content.getLayoutParams();

            if(detailHolder.recyclerView.getVisibility() == View.GONE ){
                layoutParams.topMargin = 0;
            }else{
                layoutParams.topMargin = DensityUtil.dp2px(context, DensityUtil.getDimension(R.dimen.template_content_margin_top));
            }



        }else{
            detailHolder.content.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(template.getUrl())){
            detailHolder.detailLayout.setVisibility(View.VISIBLE);
            detailHolder.divider.setVisibility(View.VISIBLE);
            detailHolder.detailLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    DensityUtil.openUrl(context, template.getUrl(), false);

                }
            });
        }else{
            detailHolder.detailLayout.setVisibility(View.GONE);
            detailHolder.divider.setVisibility(View.GONE);
        }

    }


    private void bindServiceMixed(RecyclerView.ViewHolder holder, int position, final EMMessage message){

        final TopClassifyHolder classifyHolder = (TopClassifyHolder) holder;

        String json = (String) message.ext().get("showData");

        final List<ServicePushMixedEntity> list = JSONArray.parseArray(json, ServicePushMixedEntity.class);

        showTimestamp(classifyHolder.timestamp, position, message.getMsgTime());

        if(list.size() > 0) {

            final ServicePushMixedEntity oneMixed = list.get(0);

            ImageLoader.loadImage(classifyHolder.topImage, oneMixed.getIcon());

            classifyHolder.topImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    DensityUtil.openUrl(context, oneMixed.getDirect(), false);
                }
            });

            if (list.size() == 1) {

                classifyHolder.innerTitle.setVisibility(View.GONE);
                classifyHolder.outerTitle.setVisibility(View.VISIBLE);

                classifyHolder.outerTitle.setText(oneMixed.getTitle());

                classifyHolder.outerTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        DensityUtil.openUrl(context, oneMixed.getDirect(), false);
                    }
                });
                classifyHolder.recyclerView.setVisibility(View.GONE);

            } else {

                classifyHolder.outerTitle.setVisibility(View.GONE);

                classifyHolder.innerTitle.setVisibility(View.VISIBLE);

                classifyHolder.innerTitle.setText(oneMixed.getTitle());

                classifyHolder.recyclerView.setVisibility(View.VISIBLE);

                classifyHolder.getClassifyAdapter().setData(list.subList(1, list.size()));

            }
        }

    }


    // 发送已读回执
    private void sendReadAck(EMMessage message) {
        boolean needAck = !message.isAcked()
                && message.getChatType() != EMMessage.ChatType.GroupChat
                && message.getChatType() != EMMessage.ChatType.ChatRoom
                && !message.getBooleanAttribute("is_voice_call", false);

        if (needAck) {
            try {
                EMClient.getInstance().chatManager().ackMessageRead(message.getFrom(), message.getMsgId());
                Logger.debug(
                        "标记已读内容" + message.getBody().toString()
                                + "msgId--->" + message.getMsgId()
                );
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 控制已读和送达标识的显示/隐藏
    private void updateAckVisibility(TextView ackView, TextView deliveredView, EMMessage message) {

        if (AppSettingManager.getInstance().loadSettings().getInformation_is_show_call() == 1
                && message.getChatType() != EMMessage.ChatType.GroupChat) {

            if (message.isAcked()) {
                if (deliveredView != null) {
                    deliveredView.setVisibility(View.INVISIBLE);
                }
                if (ackView != null) {
                    ackView.setVisibility(View.VISIBLE);
                }
            } else
            {
                if (ackView != null) {
                    ackView.setVisibility(View.INVISIBLE);
                }
                if (deliveredView != null) {
                    deliveredView.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (ackView != null) {
                ackView.setVisibility(View.INVISIBLE);
            }
            if (deliveredView != null) {
                deliveredView.setVisibility(View.INVISIBLE);
            }
        }
    }



    private void handleRedPacket(EMMessage message) {
        handler.sendEmptyMessage(4);

        if(DensityUtil.isFastClick()){
            return;
        }

        try {
            if (message.ext().containsKey("red_packet")) {
                org.json.JSONObject msgInfo = message.getJSONObjectAttribute("red_packet");
                int redPacketId = 0;
                String msg = "";
                String failureMsg = "";
                int status = 0;

                if (msgInfo.has("red_packet_id"))
                    redPacketId = msgInfo.getInt("red_packet_id");
                if (msgInfo.has("red_packet_msg"))
                    msg = msgInfo.getString("red_packet_msg");
                if (msgInfo.has("red_packet_status"))
                    status = msgInfo.getInt("red_packet_status");
                if (msgInfo.has("red_packet_failure_msg"))
                    failureMsg = msgInfo.getString("red_packet_failure_msg");

                ChatRedPacketEntity redPacketEntity = new ChatRedPacketEntity();
                redPacketEntity.setEmMessageId(message.getMsgId());
                redPacketEntity.setEid(entityId);
                if (message.getChatType() == EMMessage.ChatType.Chat) {
                    redPacketEntity.setTargetType(SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_CHAT);
                    if (message.direct() == EMMessage.Direct.SEND) {
                        redPacketEntity.setUid(UserSession.getInstance().getUid());
                        redPacketEntity.setUserName(UserSession.getInstance().getUserName());
                        redPacketEntity.setUserAvatar(peerAvatarUrl);
                    } else {
                        redPacketEntity.setUid(Integer.parseInt(conversationId));
                        redPacketEntity.setUserName(avatarUrl);
                        redPacketEntity.setUserAvatar(myAvatarUrl);
                    }
                } else {
                    redPacketEntity.setTargetType(SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_GROUP);
                    if (message.direct() == EMMessage.Direct.SEND) {
                        redPacketEntity.setUid(UserSession.getInstance().getUid());
                        redPacketEntity.setUserName(UserSession.getInstance().getUserName());
                        redPacketEntity.setUserAvatar(peerAvatarUrl);
                    } else {
                        redPacketEntity.setUid(Integer.parseInt(message.getStringAttribute("fromid", "")));
                        redPacketEntity.setUserName(message.getStringAttribute("from", ""));
                        redPacketEntity.setUserAvatar(message.getStringAttribute("fheadimg", ""));
                    }
                }

                redPacketEntity.setPid(redPacketId);
                redPacketEntity.setStatus(status);
                redPacketEntity.setMsg(msg);
                redPacketEntity.setFailureMsg(failureMsg);

                RedPacketUtils.openRedPacket(redPacketEntity);
            }
        } catch (HyphenateException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }


    private void requestRefresh2() {
        handler.sendEmptyMessage(2);
    }

    private void showResendDialog(final EMMessage message, final int position) {
        if (actionPopup == null) {
            actionPopup = new CustomDialog(context);
        }

        actionPopup.showTwoButtons("重发该消息？","重发","取消");

        actionPopup.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actionPopup.dismiss();
                resendMessage(message, position);
            }
        });

        actionPopup.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                actionPopup.dismiss();
            }
        });
    }


    private void showSenderName(EMMessage message, TextView receiveName) {

        if(message.getChatType() == EMMessage.ChatType.Chat){

            receiveName.setVisibility(View.GONE);

        }else{
            receiveName.setVisibility(View.VISIBLE);

            receiveName.setText(message.getStringAttribute("from", ""));

        }
    }


    /**
     * load avatar and set click and long click listeners
     */
    private void bindAvatar(final EMMessage message, SimpleDraweeView avatarView) {

        if(message.getChatType() == EMMessage.ChatType.Chat){
            ImageUtils.loadUri(avatarView, Uri.parse(myAvatarUrl+""));
        }else{
            ImageUtils.loadUri(avatarView, Uri.parse(message.getStringAttribute("fheadimg","")+""));

        }


        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                if(pendingPosition<0){

                    Intent intent = new Intent(context, PersonHomeActivity.class);

                    if(message.getChatType() == EMMessage.ChatType.Chat) {

                        intent.putExtra("uid" ,""+conversationId);
                    }
                    else{
                        intent.putExtra("uid" ,message.getStringAttribute("fromid"));
                    }

                    context.startActivity(intent);
                }else{


                    Intent intent = new Intent(context, ServiceDetailActivity.class);

                    intent.putExtra("service_id", pendingPosition);

                    context.startActivity(intent);
                }
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
            }
        });

        avatarView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View s) {

                if (message.getChatType() != EMMessage.ChatType.Chat) {
                    try {
                        String fromName = message.getStringAttribute("from");

                        if(listener != null){

                            listener.onChatAction(message.getFrom(),fromName);

                        }
                    } catch (HyphenateException e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }
        });
    }
}
