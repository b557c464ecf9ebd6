/*
 * Adapter for a horizontal strip of picture items. Each item inflates item_picture_slip_item,
 * loads the item's image, shows its title in an overlay and opens the item's direct target on tap.
 * setPictureItems copies the given list into the adapter's own list, records whether the title
 * overlay is hidden, then refreshes all rows.
 */
package com.galteno.forum.activity.delegate;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galteno.forum.R;
import com.galteno.forum.entity.infoflowmodule.InfoFlowTopicRecommendEntity;
import com.galteno.forum.util.DensityUtil;
import com.galteno.forum.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向滑动的图片项（R.layout.item_picture_slip_item）：图片，图片上的标题层，点击按 direct 跳转
 */
public class PictureSlipAdapter extends RecyclerView.Adapter<PictureSlipAdapter.PictureViewHolder> {

    private Context context;
    /**
     * Never null and owned by the adapter; a null list passed to setPictureItems just leaves it
     * empty.
     */
    private List<InfoFlowTopicRecommendEntity.ItemsBean> items = new ArrayList<>();
    private boolean noLayer;

    public PictureSlipAdapter(Context context) {
        this.context = context;
    }

    /**
     * @param noLayer 不显示图片上的标题层
     */
    public void setPictureItems(List<InfoFlowTopicRecommendEntity.ItemsBean> list, boolean noLayer) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        // The flag applies to every item, which is why a full refresh follows.
        this.noLayer = noLayer;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // One fixed view type for all items, so a shared pool can hand these holders to any strip
        // that uses this adapter.
        return 1001;
    }

    @Override
    public PictureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PictureViewHolder(LayoutInflater.from(context).inflate(R.layout.item_picture_slip_item, parent, false));
    }

    @Override
    public void onBindViewHolder(PictureViewHolder holder, int position) {
        final InfoFlowTopicRecommendEntity.ItemsBean item = items.get(position);
        ImageUtils.loadImage(context, holder.imageView, item.getImage());
        holder.titleView.setText(item.getTitle());
        holder.titleView.setVisibility(noLayer ? View.GONE : View.VISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item's need_login value is forwarded as openUrl's third argument.
                DensityUtil.openUrl(context, item.getDirect(), item.getNeed_login());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class PictureViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView imageView;
        TextView titleView;

        PictureViewHolder(View itemView) {
            super(itemView);
            imageView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_image);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }
}
