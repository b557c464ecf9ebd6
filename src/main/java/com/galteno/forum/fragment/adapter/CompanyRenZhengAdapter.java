/*
 * Adapter block that shows one company item as a single row: the item's name goes in tv_name, and
 * its list goes in a nested vertical RecyclerView driven by a RenZhengAdapter. The outer layout
 * calls onCreateViewHolder and onBindViewHolderWithOffset, which forward to newViewHolder and
 * bindView. getData returns the same item passed to the constructor.
 */
package com.galteno.forum.fragment.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galteno.forum.R;
import com.galteno.forum.base.delegate.BaseDelegateAdapter;
import com.galteno.forum.entity.my.RenZhengItemEntity;

/**
 * Description :公司的 实名认证
 */
public class CompanyRenZhengAdapter extends BaseDelegateAdapter{

    /**
     * The holder's fields are filled by ButterKnife.bind in the constructor, through
     * CompanyRenZhengAdapter$ViewHolder_ViewBinding.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.rv_content)
        RecyclerView rv_content;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


    private Context context;
    private RenZhengItemEntity item;

    public CompanyRenZhengAdapter(Context context, RenZhengItemEntity item) {
        this.context = context;
        this.item = item;
    }


    public RenZhengItemEntity getItem() {
        return item;
    }


    public void bindView(ViewHolder holder, int position, int offsetTotal) {
        // With a null item, bindView returns at once, so the holder's views keep whatever they
        // already showed.
        if (item == null) return;

        holder.tv_name.setText(item.getName());


        // A new adapter and layout manager are made on every bind, so the nested list is rebuilt
        // from item.getList() each time the row is bound.
        RenZhengAdapter adapter = new RenZhengAdapter(context, item.getList());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        holder.rv_content.setLayoutManager(linearLayoutManager);
        holder.rv_content.setAdapter(adapter);
    }


    @Override
    public com.alibaba.android.vlayout.LayoutHelper onCreateLayoutHelper() {
        // LinearLayoutHelper lays this block's single row out in a plain linear run.
        return new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
    }

    public ViewHolder newViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets the RecyclerView add the view itself, while parent
        // still supplies its layout params.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_company_authentication, parent, false));
    }

    @Override
    public int getItemCount() {
        // The block always has exactly one row, whatever the size of the item's list; the list
        // entries appear as rows of rv_content instead.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the same view type for the block's only position.
        return 139;
    }

    @Override
    public Object getData() {
        return getItem();
    }

    @Override
    public void onBindViewHolderWithOffset(RecyclerView.ViewHolder holder, int position, int offsetTotal) {
        // The cast relies on holders of this view type having come from onCreateViewHolder, which
        // only builds this ViewHolder.
        bindView((ViewHolder) holder, position, offsetTotal);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }
}
