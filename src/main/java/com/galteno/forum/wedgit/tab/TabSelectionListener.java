/*
 * Callback that receives a tab's index when it becomes selected or unselected.
 */
package com.galteno.forum.wedgit.tab;

public interface TabSelectionListener {
    void onTabSelected(int index);

    void onTabUnselected(int index);

}
