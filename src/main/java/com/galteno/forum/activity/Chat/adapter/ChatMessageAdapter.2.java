package com.galteno.forum.activity.Chat.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.exceptions.HyphenateException;
import com.wangjing.dbhelper.session.UserSession;
import com.wangjing.utilslibrary.Logger;
import com.galteno.forum.R;
import com.galteno.forum.activity.My.PersonHomeActivity;
import com.galteno.forum.activity.photo.PhotoSeeAndSaveChatActivity;
import com.galteno.forum.easemob.utils.ChatMessageUtils;
import com.galteno.forum.entity.chat.ChatAdminDirectEntity;
import com.galteno.forum.entity.chat.service.ServicePushImageEntity;
import com.galteno.forum.entity.chat.service.ServicePushTextEntity;
import com.galteno.forum.util.AtUserUtil;
import com.galteno.forum.util.ImageUtils;
import com.galteno.forum.util.SmileUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ChatMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<String> photoUrls = new ArrayList<>();


    private String myAvatarUrl;
    private String peerAvatarUrl;
    private String avatarUrl;

    private Activity activity;
    private Context context;
    private EMConversation conversation;

    // Display size of a picture row, in pixels
    class ImageSize {
        float width;
        float height;
    }


    class CardHolder extends RecyclerView.ViewHolder {
        TextView timeText;
        // Card
        SimpleDraweeView avatar;
        SimpleDraweeView myHeaderView;
        SimpleDraweeView heHeaderView;
        SimpleDraweeView coverView;
        TextView ageView;
        View divider;
        TextView heightView;
        TextView distanceView;

        public CardHolder(View itemView) {
            super(itemView);
            timeText = (TextView) itemView.findViewById(R.id.timestamp);
            avatar = (SimpleDraweeView) itemView.findViewById(R.id.iv_userhead);
            myHeaderView = (SimpleDraweeView) itemView.findViewById(R.id.smv_my_header);
            heHeaderView = (SimpleDraweeView) itemView.findViewById(R.id.smv_he_header);
            coverView = (SimpleDraweeView) itemView.findViewById(R.id.smv_cover);
            ageView = (TextView) itemView.findViewById(R.id.tv_age);
            divider = (View) itemView.findViewById(R.id.line1);
            heightView = (TextView) itemView.findViewById(R.id.tv_height);
            distanceView = (TextView) itemView.findViewById(R.id.tv_distance);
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


    static class GroupNoticeHolder extends RecyclerView.ViewHolder {
        TextView timestampView;
        TextView noticeView;

        public GroupNoticeHolder(View itemView) {
            super(itemView);
            timestampView = (TextView) itemView.findViewById(R.id.timestamp);
            noticeView = (TextView) itemView.findViewById(R.id.tv_group_notice);
        }
    }

    private void bindReceivedPicture(RecyclerView.ViewHolder holder, final int position, final EMMessage message) {
        final ReceivePictureViewHolder pictureViewHolder = (ReceivePictureViewHolder) holder;
        try {
            showTimestamp(pictureViewHolder.timestampView, position, message.getMsgTime());
            bindAvatar(message, pictureViewHolder.avatarView);
            showSenderName(message, pictureViewHolder.receiveName);
            pictureViewHolder.progressBar.setTag(position);


            // received image message
            //这个是推送里面的图片数据
            int width;
            int height;
            String thumbnail;
            if (getItemViewType(position) == 3) {
                EMImageMessageBody imgBody = (EMImageMessageBody) message.getBody();
                width = imgBody.getWidth();
                height = imgBody.getHeight();
                thumbnail = imgBody.getThumbnailUrl();
            } else {
                String content = (String) message.ext().get("showData");
                ServicePushImageEntity entity = JSONObject.parseObject(content, ServicePushImageEntity.class);
                width = entity.getWidth();
                height = entity.getHeight();
                thumbnail = entity.getIcon();
            }
            ImageSize imageSize = new ImageSize();
            imageSize.width = width;
            imageSize.height = height;
            imageSize = fitImageSize(imageSize);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) imageSize.width, (int) (imageSize.height));
            pictureViewHolder.pictureView.setLayoutParams(params);
            Uri uri = Uri.parse("" + thumbnail);
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).setResizeOptions((new ResizeOptions(400, 400))).build();
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setOldController(pictureViewHolder.pictureView.getController())
                    .setAutoPlayAnimations(true)
                    .setImageRequest(request)
                    .build();
            pictureViewHolder.pictureView.setController(controller);


            final String url = thumbnail;
            pictureViewHolder.pictureView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PhotoSeeAndSaveChatActivity.class);
                    intent.putExtra("hide_num", true);
                    intent.putExtra("photo_list", (Serializable) photoUrls);
                    intent.putExtra("position", photoUrls.indexOf(url));
                    context.startActivity(intent);
                }
            });

            pictureViewHolder.pictureView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    Logger.d("setOnLongClickListener", "iv_receive_Picture");
                    showMessageMenu(pictureViewHolder.pictureView, conversation, message.getMsgId(), uri, 3, position);
                    return true;
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // Sentimage
    private void bindSentImage(final RecyclerView.ViewHolder holder, int position, final EMMessage message) {
        try {
            final SentPictureMsgHolder viewpictHolder = (SentPictureMsgHolder) holder;
            showTimestamp(viewpictHolder.timestamp, position, message.getMsgTime());
            ImageUtils.loadImage(viewpictHolder.headPicture, Uri.parse("" + avatarUrl));
            viewpictHolder.headPicture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PersonHomeActivity.class);
                    intent.putExtra("uid", UserSession.getInstance().getUid() + "");
                    context.startActivity(intent);
                }
            });

            EMImageMessageBody imageBody = (EMImageMessageBody) message.getBody();
            String localUrl = imageBody.getLocalUrl();
            Logger.d("LocalUrl", "LocalUrl==>" + localUrl);
            String ThumbnailUrl = imageBody.getThumbnailUrl();
            Logger.d("ThumbnailUrl", "ThumbnailUrl==>" + ThumbnailUrl);
            String getRemoteUrl = imageBody.getRemoteUrl();
            Logger.d("getRemoteUrl", "getRemoteUrl==>" + getRemoteUrl);
            if (localUrl != null && new File(localUrl).exists()) {
                Logger.d("图片", "文件存在");
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;

                BitmapFactory.decodeFile(localUrl, options);
                ImageSize imageSize = new ImageSize();
                imageSize.width = Float.valueOf(options.outWidth);
                imageSize.height = Float.valueOf(options.outHeight);
                Logger.d("bitmap", "bitmapWidth==>" + imageSize.width);
                Logger.d("bitmap", "bitmapWidth==>" + imageSize.height);
                if (options.outWidth > 0 && options.outHeight > 0) {
                    imageSize = fitImageSize(imageSize);
                } else {
                    imageSize.width = 200f;
                    imageSize.height = 200f;
                }
                viewpictHolder.pictureLayout.setGravity(Gravity.RIGHT);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) imageSize.width, (int) (imageSize.height));
                viewpictHolder.picture.setLayoutParams(params);

                ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse("file://" + ImageUtils.toFileUriPath(localUrl))).setResizeOptions((new ResizeOptions(400, 400))).build();
                DraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setOldController(viewpictHolder.picture.getController())
                        .setImageRequest(request)
                        .setAutoPlayAnimations(true)
                        .build();
                viewpictHolder.picture.setController(controller);
                viewpictHolder.picture.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (photoUrls.size() > 0 && photoUrls.contains(localUrl)) {
                            Intent intent = new Intent(context, PhotoSeeAndSaveChatActivity.class);
                            intent.putExtra("hide_num", true);
                            intent.putExtra("photo_list", (Serializable) photoUrls);
                            intent.putExtra("position", photoUrls.indexOf(localUrl));
                            context.startActivity(intent);
                        }
                    }
                });
                updateAckVisibility(viewpictHolder.ackText, viewpictHolder.deliveredText, message);
            } else {
                final String remoteUrl = getRemoteUrl;
                final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(200, 200);
                viewpictHolder.picture.setLayoutParams(params);
                ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(remoteUrl)).setResizeOptions((new ResizeOptions(400, 400))).build();
                DraweeController controller = Fresco.newDraweeControllerBuilder().setOldController(viewpictHolder.picture.getController())
                        .setControllerListener(new BaseControllerListener<ImageInfo>() {
                            @Override
                            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                                super.onFinalImageSet(id, imageInfo, anim);
                                if (imageInfo == null) {
                                    return;
                                }
                                if (imageInfo.getWidth() > 0 && imageInfo.getHeight() > 0) {
                                    ImageSize currentSize1 = new ImageSize();
                                    currentSize1.width = Float.valueOf(imageInfo.getWidth());
                                    currentSize1.height = Float.valueOf(imageInfo.getHeight());
                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (imageInfo.getWidth()), (int) (imageInfo.getHeight()));
                                    viewpictHolder.picture.setLayoutParams(params);
                                }
                                updateAckVisibility(viewpictHolder.ackText, viewpictHolder.deliveredText, message);
                            }
                        })
                        .setImageRequest(request)
                        .build();
                viewpictHolder.picture.setController(controller);

                viewpictHolder.picture.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (photoUrls.size() > 0 && photoUrls.contains(remoteUrl)) {
                            Intent intent = new Intent(context, PhotoSeeAndSaveChatActivity.class);
                            intent.putExtra("hide_num", true);
                            intent.putExtra("photo_list", (Serializable) photoUrls);
                            intent.putExtra("position", photoUrls.indexOf(remoteUrl));
                            context.startActivity(intent);
                        }
                    }
                });

            }


            viewpictHolder.picture.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showMessageMenu(viewpictHolder.picture, conversation, message.getMsgId(), null, 2, position);
                    return true;
                }
            });
            switch (message.status()) {
                case SUCCESS:
                    viewpictHolder.progress.setVisibility(View.GONE);
                    viewpictHolder.percentage.setVisibility(View.GONE);
                    viewpictHolder.statusIcon.setVisibility(View.GONE);
                    break;
                case FAIL:
                    viewpictHolder.progress.setVisibility(View.GONE);
                    viewpictHolder.percentage.setVisibility(View.GONE);
                    viewpictHolder.statusIcon.setVisibility(View.VISIBLE);
                    viewpictHolder.statusIcon.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            showResendDialog(message, position);
                        }
                    });
                    break;
                default:
                    try {
                        viewpictHolder.statusIcon.setVisibility(View.GONE);
                        viewpictHolder.progress.setVisibility(View.VISIBLE);
                        viewpictHolder.percentage.setVisibility(View.VISIBLE);
                        viewpictHolder.percentage.setText("0%");
                        message.setMessageStatusCallback(new EMCallBack() {
                            @Override
                            public void onSuccess() {
                                activity.runOnUiThread(new Runnable() {
                                    public void run() {
                                        viewpictHolder.progress.setVisibility(View.GONE);
                                        viewpictHolder.percentage.setVisibility(View.GONE);
                                    }
                                });
                            }

                            @Override
                            public void onError(int code, String error) {
                                activity.runOnUiThread(new Runnable() {
                                    public void run() {
                                        viewpictHolder.progress.setVisibility(View.GONE);
                                        viewpictHolder.percentage.setVisibility(View.GONE);
                                        viewpictHolder.statusIcon.setVisibility(View.VISIBLE);
                                    }
                                });
                            }

                            @Override
                            public void onProgress(final int progress, String status) {
                                activity.runOnUiThread(new Runnable() {
                                    public void run() {
                                        viewpictHolder.percentage.setText(progress + "%");
                                    }
                                });
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindText(final RecyclerView.ViewHolder holder, final int position, final EMMessage message) {
        try {
            final ReceiveTextViewHolder viewHolder = (ReceiveTextViewHolder) holder;
            showTimestamp(viewHolder.timestamp, position, message.getMsgTime());
            bindAvatar(message, viewHolder.userHead);
            showSenderName(message, viewHolder.receiveName);
            SpannableStringBuilder spannable = new SpannableStringBuilder();
            String txt;
            if (getItemViewType(position) == 0) {
                txt = ((EMTextMessageBody) message.getBody()).getMessage().toString();
            } else {
                //这个是推送的字段
                String content = (String) message.ext().get("showData");
                ServicePushTextEntity entity = JSONObject.parseObject(content, ServicePushTextEntity.class);
                txt = entity.getContent();
            }

            Logger.d("chat", "message:from" + message.getFrom() +
                    "message:" + message);
            if (txt.matches(context.getResources().getString(R.string.chat_file))) {
                txt = txt.replace(context.getResources().getString(R.string.chat_file), context.getResources().getString(R.string.replace_chat_error));
                spannable = SmileUtils.getSmiledText(context, txt);
            } else if (txt.matches(context.getResources().getString(R.string.chat_map))) {
                txt = txt.replace(context.getResources().getString(R.string.chat_map), context.getResources().getString(R.string.replace_chat_error));
                spannable = SmileUtils.getSmiledText(context, txt);
            } else if (txt.matches(context.getResources().getString(R.string.chat_picture))) {
                txt = txt.replace(context.getResources().getString(R.string.chat_picture), context.getResources().getString(R.string.replace_chat_error));
                spannable = SmileUtils.getSmiledText(context, txt);
            } else if (txt.matches(context.getResources().getString(R.string.chat_voice))) {
                txt = txt.replace(context.getResources().getString(R.string.chat_voice), context.getResources().getString(R.string.replace_chat_error));
                spannable = SmileUtils.getSmiledText(context, txt);
            } else if (txt.matches(context.getResources().getString(R.string.chat_video))) {
                txt = txt.replace(context.getResources().getString(R.string.chat_video), context.getResources().getString(R.string.replace_chat_error));
                spannable = SmileUtils.getSmiledText(context, txt);
            } else if (ChatMessageUtils.isLimitedMessage(message)) {
                txt = message.getStringAttribute("limitedStr", "");
                spannable = SmileUtils.getSmiledText(context, txt);
            } else {
                spannable = SmileUtils.getSmiledText(context, txt, viewHolder.chatContent, R.color.color_15bfff);
            }

            try {
                JSONArray jsonArr = message.getJSONArrayAttribute("redirct");
                if (jsonArr != null) {
                    List<ChatAdminDirectEntity> datas = com.alibaba.fastjson.JSONArray.parseArray(jsonArr.toString(), ChatAdminDirectEntity.class);
                    for (ChatAdminDirectEntity directEntity : datas) {
                        AtUserUtil.applyRedirectSpan(context, viewHolder.chatContent, spannable, directEntity.getRedirect_name(), directEntity.getRedirct_url(), R.color.color_15bfff);
                    }
                }
            } catch (HyphenateException e) {
                e.printStackTrace();
            }

            // Setting for modify Textview
            viewHolder.chatContent.setText(spannable, TextView.BufferType.SPANNABLE);
            viewHolder.chatContent.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showMessageMenu(viewHolder.chatContent, conversation, message.getMsgId(), null, 1, position);
                    return true;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
