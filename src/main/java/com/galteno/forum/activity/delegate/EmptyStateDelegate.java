/*
 * Supplies a single placeholder row for a tab that has no content yet: centred text that first
 * reads as loading and, after showError, shows the failure status and acts as a retry button.
 * showError only stores the message and listener and calls notifyDataSetChanged; the next bind
 * pushes both onto the row.
 */
package com.galteno.forum.activity.delegate;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.galteno.forum.base.delegate.BaseDelegateAdapter;
import com.galteno.forum.util.DensityUtil;

/**
 * 标签页还没有内容时的占位：加载中，或加载失败（点击重试）
 */
public class EmptyStateDelegate extends BaseDelegateAdapter {

    private Context context;
    /**
     * Initial text, shown until showError replaces it.
     */
    private String message = "加载中…";
    private View.OnClickListener retryListener;

    public EmptyStateDelegate(Context context) {
        this.context = context;
    }

    /**
     * 显示加载失败
     *
     * @param status   失败的状态码
     * @param listener 点击重试
     */
    public void showError(int status, View.OnClickListener listener) {
        // For example, status 404 produces the text 加载失败(404)，点击重试.
        message = "加载失败(" + status + ")，点击重试";
        retryListener = listener;
        notifyDataSetChanged();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        int padding = DensityUtil.dp2px(context, 40);
        textView.setPadding(0, padding, 0, padding);
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(textView) {
        };
    }

    @Override
    public void onBindViewHolderWithOffset(RecyclerView.ViewHolder holder, int position, int offsetTotal) {
        ((TextView) holder.itemView).setText(message);
        // Set on every bind so a listener given by a later showError takes effect; before any
        // error the listener is null, so taps do nothing.
        holder.itemView.setOnClickListener(retryListener);
    }

    @Override
    public Object getData() {
        // This placeholder has no backing data object.
        return null;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 1009;
    }
}
