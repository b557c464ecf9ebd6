package com.galteno.forum.base;

import com.galteno.forum.myscrolllayout.helper.ScrollableContainer;

/**
 * 放在 ScrollableLayout（个人主页）里的 AdFragment：
 * 提供可滚动的视图给外层判断是否到顶。
 */
public abstract class ScrollAdFragment extends AdFragment implements ScrollableContainer {
}
