/*
 * Holds the views of one info-flow row inflated from item_info_flow_three_image and fills them
 * from an InfoFlowListEntity on each bind. The title turns grey when the caller says the post was
 * viewed. Each of the three image slots is shown only when a matching attachment exists.
 */
package com.galteno.forum.activity.delegate.viewholder;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galteno.forum.R;
import com.galteno.forum.entity.home.InfoFlowEntity;
import com.galteno.forum.entity.infoflowmodule.InfoFlowListEntity;
import com.galteno.forum.util.ImageUtils;

import java.util.List;

/**
 * 信息流列表项（R.layout.item_info_flow_three_image）：标题、说明与时间，下方最多三张图片
 */
public class ThreeImageViewHolder extends RecyclerView.ViewHolder {

    /**
     * Public so callers can reach the content container directly.
     */
    public View contentView;
    private TextView titleView;
    private TextView descView;
    private SimpleDraweeView[] imageViews;

    public ThreeImageViewHolder(View itemView) {
        super(itemView);
        contentView = itemView.findViewById(R.id.ll_content);
        titleView = (TextView) itemView.findViewById(R.id.tv_title);
        descView = (TextView) itemView.findViewById(R.id.tv_desc);
        imageViews = new SimpleDraweeView[]{(SimpleDraweeView) itemView.findViewById(R.id.sdv_image_1),
                (SimpleDraweeView) itemView.findViewById(R.id.sdv_image_2),
                (SimpleDraweeView) itemView.findViewById(R.id.sdv_image_3)};
    }

    /**
     * @param clicked 看过的标题显示为灰色
     */
    public void bindData(Context context, boolean clicked, InfoFlowListEntity entity) {
        titleView.setText(entity.getTitle());
        titleView.setTextColor(ContextCompat.getColor(context, clicked ? R.color.color_999999 : R.color.color_333333));
        String desc = entity.getDesc() == null ? "" : entity.getDesc();
        // Time is appended only when non-null. A null description with time "2h" gives "2h" after
        // trimming; with a null time the description is used untrimmed.
        if (entity.getTime_text() != null) {
            desc = (desc + "  " + entity.getTime_text()).trim();
        }
        descView.setText(desc);
        List<InfoFlowEntity.AttacheEntity> attaches = entity.getAttaches();
        for (int i = 0; i < imageViews.length; i++) {
            // Slots past the attachment count, or all three when attachments are null, are set
            // GONE rather than left showing an old image.
            if (attaches != null && i < attaches.size()) {
                imageViews[i].setVisibility(View.VISIBLE);
                ImageUtils.loadImage(context, imageViews[i], attaches.get(i).getUrl());
            } else {
                imageViews[i].setVisibility(View.GONE);
            }
        }
    }
}
