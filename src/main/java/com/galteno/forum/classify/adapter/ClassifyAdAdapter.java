/*
 * Shows one ad row in the classify list, built from the ad held in the data entity's ext.
 * onCreateViewHolder inflates the row through createAdHolder, and onBindViewHolder casts the
 * holder and hands it to bindAd. bindAd decides whether the container, image and marker icon show,
 * and wires a tap on the image to jump to the ad target and report it. The data entity passed to
 * the constructor is read again on every bind.
 */
package com.galteno.forum.classify.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galteno.forum.R;
import com.galteno.forum.classify.entity.ClassifyExtEntity;
import com.galteno.forum.classify.entity.ClassifyListEntity;
import com.galteno.forum.util.AdStatistics;
import com.galteno.forum.util.DensityUtil;
import com.galteno.forum.util.StringUtils;

public class ClassifyAdAdapter extends DelegateAdapter.Adapter {
    private Context context;
    /**
     * Held by reference and not copied; bindAd reads its ext ad each time it runs.
     */
    private ClassifyListEntity.DataEntity data;


    public ClassifyAdAdapter(Context context, ClassifyListEntity.DataEntity data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAdHolder(parent, viewType);
    }

    public AdViewHolder createAdHolder(ViewGroup parent, int viewType) {
        // Passing false leaves the view unattached, because RecyclerView attaches item views
        // itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_classify_list_ad, parent, false);
        AdViewHolder viewHolder = new AdViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because this adapter's only holder type is AdViewHolder.
        bindAd((AdViewHolder) holder, position);
    }

    public void bindAd(AdViewHolder holder, final int position) {
        // If data or its ext is null, the method returns without touching any view, so each view
        // keeps the state from the layout or an earlier bind.
        if (data != null && data.getExt() != null) {
            final ClassifyExtEntity.AdEntity adEntity = data.getExt().getAd();
            if (adEntity != null) {
                // Everything is made visible first so that a recycled holder hidden by an earlier
                // bind shows again; the image check below may hide it once more.
                holder.adLayout.setVisibility(View.VISIBLE);
                holder.adImage.setVisibility(View.VISIBLE);
                holder.adIcon.setVisibility(View.VISIBLE);
                if (!StringUtils.isEmpty(adEntity.getImage())) {
                    holder.adImage.setImageURI(adEntity.getImage());
                    // An advert_show of 1 shows the ad marker icon; any other value, such as 0,
                    // hides it.
                    if (adEntity.getAdvert_show() == 1) {
                        holder.adIcon.setVisibility(View.VISIBLE);
                    } else {
                        holder.adIcon.setVisibility(View.GONE);
                    }
                } else {
                    holder.adLayout.setVisibility(View.GONE);
                    holder.adImage.setVisibility(View.GONE);
                    holder.adIcon.setVisibility(View.GONE);
                }
                // The listener is attached even when the image is empty, but in that case the
                // image is GONE and cannot be tapped.
                holder.adImage.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View view) {
                        DensityUtil.jump(context, adEntity.getDirect(), 0);
                        // The numeric ad id is turned into text for the report; for example, id 37
                        // becomes "37".
                        AdStatistics.report(context, 0, "4_1", String.valueOf(adEntity.getId()));
                    }
                });
            }else{
                // With no ad entity the row still counts as one item, but all three views are
                // gone.
                holder.adImage.setVisibility(View.GONE);holder.adLayout.setVisibility(View.GONE);
                holder.adIcon.setVisibility(View.GONE);
            }

        }

    }

    @Override
    public int getItemCount() {
        // Always exactly one row, whatever the data holds.
        return 1;
    }

    static class AdViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView adImage;
        ConstraintLayout adLayout;
        ImageView adIcon;

        public AdViewHolder(View itemView) {
            super(itemView);
            adImage = (SimpleDraweeView) itemView.findViewById(R.id.sdv_ad);
            adLayout = (ConstraintLayout) itemView.findViewById(R.id.cl_ad);
            adIcon = (ImageView) itemView.findViewById(R.id.iv_ad);
        }
    }
}
