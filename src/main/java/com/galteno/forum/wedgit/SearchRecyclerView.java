/*
 * Combines a search box, a horizontal strip of selected-chat avatars and a hidden chat result list
 * into one composite view. Text typed in the box is recorded and searched at most once per 400 ms
 * through messageHandler, which hands the latest text to ChatSearchAdapter. The avatar adapter's
 * current data is pushed into the search adapter whenever recent chats are added or the icon is
 * refreshed, so search results can reflect what is selected. Backspace on an empty box goes to the
 * avatar adapter instead of the text.
 */
package com.galteno.forum.wedgit;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.galteno.forum.R;
import com.galteno.forum.activity.Chat.adapter.AvatarAdapter;
import com.galteno.forum.activity.Chat.adapter.ChatSearchAdapter;
import com.galteno.forum.entity.chat.ChatRecentlyEntity;
import com.galteno.forum.entity.chat.MyGroupEntity;
import com.galteno.forum.entity.chat.ResultContactsEntity;
import com.galteno.forum.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchRecyclerView extends LinearLayout {

    private MaxWidthRecyclerView recyclerViewAvatar;
    private RecyclerView recyclerViewChat;
    private EditText searchEditText;

    private AvatarAdapter avatarAdapter;
    private ChatSearchAdapter searchChatAdapter;
    private Drawable clearIcon;
    /**
     * Every text value seen since the last search ran; only the last entry is searched, and the
     * list is emptied each time message 100 is handled.
     */
    private List<String> keywords;

    public SearchRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    //初始化
    private void initView() {
        inflate(getContext(), R.layout.item_search_recyclerview, this);
        recyclerViewAvatar = (MaxWidthRecyclerView) findViewById(R.id.recyclerView_avatar);
        recyclerViewChat = (RecyclerView) findViewById(R.id.recyclerView_search_chat);
        searchEditText = (EditText) findViewById(R.id.et_search_item);
        avatarAdapter = new AvatarAdapter(getContext());
        recyclerViewAvatar.setItemAnimator(new DefaultItemAnimator());
        recyclerViewAvatar.setAdapter(avatarAdapter);
        recyclerViewAvatar.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Caps the avatar strip at the screen width minus 111 dp, so a long selection scrolls
        // horizontally instead of growing past that width.
        recyclerViewAvatar.setMaxWidth(
                DensityUtil.getScreenWidth(getContext()) - DensityUtil.dp2px(getContext(), 111.0F));
        // messageHandler is a field initialised before the constructor body runs, so it is already
        // set when passed here.
        searchChatAdapter = new ChatSearchAdapter(getContext(), messageHandler);
        recyclerViewChat.setItemAnimator(new DefaultItemAnimator());
        recyclerViewChat.setAdapter(searchChatAdapter);
        recyclerViewChat.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerViewChat.setVisibility(GONE);
        keywords = new ArrayList<>();
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Whitespace-only text hides the result list, but the untrimmed text is still
                // recorded and searched below.
                if (TextUtils.isEmpty(charSequence.toString().trim())) {
                    recyclerViewChat.setVisibility(GONE);
                } else {
                    recyclerViewChat.setVisibility(VISIBLE);
                }
                keywords.add(charSequence.toString());
                // Only the first change in a burst schedules a search; later ones just append.
                // Changes at 0, 300 and 500 ms give a search at 400 ms with the 300 ms text, then
                // one at 900 ms with the 500 ms text.
                if (!messageHandler.hasMessages(100)) {
                    messageHandler.sendEmptyMessageDelayed(100, 400);
                }
                avatarAdapter.onSearchTextChanged();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        searchEditText.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DEL
                        && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    String keyword = searchEditText.getText().toString().trim();
                    // Backspace is consumed only when the box is empty and avatars are present, so
                    // it removes a selection; otherwise returning false lets the EditText delete
                    // text normally.
                    if (TextUtils.isEmpty(keyword) && avatarAdapter.getItemCount() > 0) {
                        avatarAdapter.onDeleteKeyPressed();
                        return true;
                    }
                }
                return false;
            }
        });

        clearIcon = ContextCompat.getDrawable(getContext(), R.mipmap.icon_searchbar);
        if (clearIcon != null) {
            // setCompoundDrawables draws with the drawable's own bounds, so they are set here
            // once; the same object is reused by updateSearchIcon and setMultiChoose.
            clearIcon.setBounds(0, 0, clearIcon.getMinimumWidth(),
                    clearIcon.getMinimumHeight());
        }
    }

    //添加最近聊天
    public void addRecentChats(List<ChatRecentlyEntity> recentChats) {
        avatarAdapter.setData(recentChats);
        // Scrolls to the last item so the most recently added avatar is visible.
        recyclerViewAvatar.scrollToPosition(recentChats.size() - 1);
        searchChatAdapter.setSelectedData(avatarAdapter.getData());
        updateSearchIcon();
    }


    //更新search的icon
    public void updateSearchIcon() {
        // The icon shows only while no avatar is selected.
        if (avatarAdapter.getItemCount() > 0) {
            searchEditText.setCompoundDrawables(null, null, null, null);
        } else {
            searchEditText.setCompoundDrawables(clearIcon, null, null, null);
        }
        searchChatAdapter.setSelectedData(avatarAdapter.getData());
    }

    public void setOriginData(List<String> reachableOrigins) {
        if (reachableOrigins != null) {
            searchChatAdapter.setOriginData(reachableOrigins);
        }
    }


    //设置handler
    public void setHandler(Handler handler) {
        avatarAdapter.setHandler(handler);
        searchChatAdapter.setHandler(handler);
    }

    public void setRecentlyData(List<ChatRecentlyEntity> recentlyEntityList){
        searchChatAdapter.setRecentlyData(recentlyEntityList);
    }

    public void setChatData(ResultContactsEntity.ContactsDataEntity chatList) {
        if (chatList != null) {
            searchChatAdapter.setChatData(chatList);
        }
    }

    public void setGroupData(List<MyGroupEntity.MyGroupList.MyGroupData> dataEntityList) {
        if (dataEntityList != null) {
            searchChatAdapter.setGroupData(dataEntityList);
        }
    }


    private void searchKeyword(String keyword) {
        searchChatAdapter.search(keyword);
    }

    //设置多选模式
    public void setMultiChoose(boolean isMultiChoose) {
        avatarAdapter.clear();
        // Clearing the text fires onTextChanged, which hides the result list and schedules a
        // search for the empty string.
        searchEditText.setText("");
        searchEditText.setCompoundDrawables(clearIcon, null, null, null);
        searchChatAdapter.setMultiChoose(isMultiChoose);
    }

    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                // Searches with the newest recorded text; older entries from the same 400 ms
                // window are discarded.
                case 100:
                    if (keywords.size() > 0) {
                        final String key = keywords.get(keywords.size() - 1);
                        searchKeyword(key);
                    }
                    keywords.clear();
                    break;
                // Clears the search box; this class itself only sends message 100, and
                // messageHandler is also handed to ChatSearchAdapter at construction.
                case 101:
                    searchEditText.setText("");
                    break;
            }
        }
    };
}
