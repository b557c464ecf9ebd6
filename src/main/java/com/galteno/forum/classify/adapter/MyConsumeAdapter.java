/*
 * Shows a user's consumption records in a RecyclerView, one row per feed item with title, time and
 * cost, followed by a single footer row at the end. getItemCount adds one slot for the footer and
 * getItemViewType marks that last position as type 1, which onCreateViewHolder inflates as the
 * footer, while every other position becomes a record row. The footer's look is driven by an
 * integer state set through setFooterState, and each bind reads it to decide which footer views to
 * show. Callers replace the list with setFeeds and append more items with addFeeds.
 */
package com.galteno.forum.classify.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galteno.forum.R;
import com.galteno.forum.classify.entity.MyConsumeEntity;
import com.galteno.forum.util.StringUtils;
import com.galteno.forum.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class MyConsumeAdapter extends RecyclerView.Adapter {
    private Context context;
    private LayoutInflater inflater;
    private List<MyConsumeEntity.DataBean.FeedBean> feeds;
    /**
     * Footer states are the codes 1103 to 1109 matched in onBindViewHolder; the starting value
     * 1107 keeps every footer view hidden until a caller sets another state.
     */
    private int footerState = 1107;

    public MyConsumeAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        feeds = new ArrayList<>();
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType returns type 1 only for the last position, so any other type, including
        // 2, gets a record row.
        if (viewType != 1) {
            View view = inflater.inflate(R.layout.item_my_consume, parent, false);
            return new ConsumeViewHolder(view);
        } else {
            View footerView = inflater.inflate(R.layout.item_footer, parent, false);
            return new FooterViewHolder(footerView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            // Each case sets every footer view explicitly, because a recycled holder keeps the
            // visibility from its last bind; an unknown state falls to default and leaves that old
            // visibility untouched.
            switch (getFooterState()) {
                // progress bar shown
                case 1103:
                    footerViewHolder.progressBar.setVisibility(View.VISIBLE);
                    footerViewHolder.againView.setVisibility(View.GONE);
                    footerViewHolder.noMoreView.setVisibility(View.GONE);
                    footerViewHolder.loadMoreView.setVisibility(View.GONE);
                    footerViewHolder.emptyLayout.setVisibility(View.GONE);
                    footerViewHolder.loadAllView.setVisibility(View.GONE);
                    break;
                // "load more" shown
                case 1104:
                    footerViewHolder.progressBar.setVisibility(View.GONE);
                    footerViewHolder.againView.setVisibility(View.GONE);
                    footerViewHolder.noMoreView.setVisibility(View.GONE);
                    footerViewHolder.loadMoreView.setVisibility(View.VISIBLE);
                    footerViewHolder.emptyLayout.setVisibility(View.GONE);
                    footerViewHolder.loadAllView.setVisibility(View.GONE);
                    break;
                // "no more" shown
                case 1105:
                    footerViewHolder.progressBar.setVisibility(View.GONE);
                    footerViewHolder.againView.setVisibility(View.GONE);
                    footerViewHolder.noMoreView.setVisibility(View.VISIBLE);
                    footerViewHolder.loadMoreView.setVisibility(View.GONE);
                    footerViewHolder.emptyLayout.setVisibility(View.GONE);
                    footerViewHolder.loadAllView.setVisibility(View.GONE);
                    break;
                // "try again" shown
                case 1106:
                    footerViewHolder.progressBar.setVisibility(View.GONE);
                    footerViewHolder.againView.setVisibility(View.VISIBLE);
                    footerViewHolder.noMoreView.setVisibility(View.GONE);
                    footerViewHolder.loadMoreView.setVisibility(View.GONE);
                    footerViewHolder.emptyLayout.setVisibility(View.GONE);
                    footerViewHolder.loadAllView.setVisibility(View.GONE);
                    break;
                // everything hidden
                case 1107:
                    footerViewHolder.progressBar.setVisibility(View.GONE);
                    footerViewHolder.againView.setVisibility(View.GONE);
                    footerViewHolder.noMoreView.setVisibility(View.GONE);
                    footerViewHolder.loadMoreView.setVisibility(View.GONE);
                    footerViewHolder.loadAllView.setVisibility(View.GONE);
                    footerViewHolder.emptyLayout.setVisibility(View.GONE);
                    break;
                // 刷新完成无数据
                case 1108:
                    footerViewHolder.emptyLayout.setVisibility(View.VISIBLE);
                    footerViewHolder.progressBar.setVisibility(View.GONE);
                    footerViewHolder.againView.setVisibility(View.GONE);
                    footerViewHolder.noMoreView.setVisibility(View.GONE);
                    footerViewHolder.loadMoreView.setVisibility(View.GONE);
                    footerViewHolder.loadAllView.setVisibility(View.GONE);
                    break;
                // "load all" shown
                case 1109:
                    footerViewHolder.loadAllView.setVisibility(View.VISIBLE);
                    footerViewHolder.emptyLayout.setVisibility(View.GONE);
                    footerViewHolder.progressBar.setVisibility(View.GONE);
                    footerViewHolder.againView.setVisibility(View.GONE);
                    footerViewHolder.noMoreView.setVisibility(View.GONE);
                    footerViewHolder.loadMoreView.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        } else if (holder instanceof ConsumeViewHolder) {
            ConsumeViewHolder viewHolder = (ConsumeViewHolder) holder;
            // position is always below feeds.size() here because the footer takes the last index;
            // with three feeds, positions 0 to 2 read feeds and position 3 is the footer.
            final MyConsumeEntity.DataBean.FeedBean feed = feeds.get(position);
            viewHolder.titleView.setText(feed.getTitle());
            viewHolder.timeView.setText(feed.getTime());
            viewHolder.costView.setText(feed.getCost());
            // A new listener is set on each bind so a recycled row opens the link of the item it
            // now shows, not the one it showed before.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rows whose direct link is empty do nothing when clicked.
                    if (!StringUtils.isEmpty(feed.getDirect())) {
                        DensityUtil.openUrl(context, feed.getDirect(), false);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The extra slot is the footer, so an empty list still gives a count of 1 and the footer
        // can show its empty state.
        return feeds.size() + 1;
    }

    /**
     * Replaces the whole list for a refresh. A null or empty list returns early without clearing,
     * so the previous rows stay on screen and no change is notified.
     */
    public void setFeeds(List<MyConsumeEntity.DataBean.FeedBean> feedList) {
        if (feedList != null && feedList.size() > 0) {
            feeds.clear();
            feeds.addAll(feedList);
            notifyDataSetChanged();
        }
    }

    /**
     * Appends more items after the current ones; feedList must not be null, since ArrayList.addAll
     * throws NullPointerException on null. notifyDataSetChanged rebinds every row, including the
     * footer.
     */
    public void addFeeds(List<MyConsumeEntity.DataBean.FeedBean> feedList) {
        feeds.addAll(feedList);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Comparing against getItemCount keeps the footer right after the last feed; with 5 feeds
        // the count is 6 and position 5 gets type 1.
        if (position == getItemCount() - 1) {
            return 1;
        } else {
            return 2;
        }
    }

    public int getFooterState() {
        return footerState;
    }

    public boolean isLoadAll() {
        return (footerState == 1104);
    }

    /**
     * notifyDataSetChanged rebinds every row, which is what redraws the footer with the views for
     * the new state.
     */
    public void setFooterState(int footerState){
        this.footerState = footerState;
        notifyDataSetChanged();
    }

    /**
     * Looks up the footer's views once from the inflated item_footer layout, so each bind only
     * toggles their visibility.
     */
    static class FooterViewHolder extends RecyclerView.ViewHolder {
        TextView noMoreView;
        TextView againView;
        TextView loadMoreView;
        TextView loadAllView;
        ProgressBar progressBar;
        LinearLayout footerLayout;
        RelativeLayout emptyLayout;

        public FooterViewHolder(View itemView) {
            super(itemView);
            noMoreView = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            againView = (TextView) itemView.findViewById(R.id.tv_footer_again);
            loadMoreView = (TextView) itemView.findViewById(R.id.tv_footer_loadmore);
            loadAllView = (TextView) itemView.findViewById(R.id.tv_footer_load_all);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            footerLayout = (LinearLayout) itemView.findViewById(R.id.ll_footer);
            emptyLayout = (RelativeLayout) itemView.findViewById(R.id.rl_pai_reply_empty);
        }
    }

    /**
     * Caches the three text views of item_my_consume; the cost goes into the view with id
     * tv_right.
     */
    static class ConsumeViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView timeView;
        private TextView costView;

        public ConsumeViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_name);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            costView = (TextView) itemView.findViewById(R.id.tv_right);
        }
    }
}
