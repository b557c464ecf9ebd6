/*
 * Lays out a row of icon entrances as a grid inside one feed row. The outer adapter creates an
 * inner RecyclerView per holder, optionally sharing a caller-supplied pool. On each bind it picks
 * the column count from the item count and installs a new IconAdapter. IconAdapter inflates
 * item_icon_entrance for each entry, fills in its title and icon, and opens the entry's direct
 * target on tap.
 */
package com.galteno.forum.activity.delegate;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galteno.forum.R;
import com.galteno.forum.entity.infoflowmodule.InfoFlowIconEntranceEntity;
import com.galteno.forum.util.DensityUtil;
import com.galteno.forum.util.ImageUtils;
import com.galteno.forum.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 信息流的图标入口：一行最多 5 个图标，点击按 direct 跳转
 */
public class IconEntranceAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private static final int MAX_PER_LINE = 5;
    /** 内层图标项的 viewType，调用方按它设置共享缓存池 */
    private static final int TYPE_ICON = 1000;

    private Context context;
    private InfoFlowIconEntranceEntity entity;
    private RecyclerView.RecycledViewPool recycledViewPool;

    public IconEntranceAdapter(Context context, InfoFlowIconEntranceEntity entity, RecyclerView.RecycledViewPool recycledViewPool) {
        this.context = context;
        this.entity = entity;
        this.recycledViewPool = recycledViewPool;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public int getItemViewType(int position) {
        return 201;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int padding = DensityUtil.dp2px(context, 10);
        recyclerView.setPadding(0, padding, 0, padding);
        // Disabled so the inner grid does not run its own nested scrolling, and the outer feed
        // handles vertical scrolling.
        recyclerView.setNestedScrollingEnabled(false);
        if (recycledViewPool != null) {
            recyclerView.setRecycledViewPool(recycledViewPool);
        }
        return new EntranceViewHolder(recyclerView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        List<InfoFlowIconEntranceEntity.ItemsBean> items = entity.getItems();
        // Missing items are treated as an empty list; normally this row is not shown then, because
        // getItemCount returns 0.
        if (items == null) {
            items = new ArrayList<>();
        }
        EntranceViewHolder entranceHolder = (EntranceViewHolder) holder;
        // Columns equal the item count capped at five and never below one: 3 icons give 3 columns,
        // 7 icons give 5 columns over two rows, and 0 gives 1 because GridLayoutManager rejects a
        // span count under one.
        int spanCount = Math.max(1, Math.min(items.size(), MAX_PER_LINE));
        // The layout manager is replaced on every bind because the column count depends on the
        // bound data.
        entranceHolder.recyclerView.setLayoutManager(new GridLayoutManager(context, spanCount));
        entranceHolder.recyclerView.setAdapter(new IconAdapter(items));
    }

    @Override
    public int getItemCount() {
        return entity != null && entity.getItems() != null && entity.getItems().size() > 0 ? 1 : 0;
    }

    public InfoFlowIconEntranceEntity getEntity() {
        return entity;
    }

    static class EntranceViewHolder extends RecyclerView.ViewHolder {

        RecyclerView recyclerView;

        EntranceViewHolder(RecyclerView itemView) {
            super(itemView);
            recyclerView = itemView;
        }
    }

    class IconAdapter extends RecyclerView.Adapter<IconViewHolder> {

        private List<InfoFlowIconEntranceEntity.ItemsBean> items;

        IconAdapter(List<InfoFlowIconEntranceEntity.ItemsBean> items) {
            this.items = items;
        }

        @Override
        public int getItemViewType(int position) {
            // Every icon reports TYPE_ICON, so holders from a shared pool fit any entrance grid.
            return TYPE_ICON;
        }

        @Override
        public IconViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new IconViewHolder(LayoutInflater.from(context).inflate(R.layout.item_icon_entrance, parent, false));
        }

        @Override
        public void onBindViewHolder(IconViewHolder holder, int position) {
            final InfoFlowIconEntranceEntity.ItemsBean item = items.get(position);
            holder.titleView.setText(item.getTitle());
            // Loading only happens for a non-empty icon address.
            if (!StringUtils.isEmpty(item.getIcon())) {
                ImageUtils.loadImage(holder.iconView, Uri.parse(item.getIcon()));
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps on entries without a direct target do nothing.
                    if (!StringUtils.isEmpty(item.getDirect())) {
                        DensityUtil.openUrl(context, item.getDirect(), false);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    static class IconViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView iconView;
        TextView titleView;

        IconViewHolder(View itemView) {
            super(itemView);
            iconView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_icon);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }
}
