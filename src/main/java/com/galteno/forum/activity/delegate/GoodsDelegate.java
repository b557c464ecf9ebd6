/*
 * Displays the goods entity with InfoFlowTopicRecommendAdapter's rendering, forwarding the
 * caller's recycled view pool, and reports view type 215 so its rows are recycled apart from other
 * modules.
 */
package com.galteno.forum.activity.delegate;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import com.galteno.forum.entity.infoflowmodule.InfoFlowGoodsEntity;

/**
 * 商品模块（215）：标题栏与横向滑动的商品
 */
public class GoodsDelegate extends InfoFlowTopicRecommendAdapter {

    public GoodsDelegate(Context context, InfoFlowGoodsEntity entity, RecyclerView.RecycledViewPool recycledPool) {
        super(context, entity, recycledPool);
    }

    @Override
    public int getItemViewType(int position) {
        return 215;
    }
}
