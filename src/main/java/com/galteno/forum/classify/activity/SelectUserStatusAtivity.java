/*
 * Loads up to two publishing groups for the category named in the Intent extras and shows their
 * names on an upper and a lower panel. Tapping the upper panel opens ClassifyPublishActivity with
 * the category and the first group's id. Tapping the lower panel queries the server with the
 * category and the second group's id, then passes the returned next type and group to
 * GroupActions.showPublishPrompt. Both group ids are int fields filled from the group-info
 * response, so any tap before that response arrives sends 0. The activity registers with the
 * application bus and with ActivityObserver, undoes both in onDestroy, and finishes when a
 * CloseEvent arrives.
 */
package com.galteno.forum.classify.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.galteno.forum.MyApplication;
import com.galteno.forum.R;
import com.galteno.forum.api.ApiRequest2;
import com.galteno.forum.base.BaseActivity;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.classify.action.GroupActions;
import com.galteno.forum.classify.entity.ClassifyGroupInfoEntity;
import com.galteno.forum.classify.entity.GroupInfoEntity;
import com.galteno.forum.classify.entity.GroupPublishedEntity;
import com.galteno.forum.event.classify.CloseEvent;
import com.galteno.forum.util.ActivityObserver;
import com.galteno.forum.util.DensityUtil;
import com.galteno.forum.util.DrawableTintUtil;

import java.util.List;

/**
 * @Description:选择用户状态
 */

public class SelectUserStatusAtivity extends BaseActivity {

    private FrameLayout personLayout;
    private FrameLayout mediumLayout;
    private TextView upTitle;
    private TextView downTitle;
    /**
     * Id of the first returned group, used by the upper panel.
     */
    private int groupId;
    /**
     * Id of the second returned group, used by loadPublished; it stays 0 when the response lists
     * fewer than two groups.
     */
    private int subGroupId;
    private int categoryId;
    private String categoryName;
    private ApiRequest2<ClassifyGroupInfoEntity> groupInfoRequest;
    private ApiRequest2<GroupPublishedEntity> publishedRequest;

    @Override
    protected void initPreOnCreate() {

    }

    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_user_status);
        setSlidrCanBack();
        // Checking first keeps this activity from being registered with the bus twice.
        if (!MyApplication.getBus().isRegistered(this))
            MyApplication.getBus().register(this);
        // Without an Intent, categoryId stays 0 and categoryName stays null; a missing CATEGORY_ID
        // extra also gives 0.
        if (getIntent() != null) {
            categoryId = getIntent().getIntExtra("CATEGORY_ID", 0);
            categoryName = getIntent().getStringExtra("CATEGORY_NAME");
        }
        ActivityObserver.getInstance().register(this);
        initViews();
        // The click listeners below read groupId, subGroupId and categoryId when a tap happens, so
        // they see whatever this request has stored by then.
        loadGroupInfo();
        personLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View mView) {
                if (DensityUtil.isFastDoubleClick())
                    return;
                Intent mPublishTask = new Intent(context, ClassifyPublishActivity.class);
                mPublishTask.putExtra("CATEGORY_ID", categoryId);
                mPublishTask.putExtra("GROUP_ID", groupId);
                context.startActivity(mPublishTask);
            }
        });
        mediumLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every tap sends a new request, and each successful response shows its own
                // prompt.
                loadPublished();
            }
        });
    }

    private void initViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        personLayout = findViewById(R.id.fl_person);
        ImageView ivUpArrow = findViewById(R.id.iv_up_arrow);
        ImageView ivDownArrow = findViewById(R.id.iv_down_arrow);
        upTitle = findViewById(R.id.tv_up_title);
        downTitle = findViewById(R.id.tv_down_title);
        mediumLayout = findViewById(R.id.fl_medium);
        // Both arrows use the same right-arrow icon, tinted white.
        ivDownArrow.setImageDrawable(DrawableTintUtil.tint(this,
                R.mipmap.icon_arrow_right, ContextCompat.getColor(this, R.color.white)));
        ivUpArrow.setImageDrawable(DrawableTintUtil.tint(this,
                R.mipmap.icon_arrow_right, ContextCompat.getColor(this, R.color.white)));
        setupToolbar(toolbar, "");
        groupInfoRequest = new ApiRequest2<>();
        publishedRequest = new ApiRequest2<>();
    }

    private void loadGroupInfo() {
        loadingView.showLoading(true);
        groupInfoRequest.getGroupInfo(categoryId, new ResponseCallback<ClassifyGroupInfoEntity>() {
            @Override
            public void onSuccess(ClassifyGroupInfoEntity object) {
                handleSuccess(object);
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
            public void onError(Request request, Exception e, int statusCode) {
                super.onError(request, e, statusCode);
                loadingView.showFailed(statusCode);
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadGroupInfo();
                    }
                });
            }

            public void handleSuccess(ClassifyGroupInfoEntity entity) {
                // The base onSuccess runs here because the override above delegates to this method
                // without calling it.
                super.onSuccess(entity);
                try {
                    loadingView.dismissLoadingView();
                    // A null entity or a non-zero ret shows the empty state, the same as an empty
                    // group list.
                    if (entity != null && entity.getRet() == 0) {
                        List<GroupInfoEntity> data = entity.getData();
                        if (data != null && data.size() > 0) {
                            // For example, groups [A id 5, B id 7] set the upper title to A with
                            // groupId 5 and the lower title to B with subGroupId 7. With only A,
                            // the lower title keeps its layout text and subGroupId keeps 0.
                            upTitle.setText(data.get(0).getGroup_name());
                            groupId = data.get(0).getGroup_id();
                            if (data.size() > 1) {
                                downTitle.setText(data.get(1).getGroup_name());
                                subGroupId = data.get(1).getGroup_id();
                            }
                        } else {
                            loadingView.showEmpty(true);
                        }
                    } else {
                        loadingView.showEmpty(true);
                    }
                } catch (Exception ex) {
                    // An exception thrown while filling the views is only printed; the loading
                    // view has already been dismissed at that point.
                    ex.printStackTrace();
                }
            }
        });
    }

    private void loadPublished() {
        // Sends subGroupId, the second group's id, together with the category.
        publishedRequest.getGroupPublished(categoryId, subGroupId, new ResponseCallback<GroupPublishedEntity>() {
            @Override
            public void onSuccess(GroupPublishedEntity object) {
                handleSuccess(object);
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
            public void onError(Request request, Exception e, int statusCode) {
                super.onError(request, e, statusCode);

            }

            public void handleSuccess(GroupPublishedEntity entity) {
                super.onSuccess(entity);
                if (entity != null) {
                    try {
                        // The prompt is shown only when ret is 0 and data is present; otherwise
                        // the tap has no visible effect.
                        if (entity.getRet() == 0 && entity.getData() != null) {
                            int nextType = entity.getData().getNext();
                            GroupInfoEntity groupInfo = entity.getData().getGroup();
                            // categoryName is null here when the Intent carried no CATEGORY_NAME
                            // extra.
                            GroupActions.showPublishPrompt(context, nextType, groupInfo, categoryId, categoryName);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }
            }
        });
    }


    /**
     * Receives a CloseEvent posted on the application bus while this activity is registered, and
     * closes the screen.
     */
    public void onEvent(CloseEvent event) {
        finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityObserver.getInstance().unregister(this);
        // Pairs with the bus registration in initViewsAndData, so the bus no longer holds this
        // finished activity.
        MyApplication.getBus().unregister(this);
    }
}
