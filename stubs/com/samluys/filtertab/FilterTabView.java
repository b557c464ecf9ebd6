// Stand-in for samluys FilterTabView (library not served): a row of filter tabs. Tapping a tab opens a popup
// listing its entries (BaseFilterBean); popup type 2 takes one entry, types 4 (several entries) and 3 (entries
// grouped by filter) take several and a confirm row. The choice is reported to the OnSelectResultListener as
// FilterResultBeans, and the tab then shows what was chosen.
package com.samluys.filtertab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.samluys.filtertab.base.BaseFilterBean;
import com.samluys.filtertab.listener.OnSelectResultListener;

import java.util.ArrayList;
import java.util.List;

public class FilterTabView extends LinearLayout {

    /** Text of the row that confirms a choice of several entries. */
    public static final String CONFIRM = "确定";

    private final List<FilterInfoBean> tabs = new ArrayList<>();
    /** The position each tab was added at: the popup index its results carry. */
    private final List<Integer> positions = new ArrayList<>();
    private OnSelectResultListener onSelectResultListener;
    private PopupWindow popup;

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
        positions.add(index, position);
        TextView tab = new TextView(getContext());
        tab.setText(tabName);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine(true);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopup(indexOfChild(v));
            }
        });
        addView(tab, index, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
    }

    /** Removes all tabs. */
    public void removeViews() {
        dismiss();
        tabs.clear();
        positions.clear();
        removeAllViews();
    }

    /** Shows every tab's own name again and clears what was chosen. */
    public void resetView() {
        dismiss();
        for (int i = 0; i < tabs.size() && i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setText(tabs.get(i).getTabName());
            for (BaseFilterBean entry : entries(tabs.get(i))) {
                entry.setSelecteStatus(0);
            }
        }
    }

    public void setOnSelectResultListener(OnSelectResultListener listener) {
        this.onSelectResultListener = listener;
    }

    /** The popup of the tab last tapped, or null when none is open. */
    public PopupWindow getPopupWindow() {
        return popup != null && popup.isShowing() ? popup : null;
    }

    private void showPopup(final int tab) {
        dismiss();
        final FilterInfoBean info = tabs.get(tab);
        final LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(VERTICAL);
        final List<BaseFilterBean> entries = entries(info);
        for (final BaseFilterBean entry : entries) {
            TextView row = new TextView(getContext());
            row.setText(entry.getItemName());
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (info.getPopupType() == 2) {
                        chooseOne(tab, entry);
                    } else {
                        entry.setSelecteStatus(entry.getSelecteStatus() == 1 ? 0 : 1);
                    }
                }
            });
            list.addView(row);
        }
        if (info.getPopupType() != 2) {
            TextView confirm = new TextView(getContext());
            confirm.setText(CONFIRM);
            confirm.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    chooseSeveral(tab, entries);
                }
            });
            list.addView(confirm);
        }
        popup = new PopupWindow(list, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.showAsDropDown(this);
    }

    private void chooseOne(int tab, BaseFilterBean entry) {
        dismiss();
        FilterResultBean result = result(tab, entry);
        setTabText(tab, entry.getId() == -1 ? null : entry.getItemName());
        if (onSelectResultListener != null) {
            onSelectResultListener.onSelectResult(result);
        }
    }

    private void chooseSeveral(int tab, List<BaseFilterBean> entries) {
        dismiss();
        FilterInfoBean info = tabs.get(tab);
        List<FilterResultBean> results = new ArrayList<>();
        List<FilterResultBean.MulTypeBean> children = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (BaseFilterBean entry : entries) {
            if (entry.getSelecteStatus() != 1) {
                continue;
            }
            names.add(entry.getItemName());
            results.add(result(tab, entry));
            FilterResultBean.MulTypeBean child = new FilterResultBean.MulTypeBean();
            child.setItemName(entry.getItemName());
            child.setTypeKey(entry.getSortKey());
            children.add(child);
        }
        boolean any = !names.isEmpty() && !(results.size() == 1 && results.get(0).getItemId() == -1);
        setTabText(tab, any ? join(names) : null);
        if (onSelectResultListener == null) {
            return;
        }
        if (info.getPopupType() == 3) {
            FilterResultBean grouped = new FilterResultBean();
            grouped.setPopupIndex(positions.get(tab));
            grouped.setPopupType(3);
            grouped.setChildList(children);
            onSelectResultListener.onSelectResult(grouped);
        } else {
            if (results.isEmpty()) {
                BaseFilterBean none = entries.isEmpty() ? null : entries.get(0);
                results.add(none == null ? new FilterResultBean() : result(tab, none));
                results.get(0).setItemId(-1);
            }
            onSelectResultListener.onSelectResultList(results);
        }
    }

    private FilterResultBean result(int tab, BaseFilterBean entry) {
        FilterResultBean result = new FilterResultBean();
        result.setPopupIndex(positions.get(tab));
        result.setPopupType(tabs.get(tab).getPopupType());
        result.setItemId(entry.getId());
        result.setName(entry.getItemName());
        return result;
    }

    /** A tab's entries; for a grouped popup (type 3) the entries of each group, keyed by the group's id. */
    private static List<BaseFilterBean> entries(FilterInfoBean info) {
        List<BaseFilterBean> entries = new ArrayList<>();
        if (info.getFilterData() == null) {
            return entries;
        }
        for (Object o : info.getFilterData()) {
            BaseFilterBean entry = (BaseFilterBean) o;
            if (info.getPopupType() == 3 && entry.getChildList() != null) {
                for (Object child : entry.getChildList()) {
                    entries.add(new GroupEntry(entry, (BaseFilterBean) child));
                }
            } else {
                entries.add(entry);
            }
        }
        return entries;
    }

    private void setTabText(int tab, String chosen) {
        ((TextView) getChildAt(tab)).setText(chosen == null ? tabs.get(tab).getTabName() : chosen);
    }

    private void dismiss() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        popup = null;
    }

    private static String join(List<String> names) {
        StringBuilder text = new StringBuilder();
        for (String name : names) {
            text.append(text.length() > 0 ? "," : "").append(name);
        }
        return text.toString();
    }

    /** An entry of a grouped popup: the child entry, keyed by its group. */
    private static final class GroupEntry extends BaseFilterBean {
        private final BaseFilterBean group;
        private final BaseFilterBean child;

        GroupEntry(BaseFilterBean group, BaseFilterBean child) {
            this.group = group;
            this.child = child;
        }

        @Override
        public int getId() {
            return child.getId();
        }

        @Override
        public String getItemName() {
            return child.getItemName();
        }

        @Override
        public String getSortTitle() {
            return group.getItemName();
        }

        @Override
        public List<?> getChildList() {
            return null;
        }

        @Override
        public int getSelecteStatus() {
            return child.getSelecteStatus();
        }

        @Override
        public void setSelecteStatus(int selecteStatus) {
            child.setSelecteStatus(selecteStatus);
        }

        @Override
        public String getSortKey() {
            return String.valueOf(group.getId());
        }
    }
}
