/*
 * Shows a pull-to-refresh list of chat groups fetched from the server and lets the user link one
 * of them. initViewsAndData binds views, builds the list and adapter, attaches listeners, shows
 * the loading view and starts the first load; a pull-to-refresh runs the same load again. Tapping
 * join in the adapter shows a shared spinner dialog and sends a link request for that group's id.
 * On success the tapped row is marked linked and every other row unlinked. A failed load switches
 * the loading view to a failed state whose click retries the load.
 */
package com.galteno.forum.activity.Chat;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.okhttp.Request;
import com.galteno.forum.R;
import com.galteno.forum.activity.Chat.adapter.GroupRelateAdapter;
import com.galteno.forum.api.ApiRequest;
import com.galteno.forum.base.BaseActivity;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.entity.chat.ChatGroupConnectedHomePageEntity;
import com.galteno.forum.entity.chat.RelateEntity;

public class CompanyChatActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These views are filled by ButterKnife.bind in initViewsAndData and are null before that
     * call.
     */
    @BindView(R.id.rv_group_chat_activity)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.tv_chat_group_name)
    TextView TvChatGroupName;

    private LinearLayoutManager layoutManager;
    /**
     * Created in initRecyclerView; its group list is the data the link callback rewrites row by
     * row.
     */
    private GroupRelateAdapter chatAdapter;
    /**
     * Both requests are created on first use and reused for every later call.
     */
    private ApiRequest<RelateEntity> relateRequest;
    private ApiRequest<ChatGroupConnectedHomePageEntity> chatGroupRequest;
    /**
     * Built on the first join tap, reused after that, and dismissed on link success, link error
     * and onDestroy.
     */
    private ProgressDialog progressDialog;

    /**
     * Nothing in this class changes it, so the first load, each refresh and each retry all ask for
     * page 0.
     */
    private int page = 0;

    @Override
    protected void initPreOnCreate() {

    }

    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {

        setContentView(R.layout.activity_company_chat);

        // Must come before any bound field is used; the swipeRefreshLayout call just below would
        // otherwise hit null.
        ButterKnife.bind(this);

        setSlidrCanBack();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Zero insets let the toolbar's custom content start at the screen edge.
        toolbar.setContentInsetsAbsolute(0, 0);

        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);

        // Must run before setListeners, because the join listener is only attached when
        // chatAdapter is already non-null.
        initRecyclerView();

        setListeners();

        // The loading view stays up until the first response reaches onSuccess or onError.
        loadingView.showLoading();

        loadChatGroups();

    }

    /**
     * ButterKnife routes clicks on rl_finish to this method, so no manual setOnClickListener is
     * needed.
     */
    @OnClick({R.id.rl_finish})
    @Override

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_finish:
                finish();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    // 设置下拉刷新和关联点击的监听
    private void setListeners() {


        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadChatGroups();
            }
        });
        // If this ran before initRecyclerView, join taps would have no listener and would do
        // nothing.
        if (chatAdapter != null) {
            chatAdapter.setListener(new GroupRelateAdapter.OnGroupActionListener() {

                @Override
                public void onJoinClick(final int position, final int groupId) {
                    if (progressDialog == null) {
                        progressDialog = new ProgressDialog(context);
                        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        progressDialog.setMessage("正在关联...");
                    }
                    progressDialog.show();
                    // The dialog is closed in relateGroup's onSuccess or onError.
                    relateGroup(position, groupId);
                }
            });
        }


    }

    private void relateGroup(final int position, final int groupId) {
        if (relateRequest == null) {
            relateRequest = new ApiRequest<>();
        }
        relateRequest.relateChatGroup(groupId, new ResponseCallback<RelateEntity>() {
            @Override
            public void onSuccess(RelateEntity response) {
                super.onSuccess(response);

                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // The list changes only when ret is 0 and the server reports relate 1; any other
                // reply just closes the dialog.
                if (response.getRet() == 0) {
                    if (response.getData() != null && response.getData().getRelate() == 1) {

                        // Only one group ends up linked. For example, tapping position 2 in a
                        // four-row list leaves relate values 0, 0, 1, 0.
                        for (int i = 0; i < chatAdapter.getGroups().size(); i++) {
                            if (position == i) {
                                chatAdapter.getGroups().get(i).setRelate(1);
                            } else {
                                chatAdapter.getGroups().get(i).setRelate(0);
                            }
                        }
                        // A full refresh is used because any row's linked state may have changed,
                        // not only the tapped one.
                        chatAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int id) {
                super.onError(request, e, id);
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                Toast.makeText(context, "网络错误，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 加载可关联的群聊列表
     */
    private void loadChatGroups() {
        if (chatGroupRequest == null) {
            chatGroupRequest = new ApiRequest<>();
        }
        chatGroupRequest.getConnectedChatGroups(page, new ResponseCallback<ChatGroupConnectedHomePageEntity>() {
            @Override
            public void onSuccess(ChatGroupConnectedHomePageEntity response) {
                super.onSuccess(response);
                // The loading view is dismissed on every successful response, before ret is
                // checked.
                loadingView.dismissLoadingView();
                if (response.getRet() == 0) {
                    // Both a null data object and an empty list show the empty state instead of
                    // the list.
                    if (response.getData()!=null&&response.getData().getList().size()>0) {
                        chatAdapter.updateGroups(response.getData().getList(), false);
                    }else {
                        loadingView.showEmpty();
                    }
                } else {
                    // A non-zero ret is passed to the failed state as its code. Tapping that state
                    // calls loadChatGroups again.
                    if (loadingView != null) {
                        loadingView.showFailed(false, response.getRet());
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadChatGroups();
                            }
                        });
                    }
                }
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Ends the pull-to-refresh spinner once the request finishes, so it does not keep
                // spinning after a load.
                swipeRefreshLayout.setRefreshing(false);
                try {
                    if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                        chatAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                // On a network or parse error the failed state shows the error code, with the same
                // retry-on-click behaviour as a non-zero ret.
                if (loadingView != null) {
                    loadingView.showFailed(false, errorCode);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadChatGroups();
                        }
                    });
                }
            }
        });
    }

    /**
     * 初始化列表和适配器
     */
    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(context);
        chatAdapter = new GroupRelateAdapter(context);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(chatAdapter);
        Log.e("companyChat", "adapter  is set");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here stops the dialog from outliving the activity window if a link request is
        // still pending.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
