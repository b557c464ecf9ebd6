/*
 * Shows one inflated row layout per data item, with any number of fixed header views above and
 * footer views below. Positions run headers, then data, then footers. getItemViewType turns a
 * position into a type that encodes which header or footer it is. onCreateViewHolder uses that
 * type to find the view. Bind and click both subtract the header count, so convert and listeners
 * only ever see data indexes.
 */
package com.galteno.forum.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 单一条目布局的列表适配器，支持头部和尾部 view。
 * 子类只需实现 convert() 绑定数据；点击回调里的 position 是数据的下标（不含头部）。
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * Each header or footer gets its own view type, equal to its base plus its index. This keeps
     * them apart from TYPE_ITEM and lets onCreateViewHolder look the view up. It holds only while
     * there are fewer than 100000 headers.
     */
    private static final int TYPE_HEADER_BASE = 100000;
    private static final int TYPE_FOOTER_BASE = 200000;
    private static final int TYPE_ITEM = 0;

    protected Context context;
    private final int layoutResId;
    private final List<T> data;
    private final List<View> headerViews = new ArrayList<>();
    private final List<View> footerViews = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public BaseRecyclerAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        // A null list becomes a new empty list. Otherwise the caller's own list object is used, so
        // later edits to it show after a notify.
        this.data = data == null ? new ArrayList<T>() : data;
    }

    /** 绑定一条数据 */
    protected abstract void convert(BaseViewHolder holder, T item);

    public List<T> getData() {
        return data;
    }

    public void addHeaderView(View header) {
        headerViews.add(header);
        // Adding a header shifts every later position, so the whole list is refreshed.
        notifyDataSetChanged();
    }

    public void addFooterView(View footer) {
        footerViews.add(footer);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return headerViews.size() + data.size() + footerViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerViews.size()) {
            // Example with 2 headers, 3 items and 1 footer: positions 0 and 1 give 100000 and
            // 100001. Positions 2–4 give TYPE_ITEM. Position 5 has dataPosition 3 and gives 200000
            // + 3 - 3 = 200000.
            return TYPE_HEADER_BASE + position;
        }
        int dataPosition = position - headerViews.size();
        if (dataPosition < data.size()) {
            return TYPE_ITEM;
        }
        return TYPE_FOOTER_BASE + dataPosition - data.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Taken from the first parent seen, then reused for inflation.
        if (context == null) {
            context = parent.getContext();
        }
        // Footer types are tested first because they are also ≥ TYPE_HEADER_BASE.
        if (viewType >= TYPE_FOOTER_BASE) {
            // The same header or footer View object is reused for every holder created for its
            // type. It must be taken out of any previous parent before it can be attached again.
            return new BaseViewHolder(detach(footerViews.get(viewType - TYPE_FOOTER_BASE)));
        }
        if (viewType >= TYPE_HEADER_BASE) {
            return new BaseViewHolder(detach(headerViews.get(viewType - TYPE_HEADER_BASE)));
        }
        View itemView = LayoutInflater.from(context).inflate(layoutResId, parent, false);
        final BaseViewHolder holder = new BaseViewHolder(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Worked out at click time, so header changes and moves are reflected.
                // getAdapterPosition can return -1 while the layout is changing, which gives a
                // negative value that the bounds check rejects.
                int dataPosition = holder.getAdapterPosition() - headerViews.size();
                if (onItemClickListener != null && dataPosition >= 0 && dataPosition < data.size()) {
                    onItemClickListener.onItemClick(v, dataPosition);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Header and footer holders are not bound; they show whatever their View already contains.
        if (getItemViewType(position) == TYPE_ITEM) {
            convert(holder, data.get(position - headerViews.size()));
        }
    }

    private static View detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }
}
