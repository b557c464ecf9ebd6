/*
 * Binds category entries into a list of type labels, swapping the background of each label between
 * its selected and normal drawable and setting the label text to the category name.
 */
package com.galteno.forum.classify.adapter;

import android.widget.TextView;

import com.galteno.forum.R;
import com.galteno.forum.base.adapter.BaseRecyclerAdapter;
import com.galteno.forum.base.adapter.BaseViewHolder;
import com.galteno.forum.classify.entity.CategoryEntity;

import java.util.List;

public class ClassifyTypeAdapter extends BaseRecyclerAdapter<CategoryEntity> {

    public ClassifyTypeAdapter(int layoutResId, List<CategoryEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, CategoryEntity item) {
        TextView typeView=holder.getView(R.id.tv_type);

        // Only a select value of exactly 1 counts as selected; 0 or any other value uses the
        // normal background.
        if(item.getSelect()==1){
            typeView.setBackgroundResource(R.drawable.bg_classify_type_select);
        }else{
            typeView.setBackgroundResource(R.drawable.bg_classify_type_normal);
        }

        holder.setText(R.id.tv_type,(CharSequence) item.getName());

    }
}
