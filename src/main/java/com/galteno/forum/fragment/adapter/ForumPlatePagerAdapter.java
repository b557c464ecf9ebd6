/*
 * Backs a three-tab pager. The fragments are created once in the constructor, each given the same
 * fid and typeid arguments, and kept for the adapter's lifetime. Positions 0, 1 and 2 map to the
 * reply, publish and hot fragments. scrollToTop and canScrollVertically let the host act on, or
 * query, the fragment at a tab position.
 */
package com.galteno.forum.fragment.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.galteno.forum.base.BaseFragment;
import com.galteno.forum.fragment.forum.ForumPlateHotFragment;
import com.galteno.forum.fragment.forum.ForumPlatePublishFragment;
import com.galteno.forum.fragment.forum.ForumPlateReplyFragment;

/**
 * 版块页的三个标签：最新回复、最新发布、精华热帖
 */
public class ForumPlatePagerAdapter extends FragmentPagerAdapter {

    private String[] titles;
    private BaseFragment[] fragments;

    public ForumPlatePagerAdapter(FragmentManager fm, String fid, String[] titles, int typeId) {
        super(fm);
        this.titles = titles;
        fragments = new BaseFragment[]{
                withArgs(new ForumPlateReplyFragment(), fid, typeId),
                withArgs(new ForumPlatePublishFragment(), fid, typeId),
                withArgs(new ForumPlateHotFragment(), fid, typeId)
        };
    }

    /**
     * Each fragment gets its own Bundle holding the keys "fid" and "typeid".
     */
    private static BaseFragment withArgs(BaseFragment fragment, String fid, int typeId) {
        Bundle args = new Bundle();
        args.putString("fid", fid);
        args.putInt("typeid", typeId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A tab with no matching title, or a null titles array, gets an empty title.
        return titles != null && position < titles.length ? titles[position] : "";
    }

    /** 标签页列表回到顶部 */
    public void scrollToTop(int position) {
        // Does nothing for out-of-range positions and for fragments not yet attached; otherwise it
        // calls onLazyInit on the fragment.
        if (position >= 0 && position < fragments.length && fragments[position].isAdded()) {
            fragments[position].onLazyInit();
        }
    }

    /** 标签页列表是否离开了顶部（可继续向上滚动） */
    public boolean canScrollVertically(int position) {
        if (position < 0 || position >= fragments.length) {
            return false;
        }
        Fragment fragment = fragments[position];
        // Each fragment type exposes its own scroll check, so the method dispatches by type; any
        // other type reports false.
        if (fragment instanceof ForumPlateReplyFragment) {
            return ((ForumPlateReplyFragment) fragment).isNotAtTop();
        } else if (fragment instanceof ForumPlatePublishFragment) {
            return ((ForumPlatePublishFragment) fragment).isScrolledFromTop();
        } else if (fragment instanceof ForumPlateHotFragment) {
            return ((ForumPlateHotFragment) fragment).isScrolledFromTop();
        }
        return false;
    }
}
