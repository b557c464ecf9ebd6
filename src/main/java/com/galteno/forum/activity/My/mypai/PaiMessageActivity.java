/*
 * Reads the "type" extra and sets the toolbar title. If DensityUtil.checkLogin passes, it hosts a
 * PaiListFragment in message mode; otherwise the activity closes at once.
 */
package com.galteno.forum.activity.My.mypai;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.galteno.forum.R;
import com.galteno.forum.base.BaseActivity;
import com.galteno.forum.fragment.pai.PaiListFragment;
import com.galteno.forum.util.DensityUtil;

/**
 * 本地圈消息：我的动态收到的评论（type 1）或赞（type 2），点击打开那条动态
 */
public class PaiMessageActivity extends BaseActivity {

    private int type;

    @Override
    protected void initPreOnCreate() {
    }

    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pai_list);
        if (getIntent() != null) {
            type = getIntent().getIntExtra("type", 0);
        }
        setupToolbar((Toolbar) findViewById(R.id.tool_bar), getString(R.string.pai_message_title));
        if (DensityUtil.checkLogin(this)) {
            // Only type 2 is passed through as 2; any other value becomes 1, including the default
            // 0 when the extra is missing.
            loadRootFragment(R.id.fl_container, PaiListFragment.newInstance(PaiListFragment.MODE_MESSAGE, type == 2 ? 2 : 1, null));
        } else {
            finish();
        }
    }
}
