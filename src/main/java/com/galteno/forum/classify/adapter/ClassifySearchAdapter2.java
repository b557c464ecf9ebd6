/*
 * Shows search-result strings with every occurrence of the current keyword colored in the main
 * color, followed by one footer row whose visible children depend on an integer footer state. The
 * count is always one more than the number of strings, so the last position is the footer:
 * getItemViewType marks it 1203 and all other rows 1204, and onCreateViewHolder inflates the
 * footer layout or the result layout accordingly. updateData swaps in new strings and a new
 * keyword, while setFooterState changes the state and rebinds only the last row. A click on a
 * result row passes that row's position to the registered listener.
 */
package com.galteno.forum.classify.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galteno.forum.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：
 * 搜索结果的adapter，关键字高亮显示
 */

public class ClassifySearchAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private LayoutInflater inflater;
    /**
     * Starts at 1103, which bindFooter shows with only the progress bar visible; a value matching
     * none of its cases leaves the footer's views unchanged.
     */
    private int footerState = 1103;
    private List<String> items = new ArrayList<>();
    private int highlightColor;
    private String keyword;
    private OnItemClickListener listener;

    public ClassifySearchAdapter2(Context context) {
        inflater = LayoutInflater.from(context);
        highlightColor = context.getResources().getColor(R.color.color_main);
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 3 strings the count is 4, so positions 0 to 2 get 1204 and position 3 gets
        // 1203; with no strings the footer is the only row.
        return position < getItemCount() - 1 ? 1204 : 1203;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == 1203) {
            viewHolder = new FooterViewHolder(inflater.inflate(R.layout.item_footer, parent, false));
        } else {
            viewHolder = new ItemViewHolder(inflater.inflate(R.layout.item_classify_search, parent, false));
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            // An empty or null keyword shows the plain string with no spans.
            if (TextUtils.isEmpty(keyword)) {
                itemHolder.titleView.setText(items.get(position));
            } else {
                String title = items.get(position);
                SpannableString ss = new SpannableString(title);
                // -1 marks that no search has run yet, so the first pass searches from index 0.
                int start = -1;
                //查找字符串中关键字出现的所有位置
                do {
                    if (start == -1) {
                        start = title.indexOf(keyword, 0);
                    } else {
                        // The next search resumes at the end of the previous match, so matches
                        // never overlap; for example "aa" in "aaaa" is colored at 0 and 2, then
                        // the search from 4 returns -1.
                        start = title.indexOf(keyword, start + keyword.length());
                    }
                    if (start != -1) {//关键字高亮
                        int end = start + keyword.length();
                        ForegroundColorSpan highlightSpan = new ForegroundColorSpan(highlightColor);
                        // Exclusive on both edges means text later inserted next to the match does
                        // not take the color.
                        ss.setSpan(highlightSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                } while (start != -1);
                itemHolder.titleView.setText(ss);
            }
            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is the one captured when the row was bound.
                    listener.onItemClick(position);
                }
            });
        } else if (holder instanceof FooterViewHolder) {
            bindFooter(holder);
        }

    }

    @Override
    public int getItemCount() {
        // The extra slot is the footer row.
        return items.size() + 1;
    }

    /**
     * Sets the keyword, then refills the strings; an empty list switches the footer to 1105, while
     * a null or non-empty list leaves the footer state unchanged.
     */
    public void updateData(List<String> itemList,String keyword) {
        this.keyword = keyword;
        clearItems();
        if (itemList != null) {
            if (itemList.size() == 0) {
                footerState = 1105;
            }
            items.addAll(itemList);
        }
        notifyDataSetChanged();
    }

    /**
     * Notifies on its own, so updateData triggers two full refreshes, one empty and one filled.
     */
    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list rather than a copy, so changes made by the caller show up at
     * the next bind.
     */
    public List<String> getItems(){
        return items;
    }

    private void bindFooter(RecyclerView.ViewHolder viewHolder) {
        FooterViewHolder footerViewHolder = (FooterViewHolder) viewHolder;
        // Each case sets all four children explicitly, so nothing from a previous state stays
        // visible: 1106 shows only the retry view, 1103 only the progress bar, 1104 only the
        // load-more view, 1105 only the no-more view, and 1107 hides all four.
        switch (footerState) {
            case 1106:
                footerViewHolder.progressBar.setVisibility(View.GONE);
                footerViewHolder.loadMoreView.setVisibility(View.GONE);
                footerViewHolder.noMoreView.setVisibility(View.GONE);
                footerViewHolder.retryView.setVisibility(View.VISIBLE);
                footerViewHolder.retryView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                break;
            case 1103:
                footerViewHolder.progressBar.setVisibility(View.VISIBLE);
                footerViewHolder.loadMoreView.setVisibility(View.GONE);
                footerViewHolder.noMoreView.setVisibility(View.GONE);
                footerViewHolder.retryView.setVisibility(View.GONE);
                break;
            case 1104:
                footerViewHolder.progressBar.setVisibility(View.GONE);
                footerViewHolder.loadMoreView.setVisibility(View.VISIBLE);
                footerViewHolder.noMoreView.setVisibility(View.GONE);
                footerViewHolder.retryView.setVisibility(View.GONE);
                break;
            case 1105:
                footerViewHolder.loadMoreView.setVisibility(View.GONE);
                footerViewHolder.progressBar.setVisibility(View.GONE);
                footerViewHolder.noMoreView.setVisibility(View.VISIBLE);
                footerViewHolder.retryView.setVisibility(View.GONE);
                break;
            case 1107:
                footerViewHolder.progressBar.setVisibility(View.GONE);
                footerViewHolder.loadMoreView.setVisibility(View.GONE);
                footerViewHolder.noMoreView.setVisibility(View.GONE);
                footerViewHolder.retryView.setVisibility(View.GONE);
                break;
        }
    }

    public void setFooterState(int footerState) {
        this.footerState = footerState;
        // getItemCount() - 1 is always the footer's position, so only the footer is rebound.
        notifyItemChanged(getItemCount() - 1);
    }

    public interface OnItemClickListener {
        public void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {

        ProgressBar progressBar;
        TextView noMoreView;
        TextView loadMoreView;
        TextView retryView;
        LinearLayout footerLayout;

        public FooterViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            noMoreView = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            retryView = (TextView) itemView.findViewById(R.id.tv_footer_again);
            loadMoreView = (TextView) itemView.findViewById(R.id.tv_footer_loadmore);
            footerLayout = (LinearLayout) itemView.findViewById(R.id.ll_footer);
        }
    }

}
