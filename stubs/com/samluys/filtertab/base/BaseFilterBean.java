// Stand-in for samluys FilterTabView's BaseFilterBean (library not served; obfuscated as base.a in the
// callers): an entry of a filter popup, possibly with child entries.
package com.samluys.filtertab.base;

import java.util.List;

public abstract class BaseFilterBean {

    public abstract int getId();

    public abstract String getItemName();

    public abstract String getSortTitle();

    public abstract List<?> getChildList();

    public abstract int getSelecteStatus();

    public abstract void setSelecteStatus(int selecteStatus);

    public abstract String getSortKey();

    /** Whether several children may be chosen at once; single choice unless a subclass says otherwise. */
    public boolean isCanMulSelect() {
        return false;
    }
}
