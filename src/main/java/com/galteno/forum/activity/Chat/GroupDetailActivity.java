/*
 * Shows one group, identified by the "eid" extra. It is reloaded from the server on every onResume
 * and again when the failed state is tapped. Clicks do nothing until a load has succeeded and
 * filled group. The notice row opens the announcement page. The description row opens an editor
 * for admins only; its result is sent through updateGroup and followed by a reload. Share builds
 * an app-scheme link to the group.
 */
package com.galteno.forum.activity.Chat;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galteno.forum.R;
import com.galteno.forum.api.ApiRequest;
import com.galteno.forum.base.BaseActivity;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.entity.BaseResultEntity;
import com.galteno.forum.entity.chat.GroupInfoEntity;
import com.galteno.forum.entity.webview.ShareEntity;
import com.galteno.forum.util.AdRouter;
import com.galteno.forum.util.DensityUtil;
import com.galteno.forum.util.ImageUtils;
import com.squareup.okhttp.Request;

/**
 * 群资料（群聊页右上角打开）：群公告、群介绍（群主可改）、分享群。每次回到本页重新读取。
 */
public class GroupDetailActivity extends BaseActivity implements View.OnClickListener {

    private static final int REQUEST_DESCRIPTION = 1;

    private String eid;
    /**
     * Null until the first successful load, and replaced on every reload.
     */
    private GroupInfoEntity.DataEntity.Group group;

    @Override
    protected void initPreOnCreate() {
    }

    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_group_detail);
        setSlidrCanBack();
        setupToolbar((Toolbar) findViewById(R.id.tool_bar), "群资料");
        eid = getIntent().getStringExtra("eid");
        findViewById(R.id.ll_notice).setOnClickListener(this);
        findViewById(R.id.ll_desc).setOnClickListener(this);
        findViewById(R.id.tv_share).setOnClickListener(this);
        // Tapping the failed state retries the same request.
        loadingView.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadGroup();
            }
        });
        // The loading state is shown only here. Later reloads from onResume keep the old data on
        // screen until new data arrives.
        loadingView.showLoading();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs after creation and again after returning from the announcement or
        // description page, so any change made there shows up.
        loadGroup();
    }

    private void loadGroup() {
        new ApiRequest<GroupInfoEntity>().requestGroupDetail(eid, new ResponseCallback<GroupInfoEntity>() {
            @Override
            public void onSuccess(GroupInfoEntity response) {
                if (response.getRet() != 0) {
                    loadingView.showFailed(response.getRet());
                    return;
                }
                loadingView.dismissLoadingView();
                group = response.getData().getGroup();
                // The cover is turned into a full URL before it is parsed into a Uri.
                ImageUtils.loadImage((SimpleDraweeView) findViewById(R.id.sdv_group), Uri.parse(ImageUtils.getFullUrl(group.getCover())));
                ((TextView) findViewById(R.id.tv_group_name)).setText(group.getName());
                ((TextView) findViewById(R.id.tv_num)).setText("共" + group.getNum() + "人");
                ((TextView) findViewById(R.id.tv_notice)).setText(group.getNotice());
                ((TextView) findViewById(R.id.tv_desc)).setText(group.getDesc());
            }

            @Override
            public void onError(Request request, Exception e, int httpCode) {
                loadingView.showFailed(httpCode);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Every action needs the loaded group, so taps before the first successful load do
        // nothing.
        if (group == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.ll_notice: {
                Intent intent = new Intent(this, GroupAnnouncementActivity.class);
                intent.putExtra("groupId", group.getGid());
                intent.putExtra("announcement", group.getNotice());
                intent.putExtra("noticeAt", group.getNotice_at());
                intent.putExtra("is_admin", group.getIs_admin());
                startActivity(intent);
                break;
            }
            case R.id.ll_desc: {
                // Only is_admin == 1 may edit; for anyone else the tap is ignored.
                if (group.getIs_admin() != 1) {
                    return;
                }
                Intent intent = new Intent(this, GroupDescriptionActivity.class);
                // The description page gets the group id as a String; the announcement page above
                // gets getGid() unconverted.
                intent.putExtra("groupId", String.valueOf(group.getGid()));
                intent.putExtra("description", group.getDesc());
                startActivityForResult(intent, REQUEST_DESCRIPTION);
                break;
            }
            case R.id.tv_share: {
                // The app scheme, named by app_name_pinyin, followed by group?gid= and the group
                // id. The same link fills two places in the share entity.
                String link = DensityUtil.getString(R.string.app_name_pinyin) + "://group?gid=" + group.getGid();
                AdRouter.openDirectShare(this, new ShareEntity("", group.getName(), link, group.getDesc(),
                        group.getCover(), 0, 0, link));
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the description editor that carries data is handled.
        if (requestCode != REQUEST_DESCRIPTION || resultCode != RESULT_OK || data == null) {
            return;
        }
        // The current name and cover are sent again together with the new description from the
        // "groupDescription" extra. A non-zero ret shows the server's text, and the group is
        // reloaded either way. onResume, which runs after this, reloads as well.
        new ApiRequest<BaseResultEntity>().updateGroup(group.getGid(), group.getName(), group.getCover(),
                data.getStringExtra("groupDescription"), new ResponseCallback<BaseResultEntity>() {
                    @Override
                    public void onSuccess(BaseResultEntity response) {
                        if (response.getRet() != 0) {
                            Toast.makeText(context, response.getText(), Toast.LENGTH_SHORT).show();
                        }
                        loadGroup();
                    }
                });
    }
}
