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
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.Button;
import com.galteno.forum.wedgit.FullyLinearLayoutManager;
import java.util.ArrayList;

public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private Context context;
	private EMMessage[] messages = null;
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

    private List<String> photoUrls = new ArrayList<>();

    private Handler handler;

    private void setVoiceBubbleWidth(int i, RelativeLayout layout) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout.getLayoutParams();
        // 默认
        int minWidth = DensityUtil.dp2px(context, 60.0f);
        // 单位宽度
        int unitWidth = DensityUtil.dp2px(context, 2f);
        // 小于等于两秒，用默认长度
        if (i > 2) {
            // 根据语音时长用单位宽度扩展
            if (i <= 60) {
                minWidth += i * unitWidth;
            } else {
                // 大于60秒用最大值
                minWidth = DensityUtil.dp2px(context, 180.0f);
            }
        }

        params.width = minWidth;

        layout.setLayoutParams(params);
    }

    //重发消息
    private void resendMessage(EMMessage message, int position) {
        message.setStatus(EMMessage.Status.CREATE);
        EMClient.getInstance().chatManager().sendMessage(message);
        scrollToPosition2(position);
    }

    private ChatActionListener listener;

    public void setListener(ChatActionListener listener) {
        this.listener = listener;
    }

    public interface ChatActionListener {
        void onChatAction(String action, String messageId);
    }

    private synchronized void downloadAttachment2(EMMessage message, int position) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                EMClient.getInstance().chatManager().downloadAttachment(message);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                notifyItemChanged(position);
            }
        }.execute();
    }

    static class SentFileHolder extends RecyclerView.ViewHolder {
        TextView timestamp;
        SimpleDraweeView avatar;
        LinearLayout fileContainer;
        TextView fileName, fileSize, fileState;
        ProgressBar sendingProgress;
        ImageView statusIcon;
        TextView ackText, deliveredText;
        TextView percentage;
        LinearLayout gifContainer;
        SimpleDraweeView gifImage;

        public SentFileHolder(final View view) {
            super(view);
            timestamp = (TextView) view.findViewById(R.id.timestamp);
            avatar = (SimpleDraweeView) view.findViewById(R.id.iv_userhead);
            fileContainer = (LinearLayout) view.findViewById(R.id.ll_file_container);
            fileName = (TextView) view.findViewById(R.id.tv_file_name);
            fileSize = (TextView) view.findViewById(R.id.tv_file_size);
            fileState = (TextView) view.findViewById(R.id.tv_file_state);
            statusIcon = (ImageView) view.findViewById(R.id.msg_status);
            ackText = (TextView) view.findViewById(R.id.tv_ack);
            deliveredText = (TextView) view.findViewById(R.id.tv_delivered);
            sendingProgress = (ProgressBar) view.findViewById(R.id.pb_sending);
            percentage = (TextView) view.findViewById(R.id.percentage);
            gifContainer = (LinearLayout) view.findViewById(R.id.fl_gif);
            gifImage = (SimpleDraweeView) view.findViewById(R.id.sdv_gif);
        }
    }

    class ImageSize {
        float width;
        float height;
    }

    class CardHolder extends RecyclerView.ViewHolder {
        TextView timeText;
        SimpleDraweeView avatar;
        SimpleDraweeView myHeaderView,  heHeaderView, coverView;
        TextView ageView, heightView, distanceView;
        View divider;

        public CardHolder(View v) {
            super(v);
            timeText = (TextView) v.findViewById(R.id.timestamp);
            avatar = (SimpleDraweeView) v.findViewById(R.id.iv_userhead);
            myHeaderView = (SimpleDraweeView) v.findViewById(R.id.smv_my_header);
            heHeaderView = (SimpleDraweeView) v.findViewById(R.id.smv_he_header);
            coverView = (SimpleDraweeView) v.findViewById(R.id.smv_cover);
            ageView = (TextView) v.findViewById(R.id.tv_age);
            divider = v.findViewById(R.id.line1);
            heightView = (TextView) v.findViewById(R.id.tv_height);
            distanceView = (TextView) v.findViewById(R.id.tv_distance);
        }
    }


    class SentCardHolder extends RecyclerView.ViewHolder {
        TextView timestamp;
        SimpleDraweeView avatar, myHeader, heHeader;
        SimpleDraweeView cover;
        TextView age;
        TextView height;
        TextView distance;

        ImageView statusIcon;
        TextView ackText, deliveredText;
        ProgressBar sendingProgress;
        View line;


        public SentCardHolder(final View view) {
            super(view);

            timestamp = (TextView) view.findViewById(R.id.timestamp);
            avatar = (SimpleDraweeView) view.findViewById(R.id.iv_userhead);
            myHeader = (SimpleDraweeView) view.findViewById(R.id.smv_my_header);
            heHeader = (SimpleDraweeView) view.findViewById(R.id.smv_he_header);
            cover = (SimpleDraweeView) view.findViewById(R.id.smv_cover);
            age = (TextView) view.findViewById(R.id.tv_age);
            height = (TextView) view.findViewById(R.id.tv_height);
            distance = (TextView) view.findViewById(R.id.tv_distance);
            statusIcon = (ImageView) view.findViewById(R.id.msg_status);
            ackText = (TextView) view.findViewById(R.id.tv_ack);
            deliveredText = (TextView) view.findViewById(R.id.tv_delivered);
            sendingProgress = (ProgressBar) view.findViewById(R.id.pb_sending);
            line = view.findViewById(R.id.line1);
        }
    }


    class DetailListHolder extends RecyclerView.ViewHolder {
        TextView timestamp;
        TextView title, date;
        RecyclerView recyclerView;
        TextView content;
        RelativeLayout detailLayout;
        private SettingAdapter cardAdapter;
        View divider;

        public DetailListHolder(View v) {
            super(v);
            timestamp = (TextView) v.findViewById(R.id.tv_timestamp);
            title = (TextView) v.findViewById(R.id.tv_title);
            date = (TextView) v.findViewById(R.id.tv_date);
            recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
            content = (TextView) v.findViewById(R.id.tv_content);
            detailLayout = (RelativeLayout) v.findViewById(R.id.rl_detail);
            divider = v.findViewById(R.id.divider);
            recyclerView.setLayoutManager(new FullyLinearLayoutManager(context));

            recyclerView.setNestedScrollingEnabled(false);
            cardAdapter = new SettingAdapter(context);
            recyclerView.setAdapter(cardAdapter);
        }

        public SettingAdapter getCardAdapter() {
            return cardAdapter;
        }
    }

    class TopClassifyHolder extends RecyclerView.ViewHolder {
        TextView timestamp;
        SimpleDraweeView topImage;
        TextView innerTitle, outerTitle;
        RecyclerView recyclerView;
        ClassifyAdapter classifyAdapter;

        public TopClassifyHolder(final View view) {
            super(view);
            timestamp = (TextView) view.findViewById(R.id.tv_timestamp);
            topImage = (SimpleDraweeView) view.findViewById(R.id.sdv_top);
            innerTitle = (TextView) view.findViewById(R.id.tv_top_inner_title);
            outerTitle = (TextView) view.findViewById(R.id.tv_top_outer_title);
            recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            classifyAdapter = new ClassifyAdapter(context);
            recyclerView.addItemDecoration(new ClassifyAdapter.ClassifyItemDecoration(context));

            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setAdapter(classifyAdapter);
        }

        public ClassifyAdapter getClassifyAdapter() {
            return classifyAdapter;
        }
    }

    static class ReceiveClassifyHolder extends RecyclerView.ViewHolder{
        TextView timestampView;
        SimpleDraweeView avatar;
        SimpleDraweeView classifyImage;
        TextView contentView;
        LinearLayout classifyLayout;

        public ReceiveClassifyHolder(View view) {
            super(view);
            timestampView = (TextView) view.findViewById(R.id.timestamp);
            avatar = (SimpleDraweeView) view.findViewById(R.id.iv_userhead);
            classifyImage = (SimpleDraweeView) view.findViewById(R.id.sdv_classify);
            contentView = (TextView) view.findViewById(R.id.tv_content);
            classifyLayout = (LinearLayout) view.findViewById(R.id.row_recv_classify);
        }
    }

    static class SendTempHolder extends RecyclerView.ViewHolder{
        TextView timestamp;
        ImageView statusIcon;
        TextView ackText, deliveredText;
        ProgressBar progressBar;
        SimpleDraweeView avatar;
        TextView contentText;
        Button sendButton;

        public SendTempHolder(View view) {
            super(view);
            timestamp = (TextView) view.findViewById(R.id.timestamp);
            statusIcon = (ImageView) view.findViewById(R.id.msg_status);
            ackText = (TextView) view.findViewById(R.id.tv_ack);
            deliveredText = (TextView) view.findViewById(R.id.tv_delivered);
            progressBar = (ProgressBar) view.findViewById(R.id.pb_sending);
            avatar = (SimpleDraweeView) view.findViewById(R.id.simpleDraweeView);
            contentText = (TextView) view.findViewById(R.id.tv_content);
            sendButton = (Button) view.findViewById(R.id.btn_send);
        }
    }

    class SentPictureHolder extends RecyclerView.ViewHolder {
        TextView timestamp;
        SimpleDraweeView avatar;
        SimpleDraweeView picture;
        TextView age;
        TextView height;
        TextView distance;
        TextView contentText;
        ProgressBar progress;
        TextView percentage;
        ImageView statusIcon;
        TextView ackText, deliveredText;
        SimpleDraweeView cover;
        View line1, line2;

        SentPictureHolder(View v) {
            super(v);
            timestamp = (TextView) v.findViewById(R.id.timestamp);
            avatar = (SimpleDraweeView) v.findViewById(R.id.iv_userhead);
            picture = (SimpleDraweeView) v.findViewById(R.id.iv_send_Picture);
            cover = (SimpleDraweeView) v.findViewById(R.id.smv_cover);
            age = (TextView) v.findViewById(R.id.tv_age);
            height = (TextView) v.findViewById(R.id.tv_height);
            distance = (TextView) v.findViewById(R.id.tv_distance);
            contentText = (TextView) v.findViewById(R.id.tv_content);
            progress = (ProgressBar) v.findViewById(R.id.progressBar);
            percentage = (TextView) v.findViewById(R.id.percentage);
            statusIcon = (ImageView) v.findViewById(R.id.msg_status);
            ackText = (TextView) v.findViewById(R.id.tv_ack);
            deliveredText = (TextView) v.findViewById(R.id.tv_delivered);
            line2 = v.findViewById(R.id.line2);
            line1 = v.findViewById(R.id.line1);

        }
    }

    class ReceivedPictureHolder extends RecyclerView.ViewHolder {
        TextView timestamp;
        SimpleDraweeView avatar;
        SimpleDraweeView picture;
        TextView age;
        TextView height;
        TextView distance;
        TextView contentText;
        SimpleDraweeView cover;
        ProgressBar progress;
        TextView percentage;
        View line2;

        ReceivedPictureHolder(View v) {
            super(v);
            timestamp = (TextView) v.findViewById(R.id.timestamp);
            avatar = (SimpleDraweeView) v.findViewById(R.id.iv_userhead);
            picture = (SimpleDraweeView) v.findViewById(R.id.iv_receive_Picture);
            cover = (SimpleDraweeView) v.findViewById(R.id.smv_cover);
            age = (TextView) v.findViewById(R.id.tv_age);
            height = (TextView) v.findViewById(R.id.tv_height);
            distance = (TextView) v.findViewById(R.id.tv_distance);
            contentText = (TextView) v.findViewById(R.id.tv_content);
            progress = (ProgressBar) v.findViewById(R.id.progressBar);
            percentage = (TextView) v.findViewById(R.id.percentage);
            line2 = v.findViewById(R.id.line2);
        }
    }

    static class SentPictureMsgHolder extends RecyclerView.ViewHolder {
        LinearLayout messageLayout;
        TextView timestamp;
        SimpleDraweeView headPicture;
        LinearLayout pictureLayout;
        SimpleDraweeView picture;
        ProgressBar progress;
        TextView percentage;
        ImageView statusIcon;
        TextView ackText, deliveredText;

        public SentPictureMsgHolder(View view) {
            super(view);
            messageLayout = (LinearLayout) view.findViewById(R.id.ll_sent_message);
            timestamp = (TextView) view.findViewById(R.id.timestamp);
            headPicture = (SimpleDraweeView) view.findViewById(R.id.sdv_picture_head);
            pictureLayout = (LinearLayout) view.findViewById(R.id.rl_picture);
            picture = (SimpleDraweeView) view.findViewById(R.id.iv_sendPicture);
            progress = (ProgressBar) view.findViewById(R.id.progressBar);
            percentage = (TextView) view.findViewById(R.id.percentage);
            statusIcon = (ImageView) view.findViewById(R.id.msg_status);
            ackText = (TextView) view.findViewById(R.id.tv_ack);
            deliveredText = (TextView) view.findViewById(R.id.tv_delivered);
        }
    }

    static class SentChatHolder extends RecyclerView.ViewHolder {
        TextView timestamp;
        SimpleDraweeView avatar;
        TextView chatContent;
        ImageView statusIcon;
        TextView ackText;

        public SentChatHolder(View view) {
            super(view);
            timestamp = (TextView) view.findViewById(R.id.timestamp);
            avatar = (SimpleDraweeView) view.findViewById(R.id.iv_userhead);
            chatContent = (TextView) view.findViewById(R.id.tv_chatcontent);
            statusIcon = (ImageView) view.findViewById(R.id.msg_status);
            ackText = (TextView) view.findViewById(R.id.tv_ack);
        }
    }

    static class SentChatStatusHolder extends RecyclerView.ViewHolder {
        TextView timestamp;
        SimpleDraweeView avatar;
        TextView chatContent;
        ImageView statusIcon;
        TextView ackText;

        public SentChatStatusHolder(View view) {
            super(view);
            timestamp = (TextView) view.findViewById(R.id.timestamp);
            avatar = (SimpleDraweeView) view.findViewById(R.id.iv_userhead);
            chatContent = (TextView) view.findViewById(R.id.tv_chatcontent);
            statusIcon = (ImageView) view.findViewById(R.id.msg_status);
            ackText = (TextView) view.findViewById(R.id.tv_ack);
        }
    }

    static class ReceivedImageHolder extends RecyclerView.ViewHolder {
        TextView timestamp;
        SimpleDraweeView avatar;
        ImageView image;
        TextView sizeText;
        TextView lengthText;
        ImageView statusButton;
        TextView receiveName;

        public ReceivedImageHolder(View view) {
            super(view);
            receiveName = (TextView) view.findViewById(R.id.tv_receive_name);
            timestamp = (TextView) view.findViewById(R.id.timestamp);
            avatar = (SimpleDraweeView) view.findViewById(R.id.iv_userhead);
            image = (ImageView) view.findViewById(R.id.chatting_content_iv);
            sizeText = (TextView) view.findViewById(R.id.chatting_size_iv);
            lengthText = (TextView) view.findViewById(R.id.chatting_length_iv);
            statusButton = (ImageView) view.findViewById(R.id.chatting_status_btn);
        }
    }

    static class SentImageHolder extends RecyclerView.ViewHolder {
        TextView timestamp;
        SimpleDraweeView avatar;
        ImageView image;
        TextView sizeText;
        TextView lengthText;
        ImageView statusButton;
        ProgressBar progress;
        TextView percentage;
        ImageView statusIcon;
        TextView ackText;
        TextView deliveredText;

        public SentImageHolder(View view) {
            super(view);
            timestamp = (TextView) view.findViewById(R.id.timestamp);
            avatar = (SimpleDraweeView) view.findViewById(R.id.iv_userhead);
            image = (ImageView) view.findViewById(R.id.chatting_content_iv);
            sizeText = (TextView) view.findViewById(R.id.chatting_size_iv);
            lengthText = (TextView) view.findViewById(R.id.chatting_length_iv);
            statusButton = (ImageView) view.findViewById(R.id.chatting_status_btn);
            progress = (ProgressBar) view.findViewById(R.id.progressBar);
            percentage = (TextView) view.findViewById(R.id.percentage);
            statusIcon = (ImageView) view.findViewById(R.id.msg_status);
            ackText = (TextView) view.findViewById(R.id.tv_ack);
            deliveredText = (TextView) view.findViewById(R.id.tv_delivered);
        }
    }

    static class SentVoiceHolder extends RecyclerView.ViewHolder {
        TextView timestamp;
        SimpleDraweeView avatar;
        RelativeLayout voiceLayout;
        ImageView voiceIcon;
        TextView lengthText;
        ImageView statusIcon;
        TextView ackText, deliveredText;
        ProgressBar sendingProgress;

        public SentVoiceHolder(View view) {
            super(view);
            timestamp = (TextView) view.findViewById(R.id.timestamp);
            avatar = (SimpleDraweeView) view.findViewById(R.id.iv_userhead);
            voiceLayout = (RelativeLayout) view.findViewById(R.id.ll_voice);
            voiceIcon = (ImageView) view.findViewById(R.id.iv_voice);
            lengthText = (TextView) view.findViewById(R.id.tv_length);
            statusIcon = (ImageView) view.findViewById(R.id.msg_status);
            ackText = (TextView) view.findViewById(R.id.tv_ack);
            deliveredText = (TextView) view.findViewById(R.id.tv_delivered);
            sendingProgress = (ProgressBar) view.findViewById(R.id.pb_sending);

        }
    }

    static class ReceivedVoiceHolder extends RecyclerView.ViewHolder {
        TextView timestamp;
        TextView receiveName;
        SimpleDraweeView avatar;
        RelativeLayout voiceLayout;
        ImageView voiceIcon;
        TextView lengthText;
        ImageView unreadIcon;
        ProgressBar sendingProgress;

        public ReceivedVoiceHolder(View view) {
            super(view);
            timestamp = (TextView) view.findViewById(R.id.timestamp);
            receiveName = (TextView) view.findViewById(R.id.tv_receive_name);
            avatar = (SimpleDraweeView) view.findViewById(R.id.iv_userhead);
            voiceLayout = (RelativeLayout) view.findViewById(R.id.ll_voice);
            voiceIcon = (ImageView) view.findViewById(R.id.iv_voice);
            lengthText = (TextView) view.findViewById(R.id.tv_length);
            unreadIcon = (ImageView) view.findViewById(R.id.iv_unread_voice);
            sendingProgress = (ProgressBar) view.findViewById(R.id.pb_sending);

        }
    }
}
