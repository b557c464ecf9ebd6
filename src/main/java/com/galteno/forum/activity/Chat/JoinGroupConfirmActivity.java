/*
 * Shows a chat group's cover, name, description and member count and lets the user ask to join it.
 * The group id comes either from a "gid" query parameter on a VIEW link or from intent extras, and
 * loadGroupInfo fetches the group, then fills the views or shows an empty or failed state. The
 * join button hands off to GroupJoinUtil using the group stored by that load, and a full group is
 * reported back through a callback that opens a dialog. The goToMain flag, fixed at start-up,
 * decides how back navigation leaves the screen.
 */
package com.galteno.forum.activity.Chat;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;
import com.wangjing.dbhelper.session.UserSession;
import com.galteno.forum.R;
import com.galteno.forum.activity.LoginActivity;
import com.galteno.forum.api.ApiRequest;
import com.galteno.forum.base.BaseActivity;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.entity.chat.GroupInfoEntity;
import com.galteno.forum.util.ImageUtils;
import com.galteno.forum.util.StringUtils;
import com.galteno.forum.util.GroupJoinUtil;
import com.galteno.forum.wedgit.CustomDialog;

/**
 * 加入目标群
 */

public class JoinGroupConfirmActivity extends BaseActivity {
    @BindView(R.id.sdv_group)
    SimpleDraweeView sdvGroup;
    @BindView(R.id.tv_group_name)
    TextView tvGroupName;
    @BindView(R.id.tv_group_des)
    TextView tvGroupDes;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.btn_join)
    Button btnJoin;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * Zero means no usable id was received; loadGroupInfo then shows the "group does not exist"
     * state instead of sending a request.
     */
    private int groupId;
    /**
     * When true, leaving goes through finishToMain instead of a plain finish.
     */
    private boolean goToMain = false;
    /**
     * Set only after a successful load with ret 0; joinGroup reads its eid, name and cover.
     */
    private GroupInfoEntity.DataEntity.Group group;
    private ApiRequest<GroupInfoEntity> groupInfoRequester;
    @BindView(R.id.btn_back)
    RelativeLayout btnBack;
    private CustomDialog joinResultDialog;


    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_join_group_confirm);
        setSlidrCanBack();
        ButterKnife.bind(this);
        toolbar.setContentInsetsAbsolute(0, 0);
        // A missing or non-numeric "gid" parameter makes parseInt throw; the catch keeps groupId
        // at 0, so the load below shows the empty state.
        try {
            if (getIntent() != null) {
                if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
                    Uri data = getIntent().getData();
                    if (data != null) {
                        groupId = Integer.parseInt(data.getQueryParameter("gid"));
                    }
                    // A link that opened this screen as the first activity of its task has nothing
                    // beneath it to return to, so back is routed to the main screen.
                    if (isTaskRoot()) {
                        goToMain = true;
                    } else {
                        goToMain = false;
                    }
                } else {
                    groupId = getIntent().getIntExtra("gid", 0);
                    goToMain = getIntent().getBooleanExtra("isGoToMain", false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadGroupInfo();
        // A failed load can be retried by tapping the loading view, which repeats the same request
        // for the same groupId.
        loadingView.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadGroupInfo();
            }
        });
        btnJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                joinGroup();
            }
        });
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void initPreOnCreate() {

    }


    /**
     * The requester is created once and reused on retries.
     */
    private void loadGroupInfo() {
        if (groupInfoRequester == null) {
            groupInfoRequester = new ApiRequest<>();
        }
        if (groupId == 0) {
            loadingView.showEmpty("该群组不存在");
            return;
        } else {
            loadingView.showLoading(true);
            groupInfoRequester.requestGroupInfo(groupId, new ResponseCallback<GroupInfoEntity>() {
                @Override
                public void onSuccess(GroupInfoEntity dataList) {
                    handleGroupInfo(dataList);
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
                public void onError(Request request, Exception e, int code) {
                    super.onError(request, e, code);
                    loadingView.showFailed(code);
                }

                // Chooses among four outcomes: ret 0 with an open group fills the views, ret 0
                // with is_close not 0 shows the "group dissolved" state, a non-zero ret is passed
                // to showFailed, and a null body shows failure with code 0.
                private void handleGroupInfo(GroupInfoEntity groupInfo) {
                    super.onSuccess(groupInfo);
                    if (groupInfo != null) {
                        if (groupInfo.getRet() == 0 && groupInfo.getData() != null) {
                            group = groupInfo.getData().getGroup();
                            if (group.getIs_close() == 0) {
                                loadingView.dismissLoadingView();
                                if (!StringUtils.isEmpty(group.getCover())) {
                                    ImageUtils.loadImage(sdvGroup, Uri.parse(group.getCover()));
                                }
                                tvGroupName.setText(group.getName());
                                tvGroupDes.setText(group.getDesc());
                                tvNum.setText("共" + group.getNum() + "人");
                                // A group already at its limit still displays, but the button is
                                // disabled before the user can try.
                                if (group.getIs_max() == 1) {
                                    disableJoinButton();
                                }
                            } else {
                                loadingView.showEmpty("啊哦~群已被解散了");
                            }
                        } else {
                            loadingView.showFailed(groupInfo.getRet());
                        }
                    } else {
                        loadingView.showFailed(0);
                    }
                }
            });
        }
    }

    /**
     * A user who is not logged in is sent to the login screen and nothing is joined; after logging
     * in they must tap join again.
     */
    private void joinGroup() {
        if (!UserSession.getInstance().isLogin()) {
            startActivity(new Intent(context, LoginActivity.class));
            return;
        }
        GroupJoinUtil.joinGroup(context, groupId, group.getEid(), group.getName(), group.getCover(), new GroupJoinUtil.GroupJoinCallback() {
            @Override
            public void onGroupFull() {
                showGroupFullDialog();
            }
        });
    }

    /**
     * Shown when GroupJoinUtil reports the group as full; the OK button closes this screen, while
     * the cancel button keeps the user here with joining disabled.
     */
    private void showGroupFullDialog() {
        joinResultDialog = new CustomDialog(context);
        joinResultDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                joinResultDialog.dismiss();
                JoinGroupConfirmActivity.this.finish();
            }
        });
        joinResultDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                joinResultDialog.dismiss();
                disableJoinButton();
            }
        });
        joinResultDialog.showTwoButtons("啊哦~你来晚了一步，看看别的群吧！", "看看别的", "知道了");
    }

    /**
     * Greys out the button and replaces its text with a "group is full" notice; nothing re-enables
     * it on this screen.
     */
    private void disableJoinButton() {
        btnJoin.setEnabled(false);
        btnJoin.setBackgroundResource(R.drawable.bg_chat_button_grey);
        btnJoin.setText("此群已满，无法加入");
    }

    @Override
    public void onBackPressed() {
        if (goToMain) {
            finishToMain();
        } else {
            finish();
        }
    }
}
