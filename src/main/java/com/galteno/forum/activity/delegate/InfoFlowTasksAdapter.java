/*
 * Shows a module of up to three picture tasks as one row. The row has an optional header with a
 * title and arrow, and three fixed tile slots, each holding a title and an image. bindTasksHolder
 * fills the header from the entity's show_title, title and direct fields. It then fills the slots
 * in item order, giving each image a click listener that opens that item's link. loadImage sets
 * the placeholder and failure drawables for a slot before it starts the image load.
 */
package com.galteno.forum.activity.delegate;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.wangjing.imageloader.ImageLoader;
import com.galteno.forum.R;
import com.galteno.forum.base.delegate.BaseDelegateAdapter;
import com.galteno.forum.entity.infoflowmodule.InfoFlowTasksEntity;
import com.galteno.forum.util.DensityUtil;
import com.galteno.forum.util.StaticUtil;

import java.util.List;
import java.util.Random;

public class InfoFlowTasksAdapter extends BaseDelegateAdapter {

    private Context context;
    private LayoutHelper layoutHelper;
    /**
     * Set to 1 by the constructor and returned unchanged by getItemCount, so the module is one
     * row.
     */
    private int count = 0;
    private InfoFlowTasksEntity entity;
    private LayoutInflater inflater;
    private Random random;

    @Override
    public void onBindViewHolderWithOffset(RecyclerView.ViewHolder holder, int position, int offsetTotal) {
        bindTasksHolder((TasksViewHolder) holder, position, offsetTotal);
    }

    @Override
    public Object getData() {
        return getEntity();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createTasksHolder(viewGroup, viewType);
    }

    public InfoFlowTasksAdapter(Context context, InfoFlowTasksEntity entity) {
        this.context = context;
        this.layoutHelper = new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
        count = 1;
        this.entity = entity;
        random = new Random();
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return this.layoutHelper;
    }

    public TasksViewHolder createTasksHolder(ViewGroup viewGroup, int viewType) {
        return new TasksViewHolder(inflater.inflate(R.layout.item_picture_tasks, viewGroup, false));
    }

    public InfoFlowTasksEntity getEntity() {
        return entity;
    }

    public void bindTasksHolder(final TasksViewHolder holder, final int position, int offsetTotal) {

        // With a null entity the row keeps whatever the inflated or recycled views already show.
        if (this.entity != null) {

            // 标题   是否显示
            if (entity.getShow_title() == 1) {
                holder.topLayout.setVisibility(View.VISIBLE);

                holder.titleView.setText(entity.getTitle());

                // The arrow shows and the header becomes clickable only when direct is non-empty;
                // otherwise only the arrow is hidden on this path.
                if(!TextUtils.isEmpty(entity.getDirect())){
                    holder.rightIcon.setVisibility(View.VISIBLE);

                    holder.topLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // need_login is passed straight through here, with no comparison
                            // against 1.
                            DensityUtil.openUrl(context,entity.getDirect(),entity.getNeed_login());
                        }
                    });
                }else {
                    holder.rightIcon.setVisibility(View.GONE);
                }

            } else {
                holder.topLayout.setVisibility(View.GONE);
            }



            List<InfoFlowTasksEntity.ItemsBean> items = entity.getItems();

            if (items != null) {
                for (int i = 0; i < items.size(); i++) {
                    // Stops after index 2 because the holder has exactly three slots. With fewer
                    // items, the later slots are not touched by this bind.
                    if (i > 2){
                        break;
                    }

                    // Declared final so each click listener keeps its own item, not the loop
                    // variable.
                    final InfoFlowTasksEntity.ItemsBean item = items.get(i);

                    holder.titleViews[i].setText(item.getTitle());

                    // Appending an empty string turns a null image into the text "null" rather
                    // than passing null. The slot index i also chooses the placeholder.
                    loadImage(holder.imageViews[i], item.getImage() + "", i);

                    holder.imageViews[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DensityUtil.openUrl(context,item.getDirect(),item.getNeed_login());
                        }
                    });
                }
            }

        }
    }

    @Override
    public int getItemCount() {
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return 216;
    }

    static class TasksViewHolder extends RecyclerView.ViewHolder {

        ConstraintLayout topLayout;
        TextView titleView;
        ImageView rightIcon;

        /**
         * Slot k of both arrays shows items.get(k), for k from 0 to 2.
         */
        TextView[] titleViews = new TextView[3];
        SimpleDraweeView[] imageViews = new SimpleDraweeView[3];

        public TasksViewHolder(View itemView) {
            super(itemView);

            topLayout = itemView.findViewById(R.id.top);
            titleView = itemView.findViewById(R.id.tv_title);
            rightIcon = itemView.findViewById(R.id.iv_right);

            titleViews[0] = itemView.findViewById(R.id.tv_title1);
            imageViews[0] = itemView.findViewById(R.id.smv_image1);
            titleViews[1] = itemView.findViewById(R.id.tv_title2);
            imageViews[1] = itemView.findViewById(R.id.smv_image2);
            titleViews[2] = itemView.findViewById(R.id.tv_title3);
            imageViews[2] = itemView.findViewById(R.id.smv_image3);

        }

        @Override
        protected void finalize() throws Throwable {
            super.finalize();
        }
    }

    private void loadImage(SimpleDraweeView view, String url, int randomInt) {
        // Masking with 7 maps any int into 0..7. From bindTasksHolder the slot index 0..2 passes
        // through unchanged, so for example slot 1 always gets placeholder 1.
        Drawable placeholder = StaticUtil.placeholderDrawables[randomInt & 7];
        com.facebook.drawee.generic.GenericDraweeHierarchy hierarchy = view.getHierarchy();
        hierarchy.setPlaceholderImage(placeholder, com.facebook.drawee.drawable.ScalingUtils.ScaleType.FIT_XY);
        // The failure image is the same drawable as the placeholder, so a failed load looks like
        // one still in progress.
        hierarchy.setFailureImage(placeholder, com.facebook.drawee.drawable.ScalingUtils.ScaleType.FIT_XY);
        ImageLoader.loadImage(view, url, 300, 500);

    }
}
