/*
 * Describes a tab by its title and two icon resource ids, one normal and one selected.
 */
package com.galteno.forum.wedgit.tab;

public interface TabItem {

    int getIconResId();

    int getSelectedIconResId();

    String getTitle();

}
