/*
 * A contacts list that enables the paired SwipeRefreshLayout only while the list sits at its top,
 * and flattens grouped contact data into rows. buildContactsList turns each letter group into a
 * header row followed by its contacts. The caller hands the result to an adapter, which tells
 * headers from contacts by which field is set.
 */
package com.galteno.forum.wedgit;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.galteno.forum.entity.chat.AllContactsEntity;
import com.galteno.forum.entity.chat.ContactsDetailEntity;
import com.galteno.forum.entity.chat.ResultContactsEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录列表：按首字母分组显示联系人；只有滚到顶部时才能下拉刷新
 */
public class IndexableRecyclerView extends RecyclerView {

    /**
     * Optional; when null, scrolling leaves pull-to-refresh untouched.
     */
    private SwipeRefreshLayout swipeRefreshLayout;

    public IndexableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
    }

    public void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (swipeRefreshLayout != null) {
            // canScrollVertically(-1) is false only at the top, so pull-to-refresh is allowed
            // there alone. The state is refreshed only when a scroll actually happens.
            swipeRefreshLayout.setEnabled(!canScrollVertically(-1));
        }
    }

    /**
     * 通讯录数据展开为列表行：每个字母一行标题，其后是该字母下的联系人
     */
    public List<AllContactsEntity> buildContactsList(ResultContactsEntity.ContactsDataEntity data) {
        // Example: group "A" with 2 contacts and group "B" with a null list give 4 rows: A header,
        // 2 contacts, B header.
        List<AllContactsEntity> rows = new ArrayList<>();
        for (ResultContactsEntity.ContactsDataEntity.ListEntity group : data.getList()) {
            AllContactsEntity letter = new AllContactsEntity();
            letter.setLetter(group.getLetter());
            rows.add(letter);
            // A null contact list still yields the letter header, just with nothing under it.
            if (group.getList() != null) {
                for (ContactsDetailEntity contact : group.getList()) {
                    AllContactsEntity row = new AllContactsEntity();
                    row.setContactsDetailEntity(contact);
                    rows.add(row);
                }
            }
        }
        return rows;
    }
}
