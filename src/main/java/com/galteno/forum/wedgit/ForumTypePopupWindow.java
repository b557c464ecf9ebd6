/*
 * A drop-down popup that lists thread type entries inside a ScrollView, so long lists can scroll.
 * The highlight comes from each TypesBean's own isSelect flag, not from state kept here. A click
 * only posts a SortChangeEvent with the type id; it neither dismisses the popup nor changes any
 * flag. Items are rebuilt when data is set and on each showing, so flags changed elsewhere appear
 * the next time the list is built.
 */
package com.galteno.forum.wedgit;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galteno.forum.MyApplication;
import com.galteno.forum.R;
import com.galteno.forum.event.forum.SortChangeEvent;
import com.wangjing.dbhelper.model.TypesBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 版块页标题下拉的主题分类列表，选中一项发出 SortChangeEvent(分类 id)，由页面关闭弹窗并刷新列表。
 */
public class ForumTypePopupWindow extends PopupWindow {

    private final Activity activity;
    private final LinearLayout listLayout;
    private final List<TypesBean> types = new ArrayList<>();

    public ForumTypePopupWindow(Activity activity) {
        super(activity);
        this.activity = activity;
        ScrollView scrollView = new ScrollView(activity);
        listLayout = new LinearLayout(activity);
        listLayout.setOrientation(LinearLayout.VERTICAL);
        listLayout.setBackgroundColor(Color.WHITE);
        // The list sits inside the ScrollView at full width and wraps its content height.
        scrollView.addView(listLayout, new ScrollView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(scrollView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setTypeData(List<TypesBean> typeList) {
        types.clear();
        // Entries are copied into this popup's own list; null leaves it empty.
        if (typeList != null) {
            types.addAll(typeList);
        }
        buildItems();
    }

    public void showPopup(View anchor) {
        buildItems();
        // With zero offsets and START gravity, the popup aligns to the anchor's start edge.
        showAsDropDown(anchor, 0, 0, Gravity.START);
    }

    public void dismissPopup() {
        if (isShowing()) {
            dismiss();
        }
    }

    private void buildItems() {
        listLayout.removeAllViews();
        int padding = dp(15);
        for (final TypesBean type : types) {
            TextView item = new TextView(activity);
            item.setText(type.getTypename());
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            item.setPadding(padding, padding, padding, padding);
            // The flag is read at build time, so later changes show only after the next rebuild.
            item.setTextColor(ContextCompat.getColor(activity, type.isSelect() ? R.color.color_main : R.color.color_333333));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup stays open; closing it and refreshing are left to the event's
                    // receiver.
                    MyApplication.getBus().post(new SortChangeEvent(type.getTypeid()));
                }
            });
            listLayout.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    private int dp(float value) {
        // The converted value is truncated toward zero by the int cast.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, activity.getResources().getDisplayMetrics());
    }
}
