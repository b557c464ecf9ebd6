package com.galteno.forum.activity.weather;

import android.os.Bundle;

import com.galteno.forum.base.BaseActivity;

/**
 * 天气详情
 */
public class WeatherDetailActivity extends BaseActivity {

    private String cityName;

    @Override
    protected void initPreOnCreate() {
    }

    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
        if (getIntent() != null) {
            cityName = getIntent().getStringExtra("city_name");
        }
    }
}
