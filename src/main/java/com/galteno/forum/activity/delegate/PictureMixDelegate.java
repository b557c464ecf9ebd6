/*
 * Renders the picture mix entity with InfoFlowTasksAdapter's layout and changes only the reported
 * view type, to 203, so its rows recycle separately.
 */
package com.galteno.forum.activity.delegate;

import android.content.Context;

import com.galteno.forum.entity.infoflowmodule.InfoFlowPictureMixEntity;

/**
 * 图片混排模块（203）：标题栏与三张图片
 */
public class PictureMixDelegate extends InfoFlowTasksAdapter {

    public PictureMixDelegate(Context context, InfoFlowPictureMixEntity entity) {
        super(context, entity);
    }

    @Override
    public int getItemViewType(int position) {
        return 203;
    }
}
