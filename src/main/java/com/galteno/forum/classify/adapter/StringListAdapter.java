/*
 * Shows a plain list of strings, putting each item's text into the tv_content view of the layout
 * the caller passes in.
 */
package com.galteno.forum.classify.adapter;

import com.galteno.forum.R;
import com.galteno.forum.base.adapter.BaseRecyclerAdapter;
import com.galteno.forum.base.adapter.BaseViewHolder;

import java.util.List;

public class StringListAdapter extends BaseRecyclerAdapter<String> {
   public StringListAdapter(int layoutId, List<String> data) {
        super(layoutId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, String item) {
        holder.setText(R.id.tv_content, item);
    }
}
