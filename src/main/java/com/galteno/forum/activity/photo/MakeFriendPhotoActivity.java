package com.galteno.forum.activity.photo;

import android.os.Bundle;

import com.galteno.forum.base.BaseActivity;
import com.galteno.forum.entity.my.PhotoInfoEntity;

import java.util.ArrayList;

/**
 * 交友照片
 */
public class MakeFriendPhotoActivity extends BaseActivity {

    private ArrayList<PhotoInfoEntity> photos;
    private int maskStatus;
    private int tipsStatus;
    private int reviewStatusMe;

    @Override
    protected void initPreOnCreate() {
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
        if (getIntent() != null) {
            photos = (ArrayList<PhotoInfoEntity>) getIntent().getSerializableExtra("PHOTO_DETAIL");
            maskStatus = getIntent().getIntExtra("MASK_STATUS", 0);
            tipsStatus = getIntent().getIntExtra("TIPS_STATUS", -1);
            reviewStatusMe = getIntent().getIntExtra("review_status_me", -1);
        }
    }
}
