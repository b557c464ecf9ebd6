/*
 * Binds search categories into list rows that show each category's name and its total. The total
 * is grouped by thousands and placed into the classify_num string resource.
 */
package com.galteno.forum.classify.adapter;

import com.galteno.forum.R;
import com.galteno.forum.base.adapter.BaseRecyclerAdapter;
import com.galteno.forum.base.adapter.BaseViewHolder;
import com.galteno.forum.classify.entity.SearchCategoriesEntity;

import java.text.DecimalFormat;
import java.util.List;

public class SearchCategoriesAdapter extends BaseRecyclerAdapter<SearchCategoriesEntity> {

    public SearchCategoriesAdapter(int layoutId, List<SearchCategoriesEntity> data) {
        super(layoutId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, SearchCategoriesEntity item) {
        holder.setText(R.id.tv_content, item.getName());
        int total = item.getTotal();
        // The "###,###" pattern inserts grouping separators, so a total of 1234567 is written as
        // 1,234,567 in a locale that uses commas.
        DecimalFormat decimalFormat = new DecimalFormat("###,###");
        holder.setText(R.id.tv_total, context.getResources().getString(R.string.classify_num, decimalFormat.format(total)));
    }
}
