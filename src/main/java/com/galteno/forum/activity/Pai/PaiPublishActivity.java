package com.galteno.forum.activity.Pai;

import android.os.Bundle;

import com.galteno.forum.base.BaseActivity;

import java.util.ArrayList;

/**
 * 发布本地圈
 */
public class PaiPublishActivity extends BaseActivity {

    private String videoPath;
    private String coverPath;
    private String shareVideoKey;
    private int videoWidth;
    private int videoHeight;
    private String shareText;
    private boolean shareFrom;
    private ArrayList<CharSequence> shareImageList;
    private boolean needStartPhotoSelect;
    private Long draftId;
    private boolean goToMain;

    @Override
    protected void initPreOnCreate() {
    }

    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
        if (getIntent() != null) {
            videoPath = getIntent().getStringExtra("VIDEO_PATH");
            coverPath = getIntent().getStringExtra("COVER_PATH");
            shareVideoKey = getIntent().getStringExtra("share_video_key");
            videoWidth = getIntent().getIntExtra("width", 0);
            videoHeight = getIntent().getIntExtra("height", 0);
            shareText = getIntent().getStringExtra("share_text");
            shareFrom = getIntent().getBooleanExtra("share_from", false);
            shareImageList = getIntent().getCharSequenceArrayListExtra("share_img_list");
            needStartPhotoSelect = getIntent().getBooleanExtra("need_start_photo_select_activity", true);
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
