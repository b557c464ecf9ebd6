package com.galteno.forum.activity.Chat.adapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.exceptions.HyphenateException;
import com.wangjing.dbhelper.session.UserSession;
import com.wangjing.imageloader.ImageLoader;
import com.galteno.forum.R;
import com.galteno.forum.activity.My.PersonHomeActivity;
import com.galteno.forum.entity.chat.ChatAdminDirectEntity;
import com.galteno.forum.util.AtUserUtil;
import com.galteno.forum.util.DensityUtil;
import com.galteno.forum.util.ImageUtils;
import com.galteno.forum.util.SmileUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private Context context;
	private EMMessage[] messages = null;
	private OnMessageActionListener listener;
	private EMConversation conversation;
	private String conversationId;
	private String avatarUrl;
	private String myAvatarUrl;
	private String peerAvatarUrl;
	private String entityId;

	private void bindEncounterMessage2(RecyclerView.ViewHolder holder, final int position, final EMMessage message) {
		try {
			try{
				SentCardHolder cardHolder = (SentCardHolder) holder;
				TextView tvtime = cardHolder.timestampView;
				showTimestamp(tvtime, position, message.getMsgTime());
				org.json.JSONObject obj = null;
				try {
					obj = message.getJSONObjectAttribute("encounter");
				} catch (HyphenateException e1) {
				}
				String age = "", distance = "", height = "";
				if (obj != null) {
					age = obj.getString("age");
					distance = obj.getString("distance");
					height = obj.getString("height");

					age = (age == null ? "" : age);
					distance = (distance == null ? "" : distance);
					height = (height == null ? "" : height);
				}


				String imgProfile = "";
				try {
					imgProfile = message.getStringAttribute("theadimg");
				} catch (HyphenateException e) {
				}
				ImageUtils.loadImage(cardHolder.myAvatarView, Uri.parse(myAvatarUrl + ""));
				ImageUtils.loadImage(cardHolder.peerAvatarView, Uri.parse(peerAvatarUrl + ""));
				ImageUtils.loadImage(cardHolder.profileImageView, Uri.parse(imgProfile + ""));

				cardHolder.myAvatarView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(context, PersonHomeActivity.class);
						intent.putExtra("uid",""+UserSession.getInstance().getUid());
						context.startActivity(intent);
					}
				});

				cardHolder.profileLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						try {
							Intent intent = new Intent(context, PersonHomeActivity.class);
							intent.putExtra("uid", String.valueOf(conversationId));
							intent.putExtra("enter_type", "enter_jiayou");
							context.startActivity(intent);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

				if ("0岁".equals(age)) {
					cardHolder.ageView.setVisibility(View.GONE);
					cardHolder.ageLayout.setVisibility(View.GONE);
				}else {
					cardHolder.ageView.setVisibility(View.VISIBLE);
					cardHolder.ageLayout.setVisibility(View.VISIBLE);
					cardHolder.ageView.setText(age);
				}
				cardHolder.distanceView.setText(distance);
				cardHolder.heightView.setText(height);

				if (message.direct() == EMMessage.Direct.SEND) {
					switch (message.status()) {
						case SUCCESS: // 发送成功
							cardHolder.sendingProgress.setVisibility(View.GONE);
							cardHolder.statusIcon.setVisibility(View.GONE);
							break;
						case FAIL: // 发送失败
							cardHolder.sendingProgress.setVisibility(View.GONE);
							cardHolder.statusIcon.setVisibility(View.VISIBLE);
							cardHolder.statusIcon.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									resendMessage(message, position);
								}
							});
							break;
						default:
							cardHolder.statusIcon.setVisibility(View.GONE);
							cardHolder.sendingProgress.setVisibility(View.VISIBLE);
							break;
					}
				}
			}catch (Exception e){
				e.printStackTrace();
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	private void bindGroupNoticeMessage(RecyclerView.ViewHolder holder, int position, EMMessage message) {
		try {
			GroupNoticeHolder groupNoticeHolder = (GroupNoticeHolder) holder;
			TextView tvtime = groupNoticeHolder.timestampView;
			showTimestamp(tvtime, position, message.getMsgTime());
			EMTextMessageBody body = (EMTextMessageBody) message.getBody();
			groupNoticeHolder.noticeView.setText(body.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void bindSystemMessage(RecyclerView.ViewHolder holder, int position, EMMessage message) {
		try {
			GroupNoticeViewHolder groupNoticeHolder = (GroupNoticeViewHolder) holder;
			TextView tvtime = groupNoticeHolder.timestampView;
			showTimestamp(tvtime, position, message.getMsgTime());
			EMTextMessageBody body = (EMTextMessageBody) message.getBody();
			String txtBody = body.getMessage();

			// type 1 shows the red packet icon before the text
			int messageType = 0;
			try {
				if (message.ext().containsKey("sys_msg")) {
					JSONObject sys_msg = message.getJSONObjectAttribute("sys_msg");
					messageType = sys_msg.getInt("type");
					txtBody = sys_msg.getString("text");
				}
			} catch (HyphenateException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (messageType == 0) {
				groupNoticeHolder.contentView.setCompoundDrawables(null, null, null, null);
			} else if (messageType == 1) {
				Drawable packet = context.getResources().getDrawable(R.mipmap.icon_chat_red_packet);
				packet.setBounds(0, 0, packet.getMinimumWidth(), packet.getMinimumHeight());
				groupNoticeHolder.contentView.setCompoundDrawables(packet, null, null, null);
				groupNoticeHolder.contentView.setCompoundDrawablePadding(14);
			}
			SpannableStringBuilder span = SmileUtils.getSmiledText(context, txtBody, groupNoticeHolder.contentView, R.color.color_15bfff);
			if (message.ext().containsKey("redirct")) {
				JSONArray redircts = message.getJSONArrayAttribute("redirct");
				if (redircts != null) {
					JSONArray re = redircts;
					List<ChatAdminDirectEntity> redirctList = com.alibaba.fastjson.JSONArray.parseArray(re.toString(), ChatAdminDirectEntity.class);
					for (ChatAdminDirectEntity redirct : redirctList) {
						AtUserUtil.appendRedirect(context, groupNoticeHolder.contentView, span, redirct.getRedirect_name(), redirct.getRedirct_url(), R.color.color_15bfff);
					}
				}
			}
			groupNoticeHolder.contentView.setText(span);
		} catch (Exception e) {
		}
	}

	private void bindSentCardMessage(RecyclerView.ViewHolder holder, int position, EMMessage message) {
		try{
			final ReceivedGiftViewHolder giftHolder = (ReceivedGiftViewHolder) holder;
			TextView tvtime = giftHolder.timestampView;
			showTimestamp(tvtime, position, message.getMsgTime());

			ImageUtils.loadImage(giftHolder.avatarView, Uri.parse(myAvatarUrl + ""));

			JSONObject obj = null;
			String icon = "";
			String title = "";
			String desc = "";
			String right = "";
			String bottom = "";
			String url = "";
			int cardType = 0;
			try {
				obj = message.getJSONObjectAttribute("card");
				icon = obj.has("icon") ? obj.getString("icon") : "";
				title = obj.has("title") ? obj.getString("title") : "";
				desc = obj.has("desc") ? obj.getString("desc") : "";
				right = obj.has("right") ? obj.getString("right") : "";
				bottom = obj.has("bottom") ? obj.getString("bottom") : "";
				url = obj.has("url") ? obj.getString("url") : "";
				cardType = obj.has("type") ? obj.getInt("type") : 0;
			} catch (HyphenateException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			ImageLoader.display(giftHolder.iconView, icon, 200, 200);
			giftHolder.titleView.setText(title);
			giftHolder.descView.setText(desc);
			giftHolder.rightView.setText(right);
			if (!TextUtils.isEmpty(bottom)) {
				giftHolder.bottomView.setVisibility(View.VISIBLE);
				giftHolder.bottomView.setText(bottom);
				giftHolder.bottomLine.setVisibility(View.VISIBLE);
			} else {
				giftHolder.bottomView.setVisibility(View.GONE);
				giftHolder.bottomLine.setVisibility(View.GONE);
			}
			final String link = url;

			giftHolder.cardLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DensityUtil.openUrl(context, link, false);
				}
			});

			giftHolder.avatarView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(context, PersonHomeActivity.class);
					intent.putExtra("uid",""+conversationId);
					context.startActivity(intent);
				}
			});

			if (cardType == 1) {
				giftHolder.actionLayout.setVisibility(View.VISIBLE);
				giftHolder.actionButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						requestRefresh2();
					}
				});
			} else {
				giftHolder.actionLayout.setVisibility(View.GONE);
			}

			giftHolder.cardLayout.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View view) {
					showMessageMenu(giftHolder.cardLayout, conversation,message.getMsgId(), null, 2, position);
					return true;
				}
			});

			if (((message.getType() == EMMessage.Type.TXT) 
					|| (message.getType() == EMMessage.Type.LOCATION))
					&& (!message.isAcked()) &&
					(message.getChatType() != EMMessage.ChatType.GroupChat) &&
					(message.getChatType() != EMMessage.ChatType.ChatRoom) && 
					!message.getBooleanAttribute("is_voice_call", false)) {
					try {
						EMClient.getInstance().chatManager().ackMessageRead(message.getFrom(), message.getMsgId());
						message.setAcked(true);
					} catch (Exception e) {
						e.printStackTrace();
					}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	private void bindReceivedCardMessage(RecyclerView.ViewHolder holder, int position, EMMessage message) {
		try{
			final SentGiftViewHolder sentGiftHolder = (SentGiftViewHolder) holder;
			TextView tvtime = sentGiftHolder.timestampView;
			showTimestamp(tvtime, position, message.getMsgTime());

			ImageUtils.loadImage(sentGiftHolder.avatarView, Uri.parse(peerAvatarUrl + ""));

			JSONObject obj = null;
			String icon = "";
			String title = "";
			String desc = "";
			String right = "";
			String bottom = "";
			String url = "";
			int cardType = 0;
			try {
				obj = message.getJSONObjectAttribute("card");
				icon = obj.has("icon") ? obj.getString("icon") : "";
				title = obj.has("title") ? obj.getString("title") : "";
				desc = obj.has("desc") ? obj.getString("desc") : "";
				right = obj.has("right") ? obj.getString("right") : "";
				bottom = obj.has("bottom") ? obj.getString("bottom") : "";
				url = obj.has("url") ? obj.getString("url") : "";
				cardType = obj.has("type") ? obj.getInt("type") : 0;
			} catch (HyphenateException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			ImageLoader.display(sentGiftHolder.iconView, icon, 200, 200);
			sentGiftHolder.titleView.setText(title);
			sentGiftHolder.descView.setText(desc);
			sentGiftHolder.rightView.setText(right);
			if (!TextUtils.isEmpty(bottom)) {
				sentGiftHolder.bottomView.setVisibility(View.VISIBLE);
				sentGiftHolder.bottomLine.setVisibility(View.VISIBLE);
				sentGiftHolder.bottomView.setText(bottom);
			} else {
				sentGiftHolder.bottomView.setVisibility(View.GONE);
				sentGiftHolder.bottomLine.setVisibility(View.GONE);
			}
			final String link = url;
			sentGiftHolder.cardLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DensityUtil.openUrl(context, link, false);
				}
			});

			sentGiftHolder.avatarView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(context, PersonHomeActivity.class);
					intent.putExtra("uid",""+UserSession.getInstance().getUid());
					context.startActivity(intent);
				}
			});

			sentGiftHolder.cardLayout.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View view) {
					showMessageMenu(sentGiftHolder.cardLayout, conversation,message.getMsgId(), null, 2, position);
					return true;
				}
			});

			if (message.direct() == EMMessage.Direct.SEND){
				switch (message.status()) {
					case SUCCESS: // 发送成功
						sentGiftHolder.sendingProgress.setVisibility(View.GONE);
						sentGiftHolder.statusIcon.setVisibility(View.GONE);
						break;
					case FAIL: // 发送失败
						sentGiftHolder.sendingProgress.setVisibility(View.GONE);
						sentGiftHolder.statusIcon.setVisibility(View.VISIBLE);
						sentGiftHolder.statusIcon.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								resendMessage(message, position);
							}
						});
						break;
					default:
						sentGiftHolder.statusIcon.setVisibility(View.GONE);
						sentGiftHolder.sendingProgress.setVisibility(View.VISIBLE);
						break;
				}
			}
		}catch (Exception e){

		}
	}

	static class ReceiveTextHolder extends RecyclerView.ViewHolder  {
		TextView timestamp;
		SimpleDraweeView avatar;
		TextView contentView;

		public ReceiveTextHolder(final View view) {
			super(view);
			timestamp = (TextView) view.findViewById(R.id.timestamp);
			avatar = (SimpleDraweeView) view.findViewById(R.id.iv_userhead);
			contentView = (TextView) view.findViewById(R.id.tv_chatcontent);
		}
	}

	static class GroupNoticeHolder extends RecyclerView.ViewHolder  {
		TextView timestampView;
		TextView noticeView;

		public GroupNoticeHolder(final View view) {
			super(view);
			timestampView = (TextView) view.findViewById(R.id.timestamp);
			noticeView = (TextView) view.findViewById(R.id.tv_group_notice);
		}
	}

	static class ReceivePictureViewHolder extends RecyclerView.ViewHolder  {
		TextView timestampView;
		TextView receiveName;
		SimpleDraweeView avatarView;
		SimpleDraweeView pictureView;
		ProgressBar progressBar;
		TextView percentageView;

		public ReceivePictureViewHolder(final View view) {
			super(view);
			timestampView = (TextView) view.findViewById(R.id.timestamp);
			receiveName = (TextView) view.findViewById(R.id.tv_receive_name);
			avatarView = (SimpleDraweeView) view.findViewById(R.id.iv_userhead);
			pictureView = (SimpleDraweeView) view.findViewById(R.id.iv_receive_Picture);
			progressBar = (ProgressBar)view.findViewById(R.id.progressBar);
			percentageView = (TextView) view.findViewById(R.id.percentage);
		}
	}

	static class ReceiveLocationViewHolder extends RecyclerView.ViewHolder {
		TextView receiveNameView;
		TextView timestampView;
		SimpleDraweeView avatarView;
		TextView locationView;
		RelativeLayout locationLayout;

		public ReceiveLocationViewHolder(final View view) {
			super(view);
			receiveNameView = (TextView) view.findViewById(R.id.tv_receive_name);
			timestampView = (TextView) view.findViewById(R.id.timestamp);
			avatarView = (SimpleDraweeView) view.findViewById(R.id.iv_userhead);
			locationView = (TextView) view.findViewById(R.id.tv_location);
			locationLayout = (RelativeLayout) view.findViewById(R.id.rel_location);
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

		public SendLocationViewHolder(final View view) {
			super(view);
			timestampView = (TextView) view.findViewById(R.id.timestamp);
			avatarView = (SimpleDraweeView) view.findViewById(R.id.iv_userhead);
			locationView = (TextView) view.findViewById(R.id.tv_location);
			statusIcon = (ImageView) view.findViewById(R.id.msg_status);
			ackView = (TextView) view.findViewById(R.id.tv_ack);
			deliveredView = (TextView) view.findViewById(R.id.tv_delivered);
			progressBar = (ProgressBar) view.findViewById(R.id.pb_sending);
			locationLayout = (RelativeLayout) view.findViewById(R.id.rel_location);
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

		public FileViewHolder(final View view) {
			super(view);
			timestampView = (TextView) view.findViewById(R.id.timestamp);
			receiveName = (TextView) view.findViewById(R.id.tv_receive_name);
			avatarView = (SimpleDraweeView) view.findViewById(R.id.iv_userhead);
			fileContainer = (LinearLayout)view.findViewById(R.id.ll_file_container);
			fileNameView = (TextView) view.findViewById(R.id.tv_file_name);
			fileSizeView = (TextView) view.findViewById(R.id.tv_file_size);
			fileStateView = (TextView) view.findViewById(R.id.tv_file_state);
			sendingProgress = (ProgressBar) view.findViewById(R.id.pb_sending);
			gifView = (SimpleDraweeView) view.findViewById(R.id.sdv_gif);
		}
	}

	static class SentClassifyHolder extends RecyclerView.ViewHolder {
		TextView timestampView;
		SimpleDraweeView userHeadView;
		LinearLayout classifyLayout;
		SimpleDraweeView classifyImage;
		TextView contentView;
		ImageView statusIcon;
		TextView ackView;
		TextView deliveredView;
		ProgressBar sendingProgress;

		public SentClassifyHolder(final View view) {
			super(view);
			timestampView = (TextView) view.findViewById(R.id.timestamp);
			userHeadView = (SimpleDraweeView) view.findViewById(R.id.iv_userhead);
			classifyLayout =  (LinearLayout) view.findViewById(R.id.row_sent_classify);
			classifyImage = (SimpleDraweeView) view.findViewById(R.id.sdv_classify);
			contentView = (TextView) view.findViewById(R.id.tv_content);
			statusIcon = (ImageView) view.findViewById(R.id.msg_status);
			ackView = (TextView) view.findViewById(R.id.tv_ack);
			deliveredView = (TextView) view.findViewById(R.id.tv_delivered);
			sendingProgress = (ProgressBar) view.findViewById(R.id.pb_sending);
		}
	}

}
