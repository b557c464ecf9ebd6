package com.galteno.forum.wedgit;

import android.content.Context;
import android.os.Bundle;

import com.galteno.forum.R;
import com.galteno.forum.base.BaseFragment;
import com.galteno.forum.fragment.ChatFragment;
import com.galteno.forum.fragment.HomeFragment;
import com.galteno.forum.fragment.my.MyCenterFragment;
import com.galteno.forum.fragment.pai.PaiFriendFragment;
import com.galteno.forum.webviewlibrary.SystemWebViewFragment;

/**
 * 本应用的界面配置：主页底部 tab 的页面工厂和几个显示开关。
 * tab 类型来自 R.array.tab_arrays（0 = 中间的功能按钮，没有页面；999 = 隐藏）。
 */
public class AppConfig {

    /** 隐藏主页左侧的“我的”抽屉 */
    public static final boolean hideLeftTab = false;
    /** 隐藏首页标题栏左上角的头像（点击打开左侧抽屉） */
    public static final boolean hideUserIcon = false;
    /** 隐藏交友、分类信息首页标题栏的头像 */
    public static final boolean hideAvatar = false;

    private static final int TAB_HOME = 1;
    private static final int TAB_FORUM = 2;
    private static final int TAB_PAI = 3;
    private static final int TAB_CHAT = 4;
    private static final int TAB_MY = 5;
    private static final int TAB_CLASSIFY = 6;
    private static final int TAB_PAI_FRIEND = 7;
    private static final int TAB_WEB = 1000;

    /**
     * 按 tab 类型创建页面。
     *
     * @param index tab 的位置，网页 tab 的地址取 R.array.tab_string_url_arrays 的同一位置
     * @return 没有对应页面的类型返回 null
     */
    public static BaseFragment createTabFragment(Context context, int type, int index) {
        switch (type) {
            case TAB_HOME:
                return HomeFragment.newInstance((Bundle) null);
            case TAB_CHAT:
                return new ChatFragment();
            case TAB_MY:
                return MyCenterFragment.newInstance((Bundle) null);
            case TAB_WEB: {
                String[] urls = context.getResources().getStringArray(R.array.tab_string_url_arrays);
                String url = index < urls.length ? urls[index] : "";
                return SystemWebViewFragment.newInstance(url, "", false, false);
            }
            case TAB_PAI_FRIEND:
                return PaiFriendFragment.newInstance((Bundle) null);
            case TAB_FORUM:        // 版块（ForumFragment）尚未加入
            case TAB_PAI:          // 本地圈（PaiFragment）尚未加入
            case TAB_CLASSIFY:     // 分类信息（ClassifyHomeFragment，参数 type=1）尚未加入
            default:
                return null;
        }
    }
}
