/*
 * Binds each attachment by loading its url into the sdv_image view of the row layout passed to the
 * constructor, using the base recycler adapter's holder helpers.
 */
package com.galteno.forum.activity.My.adapter;

import com.galteno.forum.R;
import com.galteno.forum.base.adapter.BaseRecyclerAdapter;
import com.galteno.forum.base.adapter.BaseViewHolder;
import com.galteno.forum.entity.common.CommonAttachEntity;

import java.util.List;

/**
 * 主页头部的横向相册
 */
public class AlbumAdapter2 extends BaseRecyclerAdapter<CommonAttachEntity> {

    public AlbumAdapter2(int layoutId, List<CommonAttachEntity> data) {
        super(layoutId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, CommonAttachEntity item) {
        holder.setImageUrl(R.id.sdv_image, item.getUrl());
    }
}
