/*
 * Supplies profile tab pages from the caller's fragment list, with titles taken from the tabs list
 * after keeping only types 1 to 6. The page count follows the fragments. Titles therefore line up
 * only if the caller built one fragment per kept tab, in the same order.
 */
package com.galteno.forum.activity.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.galteno.forum.entity.my.CompanyActivityEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人主页的标签页，标题取自后台下发的 tabs
 */
public class TabPagerAdapter extends FragmentPagerAdapter {

    private List<CompanyActivityEntity.ExtItemEntity.TabsBean> tabs;
    private List<Fragment> fragments;

    public TabPagerAdapter(FragmentManager fm, List<CompanyActivityEntity.ExtItemEntity.TabsBean> tabs, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
        // 页面只为类型 1~6 的标签建了 fragment，标题与之对齐
        this.tabs = new ArrayList<>();
        if (tabs != null) {
            for (CompanyActivityEntity.ExtItemEntity.TabsBean tab : tabs) {
                if (tab.getType() >= 1 && tab.getType() <= 6) {
                    this.tabs.add(tab);
                }
            }
        }
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A page with no matching kept tab gets an empty title. For example, tab types 1, 8 and 3
        // keep two titles, so a third fragment shows "".
        if (position < tabs.size()) {
            return tabs.get(position).getName();
        }
        return "";
    }
}
