// Stand-in for samluys FilterTabView (library not served): a plain row of tab names. It opens no popups,
// so it never reports a choice to its OnSelectResultListener.
package com.samluys.filtertab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samluys.filtertab.listener.OnSelectResultListener;

import java.util.ArrayList;
import java.util.List;

public class FilterTabView extends LinearLayout {

    private final List<FilterInfoBean> tabs = new ArrayList<>();
    private OnSelectResultListener onSelectResultListener;

    public FilterTabView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public FilterTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** Adds a tab at {@code position} (or at the end when past it). */
    public void addFilterItem(String tabName, List<?> filterData, int popupType, int position) {
        int index = Math.max(0, Math.min(position, tabs.size()));
        tabs.add(index, new FilterInfoBean(tabName, popupType, filterData));
        TextView tab = new TextView(getContext());
        tab.setText(tabName);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine(true);
        addView(tab, index, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
    }

    /** Removes all tabs. */
    public void removeViews() {
        tabs.clear();
        removeAllViews();
    }

    /** Shows every tab's own name again. */
    public void resetView() {
        for (int i = 0; i < tabs.size() && i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setText(tabs.get(i).getTabName());
        }
    }

    public void setOnSelectResultListener(OnSelectResultListener listener) {
        this.onSelectResultListener = listener;
    }
}
