/*
 * Shows a feed banner as a single row: a ViewPager of ad images with a "current/total" label in
 * the bottom-right corner, sized to two fifths of the screen width. The outer adapter builds the
 * row and hands the entity's items to BannerViewHolder.bind. bind copies them into the holder's
 * list, installs a fresh BannerPagerAdapter over that same list and starts auto-paging. The holder
 * is itself the Runnable posted to a main-thread Handler: attaching the row starts the timer,
 * detaching cancels it, and each run advances one page and reposts itself.
 */
package com.galteno.forum.activity.delegate;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galteno.forum.entity.infoflowmodule.InfoFlowViewPagerAdEntity;
import com.galteno.forum.util.DensityUtil;
import com.galteno.forum.util.ImageUtils;
import com.galteno.forum.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 信息流的轮播广告，多于一张时自动翻页
 */
public class BannerAdAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    /**
     * Delay between automatic page turns, in milliseconds, used for the first post and for every
     * repost.
     */
    private static final long SCROLL_INTERVAL = 4000L;

    private Context context;
    private InfoFlowViewPagerAdEntity entity;

    public BannerAdAdapter(Context context, InfoFlowViewPagerAdEntity entity) {
        this.context = context;
        this.entity = entity;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public int getItemViewType(int position) {
        return 101;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout root = new FrameLayout(context);
        int width = DensityUtil.getScreenWidth(context);
        // Row height is 2/5 of the screen width, e.g. a 1080 px wide screen gives a 432 px tall
        // banner.
        root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, width * 2 / 5));
        ViewPager viewPager = new ViewPager(context);
        root.addView(viewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView indicator = new TextView(context);
        indicator.setTextColor(0xffffffff);
        indicator.setTextSize(12);
        int padding = DensityUtil.dp2px(context, 8);
        indicator.setPadding(padding, padding, padding, padding);
        // The label sits over the pager because the FrameLayout draws later children on top, and
        // its gravity pins it to the bottom-right corner.
        root.addView(indicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT));
        return new BannerViewHolder(root, viewPager, indicator);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((BannerViewHolder) holder).bind(entity.getItems());
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ((BannerViewHolder) holder).startScroll();
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        ((BannerViewHolder) holder).stopScroll();
    }

    @Override
    public int getItemCount() {
        // The module contributes one row when it has at least one item and none otherwise, so a
        // null entity or an empty list hides the banner.
        return entity != null && entity.getItems() != null && entity.getItems().size() > 0 ? 1 : 0;
    }

    public InfoFlowViewPagerAdEntity getEntity() {
        return entity;
    }

    class BannerViewHolder extends RecyclerView.ViewHolder implements Runnable {

        ViewPager viewPager;
        TextView indicator;
        /**
         * Owned by the holder and passed by reference to each BannerPagerAdapter, which is why
         * bind refills this list before it creates the new pager adapter.
         */
        List<InfoFlowViewPagerAdEntity.ItemsBean> items = new ArrayList<>();
        /**
         * Bound to the main looper so run changes the ViewPager on the UI thread.
         */
        Handler handler = new Handler(Looper.getMainLooper());

        BannerViewHolder(View itemView, ViewPager viewPager, TextView indicator) {
            super(itemView);
            this.viewPager = viewPager;
            this.indicator = indicator;
            viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    updateIndicator(position);
                }
            });
        }

        void bind(List<InfoFlowViewPagerAdEntity.ItemsBean> list) {
            items.clear();
            if (list != null) {
                items.addAll(list);
            }
            // A new adapter is set on every bind so the pager rebuilds its pages from the refilled
            // list.
            viewPager.setAdapter(new BannerPagerAdapter(items));
            updateIndicator(0);
            startScroll();
        }

        void updateIndicator(int position) {
            // A single image needs no counter; with 4 items and page index 1 selected, the label
            // reads 2/4.
            if (items.size() > 1) {
                indicator.setVisibility(View.VISIBLE);
                indicator.setText((position + 1) + "/" + items.size());
            } else {
                indicator.setVisibility(View.GONE);
            }
        }

        void startScroll() {
            // Removing any pending post first keeps at most one page turn scheduled, since both
            // bind and attach call this method.
            handler.removeCallbacks(this);
            if (items.size() > 1) {
                handler.postDelayed(this, SCROLL_INTERVAL);
            }
        }

        void stopScroll() {
            handler.removeCallbacks(this);
        }

        @Override
        public void run() {
            if (items.size() > 1) {
                // Wraps from the last page to the first: with 3 items at index 2, (2 + 1) % 3
                // gives 0.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % items.size(), true);
                // Reposting from inside run keeps the loop going until stopScroll removes the
                // callback or the list drops to one item.
                handler.postDelayed(this, SCROLL_INTERVAL);
            }
        }
    }

    class BannerPagerAdapter extends PagerAdapter {

        private List<InfoFlowViewPagerAdEntity.ItemsBean> items;

        BannerPagerAdapter(List<InfoFlowViewPagerAdEntity.ItemsBean> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so an identity comparison
            // is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final InfoFlowViewPagerAdEntity.ItemsBean item = items.get(position);
            SimpleDraweeView imageView = new SimpleDraweeView(context);
            if (!StringUtils.isEmpty(item.getImage())) {
                // Pages with an empty image address get no image but still respond to taps.
                ImageUtils.loadImage(imageView, Uri.parse(item.getImage()));
            }
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps on items without a direct target do nothing.
                    if (!StringUtils.isEmpty(item.getDirect())) {
                        DensityUtil.openUrl(context, item.getDirect(), false);
                    }
                }
            });
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
