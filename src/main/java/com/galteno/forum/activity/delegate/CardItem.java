/*
 * Renders a feed card module as one row holding a horizontally scrolling inner RecyclerView of
 * cards. The outer adapter builds the inner list once per holder and can attach a caller-supplied
 * RecycledViewPool so card views can be reused between rows. Each bind then installs a new
 * InfoFlowCardAdapter filled with the entity's items.
 */
package com.galteno.forum.activity.delegate;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.galteno.forum.entity.infoflowmodule.InfoFlowCardEntity;
import com.galteno.forum.util.DensityUtil;

/**
 * 信息流的卡片模块：一行横向滑动的卡片（InfoFlowCardAdapter，内层 viewType 1002 共用缓存池）
 */
public class CardItem extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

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
        // Turning off clipping lets cards scroll through the 10 dp padding instead of being cut at
        // its edge, while the first and last cards still rest inset by it.
        recyclerView.setClipToPadding(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // With a null pool the inner list keeps its own private pool.
        if (recycledViewPool != null) {
            recyclerView.setRecycledViewPool(recycledViewPool);
        }
        return new CardListViewHolder(recyclerView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A fresh adapter per bind replaces whatever cards a recycled holder showed before.
        InfoFlowCardAdapter cardAdapter = new InfoFlowCardAdapter(context);
        cardAdapter.setItems(entity.getItems());
        ((CardListViewHolder) holder).recyclerView.setAdapter(cardAdapter);
    }

    @Override
    public int getItemCount() {
        // One row when the entity has items; otherwise the module adds nothing to the feed.
        return entity != null && entity.getItems() != null && entity.getItems().size() > 0 ? 1 : 0;
    }

    static class CardListViewHolder extends RecyclerView.ViewHolder {

        RecyclerView recyclerView;

        CardListViewHolder(RecyclerView itemView) {
            super(itemView);
            recyclerView = itemView;
        }
    }
}
