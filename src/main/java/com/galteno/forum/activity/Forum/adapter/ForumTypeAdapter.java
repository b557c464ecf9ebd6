/*
 * Lists SortTypeEntity names, one row each in the item_select_type layout, and reports taps to an
 * optional listener as adapter positions. The listener turns a position back into a type by
 * indexing the same list it passed in, so that list and this adapter must stay in step.
 */
package com.galteno.forum.activity.Forum.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galteno.forum.R;
import com.galteno.forum.entity.forum.SortTypeEntity;

import java.util.List;

/**
 * 发帖前选择分类信息类型的列表
 */
public class ForumTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * May be null; getItemCount treats null as an empty list.
     */
    private List<SortTypeEntity> types;
    /**
     * Optional; taps are ignored until setOnItemClickListener is called.
     */
    private OnItemClickListener listener;

    public ForumTypeAdapter(Context context, List<SortTypeEntity> types) {
        this.context = context;
        this.types = types;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TypeViewHolder(LayoutInflater.from(context).inflate(R.layout.item_select_type, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final TypeViewHolder typeHolder = (TypeViewHolder) holder;
        typeHolder.nameView.setText(types.get(position).getName());
        typeHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time so it reflects later inserts or removals;
                // NO_POSITION, which is reported while a row is being removed, is skipped.
                int clicked = typeHolder.getAdapterPosition();
                if (listener != null && clicked != RecyclerView.NO_POSITION) {
                    listener.onItemClick(v, clicked);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of throwing.
        return types == null ? 0 : types.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {

        void onItemClick(View view, int position);
    }

    static class TypeViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;

        TypeViewHolder(View itemView) {
            super(itemView);
            // The name view is looked up once per holder and reused on every bind.
            nameView = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }
}
