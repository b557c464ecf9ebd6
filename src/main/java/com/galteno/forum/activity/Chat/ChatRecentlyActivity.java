/*
 * Builds the share-to-chat picker. Recent one-to-one and group conversations are read from the
 * Hyphenate chat client and handed to both the list adapter and the search view. The adapter, the
 * search view and its avatar strip report taps through one shared handler, which edits the
 * selected list. selectionChanged then pushes that list back to the search view and relabels the
 * toolbar button. Groups picked in ShareGroupActivity come back through onActivityResult and are
 * either shared at once or merged into the selection, depending on multi-choose mode, and every
 * share ends in RedPacketUtils.shareToChats.
 */
package com.galteno.forum.activity.Chat;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galteno.forum.MyApplication;
import com.galteno.forum.R;
import com.galteno.forum.activity.Chat.adapter.ChatRecentlyAdapter;
import com.galteno.forum.base.BaseActivity;
import com.galteno.forum.entity.chat.ChatRecentlyEntity;
import com.galteno.forum.entity.my.ChatRecentlysEntity;
import com.galteno.forum.entity.webview.ShareEntity;
import com.galteno.forum.util.RedPacketUtils;
import com.galteno.forum.wedgit.SearchRecyclerView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 分享到站内聊天：选最近聊天的人或群、搜索、或从联系人、群组里选，确认后发出分享卡片。右上角切换多选。
 */
public class ChatRecentlyActivity extends BaseActivity {

    /**
     * Share payload from the launching intent, passed unchanged to the adapter, ShareGroupActivity
     * and every share call.
     */
    private ShareEntity shareEntity;
    /**
     * Current targets. The same list object is handed to the adapter, so adapter and activity work
     * on one selection, and entries stay unique by uid because every add goes through remove()
     * first or is guarded by it.
     */
    private final List<ChatRecentlyEntity> selected = new ArrayList<>();
    private ChatRecentlyAdapter adapter;
    private SearchRecyclerView searchView;
    private TextView rightTitle;

    /**
     * Receives events from the adapter and the search view: 1 refreshes the selection display, 2
     * drops the uid in obj (the avatar strip sends this), 3 toggles the entity in obj, and 100
     * shares at once to the single entity in obj.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    selectionChanged();
                    break;
                case 2:
                    remove((String) msg.obj);
                    break;
                case 3:
                    ChatRecentlyEntity entity = (ChatRecentlyEntity) msg.obj;
                    // Acts as a toggle. remove() returns true, and has already refreshed the UI,
                    // when the uid was selected; only an unselected entity is added, marked in the
                    // adapter and shown.
                    if (!remove(entity.getUid())) {
                        selected.add(entity);
                        adapter.selectByUid(entity.getUid());
                        selectionChanged();
                    }
                    break;
                case 100:
                    share(Collections.singletonList((ChatRecentlyEntity) msg.obj), false);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void initPreOnCreate() {
    }

    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_chat_recently);
        setSlidrCanBack();
        setupToolbar((Toolbar) findViewById(R.id.tool_bar), "选择聊天");
        shareEntity = (ShareEntity) getIntent().getSerializableExtra("shareEntity");
        // Loaded once; the same list feeds the adapter rows and the search view's recent section.
        List<ChatRecentlyEntity> recent = recentChats();
        adapter = new ChatRecentlyAdapter(this, handler, selected, shareEntity);
        adapter.setRecentList(recent);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        searchView = (SearchRecyclerView) findViewById(R.id.search_view);
        searchView.setHandler(handler);
        searchView.setRecentlyData(recent);
        // Contacts and groups are cached on the application and may not be loaded yet; the search
        // view then lacks those sections.
        if (MyApplication.getContactsDataEntity() != null) {
            searchView.setChatData(MyApplication.getContactsDataEntity());
        }
        if (MyApplication.getGroupEntityList() != null) {
            searchView.setGroupData(MyApplication.getGroupEntityList());
        }
        findViewById(R.id.tv_pick_group).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the uids already chosen and their count so the group picker can take them
                // into account; the result comes back under request code 100.
                ArrayList<String> ids = new ArrayList<>();
                for (ChatRecentlyEntity entity : selected) {
                    ids.add(entity.getUid());
                }
                Intent intent = new Intent(ChatRecentlyActivity.this, ShareGroupActivity.class);
                intent.putExtra("isMultiChoose", adapter.isMultiChoose());
                intent.putExtra("entity", ids);
                intent.putExtra("chooseNum", selected.size());
                intent.putExtra("shareEntity", shareEntity);
                startActivityForResult(intent, 100);
            }
        });
        rightTitle = (TextView) findViewById(R.id.tv_right_title);
        rightTitle.setVisibility(View.VISIBLE);
        rightTitle.setText("多选");
        rightTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In multi-choose mode with at least one target, a tap shares a copy of the
                // selection, so later edits to selected do not reach the share.
                if (adapter.isMultiChoose() && !selected.isEmpty()) {
                    share(new ArrayList<>(selected), true);
                    return;
                }
                // Otherwise the tap switches mode. The selection is emptied first so no targets
                // carry across, and the search view is told the new mode; tapping "完成" with
                // nothing selected therefore leaves multi-choose mode.
                selected.clear();
                adapter.toggleMultiChoose();
                searchView.setMultiChoose(adapter.isMultiChoose());
                selectionChanged();
            }
        });
    }

    /**
     * Relabels the toolbar button: "多选" in single mode, "完成" with no targets, and for example
     * "完成(2)" with two targets.
     */
    private void selectionChanged() {
        searchView.addRecentChats(selected);
        if (!adapter.isMultiChoose()) {
            rightTitle.setText("多选");
        } else {
            rightTitle.setText(selected.isEmpty() ? "完成" : "完成(" + selected.size() + ")");
        }
    }

    /**
     * Removes the first entry with this uid and unmarks it in the adapter. The return value tells
     * callers whether anything was removed, so they can toggle or avoid duplicates.
     */
    private boolean remove(String uid) {
        for (int i = 0; i < selected.size(); i++) {
            if (selected.get(i).getUid().equals(uid)) {
                selected.remove(i);
                adapter.deselectUid(uid);
                selectionChanged();
                return true;
            }
        }
        return false;
    }

    private void share(List<ChatRecentlyEntity> chats, boolean multiple) {
        RedPacketUtils.shareToChats(this, getSupportFragmentManager(), chats, shareEntity, multiple);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the group picker that carries data is handled; a cancel
        // leaves the selection as it was.
        if (requestCode != 100 || resultCode != RESULT_OK || data == null) {
            return;
        }
        ChatRecentlysEntity picked = (ChatRecentlysEntity) data.getSerializableExtra("entity");
        // In single mode, whatever was picked is shared right away as a non-multiple share.
        if (!adapter.isMultiChoose()) {
            share(picked.getList(), false);
            return;
        }
        // Merges in multi mode. Removing each uid before adding it keeps one entry per uid, so
        // re-picking a group that is already selected does not duplicate it.
        for (ChatRecentlyEntity entity : picked.getList()) {
            remove(entity.getUid());
            selected.add(entity);
            adapter.selectByUid(entity.getUid());
        }
        selectionChanged();
    }

    /** 最近聊天：与用户的单聊和群聊，最近的在前 */
    private static List<ChatRecentlyEntity> recentChats() {
        // Copies the conversations out of the client's map so entries can be dropped without
        // touching the map itself.
        List<EMConversation> conversations = new ArrayList<>(EMClient.getInstance().chatManager().getAllConversations().values());
        // Walks backwards so that removing index i does not shift entries still to be checked.
        // Conversations with no last message are dropped because both the sort and the loop below
        // read that message.
        for (int i = conversations.size() - 1; i >= 0; i--) {
            if (conversations.get(i).getLastMessage() == null) {
                conversations.remove(i);
            }
        }
        Collections.sort(conversations, new Comparator<EMConversation>() {
            @Override
            public int compare(EMConversation a, EMConversation b) {
                // Sorts newest first by comparing b before a, so times 200 and 100 end up in the
                // order 200, 100.
                return Long.compare(b.getLastMessage().getMsgTime(), a.getLastMessage().getMsgTime());
            }
        });
        List<ChatRecentlyEntity> list = new ArrayList<>();
        for (EMConversation conversation : conversations) {
            EMMessage last = conversation.getLastMessage();
            // A group takes its name and image from attributes on its last message, defaulting to
            // "群组" and an empty image, and gets type 1.
            if (conversation.isGroup()) {
                list.add(new ChatRecentlyEntity(conversation.conversationId(), last.getStringAttribute("groupname", "群组"),
                        last.getStringAttribute("groupimage", ""), 1));
            } else if (TextUtils.isDigitsOnly(conversation.conversationId())) {
                // The peer's name and avatar sit under "to"/"theadimg" when this user sent the
                // last message and under "from"/"fheadimg" when it was received; the name falls
                // back to the conversation id.
                boolean sent = last.direct() == EMMessage.Direct.SEND;
                list.add(new ChatRecentlyEntity(conversation.conversationId(),
                        last.getStringAttribute(sent ? "to" : "from", conversation.conversationId()),
                        last.getStringAttribute(sent ? "theadimg" : "fheadimg", ""), 0));
            }
        }
        return list;
    }
}
