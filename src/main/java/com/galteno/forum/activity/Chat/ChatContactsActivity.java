/*
 * Shows the user's followed users, fetched from the server, as a contact list. Tapping one builds
 * a one-element pick list. If a share entity was passed and single choice is in effect, the pick
 * is shared to that chat and the page stays open. Otherwise the pick is returned under "entity"
 * with RESULT_OK and the page finishes.
 */
package com.galteno.forum.activity.Chat;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;

import com.galteno.forum.R;
import com.galteno.forum.activity.My.adapter.ContactsAdapter;
import com.galteno.forum.api.ApiRequest;
import com.galteno.forum.base.BaseActivity;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.entity.chat.ChatRecentlyEntity;
import com.galteno.forum.entity.chat.ContactsDetailEntity;
import com.galteno.forum.entity.my.ChatRecentlysEntity;
import com.galteno.forum.entity.my.SelectContactsEntity;
import com.galteno.forum.entity.webview.ShareEntity;
import com.galteno.forum.util.RedPacketUtils;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择联系人：有分享内容（shareEntity）且单选时直接分享给所选的人，否则把所选的人（entity）返回
 */
public class ChatContactsActivity extends BaseActivity {

    private ShareEntity shareEntity;
    private boolean multiChoose;
    private ContactsAdapter adapter;

    @Override
    protected void initPreOnCreate() {
    }

    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_chat_contacts);
        setSlidrCanBack();
        setupToolbar((Toolbar) findViewById(R.id.tool_bar), "选择联系人");
        // Defaults to single choice when the extra is absent.
        multiChoose = getIntent().getBooleanExtra("isMultiChoose", false);
        shareEntity = (ShareEntity) getIntent().getSerializableExtra("shareEntity");
        adapter = new ContactsAdapter(this);
        adapter.setOnContactClickListener(new ContactsAdapter.OnContactClickListener() {
            @Override
            public void onContactClick(ContactsDetailEntity contact) {
                // Each contact is converted to a ChatRecentlyEntity: the uid as a string, plus the
                // nickname, the avatar and 0.
                pick(new ChatRecentlyEntity(String.valueOf(contact.getUid()), contact.getNickname(), contact.getAvatar(), 0));
            }
        });
        ((ListView) findViewById(R.id.listview)).setAdapter(adapter);
        loadingView.showLoading();
        new ApiRequest<SelectContactsEntity>().getFollowUserList(new ResponseCallback<SelectContactsEntity>() {
            @Override
            public void onSuccess(SelectContactsEntity response) {
                // A non-zero ret shows the failed state, and an empty list shows the empty text.
                // Only a non-empty success hides the loading view and fills the adapter.
                if (response.getRet() != 0) {
                    loadingView.showFailed(response.getRet());
                } else if (response.getData().isEmpty()) {
                    loadingView.showEmpty("还没有联系人");
                } else {
                    loadingView.dismissLoadingView();
                    adapter.setContacts(response.getData());
                }
            }

            @Override
            public void onError(Request request, Exception e, int httpCode) {
                loadingView.showFailed(httpCode);
            }
        });
    }

    private void pick(ChatRecentlyEntity contact) {
        List<ChatRecentlyEntity> picked = new ArrayList<>();
        picked.add(contact);
        // In multi-choose mode a tap returns the result, even when a share entity was passed.
        if (shareEntity != null && !multiChoose) {
            RedPacketUtils.shareToChats(this, getSupportFragmentManager(), picked, shareEntity, false);
            return;
        }
        // The result is put on the launching intent itself and returned. Each tap returns exactly
        // one contact.
        setResult(RESULT_OK, getIntent().putExtra("entity", new ChatRecentlysEntity(picked)));
        finish();
    }
}
