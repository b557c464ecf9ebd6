package com.galteno.forum.activity.My;

import android.os.Bundle;

import com.galteno.forum.base.BaseActivity;

/**
 * 人气榜
 */
public class PopularityListActivity extends BaseActivity {

    private int uid;

    @Override
    protected void initPreOnCreate() {
    }

    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
        if (getIntent() != null) {
            uid = getIntent().getIntExtra("uid", 0);
        }
    }
}
