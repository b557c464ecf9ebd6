package com.galteno.forum.activity.My;

import android.os.Bundle;

import com.galteno.forum.base.BaseActivity;
import com.galteno.forum.entity.common.CommonAttachEntity;

import java.util.ArrayList;

/**
 * 编辑企业相册
 */
public class CompanyEditAlbumActivity extends BaseActivity {

    private ArrayList<CommonAttachEntity> album;
    private int maxNum;

    @Override
    protected void initPreOnCreate() {
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
        if (getIntent() != null) {
            album = (ArrayList<CommonAttachEntity>) getIntent().getSerializableExtra("COMPANY_ALBUM");
            maxNum = getIntent().getIntExtra("MAX_NUM", 0);
        }
    }
}
