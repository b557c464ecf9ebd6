/*
 * Shows the picture slip entity through InfoFlowTopicRecommendAdapter, forwarding the caller's
 * recycled view pool, and reports view type 202 so its rows recycle apart from other modules.
 */
package com.galteno.forum.activity.delegate;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import com.galteno.forum.entity.infoflowmodule.InfoFlowPictureSlipEntity;

/**
 * 图片横滑模块（202）：标题栏与横向滑动的图片
 */
public class PictureSlipDelegate extends InfoFlowTopicRecommendAdapter {

    public PictureSlipDelegate(Context context, InfoFlowPictureSlipEntity entity, RecyclerView.RecycledViewPool recycledPool) {
        super(context, entity, recycledPool);
    }

    @Override
    public int getItemViewType(int position) {
        return 202;
    }
}
