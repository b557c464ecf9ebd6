/*
 * Shows a vlayout-driven RecyclerView list built from module data: each parsed module entry
 * becomes a child adapter, optionally followed by a divider adapter, and one footer row is placed
 * after all children. setData rebuilds the child list from scratch with a search adapter first,
 * then head entries, then feed entries; appendItems adds more entries at the end. Every change to
 * the shared adapters list is pushed to the parent with setAdapters and notifyDataSetChanged.
 * setState picks which footer widget is visible. Clicked ids must be set before items are added,
 * because each item's clicked flag is fixed when it is created.
 */
package com.galteno.forum.classify.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.galteno.forum.classify.entity.ClassifyStatisticsEntity;
import com.galteno.forum.entity.infoflowmodule.InfoFlowIconEntranceEntity;
import com.galteno.forum.entity.infoflowmodule.InfoFlowViewPagerAdEntity;
import com.galteno.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.galteno.forum.entity.infoflowmodule.base.ModuleItemEntity;

import java.util.ArrayList;
import java.util.List;

public class ClassifyDelegateAdapter extends DelegateAdapter {
    private Context context;
    /**
     * Shared with IconEntranceAdapter, and its limit for view type 1000 is raised to 30 whenever
     * an icon entry is added.
     */
    private RecyclerView.RecycledViewPool recycledViewPool;
    /**
     * Ordered child adapters handed to the parent; the list index is what removeItem and
     * setItemTitle use, and dividers take up indices too.
     */
    private List<DelegateAdapter.Adapter> adapters = new ArrayList<>();
    private FooterClickListener listener;
    /**
     * Footer mode read at bind time; with the starting value every footer widget is hidden.
     */
    private int state = 1107;
    /**
     * Passed unchanged to each ClassifyItemAdapter; the four-argument constructor leaves it at -1.
     */
    private int mode=-1;

    public ClassifyDelegateAdapter(Context context, RecyclerView.RecycledViewPool recycledViewPool, VirtualLayoutManager layoutManager, boolean hasConstraints) {
        super(layoutManager, hasConstraints);
        this.context = context;
        this.recycledViewPool = recycledViewPool;
        clickedIds=new ArrayList<>();
    }
    private List<Integer> clickedIds;

    public ClassifyDelegateAdapter(Context context, RecyclerView.RecycledViewPool recycledViewPool, VirtualLayoutManager layoutManager, boolean hasConstraints,int mode) {
        super(layoutManager, hasConstraints);
        this.context = context;
        this.recycledViewPool = recycledViewPool;
        this.mode=mode;
        clickedIds=new ArrayList<>();
    }

    /**
     * The footer is always the last row, so with 5 child rows getItemCount is 6 and position 5
     * gets type 9999, which onCreateViewHolder checks for.
     */
    @Override
    public int getItemViewType(int position) {
        // 最后一项是底部加载布局
        if (position == getItemCount() - 1) {
            return 9999;
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // Adds one row beyond the child adapters for the footer, so the count is at least 1 even
        // with no children.
        return super.getItemCount() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 9999) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false);
            return new FooterViewHolder(view);
        } else {
            return super.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        if (holder instanceof FooterViewHolder) {
            FooterViewHolder viewHolder = (FooterViewHolder) holder;
            // 根据状态显示/隐藏不同布局
            switch (getState()) {
                case 1103:
                    viewHolder.progressView.setVisibility(View.VISIBLE);
                    viewHolder.retryView.setVisibility(View.GONE);
                    viewHolder.noMoreView.setVisibility(View.GONE);
                    viewHolder.loadMoreView.setVisibility(View.GONE);viewHolder.emptyLayout.setVisibility(View.GONE);
                    viewHolder.loadAllView.setVisibility(View.GONE);
                    break;
                case 1104:
                    // 有更多布局
                    viewHolder.progressView.setVisibility(View.GONE);
                    viewHolder.retryView.setVisibility(View.GONE);
                    viewHolder.noMoreView.setVisibility(View.GONE);
                    viewHolder.loadMoreView.setVisibility(View.VISIBLE);
                    viewHolder.emptyLayout.setVisibility(View.GONE);
                    viewHolder.loadAllView.setVisibility(View.GONE);
                    break;
                case 1105:
                    // 没有更多数据
                    viewHolder.progressView.setVisibility(View.GONE);
                    viewHolder.retryView.setVisibility(View.GONE);
                    viewHolder.noMoreView.setVisibility(View.VISIBLE);
                    viewHolder.loadMoreView.setVisibility(View.GONE);
                    viewHolder.emptyLayout.setVisibility(View.GONE);
                    viewHolder.loadAllView.setVisibility(View.GONE);
                    break;
                case 1106:
                    // 显示加载错误，需要手动点击重新加载
                    viewHolder.progressView.setVisibility(View.GONE);
                    viewHolder.retryView.setVisibility(View.VISIBLE);
                    viewHolder.noMoreView.setVisibility(View.GONE);
                    viewHolder.loadMoreView.setVisibility(View.GONE);
                    viewHolder.emptyLayout.setVisibility(View.GONE);
                    viewHolder.loadAllView.setVisibility(View.GONE);
                    break;
                case 1107:
                    // 全部隐藏
                    viewHolder.progressView.setVisibility(View.GONE);
                    viewHolder.retryView.setVisibility(View.GONE);
                    viewHolder.noMoreView.setVisibility(View.GONE);
                    viewHolder.loadMoreView.setVisibility(View.GONE);
                    viewHolder.loadAllView.setVisibility(View.GONE);
                    viewHolder.emptyLayout.setVisibility(View.GONE);
                    break;
                case 1108:
                    //列表没有数据显示
                    viewHolder.emptyLayout.setVisibility(View.VISIBLE);
                    viewHolder.progressView.setVisibility(View.GONE);
                    viewHolder.retryView.setVisibility(View.GONE);
                    viewHolder.noMoreView.setVisibility(View.GONE);
                    viewHolder.loadMoreView.setVisibility(View.GONE);
                    viewHolder.loadAllView.setVisibility(View.GONE);
                    break;
                case 1109:
                    viewHolder.loadAllView.setVisibility(View.VISIBLE);
                    viewHolder.emptyLayout.setVisibility(View.GONE);
                    viewHolder.progressView.setVisibility(View.GONE);
                    viewHolder.retryView.setVisibility(View.GONE);
                    viewHolder.noMoreView.setVisibility(View.GONE);
                    viewHolder.loadMoreView.setVisibility(View.GONE);
                    break;
                // An unknown state changes nothing, so a recycled holder keeps the visibility from
                // its last bind.
                default:
                    break;
            }
            // Listeners are set again on each bind and each reports a fixed state code, not the
            // current state; with no listener set, clicks do nothing.
            viewHolder.retryView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onFooterItemClick(1106);
                    }
                }
            });
            viewHolder.loadAllView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onFooterItemClick(1109);
                    }
                }
            });
            viewHolder.emptyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onFooterItemClick(1108);
                    }
                }
            });
        } else {
            super.onBindViewHolder(holder, position);
        }
    }

    public int getState() {
        return state;
    }

    /**
     * data must not be null because its getters are called directly; null or empty head and feed
     * lists are skipped. clearItems runs first, so the parent briefly sees an empty list before
     * the rebuild.
     */
    public void setData(ModuleDataEntity.DataEntity data) {
        clearItems();
       adapters.add(new ClassifySearchAdapter(context));
        if (data.getHead() != null && data.getHead().size() > 0) {
            for (int i = 0; i < data.getHead().size(); i++) {
                addItem(data.getHead().get(i));
            }
        }
        if (data.getFeed() != null && data.getFeed().size() > 0) {
            for (int i = 0; i < data.getFeed().size(); i++) {
                addItem(data.getFeed().get(i));
            }
        }
        setAdapters(adapters);
        notifyDataSetChanged();
    }

    /**
     * A null list only refreshes the current adapters. adapters.size() is read before each add, so
     * it equals the index the new item adapter will take.
     */
    public void appendItems(List<ModuleItemEntity> list) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                addItemAt(list.get(i), adapters.size());
            }
        }
        setAdapters(adapters);
        notifyDataSetChanged();
    }

    public void clearItems() {
        adapters.clear();
        setAdapters(adapters);
        notifyDataSetChanged();
    }

    /**
     * Unlike clearItems, this does not call setAdapters, so the parent keeps showing the old
     * adapters until the next setAdapters call.
     */
    public void clearAdapters() {
        adapters.clear();
    }

    /**
     * Returns the live list, so changes made by callers alter what the next setAdapters call
     * shows.
     */
    public List<DelegateAdapter.Adapter> getAdapters() {
        return adapters;
    }

    /**
     * 移除列表中 position 处的条目，后面条目的位置随之前移
     */
    public void removeItem(int position) {
        // Out-of-range positions are ignored instead of throwing.
        if (position < 0 || position >= adapters.size()) {
            return;
        }
        adapters.remove(position);
        // Renumbers only item adapters after the removed index. For example, removing index 2 from
        // five adapters calls setPosition(2) and setPosition(3) on the adapters that were at 3 and
        // 4.
        for (int i = position; i < adapters.size(); i++) {
            if (adapters.get(i) instanceof ClassifyItemAdapter) {
                ((ClassifyItemAdapter) adapters.get(i)).setPosition(i);
            }
        }
        setAdapters(adapters);
        notifyDataSetChanged();
    }

    /**
     * There is no bounds check, so List.get throws for an out-of-range position; adapters that are
     * not ClassifyItemAdapter are ignored, and the list is not refreshed here.
     */
    public void setItemTitle(int position,String title){
        if(adapters.get(position) instanceof ClassifyItemAdapter){
            ((ClassifyItemAdapter)adapters.get(position)).addNewestLog(title);
        }
    }

    /**
     * Same rules as setItemTitle: the position is unchecked, only item adapters react, and no
     * refresh is triggered.
     */
    public void setItemSubtitle(int position,String subTitle){
        if(adapters.get(position) instanceof ClassifyItemAdapter){
            ((ClassifyItemAdapter)adapters.get(position)).replaceNewestLog(subTitle);
        }
    }

    /**
     * Entries added here pass -1 as the item position, so only appended entries get a real index.
     */
    private void addItem(ModuleItemEntity item) {
        addItemAt(item, -1);
    }
    /**
     * Round-trips the data through a JSON string to turn a fastjson JSONObject into class c. Only
     * a non-JSONObject input, which causes a ClassCastException, gives null; other exceptions
     * propagate to the caller.
     */
    private <T> T parseEntity(Object object,Class c){
        try{
            return (T)JSON.parseObject(((JSONObject)object).toJSONString(),c);
        }catch (ClassCastException e){
            return null;
        }
    }
    /**
     * position is never used as an insert index, since every branch appends; it is only handed to
     * ClassifyItemAdapter. Null items, unparsed data and unknown types add nothing.
     */
    private void addItemAt(ModuleItemEntity item, int position) {
        if (item == null) {
            return;
        }
        switch (item.getType()) {
            case 101:
                InfoFlowViewPagerAdEntity adData = parseEntity(item.getData(),InfoFlowViewPagerAdEntity.class);
                if (adData != null) {
                    // A banner whose item list is empty adds neither the banner nor its divider.
                    if (adData.getItems().size() > 0) {
                        adapters.add(new BannerAdAdapter(context, adData));
                        addSpacers(adapters,item.getLine());
                    }
                }
                break;
            case 201:
                InfoFlowIconEntranceEntity entranceData = parseEntity(item.getData(),InfoFlowIconEntranceEntity.class);
                if (entranceData != null){
                    recycledViewPool.setMaxRecycledViews(1000, 30);
                    adapters.add(new IconEntranceAdapter(context, entranceData, recycledViewPool));
                    addSpacers(adapters,item.getLine());
                }
                break;
            case 301:
                ClassifyStatisticsEntity classifyStatisticsEntity=parseEntity(item.getData(),ClassifyStatisticsEntity.class);
                if(classifyStatisticsEntity != null){
                    adapters.add(new ClassifyStatisticsAdapter(context,classifyStatisticsEntity));
                    addSpacers(adapters,item.getLine());
                }
                break;
            case 316:
                ClassifyItemEntity classifyItemEntity = parseEntity(item.getData(),ClassifyItemEntity.class);
                if (classifyItemEntity != null) {
                    // The clicked flag is computed once here, so later setClickedIds calls do not
                    // update items that already exist.
                    classifyItemEntity.setClicked(isClicked(classifyItemEntity.getInfo_id()));
                    adapters.add(new ClassifyItemAdapter(context, classifyItemEntity,mode,position));
                    addSpacers(adapters,item.getLine());
                }
                break;
            default:
                break;
        }
    }
    /**
     * Line values 1 to 3 add a ClassifyLineAdapter with that value, and any other value adds none,
     * so each entry takes one or two list slots.
     */
    private void addSpacers(List<DelegateAdapter.Adapter> adapters,int line){
        switch (line){
            case 1:adapters.add(new ClassifyLineAdapter(context,1));break;
            case 2:adapters.add(new ClassifyLineAdapter(context,2));break;
            case 3:adapters.add(new ClassifyLineAdapter(context,3));break;
            default:break;
        }
    }

    public void setFooterListener(FooterClickListener listener) {
        this.listener = listener;
    }

    /**
     * Finds every footer widget once per holder, so binds only change visibility and listeners.
     */
    static class FooterViewHolder extends RecyclerView.ViewHolder {
        TextView noMoreView;
        TextView retryView;
        TextView loadMoreView;
        ProgressBar progressView;
        LinearLayout footerLayout;
        RelativeLayout emptyLayout;
        TextView loadAllView;

        public FooterViewHolder(View itemView) {
            super(itemView);
            noMoreView = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            retryView = (TextView) itemView.findViewById(R.id.tv_footer_again);
            loadMoreView = (TextView) itemView.findViewById(R.id.tv_footer_loadmore);
            loadAllView = (TextView) itemView.findViewById(R.id.tv_footer_load_all);
            progressView = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            footerLayout = (LinearLayout) itemView.findViewById(R.id.ll_footer);
            emptyLayout = (RelativeLayout) itemView.findViewById(R.id.rl_pai_reply_empty);
        }
    }

    public interface FooterClickListener {
        void onFooterItemClick(int state);
    }

    /**
     * True only in the state where the footer shows loadMoreView.
     */
    public boolean isLoadMoreState() {
        return state == 1104;
    }

    /**
     * Refreshes the last child adapter in the list, not the whole list, and refreshes nothing when
     * the list is empty.
     */
    public void setState(int state) {
        this.state = state;
        if (adapters.size() > 0) {
            adapters.get(adapters.size() - 1).notifyDataSetChanged();
        }
    }
    /**
     * Replaces the whole set of ids instead of merging; list must not be null because addAll is
     * called on it.
     */
    public void setClickedIds(List<Integer> list){
        clickedIds.clear();
        clickedIds.addAll(list);
    }
    /**
     * Returns false for an empty id list, and otherwise checks by value with contains, since
     * infoId is boxed to an Integer.
     */
    private boolean isClicked(int infoId){
        if(clickedIds != null && clickedIds.size()>0 && clickedIds.contains(infoId)){
            return true;
        }
        return false;
    }
}
