/*
 * Shows one Tencent GDT native express ad as a single full-width row inside a vlayout list. The ad
 * view lives in the GdtAdEntity. Binding attaches the view when it is present and otherwise
 * triggers a single load. The load callback stores the view and refreshes, so the next bind
 * attaches it. Closing the ad destroys and clears the view, leaving an empty wrap-content row.
 */
package com.galteno.forum.activity.delegate;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.galteno.forum.entity.GdtAdEntity;
import com.galteno.forum.util.AdStatistics;
import com.galteno.forum.util.AppState;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;

/**
 * 信息流里的一条广点通原生模板广告：第一次展示时拉取，拉到的广告视图存在 getAdData() 里，
 * 页面销毁时由调用方 destroy。没有广告时不占高度。
 */
public class AdFeedItem extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private GdtAdEntity adData;
    private String position;
    /**
     * Set on the first real request and never reset, so each instance requests at most once, even
     * after no ad arrives or the ad is closed.
     */
    private boolean requested;

    /**
     * @param position 广告位，用于点击上报
     */
    public AdFeedItem(Context context, GdtAdEntity adData, String position) {
        this.context = context;
        this.adData = adData;
        this.position = position;
    }

    public GdtAdEntity getAdData() {
        return adData;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row of this adapter reports the same view type.
        return AppState.MODULE_GDT_AD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout container = new FrameLayout(context);
        // The container wraps its content, so it takes no height while it holds no ad view.
        container.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new AdViewHolder(container);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FrameLayout container = (FrameLayout) holder.itemView;
        // Cleared first so a recycled container never keeps a view from an earlier bind.
        container.removeAllViews();
        ViewGroup adView = adData.getViewGroup();
        if (adView == null) {
            loadAd();
            return;
        }
        // A view can have only one parent, so the ad is detached from any container it was bound
        // to earlier before being added here.
        if (adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        container.addView(adView);
    }

    @Override
    public int getItemCount() {
        // Always exactly one row, whether or not an ad has loaded.
        return 1;
    }

    private void loadAd() {
        // Empty media or ad ids skip the request without setting requested, so a later bind checks
        // again.
        if (requested || TextUtils.isEmpty(adData.getAndroid_media_id()) || TextUtils.isEmpty(adData.getAndroid_ad_id())) {
            return;
        }
        requested = true;
        // Asks for a single ad sized to full width with automatic height.
        ADSize size = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
        new NativeExpressAD(context, size, adData.getAndroid_media_id(), adData.getAndroid_ad_id(), new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onNoAD(AdError error) {
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> adViews) {
                if (adViews == null || adViews.isEmpty()) {
                    return;
                }
                // Only the first returned view is used.
                NativeExpressADView adView = adViews.get(0);
                // The view is stored before notifying so that the rebind finds it and attaches it
                // in onBindViewHolder.
                adData.setViewGroup(adView);
                adView.render();
                notifyDataSetChanged();
            }

            @Override
            public void onRenderFail(NativeExpressADView adView) {
            }

            @Override
            public void onRenderSuccess(NativeExpressADView adView) {
            }

            @Override
            public void onADExposure(NativeExpressADView adView) {
            }

            @Override
            public void onADClicked(NativeExpressADView adView) {
                // AdFeedItem.this.position is the ad-slot field, not a list position.
                AdStatistics.report(context, adData.getAd_type(), AdFeedItem.this.position, adData.getAndroid_ad_id());
            }

            @Override
            public void onADClosed(NativeExpressADView adView) {
                // After destroying, the stored view is cleared and the row is rebound so the
                // container is emptied.
                adView.destroy();
                adData.setViewGroup(null);
                notifyDataSetChanged();
            }

            @Override
            public void onADLeftApplication(NativeExpressADView adView) {
            }

            @Override
            public void onADOpenOverlay(NativeExpressADView adView) {
            }

            @Override
            public void onADCloseOverlay(NativeExpressADView adView) {
            }
        }).loadAD(1);
    }

    static class AdViewHolder extends RecyclerView.ViewHolder {

        AdViewHolder(FrameLayout itemView) {
            super(itemView);
        }
    }
}
