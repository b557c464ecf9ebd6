/*
 * Shows the posts that carry one tag. The tag id and name come from the intent, the name wrapped
 * in # marks becomes the title, and a single tag-mode list fragment fills the container.
 */
package com.galteno.forum.activity.Pai;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.galteno.forum.R;
import com.galteno.forum.base.BaseActivity;
import com.galteno.forum.fragment.pai.PaiListFragment;

/**
 * 本地圈标签：带这个标签的动态，新的在前
 */
public class PaiTagActivity extends BaseActivity {

    private String tagId;
    private String tagName;
    private boolean goToMain;

    @Override
    protected void initPreOnCreate() {
    }

    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pai_list);
        if (getIntent() != null) {
            tagId = getIntent().getStringExtra("tag_id");
            tagName = getIntent().getStringExtra("tag_name");
            goToMain = getIntent().getBooleanExtra("isGoToMain", false);
        }
        // A missing name still gives a title made of just the two # marks.
        setupToolbar((Toolbar) findViewById(R.id.tool_bar), "#" + (tagName == null ? "" : tagName) + "#");
        loadRootFragment(R.id.fl_container, PaiListFragment.newInstance(PaiListFragment.MODE_TAG, 0, tagId));
    }

    @Override
    public void onBackPressed() {
        // With isGoToMain set, back goes to the main screen instead of only closing this one.
        if (goToMain) {
            finishToMain();
        } else {
            finish();
        }
    }
}
