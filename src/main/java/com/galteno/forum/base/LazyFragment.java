/*
 * Delays a fragment's first data load until its view exists and the fragment is really on screen,
 * and reports each later showing separately. onActivityCreated marks the view ready, and both
 * visibility callbacks (pager hint and hide/show) lead into fetchIfVisible. fetchIfVisible runs
 * fetchData once per instance. Any later showing that doesn't fetch calls onVisible instead.
 */
package com.galteno.forum.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

/**
 * 懒加载 fragment：视图建好且第一次对用户可见时调用 fetchData()，
 * 之后每次重新可见调用 onVisible()。
 */
public abstract class LazyFragment extends BaseFragment {

    /**
     * Set only in onActivityCreated. Visibility changes that arrive earlier are ignored, and the
     * fetchIfVisible call there catches them up.
     */
    private boolean viewReady = false;
    /**
     * Latched true on the first fetch, so fetchData runs at most once for this instance.
     */
    private boolean fetched = false;
    /** 还没有对用户显示过（fetchData 之前） */
    protected boolean firstVisible = true;

    /** 第一次对用户可见时加载数据 */
    public abstract void fetchData();

    /** 再次对用户可见 */
    public void onVisible() {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewReady = true;
        fetchIfVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && viewReady) {
            // A false result here means data was already fetched, so this showing counts as a
            // return visit.
            if (!fetchIfVisible()) {
                onVisible();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && viewReady) {
            if (!fetchIfVisible()) {
                onVisible();
            }
        }
    }

    private boolean fetchIfVisible() {
        // All four must hold. For example, a pager page that is hinted visible but hidden by a
        // transaction waits for onHiddenChanged(false).
        if (!fetched && viewReady && getUserVisibleHint() && !isHidden()) {
            fetched = true;
            firstVisible = false;
            fetchData();
            return true;
        }
        return false;
    }
}
