package com.galteno.forum.activity.Forum;

import android.os.Bundle;

import com.galteno.forum.base.BaseActivity;
import com.galteno.forum.entity.forum.SortTypeEntity;

import java.util.ArrayList;

/**
 * 分类信息的多选页
 */
public class MultipleSelectActivity extends BaseActivity {

    private SortTypeEntity.DataBean selectData;
    private ArrayList<String> selected;

    @Override
    protected void initPreOnCreate() {
    }

    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
        if (getIntent() != null) {
            selectData = (SortTypeEntity.DataBean) getIntent().getSerializableExtra("MU_SELECT");
            selected = getIntent().getStringArrayListExtra("SELECTED");
        }
    }
}
