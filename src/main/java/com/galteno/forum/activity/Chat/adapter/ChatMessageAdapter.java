package com.galteno.forum.activity.Chat.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.exceptions.HyphenateException;
import com.wangjing.utilslibrary.Logger;
import com.galteno.forum.R;
import com.galteno.forum.activity.Chat.ChatActivity;
import com.galteno.forum.easemob.utils.ChatMessageUtils;
import com.galteno.forum.entity.chat.service.ServicePushImageEntity;
import com.galteno.forum.util.BlackListCache;
import com.galteno.forum.util.DensityUtil;
import com.galteno.forum.wedgit.CustomDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import org.json.JSONException;

/**
 * RecyclerView adapter that shows the messages of one chat conversation.
 */
public class ChatMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private static final String TAG = "a";

	private Context context;
	private Activity activity;
	private EMConversation conversation;

	private EMMessage[] messages = null;

	private LayoutInflater inflater;

	private Handler handler;
	private List<String> photoUrls = new ArrayList<String>();
	private ClipboardManager clipboardManager;
	private String conversationId;
	private String myAvatarUrl;
	private String peerAvatarUrl;
	private String avatarUrl;
	private String entityId;

	private int maxWidth;
	private int maxHeight;
	private CustomDialog actionPopup;
	private ProgressDialog downloadDialog;

	private Map<String, Timer> timers = new Hashtable<String, Timer>();
	private int pendingPosition = -1;

	// what 0: reload the messages, 1: scroll to the last message, 2: scroll to position arg1
	Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				refreshMessages();
				break;
			case 1:
				try {
					if (activity instanceof ChatActivity) {
						LinearLayoutManager listView = ((ChatActivity) activity).getListView();
						if (messages.length > 0) {
							listView.scrollToPositionWithOffset(messages.length - 1, 0);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 2:
				try {
					int position = msg.arg1;
					if (activity instanceof ChatActivity) {

						((ChatActivity) activity).getListView().scrollToPosition(position);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}

		private void refreshMessages() {

			try {
				List<EMMessage> msgs = conversation.getAllMessages();
				messages = msgs.toArray(new EMMessage[msgs.size()]);
				photoUrls.clear();
				conversation.markAllMessagesAsRead();
				notifyDataSetChanged();

				for (int i = 0; i < messages.length; i++) {
					EMMessage msg = messages[i];
					EMMessage.Type msgType = msg.getType();
					EMMessage.Direct msgDirect = msg.direct();

					if (msgType == EMMessage.Type.IMAGE) {
                        EMImageMessageBody imgBody = (EMImageMessageBody) msg
                                .getBody();
                        if (msgDirect == EMMessage.Direct.RECEIVE) {
							photoUrls.add(imgBody.getThumbnailUrl());
							Logger.d("remote image====>"
									+ imgBody.getThumbnailUrl());
						} else {
							if (imgBody.getLocalUrl() != null
									&& new File(imgBody.getLocalUrl())
											.exists()) {
								photoUrls.add(imgBody.getLocalUrl());
							} else {

								photoUrls.add(imgBody.getRemoteUrl());
							}

						}

					} else if (msgType == EMMessage.Type.FILE) {
                        EMFileMessageBody fileMessageBody = (EMFileMessageBody) msg
                                .getBody();
                        String fileName = fileMessageBody.getFileName();
						if (fileName.endsWith(".GIF")) {

							if (new File(fileMessageBody.getLocalUrl())
									.exists()) {
								photoUrls.add(fileMessageBody.getLocalUrl());
							} else {

								photoUrls.add(fileMessageBody.getRemoteUrl());
							}

						}
					} else if (msgType == EMMessage.Type.TXT) {
						if (msg.getIntAttribute("showType", -1) == 200) {
							String extString = (String) msg.ext().get("showData");
							ServicePushImageEntity pushEntity = JSONObject
									.parseObject(extString,
											ServicePushImageEntity.class);
							photoUrls.add(pushEntity.getIcon());
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};

	public void requestRefresh() {
		if (!uiHandler.hasMessages(0)) {
			Message m = uiHandler.obtainMessage(0);
			uiHandler.sendMessage(m);
		}
	}

	public void scheduleRefresh() {
		uiHandler.removeMessages(0);
		uiHandler.removeMessages(1);
		uiHandler.sendEmptyMessageDelayed(0, 50);
		uiHandler.sendEmptyMessageDelayed(1, 50);
	}

	public void scrollToPosition2(int position) {
		uiHandler.sendMessage(uiHandler.obtainMessage(0));
		Message message = uiHandler.obtainMessage(2);
		message.arg1 = position;
		uiHandler.sendMessage(message);
	}

	public void scrollToMessage(String messageId) {
		for (int i = 0; i < messages.length; i++) {
			if (messages[i].getMsgId().equals(messageId)) {
				scrollToPosition2(i);
				return;
			}
		}
	}

	public ChatMessageAdapter(Context context, String conversationId,
			String avatarUrl, String myAvatarUrl, String peerAvatarUrl,
			int currentChatType, String entityId, Handler handler) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		activity = (Activity) context;
		this.conversationId = conversationId;
		this.myAvatarUrl = myAvatarUrl;
		this.peerAvatarUrl = peerAvatarUrl;
		this.handler = handler;
		this.avatarUrl = avatarUrl;
		this.entityId = entityId;
		this.conversation = EMClient.getInstance().chatManager()
				.getConversation(conversationId, BlackListCache.getConversationType(currentChatType));
		clipboardManager = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);

		this.maxWidth = (int) (DensityUtil.getScreenWidth(context) * 0.4);
		this.maxHeight = (int) (DensityUtil.getScreenHeight(context) * 0.4);

	}

	public interface ChatActionListener {
		void onChatAction(String action, String entityId);
	}

	private ChatActionListener listener;

	static class ReceiveRedPacketViewHolder extends RecyclerView.ViewHolder {
		TextView timestamp;
		SimpleDraweeView userHead;
		TextView receiveName;
		TextView message;
		LinearLayout packetLayout;
		TextView status;
		ConstraintLayout bgContainer;

		public ReceiveRedPacketViewHolder(View view) {
			super(view);
			this.timestamp = view.findViewById(R.id.timestamp);
			this.userHead = view.findViewById(R.id.iv_userhead);
			this.receiveName = view.findViewById(R.id.tv_receive_name);
			this.message = view.findViewById(R.id.tv_msg);
			this.packetLayout = view.findViewById(R.id.row_rec_pic);
			this.status = view.findViewById(R.id.tv_status);
			this.bgContainer = view.findViewById(R.id.cl_bg_packet);
		}
	}

	static class ReceiveClassifyHolder extends RecyclerView.ViewHolder {
		TextView timestampView;
		SimpleDraweeView avatar;
		SimpleDraweeView classifyImage;
		TextView contentView;
		LinearLayout classifyLayout;

		public ReceiveClassifyHolder(View view) {
			super(view);
			this.timestampView = (TextView) view.findViewById(R.id.timestamp);
			this.avatar = (SimpleDraweeView) view.findViewById(R.id.iv_userhead);
			this.classifyImage = (SimpleDraweeView) view.findViewById(R.id.sdv_classify);
			this.contentView = (TextView) view.findViewById(R.id.tv_content);
			this.classifyLayout = (LinearLayout) view.findViewById(R.id.row_recv_classify);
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

		public SentClassifyHolder(View view) {
			super(view);
			this.timestampView = view.findViewById(R.id.timestamp);
			this.userHeadView = (SimpleDraweeView) view.findViewById(R.id.iv_userhead);
			this.classifyLayout = (LinearLayout) view.findViewById(R.id.row_sent_classify);
			this.classifyImage = (SimpleDraweeView) view.findViewById(R.id.sdv_classify);
			this.contentView = (TextView) view.findViewById(R.id.tv_content);
			this.statusIcon = (ImageView) view.findViewById(R.id.msg_status);
			this.ackView = (TextView) view.findViewById(R.id.tv_ack);
			this.deliveredView = (TextView) view.findViewById(R.id.tv_delivered);
			this.sendingProgress = (ProgressBar) view.findViewById(R.id.pb_sending);
		}

	}

	class CardHolder extends RecyclerView.ViewHolder {

		SimpleDraweeView avatar;
		TextView timeText;
		SimpleDraweeView smv_my_header;
		SimpleDraweeView smv_he_header;
		SimpleDraweeView smv_cover;
		TextView tv_age;
        View line1;
		TextView tv_height;
		TextView tv_distance;

		public CardHolder(View view) {
			super(view);
			timeText = (TextView) view.findViewById(R.id.timestamp);
			avatar = (SimpleDraweeView) view.findViewById(R.id.iv_userhead);
			smv_my_header = (SimpleDraweeView)view.findViewById(R.id.smv_my_header);
			smv_he_header = (SimpleDraweeView)view.findViewById(R.id.smv_he_header);
			smv_cover = (SimpleDraweeView)view.findViewById(R.id.smv_cover);
			tv_age = (TextView) view.findViewById(R.id.tv_age);
			line1 = view.findViewById(R.id.line1);
			tv_height = (TextView)view.findViewById(R.id.tv_height);
			tv_distance = (TextView)view.findViewById(R.id.tv_distance);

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

		public FileViewHolder(View view) {
			super(view);
			this.timestampView = (TextView) view.findViewById(R.id.timestamp);
			this.receiveName = (TextView) view.findViewById(R.id.tv_receive_name);
			this.avatarView = (SimpleDraweeView) view.findViewById(R.id.iv_userhead);
			this.fileContainer = (LinearLayout) view.findViewById(R.id.ll_file_container);
			this.fileNameView = (TextView) view.findViewById(R.id.tv_file_name);
			this.fileSizeView = (TextView) view.findViewById(R.id.tv_file_size);
			this.fileStateView = (TextView) view.findViewById(R.id.tv_file_state);
			this.sendingProgress = (ProgressBar) view.findViewById(R.id.pb_sending);
			this.gifView = (SimpleDraweeView) view.findViewById(R.id.sdv_gif);
		}
	}

	static class ReceiveLocationViewHolder extends RecyclerView.ViewHolder {
		TextView receiveNameView;
		TextView timestampView;
		SimpleDraweeView avatarView;
		TextView locationView;
		RelativeLayout locationLayout;

		public ReceiveLocationViewHolder(View view) {
			super(view);
			this.receiveNameView = (TextView) view.findViewById(R.id.tv_receive_name);
			this.timestampView = (TextView) view.findViewById(R.id.timestamp);
			this.avatarView = (SimpleDraweeView) view.findViewById(R.id.iv_userhead);
			this.locationView = (TextView) view.findViewById(R.id.tv_location);
			this.locationLayout = (RelativeLayout) view.findViewById(R.id.rel_location);
		}
	}

	@Override
	public int getItemViewType(int position) {
		EMMessage message = getMessage2(position);
		if (message == null) {
			return -1;
		}

		EMMessage.Type type = message.getType();
		EMMessage.Direct direct = message.direct();
		if (ChatMessageUtils.showAsText(message) && direct == EMMessage.Direct.RECEIVE) {

			return 0;
		}

		switch (type) {
		case IMAGE:
			// image message
			return direct == EMMessage.Direct.RECEIVE ? 3 : 2;
		case TXT:
			org.json.JSONObject encounterJson = null;
			org.json.JSONObject sayHiJson = null;
			try {
				if (message.ext().containsKey("encounter")) {
					encounterJson = message.getJSONObjectAttribute("encounter");
				}
			} catch (HyphenateException e) {
			}

			try {
				if (message.ext().containsKey("sayHi")) {
					sayHiJson = message.getJSONObjectAttribute("sayHi");
				}
			} catch (HyphenateException e) {
			}

			// text message
			if (message.getChatType() == EMMessage.ChatType.GroupChat) {
				// group text message
				if (TextUtils.isEmpty(message.getStringAttribute("fromid", ""))) {
					return 22;
				}
			}
			if (message.getBooleanAttribute("is_voice_call", false)) {
				// voice call message
				return direct == EMMessage.Direct.RECEIVE ? 13 : 12;
			} else if (message.getBooleanAttribute("is_video_call", false)) {
				// video call message
				return direct == EMMessage.Direct.RECEIVE ? 15 : 14;
			} else if (encounterJson != null && encounterJson.length() > 0) {
				return direct == EMMessage.Direct.RECEIVE ? 18 : 19;
			}else if (sayHiJson != null && sayHiJson.length() > 0) {
				return direct == EMMessage.Direct.RECEIVE ? 20 : 21;
			} else if (message.ext().containsKey("card")) {

				return direct == EMMessage.Direct.RECEIVE ? 23 : 24;
			} else if (message.ext().containsKey("red_packet")) {
				return direct == EMMessage.Direct.RECEIVE ? 25 : 26;
			} else if (message.ext().containsKey("classify_temp")){
                return 34;
			} else if (message.ext().containsKey("classify_info")) {
				return direct == EMMessage.Direct.RECEIVE ? 33 : 32;
			} else if (message.ext().containsKey("shareInfo")) {

				boolean niciMemoShow = false;
				try {
					if (message.getJSONObjectAttribute("shareInfo").getInt("shareType") == 5) {
						niciMemoShow = true;
					}
				} catch (HyphenateException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (niciMemoShow) {
					return direct == EMMessage.Direct.RECEIVE ? 30 : 31;
				}

				return direct == EMMessage.Direct.RECEIVE ? 28 : 29;
			} else if (message.ext().containsKey("sys_msg")) {
				return 27;
			} else if (message.ext().containsKey("showType")) {
				int showType = message.getIntAttribute("showType", -1);
				switch (showType) {
				case 100:
					return 35;
				case 101:
					return 37;
				case 200:
					return 36;
				case 201:
					return 38;
				default:
					break;
				}
				return direct == EMMessage.Direct.RECEIVE ? 3 : 2;
			} else {

				// normal text message
				return direct == EMMessage.Direct.RECEIVE ? 0 : 1;
			}
		case LOCATION:
			return direct == EMMessage.Direct.RECEIVE ? 5 : 4;
		case VOICE:
			return direct == EMMessage.Direct.RECEIVE ? 7 : 6;
		case VIDEO:
			return direct == EMMessage.Direct.RECEIVE ? 9 : 8;
		case FILE:
			return direct == EMMessage.Direct.RECEIVE ? 11 : 10;
		default:
			break;
		}
		return -1;
	}

	@Override
	public int getItemCount() {
		return messages == null ? 0 : messages.length;
	}

	public int getMessageCount() {
		if (conversation != null) {
			return conversation.getAllMessages().size();
		}
		return 0;
	}

	public void setPendingPosition(int position) {
		pendingPosition = position;
	}

	public EMMessage getMessage2(int position) {
		if (messages != null && position < messages.length) {
			return messages[position];
		} else {
			return null;
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		switch (viewType) {
		case 0: // receive text message
		{
			View view = inflater.inflate(R.layout.row_received_message, parent, false);
			return new ReceiveTextViewHolder(view);
		}
		case 35: //service text show
		{
			View view = inflater.inflate(R.layout.row_received_message, parent, false);
			return new ReceiveTextViewHolder(view);
		}

		case 1: // send text message
		{
			View view = inflater.inflate(R.layout.row_sent_message, parent, false);
			return new SendTextViewHolder(view);
		}
		case 2: // send picture
		{
			View view = inflater.inflate(R.layout.row_sent_picture, parent, false);
			return new SentPictureMsgHolder(view);
		}
		case 3: // receive picture
		case 36: // service image show
		{
			View view = inflater.inflate(R.layout.row_received_picture, parent, false);
			return new ReceivePictureViewHolder(view);
		}
		case 4: // send location
		{
			View view = inflater.inflate(R.layout.row_sent_location, parent, false);
			return new SendLocationViewHolder(view);
		}
		case 5: // receive location
		{
			View view = inflater.inflate(R.layout.row_received_location, parent, false);
			return new ReceiveLocationViewHolder(view);
		}
		case 6: // send voice
		{
			View view = inflater.inflate(R.layout.row_sent_voice, parent, false);
			return new SentVoiceHolder(view);
		}
		case 7: // receive voice
		{
			View view = inflater.inflate(R.layout.row_received_voice, parent, false);
			return new ReceivedVoiceHolder(view);
		}
		case 8: // send video
		{
			View view = inflater.inflate(R.layout.row_sent_video, parent, false);
			return new SentImageHolder(view);
		}
		case 9: // receive video
		{
			View view = inflater.inflate(R.layout.row_received_video, parent, false);
			return new ReceivedImageHolder(view);
		}
		case 10: // send file
		{
			View view = inflater.inflate(R.layout.row_sent_file, parent, false);
			return new SentFileHolder(view);
		}
		case 11: // receive file
		{
			View view = inflater.inflate(R.layout.row_received_file, parent, false);
			return new FileViewHolder(view);
		}
		case 12: // send voice caller
		{
			View view = inflater.inflate(R.layout.row_sent_voice_call, parent, false);
			return new SentChatStatusHolder(view);
		}
		case 13: // receive voice caller
		{
			View view = inflater.inflate(R.layout.row_received_voice_call, parent, false);
			return new SelfTextViewHolder(view);
		}
		case 14: // send video caller
		{
			View view = inflater.inflate(R.layout.row_sent_video_call, parent, false);
			return new SentChatHolder(view);
		}
		case 15: // receive video caller
		{
			View view = inflater.inflate(R.layout.row_received_video_call, parent, false);
			return new ReceiveTextHolder(view);
		}
		case 18: // receive encounter pair
		{
			View view = inflater.inflate(R.layout.row_received_cmd_pair, parent, false);
			return new CardHolder(view);
		}
		case 19: // send encounter pair
		{
			View view = inflater.inflate(R.layout.row_sent_cmd_pair, parent, false);
			return new SentCardHolder(view);
		}
		case 20: // receive greeting
		{
			View view = inflater.inflate(R.layout.row_received_cmd_greet, parent, false);
			return new ReceivedPictureHolder(view);
		}
		case 21: // send greeting
		{
			View view = inflater.inflate(R.layout.row_sent_cmd_greet, parent, false);
			return new SentPictureHolder(view);
		}
		case 22: {
			View view = inflater.inflate(R.layout.row_group_hint, parent, false);
			return new GroupNoticeHolder(view);
		}
		case 23: // receive giftView
		{
			View view = inflater.inflate(R.layout.row_received_gift, parent, false);
			return new ReceivedGiftViewHolder(view);
		}
		case 24: // send giftView
		{
			View view = inflater.inflate(R.layout.row_sent_gift, parent, false);
			return new SentGiftViewHolder(view);
		}
		case 25: // receive red packet
		{
			View view = inflater.inflate(R.layout.row_received_packet, parent, false);
			return new ReceiveRedPacketViewHolder(view);
		}
		case 26: // send red packet
		{
			View view = inflater.inflate(R.layout.row_sent_packet, parent, false);
			return new RedPacketSendViewHolder(view);
		}
		case 27: {
			View view = inflater.inflate(R.layout.row_hint_red_packet, parent, false);
			return new GroupNoticeViewHolder(view);
		}
		case 28: {
			View view = inflater.inflate(R.layout.row_received_chat_share, parent, false);
			return new ReceiveShareViewHolder(view);
		}
		case 29: {
			View view = inflater.inflate(R.layout.row_sent_chat_share, parent, false);
			return new SendShareViewHolder(view);
		}
		case 30: {
			View view = inflater.inflate(R.layout.row_received_chat_share_user, parent, false);
			return new ReceiveCardViewHolder(view);
		}
		case 31: {
			View view = inflater.inflate(R.layout.row_sent_chat_share_user, parent, false);
			return new SendCardViewHolder(view);
		}
		case 32: {
			View view = inflater.inflate(R.layout.row_send_classify_item, parent, false);
			return new SentClassifyHolder(view);
		}
		case 33: {
			View view = inflater.inflate(R.layout.row_recv_classify_item, parent, false);
			return new ReceiveClassifyHolder(view);
		}
        case 34: {
            View view = inflater.inflate(R.layout.raw_local_classify_info, parent, false);
            return new SendTempHolder(view);
        }
		case 37:
			//service template list
			return new DetailListHolder(inflater.inflate(R.layout.row_push_template, parent, false));
		case 38:{
			return new TopClassifyHolder(inflater.inflate(R.layout.row_mixed_push, parent, false));
		}

		default:
			break;
		}

		return null;

	}

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        EMMessage message = getMessage2(position);


        if (holder instanceof ReceivePictureViewHolder) {
            bindReceivedPicture(holder, position, message);
            sendReadAck(message);
        } else if (holder instanceof SentPictureMsgHolder) {
            bindSentImage(holder, position, message);
        } else if (holder instanceof ReceiveTextViewHolder) {
            bindText(holder, position, message);
            sendReadAck(message);
        } else if (holder instanceof SendTextViewHolder) {
            bindSendText(holder, position, message);
        } else if (holder instanceof SelfTextViewHolder) {
            bindSelfText(holder, position, message);
            sendReadAck(message);
        } else if (holder instanceof SentChatStatusHolder) {
            bindOwnText(holder, position, message);
        } else if (holder instanceof ReceiveTextHolder) {
            bindReceiveText(holder, position, message);
            sendReadAck(message);
        } else if (holder instanceof SentChatHolder) {
            bindPeerText(holder, position, message);
        } else if (holder instanceof ReceiveLocationViewHolder) {
            // receive location
            bindReceiveLocation(holder, position, message);
            sendReadAck(message);
        } else if (holder instanceof SendLocationViewHolder) {
            bindSendLocation(holder, position, message);
        } else if (holder instanceof ReceivedVoiceHolder) {
            bindReceiveVoice(holder, position, message);
            sendReadAck(message);
        } else if (holder instanceof SentVoiceHolder) {
            bindSendVoice(holder, position, message);
        } else if (holder instanceof ReceivedImageHolder) {
            bindReceivedVideo(holder, position, message);
            sendReadAck(message);
        } else if (holder instanceof SentImageHolder) {
            bindSentVideo(holder, position, message);
        } else if (holder instanceof FileViewHolder) {
            bindReceivedFile(holder, position, message);
            sendReadAck(message);
        } else if (holder instanceof SentFileHolder) {
            bindFileMessage(holder, position, message);
        } else if (holder instanceof ReceivedPictureHolder) {
            bindSayHiReceived(holder, position, message);
            sendReadAck(message);
        } else if (holder instanceof SentPictureHolder) {
            bindSayHiSent(holder, position, message);
        } else if (holder instanceof CardHolder) {
            bindEncounterMessage(holder, position, message);
            sendReadAck(message);
        } else if (holder instanceof SentCardHolder) {
            bindEncounterMessage2(holder, position, message);
        } else if (holder instanceof GroupNoticeHolder) {
            bindGroupNoticeMessage(holder, position, message);
        } else if(holder instanceof GroupNoticeViewHolder) {
            bindSystemMessage(holder, position, message);
        } else if(holder instanceof ReceivedGiftViewHolder) {
            bindSentCardMessage(holder, position, message);
        } else if(holder instanceof SentGiftViewHolder) {
            bindReceivedCardMessage(holder, position, message);
        }else if (holder instanceof ReceiveRedPacketViewHolder) {
            bindRedPacketReceive(holder, position, message);
            sendReadAck(message);
        }else if (holder instanceof RedPacketSendViewHolder) {
            bindRedPacketSend(holder, position, message);
        }else if (holder instanceof ReceiveShareViewHolder) {
            bindShareReceive(holder, position, message);
            sendReadAck(message);
        }else if (holder instanceof SendShareViewHolder) {
            bindShareSend(holder, position, message);
        }else if (holder instanceof ReceiveCardViewHolder) {
            bindCardReceive(holder, position, message);
            sendReadAck(message);
        }else if (holder instanceof SendCardViewHolder) {
            bindCardSend(holder, position, message);
        }else if (holder instanceof SendTempHolder) {
            bindSendTemp(holder, position, message);
        }else if (holder instanceof ReceiveClassifyHolder) {
            bindReceiveClassify(holder, position, message);
            sendReadAck(message);
        }
        else if (holder instanceof  SentClassifyHolder) {
            bindSendClassify(holder, position, message);
        }else if (holder instanceof DetailListHolder) {
            bindServiceTemplate(holder, position, message);
        }else if (holder instanceof TopClassifyHolder) {
            bindServiceMixed(holder, position, message);
        }
    }
}
