package com.galteno.forum.activity.Chat.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Message;
import android.provider.MediaStore;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMessageBody;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVideoMessageBody;
import com.wangjing.utilslibrary.ActivityTracker;
import com.wangjing.utilslibrary.Logger;
import com.galteno.forum.R;
import com.galteno.forum.base.download.DownloadCallback;
import com.galteno.forum.base.download.HttpClient;
import com.galteno.forum.common.AppConstants;
import com.galteno.forum.util.DateUtils;
import com.galteno.forum.util.DensityUtil;
import com.galteno.forum.util.FileUtil2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

public class ChatMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private Context context;
	private OnMessageActionListener listener;
	private EMMessage[] messages = null;
	private String myAvatarUrl;
	private String avatarUrl;
	private ProgressDialog downloadDialog;
	private Activity activity;
	private int maxHeight;
	private int maxWidth;
	private ClipboardManager clipboardManager;


	// Shows the time above a message, unless it is close enough to the previous message's time.
	private void showTimestamp(TextView tv_timestamp, int position, long msgtime){
		if (position == 0) {
			tv_timestamp.setText(DateUtils.formatTime(new Date(msgtime)));
			tv_timestamp.setVisibility(View.VISIBLE);
		} else {
			EMMessage prevMessage = getMessage2(position - 1);
			if (prevMessage != null && DateUtils.isWithinInterval(msgtime, prevMessage.getMsgTime())) {
				tv_timestamp.setVisibility(View.GONE);
			} else {
				tv_timestamp.setText(DateUtils.formatTime(new Date(msgtime)));
				tv_timestamp.setVisibility(View.VISIBLE);
			}
		}
	}

	static class ReceiveTextViewHolder extends RecyclerView.ViewHolder{
		TextView timestamp;
		SimpleDraweeView userHead;
		TextView receiveName;
		TextView chatContent;
		RelativeLayout recvPicRow;
		LinearLayout receivedMessageLayout;

		public ReceiveTextViewHolder(View itemView) {
			super(itemView);
			timestamp = itemView.findViewById(R.id.timestamp);
			userHead = itemView.findViewById(R.id.iv_userhead);
			receiveName = itemView.findViewById(R.id.tv_receive_name);
			chatContent = itemView.findViewById(R.id.tv_chatcontent);
			recvPicRow = itemView.findViewById(R.id.row_recv_pic);
			receivedMessageLayout = itemView.findViewById(R.id.ll_received_message);
		}
	}

	static class ReceiveRedPacketViewHolder extends RecyclerView.ViewHolder{
		TextView timestamp;
		SimpleDraweeView userHead;
		TextView receiveName;
		TextView message;
		LinearLayout packetLayout;
		TextView status;
		ConstraintLayout bgContainer;

		public ReceiveRedPacketViewHolder(View itemView) {
			super(itemView);
			timestamp = itemView.findViewById(R.id.timestamp);
			userHead = itemView.findViewById(R.id.iv_userhead);
			receiveName = itemView.findViewById(R.id.tv_receive_name);
			message = itemView.findViewById(R.id.tv_msg);
			packetLayout = itemView.findViewById(R.id.row_rec_pic);
			status = itemView.findViewById(R.id.tv_status);
			bgContainer = itemView.findViewById(R.id.cl_bg_packet);
		}
	}

	static class ReceiveCardViewHolder extends RecyclerView.ViewHolder{
		SimpleDraweeView userHead;
		TextView timestamp;
		SimpleDraweeView avatar;
		TextView receiveName;
		TextView userName;
		LinearLayout recvPicRow;
		TextView message;

		public ReceiveCardViewHolder(View itemView) {
			super(itemView);
			userHead = itemView.findViewById(R.id.iv_userhead);
			timestamp = itemView.findViewById(R.id.timestamp);
			avatar = itemView.findViewById(R.id.smv_avatar);
			receiveName = itemView.findViewById(R.id.tv_receive_name);
			userName = itemView.findViewById(R.id.tv_user_name);
			recvPicRow = itemView.findViewById(R.id.row_recv_pic);
			message = itemView.findViewById(R.id.tv_msg);
		}
	}

	static class ReceivePictureViewHolder extends RecyclerView.ViewHolder{
		TextView timestamp;
		TextView receiveName;
		SimpleDraweeView avatar;
		SimpleDraweeView receivePicture;
		ProgressBar progressBar;
		TextView message;

		public ReceivePictureViewHolder(View itemView) {
			super(itemView);
			timestamp = itemView.findViewById(R.id.timestamp);
			receiveName = itemView.findViewById(R.id.tv_receive_name);
			avatar = itemView.findViewById(R.id.iv_userhead);
			receivePicture = itemView.findViewById(R.id.iv_receive_Picture);
			progressBar = itemView.findViewById(R.id.progressBar);
			message = itemView.findViewById(R.id.percentage);
		}
	}

	static class FileViewHolder extends RecyclerView.ViewHolder{
		TextView timestamp;
		TextView receiveName;
		SimpleDraweeView avatar;
		LinearLayout fileLayout;
		TextView fileName;
		TextView fileSize;
		TextView fileStatus;
		ProgressBar progressBar;
		SimpleDraweeView gif;

		public FileViewHolder(View itemView) {
			super(itemView);
			timestamp = itemView.findViewById(R.id.timestamp);
			receiveName = itemView.findViewById(R.id.tv_receive_name);
			avatar = itemView.findViewById(R.id.iv_userhead);
			fileLayout = itemView.findViewById(R.id.ll_file_container);
			fileName = itemView.findViewById(R.id.tv_file_name);
			fileSize = itemView.findViewById(R.id.tv_file_size);
			fileStatus = itemView.findViewById(R.id.tv_file_state);
			progressBar = itemView.findViewById(R.id.pb_sending);
			gif = itemView.findViewById(R.id.sdv_gif);
		}
	}

	static class SendLocationViewHolder extends RecyclerView.ViewHolder{
		TextView timestamp;
		SimpleDraweeView userHead;
		TextView locationView;
		ImageView messageStatus;
		TextView readStatus;
		TextView deliverStatus;
		ProgressBar progressBar;
		RelativeLayout contentLayout;

		public SendLocationViewHolder(View itemView) {
			super(itemView);
			timestamp = itemView.findViewById(R.id.timestamp);
			userHead = itemView.findViewById(R.id.iv_userhead);
			locationView = itemView.findViewById(R.id.tv_location);
			messageStatus = itemView.findViewById(R.id.msg_status);
			readStatus = itemView.findViewById(R.id.tv_ack);
			deliverStatus = itemView.findViewById(R.id.tv_delivered);
			progressBar = itemView.findViewById(R.id.pb_sending);
			contentLayout = itemView.findViewById(R.id.rel_location);
		}
	}

	class ImageSize {

		float    width;

		float    height;

	}
	private void showMessageMenu(final View view, final EMConversation dbHandler, final String messageID, final Uri picUrl, final int type, final int position) {
		View menulayout = LayoutInflater.from(context).inflate(R.layout.chat_popwindow_choose, null);

		final TextView copy = (TextView) menulayout.findViewById(R.id.tv_copy);
		TextView delete = (TextView) menulayout.findViewById(R.id.tv_delete);
		View divider = menulayout.findViewById(R.id.divier);

		final PopupWindow popupWindow = new PopupWindow(menulayout, LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT,true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		switch (type){

			default:{
				copy.setVisibility(View.VISIBLE);
				divider.setVisibility(View.VISIBLE);
				copy.setText("取消");
				copy.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						popupWindow.dismiss();
					}
				});
				break;
			}

			case 1:{
				copy.setVisibility(View.VISIBLE);
				divider.setVisibility(View.VISIBLE);
				copy.setOnClickListener(new View.OnClickListener(){
					public void onClick(View v)
					{
						try
						{
							if (clipboardManager != null) {
								EMMessage emMessage = dbHandler.getMessage(messageID, true);
								EMTextMessageBody cardMessageBody = (EMTextMessageBody) emMessage.getBody();
								String text = cardMessageBody.getMessage().toString();
								clipboardManager.setPrimaryClip(ClipData.newPlainText(null, "" + text));
								Toast.makeText(copy.getContext(), "复制成功", Toast.LENGTH_SHORT).show();
							}
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
						popupWindow.dismiss();
					}
				});
				break;
			}

			case 2:{
				copy.setVisibility(View.VISIBLE);
				divider.setVisibility(View.VISIBLE);
				copy.setText("取消");
				copy.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						popupWindow.dismiss();
					}
				});
				break;
			}

			case 3:{
				copy.setVisibility(View.VISIBLE);
				divider.setVisibility(View.VISIBLE);
				copy.setText("保存");
				copy.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						saveImage(picUrl);
						popupWindow.dismiss();
					}
				});
				break;
			}

			case 4:{
				copy.setVisibility(View.VISIBLE);
				divider.setVisibility(View.VISIBLE);
				copy.setText("保存");
				copy.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						popupWindow.dismiss();
						saveVideo(messages[position],position);
					}
				});
				break;
			}

			case 5:{
				copy.setVisibility(View.GONE);
				divider.setVisibility(View.GONE);
				break;
			}

		}

		delete.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v){
				try {
					dbHandler.removeMessage(messageID);
					uiHandler.sendEmptyMessage(0);
					Message message = uiHandler.obtainMessage(2);
					message.arg1 = getItemCount() - 1;
					uiHandler.sendMessage(message);
					popupWindow.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0], location[1] - popupWindow.getHeight());
	}

	/**
	 * 保存视频
	 * @param message
	 */
	private void saveVideo(EMMessage message, final int position) {
		if (message != null) {
			EMMessageBody body = message.getBody();
			EMVideoMessageBody emVideoMessageBody = (EMVideoMessageBody) body;
			final String remoteUrl = emVideoMessageBody.getRemoteUrl();
			final String fileName = emVideoMessageBody.getFileName()+".mp4";
			final String filePath = AppConstants.VIDEO_SAVE_PATH+fileName;
			final File file = new File(filePath);
			if (file.exists()) {
				Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT).show();
				return;
			} else {
				if (downloadDialog==null) {
					downloadDialog = new ProgressDialog(context);
					downloadDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				}
				downloadDialog.setMessage("正在下载中"+"0"+"%");
				HttpClient.getInstance().download(remoteUrl, new DownloadCallback() {
					@Override
					protected void onStart(okhttp3.e call) {
						activity.runOnUiThread(()->{
							downloadDialog.show();
						});
					}

					@Override
					protected void onSuccess(String path) {
						activity.runOnUiThread(()->{
							String newName = AppConstants.VIDEO_SAVE_PATH+ System.currentTimeMillis()+".mp4";
							FileUtil2.createDir(AppConstants.VIDEO_SAVE_PATH);
							FileUtil2.copyFile(path, newName);
							if (ActivityTracker.getCurrentActivity() != null) {
								DensityUtil.refreshGallery(ActivityTracker.getCurrentActivity(), newName);
							}
							if (downloadDialog!=null) {
								if (downloadDialog.isShowing()) downloadDialog.dismiss();
							}
							Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT).show();
						});
					}

					@Override
					protected void onFailure(String err) {
						activity.runOnUiThread(()->{
							if (downloadDialog!=null) {
								if (downloadDialog.isShowing()) downloadDialog.dismiss();
							}
							Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
						});
					}

					@Override
					protected void onProgress(long currentLength, long totalLength, boolean done) {
						activity.runOnUiThread(()->downloadDialog.setMessage("正在下载中"+(int)((float)currentLength/totalLength*100)+"%"));
					}
				});
			}
		}
	}

	private void saveImage(Uri url){
		File originDirs = new File(AppConstants.IMAGE_SAVE_PATH);
		if (!originDirs.exists()) {
			originDirs.mkdirs();
		}
		ImageRequest imageRequest = ImageRequest.fromUri(url);
		CacheKey cacheKey = com.facebook.imagepipeline.b.j.a().c(imageRequest, null);
		if (com.facebook.imagepipeline.c.j.a().g().d(cacheKey)){
			File cacheFile = ((FileBinaryResource) com.facebook.imagepipeline.c.j.a().g().a(cacheKey)).getFile();
			FileInputStream inputStream;
			try {
				inputStream = new FileInputStream(cacheFile);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				inputStream = null;
			}
			// Stays the directory if the copy fails before a target file is chosen.
			File saveFile = originDirs;
			FileOutputStream fos = null;
			FileInputStream bmpFis = null;
			try {
				String format = com.facebook.c.d.b(inputStream).a();
				Logger.info("ImageFormat",""+format);
				if(format.equals("gif")){
					Logger.debug("cacheFile==>",""+cacheFile.toString());
					saveFile = new File(AppConstants.IMAGE_SAVE_PATH + System.currentTimeMillis() + ".gif");
					fos = new FileOutputStream(saveFile);
					bmpFis = new FileInputStream(cacheFile);
					copyStream(bmpFis, fos);
				}else if (format.equals("jpg")){
					saveFile = new File(AppConstants.IMAGE_SAVE_PATH + System.currentTimeMillis() + ".jpg");
					fos = new FileOutputStream(saveFile);
					bmpFis = new FileInputStream(cacheFile);
					copyStream(bmpFis, fos);
				}else if (format.equals("png")){
					saveFile = new File(AppConstants.IMAGE_SAVE_PATH + System.currentTimeMillis() + ".png");
					fos = new FileOutputStream(saveFile);
					bmpFis = new FileInputStream(cacheFile);
					copyStream(bmpFis, fos);
				}else {
					saveFile = new File(AppConstants.IMAGE_SAVE_PATH + System.currentTimeMillis() + ".png");
					fos = new FileOutputStream(saveFile);
					bmpFis = new FileInputStream(cacheFile);
					copyStream(bmpFis, fos);
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (bmpFis != null) {
					try {
						bmpFis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				try {
					MediaStore.Images.Media.insertImage(context.getContentResolver(), saveFile.getAbsolutePath(), saveFile.getName(), null);
				} catch (Exception e) {
					e.printStackTrace();
				}
				context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(saveFile)));
				Toast.makeText(context, "保存成功", Toast.LENGTH_LONG).show();
			}
		}
	}

	private void copyStream(FileInputStream bmpFis, FileOutputStream fos) throws IOException {
		byte[] buffer = new byte[1024];
		int len = -1;
		while ((len = bmpFis.read(buffer)) != -1) {
			fos.write(buffer, 0, len);
		}
	}

	// Fits the size into maxWidth x maxHeight keeping the aspect ratio; each side is at least 150.
	ImageSize fitImageSize(ImageSize size) {
		float height = size.height;
		float width = size.width;
		width = (width == 0.0f) ? 150.0f : width;
		height = (height == 0.0f) ? 150.0f : height;
		final Float scale = Float.valueOf(width / height);
		int imageHeight = maxHeight;
		int imageWidth = maxWidth;
		if (height > imageHeight) {
			height = imageHeight;
			width = height * scale;
			width = (width < 150.0f) ? 150.0f : width;
		}
		if (width > imageWidth) {
			width = imageWidth;
			height = width / scale;
			height = (height < 150.0f) ? 150.0f : height;
		}
		size.height = height;
		size.width = width;
		return size;
	}

}
