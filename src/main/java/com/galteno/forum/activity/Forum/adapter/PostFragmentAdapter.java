/*
 * Supplies ViewPager pages from the adapter's own fragment list, with getCount and getItem both
 * reading that list, so valid positions run from 0 to size minus one. With an empty list getCount
 * is 0 and no page is shown.
 */
package com.galteno.forum.activity.Forum.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子页的分页片段（帖子页内容在网页里，没有原生分页时为空）
 */
public class PostFragmentAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments = new ArrayList<>();

    public PostFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // A position outside the list throws IndexOutOfBoundsException.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
