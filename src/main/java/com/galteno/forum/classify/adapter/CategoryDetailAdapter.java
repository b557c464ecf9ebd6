/*
 * Binds each CategoryDetailEntity into the item layout given to the constructor. convert fills one
 * row from one entity: the name goes to tv_name and the logo URL is loaded into sdv_image.
 */
package com.galteno.forum.classify.adapter;

import com.galteno.forum.R;
import com.galteno.forum.base.adapter.BaseRecyclerAdapter;
import com.galteno.forum.base.adapter.BaseViewHolder;
import com.galteno.forum.classify.entity.CategoryDetailEntity;

import java.util.List;

public class CategoryDetailAdapter extends BaseRecyclerAdapter<CategoryDetailEntity> {
    public CategoryDetailAdapter(int layoutResId, List<CategoryDetailEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, CategoryDetailEntity item) {
        holder.setText(R.id.tv_name, item.getName());
        holder.setImageUrl(R.id.sdv_image, item.getLogo());
    }
}
