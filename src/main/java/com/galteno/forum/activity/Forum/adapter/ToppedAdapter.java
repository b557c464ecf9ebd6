/*
 * Holds at most topMode pinned threads from a forum listing and shows each subject as a row.
 * Tapping a row opens SystemPostActivity for that thread. setToppedItems replaces the whole list
 * and refreshes every row each time it is called.
 */
package com.galteno.forum.activity.Forum.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galteno.forum.R;
import com.galteno.forum.activity.Forum.SystemPostActivity;
import com.galteno.forum.entity.forum.ForumListActivityEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 版块帖子列表头部的置顶帖，最多显示 topMode 条，点击打开帖子
 */
public class ToppedAdapter extends RecyclerView.Adapter<ToppedAdapter.ToppedViewHolder> {

    private Context context;
    /**
     * Filled only by setToppedItems; starts empty, so nothing shows before the first call.
     */
    private List<ForumListActivityEntity.DataEntity.Topped> toppedList = new ArrayList<>();

    public ToppedAdapter(Context context) {
        this.context = context;
    }

    public void setToppedItems(List<ForumListActivityEntity.DataEntity.Topped> topped, int topMode) {
        toppedList.clear();
        // The loop stops at the shorter of the list size and topMode. A null list, or topMode of 0
        // or less, leaves the list empty. Example: 5 pinned threads with topMode 3 keep the first
        // 3.
        for (int i = 0; topped != null && i < topped.size() && i < topMode; i++) {
            toppedList.add(topped.get(i));
        }
        notifyDataSetChanged();
    }

    @Override
    public ToppedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ToppedViewHolder(LayoutInflater.from(context).inflate(R.layout.item_forumlist_topped, parent, false));
    }

    @Override
    public void onBindViewHolder(ToppedViewHolder holder, int position) {
        final ForumListActivityEntity.DataEntity.Topped topped = toppedList.get(position);
        holder.titleView.setText(topped.getSubject());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SystemPostActivity.class);
                // The tid is turned into a String before it is put in the intent, so it is stored
                // as a String extra.
                intent.putExtra("tid", "" + topped.getTid());
                // The activity is started from the context given to the constructor.
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return toppedList.size();
    }

    static class ToppedViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        ToppedViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }
}
