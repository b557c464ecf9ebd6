/*
 * Builds a post list from server modules. Each ModuleItemEntity is parsed from its JSON data into
 * a typed entity and turned into one sub-adapter (banner, icon entrance, thread row or ad),
 * optionally followed by a divider, and the whole list is handed to vlayout through setAdapters. A
 * single FooterItem stays at the end of the adapters list after every public mutator. Its look
 * depends on footerState, which callers set through setFooterState and query through canLoadMore.
 * Tapping the footer's retry text sets it back to loading and posts a FeedRefreshEvent carrying
 * tabType on the application bus.
 */
package com.galteno.forum.activity.delegate.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galteno.forum.MyApplication;
import com.galteno.forum.R;
import com.galteno.forum.base.adapter.FooterViewHolder;
import com.galteno.forum.activity.delegate.AdFeedItem;
import com.galteno.forum.activity.delegate.BannerAdAdapter;
import com.galteno.forum.activity.delegate.ClassifyLineAdapter;
import com.galteno.forum.activity.delegate.IconEntranceAdapter;
import com.galteno.forum.entity.GdtAdEntity;
import com.galteno.forum.entity.home.InfoFlowEntity;
import com.galteno.forum.entity.infoflowmodule.InfoFlowIconEntranceEntity;
import com.galteno.forum.entity.infoflowmodule.InfoFlowListEntity;
import com.galteno.forum.entity.infoflowmodule.InfoFlowViewPagerAdEntity;
import com.galteno.forum.entity.infoflowmodule.base.ModuleItemEntity;
import com.galteno.forum.event.forum.FeedRefreshEvent;
import com.galteno.forum.util.AppState;
import com.galteno.forum.util.DensityUtil;
import com.galteno.forum.util.ImageUtils;
import com.galteno.forum.util.StringUtils;
import com.galteno.forum.util.pay.JsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 版块页各 tab（0 最新回复，1 最新发表，2 热门）的帖子列表（vlayout）：feed 的模块（轮播、图标入口、帖子、广点通广告），
 * 模块后按 line 加分隔，最后是加载状态的尾部。
 * 尾部状态：1103 加载中，1104 上拉加载更多，1105 没有更多，1106 / 3 加载失败（点击后刷新本 tab）
 */
public class FeedAdapter extends DelegateAdapter {

    /** 版块列表里广告的广告位 */
    private static final String AD_POSITION = "8_2";

    private Context context;
    private RecyclerView.RecycledViewPool recycledViewPool;
    /**
     * Ordered sub-adapters as passed to setAdapters; after each public mutation the footer is the
     * last element.
     */
    private List<DelegateAdapter.Adapter> adapters = new ArrayList<>();
    /**
     * One footer instance for the adapter's whole life, so addData can remove and re-append the
     * same object.
     */
    private FooterItem footerItem = new FooterItem();
    /**
     * Starts at 1103, so a fresh list shows the loading footer before any page arrives.
     */
    private int footerState = 1103;
    /**
     * Stays 0 until setTabType is called; it is only read when the footer's retry text is tapped.
     */
    private int tabType;

    public FeedAdapter(Context context, RecyclerView.RecycledViewPool recycledViewPool, VirtualLayoutManager layoutManager, boolean hasConsistItemType) {
        super(layoutManager, hasConsistItemType);
        this.context = context;
        this.recycledViewPool = recycledViewPool;
        // The footer is added before any data, so an empty list still shows the load state.
        adapters.add(footerItem);
        setAdapters(adapters);
    }

    /**
     * 列表所在的 tab，加载失败后点击尾部时刷新这个 tab
     */
    public void setTabType(int tabType) {
        this.tabType = tabType;
    }

    /**
     * 在尾部之前追加模块
     */
    public void addData(List<ModuleItemEntity> modules) {
        // The footer is taken out first so new modules land before it, then re-appended. For
        // example, [A, footer] plus modules B and C becomes [A, B, C, footer], with any dividers
        // after their modules.
        adapters.remove(footerItem);
        // A null list or null entries add nothing, but the footer is still re-appended and the
        // list refreshed.
        if (modules != null) {
            for (ModuleItemEntity module : modules) {
                if (module != null) {
                    addModule(module);
                }
            }
        }
        adapters.add(footerItem);
        // setAdapters is called again because the list was changed in place; notifyDataSetChanged
        // then redraws every row.
        setAdapters(adapters);
        notifyDataSetChanged();
    }

    /**
     * 清空全部模块，只留尾部
     */
    public void clearData() {
        // Dropping every sub-adapter, the footer included, and re-adding the footer leaves exactly
        // one element.
        adapters.clear();
        adapters.add(footerItem);
        setAdapters(adapters);
        notifyDataSetChanged();
    }

    public List<DelegateAdapter.Adapter> getAdapters() {
        // Returns the field itself, not a copy, so changes made through it alter this adapter's
        // list.
        return adapters;
    }

    public void setFooterState(int state) {
        footerState = state;
        // Only the footer sub-adapter is refreshed; module rows are not rebound.
        footerItem.notifyDataSetChanged();
    }

    /**
     * 尾部是“上拉加载更多”时可以加载下一页
     */
    public boolean canLoadMore() {
        // Every other state (loading, no more or failed) returns false.
        return footerState == 1104;
    }

    private void addModule(ModuleItemEntity item) {
        // Each module yields at most one content sub-adapter plus an optional divider. A module
        // whose JSON parses to null is skipped along with its divider, and unknown types are
        // ignored entirely.
        switch (item.getType()) {
            case 101: {
                InfoFlowViewPagerAdEntity entity = JsonUtils.fromJson(item.getData(), InfoFlowViewPagerAdEntity.class);
                // A banner needs at least one item; a missing or empty item list drops the module.
                if (entity != null && entity.getItems() != null && entity.getItems().size() > 0) {
                    adapters.add(new BannerAdAdapter(context, entity));
                    addLine(item.getLine());
                }
                break;
            }
            // All three list types map to the same ThreadItem.
            case 111:
            case 112:
            case 113: {
                InfoFlowListEntity entity = JsonUtils.fromJson(item.getData(), InfoFlowListEntity.class);
                if (entity != null) {
                    adapters.add(new ThreadItem(entity));
                    addLine(item.getLine());
                }
                break;
            }
            case 201: {
                InfoFlowIconEntranceEntity entity = JsonUtils.fromJson(item.getData(), InfoFlowIconEntranceEntity.class);
                if (entity != null) {
                    // Caps at 20 the holders of view type 1000 that the shared pool keeps, before
                    // adding the icon entrance adapter that is given this pool.
                    recycledViewPool.setMaxRecycledViews(1000, 20);
                    adapters.add(new IconEntranceAdapter(context, entity, recycledViewPool));
                    addLine(item.getLine());
                }
                break;
            }
            case AppState.MODULE_GDT_AD: {
                GdtAdEntity entity = JsonUtils.fromJson(item.getData(), GdtAdEntity.class);
                if (entity != null) {
                    // Every ad in this list uses the fixed AD_POSITION.
                    adapters.add(new AdFeedItem(context, entity, AD_POSITION));
                    addLine(item.getLine());
                }
                break;
            }
            default:
                break;
        }
    }

    private void addLine(int line) {
        if (line >= 1 && line <= 4) {
            adapters.add(new ClassifyLineAdapter(context, line));
        }
    }

    /**
     * Shared by ThreadItem: text size in sp and a color resolved from a color resource against
     * context.
     */
    private TextView createText(int sp, int colorRes) {
        TextView view = new TextView(context);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(ContextCompat.getColor(context, colorRes));
        return view;
    }

    /**
     * 一条帖子：标题，最多三张图，作者与时间；本地发送中/失败的帖子在右下角显示发送状态。点击按 direct 跳转
     */
    class ThreadItem extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

        /**
         * Number of image slots built per row; attachments beyond the third are not shown.
         */
        private static final int MAX_IMAGES = 3;

        /**
         * One parsed post, shown as a single row.
         */
        private InfoFlowListEntity entity;

        ThreadItem(InfoFlowListEntity entity) {
            this.entity = entity;
        }

        @Override
        public LayoutHelper onCreateLayoutHelper() {
            return new LinearLayoutHelper();
        }

        @Override
        public int getItemViewType(int position) {
            // Always 111, even for modules of type 112 or 113, so all thread rows share holders.
            return 111;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Views are built in code and their references kept in ThreadViewHolder, so binding
            // never looks them up by id.
            int padding = DensityUtil.dp2px(context, 12);
            LinearLayout root = new LinearLayout(context);
            root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(padding, padding, padding, padding);

            TextView titleView = createText(16, R.color.color_333333);
            titleView.setMaxLines(2);
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            root.addView(titleView);

            LinearLayout imageRow = new LinearLayout(context);
            imageRow.setOrientation(LinearLayout.HORIZONTAL);
            // The image row is a fixed 80dp high and sits 8dp below the title.
            LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(context, 80));
            rowParams.topMargin = DensityUtil.dp2px(context, 8);
            root.addView(imageRow, rowParams);
            SimpleDraweeView[] imageViews = new SimpleDraweeView[MAX_IMAGES];
            for (int i = 0; i < MAX_IMAGES; i++) {
                imageViews[i] = new SimpleDraweeView(context);
                // Zero width with weight 1 gives each slot a third of the row; slots after the
                // first get a 4dp left gap.
                LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                if (i > 0) {
                    imageParams.leftMargin = DensityUtil.dp2px(context, 4);
                }
                imageRow.addView(imageViews[i], imageParams);
            }

            LinearLayout bottomRow = new LinearLayout(context);
            bottomRow.setOrientation(LinearLayout.HORIZONTAL);
            bottomRow.setGravity(Gravity.CENTER_VERTICAL);
            LinearLayout.LayoutParams bottomParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            bottomParams.topMargin = DensityUtil.dp2px(context, 8);
            root.addView(bottomRow, bottomParams);
            TextView descView = createText(12, R.color.color_999999);
            descView.setSingleLine(true);
            descView.setEllipsize(TextUtils.TruncateAt.END);
            // The description takes the remaining width and ellipsizes, leaving the state text its
            // natural width at the right end.
            bottomRow.addView(descView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            TextView stateView = createText(12, R.color.color_fe2641);
            bottomRow.addView(stateView);

            return new ThreadViewHolder(root, titleView, imageRow, imageViews, descView, stateView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ThreadViewHolder threadHolder = (ThreadViewHolder) holder;
            threadHolder.titleView.setText(entity.getTitle());

            List<InfoFlowEntity.AttacheEntity> attaches = entity.getAttaches();
            // Null attachments count as zero images, which hides the whole row; otherwise the
            // count is capped at MAX_IMAGES.
            int imageCount = attaches == null ? 0 : Math.min(attaches.size(), MAX_IMAGES);
            threadHolder.imageRow.setVisibility(imageCount > 0 ? View.VISIBLE : View.GONE);
            for (int i = 0; i < MAX_IMAGES; i++) {
                SimpleDraweeView imageView = threadHolder.imageViews[i];
                // Slots inside the count that have a URL load it; slots inside the count without a
                // URL stay visible but load nothing.
                if (i < imageCount && !StringUtils.isEmpty(attaches.get(i).getUrl())) {
                    imageView.setVisibility(View.VISIBLE);
                    ImageUtils.loadImage(context, imageView, attaches.get(i).getUrl());
                } else {
                    // Slots past the count are INVISIBLE, not GONE, so they keep their third of
                    // the width. A post with two images shows them at the same size as a
                    // three-image post, with the last third blank.
                    imageView.setVisibility(i < imageCount ? View.VISIBLE : View.INVISIBLE);
                }
            }

            // Description and time are joined with two spaces and then trimmed. A null description
            // with time "5m" gives "5m"; description "abc" with no time gives "abc".
            String desc = entity.getDesc() == null ? "" : entity.getDesc();
            if (!StringUtils.isEmpty(entity.getTime_text())) {
                desc = desc + "  " + entity.getTime_text();
            }
            threadHolder.descView.setText(desc.trim());
            // A null publish state clears the text, so a recycled row does not keep another post's
            // state.
            threadHolder.stateView.setText(entity.getPublishState() == null ? "" : entity.getPublishState());

            threadHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Posts without a direct target ignore taps. A need_login of 1 becomes true
                    // for openUrl; any other value becomes false.
                    if (!StringUtils.isEmpty(entity.getDirect())) {
                        DensityUtil.openUrl(context, entity.getDirect(), entity.getNeed_login() == 1);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // One row per post.
            return 1;
        }
    }

    /**
     * Holds the views built in onCreateViewHolder; the array always has MAX_IMAGES slots.
     */
    static class ThreadViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        LinearLayout imageRow;
        SimpleDraweeView[] imageViews;
        TextView descView;
        TextView stateView;

        ThreadViewHolder(View itemView, TextView titleView, LinearLayout imageRow, SimpleDraweeView[] imageViews,
                         TextView descView, TextView stateView) {
            super(itemView);
            this.titleView = titleView;
            this.imageRow = imageRow;
            this.imageViews = imageViews;
            this.descView = descView;
            this.stateView = stateView;
        }
    }

    /**
     * 加载状态的尾部（R.layout.item_footer）
     */
    class FooterItem extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

        @Override
        public LayoutHelper onCreateLayoutHelper() {
            return new LinearLayoutHelper();
        }

        @Override
        public int getItemViewType(int position) {
            // 9999 keeps footer holders separate from the module view types used in this list.
            return 9999;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FooterViewHolder(LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            FooterViewHolder footerHolder = (FooterViewHolder) holder;
            // Both 1106 and 3 show as failed. Each known state sets exactly one flag passed to
            // show, and any other value passes all four as false.
            boolean failed = footerState == 1106 || footerState == 3;
            footerHolder.show(footerState == 1103, footerState == 1104, footerState == 1105, failed);
            // The retry listener is set on every bind, regardless of state.
            footerHolder.againText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The footer switches to loading first, then the event carries tabType so the
                    // refresh targets this tab.
                    setFooterState(1103);
                    FeedRefreshEvent event = new FeedRefreshEvent();
                    event.setTabPosition(tabType);
                    MyApplication.getBus().post(event);
                }
            });
        }

        @Override
        public int getItemCount() {
            // The footer is always one row.
            return 1;
        }
    }
}
