package com.galteno.forum.activity.delegate;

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
import com.facebook.drawee.view.SimpleDraweeView;
import com.galteno.forum.R;
import com.galteno.forum.entity.infoflowmodule.InfoFlowCardEntity;
import com.galteno.forum.util.DensityUtil;
import com.galteno.forum.util.ImageUtils;
import com.galteno.forum.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 信息流的卡片模块：一行横向滑动的卡片（R.layout.item_card_item），点击按 direct 跳转
 */
public class CardItem extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    /** 内层卡片项的 viewType，调用方按它设置共享缓存池 */
    private static final int TYPE_CARD = 1002;

    private Context context;
    private InfoFlowCardEntity entity;
    private RecyclerView.RecycledViewPool recycledViewPool;

    public CardItem(Context context, InfoFlowCardEntity entity, RecyclerView.RecycledViewPool recycledViewPool) {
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
        return 204;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int padding = DensityUtil.dp2px(context, 10);
        recyclerView.setPadding(padding, padding, padding, padding);
        recyclerView.setClipToPadding(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        if (recycledViewPool != null) {
            recyclerView.setRecycledViewPool(recycledViewPool);
        }
        return new CardListViewHolder(recyclerView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        List<InfoFlowCardEntity.ItemsBean> items = entity.getItems();
        ((CardListViewHolder) holder).recyclerView.setAdapter(new CardAdapter(items == null ? new ArrayList<InfoFlowCardEntity.ItemsBean>() : items));
    }

    @Override
    public int getItemCount() {
        return entity != null && entity.getItems() != null && entity.getItems().size() > 0 ? 1 : 0;
    }

    static class CardListViewHolder extends RecyclerView.ViewHolder {

        RecyclerView recyclerView;

        CardListViewHolder(RecyclerView itemView) {
            super(itemView);
            recyclerView = itemView;
        }
    }

    class CardAdapter extends RecyclerView.Adapter<CardViewHolder> {

        private List<InfoFlowCardEntity.ItemsBean> items;

        CardAdapter(List<InfoFlowCardEntity.ItemsBean> items) {
            this.items = items;
        }

        @Override
        public int getItemViewType(int position) {
            return TYPE_CARD;
        }

        @Override
        public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CardViewHolder(LayoutInflater.from(context).inflate(R.layout.item_card_item, parent, false));
        }

        @Override
        public void onBindViewHolder(CardViewHolder holder, int position) {
            final InfoFlowCardEntity.ItemsBean item = items.get(position);
            holder.titleView.setText(item.getTitle());
            holder.descView.setText(item.getDesc());
            if (item.getSubscript() == 1) {
                holder.subscriptView.setVisibility(View.VISIBLE);
                holder.subscriptView.setText("最新");
            } else if (item.getSubscript() == 2) {
                holder.subscriptView.setVisibility(View.VISIBLE);
                holder.subscriptView.setText("最热");
            } else {
                holder.subscriptView.setVisibility(View.GONE);
            }
            ImageUtils.loadImage(context, holder.iconView, item.getIcon());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (DensityUtil.isFastClick() || StringUtils.isEmpty(item.getDirect())) {
                        return;
                    }
                    DensityUtil.openUrl(context, item.getDirect(), item.getNeed_login());
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    static class CardViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView iconView;
        TextView titleView;
        TextView descView;
        TextView subscriptView;

        CardViewHolder(View itemView) {
            super(itemView);
            iconView = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            descView = (TextView) itemView.findViewById(R.id.tv_desc);
            subscriptView = (TextView) itemView.findViewById(R.id.tv_subscript);
        }
    }
}
