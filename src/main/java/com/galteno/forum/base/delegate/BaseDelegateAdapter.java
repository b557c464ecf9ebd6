/*
 * Base for vlayout feed modules. Each module supplies its own layout helper and its data object,
 * and binds through onBindViewHolderWithOffset, which receives both the in-module and the
 * whole-list position.
 */
package com.galteno.forum.base.delegate;

import android.support.v7.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;

/**
 * vlayout 信息流模块的基类。每个模块给出自己的 LayoutHelper 和数据，
 * 绑定用带全局偏移的 onBindViewHolderWithOffset()。
 */
public abstract class BaseDelegateAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    /**
     * Re-declared abstract so every module must build its own helper.
     */
    @Override
    public abstract LayoutHelper onCreateLayoutHelper();

    /**
     * @param position    模块内的位置
     * @param offsetTotal 在整个列表中的位置
     */
    @Override
    public abstract void onBindViewHolderWithOffset(RecyclerView.ViewHolder holder, int position, int offsetTotal);

    /** 模块对应的数据实体 */
    public abstract Object getData();

    /**
     * Left empty. Binding code belongs in onBindViewHolderWithOffset, not here.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // DelegateAdapter 随后会调用 onBindViewHolderWithOffset()
    }
}
