/*
 * Renders the master entity through InfoFlowTopicRecommendAdapter with the caller's recycled view
 * pool, differing from it only by reporting view type 211.
 */
package com.galteno.forum.activity.delegate;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import com.galteno.forum.entity.infoflowmodule.InfoFlowMasterEntity;

/**
 * 达人推荐模块（211）：标题栏与横向滑动的用户
 */
public class MasterDelegate extends InfoFlowTopicRecommendAdapter {

    public MasterDelegate(Context context, InfoFlowMasterEntity entity, RecyclerView.RecycledViewPool recycledPool) {
        super(context, entity, recycledPool);
    }

    @Override
    public int getItemViewType(int position) {
        return 211;
    }
}
