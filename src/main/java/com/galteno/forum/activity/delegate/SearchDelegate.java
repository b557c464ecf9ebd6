/*
 * Shows a single search-box row whose hint is the entity's title, and opens ForumSearchActivity
 * when tapped. The row is a plain TextView built in code, and the entity passed to the constructor
 * supplies the hint and is what getData hands back.
 */
package com.galteno.forum.activity.delegate;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.galteno.forum.activity.Forum.ForumSearchActivity;
import com.galteno.forum.base.delegate.BaseDelegateAdapter;
import com.galteno.forum.entity.infoflowmodule.InfoFlowSearchEntity;
import com.galteno.forum.util.DensityUtil;

/**
 * 搜索框模块（131）：显示提示文字，点击打开搜索页
 */
public class SearchDelegate extends BaseDelegateAdapter {

    private Context context;
    private InfoFlowSearchEntity entity;

    public SearchDelegate(Context context, InfoFlowSearchEntity entity) {
        this.context = context;
        this.entity = entity;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The box is built in code with 12dp padding on every side, full width and content height.
        TextView searchView = new TextView(context);
        int padding = DensityUtil.dp2px(context, 12);
        searchView.setPadding(padding, padding, padding, padding);
        searchView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(searchView) {
        };
    }

    @Override
    public void onBindViewHolderWithOffset(RecyclerView.ViewHolder holder, int position, int offsetTotal) {
        ((TextView) holder.itemView).setHint(entity.getTitle());
        // A new listener replaces the one from the previous bind of this recycled view, so a tap
        // starts one search screen.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, ForumSearchActivity.class));
            }
        });
    }

    @Override
    public Object getData() {
        return entity;
    }

    @Override
    public int getItemCount() {
        // Always exactly one row, whatever the entity holds.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // View type 131 keeps this row's holders apart from other modules' holders in a shared
        // adapter.
        return 131;
    }
}
