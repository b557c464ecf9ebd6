/*
 * Builds a section page header as a chain of vlayout sub-adapters. Each head module is parsed from
 * JSON into a banner or icon-entrance adapter, optionally followed by a separator line, and the
 * chain is then pushed to DelegateAdapter. addHeadData appends to whatever is already there, so
 * clearData must come first when the header is replaced.
 */
package com.galteno.forum.activity.adapter.delegate;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.galteno.forum.activity.delegate.BannerAdAdapter;
import com.galteno.forum.activity.delegate.ClassifyLineAdapter;
import com.galteno.forum.activity.delegate.IconEntranceAdapter;
import com.galteno.forum.entity.infoflowmodule.InfoFlowIconEntranceEntity;
import com.galteno.forum.entity.infoflowmodule.InfoFlowViewPagerAdEntity;
import com.galteno.forum.entity.infoflowmodule.base.ModuleItemEntity;
import com.galteno.forum.util.pay.JsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 版块页头部的信息流模块（轮播广告、图标入口），模块后按 line 加分隔
 */
public class InfoFlowDelegateAdapter extends DelegateAdapter {

    private Context context;
    private RecyclerView.RecycledViewPool recycledViewPool;
    /**
     * Sub-adapters in display order; setAdapters is handed this list after every change.
     */
    private List<DelegateAdapter.Adapter> adapters = new ArrayList<>();

    public InfoFlowDelegateAdapter(Context context, RecyclerView.RecycledViewPool recycledViewPool, VirtualLayoutManager layoutManager, boolean hasConsistItemType) {
        super(layoutManager, hasConsistItemType);
        this.context = context;
        this.recycledViewPool = recycledViewPool;
    }

    public void clearData() {
        adapters.clear();
        setAdapters(adapters);
        notifyDataSetChanged();
    }

    public void addHeadData(List<ModuleItemEntity> head) {
        if (head != null) {
            for (ModuleItemEntity item : head) {
                addModule(item);
            }
        }
        setAdapters(adapters);
        notifyDataSetChanged();
    }

    private void addModule(ModuleItemEntity item) {
        if (item == null) {
            return;
        }
        switch (item.getType()) {
            case 101: {
                InfoFlowViewPagerAdEntity entity = JsonUtils.fromJson(item.getData(), InfoFlowViewPagerAdEntity.class);
                // A banner with no items adds neither the banner nor its line.
                if (entity != null && entity.getItems() != null && entity.getItems().size() > 0) {
                    adapters.add(new BannerAdAdapter(context, entity));
                    addLine(item.getLine());
                }
                break;
            }
            case 201: {
                InfoFlowIconEntranceEntity entity = JsonUtils.fromJson(item.getData(), InfoFlowIconEntranceEntity.class);
                if (entity != null) {
                    // The shared pool may keep 20 recycled views of view type 1000. This limit is
                    // set before the icon adapter that uses the pool is added.
                    recycledViewPool.setMaxRecycledViews(1000, 20);
                    adapters.add(new IconEntranceAdapter(context, entity, recycledViewPool));
                    addLine(item.getLine());
                }
                break;
            }
            // Any other module type adds nothing, and a separator only ever follows a module that
            // was actually added.
            default:
                break;
        }
    }

    private void addLine(int line) {
        // Only line values 1 to 4 add a separator; 0 or 5, for instance, add none.
        if (line >= 1 && line <= 4) {
            adapters.add(new ClassifyLineAdapter(context, line));
        }
    }
}
