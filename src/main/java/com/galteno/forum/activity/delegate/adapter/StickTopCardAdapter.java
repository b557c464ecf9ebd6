/*
 * Shows pinned posts as rows through one inner ItemsAdapter, the only sub-adapter given to
 * vlayout. The outer class owns the items list; clearItems and addItems change it and then notify
 * only the inner adapter, whose item count is the list size. Each row shows the bean's desc as its
 * label alongside its title, and a tap opens the bean's direct target.
 */
package com.galteno.forum.activity.delegate.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.galteno.forum.R;
import com.galteno.forum.entity.infoflowmodule.InfoFlowStickTopEntity;
import com.galteno.forum.util.DensityUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 置顶帖模块里的置顶帖列表（R.layout.item_stick_top_item）：标签与标题，点击按 direct 跳转
 */
public class StickTopCardAdapter extends DelegateAdapter {

    private Context context;
    /**
     * Shared by both classes, and ItemsAdapter reads it by position. It should change only through
     * the two methods below, because they notify the inner adapter.
     */
    private List<InfoFlowStickTopEntity.ItemsBean> items = new ArrayList<>();
    private ItemsAdapter itemsAdapter = new ItemsAdapter();

    public StickTopCardAdapter(Context context, RecyclerView.RecycledViewPool recycledViewPool,
                               VirtualLayoutManager layoutManager, boolean hasConsistItemType) {
        super(layoutManager, hasConsistItemType);
        this.context = context;
        // The sub-adapter list is a fixed single-element list set once, so this adapter's
        // structure never changes.
        setAdapters(Collections.<DelegateAdapter.Adapter>singletonList(itemsAdapter));
    }

    public void clearItems() {
        items.clear();
        itemsAdapter.notifyDataSetChanged();
    }

    public void addItems(List<InfoFlowStickTopEntity.ItemsBean> list) {
        // The list must not be null, since addAll throws on null. Items are appended after the
        // existing ones, so callers clear first to replace the list.
        items.addAll(list);
        itemsAdapter.notifyDataSetChanged();
    }

    class ItemsAdapter extends DelegateAdapter.Adapter<StickTopViewHolder> {

        @Override
        public LayoutHelper onCreateLayoutHelper() {
            return new LinearLayoutHelper();
        }

        @Override
        public int getItemViewType(int position) {
            // All rows share view type 1007.
            return 1007;
        }

        @Override
        public StickTopViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new StickTopViewHolder(LayoutInflater.from(context).inflate(R.layout.item_stick_top_item, parent, false));
        }

        @Override
        public void onBindViewHolder(StickTopViewHolder holder, int position) {
            // Captured as final so the click listener opens the item bound now, not whatever sits
            // at this position later.
            final InfoFlowStickTopEntity.ItemsBean item = items.get(position);
            holder.labelView.setText(item.getDesc());
            holder.titleView.setText(item.getTitle());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DensityUtil.openUrl(context, item.getDirect(), item.getNeed_login());
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    static class StickTopViewHolder extends RecyclerView.ViewHolder {

        TextView labelView;
        TextView titleView;

        StickTopViewHolder(View itemView) {
            super(itemView);
            labelView = (TextView) itemView.findViewById(R.id.tv_label);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }
}
