/*
 * Reuses InfoFlowTopicRecommendAdapter's layout and binding unchanged, and only overrides the view
 * type, returning 214 for every position.
 */
package com.galteno.forum.activity.delegate;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import com.galteno.forum.entity.infoflowmodule.InfoFlowSectionRecommendEntity;

/**
 * 版块推荐模块（214）：标题栏与横向滑动的版块
 */
public class SectionRecommendDelegate extends InfoFlowTopicRecommendAdapter {

    public SectionRecommendDelegate(Context context, InfoFlowSectionRecommendEntity entity, RecyclerView.RecycledViewPool recycledPool) {
        super(context, entity, recycledPool);
    }

    @Override
    public int getItemViewType(int position) {
        return 214;
    }
}
