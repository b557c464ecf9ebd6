/*
 * Builds a vlayout feed for a classified-listing screen from a list of typed modules, with one
 * footer row after them. bindData clears the list of sub-adapters and always starts it with an ad
 * adapter built from the whole data object. addModule then turns each module's JSON into an entity
 * and a matching sub-adapter, optionally followed by a spacer adapter, and appendItems grows the
 * same list. After each change the list goes to setAdapters and the whole view is refreshed. The
 * footer's look comes from an integer state set through setFooterState, and footer taps are
 * reported back as state codes through OnFooterClickListener.
 */
package com.galteno.forum.classify.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galteno.forum.R;
import com.galteno.forum.activity.delegate.BannerAdAdapter;
import com.galteno.forum.activity.delegate.ClassifyLineAdapter;
import com.galteno.forum.activity.delegate.IconEntranceAdapter;
import com.galteno.forum.classify.entity.ClassifyItemEntity;
import com.galteno.forum.classify.entity.ClassifyListEntity;
import com.galteno.forum.classify.entity.ClassifyStatisticsEntity;
import com.galteno.forum.entity.infoflowmodule.InfoFlowIconEntranceEntity;
import com.galteno.forum.entity.infoflowmodule.InfoFlowViewPagerAdEntity;
import com.galteno.forum.entity.infoflowmodule.base.ModuleItemEntity;

import java.util.ArrayList;
import java.util.List;

public class ClassifyFeedAdapter extends DelegateAdapter {

    private Context context;
    private RecyclerView.RecycledViewPool recycledViewPool;
    /**
     * Footer state code read by onBindViewHolder. 1107 hides every footer view, so a new adapter
     * shows a blank footer until a caller sets another state or bindData finds no feed (1110).
     */
    private int footerState = 1107;
    /**
     * Holds the adapter's own copy filled by setClickedIds; isClicked reads it when each listing
     * entity is built, so an item's clicked flag is fixed at build time.
     */
    private List<Integer> clickedIds;//已经点击过的pai的id
    /**
     * Sub-adapters in display order, rebuilt by bindData and grown by appendItems; this same list
     * instance is handed to setAdapters every time.
     */
    private List<DelegateAdapter.Adapter> adapters = new ArrayList<>();
    private OnFooterClickListener footerClickListener;
    private OnItemLongClickListener itemLongClickListener;

    /**
     * The argument is the fixed code of the footer view that was tapped (1106 for the again text,
     * 1109 for the load-all text, 1108 for the empty layout), not the current footerState.
     */
    public interface OnFooterClickListener {
        void onFooterClick(int footerState);
    }

    /**
     * The context inflates the footer and is passed to every sub-adapter; the pool is shared with
     * icon-entrance adapters. The layout manager and cache flag go straight to DelegateAdapter.
     */
    public ClassifyFeedAdapter(Context context,
                        RecyclerView.RecycledViewPool recycledViewPool,
                        VirtualLayoutManager mVirtualLayoutManager, boolean isAutoCache) {
        super(mVirtualLayoutManager,isAutoCache);
        this.context = context;
        this.recycledViewPool = recycledViewPool;
        clickedIds =new ArrayList<>();
    }

    /**
     * The last position is always the footer with view type 9999, so no sub-adapter may use 9999
     * itself. Example: sub-adapters give 5 rows, getItemCount returns 6, position 5 gets 9999 and
     * positions 0 to 4 are resolved by DelegateAdapter.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == getItemCount() - 1) {
            //尾部
            return 9999;
        }
        return super.getItemViewType(position);
    }

    /**
     * Adds one row for the footer; with no sub-adapters the count is 1 and the only row is the
     * footer.
     */
    @Override
    public int getItemCount() {
        return super.getItemCount() + 1;
    }

    /**
     * Only the footer type is inflated here; every other type is created by the sub-adapter
     * DelegateAdapter maps it to.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != 9999) {
            return super.onCreateViewHolder(parent, viewType);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false);
        return new FeedFooterHolder(view);

    }

    /**
     * Footer holders are bound from footerState. All other holders go to DelegateAdapter through
     * the two-argument call, so payloads are not passed on to sub-adapter rows.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        if (holder instanceof FeedFooterHolder) {
            FeedFooterHolder footerHolder = (FeedFooterHolder) holder;
            // Each known state shows one view, or none for 1107, and hides the rest, because a
            // recycled holder keeps its earlier visibility. An unknown state falls to default and
            // leaves whatever the holder showed before.
            switch (getFooterState()) {
                case 1103://加载中
                    footerHolder.progressBar.setVisibility(View.VISIBLE);
                    footerHolder.againText.setVisibility(View.GONE);
                    footerHolder.noMoreText.setVisibility(View.GONE);
                    footerHolder.loadMoreText.setVisibility(View.GONE);
                    footerHolder.emptyLayout.setVisibility(View.GONE);
                    footerHolder.loadAllText.setVisibility(View.GONE);
                    footerHolder.imageEmptyLayout.setVisibility(View.GONE);
                    break;
                case 1104://加载更多
                    footerHolder.progressBar.setVisibility(View.GONE);
                    footerHolder.againText.setVisibility(View.GONE);
                    footerHolder.noMoreText.setVisibility(View.GONE);
                    footerHolder.loadMoreText.setVisibility(View.VISIBLE);
                    footerHolder.emptyLayout.setVisibility(View.GONE);
                    footerHolder.loadAllText.setVisibility(View.GONE);
                    footerHolder.imageEmptyLayout.setVisibility(View.GONE);
                    break;
                case 1105://没有更多
                    footerHolder.progressBar.setVisibility(View.GONE);
                    footerHolder.againText.setVisibility(View.GONE);
                    footerHolder.noMoreText.setVisibility(View.VISIBLE);
                    footerHolder.loadMoreText.setVisibility(View.GONE);
                    footerHolder.emptyLayout.setVisibility(View.GONE);
                    footerHolder.loadAllText.setVisibility(View.GONE);
                    footerHolder.imageEmptyLayout.setVisibility(View.GONE);
                    break;
                case 1106://重新加载
                    footerHolder.progressBar.setVisibility(View.GONE);
                    footerHolder.againText.setVisibility(View.VISIBLE);
                    footerHolder.noMoreText.setVisibility(View.GONE);
                    footerHolder.loadMoreText.setVisibility(View.GONE);
                    footerHolder.emptyLayout.setVisibility(View.GONE);
                    footerHolder.loadAllText.setVisibility(View.GONE);
                    footerHolder.imageEmptyLayout.setVisibility(View.GONE);
                    break;
                case 1107://全部隐藏
                    footerHolder.progressBar.setVisibility(View.GONE);
                    footerHolder.againText.setVisibility(View.GONE);
                    footerHolder.noMoreText.setVisibility(View.GONE);
                    footerHolder.loadMoreText.setVisibility(View.GONE);
                    footerHolder.loadAllText.setVisibility(View.GONE);
                    footerHolder.emptyLayout.setVisibility(View.GONE);
                    footerHolder.imageEmptyLayout.setVisibility(View.GONE);
                    break;
                case 1108://空布局
                    footerHolder.emptyLayout.setVisibility(View.VISIBLE);
                    footerHolder.progressBar.setVisibility(View.GONE);
                    footerHolder.againText.setVisibility(View.GONE);
                    footerHolder.noMoreText.setVisibility(View.GONE);
                    footerHolder.loadMoreText.setVisibility(View.GONE);
                    footerHolder.loadAllText.setVisibility(View.GONE);
                    footerHolder.imageEmptyLayout.setVisibility(View.GONE);
                    break;
                case 1109://查看全部
                    footerHolder.loadAllText.setVisibility(View.VISIBLE);
                    footerHolder.emptyLayout.setVisibility(View.GONE);
                    footerHolder.progressBar.setVisibility(View.GONE);
                    footerHolder.againText.setVisibility(View.GONE);
                    footerHolder.noMoreText.setVisibility(View.GONE);
                    footerHolder.loadMoreText.setVisibility(View.GONE);
                    footerHolder.imageEmptyLayout.setVisibility(View.GONE);
                    break;
                case 1110://图片下面的空布局
                    footerHolder.loadAllText.setVisibility(View.GONE);
                    footerHolder.emptyLayout.setVisibility(View.GONE);
                    footerHolder.progressBar.setVisibility(View.GONE);
                    footerHolder.againText.setVisibility(View.GONE);
                    footerHolder.noMoreText.setVisibility(View.GONE);
                    footerHolder.loadMoreText.setVisibility(View.GONE);
                    footerHolder.imageEmptyLayout.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;

            }

            // Listeners are set again on every bind and each reports a fixed code. A hidden view
            // cannot be tapped, so a code arrives only while its state is shown; with no callback
            // set the tap is ignored.
            footerHolder.againText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //到底的时候的点击继续
                    if (footerClickListener != null){
                        footerClickListener.onFooterClick(1106);
                    }
                }
            });
            footerHolder.loadAllText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (footerClickListener != null) {
                        footerClickListener.onFooterClick(1109);
                    }
                }
            });
            footerHolder.emptyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (footerClickListener != null) {
                        footerClickListener.onFooterClick(1108);
                    }
                }
            });

        } else {
            // A long-click handler is attached only if a listener was set when this row was bound,
            // so rows bound earlier have none. Returning true consumes the press, so no normal
            // click fires after it.
            super.onBindViewHolder(holder, position);
            if (itemLongClickListener!=null){
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // The holder's adapter position is read at tap time, not at bind time, and
                        // is used both as the index into adapters and as the reported position.
                        itemLongClickListener.onItemLongClick(adapters.get(holder.getAdapterPosition()),
                                holder.getAdapterPosition());
                        return true;
                    }
                });
            }
        }
    }

    public int getFooterState() {
        return footerState;
    }

    public void setOnFooterClickListener(OnFooterClickListener footerClickListener) {
        this.footerClickListener = footerClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    /**
     * Finds every footer child once, when the holder is created, so each bind only toggles
     * visibility.
     */
    static class FeedFooterHolder extends RecyclerView.ViewHolder {
        FrameLayout rootLayout;
        TextView noMoreText;
        TextView againText;
        TextView loadMoreText;
        TextView loadAllText;
        ProgressBar progressBar;
        LinearLayout footerLayout;//空白区域
        RelativeLayout emptyLayout;//空布局
        LinearLayout imageEmptyLayout;// 图片下面的空布局
        public FeedFooterHolder(View view) {
            super(view);
            rootLayout = (FrameLayout) view.findViewById(R.id.fl_root);
            noMoreText = (TextView) view.findViewById(R.id.tv_footer_nomore);
            againText = (TextView) view.findViewById(R.id.tv_footer_again);
            loadMoreText = (TextView) view.findViewById(R.id.tv_footer_loadmore);
            loadAllText = (TextView)view.findViewById(R.id.tv_footer_load_all);
            progressBar = (ProgressBar) view.findViewById(R.id.pro_footer);
            footerLayout = (LinearLayout) view.findViewById(R.id.ll_footer);
            emptyLayout = (RelativeLayout)view.findViewById(R.id.rl_pai_reply_empty);
            imageEmptyLayout = (LinearLayout)view.findViewById(R.id.ll_image_empty);
        }
    }

    /**
     * dataEntity must not be null. The ad adapter is always first, even with an empty feed, so
     * adapters is never empty after this call. A null or empty feed sets state 1110; a non-empty
     * feed leaves footerState unchanged, so the caller must set it.
     */
    public void bindData(ClassifyListEntity.DataEntity dataEntity) {
        adapters.clear();
        //添加广告
        ClassifyAdAdapter adAdapter = new ClassifyAdAdapter(context,dataEntity);
        adapters.add(adAdapter);
        if (dataEntity.getFeed()!= null && dataEntity.getFeed().size() > 0 ){
            //不为空
            List<ModuleItemEntity> moduleItemEntities = dataEntity.getFeed();
            for (int i = 0; i < moduleItemEntities.size(); i++) {
                //添加实体和分隔符
                addModule(moduleItemEntities.get(i));
            }
        }else {
            //空值状态
            footerState = 1110;
        }
        // Re-registers the whole list, then a full refresh redraws the footer with any state set
        // above.
        setAdapters(adapters);
        notifyDataSetChanged();
    }

    /**
     * Replaces the stored ids with a copy of the caller's list, so later changes to that list are
     * not seen. Items already built keep their old clicked flags.
     */
    public void setClickedIds(List<Integer> clickedIds) {
        this.clickedIds.clear();
        this.clickedIds.addAll(clickedIds);
    }

    /**
     * Adds modules after the existing ones without clearing them. A null list adds nothing but
     * still re-registers and refreshes. The footer state is not touched.
     */
    public void appendItems(List<ModuleItemEntity> appendItems) {
        if (appendItems!= null) {
            for (int i = 0; i < appendItems.size(); i++) {
                //添加实体和分隔符
                addModule(appendItems.get(i));
            }
        }
        setAdapters(adapters);
        notifyDataSetChanged();
    }

    /**
     * The module type picks the entity class and sub-adapter: 301 statistics, 311 to 316 listing
     * variants that share ClassifyItemEntity and get a clicked flag, 201 icon entrance, 101
     * banner. An unknown type, or an entity that fails to parse, adds nothing, not even a spacer.
     */
    private void addModule(ModuleItemEntity dataEntity) {
        switch (dataEntity.getType()){
            case 301:{
                ClassifyStatisticsEntity  statisticsEntity = parseEntity(dataEntity.getData(), ClassifyStatisticsEntity.class);
                if (statisticsEntity != null)  {
                    adapters.add(new ClassifyStatisticsAdapter(context,statisticsEntity));
                    addLineSpacing(adapters,dataEntity.getLine());
                }
            }
            break;
            case 311:{
                ClassifyItemEntity classifyItemEntity = parseEntity(dataEntity.getData(), ClassifyItemEntity.class);
                if  (classifyItemEntity != null) {
                    classifyItemEntity.setClicked(isClicked(classifyItemEntity.getInfo_id()));
                    adapters.add(new ClassifyPaiDelegateAdapter(context,classifyItemEntity));
                    addLineSpacing(adapters,dataEntity.getLine());
                }
            }
            break;
            case 312:{
                ClassifyItemEntity classifyItemEntity = parseEntity(dataEntity.getData(), ClassifyItemEntity.class);
                if (classifyItemEntity != null) {
                    classifyItemEntity.setClicked(isClicked(classifyItemEntity.getInfo_id()));
                    adapters.add(new ClassifyPriceAdapter(context,classifyItemEntity));
                    addLineSpacing(adapters,dataEntity.getLine());
                }
            }
            break;
            case 313:{
                ClassifyItemEntity classifyItemEntity = parseEntity(dataEntity.getData(), ClassifyItemEntity.class);
                if (classifyItemEntity != null) {
                    classifyItemEntity.setClicked(isClicked(classifyItemEntity.getInfo_id()));
                    adapters.add(new ClassifyPhoneAdapter(context,classifyItemEntity));
                    addLineSpacing(adapters,dataEntity.getLine());
                }
            }
            break;
            case 314: {
                ClassifyItemEntity classifyItemEntity = parseEntity(dataEntity.getData(), ClassifyItemEntity.class);
                if (classifyItemEntity != null) {
                    classifyItemEntity.setClicked(isClicked(classifyItemEntity.getInfo_id()));
                    adapters.add(new ClassifyRecruitAdapter(context, classifyItemEntity));
                    addLineSpacing(adapters, dataEntity.getLine());
                }
            }
            break;
            case 315:{
                ClassifyItemEntity classifyItemEntity = parseEntity(dataEntity.getData(), ClassifyItemEntity.class);
                if (classifyItemEntity != null) {
                    classifyItemEntity.setClicked(isClicked(classifyItemEntity.getInfo_id()));
                    adapters.add(new ClassifyCarpoolAdapter(context, classifyItemEntity));
                    addLineSpacing(adapters, dataEntity.getLine());
                }
            }
            break;
            case 316:{
                ClassifyItemEntity classifyItemEntity = parseEntity(dataEntity.getData(), ClassifyItemEntity.class);
                if (classifyItemEntity != null) {
                    classifyItemEntity.setClicked(isClicked(classifyItemEntity.getInfo_id()));
                    adapters.add(new ClassifyItemAdapter(context, classifyItemEntity));
                    addLineSpacing(adapters, dataEntity.getLine());
                }
            }
            break;
            case 201:{
                InfoFlowIconEntranceEntity iconEntranceEntity = parseEntity(dataEntity.getData(),InfoFlowIconEntranceEntity.class);
                if (iconEntranceEntity != null) {
                    //图标入口的缓存数量
                    recycledViewPool.setMaxRecycledViews(1000,30);
                    adapters.add(new IconEntranceAdapter(context,iconEntranceEntity,recycledViewPool));
                    addLineSpacing(adapters,dataEntity.getLine());
                }
            }
            break;
            case 101:{
                InfoFlowViewPagerAdEntity infoFlowViewPagerAdEntity = parseEntity(dataEntity.getData(), InfoFlowViewPagerAdEntity.class);
                // A banner with no items is skipped together with its spacer.
                if (infoFlowViewPagerAdEntity!= null && infoFlowViewPagerAdEntity.getItems().size() > 0) {
                    adapters.add(new BannerAdAdapter(context, infoFlowViewPagerAdEntity));
                    addLineSpacing(adapters, dataEntity.getLine());
                }
            }
            break;

        }

    }
    /**
     * The parameter holds an info id despite its name. The int is boxed, so contains compares by
     * value. Example: ids [7, 12], id 12 gives true and id 3 gives false; an empty list gives
     * false.
     */
    private boolean isClicked(int classifyItemEntity) {
        if (clickedIds!= null&& clickedIds.size() > 0 && clickedIds.contains(classifyItemEntity)){
            return true;
        }
        return false;
    }

    /**
     * data must be a JSONObject. It is written back to a JSON string and parsed into clazz with
     * fastjson. Any other type throws ClassCastException, which is swallowed and yields null, so
     * addModule drops the module. The cast to T is unchecked, so clazz must match the variable
     * receiving the result.
     */
    private <T> T parseEntity(Object data, Class clazz) {
        T entity = null;
        try {
            entity = (T) JSON.parseObject(((JSONObject) data).toJSONString(), clazz);
        } catch (ClassCastException e) {
        }

        return entity;
    }


    private void addLineSpacing(List<DelegateAdapter.Adapter> fragmentAdapters, int line) {
        switch (line) {
            case 1:
                fragmentAdapters.add(new ClassifyLineAdapter(context, 1));
                break;
            case 2:
                fragmentAdapters.add(new ClassifyLineAdapter(context, 2));
                break;
            case 3:
                fragmentAdapters.add(new ClassifyLineAdapter(context, 3));
                break;
        }
    }

    /**
     * True only in state 1104; every other state, including loading (1103), gives false.
     */
    public boolean isLoadMore() {
        return footerState == 1104;
    }

    /**
     * Refreshes only through the last sub-adapter, not the whole adapter. With no sub-adapters
     * nothing is notified, and the footer shows the new state the next time it is bound.
     */
    public void setFooterState(int state) {
        this.footerState = state;
        if (adapters.size() > 0) {
            adapters.get(adapters.size() - 1).notifyDataSetChanged();
        }
    }
    /**
     * Receives the element of adapters at the pressed row's adapter position, together with that
     * position.
     */
    public interface OnItemLongClickListener {
        void onItemLongClick(DelegateAdapter.Adapter adapter,int position);
    }
}
