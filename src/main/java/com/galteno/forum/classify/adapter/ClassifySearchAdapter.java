/*
 * Shows the search bar row at the top of the classify home list as a single-item delegate adapter.
 * Tapping the bar starts ClassifySearchActivity with a search_from extra of 0. On each bind it
 * compares the three theme gradient colors to choose the vertical margins of the inner search
 * layout. Every position reports the fixed view type 1024.
 */
package com.galteno.forum.classify.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.galteno.forum.R;
import com.galteno.forum.classify.activity.ClassifySearchActivity;
import com.galteno.forum.util.DensityUtil;

public class ClassifySearchAdapter extends DelegateAdapter.Adapter {
    private Context context;
    public ClassifySearchAdapter(Context context){
        this.context=context;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.item_classify_home_search,parent,false);
        SearchViewHolder viewHolder=new SearchViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof SearchViewHolder){
            SearchViewHolder viewHolder = (SearchViewHolder) holder;
            // The listener is set again on every bind, replacing the previous one.
            viewHolder.searchFrame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(context,ClassifySearchActivity.class);
                    intent.putExtra("search_from",0);
                    context.startActivity(intent);
                }
            });
            // getColor resolves each resource to an ARGB int, so the colors can be compared with
            // ==.
            int white=context.getResources().getColor(R.color.white);
            int startColor = context.getResources().getColor(R.color.main_five_tab_startColor);
            int centerColor = context.getResources().getColor(R.color.main_five_tab_centerColor);
            int endColor = context.getResources().getColor(R.color.main_five_tab_endColor);
            // The cast assumes ll_search sits in a FrameLayout; the params object is changed in
            // place.
            FrameLayout.LayoutParams param=(FrameLayout.LayoutParams) viewHolder.searchLayout.getLayoutParams();
            // 标题栏为纯白色时缩小顶部间距
            if(startColor==centerColor && centerColor==endColor){
                if(startColor == white){
                    param.bottomMargin = DensityUtil.dp2px(context,7.0f);
                    param.topMargin = DensityUtil.dp2px(context,1.0f);
                }else{
                    param.topMargin = DensityUtil.dp2px(context,7.0f);
                    param.bottomMargin = DensityUtil.dp2px(context,7.0f);
                }
            }else{
                param.topMargin = DensityUtil.dp2px(context,7.0f);
                param.bottomMargin = DensityUtil.dp2px(context,7.0f);
            }
        }
    }

    @Override
    public int getItemCount() {
        // One search bar row, always.
        return 1;
    }
    static class SearchViewHolder extends RecyclerView.ViewHolder{
        FrameLayout searchFrame;LinearLayout searchLayout;
        public SearchViewHolder(View itemView) {
            super(itemView);
            searchFrame=(FrameLayout)itemView.findViewById(R.id.fl_search);
            searchLayout=(LinearLayout) itemView.findViewById(R.id.ll_search);
        }
    }
    @Override
    public int getItemViewType(int position) {
        // All positions return the same type, so every holder from this adapter shares view type
        // 1024.
        return 1024;
    }
}
