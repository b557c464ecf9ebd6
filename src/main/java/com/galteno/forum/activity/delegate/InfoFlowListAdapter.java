/*
 * Shows one info-flow entity as a single three-image row inside a vlayout delegate list.
 * onCreateViewHolder inflates the row, and onBindViewHolderWithOffset passes it to
 * bindThreeImageHolder, which fills the holder and attaches a click listener. A click opens the
 * entity's link and sets the shared clicked flag. It then rebinds the row so the holder is filled
 * again with that flag, and it reports an ad statistic when the entity carries a non-zero advert
 * id.
 */
package com.galteno.forum.activity.delegate;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.galteno.forum.R;
import com.galteno.forum.activity.Forum.ForumPlateActivity;
import com.galteno.forum.activity.delegate.viewholder.ThreeImageViewHolder;
import com.galteno.forum.base.delegate.BaseDelegateAdapter;
import com.galteno.forum.entity.infoflowmodule.InfoFlowListEntity;
import com.galteno.forum.util.AdStatistics;
import com.galteno.forum.util.DensityUtil;

public class InfoFlowListAdapter extends BaseDelegateAdapter {

    private Context context;
    private InfoFlowListEntity entity;
    /**
     * Shared by every bind of this adapter and passed to the holder each time; after the first
     * click it stays true, because nothing here resets it.
     */
    private boolean clicked = false;

    @Override
    public void onBindViewHolderWithOffset(RecyclerView.ViewHolder holder, int position, int offsetTotal) {
        bindThreeImageHolder((ThreeImageViewHolder) holder, position, offsetTotal);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createThreeImageHolder(viewGroup, viewType);
    }

    public InfoFlowListAdapter(Context context, InfoFlowListEntity entity) {
        this.context = context;
        this.entity = entity;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
    }

    public ThreeImageViewHolder createThreeImageHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_info_flow_three_image, viewGroup, false);
        return new ThreeImageViewHolder(view);
    }

    public void bindThreeImageHolder(ThreeImageViewHolder holder, final int position, int offsetTotal) {
        // With a null entity the inflated row is left unfilled and gets no click listener.
        if (entity != null) {
            holder.bindData(context, clicked, entity);

            holder.contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {



                    // The third argument is true only when need_login equals 1, so any other value
                    // opens the link without that flag.
                    DensityUtil.openUrl(context, entity.getDirect(), entity.getNeed_login() == 1);

                    clicked = true;
                    // Rebinding makes bindData run again with clicked now true; position is always
                    // 0 here, since the adapter has one item.
                    notifyItemChanged(position);

                    if (entity.getAdvert_id() != 0) {
                        // The channel is 4_2 unless the hosting context's simple class name equals
                        // ForumPlateActivity's. The check compares simple names, not class
                        // identity.
                        String channel = "4_2";

                        if (context != null && context.getClass().getSimpleName().equals(ForumPlateActivity.class.getSimpleName())) {
                            channel = "8_2";
                        }
                        // The entity id is sent as a string, together with the fixed 0 argument
                        // and the chosen channel.
                        AdStatistics.report(context, 0, channel, String.valueOf(entity.getId()));
                    }
                }
            });
        }
    }

    public InfoFlowListEntity getEntity() {
        return entity;
    }

    @Override
    public Object getData() {
        return getEntity();
    }

    @Override
    public int getItemCount() {
        // Always exactly one row, whatever the entity holds.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // RecyclerView recycles holders by view type, and the bind above casts to
        // ThreeImageViewHolder, so type 113 must only ever be paired with that holder.
        return 113;
    }
}
