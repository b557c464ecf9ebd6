// Stand-in for noties Scrollable's CanScrollVerticallyDelegate (library not served; obfuscated as
// ru.noties.scrollable.a in callers): whether the scrolling content can scroll further.
package ru.noties.scrollable;

public interface CanScrollVerticallyDelegate {

    boolean canScrollVertically(int direction);
}
