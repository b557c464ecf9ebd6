package com.galteno.forum.activity.Pai;

import android.os.Bundle;

import com.galteno.forum.base.BaseActivity;

/**
 * 附近的人
 */
public class PaiNearActivity extends BaseActivity {

    @Override
    protected void initPreOnCreate() {
    }

    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
    }
}
