/*
 * Renders one row holding a TabLayout built from the given tab list, and reports the user's tab
 * changes to a TabSelectionListener. The selected index is kept in this adapter rather than in the
 * view. Each bind rebuilds all the tabs and re-marks the remembered one, which starts at 0, the
 * first tab.
 */
package com.galteno.forum.activity.delegate;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.galteno.forum.base.delegate.BaseDelegateAdapter;
import com.galteno.forum.entity.forum.ForumTabEntity;
import com.galteno.forum.wedgit.tab.TabSelectionListener;

import java.util.List;

/**
 * 信息流头部的分类标签栏（ext.tab_info），切换标签时回调 TabSelectionListener
 */
public class TabBarDelegate extends BaseDelegateAdapter {

    private Context context;
    private TabSelectionListener listener;
    private List<ForumTabEntity> tabs;
    /**
     * Index of the last tab the user picked. It survives rebinding and recycling because it lives
     * here, not in the TabLayout.
     */
    private int selected;

    public TabBarDelegate(Context context, TabSelectionListener listener, List<ForumTabEntity> tabs) {
        this.context = context;
        this.listener = listener;
        this.tabs = tabs;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TabLayout tabLayout = new TabLayout(context);
        tabLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(tabLayout) {
        };
    }

    @Override
    public void onBindViewHolderWithOffset(RecyclerView.ViewHolder holder, int position, int offsetTotal) {
        TabLayout tabLayout = (TabLayout) holder.itemView;
        // Listeners are removed before the tabs are rebuilt. This way, marking the remembered tab
        // selected while re-adding it does not call the listener, and listeners from earlier binds
        // do not pile up on a reused view.
        tabLayout.clearOnTabSelectedListeners();
        tabLayout.removeAllTabs();
        for (int i = 0; i < tabs.size(); i++) {
            tabLayout.addTab(tabLayout.newTab().setText(tabs.get(i).getTabname()), i == selected);
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Stored before notifying, so if the listener causes a rebind, the newly chosen
                // tab is the one restored.
                selected = tab.getPosition();
                if (listener != null) {
                    listener.onTabSelected(tab.getPosition());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (listener != null) {
                    listener.onTabUnselected(tab.getPosition());
                }
            }

            // Tapping the current tab again does nothing.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    public Object getData() {
        return tabs;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 1008;
    }
}
