/*
 * Shows a topic recommendation module as one row: an optional header, then a horizontally
 * scrolling list of pictures. Each holder builds its own PictureSlipAdapter on a horizontal
 * LinearLayoutManager, and this list shares the outer RecycledViewPool. bindTopicHolder sets up
 * the header from the entity. It then passes the entity's items and a layer flag to the picture
 * adapter.
 */
package com.galteno.forum.activity.delegate;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.galteno.forum.R;
import com.galteno.forum.base.delegate.BaseDelegateAdapter;
import com.galteno.forum.entity.infoflowmodule.InfoFlowTopicRecommendEntity;
import com.galteno.forum.util.DensityUtil;

public class InfoFlowTopicRecommendAdapter extends BaseDelegateAdapter {

    private Context context;
    private LayoutHelper layoutHelper;
    /**
     * Set to 1 by the constructor, so getItemCount always reports a single row.
     */
    private int count = 0;
    private InfoFlowTopicRecommendEntity entity;

    /**
     * Passed to every holder's horizontal list.
     */
    private RecyclerView.RecycledViewPool recycledPool;
    private LayoutInflater inflater;

    @Override
    public void onBindViewHolderWithOffset(RecyclerView.ViewHolder holder, int position, int offsetTotal) {
        bindTopicHolder((TopicRecommendViewHolder) holder, position, offsetTotal);
    }

    @Override
    public Object getData() {
        return getEntity();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createTopicHolder(viewGroup, viewType);
    }

    public InfoFlowTopicRecommendAdapter(Context context, InfoFlowTopicRecommendEntity entity, RecyclerView.RecycledViewPool recycledPool) {
        this.context = context;
        this.layoutHelper = new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
        count = 1;
        this.entity = entity;
        this.recycledPool = recycledPool;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return this.layoutHelper;
    }

    public TopicRecommendViewHolder createTopicHolder(ViewGroup viewGroup, int viewType) {
        return new TopicRecommendViewHolder(inflater.inflate(R.layout.item_picture_slip, viewGroup, false), context, recycledPool);
    }

    public InfoFlowTopicRecommendEntity getEntity() {
        return entity;
    }

    public void bindTopicHolder(final TopicRecommendViewHolder holder, int position, int offsetTotal) {

        // entity is used here without a null check, so it must be non-null whenever a bind
        // happens.
        if (entity.getShow_title() == 1) {
            holder.topLayout.setVisibility(View.VISIBLE);

            holder.titleView.setText(entity.getTitle());


            if(!TextUtils.isEmpty(entity.getDirect())){
                holder.rightIcon.setVisibility(View.VISIBLE);

                holder.topLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The login flag is fixed to false for this header link, whatever the
                        // entity holds.
                        DensityUtil.openUrl(context,entity.getDirect(),false);
                    }
                });
            }else {
                holder.rightIcon.setVisibility(View.GONE);
            }
        } else {
            holder.topLayout.setVisibility(View.GONE);
        }


        // The picture list is replaced on every bind. The second argument is true only when
        // show_layer is exactly 0.
        holder.pictureAdapter.setPictureItems(entity.getItems(), entity.getShow_layer() == 0);

    }


    @Override
    public int getItemCount() {
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Bind casts to TopicRecommendViewHolder, so view type 212 must map only to that holder.
        return 212;
    }

    static class TopicRecommendViewHolder extends RecyclerView.ViewHolder {

        ConstraintLayout topLayout;
        RecyclerView recyclerView;
        TextView titleView;
        ImageView rightIcon;

        PictureSlipAdapter pictureAdapter;

        public TopicRecommendViewHolder(View itemView, Context context, RecyclerView.RecycledViewPool recycledPool) {
            super(itemView);
            topLayout = itemView.findViewById(R.id.top);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            titleView = itemView.findViewById(R.id.tv_title);
            rightIcon = itemView.findViewById(R.id.iv_right);

            // Each holder owns one picture adapter, which later binds feed through
            // setPictureItems.
            pictureAdapter = new PictureSlipAdapter(context);

            recyclerView.setRecycledViewPool(recycledPool);
            // Horizontal and not reversed, so the pictures scroll left to right.
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            recyclerView.setAdapter(pictureAdapter);
        }

        @Override
        protected void finalize() throws Throwable {
            super.finalize();
        }
    }

}
