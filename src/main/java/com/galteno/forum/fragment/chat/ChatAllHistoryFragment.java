/*
 * Shows the signed-in user's chat conversations in a swipe-to-refresh list, newest first, and
 * keeps the list in step with the chat client's connection and with app events. Connection
 * callbacks and several events post numbered messages to one handler, so list refreshes and the
 * notice pass run on that handler's thread. The notice pass has two steps. Message 1000 scans the
 * current conversations and sets one found-flag per fixed notice id. Message 1001 then saves a
 * local placeholder message for each id whose flag is still false, and may send the admin welcome.
 * Most callers reset the flags before scheduling 1000, so a fresh scan decides what is missing.
 */
package com.galteno.forum.fragment.chat;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.hyphenate.EMConnectionListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.wangjing.dbhelper.session.UserSession;
import com.wangjing.utilslibrary.Logger;
import com.galteno.forum.MyApplication;
import com.galteno.forum.R;
import com.galteno.forum.api.ApiRequest;
import com.galteno.forum.activity.Chat.ChatActivity;
import com.galteno.forum.base.BaseFragment;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.event.chat.ChatRefreshEvent;
import com.galteno.forum.event.group.GroupCreatedEvent;
import com.galteno.forum.event.pay.PayResultEvent;
import com.galteno.forum.event.LoginEvent;
import com.galteno.forum.event.LoginOutEvent;
import com.galteno.forum.fragment.chat.adapter.ConversationAdapter;
import com.galteno.forum.util.StringUtils;
import com.galteno.forum.util.DensityUtil;
import com.galteno.forum.util.AppSettingManager;
import com.galteno.forum.wedgit.CustomDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * 会话列表页面
 */
public class ChatAllHistoryFragment extends BaseFragment {

    /**
     * Set when the client reports one of the listed disconnect codes. While it is set, unhiding
     * the fragment does not refresh the list, and the value is written to the saved instance
     * state.
     */
    protected boolean isConflict;

    /**
     * Mirrors the last onHiddenChanged value; onResume does nothing while the fragment is hidden.
     */
    protected boolean hidden;

    @BindView(R.id.ll_error_item)
    LinearLayout errorItemContainer;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private LinearLayoutManager layoutManager;

    private ConversationAdapter adapter;

    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;

    @BindView(R.id.tv_connect_errormsg)
    TextView tv_connect_errormsg;

    @BindView(R.id.fragment_Chat)
    RelativeLayout fragment_Chat;

    private static Spannable spannable;
    /**
     * Created lazily on the first welcome send and reused afterwards.
     */
    private ApiRequest<String> adminMessageSender;

    /**
     * Tracks the chat connection as reported by the listener; onResume only refreshes while this
     * is true.
     */
    private boolean connected = false;
    /**
     * Found-flags for the fixed notice conversation ids. scanNoticeConversations sets them and
     * ensureNoticeConversations reads them. Every path that schedules a scan clears them first,
     * except handleConnected.
     */
    private boolean hasAdminConversation = false;
    private boolean hasCommentNotice = false;
    private boolean hasLikeNotice = false;
    private boolean hasWalletNotice = false;
    private boolean hasDailyTopicNotice = false;
    private boolean hasAtNotice = false;
    /**
     * True until the first notice pass finishes or setup finds no login. While it is true,
     * onResume does not start a notice pass of its own, which leaves the first pass to
     * handleConnected or a login event.
     */
    private boolean firstLoad = true;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_chat_history;
    }

    @Override
    protected void initData() {
        // loadingView comes from the base class and is null-checked here before use.
        if (loadingView != null)
            loadingView.showLoading(false);
        setupViews();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only a true value is written, so a missing key means no conflict.
        if (isConflict) {
            outState.putBoolean("isConflict", true);
        }
    }

    private void setupViews() {
        // Everything runs in one try. An exception partway through, such as a missing view, skips
        // the remaining steps, including adding the connection listener.
        try {

            swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
            // The refresh is delayed one second on a new Handler, after which the spinner is
            // stopped, so the indicator shows for at least that second.
            swiperefreshlayout.setOnRefreshListener(() -> new Handler().postDelayed(() -> {
                refreshConversations();
                swiperefreshlayout.setRefreshing(false);
            }, 1000));

            // Paired with the unregister call in onDestroy.
            MyApplication.getBus().register(this);

            recyclerView.setHasFixedSize(true);
            layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            adapter = new ConversationAdapter(context);
            recyclerView.setAdapter(adapter);

            // For a logged-out user the list stays hidden and firstLoad is cleared, so a later
            // onResume may start the notice pass itself.
            if (UserSession.getInstance().isLogin()) {
                adapter.setConversations(getConversations());
                swiperefreshlayout.setVisibility(View.VISIBLE);
            } else {
                swiperefreshlayout.setVisibility(View.GONE);
                firstLoad = false;
            }
            // Removed again in onDestroy. Its callbacks post to the handler rather than touching
            // views directly.
            EMClient.getInstance().addConnectionListener(connectionListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        // A session marked as conflicted is not refreshed when the fragment is shown again.
        if (!hidden && !isConflict) {
            refreshConversations();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.d(getClass().getSimpleName(), "onResume");
        // Refreshes only when the fragment is visible and connected. After the first notice pass,
        // a list of two or fewer rows is treated as missing notice conversations: the flags are
        // cleared and a scan is queued one second later, unless one is already pending.
        if (!hidden) {
            if (connected) {
                refreshConversations();
                if (!firstLoad) {
                    Logger.d("sendEmptyHXMessage", "onResume");
                    if (adapter.getItemCount() <= 2) {
                        if (UserSession.getInstance().isLogin()) {
                            hasAdminConversation = false;
                            hasCommentNotice = false;
                            hasLikeNotice = false;
                            hasWalletNotice = false;
                            hasDailyTopicNotice = false;
                            hasAtNotice = false;
                            loadingView.showLoading(false);
                            if (!handler.hasMessages(1000)) {
                                handler.sendEmptyMessageDelayed(1000, 1000);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Dispatch table for the internal codes. 0 and 1 come from the connection listener, 1300 comes
     * from ChatRefreshEvent, 1000 and 1001 form the notice pass, and 1234 sends the admin welcome.
     * Built with the no-argument constructor, the handler uses the looper of the thread that
     * creates the fragment.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    handleDisconnected();
                    break;
                case 1:
                    handleConnected();
                    break;
                case 1234:
                    sendAdminWelcomeMessage();
                    break;
                case 1300:
                    refreshConversations();
                    break;
                case 1000:
                    scanNoticeConversations();
                    break;
                // The loading view is dismissed only after the placeholders have been saved.
                case 1001:
                    ensureNoticeConversations();
                    loadingView.dismissLoadingView();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Both callbacks only set the connected flag and post to the handler, so UI work happens on
     * the handler's thread.
     */
    protected EMConnectionListener connectionListener = new EMConnectionListener() {
        @Override
        public void onDisconnected(int error) {
            // Cleared first, so onResume stops refreshing after any disconnect, whether it is a
            // conflict or not.
            connected = false;
            // 账号冲突类错误只标记冲突，不走断线处理
            if (error == 207 || error == 206 || error == 305 || error == 216 || error == 217) {
                isConflict = true;
                Logger.d("onDisconnected", "error == EMError.USER_REMOVED || error == EMError.CONNECTION_CONFLICT");
            } else {
                handler.sendEmptyMessage(0);
                Logger.d("sendEmptyHXMessage", "onDisconnected");
            }
        }

        @Override
        public void onConnected() {
            connected = true;
            handler.sendEmptyMessage(1);
            Logger.d("sendEmptyHXMessage", "onConnected");
        }
    };

    private void scanNoticeConversations() {
        Logger.d("sendSomeMusrMessage", "执行了sendSomeMusrMessage");
        // The scan is posted as a further runnable, so it runs after messages already in the
        // queue. When done, it hands over to message 1001 for the save step.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (adapter.getConversations().size() > 0) {
                    Logger.d("sendSomeMusrMessage", "conversationList.size()>0");
                    for (int i = 0; i < adapter.getConversations().size(); i++) {
                        // Each conversation is identified by the sender name of its last message.
                        // Concatenation turns a null sender into the text null instead of
                        // throwing.
                        String conversationId = adapter.getConversations().get(i).getLastMessage().getUserName() + "";
                        Logger.d("sendSomeMusrMessage", conversationId);
                        // The loop only ever sets flags, never clears them, so a notice found in
                        // any row stays marked for this pass.
                        if (conversationId.equals(DensityUtil.getString(R.string.hxadmin_uid))) {
                            hasAdminConversation = true;
                        }
                        if (conversationId.equals("comment")) {
                            hasCommentNotice = true;
                        }
                        if (conversationId.equals("like")) {
                            hasLikeNotice = true;
                        }
                        if (conversationId.equals("qianfan_wallet_notice")) {
                            hasWalletNotice = true;
                        }
                        if (conversationId.equals("qianfan_daily_topic")) {
                            hasDailyTopicNotice = true;
                        }
                        if (conversationId.equals("qianfan_at")) {
                            hasAtNotice = true;
                        }
                    }
                } else {
                    // An empty list clears every flag, so the save step recreates every
                    // placeholder.
                    Logger.d("sendSomeMusrMessage", "conversationList.size()==0");
                    hasAdminConversation = false;
                    hasCommentNotice = false;
                    hasLikeNotice = false;
                    hasWalletNotice = false;
                    hasDailyTopicNotice = false;
                    hasAtNotice = false;
                }
                handler.sendEmptyMessage(1001);
            }
        });
    }

    private void ensureNoticeConversations() {
        try {
            Logger.d("sendEmptyHXMessage", "执行了sendEmptyHXMessage");
            if (UserSession.getInstance().isLogin()) {
                // The admin flag is set even when history already exists, so the welcome is
                // attempted at most once until the flags are next reset.
                if (!hasAdminConversation) {
                    if (!hasChatHistory()) {
                        Logger.d("sendEmptyHXMessage", "hasKeFu");
                        sendAdminWelcomeMessage();
                    }
                    hasAdminConversation = true;
                }
                // Each missing notice id gets one received message, saved locally with unread set
                // to false. This makes the conversation appear in the list without counting as
                // unread.
                if (!hasCommentNotice) {
                    Logger.d("sendEmptyHXMessage", "hasReply");
                    EMClient.getInstance().chatManager().saveMessage(createNoticeMessage("comment", "评论通知", "http://pic.forum.example/attachment/upload/small/46/1685246.jpg", "点击查看别人给你的评论哦", false));
                }
                if (!hasLikeNotice) {
                    Logger.d("sendEmptyHXMessage", "hasLike");
                    EMClient.getInstance().chatManager().saveMessage(createNoticeMessage("like", "点赞通知", "http://pic.forum.example/attachment/upload/small/46/1685246.jpg", "点击查看别人给你的赞哦", false));
                }
                if (!hasWalletNotice) {
                    Logger.d("sendEmptyHXMessage", "hasGold");
                    EMClient.getInstance().chatManager().saveMessage(createNoticeMessage("qianfan_wallet_notice", "钱包通知", "http://image.forum.example/gold_pocket.png", "点击查看记录", false));
                }
                // When the resource flag hides the daily topic, an existing conversation with that
                // id is deleted instead of a new one being created.
                if (!DensityUtil.getBoolean(R.bool.hide_message_list_today_hot)) {
                    if (!hasDailyTopicNotice) {
                        Logger.d("sendEmptyHXMessage", "hasTodayHot");
                        EMClient.getInstance().chatManager().saveMessage(createNoticeMessage("qianfan_daily_topic", DensityUtil.getString(R.string.today_hot_name), "http://image.forum.example/gold_pocket.png", "点击查看最新热点", false));
                    }
                } else {
                    if (hasDailyTopicNotice) {
                        EMClient.getInstance().chatManager().deleteConversation("qianfan_daily_topic", false);
                    }
                }
                if (!hasAtNotice) {
                    Logger.d("sendEmptyHXMessage", "hasAtme");
                    EMClient.getInstance().chatManager().saveMessage(createNoticeMessage("qianfan_at", "@我的", "http://image.forum.example/gold_pocket.png", "点击查看@你的通知", false));
                }
            } else {
                Logger.d("sendEmptyHXMessage", "未登录");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cleared even when the user is not logged in or an exception was caught, so later
        // onResume calls can start their own pass.
        firstLoad = false;
    }

    /**
     * Builds a received text message that appears to come from userName, with the display name and
     * avatars stored as string attributes. An empty msg becomes a single-space body, and null
     * arguments become the text null through concatenation. Returns null if building throws.
     */
    private EMMessage createNoticeMessage(String userName, String nick, String headImg, String msg, boolean unread) {
        EMMessage message;
        try {
            message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
            EMTextMessageBody body;
            if (StringUtils.isEmpty(msg)) {
                body = new EMTextMessageBody(" ");
            } else {
                body = new EMTextMessageBody(msg + "");
            }
            message.addBody(body);
            message.setFrom(userName);
            message.setUnread(unread);
            message.setAttribute("from", nick + "");
            message.setAttribute("fheadimg", headImg + "");
            message.setAttribute("theadimg", UserSession.getInstance().getFaceUrl() + "");
            message.setAttribute("to", UserSession.getInstance().getUserName() + "");
            message.setAttribute("followed", 1);
            message.setTo((UserSession.getInstance().getUid() + ""));
            // Stamped with the current time, so a fresh placeholder sorts near the top in
            // getConversations.
            message.setMsgTime(System.currentTimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return message;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
        EMClient.getInstance().removeConnectionListener(connectionListener);
    }

    /**
     * Reports whether the admin conversation holds any message, either in memory or in the local
     * store. The admin id is the configured admin uid, or the string resource when that uid is 0.
     * The last argument asks the client to create the conversation if it is missing.
     */
    public boolean hasChatHistory() {
        int adminUid = AppSettingManager.getInstance().getAdminUid();
        String toChatUsername = adminUid == 0 ? DensityUtil.getString(R.string.hxadmin_uid) : String.valueOf(adminUid);
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername, EMConversation.EMConversationType.Chat, true);
        List<EMMessage> datas = conversation.getAllMessages();
        int msgCount = datas != null ? datas.size() : 0;
        // If messages are already in memory, the answer is returned at once.
        if (msgCount > 0) {
            return true;
        }
        // Reached only when nothing is in memory, so msgId stays null and loadMoreMsgFromDB is
        // called with a page of 10. The result rests on getAllMsgCount: for example, 0 messages in
        // memory and 3 stored returns true.
        if (msgCount < conversation.getAllMsgCount() && msgCount < 10) {
            String msgId = null;
            if (datas != null && datas.size() > 0) {
                msgId = datas.get(0).getMsgId();
            }
            conversation.loadMoreMsgFromDB(msgId, 10);
        }
        return conversation.getAllMsgCount() > 0;
    }

    /**
     * 返回排序后的消息数组
     */
    protected List<EMConversation> getConversations() {
        Map<String, EMConversation> conversations = EMClient.getInstance().chatManager().getAllConversations();
        List<Pair<Long, EMConversation>> sortList = new ArrayList<Pair<Long, EMConversation>>();
        // The map is locked while its values are walked. Conversations with no loaded messages are
        // skipped, since they have no last message to time.
        synchronized (conversations) {
            for (EMConversation conversation : conversations.values()) {
                if (conversation.getAllMessages().size() != 0) {
                    sortList.add(new Pair<Long, EMConversation>(conversation.getLastMessage().getMsgTime(), conversation));
                }
            }
        }
        try {
            // A sorting failure is logged, and the list keeps the map's iteration order.
            sortConversations(sortList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<EMConversation> list = new ArrayList<EMConversation>();
        for (Pair<Long, EMConversation> sortItem : sortList) {
            list.add(sortItem.second);
        }
        return list;
    }

    /**
     * Sorts in place by last-message time, newest first. For times 100 and 200 the compare returns
     * 1, so 200 comes first. Equal times compare as equal, and Collections.sort is stable, so ties
     * keep their map order.
     */
    private void sortConversations(List<Pair<Long, EMConversation>> conversationList) {
        Collections.sort(conversationList, new Comparator() {

            @Override
            public int compare(Object o1, Object o2) {
                return comparePairs((Pair<Long, EMConversation>) o1, (Pair<Long, EMConversation>) o2);
            }

            public int comparePairs(Pair<Long, EMConversation> o1, Pair<Long, EMConversation> o2) {
                // The boxed Long values are compared with equals, because == would compare
                // references.
                if (o1.first.equals(o2.first)) {
                    return 0;
                }
                return o2.first > o1.first ? 1 : -1;
            }

        });
    }

    /**
     * Hides the list only for logged-out users; a logged-in user keeps the last list while
     * disconnected. The loading view is dismissed in both cases.
     */
    protected void handleDisconnected() {
        try {
            Logger.d("onConnectionDisconnected", "执行了onConnectionDisconnected");
            if (!UserSession.getInstance().isLogin()) {
                if (swiperefreshlayout != null) {
                    swiperefreshlayout.setVisibility(View.GONE);
                }
            }
            loadingView.dismissLoadingView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the list, refreshes it, then queues a notice scan one second later unless one is
     * already pending. The flags are not reset on this path, so any set by an earlier scan stay
     * set.
     */
    protected void handleConnected() {
        try {
            loadingView.showLoading(false);
            errorItemContainer.setVisibility(View.GONE);
            swiperefreshlayout.setVisibility(View.VISIBLE);

            refreshConversations();
            if (!handler.hasMessages(1000)) {
                handler.sendEmptyMessageDelayed(1000, 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the adapter's list from the client's conversations. Does nothing while logged out
     * or before setupViews has created the adapter, and only logs an exception.
     */
    public void refreshConversations() {
        try {
            if (UserSession.getInstance().isLogin()) {
                Logger.d("ChatAllHistoryFragment", "执行了refresh");
                if (adapter != null) {
                    adapter.setConversations(getConversations());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendAdminWelcomeMessage() {
        // A current user whose uid equals the admin uid gets no welcome.
        if (UserSession.getInstance().getUid() == AppSettingManager.getInstance().getAdminUid()) {
            return;
        }
        if (adminMessageSender == null) {
            adminMessageSender = new ApiRequest<String>();
        }
        String msg = DensityUtil.getString(R.string.hxadmin_message);
        // The placeholder forum name in the template is replaced with this app's name before
        // sending.
        msg = msg.replace("示例论坛", getResources().getString(R.string.app_name));
        // The sender id, name and avatar come from string resources, and the recipient comes from
        // the session. The success callback only calls super, so the result does not change the
        // list.
        adminMessageSender.sendAdminMessage(DensityUtil.getString(R.string.hxadmin_uid) + "", DensityUtil.getString(R.string.hxadmin_name) + "", DensityUtil.getString(R.string.hxadmin_image) + "", UserSession.getInstance().getUid() + "", UserSession.getInstance().getFaceUrl() + "", UserSession.getInstance().getUserName() + "", msg, new ResponseCallback<String>() {
            @Override
            public void onSuccess(String obj) {
                super.onSuccess(obj);
            }
        });
    }

    /**
     * Empties the list on logout; the flags are reset by the next LoginEvent.
     */
    public void onEventMainThread(LoginOutEvent event) {
        Logger.d("onEventMainThread", "收到了LoginOutEvent");
        adapter.clear();
    }

    public void onEvent(GroupCreatedEvent event) {
        // A successful creation with status 0 shows a one-button dialog that closes on OK.
        if (event.isSuccess() && event.getStatus() == 0) {
            CustomDialog dialog = new CustomDialog(context);
            dialog.showOneButton("你创建的群已提交后台审核，请耐心等待", "确定");
            dialog.getOkButton().setOnClickListener(v -> dialog.dismiss());
        }
    }

    public void onEvent(ChatRefreshEvent event) {
        // Goes through the handler, so the refresh runs on the handler's thread whichever thread
        // posted the event.
        handler.sendEmptyMessage(1300);
    }

    public void onEvent(LoginEvent event) {
        // Clears every found-flag, so the queued scan rebuilds any missing notice conversations
        // for the new account.
        hasAdminConversation = false;
        hasCommentNotice = false;
        hasLikeNotice = false;
        hasWalletNotice = false;
        hasDailyTopicNotice = false;
        hasAtNotice = false;
        if (!handler.hasMessages(1000)) {
            handler.sendEmptyMessageDelayed(1000, 1000);
        }
    }

    public void onEvent(PayResultEvent event) {
        if (event == null) {
            return;
        }
        // Only payment results tagged with ChatActivity's simple name refresh the list.
        if (event.getTag().equals(ChatActivity.class.getSimpleName())) {
            refreshConversations();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.d("onRecordStop", "onRecordStop");
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.d("onPause", "onPause");
    }

    @Override
    public void onLazyInit() {
        // When the list is scrolled past row 20, it first jumps to row 20 so the smooth scroll to
        // the top stays short. A refresh then runs with the spinner shown for one second, and is
        // skipped if a refresh is already running.
        if (recyclerView != null) {
            if (layoutManager.findFirstVisibleItemPosition() > 20) {
                recyclerView.scrollToPosition(20);
            }
            recyclerView.smoothScrollToPosition(0);

            if (swiperefreshlayout != null && !swiperefreshlayout.isRefreshing()) {
                swiperefreshlayout.setRefreshing(true);
                new Handler().postDelayed(() -> {
                    refreshConversations();
                    swiperefreshlayout.setRefreshing(false);
                }, 1000);
            }
        }
    }
}
