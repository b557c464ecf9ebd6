package com.galteno.forum.activity.Forum;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galteno.forum.MyApplication;
import com.galteno.forum.base.BaseActivity;
import com.galteno.forum.entity.forum.ForumInitEntity;
import com.galteno.forum.entity.forum.SortTypeEntity;
import com.galteno.forum.entity.forum.ThemeTypeEntity;
import com.galteno.forum.event.upload.UploadEvent;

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
    private LinearLayout fieldLayout;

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
        MyApplication.getBus().register(this);
        showSortFields();
    }

    /**
     * 所选分类的单选字段：点一项打开单项选择页，选中的选项显示在字段后
     */
    private void showSortFields() {
        fieldLayout = new LinearLayout(this);
        fieldLayout.setOrientation(LinearLayout.VERTICAL);
        setContentView(fieldLayout);
        if (forumData == null || forumData.getSort() == null || forumData.getSort().getTypes() == null
                || typePosition < 0 || typePosition >= forumData.getSort().getTypes().size()
                || forumData.getSort().getTypes().get(typePosition).getData() == null) {
            return;
        }
        for (final SortTypeEntity.DataBean field : forumData.getSort().getTypes().get(typePosition).getData()) {
            if (field.getType() != 2) {
                continue;
            }
            TextView row = new TextView(this);
            row.setPadding(36, 36, 36, 36);
            row.setTag(field.getKindid());
            row.setText(field.getTitle() + "：请选择");
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ForumPublishActivity.this, SingleSelectActivity.class);
                    intent.putExtra("SINGLE_SELECT", field);
                    startActivity(intent);
                }
            });
            fieldLayout.addView(row);
        }
    }

    public void onEvent(UploadEvent event) {
        if ("single_select".equals(event.getType())) {
            View row = fieldLayout.findViewWithTag(event.getKindId());
            if (row instanceof TextView) {
                ((TextView) row).setText(event.getSelectData().getTitle() + "：" + event.getContent());
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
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
