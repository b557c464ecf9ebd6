/*
 * Maps a home column's type to the fragment that shows it, passing the column id to the types
 * whose factories take one. Type 1 and any value without a case here fall back to the main home
 * feed, so every column gets a page and null is never returned.
 */
package com.galteno.forum.util;

import android.support.v4.app.Fragment;

import com.galteno.forum.fragment.chat.HomeHotFragment;
import com.galteno.forum.fragment.home.HomeForumFragment;
import com.galteno.forum.fragment.home.HomeMainFragment;
import com.galteno.forum.fragment.home.HomePaiFragment;
import com.galteno.forum.fragment.home.HomeSpecialTopicFragment;
import com.galteno.forum.fragment.home.MultiHomeActivityFragment;
import com.wangjing.dbhelper.model.ColumnEditEntity;

/**
 * 首页栏目（col_type 1~10）对应的页面
 */
public class FragmentFactory {

    /**
     * 首页信息流
     */
    public static final int TYPE_HOME = 1;
    /**
     * 论坛频道（版块置顶 + 帖子）
     */
    public static final int TYPE_FORUM = 2;
    /**
     * 本地圈
     */
    public static final int TYPE_PAI = 3;
    /**
     * 专题
     */
    public static final int TYPE_SPECIAL_TOPIC = 4;
    /**
     * 活动
     */
    public static final int TYPE_ACTIVITY = 5;
    /**
     * 今日热门
     */
    public static final int TYPE_HOT = 6;

    public static Fragment create(ColumnEditEntity column) {
        int colId = column.getCol_id();
        switch (column.getCol_type()) {
            case TYPE_FORUM:
                return HomeForumFragment.newInstance(colId);
            case TYPE_PAI:
                return HomePaiFragment.newInstance(colId);
            case TYPE_SPECIAL_TOPIC:
                return HomeSpecialTopicFragment.newInstance(colId);
            case TYPE_ACTIVITY:
                return MultiHomeActivityFragment.newInstance(colId, "", 1, 0);
            case TYPE_HOT:
                // The hot page takes no column id, so every hot column gets the same kind of page.
                return HomeHotFragment.newInstance();
            case TYPE_HOME:
            default:
                return new HomeMainFragment();
        }
    }
}
