/*
 * Feeds a ViewPager with one fragment per column, keyed by column id rather than by position.
 * setData supplies both the id-to-fragment map and the ordered column list. Each position resolves
 * to its column and then to the fragment stored under that column's id. reloadPage and
 * lazyLoadPage forward to the fragment at a position only when it has the matching type.
 */
package com.galteno.forum.fragment.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;

import com.wangjing.dbhelper.model.ColumnEditEntity;
import com.galteno.forum.base.AdFragment;
import com.galteno.forum.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页栏目的 ViewPager 适配器。页面以栏目 id 为标识，栏目排序、增删后页面随之移动
 */
public class ColumnPageAdapter extends FragmentPagerAdapter {

    /**
     * Stored as the same object passed to setData, not copied.
     */
    private SparseArray<Fragment> fragments = new SparseArray<>();
    private List<ColumnEditEntity> columns = new ArrayList<>();

    public ColumnPageAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * @param fragments 以栏目 id 为键的页面
     * @param columns   当前显示的栏目（顺序即页序）
     */
    public void setData(SparseArray<Fragment> fragments, List<ColumnEditEntity> columns) {
        this.fragments = fragments == null ? new SparseArray<Fragment>() : fragments;
        this.columns = columns == null ? new ArrayList<ColumnEditEntity>() : columns;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // Returns null if no fragment is registered for that column id.
        return fragments.get(columns.get(position).getCol_id());
    }

    @Override
    public long getItemId(int position) {
        // FragmentPagerAdapter builds each fragment's tag from this id, so a column keeps its
        // existing fragment after it moves to another position.
        return columns.get(position).getCol_id();
    }

    @Override
    public int getItemPosition(Object object) {
        // Marks every page as changed, so notifyDataSetChanged re-places all pages and reordering
        // and removal take effect.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return columns.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return columns.get(position).getCol_name();
    }

    /** 重新加载某页的数据 */
    public void reloadPage(int position) {
        Fragment fragment = getFragment(position);
        if (fragment instanceof AdFragment) {
            ((AdFragment) fragment).onReload();
        }
    }

    /** 页面首次可见时加载 */
    public void lazyLoadPage(int position) {
        Fragment fragment = getFragment(position);
        if (fragment instanceof BaseFragment) {
            ((BaseFragment) fragment).onLazyInit();
        }
    }

    public void clear() {
        fragments.clear();
        columns = new ArrayList<>();
        notifyDataSetChanged();
    }

    private Fragment getFragment(int position) {
        // Out-of-range positions yield null, so reloadPage and lazyLoadPage do nothing for them.
        if (position < 0 || position >= columns.size()) {
            return null;
        }
        return fragments.get(columns.get(position).getCol_id());
    }
}
