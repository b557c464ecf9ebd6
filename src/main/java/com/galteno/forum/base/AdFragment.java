package com.galteno.forum.base;

import com.alibaba.android.vlayout.DelegateAdapter;

/**
 * 主页 tab / 首页栏目页的基类（页内带广告位的信息流页面）。
 * 外层（tab、栏目 ViewPager）通过 onReload() 让当前页重新加载。
 */
public abstract class AdFragment extends LazyFragment {

    /** 重新加载当前页 */
    public abstract void onReload();

    /** 不回到顶部、直接重新请求数据；默认不做事 */
    public void loadData() {
    }

    /**
     * 释放信息流 adapter 里的模块（刷新前、视图销毁时），模块随 view 解绑停止轮播等
     */
    protected void releaseAdapter(DelegateAdapter adapter) {
        if (adapter != null) {
            adapter.clear();
            adapter.notifyDataSetChanged();
        }
    }
}
