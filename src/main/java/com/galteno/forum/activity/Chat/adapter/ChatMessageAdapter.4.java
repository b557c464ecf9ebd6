package com.galteno.forum.activity.Chat.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMNormalFileMessageBody;
import com.hyphenate.chat.EMVideoMessageBody;
import com.hyphenate.exceptions.HyphenateException;
import com.wangjing.dbhelper.session.UserSession;
import com.wangjing.utilslibrary.Logger;
import com.galteno.forum.R;
import com.galteno.forum.activity.Chat.ShowNormalFileActivity;
import com.galteno.forum.activity.My.PersonHomeActivity;
import com.galteno.forum.activity.Pai.VideoPlayActivity;
import com.galteno.forum.activity.photo.PhotoSeeAndSaveChatActivity;
import com.galteno.forum.easemob.task.LoadVideoThumbnailTask;
import com.galteno.forum.easemob.utils.ImageCache;
import com.galteno.forum.util.DateUtils;
import com.galteno.forum.util.ImageUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

// Adapter that shows the messages of a chat conversation in a list.
public class ChatMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private EMMessage[] messages = null;

    private Context context;

    private List<String> photoUrls = new ArrayList<>();

    private EMConversation conversation;//会话

    private Activity activity;

    private String avatarUrl;//头像url
    private String peerAvatarUrl;
    private String myAvatarUrl;

    //文件消息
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

    //视频、图片消息
    static class ReceivedImageHolder extends RecyclerView.ViewHolder {
        TextView receiveName;
        TextView timestamp;
        SimpleDraweeView avatar;
        ImageView image;
        TextView sizeText;
        TextView lengthText;
        ImageView statusButton;

        public ReceivedImageHolder(View view) {
            super(view);

            receiveName = view.findViewById(R.id.tv_receive_name);
            timestamp = view.findViewById(R.id.timestamp);
            avatar = view.findViewById(R.id.iv_userhead);
            image = view.findViewById(R.id.chatting_content_iv);
            sizeText = view.findViewById(R.id.chatting_size_iv);
            lengthText = view.findViewById(R.id.chatting_length_iv);
            statusButton = view.findViewById(R.id.chatting_status_btn);
        }
    }

    //位置消息(发送)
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

    //位置消息(接收)
    static class ReceiveLocationViewHolder extends RecyclerView.ViewHolder {
        TextView timestampView;
        TextView receiveNameView;
        SimpleDraweeView avatarView;
        TextView locationView;
        RelativeLayout locationLayout;

        public ReceiveLocationViewHolder(View itemView) {
            super(itemView);

            timestampView = itemView.findViewById(R.id.timestamp);
            receiveNameView = itemView.findViewById(R.id.tv_receive_name);
            avatarView = itemView.findViewById(R.id.iv_userhead);
            locationView = itemView.findViewById(R.id.tv_location);
            locationLayout = itemView.findViewById(R.id.rel_location);
        }
    }

    //图片消息
    static class ReceivePictureViewHolder extends RecyclerView.ViewHolder {
        TextView timestampView;
        TextView receiveName;
        SimpleDraweeView avatarView;
        SimpleDraweeView pictureView;
        ProgressBar progressBar;
        TextView percentageView;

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

    //文本消息(接收)
    static class ReceiveTextHolder extends RecyclerView.ViewHolder {
        TextView timestamp;
        SimpleDraweeView avatar;
        TextView contentView;

        public ReceiveTextHolder(View itemView) {
            super(itemView);

            timestamp = itemView.findViewById(R.id.timestamp);
            avatar = itemView.findViewById(R.id.iv_userhead);
            contentView = itemView.findViewById(R.id.tv_chatcontent);
        }
    }

    //群组通知
    static class GroupNoticeViewHolder extends RecyclerView.ViewHolder {
        TextView timeView;
        TextView groupNotice;

        public GroupNoticeViewHolder(View itemView) {
            super(itemView);

            timeView = itemView.findViewById(R.id.timestamp);
            groupNotice = itemView.findViewById(R.id.tv_group_notice);
        }
    }

    //群组通知
    static class NoticeViewHolder extends RecyclerView.ViewHolder {
        TextView timeView;
        TextView groupNotice;

        public NoticeViewHolder(View itemView) {
            super(itemView);

            timeView = itemView.findViewById(R.id.timestamp);
            groupNotice = itemView.findViewById(R.id.tv_group_notice);
        }
    }

    private void bindReceivedVideo(RecyclerView.ViewHolder holder, final int position, final EMMessage message) {
        final ReceivedImageHolder vh = (ReceivedImageHolder) holder;

        showTimestamp(vh.timestamp, position, message.getMsgTime());
        bindAvatar(message, vh.avatar);
        showSenderName(message, vh.receiveName);//来自谁

        final EMVideoMessageBody body = (EMVideoMessageBody) message.getBody();

        vh.image.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                showMessageMenu(vh.image, conversation, message.getMsgId(), null,
                        4, position);
                return true;
            }
        });

        String thumbPath = body.getLocalThumb();
        if (body.getDuration() > 0) {
            String time = com.galteno.forum.util.DateUtils.toTime(body.getDuration());
            vh.lengthText.setText("" + time);
        }
        vh.statusButton.setImageResource(R.drawable.video_download_btn_nor);

        if (body.getVideoFileLength() > 0) {
            String size = com.hyphenate.util.TextFormater.getDataSize(body.getVideoFileLength());
            vh.sizeText.setText(size);
        }

        if (body.thumbnailDownloadStatus() == EMFileMessageBody.EMDownloadStatus.DOWNLOADING ||
                body.thumbnailDownloadStatus() == EMFileMessageBody.EMDownloadStatus.PENDING) {
            vh.image.setImageResource(R.mipmap.preview_default);
            // Refresh the row once the thumbnail has been downloaded
            message.setMessageStatusCallback(new EMCallBack() {
                @Override
                public void onSuccess() {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            notifyItemChanged(position);
                        }
                    });
                }

                @Override
                public void onError(int i, String s) {

                }

                @Override
                public void onProgress(int i, String s) {

                }
            });
        } else {
            vh.image.setImageResource(R.mipmap.preview_default);
            if (thumbPath != null) {
                final Bitmap bitmap = ImageCache.getInstance().get(thumbPath);
                if (bitmap != null) {
                    vh.image.setImageBitmap(bitmap);
                    vh.image.setClickable(true);
                    vh.image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            EMVideoMessageBody videoBody = (EMVideoMessageBody) message.getBody();
                            Intent intent = new Intent(activity, VideoPlayActivity.class);
                            intent.putExtra("video_path", videoBody.getRemoteUrl());
                            intent.putExtra("show_long_click_dialog", false);
                            intent.putExtra("cover_url", videoBody.getThumbnailUrl());
                            intent.putExtra("width", bitmap.getWidth());
                            intent.putExtra("height", bitmap.getHeight());
                            intent.putExtra("no_loop", false);
                            activity.startActivity(intent);

                            if (message != null && message.direct() == EMMessage.Direct.RECEIVE) {
                                if (!message.isAcked() && message.getChatType() != EMMessage.ChatType.GroupChat
                                        && message.getChatType() != EMMessage.ChatType.ChatRoom) {
                                    message.setAcked(true);
                                    try {
                                        EMClient.getInstance().chatManager().ackMessageRead(message.getFrom(), message.getMsgId());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    });
                } else {
                    new LoadVideoThumbnailTask().execute(thumbPath,
                            body.getThumbnailUrl(), vh.image,
                            activity, message, this);
                }
            }
        }
    }

    private void bindSentVideo(RecyclerView.ViewHolder holder, final int position, final EMMessage message) {
        final SentImageHolder vh = (SentImageHolder) holder;

        updateAckVisibility(vh.ackText, vh.deliveredText, message);
        showTimestamp(vh.timestamp, position, message.getMsgTime());

        ImageUtils.loadImage(vh.avatar, Uri.parse("" + peerAvatarUrl));
        vh.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, PersonHomeActivity.class);
                intent.putExtra("uid", "" + UserSession.getInstance().getUid());
                context.startActivity(intent);
            }
        });

        final EMVideoMessageBody body = (EMVideoMessageBody) message.getBody();
        final String thumbPath = body.getLocalThumb();

        vh.image.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                showMessageMenu(vh.image, conversation, message.getMsgId(), null, 2, position);
                return true;
            }
        });


        if (thumbPath != null) {
            final Bitmap bitmap = ImageCache.getInstance().get(thumbPath);
            if (bitmap != null) {
                vh.image.setImageBitmap(bitmap);
                vh.image.setClickable(true);

                vh.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        EMVideoMessageBody videoBody = (EMVideoMessageBody) message.getBody();
                        Intent intent = new Intent(activity, VideoPlayActivity.class);
                        intent.putExtra("video_path", videoBody.getLocalUrl());
                        intent.putExtra("show_long_click_dialog", false);
                        intent.putExtra("cover_url", thumbPath);
                        intent.putExtra("width", bitmap.getWidth());
                        intent.putExtra("height", bitmap.getHeight());
                        intent.putExtra("no_loop", false);
                        if (message != null && message.direct() == EMMessage.Direct.RECEIVE) {
                            if (!message.isAcked() && message.getChatType() != EMMessage.ChatType.GroupChat
                                    && message.getChatType() != EMMessage.ChatType.ChatRoom) {
                                message.setAcked(true);
                                try {
                                    EMClient.getInstance().chatManager().ackMessageRead(message.getFrom(), message.getMsgId());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        activity.startActivity(intent);
                    }
                });
            } else {
                new LoadVideoThumbnailTask().execute(thumbPath,
                        "" + body.getThumbnailUrl(),
                        vh.image,
                        activity, message, this);
            }
        }

        if (body.getDuration() > 0) {
            String time = DateUtils.formatDuration(body.getDuration());
            vh.lengthText.setText(time);
        }
        vh.statusButton.setImageResource(R.drawable.video_download_btn_nor);

        if (body.getLocalUrl() != null && new File(body.getLocalUrl()).exists()) {
            String size = com.hyphenate.util.TextFormater.getDataSize(new File(body.getLocalUrl()).length());
            vh.sizeText.setText(size);
        }

        switch (message.status()) {
            case SUCCESS:
                vh.progress.setVisibility(View.GONE);
                vh.statusIcon.setVisibility(View.GONE);
                vh.percentage.setVisibility(View.GONE);
                break;
            case FAIL:
                vh.progress.setVisibility(View.GONE);
                vh.percentage.setVisibility(View.GONE);
                vh.statusIcon.setVisibility(View.VISIBLE);
                vh.statusIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showResendDialog(message, position);
                    }
                });
                break;
            default:
                try {
                    message.getTo();
                    vh.statusIcon.setVisibility(View.GONE);
                    vh.progress.setVisibility(View.VISIBLE);
                    vh.percentage.setVisibility(View.VISIBLE);
                    vh.percentage.setText("0%");
                    message.setMessageStatusCallback(new EMCallBack() {
                        @Override
                        public void onSuccess() {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    vh.progress.setVisibility(View.GONE);
                                    vh.percentage.setVisibility(View.GONE);
                                }
                            });
                        }

                        @Override
                        public void onError(int i, String s) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    vh.progress.setVisibility(View.GONE);
                                    vh.percentage.setVisibility(View.GONE);
                                    vh.statusIcon.setVisibility(View.VISIBLE);
                                }
                            });
                        }

                        @Override
                        public void onProgress(final int i, String s) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    vh.percentage.setText(i + "%");
                                }
                            });
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }


    private void bindReceivedFile(RecyclerView.ViewHolder holder, final int position, final EMMessage message) {
        final FileViewHolder vh = (FileViewHolder) holder;

        showTimestamp(vh.timestampView, position, message.getMsgTime());
        bindAvatar(message, vh.avatarView);
        showSenderName(message, vh.receiveName);

        final EMNormalFileMessageBody body = (EMNormalFileMessageBody) message.getBody();
        final String localUrl = body.getLocalUrl();
        final Uri photoUri;

        vh.gifView.setVisibility(View.VISIBLE);
        if (body.getFileName().endsWith(".GIF")) {
            vh.fileContainer.setVisibility(View.GONE);
            vh.gifView.setVisibility(View.VISIBLE);

            // The GIF file name carries its size as "{width, height}.GIF"
            String fileName = body.getFileName();
            fileName = fileName.replace("{", "");
            fileName = fileName.replace("}.GIF", "");

            final ImageSize realImageSize = new ImageSize();
            realImageSize.height = 0;
            realImageSize.width = 0;
            String[] sizeParts = fileName.split(",");
            try {
                realImageSize.width = Integer.parseInt(sizeParts[0]);
                if (sizeParts.length > 1) {
                    realImageSize.height = Integer.parseInt(sizeParts[1].replace(" ", ""));
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            Logger.d("adapter", "width==>" + realImageSize.width + "==>height==>" + realImageSize.height);

            ImageSize fittedImageSize = fitImageSize(realImageSize);

            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    (int) fittedImageSize.width,
                    (int) fittedImageSize.height
            );

            vh.gifView.setLayoutParams(lp);

            if (new File(localUrl).exists()) {
                photoUri = Uri.parse("file://" + ImageUtils.toFilePath(localUrl));
            } else {
                photoUri = Uri.parse("" + body.getRemoteUrl());
            }

            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(photoUri).a(false).build();
            AbstractDraweeController draweeController = Fresco.newDraweeControllerBuilder()
                    .b(request)
                    .a(true)
                    .setOldController(vh.gifView.getController())
                    .build();
            vh.gifView.setController(draweeController);

            vh.gifView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    Logger.d("setOnLongClickListener", "sdv_gif_receive");
                    showMessageMenu(vh.gifView, conversation, message.getMsgId(), photoUri,
                            3, position);
                    return true;
                }
            });
            vh.gifView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = "";
                    if (new File(localUrl).exists()) {
                        url = localUrl;
                    } else {
                        url = "" + body.getRemoteUrl();
                    }

                    if (photoUrls.size() > 0 && photoUrls.contains(url)) {
                        Intent intent = new Intent(context, PhotoSeeAndSaveChatActivity.class);
                        intent.putExtra("photo_list", (Serializable) photoUrls);
                        intent.putExtra("hide_num", true);
                        intent.putExtra("position", photoUrls.indexOf(url));
                        context.startActivity(intent);
                    }
                }
            });

        } else {
            vh.fileContainer.setVisibility(View.VISIBLE);
            vh.gifView.setVisibility(View.GONE);

            vh.fileNameView.setText("" + body.getFileName());
            vh.fileSizeView.setText("" + com.hyphenate.util.TextFormater.getDataSize(body.getFileSize()));
            vh.fileContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    File file = new File(localUrl);
                    if (file.exists()) {
                        com.hyphenate.util.FileUtils.openFile(file, (Activity) context);
                    } else {
                        context.startActivity(new Intent(context, ShowNormalFileActivity.class).putExtra("msgbody", body));
                    }
                    if (message.direct() == EMMessage.Direct.RECEIVE && !message.isAcked() && message.getChatType() != EMMessage.ChatType.GroupChat && message.getChatType() != EMMessage.ChatType.ChatRoom) {
                        try {
                            EMClient.getInstance().chatManager().ackMessageRead(message.getFrom(), message.getMsgId());
                            message.setAcked(true);
                        } catch (HyphenateException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }

        final String st10 = context.getResources().getString(R.string.Have_downloaded);
        final String st11 = context.getResources().getString(R.string.Did_not_download);
        if (new File(localUrl).exists()) {
            vh.fileStateView.setText(st10);
        } else {
            vh.fileStateView.setText(st11);
        }
    }
}
