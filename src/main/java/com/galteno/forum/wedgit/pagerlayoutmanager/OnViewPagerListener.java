package com.galteno.forum.wedgit.pagerlayoutmanager;

/**
 * ViewPagerLayoutManager 的翻页回调。
 */
public interface OnViewPagerListener {

    /** 第一页布局好了 */
    void onInitComplete();

    /** 离开了一页 */
    void onPageRelease(boolean isNext, int position);

    /** 停在了新的一页，isBottom 为最后一页 */
    void onPageSwitched(int position, boolean isBottom);
}
