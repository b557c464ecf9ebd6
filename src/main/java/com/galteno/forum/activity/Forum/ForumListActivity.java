/*
 * Hosts ForumListLatestReplyFragment in fl_content. The fragment gets its arguments from this
 * activity's intent. Once the fragment's list has loaded, it calls back through setHeadInfo to put
 * the forum name in the title.
 */
package com.galteno.forum.activity.Forum;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galteno.forum.R;
import com.galteno.forum.base.BaseActivity;
import com.galteno.forum.entity.forum.ForumListActivityEntity;

/**
 * 版块帖子列表（按最新回复），承载 ForumListLatestReplyFragment：列表加载后由它填上版块名
 */
public class ForumListActivity extends BaseActivity {

    private TextView titleView;

    @Override
    protected void initPreOnCreate() {
    }

    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_forum_list);
        setSlidrCanBack();
        titleView = (TextView) findViewById(R.id.tv_forum_name);
        findViewById(R.id.rl_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ForumListLatestReplyFragment fragment = new ForumListLatestReplyFragment();
        Bundle args = new Bundle();
        // Both extras are passed through unchanged. A missing fid becomes a null argument, and a
        // missing flag becomes false.
        args.putString("fid", getIntent().getStringExtra("fid"));
        args.putBoolean("enter_after_publish_forum", getIntent().getBooleanExtra("enter_after_publish_forum", false));
        fragment.setArguments(args);
        loadRootFragment(R.id.fl_content, fragment);
    }

    /**
     * Called by the hosted fragment. It must run after initViewsAndData, because titleView is
     * assigned there.
     */
    public void setHeadInfo(ForumListActivityEntity.DataEntity.ForumEntity forum) {
        titleView.setText(forum.getName());
    }
}
