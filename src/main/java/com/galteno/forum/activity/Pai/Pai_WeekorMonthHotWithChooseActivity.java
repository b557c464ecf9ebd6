/*
 * Shows the weekly or monthly hot list with a two-tab switch over one container. The type extra
 * picks the tab selected at start, and tab positions map to types by adding one. Each switch
 * stores the new type and reloads the root fragment in hot mode with it.
 */
package com.galteno.forum.activity.Pai;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.galteno.forum.R;
import com.galteno.forum.base.BaseActivity;
import com.galteno.forum.fragment.pai.PaiListFragment;

/**
 * 本地圈周榜/月榜：可在本周、本月之间切换（type 1 本周，2 本月）
 */
public class Pai_WeekorMonthHotWithChooseActivity extends BaseActivity {

    private int type;
    private boolean goToMain;

    @Override
    protected void initPreOnCreate() {
    }

    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pai_list);
        if (getIntent() != null) {
            type = getIntent().getIntExtra("type", 0);
            goToMain = getIntent().getBooleanExtra("isGoToMain", false);
        }
        setupToolbar((Toolbar) findViewById(R.id.tool_bar), getString(R.string.pai_hot_title));
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        tabLayout.setVisibility(View.VISIBLE);
        // Any type other than 2, including the default 0, selects the week tab; no callback fires
        // here because the listener is attached afterwards.
        tabLayout.addTab(tabLayout.newTab().setText(R.string.pai_hot_week), type != 2);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.pai_hot_month), type == 2);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 0 gives type 1 (week) and position 1 gives type 2 (month).
                showType(tab.getPosition() + 1);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Normalizes the start type the same way, so a type of 0 or 3 loads the weekly list.
        showType(type == 2 ? 2 : 1);
    }

    private void showType(int type) {
        this.type = type;
        loadRootFragment(R.id.fl_container, PaiListFragment.newInstance(PaiListFragment.MODE_HOT, type, null));
    }

    @Override
    public void onBackPressed() {
        if (goToMain) {
            finishToMain();
        } else {
            finish();
        }
    }
}
