/*
 * Opens the bottom sheet fully expanded each time it starts, and skipCollapsed makes a downward
 * drag dismiss it instead of stopping half open. It returns early when the dialog, its window or
 * the sheet view is missing.
 */
package com.galteno.forum.wedgit.vpbs;

import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.View;

/**
 * 内容里带 ViewPager 的底部弹窗：打开时直接完全展开，下拉时整体关闭，
 * 避免只展开一半时 ViewPager 各页的列表和弹窗抢滑动。
 */
public class BaseBottomSheet extends BottomSheetDialogFragment {

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() == null || getDialog().getWindow() == null) {
            return;
        }
        View sheet = getDialog().getWindow().findViewById(android.support.design.R.id.design_bottom_sheet);
        if (sheet != null) {
            BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(sheet);
            behavior.setSkipCollapsed(true);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }
}
