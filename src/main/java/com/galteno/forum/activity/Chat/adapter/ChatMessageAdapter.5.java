package com.galteno.forum.activity.Chat.adapter;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMNormalFileMessageBody;
import com.hyphenate.exceptions.HyphenateException;
import com.wangjing.dbhelper.session.UserSession;
import com.wangjing.imageloader.ImageLoader;
import com.wangjing.utilslibrary.Logger;
import com.galteno.forum.R;
import com.galteno.forum.activity.Chat.ShowNormalFileActivity;
import com.galteno.forum.activity.My.PersonHomeActivity;
import com.galteno.forum.activity.photo.PhotoSeeAndSaveChatActivity;
import com.galteno.forum.util.ImageUtils;
import com.galteno.forum.util.StringUtils;
import com.galteno.forum.wedgit.CustomDialog;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChatMessageAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private EMConversation conversation;
    private EMMessage[] messages = null;
    private Context context;
    private Handler handler;
    private String myAvatarUrl;
    private String peerAvatarUrl;
    private ClipboardManager clipboardManager;

    private String avatarUrl;
    private CustomDialog actionPopup;
    private OnMessageActionListener listener;

    private String conversationId;
    private List<String> photoUrls=new ArrayList<>();

    class ImageSize {
        float width;
        float height;
    }

    class CardHolder extends RecyclerView.ViewHolder {
        TextView timeText;
        SimpleDraweeView avatar;
        SimpleDraweeView myHeaderView;
        SimpleDraweeView heHeaderView;
        SimpleDraweeView coverView;
        TextView ageView;
        View divider;
        TextView heightView;
        TextView distanceView;

        public CardHolder(View view){
            super(view);
            timeText=(TextView)view.findViewById(R.id.timestamp);
            avatar=(SimpleDraweeView)view.findViewById(R.id.iv_userhead);
            myHeaderView=(SimpleDraweeView)view.findViewById(R.id.smv_my_header);
            heHeaderView=(SimpleDraweeView)view.findViewById(R.id.smv_he_header);
            coverView=(SimpleDraweeView)view.findViewById(R.id.smv_cover);
            ageView=(TextView)view.findViewById(R.id.tv_age);
            divider=view.findViewById(R.id.line1);
            heightView=(TextView)view.findViewById(R.id.tv_height);
            distanceView=(TextView)view.findViewById(R.id.tv_distance);
        }
    }

    static class ReceivedFileHolder extends RecyclerView.ViewHolder {
        TextView timestamp;
        TextView receiveName;
        SimpleDraweeView avatar;
        LinearLayout fileContainer;
        TextView fileName;
        TextView fileSize;
        TextView fileState;
        ProgressBar sendingProgress;
        SimpleDraweeView gifImage;

        public ReceivedFileHolder(View view) {
            super(view);
            timestamp = (TextView) view.findViewById(R.id.timestamp);
            receiveName = (TextView) view.findViewById(R.id.tv_receive_name);
            avatar = (SimpleDraweeView) view.findViewById(R.id.iv_userhead);
            fileContainer = (LinearLayout) view.findViewById(R.id.ll_file_container);
            fileName = (TextView) view.findViewById(R.id.tv_file_name);
            fileSize = (TextView) view.findViewById(R.id.tv_file_size);
            fileState = (TextView) view.findViewById(R.id.tv_file_state);
            sendingProgress = (ProgressBar) view.findViewById(R.id.pb_sending);
            gifImage = (SimpleDraweeView) view.findViewById(R.id.sdv_gif);
        }
    }

    static class SentLocationHolder extends RecyclerView.ViewHolder {
        TextView timestamp;
        SimpleDraweeView avatar;
        TextView location;
        ImageView statusIcon;
        TextView ackText;
        TextView deliveredText;
        ProgressBar sendingProgress;
        RelativeLayout locationLayout;

        public SentLocationHolder(View view) {
            super(view);
            timestamp = (TextView) view.findViewById(R.id.timestamp);
            avatar = (SimpleDraweeView) view.findViewById(R.id.iv_userhead);
            location = (TextView) view.findViewById(R.id.tv_location);
            statusIcon = (ImageView) view.findViewById(R.id.msg_status);
            ackText = (TextView) view.findViewById(R.id.tv_ack);
            deliveredText = (TextView) view.findViewById(R.id.tv_delivered);
            sendingProgress = (ProgressBar) view.findViewById(R.id.pb_sending);
            locationLayout = (RelativeLayout) view.findViewById(R.id.rel_location);
        }
    }

    static class ReceivedLocationHolder extends RecyclerView.ViewHolder {
        TextView receiveName;
        TextView timestamp;
        SimpleDraweeView avatar;
        TextView location;
        RelativeLayout locationLayout;

        public ReceivedLocationHolder(View view) {
            super(view);
            receiveName = (TextView) view.findViewById(R.id.tv_receive_name);
            timestamp = (TextView) view.findViewById(R.id.timestamp);
            avatar = (SimpleDraweeView) view.findViewById(R.id.iv_userhead);
            location = (TextView) view.findViewById(R.id.tv_location);
            locationLayout = (RelativeLayout) view.findViewById(R.id.rel_location);
        }
    }

    static class ReceivedImageHolder extends RecyclerView.ViewHolder {
        TextView timestamp;
        TextView receiveName;
        SimpleDraweeView avatar;
        SimpleDraweeView picture;
        ProgressBar progressBar;
        TextView percentage;

        public ReceivedImageHolder(View view) {
            super(view);
            timestamp = (TextView) view.findViewById(R.id.timestamp);
            receiveName = (TextView) view.findViewById(R.id.tv_receive_name);
            avatar = (SimpleDraweeView) view.findViewById(R.id.iv_userhead);
            picture = (SimpleDraweeView) view.findViewById(R.id.iv_receive_Picture);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
            percentage = (TextView) view.findViewById(R.id.percentage);
        }
    }

    static class ChatContentHolder extends RecyclerView.ViewHolder {
        TextView timestamp;
        SimpleDraweeView avatar;
        TextView content;

        public ChatContentHolder(View view) {
            super(view);
            timestamp = (TextView) view.findViewById(R.id.timestamp);
            avatar = (SimpleDraweeView) view.findViewById(R.id.iv_userhead);
            content = (TextView) view.findViewById(R.id.tv_chatcontent);
        }
    }

    static class GroupNoticeHolder extends RecyclerView.ViewHolder {
        TextView timestamp;
        TextView groupNotice;

        public GroupNoticeHolder(View view) {
            super(view);
            timestamp = (TextView) view.findViewById(R.id.timestamp);
            groupNotice = (TextView) view.findViewById(R.id.tv_group_notice);
        }
    }

    private void bindFileMessage(RecyclerView.ViewHolder holder, final int position, final EMMessage message) {
        final SentFileHolder fileHolder = (SentFileHolder) holder;

        showTimestamp(fileHolder.timestamp, position, message.getMsgTime());
        ImageUtils.loadImage(fileHolder.avatar, Uri.parse("" + peerAvatarUrl));
        fileHolder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PersonHomeActivity.class);
                intent.putExtra("uid", "" + UserSession.getInstance().getUid());
                context.startActivity(intent);
            }
        });

        //更具是否发给群组，是否消息已读情况是否显示已读回执
        updateAckVisibility(fileHolder.ackText, fileHolder.deliveredText, message);

        //得到消息体，并且获取文件本地URL
        final EMNormalFileMessageBody body = (EMNormalFileMessageBody) message.getBody();
        final String localUrl = body.getLocalUrl();

        //如果是gif图片则显示
        if (body.getFileName().endsWith(".GIF")) {
            fileHolder.fileContainer.setVisibility(View.GONE);
            fileHolder.gifContainer.setVisibility(View.VISIBLE);

            String fileSize = body.getFileName().replace("{", "").replace("}.GIF", "");
            ImageSize imageSize = new ImageSize();
            imageSize.height = 0;
            imageSize.width = 0;
            try {
                imageSize.width = Integer.parseInt(fileSize.split(",")[0]);
                imageSize.height = Integer.parseInt(fileSize.split(",")[1].replace(" ", ""));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            Logger.d("adapter", "width==>" + imageSize.width + "==>height==>" + imageSize.height);
            ImageSize finalImage = fitImageSize(imageSize);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) finalImage.width, (int) finalImage.height);
            fileHolder.gifImage.setLayoutParams(params);



            ImageRequest request = ImageRequestBuilder
                    .a(StringUtils.isEmpty(localUrl)?Uri.parse(""+body.getRemoteUrl()):Uri.parse("file://" + ImageUtils.formatUrl(localUrl)))
                    .a(false).b(true)
                    .o();

            AbstractDraweeController controller = com.facebook.drawee.backends.pipeline.c.b()
                    .b(request)
                    .a(true)
                    .b(fileHolder.gifImage.getController())
                    .i();

            fileHolder.gifImage.setController(controller);

            fileHolder.gifImage.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showMessageMenu(fileHolder.gifImage, conversation, message.getMsgId(), null, 2, position);
                    return true;
                }
            });


            fileHolder.gifImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (photoUrls.size() > 0) {
                        if (photoUrls.contains(localUrl)) {
                            Intent intent = new Intent(context, PhotoSeeAndSaveChatActivity.class);
                            intent.putExtra("photo_list", (Serializable) photoUrls);
                            intent.putExtra("hide_num", true);
                            if(!StringUtils.isEmpty(localUrl)){
                                intent.putExtra("position", photoUrls.indexOf(localUrl));
                            }else{
                                intent.putExtra("position", photoUrls.indexOf(body.getRemoteUrl()));
                            }
                            context.startActivity(intent);
                        }
                    }
                }
            });

        } else {//显示普通文件
            fileHolder.gifContainer.setVisibility(View.GONE);
            fileHolder.fileContainer.setVisibility(View.VISIBLE);

            fileHolder.fileName.setText(body.getFileName());
            fileHolder.fileSize.setText(com.hyphenate.util.k.a(body.getFileSize()));
            fileHolder.fileContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    File file = new File(localUrl);
                    if (file.exists()) {
                        // open files if it was already downloaded
                        com.hyphenate.util.f.a(file, ((Activity) context));
                    } else {
                        // download the file

                        context.startActivity(new Intent(context, ShowNormalFileActivity.class).putExtra("msgbody", body));

                    }
                    fileHolder.fileContainer.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            Toast.makeText(context, "长按了", Toast.LENGTH_SHORT).show();
                            return true;
                        }
                    });
                }
            });
        }

        switch (message.status()) {
            case SUCCESS://消息发送成功
                fileHolder.sendingProgress.setVisibility(View.GONE);
                fileHolder.percentage.setVisibility(View.INVISIBLE);
                fileHolder.statusIcon.setVisibility(View.INVISIBLE);
                break;
            case FAIL://消息发送失败，点击重新发送
                fileHolder.sendingProgress.setVisibility(View.GONE);
                fileHolder.percentage.setVisibility(View.INVISIBLE);
                fileHolder.statusIcon.setVisibility(View.VISIBLE);
                fileHolder.statusIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showResendDialog(message,position);

                    }
                });
               break;
            default:
                fileHolder.statusIcon.setVisibility(View.GONE);
                fileHolder.sendingProgress.setVisibility(View.VISIBLE);
                break;
        }

    }

    private void bindSayHiReceived(RecyclerView.ViewHolder holder, final int position, final EMMessage message) {
        final ReceivedPictureHolder recPicHolder = (ReceivedPictureHolder) holder;
        try {
            showTimestamp(recPicHolder.timestamp, position, message.getMsgTime());

            String age="", distance="", height="", image="",msg="";

            org.json.JSONObject sayHi = null;
            try {
                sayHi= message.getJSONObjectAttribute("sayHi");
            } catch (HyphenateException e) {
            }
            if (sayHi != null) {
                age = sayHi.getString("age");
                distance = sayHi.getString("distance");
                height = sayHi.getString("height");
                image = sayHi.getString("image");
                msg = sayHi.getString("msg");

                if (age == null) {
                    age = "";
                }
                if (distance == null) {
                    distance = "";
                }
                if (height == null) {
                    height = "";
                }
                if (image == null) {
                    image = "";
                }
                if (msg == null) {
                    msg = "";
                }
            }

            showSenderName(message, recPicHolder.avatar);

            ImageLoader.load(recPicHolder.picture, ImageUtils.formatUrl(image), 200, 200);

            recPicHolder.cover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent(context, PersonHomeActivity.class);
                        intent.putExtra("uid", String.valueOf(conversationId));
                        intent.putExtra("enter_type","enter_jiayou");
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

            recPicHolder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PersonHomeActivity.class);
                    intent.putExtra("uid", "" + conversationId);
                    context.startActivity(intent);
                }
            });

            recPicHolder.progress.setTag(Integer.valueOf(position));
            recPicHolder.age.setText(age);
            recPicHolder.distance.setText(distance);
            recPicHolder.height.setText(height);
            recPicHolder.contentText.setText(msg);

            if(!TextUtils.isEmpty(height)&&!TextUtils.isEmpty(distance)){
                recPicHolder.line2.setVisibility(View.VISIBLE);
            }else{
                recPicHolder.line2.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void bindSayHiSent(RecyclerView.ViewHolder holder, final int position, final EMMessage message) {
        final SentPictureHolder sentPicHolder = (SentPictureHolder) holder;
        try {
            showTimestamp(sentPicHolder.timestamp, position, message.getMsgTime());
            String age="", distance="", height="", image="",msg="";
            org.json.JSONObject sayHi = null;
            try {
                sayHi= message.getJSONObjectAttribute("sayHi");
            } catch (HyphenateException e) {
            }
            if (sayHi != null) {
                age = sayHi.getString("age");
                distance = sayHi.getString("distance");
                height = sayHi.getString("height");
                image = sayHi.getString("image");
                msg = sayHi.getString("msg");

                if (age == null) {
                    age = "";
                }
                if (distance == null) {
                    distance = "";
                }
                if (height == null) {
                    height = "";
                }
                if (image == null) {
                    image = "";
                }
                if (msg == null) {
                    msg = "";
                }
            }


            ImageUtils.loadImage(sentPicHolder.avatar, Uri.parse("" + peerAvatarUrl));
            ImageLoader.load(sentPicHolder.picture, ImageUtils.formatUrl(image), 200, 200);

            sentPicHolder.cover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent(context, PersonHomeActivity.class);
                        intent.putExtra("uid", String.valueOf(UserSession.getInstance().getUid()));
                        intent.putExtra("enter_type","enter_jiayou");
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });


            sentPicHolder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PersonHomeActivity.class);
                    intent.putExtra("uid", String.valueOf(UserSession.getInstance().getUid()));
                    context.startActivity(intent);
                }
            });


                if("0岁".equals(age)){
                    sentPicHolder.age.setVisibility(View.GONE);
                    sentPicHolder.line1.setVisibility(View.GONE);
                }else{
                    sentPicHolder.age.setVisibility(View.VISIBLE);
                    sentPicHolder.line1.setVisibility(View.VISIBLE);
                    sentPicHolder.age.setText(age);
                }

                sentPicHolder.distance.setText(distance);
                sentPicHolder.height.setText(height);
                sentPicHolder.contentText.setText(msg);

                if(!TextUtils.isEmpty(height)&&!TextUtils.isEmpty(distance)){
                    sentPicHolder.line2.setVisibility(View.VISIBLE);
                }else{
                    sentPicHolder.line2.setVisibility(View.INVISIBLE);
                }
                switch (message.status()) {
                    case SUCCESS://消息发送成功
                        updateAckVisibility(sentPicHolder.ackText, sentPicHolder.deliveredText, message);
                        sentPicHolder.statusIcon.setVisibility(View.INVISIBLE);
                        break;
                    case FAIL://消息发送失败，点击重新发送
                        sentPicHolder.statusIcon.setVisibility(View.VISIBLE);
                        updateAckVisibility(sentPicHolder.ackText, sentPicHolder.deliveredText, message);
                        sentPicHolder.deliveredText.setVisibility(View.INVISIBLE);
                        sentPicHolder.statusIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showResendDialog(message,position);
                            }
                        });
                        break;
                    default:
                        break;
                }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 绑定交友卡片数据
     */
    private void bindEncounterMessage(RecyclerView.ViewHolder holder,int position,final EMMessage message){
        try{
            CardHolder cardHolder=(CardHolder)holder;

            showTimestamp(cardHolder.timeText,position,message.getMsgTime());

            org.json.JSONObject encounter=null;
            try {
                encounter= message.getJSONObjectAttribute("encounter");
            } catch (HyphenateException e) {
            }

            String age="",distance="",height="";

            if (encounter != null) {
                age = encounter.getString("age");
                distance = encounter.getString("distance");
                height = encounter.getString("height");
                if (age == null) {
                    age = "";
                }
                if (distance == null) {
                    distance = "";
                }
                if (height == null) {
                    height = "";
                }
            }

            String heImage="";
            try{
                 heImage = message.getStringAttribute("theadimg");
            }catch (HyphenateException e){
            }

            ImageUtils.loadImage(cardHolder.myHeaderView,Uri.parse(""+myAvatarUrl));
            ImageUtils.loadImage(cardHolder.heHeaderView,Uri.parse(""+heImage));

            ImageUtils.loadImage(cardHolder.avatar,Uri.parse(""+myAvatarUrl));
            cardHolder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PersonHomeActivity.class);
                    intent.putExtra("uid", "" +conversationId);
                    context.startActivity(intent);
                }
            });

            cardHolder.coverView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent(context, PersonHomeActivity.class);
                        intent.putExtra("uid", String.valueOf(conversationId));
                        intent.putExtra("enter_type","enter_jiayou");
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            if("0岁".equals(age)){
                cardHolder.ageView.setVisibility(View.GONE);
                cardHolder.divider.setVisibility(View.GONE);
            }else{
                cardHolder.ageView.setVisibility(View.VISIBLE);
                cardHolder.divider.setVisibility(View.VISIBLE);
                cardHolder.ageView.setText(age);
            }

            cardHolder.distanceView.setText(distance);
            cardHolder.heightView.setText(height);

            // send a read receipt for one-to-one text/location messages not yet acked
            if (message.getType() == EMMessage.Type.TXT || message.getType() == EMMessage.Type.LOCATION) {
                if (!message.isAcked() && message.getChatType() != EMMessage.ChatType.GroupChat && message.getChatType() != EMMessage.ChatType.ChatRoom && !message.getBooleanAttribute("is_voice_call", false)) {
                    try {
                        EMClient.getInstance().chatManager().ackMessageRead(message.getFrom(), message.getMsgId());
                        message.setAcked(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
