/*
 * Shows one text-entrance entity as a single row. onCreateViewHolder inflates the entrance layout
 * into a TxtEntranceViewHolder. Each bind hands the context, the entity and this adapter to the
 * holder's bindEntrance, which does all the view filling.
 */
package com.galteno.forum.activity.delegate;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.galteno.forum.R;
import com.galteno.forum.activity.delegate.viewholder.TxtEntranceViewHolder;
import com.galteno.forum.base.delegate.BaseDelegateAdapter;
import com.galteno.forum.entity.infoflowmodule.InfoFlowTxtEntranceEntity;

public class InfoFlowTxtEntranceAdapter extends BaseDelegateAdapter {

    private Context context;
    private InfoFlowTxtEntranceEntity entity;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createEntranceHolder(viewGroup, viewType);
    }

    public InfoFlowTxtEntranceAdapter(Context context, InfoFlowTxtEntranceEntity entity) {
        this.context = context;
        this.entity = entity;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // A new LinearLayoutHelper is built on each call instead of being kept in a field.
        return new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
    }

    public TxtEntranceViewHolder createEntranceHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_info_flow_txt_entrance, viewGroup, false);
        return new TxtEntranceViewHolder(view);
    }

    public InfoFlowTxtEntranceEntity getEntity() {
        return entity;
    }

    @Override
    public Object getData() {
        return getEntity();
    }

    @Override
    public void onBindViewHolderWithOffset(RecyclerView.ViewHolder holder, int position, int offsetTotal) {
        bindEntranceHolder((TxtEntranceViewHolder) holder, position, offsetTotal);
    }

    public void bindEntranceHolder(TxtEntranceViewHolder holder, int position, int offsetTotal) {
        // Unlike the other adapters in this package, this one adds nothing beyond the context, the
        // entity and a reference to itself. How the row reacts to a null entity depends on
        // bindEntrance.
        holder.bindEntrance(context, entity, InfoFlowTxtEntranceAdapter.this);
    }

    @Override
    public int getItemCount() {
        // A single row, so position is always 0 when a bind happens.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Bind casts to TxtEntranceViewHolder, so view type 205 must map only to that holder.
        return 205;
    }
}
