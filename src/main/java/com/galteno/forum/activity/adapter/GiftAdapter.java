/*
 * Shows gifts, each with its count and cover image, from a list that setGifts replaces as a whole.
 * There is no footer, so the item count is exactly the list size.
 */
package com.galteno.forum.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.wangjing.imageloader.ImageLoader;
import com.galteno.forum.R;
import com.galteno.forum.entity.gift.GiftDataEntity;

import java.util.ArrayList;
import java.util.List;

public class GiftAdapter extends RecyclerView.Adapter{

    private List<GiftDataEntity> gifts;
    private Context context;

    public GiftAdapter(Context context) {
        this.context = context;
        gifts=new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View giftView=LayoutInflater.from(context).inflate(R.layout.item_gift, parent, false);
        return new GiftViewHolder(giftView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any exception while binding is caught and printed, so one bad entry does not crash the
        // list. Views set before the failure keep their new values, and the rest keep what they
        // held before.
        try {
            GiftDataEntity giftData=gifts.get(position);
            GiftViewHolder giftViewHolder=(GiftViewHolder)holder;
            giftViewHolder.numText.setText(""+giftData.getNum());
            ImageLoader.load(giftViewHolder.cover,""+giftData.getCover(),100,100);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setGifts(List<GiftDataEntity> gifts) {
        // A null list is ignored and the current gifts stay. Any other list replaces them, and an
        // empty one clears the view.
        if (gifts!=null){
            this.gifts.clear();
            this.gifts.addAll(gifts);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return gifts.size();
    }

    public class GiftViewHolder extends RecyclerView.ViewHolder {

        TextView numText;
        SimpleDraweeView cover;
        public GiftViewHolder(View itemView) {
            super(itemView);
            numText=(TextView)itemView.findViewById(R.id.tv_num);
            cover=(SimpleDraweeView)itemView.findViewById(R.id.sdv_gift);
        }
    }
}
