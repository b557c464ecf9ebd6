/*
 * Lists the user's groups so one or several can be picked as share targets. The groups come from
 * the application-wide cache in MyApplication when it is non-empty; otherwise they are requested,
 * and a non-empty result is stored back into that cache. The handler given to GroupShareAdapter
 * drives the rest: what == 1 refreshes the done button from the shared selectedChats list, and
 * what == 100 shares straight to the ChatRecentlyEntity in obj. In multi-choice mode the done
 * button returns the selection under the entity extra, and a FinishEvent from the application bus
 * closes the screen.
 */
package com.galteno.forum.activity.Chat;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.galteno.forum.MyApplication;
import com.galteno.forum.R;
import com.galteno.forum.activity.Chat.adapter.GroupShareAdapter;
import com.galteno.forum.api.ApiRequest;
import com.galteno.forum.base.BaseActivity;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.event.common.FinishEvent;
import com.galteno.forum.entity.chat.ChatRecentlyEntity;
import com.galteno.forum.entity.chat.MyGroupEntity;
import com.galteno.forum.entity.my.ChatRecentlysEntity;
import com.galteno.forum.entity.webview.ShareEntity;
import com.galteno.forum.util.RedPacketUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 群组列表
 */

public class ShareGroupActivity extends BaseActivity {
    public static final String TAG = "GroupsActivity";

    private GroupShareAdapter adapter;
    private ApiRequest<MyGroupEntity> groupRequest;
    private Toolbar toolbar;
    private RecyclerView recyclerView;
    //选中的群组
    private List<ChatRecentlyEntity> selectedChats = new ArrayList<>();

    private TextView rightTitle;
    private boolean multiChoose;

    /**
     * Ids read from the entity extra and passed to the adapter; null when the extra is absent.
     */
    private ArrayList<String> selectedIds;

    /**
     * Read from the chooseNum extra, 0 when absent; it is only forwarded to the adapter.
     */
    private int chooseNum;

    private ShareEntity shareEntity;


    Handler handler = new Handler() {
        public void handleMessage(Message msg) {

            switch (msg.what) {
                // selection changed: update the count on the done button
                case 1:
                    if (selectedChats.size() > 0) {
                        // Two selections append (2) to the label and use the strong color; with
                        // none selected, the plain label and the paler color come back.
                        rightTitle.setText("完成(" + selectedChats.size() + ")");
                        rightTitle.setTextColor(getResources().getColor(R.color.color_15bfff));
                    } else {
                        rightTitle.setText("完成");
                        rightTitle.setTextColor(getResources().getColor(R.color.color_b2ebff));
                    }
                    break;
                case 100:
                    // Messages with what == 100 carry the chosen chat in obj; shareTo ignores a
                    // null obj.
                    shareTo((ChatRecentlyEntity) msg.obj);
                    break;
            }

        }
    };

    @Override
    protected void initPreOnCreate() {

    }

    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_share_group);
        setSlidrCanBack();

        // Registered here and unregistered in onDestroy, which bounds the time in which a
        // FinishEvent can close this screen.
        MyApplication.getBus().register(this);

        findViews();

        initViews();

        // initViews must run first because showGroups uses the adapter it creates.
        if (MyApplication.getGroupEntityList() != null && MyApplication.getGroupEntityList().size() > 0) {
            showGroups(MyApplication.getGroupEntityList());
        } else {
            if (loadingView != null){
                loadingView.showLoading();
            }
            getData();
        }
    }

    private void findViews() {
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        rightTitle = (TextView) findViewById(R.id.tv_right_title);
    }

    private void initViews() {
        setupToolbarWithBackAction(toolbar, "选择群组", false);
        if (getIntent() != null) {
            // Missing extras fall back to single choice, no preselected ids, a count of 0 and a
            // null share entity.
            multiChoose = getIntent().getBooleanExtra("isMultiChoose", false);
            selectedIds = getIntent().getStringArrayListExtra("entity");
            chooseNum = getIntent().getIntExtra("chooseNum", 0);
            shareEntity = (ShareEntity) getIntent().getSerializableExtra("shareEntity");
        }
        if (!multiChoose) {
            // The done button is only used in multi-choice mode.
            rightTitle.setVisibility(View.GONE);
        }
        adapter = new GroupShareAdapter(this, multiChoose, handler, selectedChats, selectedIds, chooseNum);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);

        rightTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedChats.size() > 0) {
                    // The result reuses the launching intent, adding a ChatRecentlysEntity that
                    // wraps the selection under the entity key; with nothing selected the tap does
                    // nothing.
                    setResult(Activity.RESULT_OK, getIntent().putExtra("entity", new ChatRecentlysEntity(selectedChats)));
                    finish();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    public void getData() {

        if (groupRequest == null) {
            groupRequest = new ApiRequest<>();
        }

        groupRequest.requestMyGroups(new ResponseCallback<MyGroupEntity>() {
            @Override
            public void onSuccess(MyGroupEntity entity) {
                super.onSuccess(entity);
                // Any ret other than 0 shows the failure view with that code, and its retry calls
                // getData again.
                if (entity.getRet() == 0) {

                    if (loadingView != null) {
                        loadingView.dismissLoadingView();
                    }

                    // Only a non-empty list is cached, so an empty result is fetched again next
                    // time and shows the empty message.
                    if (entity.getData().getList() != null && entity.getData().getList().size() > 0) {
                        MyApplication.setGroupEntityList(entity.getData().getList());
                        showGroups(entity.getData().getList());
                    } else {
                        if (loadingView != null) {
                            loadingView.showEmpty("您尚未加入任何群");
                        }
                    }
                } else {
                    if (loadingView != null) {
                        loadingView.showFailed(entity.getRet());
                        // Both failure paths attach the same retry, which repeats the whole
                        // request.
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getData();
                            }
                        });
                    }
                }
            }

            @Override
            public void onError(Request request, Exception e, int id) {
                super.onError(request, e, id);

                if (loadingView != null) {
                    loadingView.showFailed(id);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getData();
                        }
                    });
                }
            }
        });
    }

    private void showGroups(List<MyGroupEntity.MyGroupList.MyGroupData> entityList) {
        // Shows the done button in multi-choice mode once groups are present.
        if (multiChoose) {
            rightTitle.setVisibility(View.VISIBLE);
        }
        adapter.setGroups(entityList);
    }

    private void shareTo(ChatRecentlyEntity entity) {
        if (entity != null) {
            List<ChatRecentlyEntity> contacts = new ArrayList<>();
            contacts.add(entity);
            // Shares to a one-element list built from the picked chat, using the share entity read
            // from the intent.
            RedPacketUtils.shareToChats(this, getSupportFragmentManager(), contacts, shareEntity, false);
        }
    }

    public void back(View view) {
        finish();
    }

    protected void onDestroy() {
        super.onDestroy();

        // Unregistering matches the register call in initViewsAndData, so the destroyed activity
        // stops receiving bus events.
        MyApplication.getBus().unregister(this);
    }

    /**
     * 获取事件，关闭界面
     */
    public void onEvent(FinishEvent event) {
        finish();
    }
}
