/*
 * Repeats a subclass's filter list LOOP_COUNT times so a RecyclerView can scroll as if endlessly,
 * mapping each list position back to a filter with modulo. getLoopPosition finds, for a filter,
 * the copy nearest a given list position, so callers can move between filters without crossing the
 * whole list.
 */
package com.galteno.forum.wedgit.camera.filter;

import android.support.v7.widget.RecyclerView;

/**
 * 首尾相接循环的滤镜列表：列表位置 = 份数 × 滤镜数，列表位置对滤镜数取余为滤镜位置。
 * 子类按滤镜位置绑定。
 */
public abstract class BaseFilterAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /** 循环的份数，足够来回滑动 */
    private static final int LOOP_COUNT = 1000;

    /**
     * @param position 滤镜位置（0 ~ getDataCount() - 1）
     */
    public abstract void bindItem(VH holder, int position, int type);

    /**
     * @return 滤镜数
     */
    public abstract int getDataCount();

    @Override
    public int getItemCount() {
        return getDataCount() * LOOP_COUNT;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        bindItem(holder, position % getDataCount(), getItemViewType(position));
    }

    /**
     * 显示第 dataPosition 个滤镜的列表位置中离 nearPosition 最近的一个；
     * nearPosition 为 RecyclerView.NO_POSITION 时取列表中间的一份
     */
    public int getLoopPosition(int dataPosition, int nearPosition) {
        int count = getDataCount();
        if (count == 0) {
            return RecyclerView.NO_POSITION;
        }
        if (nearPosition < 0) {
            // With no reference position the search starts in the middle copy, e.g. 500 × 5 = 2500
            // for 5 filters, leaving room to scroll both ways.
            nearPosition = LOOP_COUNT / 2 * count;
        }
        // base is the filter's slot in nearPosition's copy; the copies on either side are checked
        // if inside the list. With 5 filters, nearPosition 2504 and dataPosition 0: base 2500 is 4
        // away, 2505 is 1 away, so 2505 wins.
        int base = nearPosition - nearPosition % count + dataPosition % count;
        int best = base;
        for (int candidate : new int[]{base - count, base + count}) {
            if (candidate >= 0 && candidate < getItemCount()
                    && Math.abs(candidate - nearPosition) < Math.abs(best - nearPosition)) {
                best = candidate;
            }
        }
        return best;
    }
}
