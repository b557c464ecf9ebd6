/*
 * Shows the items of a service-account mixed push after the first one: each row has a title and a
 * small image on the right, and tapping the row opens that item's link. The adapter keeps its own
 * list, which setData replaces. ClassifyItemDecoration adds a thin gap below every row.
 */
package com.galteno.forum.activity.Chat.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galteno.forum.R;
import com.galteno.forum.entity.chat.service.ServicePushMixedEntity;
import com.galteno.forum.util.DensityUtil;
import com.galteno.forum.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务号图文推送里第一条之后的各条：标题、右侧小图，点击打开链接
 */
public class ClassifyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    /**
     * Owned copy of the caller's list, so later changes to the caller's list do not reach the
     * adapter until setData is called again.
     */
    private final List<ServicePushMixedEntity> items = new ArrayList<>();

    public ClassifyAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces all rows and redraws the whole list. data must not be null, because addAll would
     * throw.
     */
    public void setData(List<ServicePushMixedEntity> data) {
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is enough here.
        // Views are looked up by id on each bind rather than cached in the holder.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_service_detail_mixed, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Declared final so that the click listener below captures this row's item.
        final ServicePushMixedEntity item = items.get(position);
        ((TextView) holder.itemView.findViewById(R.id.tv_title)).setText(item.getTitle());
        ImageUtils.loadImage(context, (SimpleDraweeView) holder.itemView.findViewById(R.id.sdv_right), item.getIcon());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DensityUtil.openUrl(context, item.getDirect(), false);
            }
        });
    }

    /**
     * 各条之间 1px 分隔
     */
    public static class ClassifyItemDecoration extends RecyclerView.ItemDecoration {

        private final int space;

        public ClassifyItemDecoration(Context context) {
            // Half a dp converted to pixels, but never less than 1 pixel, so the divider stays
            // visible on screens where the conversion yields 0.
            space = Math.max(1, DensityUtil.dp2px(context, 0.5f));
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Only a bottom offset is added, so the gap appears after every row, including the
            // last one.
            outRect.set(0, 0, 0, space);
        }
    }
}
