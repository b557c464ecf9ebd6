/*
 * Runs a single or group conversation, identified by the "uid" extra, which is both the
 * conversation id and the message recipient. Every outgoing message goes through send: text, voice
 * recorded with a press-and-hold button, picked pictures, a location chosen on the map, and
 * contact cards. send stamps sender and peer details as attributes, hands the message to the
 * Hyphenate chat manager and schedules a list refresh. Pictures and cards come back through
 * onActivityResult; locations and paid red packets arrive as event-bus events. While the page is
 * resumed it is registered with ChatAppState, so new-message notifications are held back.
 */
package com.galteno.forum.activity.Chat;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galteno.forum.ChatAppState;
import com.galteno.forum.MyApplication;
import com.galteno.forum.R;
import com.galteno.forum.activity.Chat.adapter.ChatMessageAdapter;
import com.galteno.forum.activity.photo.PhotoActivity;
import com.galteno.forum.activity.redpacket.SendRedPacketActivity;
import com.galteno.forum.base.BaseActivity;
import com.galteno.forum.entity.chat.ChatRecentlyEntity;
import com.galteno.forum.entity.js.JsChatClassifyParams;
import com.galteno.forum.entity.my.ChatRecentlysEntity;
import com.galteno.forum.entity.packet.SendPacketEntity;
import com.galteno.forum.event.pay.PayResultEvent;
import com.galteno.forum.location.entity.AddressEntity;
import com.galteno.forum.util.BlackListCache;
import com.galteno.forum.util.DensityUtil;
import com.galteno.forum.wedgit.EmojiPagerAdapter;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.util.VoiceRecorder;
import com.wangjing.dbhelper.session.UserSession;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 聊天页面（单聊或群聊）：消息列表，发送文字（可带表情）、图片、语音、位置、名片与红包
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes that onActivityResult checks to tell a picture result from a card result.
     */
    private static final int REQUEST_PICTURE = 1;
    private static final int REQUEST_CARD = 3;

    private String uid;
    private String nickname;
    private String headImageName;
    private JsChatClassifyParams classifyParams;
    /** 1 单聊，2 群聊 */
    private int chatType;

    /** 正在播放的语音消息 id */
    public String playMsgId;

    private LinearLayoutManager layoutManager;
    private ChatMessageAdapter adapter;
    private EditText contentEdit;
    private View pressToSpeak;
    private View emojiPager;
    private View morePanel;
    private VoiceRecorder voiceRecorder;
    /** 打开了地图选位置，选好的位置（AddressEntity 事件）要发出 */
    private boolean choosingLocation;

    @Override
    protected void initPreOnCreate() {
    }

    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
        if (getIntent() != null) {
            uid = getIntent().getStringExtra("uid");
            nickname = getIntent().getStringExtra("nickname");
            headImageName = getIntent().getStringExtra("headimagename");
            classifyParams = (JsChatClassifyParams) getIntent().getSerializableExtra("classify_params");
            // Defaults to 1 when the extra is absent. Any value other than 2 takes the single-chat
            // path throughout this page.
            chatType = getIntent().getIntExtra("chatType", 1);
        }
        setContentView(R.layout.activity_chat);
        setSlidrCanBack();
        setupToolbar((Toolbar) findViewById(R.id.tool_bar), nickname);
        // Only group chats show the right-hand title, which opens GroupDetailActivity with uid as
        // the group's eid.
        if (chatType == 2) {
            TextView groupDetail = (TextView) findViewById(R.id.tv_right_title);
            groupDetail.setVisibility(View.VISIBLE);
            groupDetail.setText(R.string.chat_group_detail);
            groupDetail.setOnClickListener(this);
        }
        // 进入聊天先建立会话，发出的第一条消息才有会话可存
        EMClient.getInstance().chatManager().getConversation(uid, BlackListCache.getConversationType(chatType), true);
        // The Handler is created on the UI thread, so work the adapter posts to it runs on the
        // main looper.
        adapter = new ChatMessageAdapter(this, uid, nickname, headImageName, UserSession.getInstance().getFaceUrl(),
                chatType, uid, new Handler());
        layoutManager = new LinearLayoutManager(this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        contentEdit = (EditText) findViewById(R.id.et_content);
        pressToSpeak = findViewById(R.id.btn_press_to_speak);
        emojiPager = findViewById(R.id.vp_emoji);
        morePanel = findViewById(R.id.ll_more);
        ((ViewPager) emojiPager).setAdapter(new EmojiPagerAdapter(getSupportFragmentManager(), contentEdit));
        // One onClick serves all of these buttons and switches on the view id.
        for (int id : new int[]{R.id.btn_send, R.id.tv_voice_mode, R.id.tv_emoji, R.id.tv_more, R.id.tv_picture,
                R.id.tv_location, R.id.tv_card, R.id.tv_red_packet}) {
            findViewById(id).setOnClickListener(this);
        }
        // Every touch on the hold-to-speak button goes to recordVoice, which consumes each event.
        pressToSpeak.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return recordVoice(event);
            }
        });
        // Registration lets the onEvent methods receive AddressEntity and PayResultEvent.
        // onDestroy unregisters.
        MyApplication.getBus().register(this);
        adapter.scheduleRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }

    /** 地图页选好的位置（点发送，或从搜索结果里选） */
    public void onEvent(AddressEntity entity) {
        // The flag makes sure only a location chosen after this page opened the map is sent, and
        // only once. AddressEntity events at any other time are ignored.
        if (choosingLocation) {
            choosingLocation = false;
            send(EMMessage.createLocationSendMessage(entity.getLatitude(), entity.getLongitude(), entity.getAddress(), uid));
        }
    }

    /** 本会话的红包付好了：支付页已把红包消息发到这里（tag 为本页，callbackName 为会话 id） */
    public void onEvent(PayResultEvent event) {
        // Both checks are needed, so that a payment made from another conversation does not
        // refresh this one. Only a refresh happens here.
        if (ChatActivity.class.getSimpleName().equals(event.getTag()) && uid.equals(event.getCallbackName())) {
            adapter.scheduleRefresh();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on resume and removed on pause, so notifications are held back only while
        // this page is visible.
        ChatAppState.getInstance().pushActivity(this);
        adapter.requestRefresh();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ChatAppState.getInstance().popActivity(this);
    }

    public LinearLayoutManager getListView() {
        return layoutManager;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send:
                sendText(contentEdit.getText().toString());
                break;
            case R.id.tv_voice_mode:
                // Switches between voice and keyboard input. The button's label then names the
                // mode a further tap would switch to.
                boolean speak = pressToSpeak.getVisibility() != View.VISIBLE;
                pressToSpeak.setVisibility(speak ? View.VISIBLE : View.GONE);
                contentEdit.setVisibility(speak ? View.GONE : View.VISIBLE);
                ((TextView) v).setText(speak ? R.string.chat_keyboard_mode : R.string.chat_voice_mode);
                break;
            case R.id.tv_emoji:
                // The emoji pager and the more panel exclude each other: opening one hides the
                // other.
                morePanel.setVisibility(View.GONE);
                emojiPager.setVisibility(emojiPager.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.tv_more:
                emojiPager.setVisibility(View.GONE);
                morePanel.setVisibility(morePanel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.tv_picture: {
                // The shared selection list is cleared before the picker opens, so earlier picks
                // are not sent again. At most 9 photos can be picked.
                MyApplication.getmSeletedImg().clear();
                Intent intent = new Intent(this, PhotoActivity.class);
                intent.putExtra("PHOTO_NUM", 9);
                startActivityForResult(intent, REQUEST_PICTURE);
                break;
            }
            case R.id.tv_location:
                // Set before the map opens; onEvent consumes it when a location arrives.
                choosingLocation = true;
                startActivity(new Intent(this, BaiduMapActivity.class));
                break;
            case R.id.tv_card:
                startActivityForResult(new Intent(this, ChatContactsActivity.class), REQUEST_CARD);
                break;
            case R.id.tv_red_packet: { // 单聊发给对方（uid），群聊发到群（eid）；支付成功后支付页把红包消息发到本会话
                // In a group the target id is 0 and the group id travels as eid. In a single chat
                // the target id is parsed from uid, which throws NumberFormatException if uid is
                // not a decimal integer.
                SendPacketEntity packet = new SendPacketEntity(chatType == 2 ? SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_GROUP
                        : SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_CHAT, chatType == 2 ? 0 : Integer.parseInt(uid));
                packet.setEid(uid);
                packet.setToUserName(nickname);
                packet.setToHeadImageName(headImageName);
                startActivity(new Intent(this, SendRedPacketActivity.class).putExtra("red_packet_entity", packet));
                break;
            }
            case R.id.tv_right_title:
                startActivity(new Intent(this, GroupDetailActivity.class).putExtra("eid", uid));
                break;
            default:
                break;
        }
    }

    private void sendText(String content) {
        // Only whitespace-only input is rejected. Other content is sent untrimmed, so "  hi " goes
        // out as typed.
        if (TextUtils.isEmpty(content.trim())) {
            Toast.makeText(this, "不能发送空白消息", Toast.LENGTH_SHORT).show();
            return;
        }
        send(EMMessage.createTxtSendMessage(content, uid));
        // The input is cleared only after the message has been handed off.
        contentEdit.setText("");
    }

    /** 按住说话，松开发送；不到 1 秒的不发 */
    private boolean recordVoice(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The recorder is created lazily on the first press and reused afterwards.
                if (voiceRecorder == null) {
                    voiceRecorder = new VoiceRecorder(new Handler());
                }
                try {
                    // A failed start only shows a toast. The press is still consumed, and the
                    // following ACTION_UP still calls stopRecoding.
                    voiceRecorder.startRecording(null, uid, getApplicationContext());
                } catch (IOException | RuntimeException e) {
                    Toast.makeText(this, R.string.recoding_fail, Toast.LENGTH_SHORT).show();
                }
                return true;
            case MotionEvent.ACTION_UP:
                // A positive length sends the voice file with that length. NOT_RECORDING means
                // nothing was being recorded, so nothing is shown. Any other non-positive value
                // shows the too-short toast.
                int length = voiceRecorder.stopRecoding();
                if (length > 0) {
                    send(EMMessage.createVoiceSendMessage(voiceRecorder.getVoiceFilePath(), length, uid));
                } else if (length != VoiceRecorder.NOT_RECORDING) {
                    Toast.makeText(this, "录音时间太短", Toast.LENGTH_SHORT).show();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture discards the recording without sending anything.
                voiceRecorder.discardRecording();
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored. In that case the shared picture list is left as
        // it is until the picker is opened next time.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_PICTURE) {
            List<String> pictures = new ArrayList<>(MyApplication.getmSeletedImg());
            MyApplication.getmSeletedImg().clear();
            for (String path : pictures) {
                send(EMMessage.createImageSendMessage(path.replace("file://", ""), false, uid));
            }
        } else if (requestCode == REQUEST_CARD && data != null) {
            ChatRecentlysEntity picked = (ChatRecentlysEntity) data.getSerializableExtra("entity");
            // Each picked contact is sent as a separate card message.
            for (ChatRecentlyEntity contact : picked.getList()) {
                sendCard(contact);
            }
        }
    }

    /** 名片：对方看到“个人名片”，点开进入其主页 */
    private void sendCard(ChatRecentlyEntity contact) {
        // The text body carries "[名片]" plus the name; the card data itself travels in the
        // shareInfo attribute.
        EMMessage message = EMMessage.createTxtSendMessage("[名片]" + contact.getUserName(), uid);
        JSONObject card = new JSONObject();
        try {
            card.put("shareType", 5);
            card.put("is_user", 1);
            card.put("shareTitle", contact.getUserName());
            card.put("shareImageURL", contact.getUserAvatar());
            // The tap target is the app scheme, named by the app_name_pinyin string, followed by
            // user?uid= and the contact's uid.
            card.put("shareDirect", DensityUtil.getString(R.string.app_name_pinyin) + "://user?uid=" + contact.getUid());
        } catch (JSONException e) {
            // The keys are non-null literals and no value is a non-finite number, so put cannot
            // fail here; the checked exception is rethrown unchecked.
            throw new IllegalStateException(e);
        }
        message.setAttribute("shareInfo", card);
        send(message);
    }

    /** 带上双方的昵称、头像（群聊为群名、群头像）发出，并刷新列表滚到最后 */
    private void send(EMMessage message) {
        // The sender's name, id and avatar are read from the current session for every message.
        message.setAttribute("from", UserSession.getInstance().getUserName());
        message.setAttribute("fromid", String.valueOf(UserSession.getInstance().getUid()));
        message.setAttribute("fheadimg", UserSession.getInstance().getFaceUrl());
        // In a group the chat type must be set before sendMessage, and the peer fields carry the
        // group's name and image. In a single chat they describe the recipient.
        if (chatType == 2) {
            message.setChatType(EMMessage.ChatType.GroupChat);
            message.setAttribute("groupname", nickname);
            message.setAttribute("groupimage", headImageName);
        } else {
            message.setAttribute("to", nickname);
            message.setAttribute("theadimg", headImageName);
        }
        EMClient.getInstance().chatManager().sendMessage(message);
        // The list refresh is scheduled after the message is handed to the chat manager.
        adapter.scheduleRefresh();
    }
}
