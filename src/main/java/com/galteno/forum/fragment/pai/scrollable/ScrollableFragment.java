/*
 * Abstract base for scrollable fragment pages: each subclass supplies a title and, through the
 * implemented delegate, its own vertical scroll check.
 */
package com.galteno.forum.fragment.pai.scrollable;

import com.galteno.forum.base.BaseFragment;

public abstract class ScrollableFragment extends BaseFragment implements ru.noties.scrollable.CanScrollVerticallyDelegate {
    public abstract String getTitle();
}
