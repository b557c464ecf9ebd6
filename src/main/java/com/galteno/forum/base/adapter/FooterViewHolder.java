/*
 * Keeps the four parts of the list footer (progress, load more, no more, retry) and switches them
 * with show(). Each flag sets its own view to VISIBLE or GONE.
 */
package com.galteno.forum.base.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galteno.forum.R;

/**
 * 列表尾部（R.layout.item_footer）：加载中、上拉加载更多、没有更多、加载失败，每次只显示一项
 */
public class FooterViewHolder extends RecyclerView.ViewHolder {

    public final ProgressBar progressBar;
    public final TextView loadMoreText;
    public final TextView noMoreText;
    public final TextView againText;

    public FooterViewHolder(View itemView) {
        super(itemView);
        progressBar = (ProgressBar) itemView.findViewById(R.id.pro_footer);
        loadMoreText = (TextView) itemView.findViewById(R.id.tv_footer_loadmore);
        noMoreText = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
        againText = (TextView) itemView.findViewById(R.id.tv_footer_again);
    }

    /**
     * Nothing enforces a single state. The caller passes one true flag to get the one-at-a-time
     * display, for example show(false, false, true, false) shows only the no-more text. All false
     * hides the footer content.
     */
    public void show(boolean loading, boolean loadMore, boolean noMore, boolean failed) {
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        loadMoreText.setVisibility(loadMore ? View.VISIBLE : View.GONE);
        noMoreText.setVisibility(noMore ? View.VISIBLE : View.GONE);
        againText.setVisibility(failed ? View.VISIBLE : View.GONE);
    }
}
