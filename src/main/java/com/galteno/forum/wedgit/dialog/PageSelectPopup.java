/*
 * A drop-down popup listing pages 1 to totalPages in a scroll view, with the current page
 * highlighted. show rebuilds the list on every call, opens it under the anchor, and calls onShow.
 * Picking an item dismisses the popup, which fires onHide through the dismiss listener, and then
 * reports the page. The two animation methods return 200 ms fades for the caller's backdrop.
 */
package com.galteno.forum.wedgit.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galteno.forum.R;
import com.galteno.forum.util.DensityUtil;

/**
 * 帖子页的页码菜单：列出 1..总页数，当前页高亮，选中后回调
 */
public class PageSelectPopup extends PopupWindow {

    /**
     * Call order: onShow follows showing; a selection produces onHide from the dismiss before
     * onPageSelected.
     */
    public interface OnPageSelectListener {
        void onHide();

        void onShow();

        void onPageSelected(int page);
    }

    private final Context context;
    private final LinearLayout pageLayout;
    private OnPageSelectListener listener;

    public PageSelectPopup(Context context) {
        super(context);
        this.context = context;
        ScrollView scrollView = new ScrollView(context);
        pageLayout = new LinearLayout(context);
        pageLayout.setOrientation(LinearLayout.VERTICAL);
        pageLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
        scrollView.addView(pageLayout);
        setContentView(scrollView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background, here transparent colour 0, together with setOutsideTouchable lets
        // taps outside close the popup.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        // Focusable lets the back key dismiss the popup.
        setFocusable(true);
        // Runs on every dismissal, whether from an item click, an outside tap or the back key, so
        // onHide always pairs with a close.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (listener != null) {
                    listener.onHide();
                }
            }
        });
    }

    public void setOnPageSelectListener(OnPageSelectListener listener) {
        this.listener = listener;
    }

    public void show(int totalPages, int currentPage, View anchor) {
        // Clearing first keeps repeated calls from stacking items from earlier shows.
        pageLayout.removeAllViews();
        int padding = DensityUtil.dp2px(context, 12);
        // With totalPages 0 or less no items are added, but the popup is still shown and onShow
        // still fires.
        for (int page = 1; page <= totalPages; page++) {
            // A final copy per iteration gives each item's listener its own page number.
            final int selected = page;
            TextView item = new TextView(context);
            item.setText("第" + page + "页");
            item.setGravity(Gravity.CENTER);
            item.setPadding(padding, padding, padding, padding);
            // E.g. totalPages 3 and currentPage 2 colours only the second item; a currentPage
            // outside 1..totalPages highlights none.
            item.setTextColor(context.getResources().getColor(page == currentPage ? R.color.color_main : R.color.color_333333));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing first fires onHide, so the listener sees onHide before
                    // onPageSelected.
                    dismiss();
                    if (listener != null) {
                        listener.onPageSelected(selected);
                    }
                }
            });
            pageLayout.addView(item);
        }
        showAsDropDown(anchor);
        if (listener != null) {
            listener.onShow();
        }
    }

    /** 页码菜单背后遮罩出现的动画 */
    public Animation getShowAnimation(Context context) {
        // Fades the backdrop in from transparent to opaque over 200 ms.
        Animation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(200);
        return animation;
    }

    public Animation getHideAnimation(Context context) {
        // The reverse of the show fade, from opaque to transparent over 200 ms.
        Animation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(200);
        return animation;
    }
}
