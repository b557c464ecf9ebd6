/*
 * Supplies one row to a vlayout delegate list that shows a user's received gifts, either as a
 * horizontal list or as an empty-state text. The empty-state text differs when the profile is the
 * signed-in user's. The constructor stores the entity and a shared view pool. onCreateViewHolder
 * inflates the row, and onBindViewHolderWithOffset passes it to bindHeader, which fills it. The
 * row's list link opens the popularity list screen for a result, so the context passed in must be
 * an Activity.
 */
package com.galteno.forum.activity.My.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.LayoutHelper;
import com.wangjing.dbhelper.session.UserSession;
import com.galteno.forum.R;
import com.galteno.forum.activity.My.PersonHomeActivity;
import com.galteno.forum.activity.My.PopularityListActivity;
import com.galteno.forum.activity.adapter.GiftListAdapter2;
import com.galteno.forum.base.delegate.BaseDelegateAdapter;
import com.galteno.forum.entity.my.CompanyGiftItemEntity;
import com.galteno.forum.entity.my.HeadGiftsItemEntity;

import java.util.List;

public class CompanyGiftModuleAdapter extends BaseDelegateAdapter {
    private Context context;
    private CompanyGiftItemEntity giftItem;
    private Activity activity;
    private RecyclerView.RecycledViewPool recycledViewPool;

    public CompanyGiftModuleAdapter(Context context, CompanyGiftItemEntity giftItem, RecyclerView.RecycledViewPool _recycledViewPool) {
        this.context = context;
        this.giftItem = giftItem;
        this.recycledViewPool = _recycledViewPool;
        // The cast throws ClassCastException at construction if the context is not an Activity,
        // and startActivityForResult later needs this Activity.
        this.activity = (Activity) this.context;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports the same fixed type, because this module only ever creates
        // HeaderViewHolder rows.
        return 0x88;
    }

    @Override
    public int getItemCount() {
        // Always one row, even when giftItem is null.
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createHeaderViewHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolderWithOffset(RecyclerView.ViewHolder viewHolder, int position, int offsetTotal) {
        // The cast holds only because onCreateViewHolder always returns a HeaderViewHolder.
        bindHeader((HeaderViewHolder) viewHolder, position, offsetTotal);
    }

    @Override
    public Object getData() {
        return getGiftItem();
    }

    public HeaderViewHolder createHeaderViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_company_gift, viewGroup, false);
        return new HeaderViewHolder(v);
    }

    public void bindHeader(final HeaderViewHolder holder, int position, int offsetTotal) {
        // With a null entity the inflated row keeps its layout defaults, and no list, text or
        // click handler is set.
        if (giftItem != null) {
            // Each bind builds a fresh layout manager and adapter for the nested list, while the
            // shared pool lets nested gift lists reuse item views instead of inflating new ones.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            GiftListAdapter2 giftListAdapter = new GiftListAdapter2(context);
            holder.rv_gift_list.setRecycledViewPool(recycledViewPool);
            holder.rv_gift_list.setLayoutManager(linearLayoutManager);
            holder.rv_gift_list.setAdapter(giftListAdapter);
            List<HeadGiftsItemEntity> giftsItemEntities = giftItem.getGifts();
            // A null list and an empty list take the same branch: with zero gifts the text is
            // shown and the recycler is hidden.
            if (giftsItemEntities != null && giftsItemEntities.size() > 0) {
                holder.tv_gift_null.setVisibility(View.GONE);
                holder.rv_gift_list.setVisibility(View.VISIBLE);
                giftListAdapter.setData(giftsItemEntities);
            } else {
                holder.tv_gift_null.setVisibility(View.VISIBLE);
                // own profile shows a different empty text than someone else's
                if (giftItem.getUser_id() == UserSession.getInstance().getUid()) {
                    holder.tv_gift_null.setText(context.getResources().getString(R.string.received_gift_no_data));
                } else {
                    holder.tv_gift_null.setText(context.getResources().getString(R.string.person_gift_null));
                }
                holder.rv_gift_list.setVisibility(View.GONE);
            }

            holder.tv_list.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent popularity_list_intent = new Intent(context, PopularityListActivity.class);
                    // The entity's user id is read when the click happens and sent as "uid". The
                    // result returns to the hosting activity under
                    // PersonHomeActivity.REQUEST_CODE_LIST.
                    popularity_list_intent.putExtra("uid", giftItem.getUser_id());
                    activity.startActivityForResult(popularity_list_intent, PersonHomeActivity.REQUEST_CODE_LIST);
                }
            });
        }
    }

    public CompanyGiftItemEntity getGiftItem() {
        return giftItem;
    }

    /**
     * ButterKnife.bind fills these fields from their R.id annotations, so each id must exist in
     * item_company_gift or binding fails when the holder is created.
     */
    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_list)
        TextView tv_list;
        @BindView(R.id.rv_gift_list)
        RecyclerView rv_gift_list;
        @BindView(R.id.tv_gift_null)
        TextView tv_gift_null;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
