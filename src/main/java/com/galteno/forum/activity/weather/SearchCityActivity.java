package com.galteno.forum.activity.weather;

import android.os.Bundle;

import com.galteno.forum.base.BaseActivity;

/**
 * 搜索城市
 */
public class SearchCityActivity extends BaseActivity {

    private int locationFail;

    @Override
    protected void initPreOnCreate() {
    }

    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
        if (getIntent() != null) {
            locationFail = getIntent().getIntExtra("LOCATION_FAIL", 0);
        }
    }
}
