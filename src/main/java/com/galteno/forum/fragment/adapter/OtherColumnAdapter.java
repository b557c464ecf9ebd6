/*
 * Lists columns, showing each as "+ name", and reports taps through OnItemAddListener with the
 * tapped position. The owner decides what adding a column means. This adapter only renders the
 * list it was given and relays the index into that same list.
 */
package com.galteno.forum.fragment.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wangjing.dbhelper.model.ColumnEditEntity;
import com.galteno.forum.R;

import java.util.List;

/**
 * 栏目编辑弹窗中“更多栏目”：点击加入我的栏目
 */
public class OtherColumnAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    private List<ColumnEditEntity> columns;
    private OnItemAddListener itemAddListener;

    public OtherColumnAdapter(Activity activity, List<ColumnEditEntity> columns) {
        this.activity = activity;
        this.columns = columns;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ColumnViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_column_other, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ColumnViewHolder columnHolder = (ColumnViewHolder) holder;
        // The plus prefix is added only for display, so column names in the list stay plain.
        columnHolder.nameView.setText("+ " + columns.get(position).getCol_name());
        // A fresh listener is attached on every bind. The position is read when the tap happens
        // rather than captured at bind time, because the holder may have moved since it was bound.
        columnHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = columnHolder.getAdapterPosition();
                // NO_POSITION occurs while the item is being removed or the adapter is refreshing.
                // The tap is dropped in that case, and also when no listener has been set.
                if (pos != RecyclerView.NO_POSITION && itemAddListener != null) {
                    itemAddListener.onItemAdd(pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return columns == null ? 0 : columns.size();
    }

    public void setOnItemAddListener(OnItemAddListener listener) {
        this.itemAddListener = listener;
    }

    public interface OnItemAddListener {

        void onItemAdd(int position);
    }

    static class ColumnViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;

        ColumnViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
