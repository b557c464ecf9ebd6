/*
 * Reuses InfoFlowTxtEntranceAdapter's rendering for the roll notice entity and only reports view
 * type 206 for its row.
 */
package com.galteno.forum.activity.delegate;

import android.content.Context;

import com.galteno.forum.entity.infoflowmodule.InfoFlowRollNoticeEntity;

/**
 * 滚动公告模块（206）：一行公告，点击按 direct 跳转
 */
public class RollNoticeDelegate extends InfoFlowTxtEntranceAdapter {

    public RollNoticeDelegate(Context context, InfoFlowRollNoticeEntity entity) {
        super(context, entity);
    }

    @Override
    public int getItemViewType(int position) {
        return 206;
    }
}
