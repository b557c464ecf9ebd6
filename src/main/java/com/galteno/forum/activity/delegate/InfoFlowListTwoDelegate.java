/*
 * Reuses InfoFlowListAdapter's rendering for the list entity and changes only the reported view
 * type to 114, which keeps its rows apart when holders are recycled.
 */
package com.galteno.forum.activity.delegate;

import android.content.Context;

import com.galteno.forum.entity.infoflowmodule.InfoFlowListEntity;

/**
 * 信息流帖子（114）：与 113 相同的标题、说明与图片
 */
public class InfoFlowListTwoDelegate extends InfoFlowListAdapter {

    public InfoFlowListTwoDelegate(Context context, InfoFlowListEntity entity) {
        super(context, entity);
    }

    @Override
    public int getItemViewType(int position) {
        return 114;
    }
}
