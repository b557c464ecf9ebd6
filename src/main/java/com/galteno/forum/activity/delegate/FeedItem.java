package com.galteno.forum.activity.delegate;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.galteno.forum.R;
import com.galteno.forum.activity.delegate.viewholder.ThreeImageViewHolder;
import com.galteno.forum.base.delegate.BaseDelegateAdapter;
import com.galteno.forum.entity.infoflowmodule.InfoFlowListEntity;
import com.galteno.forum.util.DensityUtil;

/**
 * 信息流大图帖子（112）：标题、说明与图片，点击按 direct 跳转
 */
public class FeedItem extends BaseDelegateAdapter {

    private Context context;
    private InfoFlowListEntity entity;
    private boolean clicked = false;

    public FeedItem(Context context, InfoFlowListEntity entity) {
        this.context = context;
        this.entity = entity;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ThreeImageViewHolder(LayoutInflater.from(context).inflate(R.layout.item_info_flow_three_image, parent, false));
    }

    @Override
    public void onBindViewHolderWithOffset(RecyclerView.ViewHolder holder, final int position, int offsetTotal) {
        ((ThreeImageViewHolder) holder).bindData(context, clicked, entity);
        ((ThreeImageViewHolder) holder).contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DensityUtil.openUrl(context, entity.getDirect(), entity.getNeed_login() == 1);
                clicked = true;
                notifyItemChanged(position);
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
        return 112;
    }
}
