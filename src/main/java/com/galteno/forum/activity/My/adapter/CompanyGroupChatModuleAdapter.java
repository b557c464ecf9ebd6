/*
 * Supplies a single-row module to a vlayout DelegateAdapter that lists a company's group chats in
 * a nested RecyclerView. The module reports one item only when the entity has a non-empty group
 * list and zero otherwise, so the outer list omits it when there is nothing to show. Binding fills
 * the title with the group count and hands the groups to a GroupChatAdapter in the inner list. The
 * inner list takes its recycled views from the pool supplied by the caller.
 */
package com.galteno.forum.activity.My.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.galteno.forum.R;
import com.galteno.forum.activity.adapter.GroupChatAdapter;
import com.galteno.forum.entity.my.CompanyGroupChatItemEntity;
import com.galteno.forum.entity.my.GroupChatEntity;

import java.util.List;

/**
 * 企业主页的群聊模块：列出企业关联的群，可直接加入
 */
public class CompanyGroupChatModuleAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private CompanyGroupChatItemEntity groupChatItem;
    private RecyclerView.RecycledViewPool recycledViewPool;

    public CompanyGroupChatModuleAdapter(Context context, CompanyGroupChatItemEntity groupChatItem, RecyclerView.RecycledViewPool recycledViewPool) {
        this.context = context;
        this.groupChatItem = groupChatItem;
        this.recycledViewPool = recycledViewPool;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports the same view type, 137, so the outer list recycles this module's
        // holder only with holders of that type.
        return 137;
    }

    @Override
    public int getItemCount() {
        // A null entity or a null group list counts as empty, giving 0 items.
        List<GroupChatEntity> groups = groupChatItem == null ? null : groupChatItem.getGroups();
        return groups != null && groups.size() > 0 ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_company_group_chat_module, parent, false);
        return new GroupChatViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GroupChatViewHolder chatHolder = (GroupChatViewHolder) holder;
        // groupChatItem and its groups are non-null here because getItemCount returns 1 only in
        // that case.
        List<GroupChatEntity> groups = groupChatItem.getGroups();
        // With three groups the title reads 相关群聊（3）.
        chatHolder.titleView.setText("相关群聊（" + groups.size() + "）");
        // The inner list shares the caller's pool, so it can reuse row views with other lists that
        // use the same pool.
        chatHolder.recyclerView.setRecycledViewPool(recycledViewPool);
        // Each bind creates a fresh layout manager and adapter for the inner list. Nested
        // scrolling is turned off so scroll gestures go to the outer list.
        chatHolder.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        chatHolder.recyclerView.setNestedScrollingEnabled(false);
        chatHolder.recyclerView.setAdapter(new GroupChatAdapter(context, R.layout.item_company_group_chat, groups));
    }

    public CompanyGroupChatItemEntity getGroupChatItem() {
        return groupChatItem;
    }

    static class GroupChatViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        RecyclerView recyclerView;

        GroupChatViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
        }
    }
}
