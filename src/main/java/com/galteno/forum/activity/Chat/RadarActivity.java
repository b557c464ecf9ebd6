/*
 * Hosts a PaiUserListFragment created with argument 0 inside the pai list layout. Before the
 * fragment is loaded into fl_container, it starts the application-wide
 * MyApplication.locationService.
 */
package com.galteno.forum.activity.Chat;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.galteno.forum.MyApplication;
import com.galteno.forum.R;
import com.galteno.forum.base.BaseActivity;
import com.galteno.forum.fragment.pai.PaiUserListFragment;

/**
 * 雷达加好友：搜出附近的人，点开主页加好友
 */
public class RadarActivity extends BaseActivity {

    @Override
    protected void initPreOnCreate() {
    }

    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pai_list);
        setupToolbar((Toolbar) findViewById(R.id.tool_bar), getString(R.string.radar_title));
        MyApplication.locationService.start();
        loadRootFragment(R.id.fl_container, PaiUserListFragment.newInstance(0));
    }
}
