package com.galteno.forum.fragment.chat.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.galteno.forum.fragment.chat.ChatAllHistoryFragment;
import com.galteno.forum.fragment.chat.ChatContactsFragment;

public class ChatPagerAdapter extends FragmentPagerAdapter{
    private String[] titles;
    private ChatAllHistoryFragment allHistoryFragment;
    private ChatContactsFragment contactsFragment;
    public ChatPagerAdapter( FragmentManager fm ,String[] titles) {
        super(fm);
        this.titles = titles;
    }

    @Override
    public CharSequence getPageTitle( int position ) {
        return titles[position];
    }

    @Override
    public Fragment getItem( int position ) {
        if (allHistoryFragment == null){
            allHistoryFragment = new ChatAllHistoryFragment();
        }
        if (contactsFragment == null){
            contactsFragment=new ChatContactsFragment();
        }
        if ( position == 0 ) {
            return contactsFragment;
        } else {
            return allHistoryFragment;
        }
    }

    public void refreshAllHistory() {
        if (allHistoryFragment != null) {
            allHistoryFragment.refreshConversations();
        }
    }

    public void refreshFragment(int id) {
        if (id == 0) {
            if (allHistoryFragment != null) {
                allHistoryFragment.onLazyInit();
            }
        } else {
            if (contactsFragment != null) {
                contactsFragment.onLazyInit();
            }
        }
    }
    public void hideContactsSearchBar() {
        if (contactsFragment != null) {
            contactsFragment.hideSearchBar();
        }
    }


    public boolean isContactsSearchShowing() {
        if (contactsFragment != null) {
            return contactsFragment.isSearchShowing();
        }
        return false;
    }

    @Override
    public int getCount() {
        return 2;
    }
}
