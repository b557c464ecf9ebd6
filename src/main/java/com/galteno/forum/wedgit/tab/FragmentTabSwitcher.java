/*
 * Shows one fragment from a fixed list and hides every other one, each through the fragment
 * manager given at construction. Nothing is shown until selectTab is called.
 */
package com.galteno.forum.wedgit.tab;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;

public class FragmentTabSwitcher {
    private ArrayList<Fragment> fragments;
    private FragmentManager fragmentManager;
    private int currentIndex;

    public FragmentTabSwitcher(FragmentManager fragmentManager, ArrayList<Fragment> fragments) {
        this.fragmentManager = fragmentManager;
        this.fragments = fragments;
    }

    /**
     * An index outside the list throws nothing here; it just hides every fragment. Each fragment
     * gets its own transaction, committed separately.
     */
    public void selectTab(int index) {
        for(int i=0; i<fragments.size(); i++) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            Fragment fragment = fragments.get(i);
            if (i == index) transaction.show(fragment);
            else transaction.hide(fragment);
            transaction.commit();
        }
        currentIndex = index;
    }
}
