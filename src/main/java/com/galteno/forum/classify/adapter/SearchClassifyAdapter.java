package com.galteno.forum.classify.adapter;

import com.galteno.forum.R;
import com.galteno.forum.base.adapter.BaseRecyclerAdapter;
import com.galteno.forum.base.adapter.BaseViewHolder;
import com.galteno.forum.classify.entity.SearchCategoriesEntity;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 搜索结果的子分类列表：分类名与命中条数
 */
public class SearchClassifyAdapter extends BaseRecyclerAdapter<SearchCategoriesEntity> {

    private final DecimalFormat numberFormat = new DecimalFormat("###,###");

    public SearchClassifyAdapter(int layoutId, List<SearchCategoriesEntity> data) {
        super(layoutId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, SearchCategoriesEntity item) {
        holder.setText(R.id.tv_content, item.getName());
        holder.setText(R.id.tv_total, context.getResources().getString(R.string.classify_num, numberFormat.format(item.getTotal())));
    }
}
