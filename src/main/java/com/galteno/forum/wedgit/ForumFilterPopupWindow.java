/*
 * A drop-down popup that lists filter entries as TextViews. buildItems rebuilds the whole list
 * whenever the data, the tab or the showing changes. selections maps each tab to its chosen index,
 * defaulting to 0, so the first entry is highlighted until something is chosen. A click records
 * the choice for the current tab, posts a FilterEvent on the application bus with the tab, id and
 * keyword, then dismisses. setFilterData forgets the choices for every tab.
 */
package com.galteno.forum.wedgit;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galteno.forum.MyApplication;
import com.galteno.forum.R;
import com.galteno.forum.entity.forum.ForumPlateFilterEntity;
import com.galteno.forum.event.forum.FilterEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 版块页的筛选弹窗：列出版块的筛选项，记住每个 tab（0 最新回复，1 最新发表）各自选中的一项。
 * 选中后发出 FilterEvent("fliter_confirm", tab, 筛选 id, 关键字) 并关闭。
 */
public class ForumFilterPopupWindow extends PopupWindow {

    /**
     * Posted as the event's action; receivers match this exact string.
     */
    private static final String ACTION_CONFIRM = "fliter_confirm";

    private final Activity activity;
    private final LinearLayout listLayout;
    private final List<ForumPlateFilterEntity> filters = new ArrayList<>();
    /** tab -> 选中的筛选项下标 */
    private final SparseIntArray selections = new SparseIntArray();
    private int currentTab = 0;

    public ForumFilterPopupWindow(Activity activity) {
        super(activity);
        this.activity = activity;
        listLayout = new LinearLayout(activity);
        listLayout.setOrientation(LinearLayout.VERTICAL);
        listLayout.setBackgroundColor(Color.WHITE);
        setContentView(listLayout);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable and outside-touchable, with a background drawable set, lets touches
        // outside the popup dismiss it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setFilterData(List<ForumPlateFilterEntity> filterList) {
        filters.clear();
        if (filterList != null) {
            filters.addAll(filterList);
        }
        // New data invalidates indexes from the old list, so all tab choices are reset.
        selections.clear();
        buildItems();
    }

    /** 当前所在的列表 tab，筛选结果只作用于它 */
    public void setCurrentTab(int tab) {
        this.currentTab = tab;
        // Rebuilding makes the highlight reflect the new tab's own choice.
        buildItems();
    }

    public void showPopup(View anchor) {
        // The list is rebuilt before every showing.
        buildItems();
        showAsDropDown(anchor);
    }

    public void dismissPopup() {
        // Does nothing when the popup is not showing.
        if (isShowing()) {
            dismiss();
        }
    }

    private void buildItems() {
        listLayout.removeAllViews();
        // For example, if index 2 is chosen on tab 1, tab 1 highlights entry 2 while tab 0 still
        // highlights entry 0.
        int selected = selections.get(currentTab, 0);
        int padding = dp(15);
        for (int i = 0; i < filters.size(); i++) {
            final int index = i;
            final ForumPlateFilterEntity filter = filters.get(i);
            TextView item = new TextView(activity);
            item.setText(filter.getName());
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            item.setPadding(padding, padding, padding, padding);
            item.setTextColor(ContextCompat.getColor(activity, i == selected ? R.color.color_main : R.color.color_333333));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The choice is recorded before the event is posted, so the next rebuild
                    // highlights it.
                    selections.put(currentTab, index);
                    MyApplication.getBus().post(new FilterEvent(ACTION_CONFIRM, currentTab, filter.getId(), filter.getKeyword()));
                    dismissPopup();
                }
            });
            listLayout.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, activity.getResources().getDisplayMetrics());
    }
}
