/*
 * Hands the first-screen feed of one forum tab to its list page; tabPosition is set separately
 * from the feed.
 */
package com.galteno.forum.event.forum;

import com.galteno.forum.entity.infoflowmodule.base.ModuleItemEntity;
import java.util.ArrayList;
import java.util.List;

/**
 * 版块首屏数据加载完成，把当前 tab 的列表数据交给对应的列表页。
 */
public class FailedPostsEvent {
    private int tabPosition;
    /**
     * Created empty so getFeedList() never returns null; callers fill it by adding to the list the
     * getter returns.
     */
    private List<ModuleItemEntity> feedList = new ArrayList<>();

    public void setTabPosition(int tabPosition) {
        this.tabPosition = tabPosition;
    }

    public int getTabPosition() {
        return tabPosition;
    }

    public List<ModuleItemEntity> getFeedList() {
        return feedList;
    }
}
