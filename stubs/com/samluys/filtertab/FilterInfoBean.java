// Stand-in for samluys FilterTabView's FilterInfoBean (library not served; obfuscated as c_2 in the callers):
// one tab of the filter bar: its name, popup type and entries.
package com.samluys.filtertab;

import java.util.List;

public class FilterInfoBean {

    private final String tabName;
    private final int popupType;
    private final List<?> filterData;

    public FilterInfoBean(String tabName, int popupType, List<?> filterData) {
        this.tabName = tabName;
        this.popupType = popupType;
        this.filterData = filterData;
    }

    public String getTabName() {
        return tabName;
    }

    public int getPopupType() {
        return popupType;
    }

    public List<?> getFilterData() {
        return filterData;
    }
}
