package com.galteno.forum.activity.Forum;

import android.os.Bundle;

import com.galteno.forum.base.BaseActivity;

/**
 * 论坛搜索
 */
public class ForumSearchActivity extends BaseActivity {

    @Override
    protected void initPreOnCreate() {
    }

    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
    }
}
