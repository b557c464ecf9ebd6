/*
 * Reuses InfoFlowListDelegate's display and click handling for the list entity and only reports
 * view type 112 for its row.
 */
package com.galteno.forum.activity.delegate;

import android.content.Context;

import com.galteno.forum.entity.infoflowmodule.InfoFlowListEntity;

/**
 * 信息流大图帖子（112）：与帖子（111）一样显示标题、说明与图片，点击按 direct 跳转
 */
public class FeedItem extends InfoFlowListDelegate {

    public FeedItem(Context context, InfoFlowListEntity entity) {
        super(context, entity);
    }

    @Override
    public int getItemViewType(int position) {
        return 112;
    }
}
