// Stand-in for samluys FilterTabView's FilterResultBean (library not served; obfuscated as d_2 in the
// callers): what was chosen in a filter popup.
package com.samluys.filtertab;

import java.util.List;

public class FilterResultBean {

    private int popupIndex;
    private int popupType;
    private int itemId;
    private String name;
    private List<MulTypeBean> childList;

    /** Index of the tab whose popup gave this result. */
    public int getPopupIndex() {
        return popupIndex;
    }

    public void setPopupIndex(int popupIndex) {
        this.popupIndex = popupIndex;
    }

    public int getPopupType() {
        return popupType;
    }

    public void setPopupType(int popupType) {
        this.popupType = popupType;
    }

    /** Id of the chosen entry; -1 for "no limit". */
    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** Entries chosen in a grouped popup. */
    public List<MulTypeBean> getChildList() {
        return childList;
    }

    public void setChildList(List<MulTypeBean> childList) {
        this.childList = childList;
    }

    /** One entry chosen in a grouped popup: its value and the key of the group (filter) it belongs to. */
    public static class MulTypeBean {
        private String itemName;
        private String typeKey;

        public String getItemName() {
            return itemName;
        }

        public void setItemName(String itemName) {
            this.itemName = itemName;
        }

        public String getTypeKey() {
            return typeKey;
        }

        public void setTypeKey(String typeKey) {
            this.typeKey = typeKey;
        }
    }
}
