/*
 * Defines how a page gives ScrollableHelper its vertically scrollable view.
 */
package com.galteno.forum.myscrolllayout.helper;

import android.view.View;

/**
 * ScrollableLayout 里每一页（fragment）实现此接口，给出页内可滚动的视图。
 */
public interface ScrollableContainer {

    View getScrollableView();
}
