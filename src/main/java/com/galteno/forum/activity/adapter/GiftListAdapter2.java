/*
 * Shows received gifts in a RecyclerView, each row inflated from item_gift with the gift's cover
 * image and its count. setData swaps the whole list and redraws, and binding reads rows from that
 * list by position.
 */
package com.galteno.forum.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galteno.forum.R;
import com.galteno.forum.entity.my.HeadGiftsItemEntity;
import com.galteno.forum.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页“收到的礼物”横向列表：礼物图与数量
 */
public class GiftListAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<HeadGiftsItemEntity> gifts = new ArrayList<>();

    public GiftListAdapter2(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent without attaching gives the row the list's layout params.
        return new GiftViewHolder(LayoutInflater.from(context).inflate(R.layout.item_gift, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates a GiftViewHolder.
        GiftViewHolder giftHolder = (GiftViewHolder) holder;
        HeadGiftsItemEntity gift = gifts.get(position);
        // A count of 3 shows as "x3".
        giftHolder.numView.setText("x" + gift.getNum());
        ImageUtils.loadImage(context, giftHolder.coverView, gift.getCover());
    }

    @Override
    public int getItemCount() {
        return gifts.size();
    }

    public void setData(List<HeadGiftsItemEntity> list) {
        // A null list leaves the adapter empty instead of failing.
        gifts.clear();
        if (list != null) {
            gifts.addAll(list);
        }
        notifyDataSetChanged();
    }

    static class GiftViewHolder extends RecyclerView.ViewHolder {

        TextView numView;
        SimpleDraweeView coverView;

        GiftViewHolder(View itemView) {
            super(itemView);
            numView = (TextView) itemView.findViewById(R.id.tv_num);
            coverView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_gift);
        }
    }
}
