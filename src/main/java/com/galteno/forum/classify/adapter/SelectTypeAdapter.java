/*
 * Shows a list of CategoryDetailEntity names, one inflated item_select_type row per entry, and
 * reports taps through OnItemClickListener. The caller passes the list and context to the
 * constructor and registers the listener with setOnItemClickListener. The list is kept by
 * reference, so getItemCount follows its current size.
 */
package com.galteno.forum.classify.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galteno.forum.R;
import com.galteno.forum.classify.entity.CategoryDetailEntity;

import java.util.List;

public class SelectTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<CategoryDetailEntity> items;
    private OnItemClickListener listener;

    public SelectTypeAdapter(Context context, List<CategoryDetailEntity> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params but
        // leaves attaching it to RecyclerView.
        return new SelectTypeAdapter.SelectTypeViewHolder(LayoutInflater.from(context).inflate(R.layout.item_select_type, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final SelectTypeAdapter.SelectTypeViewHolder viewHolder = (SelectTypeViewHolder) holder;
        viewHolder.nameText.setText(items.get(position).getName());
        viewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at click time, so the reported index follows later
                // inserts or removals rather than the position the row was bound at. The listener
                // is called without a null check, so it must be set before any row can be clicked.
                listener.onItemClick(v, viewHolder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int posion);
    }

    static class SelectTypeViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        LinearLayout contentLayout;
        ImageView checkIcon;

        public SelectTypeViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_content);
            contentLayout = (LinearLayout) itemView.findViewById(R.id.ll_select_content);
            checkIcon = (ImageView) itemView.findViewById(R.id.iv_select);
        }
    }
}
