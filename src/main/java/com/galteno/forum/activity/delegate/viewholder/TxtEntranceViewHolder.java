/*
 * Lays out one TextView per entrance item in a horizontal row, all of equal width, and each opens
 * its item's direct target when tapped.
 */
package com.galteno.forum.activity.delegate.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galteno.forum.R;
import com.galteno.forum.base.delegate.BaseDelegateAdapter;
import com.galteno.forum.entity.infoflowmodule.InfoFlowTxtEntranceEntity;
import com.galteno.forum.util.DensityUtil;

/**
 * 文字入口（R.layout.item_info_flow_txt_entrance）：一行平分的文字入口，点击按 direct 跳转
 */
public class TxtEntranceViewHolder extends RecyclerView.ViewHolder {

    private LinearLayout entranceLayout;

    public TxtEntranceViewHolder(View itemView) {
        super(itemView);
        entranceLayout = (LinearLayout) itemView.findViewById(R.id.ll_entrance);
    }

    public void bindEntrance(final Context context, InfoFlowTxtEntranceEntity entity, BaseDelegateAdapter adapter) {
        // Old views are removed first because the holder is reused; with null items the row is
        // left empty.
        entranceLayout.removeAllViews();
        if (entity.getItems() == null) {
            return;
        }
        // Each item is final, so each listener keeps its own item.
        for (final InfoFlowTxtEntranceEntity.ItemsBean item : entity.getItems()) {
            TextView textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            textView.setSingleLine(true);
            textView.setText(item.getTitle());
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DensityUtil.openUrl(context, item.getDirect(), item.getNeed_login());
                }
            });
            // Zero width with weight 1 splits the row evenly, so four items get a quarter each.
            entranceLayout.addView(textView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
