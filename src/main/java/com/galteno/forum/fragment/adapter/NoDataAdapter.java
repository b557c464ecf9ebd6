/*
 * A one-row section for a vlayout DelegateAdapter that shows the text of a NoDataEntity in place
 * of feed content. The section lays out linearly and always reports exactly one item. It binds the
 * entity's text into a single TextView each time that row is bound. getEntity lets the owner read
 * back which message this section holds.
 */
package com.galteno.forum.fragment.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.galteno.forum.R;
import com.galteno.forum.entity.my.NoDataEntity;

/**
 * 信息流中的空数据提示（如对方设置了隐私、被拉黑）
 */
public class NoDataAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private NoDataEntity entity;

    public NoDataAdapter(Context context, NoDataEntity entity) {
        this.context = context;
        this.entity = entity;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position returns the same constant view type, so the single row is always built by
        // onCreateViewHolder below.
        return 140;
    }

    @Override
    public int getItemCount() {
        // Always exactly one row, whatever the entity holds.
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NoDataViewHolder(LayoutInflater.from(context).inflate(R.layout.item_no_data, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((NoDataViewHolder) holder).textView.setText(entity.getText());
    }

    public NoDataEntity getEntity() {
        return entity;
    }

    /**
     * Keeps the text view found once in the inflated row layout.
     */
    static class NoDataViewHolder extends RecyclerView.ViewHolder {

        TextView textView;

        NoDataViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.tv_text);
        }
    }
}
