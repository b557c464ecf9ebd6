/*
 * Shows a list of info-flow cards in a RecyclerView, each with an icon, title, description and an
 * optional corner badge. setItems replaces the backing list and refreshes it, and onBindViewHolder
 * fills a CardViewHolder for each row. A row click opens the card's link through DensityUtil, with
 * fast repeat clicks ignored. For a 最新 card, the clicked state is stored by card id, so once
 * opened the badge stays hidden on later binds.
 */
package com.galteno.forum.activity.delegate;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.wangjing.imageloader.ImageLoader;
import com.galteno.forum.R;
import com.galteno.forum.entity.infoflowmodule.InfoFlowCardEntity;
import com.galteno.forum.util.ClickStatistics;
import com.galteno.forum.util.DensityUtil;
import com.galteno.forum.util.StaticUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class InfoFlowCardAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * The adapter owns this list, and setItems copies into it, so later changes to the caller's
     * list do not show here.
     */
    private List<InfoFlowCardEntity.ItemsBean> items;
    private LayoutInflater inflater;
    private Random random;

    public InfoFlowCardAdapter(Context context) {
        this.context = context;
        random = new Random();
        items = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CardViewHolder(inflater.inflate(R.layout.item_card_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        CardViewHolder icvHolder = (CardViewHolder) holder;
        final InfoFlowCardEntity.ItemsBean item = items.get(position);

        // Subscript 1 shows 最新 unless this card id was already recorded as clicked, 2 always shows
        // 最热, and any other value hides the badge. Every branch sets visibility because recycled
        // holders would otherwise keep the previous card's badge.
        if (item.getSubscript() == 1) {
            //最新
            if(DensityUtil.isCardClicked(item.getId())){
                icvHolder.subscriptView.setVisibility(View.GONE);
            }else {
                icvHolder.subscriptView.setVisibility(View.VISIBLE);
                icvHolder.subscriptView.setText("最新");
            }

        } else if (item.getSubscript() == 2) {
            icvHolder.subscriptView.setVisibility(View.VISIBLE);
            icvHolder.subscriptView.setText("最热");
        }else {
            icvHolder.subscriptView.setVisibility(View.GONE);
        }

        icvHolder.titleView.setText(item.getTitle());
        icvHolder.descView.setText(item.getDesc());
        loadIcon(icvHolder.iconView, item.getIcon());

        icvHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (DensityUtil.isFastClick()) {
                    return;
                }
                int direct = DensityUtil.openUrl(context, item.getDirect(), item.getNeed_login());

                // The click is recorded only when openUrl returns 0 for a 最新 card. Clearing the
                // subscript to 0 makes the rebind at this position hide the badge.
                if (direct == 0 && item.getSubscript() == 1) {

                    DensityUtil.saveCardClicked(item.getId());
                    item.setSubscript(0);//设置非最新
                    notifyItemChanged(position);
                }

                // Recorded for every click that passes the fast-click check, whatever openUrl
                // returned.
                ClickStatistics.getInstance().recordClick(item.getId());
            }
        });

    }

    public void setItems(List<InfoFlowCardEntity.ItemsBean> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (items != null)
            return items.size();
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // All rows share one fixed view type and the item_card_item layout.
        return 1002;
    }

    private void loadIcon(SimpleDraweeView view, String url) {
        com.facebook.drawee.generic.GenericDraweeHierarchy hierarchy = view.getHierarchy();
        // nextInt(7) yields an index from 0 to 6, so placeholderDrawables needs at least seven
        // entries. The same drawable also serves as the failure image.
        Drawable placeholder = StaticUtil.placeholderDrawables[random.nextInt(7)];
        hierarchy.setPlaceholderImage(placeholder);
        hierarchy.setFailureImage(placeholder);
        // Concatenating with "" turns a null url into the string "null" instead of passing null
        // on.
        ImageLoader.loadImage(view, "" + url, 400, 400);
    }

    /**
     * Looks up the row's views once per inflated layout, so binding does not search the view tree
     * again.
     */
    class CardViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView iconView;
        TextView titleView, descView;
        TextView subscriptView;// 角标
        View rootView;

        public CardViewHolder(View itemView) {
            super(itemView);
            descView = itemView.findViewById(R.id.tv_desc);
            iconView = itemView.findViewById(R.id.simpleDraweeView);
            titleView = itemView.findViewById(R.id.tv_title);
            subscriptView = itemView.findViewById(R.id.tv_subscript);
            rootView = itemView;
        }
    }
}
