/*
 * Turns the messages of one Hyphenate chat conversation into RecyclerView rows, with one numeric
 * view type per message kind and direction. getItemViewType reads the message type, direction and
 * ext attributes to choose a code. onCreateViewHolder inflates the matching layout and holder, and
 * onBindViewHolder picks a bind method by holder class to fill in timestamps, avatars, content,
 * send status and click handlers. The messages array and the photoUrls list are shared state,
 * rebuilt together on the UI thread by uiHandler's what 0 message, which the public refresh and
 * scroll methods queue. Long presses open a popup for copy, save or delete, and delete, resend and
 * download completion all come back through that same refresh path.
 */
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
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMTextMessageBody;
import com.wangjing.dbhelper.session.UserSession;
import com.galteno.forum.activity.My.PersonHomeActivity;
import com.galteno.forum.activity.photo.PhotoSeeAndSaveChatActivity;
import com.galteno.forum.entity.chat.ChatAdminDirectEntity;
import com.galteno.forum.entity.chat.service.ServicePushTextEntity;
import com.galteno.forum.util.AtUserUtil;
import com.galteno.forum.util.ImageUtils;
import com.galteno.forum.util.SmileUtils;
import java.io.Serializable;
import org.json.JSONArray;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.content.ContextCompat;
import com.hyphenate.chat.EMLocationMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.hyphenate.util.LatLng;
import com.galteno.forum.ChatAppState;
import android.graphics.Bitmap;
import android.widget.FrameLayout;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.hyphenate.chat.EMNormalFileMessageBody;
import com.hyphenate.chat.EMVideoMessageBody;
import com.galteno.forum.activity.Chat.ShowNormalFileActivity;
import com.galteno.forum.activity.Pai.VideoPlayActivity;
import com.galteno.forum.easemob.task.LoadVideoThumbnailTask;
import com.galteno.forum.easemob.utils.ImageCache;
import com.galteno.forum.util.DateUtils;
import android.widget.Toast;
import com.wangjing.imageloader.ImageLoader;
import com.galteno.forum.util.StringUtils;
import org.json.JSONObject;
import android.widget.Button;
import com.galteno.forum.MyApplication;
import com.galteno.forum.activity.Chat.ServiceDetailActivity;
import com.galteno.forum.event.chat.LoginRequiredEvent;
import com.galteno.forum.entity.chat.ChatRedPacketEntity;
import com.galteno.forum.entity.chat.service.ServicePushMixedEntity;
import com.galteno.forum.entity.chat.service.ServicePushTemplateEntity;
import com.galteno.forum.entity.packet.SendPacketEntity;
import com.galteno.forum.util.AppSettingManager;
import com.galteno.forum.util.RedPacketUtils;
import android.content.ClipData;
import android.graphics.drawable.ColorDrawable;
import android.provider.MediaStore;
import android.widget.PopupWindow;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.hyphenate.chat.EMMessageBody;
import com.wangjing.utilslibrary.ActivityTracker;
import com.galteno.forum.base.download.DownloadCallback;
import com.galteno.forum.base.download.HttpClient;
import com.galteno.forum.common.AppConstants;
import com.galteno.forum.util.FileUtil2;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import com.galteno.forum.activity.Chat.BaiduMapActivity;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import com.galteno.forum.wedgit.FullyLinearLayoutManager;

/**
 * RecyclerView adapter that shows the messages of one chat conversation.
 */public class ChatMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * Tag passed to Logger when refreshMessages logs the thumbnail URL of each received image.
	 */
	private static final String TAG = "a";

	/**
	 * The constructor casts this same object to Activity, so the adapter can only be built with an
	 * Activity context; it serves inflation, resources and startActivity.
	 */
	private Context context;
	/**
	 * Same object as context, kept typed for runOnUiThread inside SDK callbacks and for the
	 * ChatActivity casts that reach the list's layout manager and the playing voice id.
	 */
	private Activity activity;
	/**
	 * Fetched once in the constructor from the chat client by conversationId and mapped chat type;
	 * refreshMessages reads it and the popup menu's delete entry removes messages from it.
	 */
	private EMConversation conversation;

	/**
	 * Snapshot array that every adapter position indexes into. It stays null until the first what
	 * 0 message runs refreshMessages, so getItemCount is 0 before that, and it changes only on
	 * later refreshes, not when the conversation changes on its own.
	 */
	private EMMessage[] messages = null;

	private LayoutInflater inflater;

	/**
	 * Handler owned by the host; this adapter sends it what 4 whenever a red packet is tapped and
	 * what 2 from the card row's buy button.
	 */
	private Handler handler;
	/**
	 * Viewer source list in conversation order, rebuilt from scratch by refreshMessages. Click
	 * handlers look up their row's own URL here with indexOf, so a row has to build its URL by the
	 * same local-or-remote rule the rebuild used, or it will not be found.
	 */
	private List<String> photoUrls = new ArrayList<String>();
	/**
	 * Taken from the system service in the constructor; the copy menu entry checks it for null
	 * before writing to it.
	 */
	private ClipboardManager clipboardManager;
	/**
	 * Peer id of a one-to-one chat: profile screens receive it as uid, and handleRedPacket parses
	 * it as an integer uid for received packets.
	 */
	private String conversationId;
	/**
	 * Drawn as the avatar on received one-to-one rows by bindAvatar, and as the 'my' header on
	 * encounter cards.
	 */
	private String myAvatarUrl;
	/**
	 * Drawn as the avatar on sent rows, whose avatar tap opens the signed-in user's profile.
	 */
	private String peerAvatarUrl;
	/**
	 * Read only by handleRedPacket, which stores it as the user name of a received one-to-one
	 * packet.
	 */
	private String avatarUrl;
	/**
	 * Copied as eid into every red packet entity that handleRedPacket builds.
	 */
	private String entityId;

	/**
	 * 40% of the screen width in pixels, the widest a fitted picture bubble may be.
	 */
	private int maxWidth;
	/**
	 * 40% of the screen height in pixels, the tallest a fitted picture bubble may be.
	 */
	private int maxHeight;
	/**
	 * Created lazily on the first resend prompt and reused after that; each showResendDialog call
	 * rebinds its OK button to the message being resent.
	 */
	private CustomDialog actionPopup;
	/**
	 * Spinner dialog for saveVideo, created lazily and shared by all video saves; its message text
	 * carries the download percentage.
	 */
	private ProgressDialog downloadDialog;

	private Map<String, Timer> timers = new Hashtable<String, Timer>();
	/**
	 * -1 means avatars bound by bindAvatar open a personal profile; any value of 0 or more makes
	 * them open the service detail screen, with this value passed as service_id.
	 */
	private int pendingPosition = -1;

	// what 0: reload the messages, 1: scroll to the last message, 2: scroll to position arg1
	Handler uiHandler = new Handler() {
		// Handler() binds to the looper of the thread that built the adapter, so every branch
		// here, including notifyDataSetChanged and scrolling, runs on that thread in the order the
		// messages were queued.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Replaces the snapshot and photoUrls and redraws every row.
				refreshMessages();
				break;
			case 1:
				try {
					// Scrolling goes through the host's LinearLayoutManager, so a host other than
					// ChatActivity simply skips the scroll.
					if (activity instanceof ChatActivity) {
						LinearLayoutManager listView = ((ChatActivity) activity).getListView();
						// Keeps the target index at 0 or above; with an empty snapshot there is no
						// last row to scroll to.
						if (messages.length > 0) {
							// Offset 0 aligns the last message's top with the list's top edge,
							// when the content is long enough to scroll that far.
							listView.scrollToPositionWithOffset(messages.length - 1, 0);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 2:
				try {
					// arg1 carries the row index set by scrollToPosition2 or by the delete menu
					// entry.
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

		// Copies the conversation's current messages into a new array, marks them all read,
		// requests a full redraw, and then rebuilds photoUrls from that same array. The redraw is
		// only a request, so rows are bound after this method returns and see the finished list.
		private void refreshMessages() {

			try {
				List<EMMessage> msgs = conversation.getAllMessages();
				// toArray into a fresh array means later changes to the conversation's list do not
				// move rows until the next refresh.
				messages = msgs.toArray(new EMMessage[msgs.size()]);
				photoUrls.clear();
				// Marks messages read locally on every refresh; receipts to the sender are a
				// separate step, done by sendReadAck and the per-row ack code during binding.
				conversation.markAllMessagesAsRead();
				notifyDataSetChanged();

				// Walks the snapshot in order so photoUrls lists pictures as they appear in the
				// chat; a picture's index here is where the viewer opens.
				for (int i = 0; i < messages.length; i++) {
					EMMessage msg = messages[i];
					EMMessage.Type msgType = msg.getType();
					EMMessage.Direct msgDirect = msg.direct();

					if (msgType == EMMessage.Type.IMAGE) {
                        EMImageMessageBody imgBody = (EMImageMessageBody) msg
                                .getBody();
                        // Received images contribute their thumbnail URL, the same value
                        // bindReceivedPicture displays and searches for on a tap.
                        if (msgDirect == EMMessage.Direct.RECEIVE) {
							photoUrls.add(imgBody.getThumbnailUrl());
							Logger.d(TAG, "remote image====>"
									+ imgBody.getThumbnailUrl());
						} else {
							// Sent images contribute the local path while the file still exists,
							// and otherwise the remote URL; bindSentImage makes the same choice,
							// so its taps find their entry.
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
						// File messages count as pictures only when the name ends in the
						// upper-case '.GIF' suffix; a lower-case '.gif' does not match.
						if (fileName.endsWith(".GIF")) {

							// Same local-then-remote rule that the GIF rows' tap handlers apply.
							if (new File(fileMessageBody.getLocalUrl())
									.exists()) {
								photoUrls.add(fileMessageBody.getLocalUrl());
							} else {

								photoUrls.add(fileMessageBody.getRemoteUrl());
							}

						}
					} else if (msgType == EMMessage.Type.TXT) {
						// showType 200 marks a service image push. Its icon URL comes from the
						// showData attribute, parsed as JSON with fastjson; the push is a TXT
						// message, so this check has to sit in the TXT branch.
						if (msg.getIntAttribute("showType", -1) == 200) {
							String extString = (String) msg.ext().get("showData");
							ServicePushImageEntity pushEntity = com.alibaba.fastjson.JSONObject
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

	/**
	 * Queues a reload only when none is already waiting, so many calls before the handler runs
	 * produce a single refresh.
	 */
	public void requestRefresh() {
		if (!uiHandler.hasMessages(0)) {
			Message m = uiHandler.obtainMessage(0);
			uiHandler.sendMessage(m);
		}
	}

	/**
	 * Removes any queued reload and scroll-to-bottom, then queues both again 50 ms out. Messages
	 * due at the same moment run in the order sent, so the reload runs first and the scroll sees
	 * the new length; calls less than 50 ms apart keep pushing the pair back, and only the last
	 * pair runs.
	 */
	public void scheduleRefresh() {
		uiHandler.removeMessages(0);
		uiHandler.removeMessages(1);
		uiHandler.sendEmptyMessageDelayed(0, 50);
		uiHandler.sendEmptyMessageDelayed(1, 50);
	}

	/**
	 * Queues a reload followed by a scroll to position; the handler runs them in that order, so
	 * the scroll targets the refreshed list. Unlike requestRefresh, it adds a reload even when one
	 * is already waiting.
	 */
	public void scrollToPosition2(int position) {
		uiHandler.sendMessage(uiHandler.obtainMessage(0));
		Message message = uiHandler.obtainMessage(2);
		message.arg1 = position;
		uiHandler.sendMessage(message);
	}

	/**
	 * Searches the current snapshot by id and scrolls to the first match; an unknown id does
	 * nothing. It reads messages.length directly, so a refresh must have run first.
	 */
	public void scrollToMessage(String messageId) {
		for (int i = 0; i < messages.length; i++) {
			if (messages[i].getMsgId().equals(messageId)) {
				scrollToPosition2(i);
				return;
			}
		}
	}

	/**
	 * Only stores the arguments and looks up the conversation; no messages are loaded, so the host
	 * must call requestRefresh, scheduleRefresh or scrollToPosition2 before any rows appear.
	 * currentChatType is mapped to the SDK conversation type by BlackListCache and is not kept.
	 */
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

		// Example: a 1080 x 1920 pixel screen gives maxWidth 432 and maxHeight 768; the int casts
		// drop any fraction.
		this.maxWidth = (int) (DensityUtil.getScreenWidth(context) * 0.4);
		this.maxHeight = (int) (DensityUtil.getScreenHeight(context) * 0.4);

	}

	/**
	 * Receives long presses on group sender avatars. bindAvatar passes the sender id from getFrom
	 * as the first argument and the 'from' attribute as the second.
	 */
	public interface ChatActionListener {
		void onChatAction(String action, String entityId);
	}

	/**
	 * Stays null until setListener is called; bindAvatar checks for null, so without a listener
	 * the long press is just consumed.
	 */
	private ChatActionListener listener;

	/**
	 * Views of a received red packet (code 25), filled by bindRedPacketReceive; packetLayout takes
	 * the tap and long press, and bgContainer carries the status colour.
	 */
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

	/**
	 * Views of a received classify card (code 33), filled by bindReceiveClassify.
	 */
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

	/**
	 * Views of a sent classify card (code 32), filled by bindSendClassify, including the send
	 * status widgets.
	 */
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

	/**
	 * Views of a received file (code 11); bindReceivedFile shows either fileContainer for ordinary
	 * files or gifView for '.GIF' files.
	 */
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

	/**
	 * Views of a received location (code 5), filled by bindReceiveLocation.
	 */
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

	/**
	 * Maps a position to the numeric code that onCreateViewHolder switches on, so the two switches
	 * must be kept in step; a code with no case gets no holder. Returns -1 when the snapshot is
	 * null or the position is past its end, and for message types without a case.
	 */
	@Override
	public int getItemViewType(int position) {
		EMMessage message = getMessage2(position);
		if (message == null) {
			return -1;
		}

		EMMessage.Type type = message.getType();
		EMMessage.Direct direct = message.direct();
		// Messages that ChatMessageUtils says to show as text take the plain received-text row
		// before any type check, whatever their real type; sent ones fall through to the normal
		// rules.
		if (ChatMessageUtils.showAsText(message) && direct == EMMessage.Direct.RECEIVE) {

			return 0;
		}

		switch (type) {
		case IMAGE:
			// image message
			return direct == EMMessage.Direct.RECEIVE ? 3 : 2;
		case TXT:
			// Both JSON lookups swallow read errors and leave the variable null, so a bad value
			// just fails the later non-empty checks.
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
					// A group text with no fromid attribute is drawn as a centered hint row
					// instead of a bubble, ahead of every other ext check.
					return 22;
				}
			}
			// Ext keys are tested in a fixed order and the first match wins; a message flagged as
			// a voice call is drawn as a call row even if it also carries card or red packet data.
			if (message.getBooleanAttribute("is_voice_call", false)) {
				// voice call message
				return direct == EMMessage.Direct.RECEIVE ? 13 : 12;
			} else if (message.getBooleanAttribute("is_video_call", false)) {
				// video call message
				return direct == EMMessage.Direct.RECEIVE ? 15 : 14;
			} else if (encounterJson != null && encounterJson.length() > 0) {
				// Encounter cards use 18 when received and 19 when sent, so this pair runs the
				// opposite way from most pairs here.
				return direct == EMMessage.Direct.RECEIVE ? 18 : 19;
			}else if (sayHiJson != null && sayHiJson.length() > 0) {
				// Greeting cards use 20 when received and 21 when sent.
				return direct == EMMessage.Direct.RECEIVE ? 20 : 21;
			} else if (message.ext().containsKey("card")) {

				// The presence of the card key alone decides the row; its content is read only
				// during binding.
				return direct == EMMessage.Direct.RECEIVE ? 23 : 24;
			} else if (message.ext().containsKey("red_packet")) {
				return direct == EMMessage.Direct.RECEIVE ? 25 : 26;
			} else if (message.ext().containsKey("classify_temp")){
                // classify_temp gives 34 in both directions, bound by bindSendTemp.
                return 34;
			} else if (message.ext().containsKey("classify_info")) {
				return direct == EMMessage.Direct.RECEIVE ? 33 : 32;
			} else if (message.ext().containsKey("shareInfo")) {

				// Share messages with shareType 5 use the card layouts 30 and 31; a missing or
				// non-numeric shareType is logged and leaves the share layouts 28 and 29.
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
				// sys_msg rows use 27 in both directions and are drawn as centered notices.
				return 27;
			} else if (message.ext().containsKey("showType")) {
				// showType is read as an int attribute; -1 stands in for a missing value and
				// matches no case.
				int showType = message.getIntAttribute("showType", -1);
				switch (showType) {
				// Service pushes ignore direction: 100 text (35), 101 template (37), 200 image
				// (36), 201 mixed (38).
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
				// Any other showType value falls back to the picture codes, 3 when received and 2
				// when sent.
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
		// Reached for message types without a case above; onCreateViewHolder has no case for -1.
		return -1;
	}

	@Override
	public int getItemCount() {
		// Counts the snapshot, not the live conversation, so the row count changes only when a
		// reload runs.
		return messages == null ? 0 : messages.length;
	}

	/**
	 * Reads the live conversation list, which can run ahead of getItemCount between a new message
	 * arriving and the next reload.
	 */
	public int getMessageCount() {
		if (conversation != null) {
			return conversation.getAllMessages().size();
		}
		return 0;
	}

	/**
	 * A value of 0 or more redirects every avatar tap bound afterwards by bindAvatar to the
	 * service detail screen; -1 restores profile taps for rows bound after that.
	 */
	public void setPendingPosition(int position) {
		pendingPosition = position;
	}

	/**
	 * Returns null when there is no snapshot or the index is at or past its end. Negative indexes
	 * are not checked, so callers pass position - 1 only when position is above 0.
	 */
	public EMMessage getMessage2(int position) {
		if (messages != null && position < messages.length) {
			return messages[position];
		} else {
			return null;
		}
	}

	/**
	 * Inflates each layout with attachToRoot false so RecyclerView can add the view itself. Some
	 * codes share a holder class: 0 and 35 both build ReceiveTextViewHolder, and 3 and 36 both
	 * build ReceivePictureViewHolder. A code without a case, including -1, returns null.
	 */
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
		// Codes 37 and 38 build inner holders that need the outer context to set up their nested
		// lists.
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

    /**
     * Dispatches on holder class rather than view type, so each class maps to one bind method; the
     * shared classes work out the view type again inside their bind. Received rows also call
     * sendReadAck after binding, which decides from the message flags whether to send a receipt.
     */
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
            bindSentChatStatus(holder, position, message);
        } else if (holder instanceof ReceiveTextHolder) {
            bindReceiveText(holder, position, message);
            sendReadAck(message);
        } else if (holder instanceof SentChatHolder) {
            bindSentChat(holder, position, message);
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

    // Display size of a picture row, in pixels
    class ImageSize {
        float width;
        float height;
    }


    /**
     * Views of a received encounter card (code 18), filled by bindEncounterMessage.
     */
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
            divider = itemView.findViewById(R.id.line1);
            heightView = (TextView) itemView.findViewById(R.id.tv_height);
            distanceView = (TextView) itemView.findViewById(R.id.tv_distance);
        }
    }
    /**
     * Views of a sent location (code 4), filled by bindSendLocation.
     */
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

    /**
     * Views of a received picture or service image push (codes 3 and 36), filled by
     * bindReceivedPicture.
     */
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

    /**
     * Views of a received video call record (code 15), filled by bindReceiveText.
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


    /**
     * Views of a group hint row (code 22), filled by bindGroupNoticeMessage.
     */
    static class GroupNoticeHolder extends RecyclerView.ViewHolder {
        TextView timestampView;
        TextView noticeView;

        public GroupNoticeHolder(View itemView) {
            super(itemView);
            timestampView = (TextView) itemView.findViewById(R.id.timestamp);
            noticeView = (TextView) itemView.findViewById(R.id.tv_group_notice);
        }
    }

    /**
     * Serves received images (code 3) and service image pushes (code 36); width, height and
     * thumbnail come either from the image body or from the showData JSON. The bubble is sized
     * with fitImageSize and the picture loads through Fresco; a tap opens the viewer at this URL's
     * place in photoUrls, and a long press offers saving.
     */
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
            // Works out the code from the message again, because this holder class is shared by
            // both codes.
            if (getItemViewType(position) == 3) {
                EMImageMessageBody imgBody = (EMImageMessageBody) message.getBody();
                width = imgBody.getWidth();
                height = imgBody.getHeight();
                thumbnail = imgBody.getThumbnailUrl();
            } else {
                // showData holds the push as a JSON string; if it is missing, parsing yields no
                // entity and the outer catch ends the bind.
                String content = (String) message.ext().get("showData");
                ServicePushImageEntity entity = com.alibaba.fastjson.JSONObject.parseObject(content, ServicePushImageEntity.class);
                width = entity.getWidth();
                height = entity.getHeight();
                thumbnail = entity.getIcon();
            }
            // Example with a 432 x 768 cap: a reported 1200 x 900 image has scale 1.33. Height 900
            // first becomes 768 with width 1024; then width is clamped to 432 and height becomes
            // 324.
            ImageSize imageSize = new ImageSize();
            imageSize.width = width;
            imageSize.height = height;
            imageSize = fitImageSize(imageSize);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) imageSize.width, (int) (imageSize.height));
            pictureViewHolder.pictureView.setLayoutParams(params);
            // The empty-string prefix turns a null thumbnail into the text 'null' rather than
            // passing null to Uri.parse.
            Uri uri = Uri.parse("" + thumbnail);
            // ResizeOptions makes Fresco decode at about 400 x 400 whatever the bubble size, which
            // bounds bitmap memory per row.
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).setResizeOptions((new ResizeOptions(400, 400))).build();
            // Passing the old controller lets Fresco reuse it for the recycled view; auto-play
            // starts animated thumbnails.
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setOldController(pictureViewHolder.pictureView.getController())
                    .setAutoPlayAnimations(true)
                    .setImageRequest(request)
                    .build();
            pictureViewHolder.pictureView.setController(controller);


            // The tap handler looks up this exact string, so it must equal what refreshMessages
            // stored for the message.
            final String url = thumbnail;
            pictureViewHolder.pictureView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PhotoSeeAndSaveChatActivity.class);
                    intent.putExtra("hide_num", true);
                    intent.putExtra("photo_list", (Serializable) photoUrls);
                    // indexOf gives the first matching index, or -1 when the URL is not in the
                    // list.
                    intent.putExtra("position", photoUrls.indexOf(url));
                    context.startActivity(intent);
                }
            });

            pictureViewHolder.pictureView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    Logger.d("setOnLongClickListener", "iv_receive_Picture");
                    // Menu type 3 makes the first entry save the picture behind uri.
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
            // Sent rows show peerAvatarUrl; the tap opens the signed-in user's profile by uid.
            ImageUtils.loadImage(viewpictHolder.headPicture, Uri.parse("" + peerAvatarUrl));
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
                // inJustDecodeBounds makes decodeFile fill only outWidth and outHeight and return
                // no bitmap, so sizing costs no pixel memory.
                options.inJustDecodeBounds = true;

                BitmapFactory.decodeFile(localUrl, options);
                ImageSize imageSize = new ImageSize();
                imageSize.width = Float.valueOf(options.outWidth);
                imageSize.height = Float.valueOf(options.outHeight);
                Logger.d("bitmap", "bitmapWidth==>" + imageSize.width);
                Logger.d("bitmap", "bitmapWidth==>" + imageSize.height);
                // A file the decoder cannot read reports non-positive bounds; such rows use a 200
                // x 200 box instead of fitting.
                if (options.outWidth > 0 && options.outHeight > 0) {
                    imageSize = fitImageSize(imageSize);
                } else {
                    imageSize.width = 200f;
                    imageSize.height = 200f;
                }
                // Right gravity keeps the sent picture against the sender's edge of its layout.
                viewpictHolder.pictureLayout.setGravity(Gravity.RIGHT);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) imageSize.width, (int) (imageSize.height));
                viewpictHolder.picture.setLayoutParams(params);

                // The picture is loaded from the local file and decoded at about 400 x 400.
                ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.fromFile(new File(localUrl))).setResizeOptions((new ResizeOptions(400, 400))).build();
                DraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setOldController(viewpictHolder.picture.getController())
                        .setImageRequest(request)
                        .setAutoPlayAnimations(true)
                        .build();
                viewpictHolder.picture.setController(controller);
                viewpictHolder.picture.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the viewer only when refreshMessages listed this local path, which
                        // it does for sent images whose file exists.
                        if (photoUrls.size() > 0 && photoUrls.contains(localUrl)) {
                            Intent intent = new Intent(context, PhotoSeeAndSaveChatActivity.class);
                            intent.putExtra("hide_num", true);
                            intent.putExtra("photo_list", (Serializable) photoUrls);
                            intent.putExtra("position", photoUrls.indexOf(localUrl));
                            context.startActivity(intent);
                        }
                    }
                });
                // On this path, ack labels are updated at bind time.
                updateAckVisibility(viewpictHolder.ackText, viewpictHolder.deliveredText, message);
            } else {
                // Captured for the tap handler, which must find the same remote URL that
                // refreshMessages stored when the file was missing.
                final String remoteUrl = getRemoteUrl;
                // Placeholder size until Fresco reports the final image.
                final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(200, 200);
                viewpictHolder.picture.setLayoutParams(params);
                ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(remoteUrl)).setResizeOptions((new ResizeOptions(400, 400))).build();
                DraweeController controller = Fresco.newDraweeControllerBuilder().setOldController(viewpictHolder.picture.getController())
                        .setControllerListener(new BaseControllerListener<ImageInfo>() {
                            @Override
                            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                                super.onFinalImageSet(id, imageInfo, anim);
                                // A null image info keeps the placeholder size and skips the ack
                                // update.
                                if (imageInfo == null) {
                                    return;
                                }
                                if (imageInfo.getWidth() > 0 && imageInfo.getHeight() > 0) {
                                    ImageSize currentSize1 = new ImageSize();
                                    currentSize1.width = Float.valueOf(imageInfo.getWidth());
                                    currentSize1.height = Float.valueOf(imageInfo.getHeight());
                                    // The bubble takes the image info's width and height directly
                                    // as pixels.
                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (imageInfo.getWidth()), (int) (imageInfo.getHeight()));
                                    viewpictHolder.picture.setLayoutParams(params);
                                }
                                // On this path, ack labels are updated only once the final image
                                // is set.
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


            // Menu type 2 makes the first entry a cancel button; delete is still offered.
            viewpictHolder.picture.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showMessageMenu(viewpictHolder.picture, conversation, message.getMsgId(), null, 2, position);
                    return true;
                }
            });
            // SUCCESS hides all progress and FAIL shows a tappable resend icon; any other status
            // shows 0% and follows the upload through a status callback.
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
                        // The callback replaces any earlier one on the message and is called from
                        // SDK threads, so each update posts to the UI thread. It writes to this
                        // holder's views, captured at bind time.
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
                                        // progress is shown as a whole-number percentage.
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

    /**
     * Gets the text from the body for code 0 or from the showData push for code 35. Whole-message
     * placeholder texts are swapped for an error notice; other text is rendered with emoji and
     * links through SmileUtils before redirect spans are added. A long press opens the copy menu.
     */
    private void bindText(final RecyclerView.ViewHolder holder, final int position, final EMMessage message) {
        try {
            final ReceiveTextViewHolder viewHolder = (ReceiveTextViewHolder) holder;
            showTimestamp(viewHolder.timestamp, position, message.getMsgTime());
            bindAvatar(message, viewHolder.userHead);
            showSenderName(message, viewHolder.receiveName);
            SpannableStringBuilder spannable = new SpannableStringBuilder();
            String txt;
            // Code 0 covers normal received text plus anything ChatMessageUtils.showAsText
            // accepted; code 35 is the text push.
            if (getItemViewType(position) == 0) {
                txt = ((EMTextMessageBody) message.getBody()).getMessage().toString();
            } else {
                //这个是推送的字段
                String content = (String) message.ext().get("showData");
                ServicePushTextEntity entity = com.alibaba.fastjson.JSONObject.parseObject(content, ServicePushTextEntity.class);
                txt = entity.getContent();
            }

            Logger.d("chat", "message:from" + message.getFrom() +
                    "message:" + message);
            // String.matches treats the resource text as a regular expression that must match the
            // whole message, so only a message that is exactly the placeholder is replaced;
            // replace then swaps the literal text.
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
                // Only ordinary text passes the TextView and a link colour to SmileUtils.
                spannable = SmileUtils.getSmiledText(context, txt, viewHolder.chatContent, R.color.color_15bfff);
            }

            try {
                // redirct is a JSON array of name and URL pairs, and each pair is applied as a
                // span onto the same builder. A read error is logged and the text is shown without
                // them.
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
            // Menu type 1 enables the copy entry, which copies the body text of the message looked
            // up by id.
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

    /**
     * Views of a received voice call record (code 13), filled by bindSelfText.
     */
    static class SelfTextViewHolder extends RecyclerView.ViewHolder {

        TextView timestamp;
        SimpleDraweeView avatarView;
        TextView chatContent;

        public SelfTextViewHolder(View itemView) {
            super(itemView);

            timestamp = (TextView) itemView.findViewById(R.id.timestamp);
            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.iv_userhead);
            chatContent = (TextView) itemView.findViewById(R.id.tv_chatcontent);
        }
    }


    /**文本
     * Sent message text: the layout item for a message sent by me.
     *
     */
    static class SendTextViewHolder extends RecyclerView.ViewHolder {
        TextView timestamp;
        SimpleDraweeView avatarView;
        TextView chatContent;
        ImageView statusIcon;
        TextView ackText;
        TextView deliveredText;
        ProgressBar progressSending;


        public SendTextViewHolder(View itemView) {
            super(itemView);
            timestamp = (TextView) itemView.findViewById(R.id.timestamp);
            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.iv_userhead);
            chatContent = (TextView) itemView.findViewById(R.id.tv_chatcontent);
            statusIcon = (ImageView) itemView.findViewById(R.id.msg_status);
            ackText = (TextView) itemView.findViewById(R.id.tv_ack);
            deliveredText = (TextView) itemView.findViewById(R.id.tv_delivered);
            progressSending = (ProgressBar) itemView.findViewById(R.id.pb_sending);

        }


    }

    /**
     * Same placeholder replacement as bindText, but it reads only the body and uses a lighter link
     * colour; it then sets the ack labels and the send status.
     */
    private void bindSendText(RecyclerView.ViewHolder holder, final int position, final EMMessage message) {
        try {
            final SendTextViewHolder viewHolder = (SendTextViewHolder) holder;
            showTimestamp(viewHolder.timestamp, position, message.getMsgTime());
            ImageUtils.loadImage(viewHolder.avatarView, Uri.parse("" + peerAvatarUrl));
            viewHolder.avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PersonHomeActivity.class);
                    intent.putExtra("uid", "" + UserSession.getInstance().getUid());
                    context.startActivity(intent);
                }
            });
            EMTextMessageBody body = (EMTextMessageBody) message.getBody();
            SpannableStringBuilder smiledText;
            // placeholder texts of unsupported message types are shown with an error notice
            if (body.getMessage().toString().matches(context.getResources().getString(R.string.chat_file))) {
                String replaced = body.getMessage().toString()
                        .replace(context.getResources().getString(R.string.chat_file),
                        context.getResources().getString(R.string.replace_chat_error));
                smiledText = SmileUtils.getSmiledText(context, replaced);
            } else if (body.getMessage().toString().matches(context.getResources().getString(R.string.chat_map))) {
                String replaced = body.getMessage().toString()
                        .replace(context.getResources().getString(R.string.chat_map),
                        context.getResources().getString(R.string.replace_chat_error));
                smiledText = SmileUtils.getSmiledText(context, replaced);
            } else if (body.getMessage().toString().matches(context.getResources().getString(R.string.chat_picture))) {
                String replaced = body.getMessage().toString()
                        .replace(context.getResources().getString(R.string.chat_picture),
                        context.getResources().getString(R.string.replace_chat_error));
                smiledText = SmileUtils.getSmiledText(context, replaced);
            } else if (body.getMessage().toString().matches(context.getResources().getString(R.string.chat_voice))) {
                String replaced = body.getMessage().toString()
                        .replace(context.getResources().getString(R.string.chat_voice),
                        context.getResources().getString(R.string.replace_chat_error));
                smiledText = SmileUtils.getSmiledText(context, replaced);
            } else if (body.getMessage().toString().matches(context.getResources().getString(R.string.chat_video))) {
                String replaced = body.getMessage().toString()
                        .replace(context.getResources().getString(R.string.chat_video),
                        context.getResources().getString(R.string.replace_chat_error));
                smiledText = SmileUtils.getSmiledText(context, replaced);
            } else {
                // Ordinary sent text is rendered with emoji and links.
                smiledText = SmileUtils.getSmiledText(context, body.getMessage(), viewHolder.chatContent, R.color.color_b0edff);
            }
            viewHolder.chatContent.setText(smiledText, TextView.BufferType.SPANNABLE);
            viewHolder.chatContent.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showMessageMenu(viewHolder.chatContent, conversation, message.getMsgId(), null, 1, position);
                    return true;
                }
            });
            // Ack labels are set first, then the status icons.
            updateAckVisibility(viewHolder.ackText, viewHolder.deliveredText, message);
            if (message.direct() == EMMessage.Direct.SEND) {
                switch (message.status()) {
                    case SUCCESS:
                        viewHolder.progressSending.setVisibility(View.GONE);
                        viewHolder.statusIcon.setVisibility(View.GONE);
                        break;
                    case FAIL:
                        viewHolder.progressSending.setVisibility(View.GONE);
                        viewHolder.statusIcon.setVisibility(View.VISIBLE);
                        // A failed send shows a tappable icon that asks for confirmation before
                        // resending.
                        viewHolder.statusIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showResendDialog(message, position);
                            }
                        });
                        break;
                    default:
                        // CREATE and INPROGRESS show the spinner; no callback is attached, so the
                        // spinner changes only when the row is bound again.
                        viewHolder.progressSending.setVisibility(View.VISIBLE);
                        viewHolder.statusIcon.setVisibility(View.GONE);
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Received voice call record (code 13): plain body text without emoji processing, the sender
     * avatar, and a cancel-only menu.
     */
    private void bindSelfText(RecyclerView.ViewHolder holder, final int position, final EMMessage message) {
        final SelfTextViewHolder viewHolder = (SelfTextViewHolder) holder;
        showTimestamp(viewHolder.timestamp, position, message.getMsgTime());
        bindAvatar(message, viewHolder.avatarView);
        EMTextMessageBody body = (EMTextMessageBody) message.getBody();
        viewHolder.chatContent.setText("" + body.getMessage());
        viewHolder.chatContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showMessageMenu(viewHolder.chatContent, conversation, message.getMsgId(), null, 2, position);
                return true;
            }
        });
    }

    /**
     * Sent voice call record (code 12): plain text and peerAvatarUrl as avatar, with no send
     * status handling.
     */
    private void bindSentChatStatus(RecyclerView.ViewHolder holder, final int position, final EMMessage message) {
        final SentChatStatusHolder viewHolder = (SentChatStatusHolder) holder;
        showTimestamp(viewHolder.timestamp, position, message.getMsgTime());
        ImageUtils.loadImage(viewHolder.avatar, Uri.parse("" + peerAvatarUrl));
        viewHolder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PersonHomeActivity.class);
                intent.putExtra("uid", "" + UserSession.getInstance().getUid());
                context.startActivity(intent);
            }
        });
        EMTextMessageBody body = (EMTextMessageBody) message.getBody();
        viewHolder.chatContent.setText("" + body.getMessage());
        viewHolder.chatContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showMessageMenu(viewHolder.chatContent, conversation, message.getMsgId(), null, 2, position);
                return true;
            }
        });
    }

    /**
     * Received video call record (code 15). The tap listener set here replaces the one bindAvatar
     * just set, so this avatar always opens the conversation peer's profile, whatever
     * pendingPosition holds.
     */
    private void bindReceiveText(RecyclerView.ViewHolder holder, final int position, final EMMessage message) {
        final ReceiveTextHolder viewHolder = (ReceiveTextHolder) holder;
        showTimestamp(viewHolder.timestamp, position, message.getMsgTime());
        bindAvatar(message, viewHolder.avatar);
        viewHolder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PersonHomeActivity.class);
                intent.putExtra("uid", "" + conversationId);
                context.startActivity(intent);
            }
        });
        EMTextMessageBody body = (EMTextMessageBody) message.getBody();
        viewHolder.contentView.setText("" + body.getMessage());
        viewHolder.contentView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showMessageMenu(viewHolder.contentView, conversation, message.getMsgId(), null, 2, position);
                return true;
            }
        });
    }

    /**
     * Sent video call record (code 14), bound the same way as code 12.
     */
    private void bindSentChat(RecyclerView.ViewHolder holder, final int position, final EMMessage message) {
        final SentChatHolder viewHolder = (SentChatHolder) holder;
        showTimestamp(viewHolder.timestamp, position, message.getMsgTime());
        ImageUtils.loadImage(viewHolder.avatar, Uri.parse("" + peerAvatarUrl));
        viewHolder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PersonHomeActivity.class);
                intent.putExtra("uid", "" + UserSession.getInstance().getUid());
                context.startActivity(intent);
            }
        });
        EMTextMessageBody body = (EMTextMessageBody) message.getBody();
        viewHolder.chatContent.setText("" + body.getMessage());
        viewHolder.chatContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showMessageMenu(viewHolder.chatContent, conversation, message.getMsgId(), null, 2, position);
                return true;
            }
        });
    }

    /**
     * Shows the address; a tap opens the map at the message's coordinates, and a long press
     * anchors the menu to the address text.
     */
    private void bindReceiveLocation(RecyclerView.ViewHolder holder, final int position, final EMMessage message) {
        final ReceiveLocationViewHolder receiveLocationViewHolder = (ReceiveLocationViewHolder) holder;
        showTimestamp(receiveLocationViewHolder.timestampView, position, message.getMsgTime());
        bindAvatar(message, receiveLocationViewHolder.avatarView);
        showSenderName(message, receiveLocationViewHolder.receiveNameView);
        EMLocationMessageBody locationBody = (EMLocationMessageBody) message.getBody();
        receiveLocationViewHolder.locationView.setText(locationBody.getAddress());
        LatLng loc = new LatLng(locationBody.getLatitude(), locationBody.getLongitude());
        receiveLocationViewHolder.locationLayout.setOnClickListener(new LocationClickListener(loc, locationBody.getAddress()));
        receiveLocationViewHolder.locationLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showMessageMenu(receiveLocationViewHolder.locationView, conversation, message.getMsgId(), null, 2, position);
                return true;
            }
        });
    }

    /**
     * Sent location (code 4): ack labels, address, map tap, and a send status with either the
     * spinner or the resend icon.
     */
    private void bindSendLocation(RecyclerView.ViewHolder holder, final int position, final EMMessage message) {

        final SendLocationViewHolder viewHolder = (SendLocationViewHolder) holder;

        updateAckVisibility(viewHolder.ackView, viewHolder.deliveredView, message);

        showTimestamp(viewHolder.timestampView, position, message.getMsgTime());
        ImageUtils.loadImage(viewHolder.avatarView, Uri.parse("" + peerAvatarUrl));
        viewHolder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PersonHomeActivity.class);
                intent.putExtra("uid", "" + UserSession.getInstance().getUid());
                context.startActivity(intent);
            }
        });
        EMLocationMessageBody locationBody = (EMLocationMessageBody) message.getBody();
        viewHolder.locationView.setText(locationBody.getAddress());
        LatLng loc = new LatLng(locationBody.getLatitude(), locationBody.getLongitude());
        viewHolder.locationLayout.setOnClickListener(new LocationClickListener(loc, locationBody.getAddress()));
        viewHolder.locationLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showMessageMenu(viewHolder.locationView, conversation, message.getMsgId(), null, 2, position);
                return true;
            }
        });
        switch (message.status()) {
            case SUCCESS:
                viewHolder.progressBar.setVisibility(View.GONE);
                viewHolder.statusIcon.setVisibility(View.GONE);
                break;
            case FAIL:
                viewHolder.progressBar.setVisibility(View.GONE);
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
                viewHolder.progressBar.setVisibility(View.VISIBLE);
                break;
        }

    }

    /**
     * Shows the duration with a bubble width that grows with it, and wires playback. It restarts
     * the animation if this message is the one playing, shows the unread dot until the message is
     * listened to, and starts a download while the attachment is pending.
     */
    private void bindReceiveVoice(RecyclerView.ViewHolder holder, final int position, final EMMessage message) {

        final ReceivedVoiceHolder viewHolder = (ReceivedVoiceHolder) holder;

        showTimestamp(viewHolder.timestamp, position, message.getMsgTime());
        bindAvatar(message, viewHolder.avatar);
        showSenderName(message, viewHolder.receiveName);

        EMVoiceMessageBody voiceBody = (EMVoiceMessageBody) message.getBody();
        int len = voiceBody.getLength();
        if (len > 0) {
            // Duration is shown in seconds followed by a double quote mark.
            viewHolder.lengthText.setText(voiceBody.getLength() + "\"");
            viewHolder.lengthText.setVisibility(View.VISIBLE);
            // Here the width is set only for a positive length; the sent row sets it for every
            // length.
            setVoiceBubbleWidth(len, viewHolder.voiceLayout);

        } else {
            viewHolder.lengthText.setVisibility(View.INVISIBLE);
        }

        // The listener receives this row's unread icon; the sent row passes its status icon in the
        // same argument.
        viewHolder.voiceLayout.setOnClickListener(new VoicePlayClickListener(message, viewHolder.voiceIcon, viewHolder.unreadIcon, this,
                activity, conversationId));

        viewHolder.voiceLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                showMessageMenu(viewHolder.voiceLayout, conversation, message.getMsgId(), null, 2, position);
                return true;
            }
        });
        // The host is cast to ChatActivity without a check, so this row needs that host. The
        // playing message is identified by the host's playMsgId together with the shared
        // ChatAppState flag; other rows get the static frame, so recycled views stop animating.
        if (((ChatActivity) activity).playMsgId != null
                && ((ChatActivity) activity).playMsgId.equals(message.getMsgId())
                && ChatAppState.getInstance().isPlaying) {
            viewHolder.voiceIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.voice_from_icon));
            // voice_from_icon has to be an AnimationDrawable for this cast to succeed.
            AnimationDrawable voiceAnimation = (AnimationDrawable) viewHolder.voiceIcon.getDrawable();
            voiceAnimation.start();
        } else {
            viewHolder.voiceIcon.setImageResource(R.mipmap.icon_voice_chatfrom_playing_03);
        }

        if(message.isListened()) {
            // hide the unread icon
            viewHolder.unreadIcon.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.unreadIcon.setVisibility(View.VISIBLE);
        }


        // fetch the voice file when it has not been downloaded yet
        switch (voiceBody.downloadStatus()) {
            case PENDING:
                viewHolder.sendingProgress.setVisibility(View.GONE);
                // PENDING starts a background download; when it completes, this position is
                // rebound and shows the new status.
                downloadAttachment2(message, position);
                break;
            case DOWNLOADING:
                viewHolder.sendingProgress.setVisibility(View.VISIBLE);
                break;
            // Failed and finished downloads both hide the spinner; a failed download is not
            // started again here.
            case FAILED:
            case SUCCESSED:
                viewHolder.sendingProgress.setVisibility(View.GONE);
                break;
            default:
                break;
        }


    }

    /**
     * Sent voice (code 6): ack labels, duration, bubble width, playback, the animation for the
     * playing message, and the send status.
     */
    private void bindSendVoice(RecyclerView.ViewHolder holder, final int position, final EMMessage message) {

        final SentVoiceHolder viewHolder = (SentVoiceHolder) holder;

        updateAckVisibility(viewHolder.ackText, viewHolder.deliveredText, message);

        showTimestamp(viewHolder.timestamp, position, message.getMsgTime());
        ImageUtils.loadImage(viewHolder.avatar, Uri.parse("" + peerAvatarUrl));
        viewHolder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PersonHomeActivity.class);
                intent.putExtra("uid", "" + UserSession.getInstance().getUid());
                context.startActivity(intent);
            }
        });
        final EMVoiceMessageBody voiceBody = (EMVoiceMessageBody) message.getBody();
        int len = voiceBody.getLength();
        if (len > 0) {
            viewHolder.lengthText.setText(voiceBody.getLength() + "\"");
            viewHolder.lengthText.setVisibility(View.VISIBLE);
        } else {
            viewHolder.lengthText.setVisibility(View.INVISIBLE);
        }
        // Width is set for every length, so a 0-second message gets the default width.
        setVoiceBubbleWidth(len, viewHolder.voiceLayout);

        viewHolder.voiceLayout.setOnClickListener(new VoicePlayClickListener(message, viewHolder.voiceIcon, viewHolder.statusIcon, this,
                activity, conversationId));


        viewHolder.voiceLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                showMessageMenu(viewHolder.voiceLayout, conversation, message.getMsgId(), null, 2, position);
                return true;
            }
        });
        // Same playing check as the received row, using the outgoing animation.
        if (((ChatActivity) activity).playMsgId != null
                && ((ChatActivity) activity).playMsgId.equals(message.getMsgId())
                && ChatAppState.getInstance().isPlaying) {
            viewHolder.voiceIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.voice_to_icon));
            AnimationDrawable voiceAnimation = (AnimationDrawable) viewHolder.voiceIcon.getDrawable();
            voiceAnimation.start();
        } else {
            viewHolder.voiceIcon.setImageResource(R.mipmap.icon_voice_chatto_playing_03);
        }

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

    /**
     * Shows duration, size, and a default preview until a cached thumbnail exists. Tapping a
     * cached thumbnail plays the remote video and sends a one-to-one read receipt; a long press
     * uses menu type 4, which offers saving the video.
     */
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
        // Duration and size labels are written only for positive values.
        if (body.getDuration() > 0) {
            String time = DateUtils.formatDuration(body.getDuration());
            vh.lengthText.setText("" + time);
        }
        vh.statusButton.setImageResource(R.drawable.video_download_btn_nor);

        if (body.getVideoFileLength() > 0) {
            String size = com.hyphenate.util.TextFormater.getDataSize(body.getVideoFileLength());
            vh.sizeText.setText(size);
        }

        // While the thumbnail is pending or downloading, the callback rebinds this position on
        // success; the next bind then takes the cached-thumbnail branch.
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
                public void onError(int code, String error) {

                }

                @Override
                public void onProgress(int progress, String status) {

                }
            });
        } else {
            // The default preview goes in first, so a recycled row does not show another video's
            // frame while the cache is checked.
            vh.image.setImageResource(R.mipmap.preview_default);
            if (thumbPath != null) {
                // Only a cached bitmap makes the row tappable. A cache miss hands the local thumb
                // path and the remote thumbnail URL to LoadVideoThumbnailTask, together with this
                // adapter.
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
                            // The player is given the thumbnail's pixel size.
                            intent.putExtra("width", bitmap.getWidth());
                            intent.putExtra("height", bitmap.getHeight());
                            intent.putExtra("no_loop", false);
                            activity.startActivity(intent);

                            // The receipt goes out at most once per message, because
                            // setAcked(true) runs before the call; group and chat room messages
                            // are skipped.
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

    /**
     * Sent video (code 8): a cached thumbnail is drawn and plays the local file on tap, the size
     * is read from the file on disk, and uploads show a percentage through a status callback.
     */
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
                        // The local thumb path doubles as the cover shown by the player.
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
                // On a cache miss, LoadVideoThumbnailTask receives the thumb path, the remote
                // thumbnail URL as text, the view, the activity, the message and this adapter.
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

        // The size label is written only while the local file exists.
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
                    // Same callback pattern as bindSentImage: it replaces any earlier callback and
                    // moves every update to the UI thread.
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
                        public void onError(int code, String error) {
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
                        public void onProgress(final int progress, String status) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    vh.percentage.setText(progress + "%");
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


    /**
     * Files named '{w, h}.GIF' are drawn as an animated image sized from the name; other files
     * show a name, a size and an open-or-download tap. The state label says downloaded or not,
     * based on whether the local path exists at bind time.
     */
    private void bindReceivedFile(RecyclerView.ViewHolder holder, final int position, final EMMessage message) {
        final FileViewHolder vh = (FileViewHolder) holder;

        showTimestamp(vh.timestampView, position, message.getMsgTime());
        bindAvatar(message, vh.avatarView);
        showSenderName(message, vh.receiveName);

        final EMNormalFileMessageBody body = (EMNormalFileMessageBody) message.getBody();
        final String localUrl = body.getLocalUrl();
        final Uri photoUri;

        // The GIF view is made visible before the branch, and the ordinary-file branch hides it
        // again.
        vh.gifView.setVisibility(View.VISIBLE);
        if (body.getFileName().endsWith(".GIF")) {
            vh.fileContainer.setVisibility(View.GONE);
            vh.gifView.setVisibility(View.VISIBLE);

            // The GIF file name carries its size as "{width, height}.GIF"
            String fileName = body.getFileName();
            // Example: '{320, 240}.GIF' loses the brace and suffix to give '320, 240'. Splitting
            // on the comma gives '320' and ' 240', and the second has its space removed, so width
            // is 320 and height 240.
            fileName = fileName.replace("{", "");
            fileName = fileName.replace("}.GIF", "");

            final ImageSize realImageSize = new ImageSize();
            realImageSize.height = 0;
            realImageSize.width = 0;
            String[] sizeParts = fileName.split(",");
            // A failed parse keeps 0 for any side not yet read, and fitImageSize turns 0 into 150;
            // an unreadable name, for example, gives a 150 x 150 box.
            try {
                realImageSize.width = Integer.parseInt(sizeParts[0]);
                if (sizeParts.length > 1) {
                    realImageSize.height = Integer.parseInt(sizeParts[1].replace(" ", ""));
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            Logger.d("adapter", "width==>" + realImageSize.width + "==>height==>" + realImageSize.height);

            // With a 432 x 768 cap, 320 x 240 fits unchanged.
            ImageSize fittedImageSize = fitImageSize(realImageSize);

            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    (int) fittedImageSize.width,
                    (int) fittedImageSize.height
            );

            vh.gifView.setLayoutParams(lp);

            // The local file is used once it exists; otherwise the remote URL is used.
            if (new File(localUrl).exists()) {
                photoUri = Uri.fromFile(new File(localUrl));
            } else {
                photoUri = Uri.parse("" + body.getRemoteUrl());
            }

            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(photoUri).setProgressiveRenderingEnabled(false).build();
            AbstractDraweeController draweeController = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .setAutoPlayAnimations(true)
                    .setOldController(vh.gifView.getController())
                    .build();
            vh.gifView.setController(draweeController);

            vh.gifView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    Logger.d("setOnLongClickListener", "sdv_gif_receive");
                    // Menu type 3 saves the picture behind photoUri from Fresco's disk cache.
                    showMessageMenu(vh.gifView, conversation, message.getMsgId(), photoUri,
                            3, position);
                    return true;
                }
            });
            vh.gifView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Chosen at tap time with the same local-or-remote rule refreshMessages uses,
                    // so it matches the entry built by the last reload.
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
                        // An existing file opens through the SDK helper; a missing file hands the
                        // body to ShowNormalFileActivity.
                        com.hyphenate.util.FileUtils.openFile(file, (Activity) context);
                    } else {
                        context.startActivity(new Intent(context, ShowNormalFileActivity.class).putExtra("msgbody", body));
                    }
                    // The receipt is sent only for unacked one-to-one received messages. setAcked
                    // runs after the call, so a failed call leaves the flag unset and a later tap
                    // tries again.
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

        // The label reflects the local file at bind time and changes only when the row is bound
        // again.
        final String downloadedText = context.getResources().getString(R.string.Have_downloaded);
        final String notDownloadedText = context.getResources().getString(R.string.Did_not_download);
        if (new File(localUrl).exists()) {
            vh.fileStateView.setText(downloadedText);
        } else {
            vh.fileStateView.setText(notDownloadedText);
        }
    }

    /**
     * Sent file (code 10): avatar, ack labels, a GIF or ordinary file display, and the send
     * status. GIF naming and sizing follow bindReceivedFile.
     */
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

            // Same '{w, h}.GIF' naming as received files; bindReceivedFile has a traced example.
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



            // An empty local path falls back to the remote URL; a non-empty one is used as a file
            // URI.
            ImageRequest request = ImageRequestBuilder
                    .newBuilderWithSource(StringUtils.isEmpty(localUrl)?Uri.parse(""+body.getRemoteUrl()):Uri.fromFile(new File(localUrl)))
                    .setProgressiveRenderingEnabled(false).setLocalThumbnailPreviewsEnabled(true)
                    .build();

            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .setAutoPlayAnimations(true)
                    .setOldController(fileHolder.gifImage.getController())
                    .build();

            fileHolder.gifImage.setController(controller);

            fileHolder.gifImage.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Type 2 menu: cancel and delete, with no save.
                    showMessageMenu(fileHolder.gifImage, conversation, message.getMsgId(), null, 2, position);
                    return true;
                }
            });


            fileHolder.gifImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both position branches are reached only when localUrl itself is in
                    // photoUrls.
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
            fileHolder.fileSize.setText(com.hyphenate.util.TextFormater.getDataSize(body.getFileSize()));
            fileHolder.fileContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    File file = new File(localUrl);
                    if (file.exists()) {
                        // open files if it was already downloaded
                        com.hyphenate.util.FileUtils.openFile(file, ((Activity) context));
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

        // Success and failure hide the percentage with INVISIBLE, so its space stays in the
        // layout.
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
                // While sending, the spinner shows; the percentage is not updated on this row.
                fileHolder.statusIcon.setVisibility(View.GONE);
                fileHolder.sendingProgress.setVisibility(View.VISIBLE);
                break;
        }

    }

    /**
     * Received greeting card (code 20): age, distance, height, image and text from the sayHi JSON.
     * The cover opens the peer's profile with an enter_type extra, and the avatar opens the plain
     * profile.
     */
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
            // All five keys must be present: getString throws JSONException on a missing key, and
            // the outer catch then skips the rest of the bind.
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

            bindAvatar(message, recPicHolder.avatar);

            // The greeting image is loaded resized to 200 x 200.
            ImageLoader.loadResize(recPicHolder.picture, ImageUtils.getFullUrl(image), 200, 200);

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

            // The separator shows only when both height and distance are non-empty; INVISIBLE
            // keeps its space.
            if(!TextUtils.isEmpty(height)&&!TextUtils.isEmpty(distance)){
                recPicHolder.line2.setVisibility(View.VISIBLE);
            }else{
                recPicHolder.line2.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sent greeting card (code 21): like the received card, plus age hiding and the send status;
     * both the avatar and the cover open the signed-in user's profile.
     */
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
            ImageLoader.loadResize(sentPicHolder.picture, ImageUtils.getFullUrl(image), 200, 200);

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


                // An age equal to that zero-age literal hides the age label and its divider.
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
                // Only SUCCESS and FAIL change the row. On FAIL, the delivered label is hidden
                // after updateAckVisibility, so only the resend icon shows the state.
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
        // Received encounter card (code 18): both headers, plus distance, height and age read from
        // the encounter JSON, and a one-off read receipt for one-to-one text or location messages.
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
                // All three keys must be present; a missing one throws, and the outer catch skips
                // the rest of the bind.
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
                 // theadimg holds the other party's header image; a read error leaves it empty.
                 heImage = message.getStringAttribute("theadimg");
            }catch (HyphenateException e){
            }

            ImageUtils.loadImage(cardHolder.myHeaderView,Uri.parse(""+myAvatarUrl));
            ImageUtils.loadImage(cardHolder.heHeaderView,Uri.parse(""+heImage));

            // The row avatar also shows myAvatarUrl and opens the peer's profile; bindAvatar is
            // not used here.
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

            // Same zero-age rule as the sent greeting card.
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
    private String targetAvatar;
    private String targetNickname;

    /**
     * Received red packet (code 25): text and status from the red_packet JSON, a faded background
     * for status 2, 3 or 4, a tap to open, and a long-press menu with only delete (type 5).
     */
    private void bindRedPacketReceive(RecyclerView.ViewHolder holder, int position, final EMMessage message) {
        try {
            final ReceiveRedPacketViewHolder viewHolder = (ReceiveRedPacketViewHolder) holder;
            showTimestamp(viewHolder.timestamp, position, message.getMsgTime());
            bindAvatar(message, viewHolder.userHead);
            showSenderName(message, viewHolder.receiveName);

            String content = "";
            // Status is 0 when the key is missing, which falls to the default full-colour style.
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
                    // The tap goes to handleRedPacket, which notifies the host first and then
                    // opens the packet.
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

    /**
     * Sent red packet (code 26): same status styling as the received one, plus peerAvatarUrl, a
     * self-profile avatar tap and the send status. Exceptions are swallowed without logging.
     */
    private void bindRedPacketSend(RecyclerView.ViewHolder holder, int position, final EMMessage message) {
        try {
            final RedPacketSendViewHolder viewHolder = (RedPacketSendViewHolder) holder;
            showTimestamp(viewHolder.timestamp, position, message.getMsgTime());
            ImageUtils.loadImage(viewHolder.userHead, Uri.parse(peerAvatarUrl + ""));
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

            viewHolder.sentPicRow.setOnClickListener(new View.OnClickListener() {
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
            viewHolder.sentPicRow.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showMessageMenu(viewHolder.sentPicRow, conversation, message.getMsgId(), null, 5, position);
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
    /**
     * Received share (code 28): title, content (with a default text when empty) and image from
     * shareInfo; a tap opens shareDirect when it is set, and otherwise shareURL.
     */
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
                                // shareDirect is preferred; shareURL is used when it is empty.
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

    /**
     * Sent share (code 29): same content rules as the received share, plus peerAvatarUrl, ack
     * labels and the send status.
     */
    private void bindShareSend(RecyclerView.ViewHolder holder, int position, final EMMessage message) {
        try {
            final SendShareViewHolder viewHolder = (SendShareViewHolder) holder;
            showTimestamp(viewHolder.timestamp, position, message.getMsgTime());
            ImageUtils.loadImage(viewHolder.userHead, Uri.parse(peerAvatarUrl+""));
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

    /**
     * Received user card (code 30): the title as name, the image as avatar, and a label chosen by
     * is_user; a tap opens shareDirect.
     */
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
                        // is_user defaults to 1 when absent; 1 picks the first label and any other
                        // value the second.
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

    /**
     * Sent user card (code 31): same fields as the received card, with peerAvatarUrl loaded at 200
     * x 200, a self-profile tap and the send status.
     */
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


    /**
     * Shows the classify_temp content and image; the button posts a LoginRequiredEvent on the
     * application bus. The row has no avatar, menu or send status handling.
     */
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

                    ImageLoader.loadResize(classifyHolder.avatar, classify_info_image, 200, 200);

                    classifyHolder.sendButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // Posts only when DensityUtil.isFastClick() returns false.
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

        // Received classify card (code 33): content, an image with a bundled fallback, a tap that
        // opens the direct URL, and a long-press menu; the sender avatar comes from bindAvatar.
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
                                ImageLoader.loadResize(classifyHolder.classifyImage, classify_info_image, 200, 200);
                            else{
                                ImageLoader.loadResize(classifyHolder.classifyImage, "res://" + context.getPackageName() + "/2131558414", 200, 200);
                            }

                            // Captured for the tap; an absent key leaves it empty.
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

        // Sent classify card (code 32): same content rules as the received card, plus
        // peerAvatarUrl, ack labels, a self-profile tap and the send status.
        try{
            final SentClassifyHolder classifyHolder = (SentClassifyHolder) holder;

                showTimestamp(classifyHolder.timestampView, position, message.getMsgTime());

                ImageLoader.loadResize(classifyHolder.userHeadView, peerAvatarUrl, 200, 200);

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
                                ImageLoader.loadResize(classifyHolder.classifyImage, classify_info_image, 200, 200);
                            else{
                                ImageLoader.loadResize(classifyHolder.classifyImage, "res://" + context.getPackageName() + "/2131558414", 200, 200);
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


    /**
     * Service template push (code 37). showData parses into a template whose title and date are
     * always set. The settings list, content and detail link each show only when present, and the
     * content loses its top margin when the list is hidden.
     */
    private void bindServiceTemplate(RecyclerView.ViewHolder holder, final int position, final EMMessage message)
    {
        DetailListHolder detailHolder = (DetailListHolder) holder;

        showTimestamp(detailHolder.timestamp, position, message.getMsgTime());

        final ServicePushTemplateEntity template = com.alibaba.fastjson.JSONObject.parseObject((String) message.ext().get("showData"), ServicePushTemplateEntity.class);
        detailHolder.title.setText(template.getTitle());
        detailHolder.date.setText(template.getDate());

        // The nested adapter belongs to the holder, so its settings are replaced on every bind.
        if(template.getSetting() != null && template.getSetting().size() > 0){

            detailHolder.recyclerView.setVisibility(View.VISIBLE);

            detailHolder.getCardAdapter().setSettings(template.getSetting());


        }else{
            detailHolder.recyclerView.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(template.getContent())){
            detailHolder.content.setVisibility(View.VISIBLE);
            detailHolder.content.setText(template.getContent());

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) detailHolder.content.getLayoutParams();

            // Example: no settings hides the list and the content sits at margin 0; with settings,
            // the content uses the template_content_margin_top dimension.
            if(detailHolder.recyclerView.getVisibility() == View.GONE ){
                layoutParams.topMargin = 0;
            }else{
                layoutParams.topMargin = context.getResources().getDimensionPixelSize(R.dimen.template_content_margin_top);
            }



        }else{
            detailHolder.content.setVisibility(View.GONE);
        }

        // The detail row and its divider appear together, and only for a non-empty URL.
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


    /**
     * Mixed service push (code 38). showData is a JSON array: the first entry fills the top image
     * and title, and the rest go to the nested list. One entry puts the title outside the image
     * and hides the list, while more entries put it inside. An empty array leaves the views as
     * they were.
     */
    private void bindServiceMixed(RecyclerView.ViewHolder holder, int position, final EMMessage message){

        final TopClassifyHolder classifyHolder = (TopClassifyHolder) holder;

        String json = (String) message.ext().get("showData");

        final List<ServicePushMixedEntity> list = com.alibaba.fastjson.JSONArray.parseArray(json, ServicePushMixedEntity.class);

        showTimestamp(classifyHolder.timestamp, position, message.getMsgTime());

        if(list.size() > 0) {

            final ServicePushMixedEntity oneMixed = list.get(0);

            ImageLoader.loadImage(classifyHolder.topImage, oneMixed.getIcon(), 0, 0);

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

                // Example: 3 entries show entry 0 on top and entries 1 and 2 in the list.
                classifyHolder.getClassifyAdapter().setData(list.subList(1, list.size()));

            }
        }

    }


    // 发送已读回执
    private void sendReadAck(EMMessage message) {
        // Receipt rule: not yet acked, one-to-one only (group and chat room are skipped), and not
        // a voice call record. This method does not call setAcked, so whether a later bind sends
        // again depends on the acked flag the message reports.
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

        // Shows exactly one of the read and delivered labels when the app setting
        // information_is_show_call is 1 and the message is not a group message; otherwise both are
        // hidden. Example: setting 1, one-to-one and acked gives read visible and delivered
        // invisible. Either view may be null.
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
        // The host is notified before the fast-click guard, so it hears every tap even when the
        // packet does not open.
        handler.sendEmptyMessage(4);

        // Returns early when DensityUtil.isFastClick() reports true.
        if(DensityUtil.isFastClick()){
            return;
        }

        try {
            if (message.ext().containsKey("red_packet")) {
                org.json.JSONObject msgInfo = message.getJSONObjectAttribute("red_packet");
                // Each field keeps its default when its key is missing: id 0, status 0, and empty
                // texts.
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
                // Chat type selects the target type. Sender fields come from the session for sent
                // packets, and from the message or the adapter for received ones.
                if (message.getChatType() == EMMessage.ChatType.Chat) {
                    redPacketEntity.setTargetType(SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_CHAT);
                    if (message.direct() == EMMessage.Direct.SEND) {
                        redPacketEntity.setUid(UserSession.getInstance().getUid());
                        redPacketEntity.setUserName(UserSession.getInstance().getUserName());
                        redPacketEntity.setUserAvatar(peerAvatarUrl);
                    } else {
                        // The conversation id is parsed as the sender's uid; a non-numeric id
                        // throws NumberFormatException, caught below, and the packet is not
                        // opened.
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
                        // Group senders come from the fromid, from and fheadimg attributes; an
                        // empty fromid fails parseInt in the same way.
                        redPacketEntity.setUid(Integer.parseInt(message.getStringAttribute("fromid", "")));
                        redPacketEntity.setUserName(message.getStringAttribute("from", ""));
                        redPacketEntity.setUserAvatar(message.getStringAttribute("fheadimg", ""));
                    }
                }

                redPacketEntity.setPid(redPacketId);
                redPacketEntity.setStatus(status);
                redPacketEntity.setMsg(msg);
                redPacketEntity.setFailureMsg(failureMsg);

                // Hands the filled entity to RedPacketUtils to open.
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


    /**
     * Sends what 2 to the host's handler; the card row's buy button uses it.
     */
    private void requestRefresh2() {
        handler.sendEmptyMessage(2);
    }

    /**
     * Shows a two-button prompt: OK dismisses and resends, and cancel only dismisses. Listeners
     * are replaced on each call, so the dialog always acts on the latest message.
     */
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

        // One-to-one rows hide the name; group and room rows show the 'from' attribute, or empty
        // text when it is missing.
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

        // One-to-one rows show myAvatarUrl; group and room rows use the sender's fheadimg
        // attribute, which is empty when missing.
        if(message.getChatType() == EMMessage.ChatType.Chat){
            ImageUtils.loadImage(avatarView, Uri.parse(myAvatarUrl+""));
        }else{
            ImageUtils.loadImage(avatarView, Uri.parse(message.getStringAttribute("fheadimg","")+""));

        }


        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                // pendingPosition picks the target at tap time. Below 0, a profile opens (the peer
                // id for one-to-one chats, fromid for others); otherwise the service detail opens
                // with that value. A missing fromid throws, and the tap does nothing.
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

                // A long press reports group and room senders to the listener; on one-to-one rows
                // it only consumes the press.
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


	// Shows the time above a message, unless it is close enough to the previous message's time.
	private void showTimestamp(TextView tv_timestamp, int position, long msgtime){
		// The first row always shows its time. Later rows hide it when DateUtils.isWithinInterval
		// accepts the gap to the previous message, so a run of close messages shares one label.
		if (position == 0) {
			tv_timestamp.setText(DateUtils.formatChatTime(new Date(msgtime)));
			tv_timestamp.setVisibility(View.VISIBLE);
		} else {
			EMMessage prevMessage = getMessage2(position - 1);
			// If there is no previous message, the time is shown.
			if (prevMessage != null && DateUtils.isWithinInterval(msgtime, prevMessage.getMsgTime())) {
				tv_timestamp.setVisibility(View.GONE);
			} else {
				tv_timestamp.setText(DateUtils.formatChatTime(new Date(msgtime)));
				tv_timestamp.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Views of received text and text pushes (codes 0 and 35), filled by bindText.
	 */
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

	/**
	 * Views of a received user card (code 30), filled by bindCardReceive.
	 */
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
	/**
	 * Builds a full-width popup over the pressed view with a configurable first entry and a delete
	 * entry. type picks the first entry: 1 copies the body text, 3 saves the picture at picUrl, 4
	 * saves the video at position, 5 hides it, and 2 or any other value makes it a cancel button.
	 * dbHandler is the conversation to delete from.
	 */
	private void showMessageMenu(final View view, final EMConversation dbHandler, final String messageID, final Uri picUrl, final int type, final int position) {
		View menulayout = LayoutInflater.from(context).inflate(R.layout.chat_popwindow_choose, null);

		final TextView copy = (TextView) menulayout.findViewById(R.id.tv_copy);
		TextView delete = (TextView) menulayout.findViewById(R.id.tv_delete);
		View divider = menulayout.findViewById(R.id.divier);

		// focusable true lets the popup take key events such as back while it is open.
		final PopupWindow popupWindow = new PopupWindow(menulayout, LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT,true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		// A transparent background is set, because PopupWindow needs one for outside taps to
		// dismiss it on older Android releases.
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
								// Looks the message up again by id, marking it read; a non-text
								// body fails the cast and is logged, and the popup still closes.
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
						// Reads the snapshot at position when tapped, after the popup has been
						// dismissed.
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
					// Removes the message from the conversation first; the row disappears only
					// when the queued reload runs.
					dbHandler.removeMessage(messageID);
					uiHandler.sendEmptyMessage(0);
					Message message = uiHandler.obtainMessage(2);
					// The scroll index comes from getItemCount at tap time, before the queued
					// reload runs.
					message.arg1 = getItemCount() - 1;
					uiHandler.sendMessage(message);
					popupWindow.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		// getHeight returns the WRAP_CONTENT value given to the constructor, -2, so the popup
		// opens 2 px below the top of the pressed view.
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
				// The dialog is prepared at 0% but shown only when the download reports its start.
				downloadDialog.setMessage("正在下载中"+"0"+"%");
				HttpClient.getInstance().download(remoteUrl, new DownloadCallback() {
					@Override
					protected void onStart(okhttp3.Call call) {
						activity.runOnUiThread(()->{
							downloadDialog.show();
						});
					}

					@Override
					protected void onSuccess(String path) {
						activity.runOnUiThread(()->{
							// The copy is named after the current time in milliseconds, and
							// prepareDir is called for the folder first.
							String newName = AppConstants.VIDEO_SAVE_PATH+ System.currentTimeMillis()+".mp4";
							DensityUtil.prepareDir(AppConstants.VIDEO_SAVE_PATH);
							FileUtil2.copyFile(path, newName);
							// The folder rescan runs only while some activity is tracked as
							// current.
							if (ActivityTracker.getCurrentActivity() != null) {
								DensityUtil.refreshDirectory(AppConstants.VIDEO_SAVE_PATH);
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
						// Float division gives the fraction: for example, 3,000,000 of 12,000,000
						// bytes is 0.25, times 100 gives 25, shown as 25%.
						activity.runOnUiThread(()->downloadDialog.setMessage("正在下载中"+(int)((float)currentLength/totalLength*100)+"%"));
					}
				});
			}
		}
	}

	/**
	 * Saves only when Fresco's main disk cache holds the encoded bytes for the URI; otherwise
	 * nothing happens. The format detected from the cached bytes picks the extension (gif, jpg,
	 * png, anything else png), and the bytes are copied unchanged. The file is then inserted into
	 * MediaStore and a media scan is broadcast.
	 */
	private void saveImage(Uri url){
		File originDirs = new File(AppConstants.IMAGE_SAVE_PATH);
		// Creates the save folder and any missing parent folders.
		if (!originDirs.exists()) {
			originDirs.mkdirs();
		}
		ImageRequest imageRequest = ImageRequest.fromUri(url);
		// The key is built the way Fresco keys encoded images, so the URI must be the same one
		// used when the picture was shown.
		CacheKey cacheKey = com.facebook.imagepipeline.cache.DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(imageRequest, null);
		if (com.facebook.imagepipeline.core.ImagePipelineFactory.getInstance().getMainFileCache().hasKey(cacheKey)){
			File cacheFile = ((FileBinaryResource) com.facebook.imagepipeline.core.ImagePipelineFactory.getInstance().getMainFileCache().getResource(cacheKey)).getFile();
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
				// The format is read from the first stream; copying then opens the cache file
				// again from the start.
				String format = com.facebook.imageformat.ImageFormatChecker.getImageFormat(inputStream).getFileExtension();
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

				// MediaStore insertion is attempted after the streams are closed; failures are
				// logged.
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

	/**
	 * Copies 1 KB at a time until read returns -1; the caller owns and closes both streams.
	 */
	private void copyStream(FileInputStream bmpFis, FileOutputStream fos) throws IOException {
		byte[] buffer = new byte[1024];
		int len = -1;
		while ((len = bmpFis.read(buffer)) != -1) {
			fos.write(buffer, 0, len);
		}
	}

	// Fits the size into maxWidth x maxHeight keeping the aspect ratio; each side is at least 150.
	ImageSize fitImageSize(ImageSize size) {
		// Example with a 432 x 768 cap: 1000 x 500 has scale 2; the height fits, but width 1000
		// exceeds 432, so width becomes 432 and height 216. A tall 300 x 3000 (scale 0.1) first
		// takes height 768 and width 76.8, then width is raised to 150, giving 150 x 768.
		float height = size.height;
		float width = size.width;
		width = (width == 0.0f) ? 150.0f : width;
		height = (height == 0.0f) ? 150.0f : height;
		// Scale is taken after zero sides become 150, so 0 x 0 yields a 150 x 150 square; the
		// input object is changed and returned.
		final Float scale = Float.valueOf(width / height);
		int imageHeight = maxHeight;
		int imageWidth = maxWidth;
		// Height is clamped first, so the width check then sees the rescaled width.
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

    /**
     * Views of a sent user card (code 31), filled by bindCardSend.
     */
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

    /**
     * Views of a sent share (code 29), filled by bindShareSend.
     */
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

    /**
     * Views of a received share (code 28), filled by bindShareReceive.
     */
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

    /**
     * Views of a sent red packet (code 26), filled by bindRedPacketSend.
     */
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

    /**
     * Views of a received card (code 23), filled by bindSentCardMessage; buyGiftFrame is shown
     * only for card type 1.
     */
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

    /**
     * Views of a sent card (code 24), filled by bindReceivedCardMessage.
     */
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

    // Opens the map screen showing the given location, with address choosing and search turned off.
    class LocationClickListener implements View.OnClickListener {

        /**
         * Coordinates and address are captured at bind time for the tap.
         */
        LatLng location;
        String address;

        public LocationClickListener(LatLng location, String address) {
            this.location = location;
            this.address = address;
        }

        @Override
        public void onClick(View v) {
            // Returns early when DensityUtil.isFastClick() reports true.
            if (DensityUtil.isFastClick()) {
                return;
            }

            Intent intent = new Intent(context, BaiduMapActivity.class);
            intent.putExtra("latitude", location.latitude);
            intent.putExtra("longitude", location.longitude);
            intent.putExtra("address", address);

            intent.putExtra("close_choose_address",true);
            intent.putExtra("close_search",true);
            activity.startActivity(intent);
        }
    }

	/**
	 * Sent encounter card (code 19): both headers, peerAvatarUrl, age, distance and height from
	 * the encounter JSON, and the send status. A failed send is resent straight from the icon,
	 * without the confirmation prompt the other sent rows use.
	 */
	private void bindEncounterMessage2(RecyclerView.ViewHolder holder, final int position, final EMMessage message) {
		try {
			try{
				SentCardHolder cardHolder = (SentCardHolder) holder;
				TextView tvtime = cardHolder.timestamp;
				showTimestamp(tvtime, position, message.getMsgTime());
				org.json.JSONObject obj = null;
				try {
					obj = message.getJSONObjectAttribute("encounter");
				} catch (HyphenateException e1) {
				}
				String age = "", distance = "", height = "";
				if (obj != null) {
					// All three keys must be present; a missing one throws JSONException into the
					// inner catch, which ends the bind.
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
				ImageUtils.loadImage(cardHolder.myHeader, Uri.parse(myAvatarUrl + ""));
				ImageUtils.loadImage(cardHolder.avatar, Uri.parse(peerAvatarUrl + ""));
				ImageUtils.loadImage(cardHolder.heHeader, Uri.parse(imgProfile + ""));

				// The 'my' header opens the signed-in user's profile, and the cover opens the
				// peer's.
				cardHolder.myHeader.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(context, PersonHomeActivity.class);
						intent.putExtra("uid",""+UserSession.getInstance().getUid());
						context.startActivity(intent);
					}
				});

				cardHolder.cover.setOnClickListener(new View.OnClickListener() {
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
					cardHolder.age.setVisibility(View.GONE);
					cardHolder.line.setVisibility(View.GONE);
				}else {
					cardHolder.age.setVisibility(View.VISIBLE);
					cardHolder.line.setVisibility(View.VISIBLE);
					cardHolder.age.setText(age);
				}
				cardHolder.distance.setText(distance);
				cardHolder.height.setText(height);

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

	/**
	 * Group hint row (code 22): the time, and the body text as plain text.
	 */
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

	/**
	 * System notice (code 27): the sys_msg JSON replaces the body with its text and sets the icon
	 * by type; then emoji, links and redirect spans are applied. Errors are swallowed.
	 */
	private void bindSystemMessage(RecyclerView.ViewHolder holder, int position, EMMessage message) {
		try {
			GroupNoticeViewHolder groupNoticeHolder = (GroupNoticeViewHolder) holder;
			TextView tvtime = groupNoticeHolder.timeView;
			showTimestamp(tvtime, position, message.getMsgTime());
			EMTextMessageBody body = (EMTextMessageBody) message.getBody();
			String txtBody = body.getMessage();

			// type 1 shows the red packet icon before the text
			int messageType = 0;
			// A missing type or text throws JSONException, which is logged; values read before the
			// failure are kept.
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
			// Type 0 clears any icon a recycled row had; values other than 0 and 1 leave the
			// drawables as they were.
			if (messageType == 0) {
				groupNoticeHolder.groupNotice.setCompoundDrawables(null, null, null, null);
			} else if (messageType == 1) {
				Drawable packet = context.getResources().getDrawable(R.mipmap.icon_chat_red_packet);
				// setCompoundDrawables needs explicit bounds, so the icon is drawn at its minimum
				// size.
				packet.setBounds(0, 0, packet.getMinimumWidth(), packet.getMinimumHeight());
				groupNoticeHolder.groupNotice.setCompoundDrawables(packet, null, null, null);
				// Padding 14 is in pixels.
				groupNoticeHolder.groupNotice.setCompoundDrawablePadding(14);
			}
			SpannableStringBuilder span = SmileUtils.getSmiledText(context, txtBody, groupNoticeHolder.groupNotice, R.color.color_15bfff);
			// redirct pairs add spans in the same way as in bindText.
			if (message.ext().containsKey("redirct")) {
				JSONArray redircts = message.getJSONArrayAttribute("redirct");
				if (redircts != null) {
					List<ChatAdminDirectEntity> redirctList = com.alibaba.fastjson.JSONArray.parseArray(redircts.toString(), ChatAdminDirectEntity.class);
					for (ChatAdminDirectEntity redirct : redirctList) {
						AtUserUtil.applyRedirectSpan(context, groupNoticeHolder.groupNotice, span, redirct.getRedirect_name(), redirct.getRedirct_url(), R.color.color_15bfff);
					}
				}
			}
			groupNoticeHolder.groupNotice.setText(span);
		} catch (Exception e) {
		}
	}

	/**
	 * Received card (code 23): icon, title, desc, right, bottom, url and type from the card JSON,
	 * each empty or 0 when missing. bottom shows only when non-empty, type 1 shows the buy button,
	 * and a read receipt goes out once for one-to-one text or location messages.
	 */
	private void bindSentCardMessage(RecyclerView.ViewHolder holder, int position, EMMessage message) {
		try{
			final ReceivedGiftViewHolder giftHolder = (ReceivedGiftViewHolder) holder;
			TextView tvtime = giftHolder.timestamp;
			showTimestamp(tvtime, position, message.getMsgTime());

			// The avatar shows myAvatarUrl and opens the peer's profile.
			ImageUtils.loadImage(giftHolder.userHead, Uri.parse(myAvatarUrl + ""));

			JSONObject obj = null;
			String icon = "";
			String title = "";
			String desc = "";
			String right = "";
			String bottom = "";
			String url = "";
			int cardType = 0;
			try {
				// A missing card attribute throws HyphenateException before any field is read, so
				// all defaults remain.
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
			ImageLoader.display(giftHolder.picture, icon, 200, 200);
			giftHolder.giftName.setText(title);
			giftHolder.giftValue.setText(desc);
			giftHolder.giftHot.setText(right);
			if (!TextUtils.isEmpty(bottom)) {
				giftHolder.detail.setVisibility(View.VISIBLE);
				giftHolder.detail.setText(bottom);
				giftHolder.detailLine.setVisibility(View.VISIBLE);
			} else {
				giftHolder.detail.setVisibility(View.GONE);
				giftHolder.detailLine.setVisibility(View.GONE);
			}
			final String link = url;

			giftHolder.recvPicRow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DensityUtil.openUrl(context, link, false);
				}
			});

			giftHolder.userHead.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(context, PersonHomeActivity.class);
					intent.putExtra("uid",""+conversationId);
					context.startActivity(intent);
				}
			});

			if (cardType == 1) {
				giftHolder.buyGiftFrame.setVisibility(View.VISIBLE);
				giftHolder.buyGift.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// The buy button only forwards what 2 to the host, through
						// requestRefresh2.
						requestRefresh2();
					}
				});
			} else {
				giftHolder.buyGiftFrame.setVisibility(View.GONE);
			}

			giftHolder.recvPicRow.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View view) {
					showMessageMenu(giftHolder.recvPicRow, conversation,message.getMsgId(), null, 2, position);
					return true;
				}
			});

			// Same receipt rule as sendReadAck, limited to text and location messages, with
			// setAcked after a successful call.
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

	/**
	 * Sent card (code 24): same card fields as the received one, with peerAvatarUrl, a
	 * self-profile tap and the send status. A failed send is resent directly from the icon.
	 * Exceptions are swallowed.
	 */
	private void bindReceivedCardMessage(RecyclerView.ViewHolder holder, int position, EMMessage message) {
		try{
			final SentGiftViewHolder sentGiftHolder = (SentGiftViewHolder) holder;
			TextView tvtime = sentGiftHolder.timestamp;
			showTimestamp(tvtime, position, message.getMsgTime());

			ImageUtils.loadImage(sentGiftHolder.userHead, Uri.parse(peerAvatarUrl + ""));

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
			ImageLoader.display(sentGiftHolder.picture, icon, 200, 200);
			sentGiftHolder.giftName.setText(title);
			sentGiftHolder.giftValue.setText(desc);
			sentGiftHolder.giftHot.setText(right);
			if (!TextUtils.isEmpty(bottom)) {
				sentGiftHolder.sendMore.setVisibility(View.VISIBLE);
				sentGiftHolder.detailLine.setVisibility(View.VISIBLE);
				sentGiftHolder.sendMore.setText(bottom);
			} else {
				sentGiftHolder.sendMore.setVisibility(View.GONE);
				sentGiftHolder.detailLine.setVisibility(View.GONE);
			}
			final String link = url;
			sentGiftHolder.sentPicRow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DensityUtil.openUrl(context, link, false);
				}
			});

			sentGiftHolder.userHead.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(context, PersonHomeActivity.class);
					intent.putExtra("uid",""+UserSession.getInstance().getUid());
					context.startActivity(intent);
				}
			});

			sentGiftHolder.sentPicRow.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View view) {
					showMessageMenu(sentGiftHolder.sentPicRow, conversation,message.getMsgId(), null, 2, position);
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

    private void setVoiceBubbleWidth(int voiceSeconds, RelativeLayout layout) {
        // Example, assuming dp2px gives 180 px for 60 dp and 6 px for 2 dp: 10 seconds gives 180 +
        // 60 = 240 px, and 2 seconds or less keeps 180. 60 seconds gives 540, the same as the 180
        // dp cap used beyond 60.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout.getLayoutParams();
        // 默认
        int minWidth = DensityUtil.dp2px(context, 60.0f);
        // 单位宽度
        int unitWidth = DensityUtil.dp2px(context, 2f);
        // 小于等于两秒，用默认长度
        if (voiceSeconds > 2) {
            // 根据语音时长用单位宽度扩展
            if (voiceSeconds <= 60) {
                minWidth += voiceSeconds * unitWidth;
            } else {
                // 大于60秒用最大值
                minWidth = DensityUtil.dp2px(context, 180.0f);
            }
        }

        // The params object is the layout's own; setLayoutParams is called so the new width is
        // laid out.
        params.width = minWidth;

        layout.setLayoutParams(params);
    }

    //重发消息
    private void resendMessage(EMMessage message, int position) {
        // Status goes back to CREATE before the message is handed to the SDK again; a reload and a
        // scroll to the row are then queued so its new state is drawn.
        message.setStatus(EMMessage.Status.CREATE);
        EMClient.getInstance().chatManager().sendMessage(message);
        scrollToPosition2(position);
    }

    /**
     * Replaces any previous listener; passing null turns off the avatar long-press callback.
     */
    public void setListener(ChatActionListener listener) {
        this.listener = listener;
    }

    /**
     * Downloads on an AsyncTask background thread and rebinds position in onPostExecute on the UI
     * thread. synchronized covers only creating and starting the task, not the download itself.
     */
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

    /**
     * Views of a sent file (code 10), filled by bindFileMessage, which shows either gifContainer
     * or fileContainer.
     */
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


    /**
     * Views of a sent encounter card (code 19), filled by bindEncounterMessage2.
     */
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


    /**
     * Views of a service template push (code 37). The nested list is set up once per holder with
     * nested scrolling off, and its SettingAdapter is reused across binds.
     */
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

    /**
     * Views of a mixed service push (code 38). The nested list gets its layout manager, item
     * decoration and ClassifyAdapter once per holder; binds only replace its data.
     */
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

    /**
     * Views of a sent greeting card (code 21), filled by bindSayHiSent.
     */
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

    /**
     * Views of a received greeting card (code 20), filled by bindSayHiReceived.
     */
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

    /**
     * Views of a sent picture (code 2), filled by bindSentImage; the avatar view in this holder is
     * headPicture.
     */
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

    /**
     * Views of a sent video call record (code 14), filled by bindSentChat.
     */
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

    /**
     * Views of a sent voice call record (code 12), filled by bindSentChatStatus.
     */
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

    /**
     * Views of a sent video (code 8), filled by bindSentVideo.
     */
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

    /**
     * Views of a sent voice message (code 6), filled by bindSendVoice.
     */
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

    /**
     * Views of a received voice message (code 7), filled by bindReceiveVoice.
     */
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
