/*
 * Supplies the friend-finding pages to a ViewPager and keeps a handle on each created fragment so
 * a page can be reloaded on demand. The page count follows the titles array, getItem picks the
 * fragment by position, and instantiateItem records every instance for reload to use.
 */
package com.galteno.forum.activity.Pai.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.galteno.forum.base.BaseFragment;
import com.galteno.forum.fragment.pai.PaiFriendMeetFragment;
import com.galteno.forum.fragment.pai.PaiUserListFragment;

/**
 * 交友首页的三页：推荐（遇见卡片）、女神、男神（附近的女生 / 男生）。
 */
public class PaiPagerAdapter extends FragmentPagerAdapter {

    private final String[] titles;
    private final SparseArray<BaseFragment> fragments = new SparseArray<>();

    public PaiPagerAdapter(FragmentManager fm, String[] titles) {
        super(fm);
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // Position 0 gets the meet fragment and position 1 gets newInstance(2). Position 2 and any
        // later position fall through to newInstance(1).
        switch (position) {
            case 0:
                return new PaiFriendMeetFragment();
            case 1:
                return PaiUserListFragment.newInstance(2);
            default:
                return PaiUserListFragment.newInstance(1);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Recording the instance here rather than in getItem also catches fragments the
        // FragmentManager restores without calling getItem. The cast requires every page to be a
        // BaseFragment.
        BaseFragment fragment = (BaseFragment) super.instantiateItem(container, position);
        fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    /** 当前页再次被点击 */
    public void lazyLoad(int position) {
        reload(position);
    }

    /** 重新加载一页 */
    public void reload(int position) {
        BaseFragment fragment = fragments.get(position);
        // Does nothing for a page that has not been instantiated yet.
        if (fragment != null) {
            fragment.onLazyInit();
        }
    }
}
