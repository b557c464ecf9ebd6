/*
 * Shows ranking rows in a RecyclerView followed by one footer row at position ranks.size().
 * setData replaces the rows and addData appends them, and both redraw the whole list, while
 * setFooterState rebinds only the footer. Each rank row shows the rank, name, hot value and an
 * avatar loaded through ImageLoader.
 */
package com.galteno.forum.fragment.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galteno.forum.R;
import com.galteno.forum.base.adapter.FooterViewHolder;
import com.galteno.forum.entity.gift.GiftHotListEntity;
import com.wangjing.imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 送礼排行：名次、头像、昵称、热度，最后是加载状态的尾部（2 没有更多，4 上拉加载更多）
 */
public class GiftListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    private Context context;
    private List<GiftHotListEntity> ranks = new ArrayList<>();
    /**
     * Starts as 2, so the footer begins in the no-more look.
     */
    private int footerState = 2;

    public GiftListAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<GiftHotListEntity> list) {
        ranks.clear();
        addData(list);
    }

    public void addData(List<GiftHotListEntity> list) {
        if (list != null) {
            ranks.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setFooterState(int state) {
        footerState = state;
        // The footer is always the last row, so only that row is rebound.
        notifyItemChanged(getItemCount() - 1);
    }

    @Override
    public int getItemViewType(int position) {
        // With an empty list the only position, 0, is the footer.
        return position == ranks.size() ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_FOOTER) {
            return new FooterViewHolder(inflater.inflate(R.layout.item_footer, parent, false));
        }
        return new RankViewHolder(inflater.inflate(R.layout.item_gift_rank, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterViewHolder) {
            ((FooterViewHolder) holder).show(false, footerState == 4, footerState == 2, false);
            return;
        }
        RankViewHolder rankHolder = (RankViewHolder) holder;
        GiftHotListEntity rank = ranks.get(position);
        rankHolder.rankView.setText(rank.getRank());
        rankHolder.nameView.setText(rank.getUsername());
        rankHolder.hotView.setText(rank.getHot());
        // Concatenating with "" always passes a String, turning a null avatar into "null"; the
        // image is requested resized to 100 by 100.
        ImageLoader.loadResize(rankHolder.avatarView, "" + rank.getAvatar(), 100, 100);
    }

    @Override
    public int getItemCount() {
        // One extra row for the footer.
        return ranks.size() + 1;
    }

    static class RankViewHolder extends RecyclerView.ViewHolder {
        TextView rankView;
        SimpleDraweeView avatarView;
        TextView nameView;
        TextView hotView;

        RankViewHolder(View itemView) {
            super(itemView);
            rankView = (TextView) itemView.findViewById(R.id.tv_rank);
            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_avatar);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            hotView = (TextView) itemView.findViewById(R.id.tv_hot);
        }
    }
}
