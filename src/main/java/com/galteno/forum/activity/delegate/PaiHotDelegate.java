/*
 * Renders the hot entity through InfoFlowTopicRecommendAdapter with the caller's recycled view
 * pool, differing from it only by reporting view type 213.
 */
package com.galteno.forum.activity.delegate;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import com.galteno.forum.entity.infoflowmodule.InfoFlowPaiHotEntity;

/**
 * 本地圈热门模块（213）：标题栏与横向滑动的动态
 */
public class PaiHotDelegate extends InfoFlowTopicRecommendAdapter {

    public PaiHotDelegate(Context context, InfoFlowPaiHotEntity entity, RecyclerView.RecycledViewPool recycledPool) {
        super(context, entity, recycledPool);
    }

    @Override
    public int getItemViewType(int position) {
        return 213;
    }
}
