/*
 * Placeholder activity: both setup hooks are empty, so it sets no layout and loads nothing.
 */
package com.galteno.forum.activity.My;

import android.os.Bundle;

import com.galteno.forum.base.BaseActivity;

/**
 * 我喜欢的人
 */
public class MyLikeActiivty extends BaseActivity {

    @Override
    protected void initPreOnCreate() {
    }

    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
    }
}
