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
import android.widget.TextView;

import com.galteno.forum.R;
import com.galteno.forum.base.adapter.FooterViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类搜索的联想词列表，关键字高亮；末尾为加载状态的 footer
 */
public class FuzzySearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_ITEM = 1204;
    private static final int TYPE_FOOTER = 1203;

    private LayoutInflater inflater;
    private int highlightColor;
    private List<String> items = new ArrayList<>();
    private String keyword;
    private int footerState = 1107;
    private OnItemClickListener listener;

    public FuzzySearchAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        highlightColor = context.getResources().getColor(R.color.color_main);
    }

    @Override
    public int getItemViewType(int position) {
        return position < items.size() ? TYPE_ITEM : TYPE_FOOTER;
    }

    @Override
    public int getItemCount() {
        return items.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return new FooterViewHolder(inflater.inflate(R.layout.item_footer, parent, false));
        }
        return new ItemViewHolder(inflater.inflate(R.layout.item_classify_search, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            final ItemViewHolder itemHolder = (ItemViewHolder) holder;
            itemHolder.titleView.setText(highlight(items.get(position)));
            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int clicked = itemHolder.getAdapterPosition();
                    if (listener != null && clicked != RecyclerView.NO_POSITION) {
                        listener.onItemClick(clicked);
                    }
                }
            });
        } else {
            bindFooter((FooterViewHolder) holder);
        }
    }

    private CharSequence highlight(String title) {
        if (TextUtils.isEmpty(keyword) || TextUtils.isEmpty(title)) {
            return title;
        }
        SpannableString ss = new SpannableString(title);
        int start = title.indexOf(keyword);
        while (start != -1) {
            ss.setSpan(new ForegroundColorSpan(highlightColor), start, start + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = title.indexOf(keyword, start + keyword.length());
        }
        return ss;
    }

    private void bindFooter(FooterViewHolder holder) {
        holder.show(footerState == 1103, footerState == 1104, footerState == 1105, footerState == 1106);
    }

    /** 1103 加载中，1104 加载更多，1105 没有更多，1106 加载失败，1107 不显示 */
    public void setFooterState(int footerState) {
        this.footerState = footerState;
        notifyItemChanged(getItemCount() - 1);
    }

    public void setData(List<String> list, String keyword) {
        this.keyword = keyword;
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void clearData() {
        items.clear();
        notifyDataSetChanged();
    }

    public List<String> getData() {
        return items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {

        void onItemClick(int position);
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;

        ItemViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }

}
