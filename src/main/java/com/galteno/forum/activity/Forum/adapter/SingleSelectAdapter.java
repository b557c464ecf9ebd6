/*
 * Lists the content text of each MultiLevelEntity, one row each in the item_select_type layout,
 * and reports the tapped row's adapter position to an optional listener. The adapter holds no
 * selection state; the listener decides what a tap means by indexing its own option list.
 */
package com.galteno.forum.activity.Forum.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galteno.forum.R;
import com.galteno.forum.entity.forum.MultiLevelEntity;

import java.util.List;

/**
 * 单选字段的选项列表
 */
public class SingleSelectAdapter extends RecyclerView.Adapter<SingleSelectAdapter.OptionViewHolder> {

    private Context context;
    /**
     * Must not be null, because getItemCount calls size on it directly.
     */
    private List<MultiLevelEntity> options;
    /**
     * Optional; taps are ignored while it is null.
     */
    private OnItemClickListener listener;

    public SingleSelectAdapter(Context context, List<MultiLevelEntity> options) {
        this.context = context;
        this.options = options;
    }

    @Override
    public OptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OptionViewHolder(LayoutInflater.from(context).inflate(R.layout.item_select_type, parent, false));
    }

    @Override
    public void onBindViewHolder(final OptionViewHolder holder, int position) {
        holder.contentView.setText(options.get(position).getContent());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time rather than captured at bind time; NO_POSITION during a pending
                // removal is ignored.
                int clicked = holder.getAdapterPosition();
                if (listener != null && clicked != RecyclerView.NO_POSITION) {
                    listener.onItemClick(v, clicked);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    static class OptionViewHolder extends RecyclerView.ViewHolder {
        TextView contentView;

        OptionViewHolder(View itemView) {
            super(itemView);
            // Cached once per holder so binding does not repeat the lookup.
            contentView = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }
}
