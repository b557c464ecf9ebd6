/*
 * Bean for one feed tab: an int id that reads 0 until set, and a name.
 */
package com.galteno.forum.entity.forum;

import java.io.Serializable;

/**
 * 信息流头部的分类标签（ext.tab_info）
 */
public class ForumTabEntity implements Serializable {
    /**
     * No serialVersionUID is declared, so Java derives one from the class shape, and changing the
     * fields changes it.
     */
    private int tabid;
    private String tabname;

    public int getTabid() {
        return tabid;
    }

    public void setTabid(int tabid) {
        this.tabid = tabid;
    }

    public String getTabname() {
        return tabname;
    }

    public void setTabname(String tabname) {
        this.tabname = tabname;
    }
}
