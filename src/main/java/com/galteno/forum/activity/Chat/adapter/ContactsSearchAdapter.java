/*
 * Shows contact search results, one contact per row. The row layout and its binding (tap to open a
 * chat) are shared with ChatContactsAdapter through its static bindContact. Callers either replace
 * the results with setData or empty them with clear.
 */
package com.galteno.forum.activity.Chat.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.galteno.forum.R;
import com.galteno.forum.entity.chat.ContactsDetailEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录搜索结果，点联系人进入聊天
 */
public class ContactsSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final List<ContactsDetailEntity> results = new ArrayList<>();

    public ContactsSearchAdapter(Context context) {
        this.context = context;
    }

    /**
     * Copies data into the adapter's own list and redraws everything. data must not be null.
     */
    public void setData(List<ContactsDetailEntity> data) {
        results.clear();
        results.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Empties the results without the caller passing an empty list.
     */
    public void clear() {
        results.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_contacts_detail, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // All row content and click handling come from the shared static binder, so these rows
        // look and behave the same as the rows in the contacts list.
        ChatContactsAdapter.bindContact(context, holder.itemView, results.get(position));
    }
}
