/*
 * Shows the friend recommendation entity through InfoFlowTopicRecommendAdapter, passing no
 * recycled view pool, and reports view type 122 for its row.
 */
package com.galteno.forum.activity.delegate;

import android.content.Context;

import com.galteno.forum.entity.infoflowmodule.InfoFlowFriendRecommendEntity;

/**
 * 交友推荐模块（122）：标题栏与横向滑动的用户
 */
public class FriendRecommendDelegate extends InfoFlowTopicRecommendAdapter {

    public FriendRecommendDelegate(Context context, InfoFlowFriendRecommendEntity entity) {
        super(context, entity, null);
    }

    @Override
    public int getItemViewType(int position) {
        return 122;
    }
}
