/*
 * Adds a single footer row under a special-topic module: padded text showing the read_more string
 * that opens the entity's direct target when tapped. The entity serves both the click and the
 * delegate's data via getData.
 */
package com.galteno.forum.activity.delegate;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.galteno.forum.R;
import com.galteno.forum.base.delegate.BaseDelegateAdapter;
import com.galteno.forum.entity.infoflowmodule.InfoFlowSpecialEntity;
import com.galteno.forum.util.DensityUtil;

/**
 * 专题模块（115）的尾部：“查看更多”，点击按 direct 打开专题
 */
public class InfoFlowSpecialFooterDelegate extends BaseDelegateAdapter {

    private Context context;
    private InfoFlowSpecialEntity entity;

    public InfoFlowSpecialFooterDelegate(Context context, InfoFlowSpecialEntity entity) {
        this.context = context;
        this.entity = entity;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(context);
        int padding = DensityUtil.dp2px(context, 12);
        textView.setPadding(padding, padding, padding, padding);
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(textView) {
        };
    }

    @Override
    public void onBindViewHolderWithOffset(RecyclerView.ViewHolder holder, int position, int offsetTotal) {
        ((TextView) holder.itemView).setText(context.getString(R.string.read_more));
        // The listener reads entity.getDirect() when tapped, not when bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes false as the third argument, unlike PictureSlipAdapter, which forwards
                // each item's need_login value.
                DensityUtil.openUrl(context, entity.getDirect(), false);
            }
        });
    }

    @Override
    public Object getData() {
        return entity;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // A view type of its own keeps footer holders apart from other rows' holders.
        return 1152;
    }
}
