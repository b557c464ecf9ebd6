package com.galteno.forum.activity.photo;

import android.os.Bundle;

import com.galteno.forum.base.BaseActivity;
import com.galteno.forum.entity.AttachesEntity;

import java.util.List;

/**
 * 查看大图
 */
public class PhotoSeeAndSaveActivity extends BaseActivity {

    private List<AttachesEntity> photoList;
    private int position;
    private boolean viewAvatar;

    @Override
    protected void initPreOnCreate() {
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
        if (getIntent() != null) {
            photoList = (List<AttachesEntity>) getIntent().getSerializableExtra("photo_list");
            position = getIntent().getIntExtra("position", 0);
            viewAvatar = getIntent().getBooleanExtra("view_avator", false);
        }
    }
}
