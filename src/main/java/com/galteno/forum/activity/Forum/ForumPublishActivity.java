package com.galteno.forum.activity.Forum;

import android.os.Bundle;

import com.galteno.forum.base.BaseActivity;
import com.galteno.forum.entity.forum.ForumInitEntity;
import com.galteno.forum.entity.forum.ThemeTypeEntity;

/**
 * 发帖页面
 */
public class ForumPublishActivity extends BaseActivity {

    private String fid;
    private String fname;
    private ThemeTypeEntity themeType;
    private int isSort;
    private int typePosition;
    private ForumInitEntity.DataEntity forumData;
    private boolean webviewPublish;
    private String tag;
    private String functionName;
    private boolean editDraft;
    private Long draftId;
    private boolean goToMain;

    @Override
    protected void initPreOnCreate() {
    }

    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
        if (getIntent() != null) {
            fid = getIntent().getStringExtra("fid");
            fname = getIntent().getStringExtra("fname");
            themeType = (ThemeTypeEntity) getIntent().getSerializableExtra("ftheme");
            isSort = getIntent().getIntExtra("f_is_sort", 0);
            typePosition = getIntent().getIntExtra("type_position", -1);
            forumData = (ForumInitEntity.DataEntity) getIntent().getSerializableExtra("PUBLISH_DATA");
            webviewPublish = getIntent().getBooleanExtra("webview_publish_forum", false);
            tag = getIntent().getStringExtra("tag");
            functionName = getIntent().getStringExtra("functionName");
            editDraft = getIntent().getBooleanExtra("edit_draft_forum", false);
            draftId = (Long) getIntent().getSerializableExtra("edit_draft_database_id");
            goToMain = getIntent().getBooleanExtra("isGoToMain", false);
        }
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
