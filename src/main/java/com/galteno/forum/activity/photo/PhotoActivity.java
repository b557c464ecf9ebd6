package com.galteno.forum.activity.photo;

import android.os.Bundle;

import com.galteno.forum.activity.publish.camera.CameraConfig;
import com.galteno.forum.base.BaseActivity;

/**
 * 相册选图
 */
public class PhotoActivity extends BaseActivity {

    private CameraConfig.CAMERA_USE_MODE fromType;
    private boolean showTakePhoto;
    private int photoNum;
    private boolean showVideo;
    private boolean showVideoOnly;
    private String fromForum;

    @Override
    protected void initPreOnCreate() {
    }

    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
        if (getIntent() != null) {
            fromType = (CameraConfig.CAMERA_USE_MODE) getIntent().getSerializableExtra("from_type");
            showTakePhoto = getIntent().getBooleanExtra("show_take_photo", true);
            photoNum = getIntent().getIntExtra("PHOTO_NUM", 9);
            showVideo = getIntent().getBooleanExtra("SHOW_VIDEO", false);
            showVideoOnly = getIntent().getBooleanExtra("SHOW_VIDEO_ONLY", false);
            fromForum = getIntent().getStringExtra("FROM_FORUM");
        }
    }
}
