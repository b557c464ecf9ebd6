/*
 * Shows the nearby screen as two tabs over one container: people nearby first, then nearby posts.
 * Setup starts the shared location service and adds both tabs with the first one selected. Each
 * tab selection swaps the root fragment through showPage, so only one list fragment is loaded at a
 * time.
 */
package com.galteno.forum.activity.Pai;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.galteno.forum.MyApplication;
import com.galteno.forum.R;
import com.galteno.forum.base.BaseActivity;
import com.galteno.forum.fragment.pai.PaiListFragment;
import com.galteno.forum.fragment.pai.PaiUserListFragment;

/**
 * 附近：附近的人、附近的动态两页（有定位时按当前位置）
 */
public class PaiNearActivity extends BaseActivity {

    @Override
    protected void initPreOnCreate() {
    }

    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pai_list);
        setupToolbar((Toolbar) findViewById(R.id.tool_bar), getString(R.string.pai_near_title));
        // Started before either list is created so the fragments can read a location fix.
        MyApplication.locationService.start();
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        tabLayout.setVisibility(View.VISIBLE);
        // Passing true selects this tab before the listener is attached, so no callback fires and
        // the first page is loaded by the explicit showPage(0) below.
        tabLayout.addTab(tabLayout.newTab().setText(R.string.pai_near_people), true);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.pai_near_pai));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showPage(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        showPage(0);
    }

    private void showPage(int page) {
        // Position 0 maps to the user list and any other position to the post list in near mode;
        // every call builds a new fragment instance.
        loadRootFragment(R.id.fl_container, page == 0 ? PaiUserListFragment.newInstance(0)
                : PaiListFragment.newInstance(PaiListFragment.MODE_NEAR, 0, null));
    }
}
