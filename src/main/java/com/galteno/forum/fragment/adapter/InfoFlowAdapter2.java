/*
 * Builds a multi-tab information feed for a RecyclerView on top of a vlayout DelegateAdapter,
 * showing one shared block of head modules followed by the feed of whichever of three tabs is
 * selected, plus one extra footer row at the end. setData turns server module entries into
 * sub-adapters through addModuleItem, rebuilding the head and appending to one tab's feed cache.
 * switchTab and setData then combine head and feed into displayItems and pass it to setAdapters.
 * Each tab keeps its own ViewState for page number, scroll position, offset and footer state; the
 * public getters and setters always act on currentTab, so they must be called after switching
 * tabs.
 */
package com.galteno.forum.fragment.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galteno.forum.R;
import com.galteno.forum.activity.delegate.CardItem;
import com.galteno.forum.activity.delegate.ClassifyLineAdapter;
import com.galteno.forum.activity.delegate.EmptyStateDelegate;
import com.galteno.forum.activity.delegate.FeedItem;
import com.galteno.forum.activity.delegate.FriendRecommendDelegate;
import com.galteno.forum.activity.delegate.GoodsDelegate;
import com.galteno.forum.activity.delegate.IconEntranceAdapter;
import com.galteno.forum.activity.delegate.InfoFlowListAdapter;
import com.galteno.forum.activity.delegate.InfoFlowListDelegate;
import com.galteno.forum.activity.delegate.InfoFlowListTwoDelegate;
import com.galteno.forum.activity.delegate.InfoFlowSpecialFooterDelegate;
import com.galteno.forum.activity.delegate.InfoFlowSpecialHeaderDelegate;
import com.galteno.forum.activity.delegate.InfoFlowTasksAdapter;
import com.galteno.forum.activity.delegate.InfoFlowTopicRecommendAdapter;
import com.galteno.forum.activity.delegate.InfoFlowTxtEntranceAdapter;
import com.galteno.forum.activity.delegate.MasterDelegate;
import com.galteno.forum.activity.delegate.PaiHotDelegate;
import com.galteno.forum.activity.delegate.PictureMixDelegate;
import com.galteno.forum.activity.delegate.PictureSlipDelegate;
import com.galteno.forum.activity.delegate.RollNoticeDelegate;
import com.galteno.forum.activity.delegate.SearchDelegate;
import com.galteno.forum.activity.delegate.SectionRecommendDelegate;
import com.galteno.forum.activity.delegate.TabBarDelegate;
import com.galteno.forum.entity.forum.ForumTabEntity;
import com.galteno.forum.entity.infoflowmodule.InfoFlowCardEntity;
import com.galteno.forum.entity.infoflowmodule.InfoFlowFriendRecommendEntity;
import com.galteno.forum.entity.infoflowmodule.InfoFlowGoodsEntity;
import com.galteno.forum.entity.infoflowmodule.InfoFlowIconEntranceEntity;
import com.galteno.forum.entity.infoflowmodule.InfoFlowListEntity;
import com.galteno.forum.entity.infoflowmodule.InfoFlowMasterEntity;
import com.galteno.forum.entity.infoflowmodule.InfoFlowPaiHotEntity;
import com.galteno.forum.entity.infoflowmodule.InfoFlowPictureMixEntity;
import com.galteno.forum.entity.infoflowmodule.InfoFlowPictureSlipEntity;
import com.galteno.forum.entity.infoflowmodule.InfoFlowRollNoticeEntity;
import com.galteno.forum.entity.infoflowmodule.InfoFlowSearchEntity;
import com.galteno.forum.entity.infoflowmodule.InfoFlowSectionRecommendEntity;
import com.galteno.forum.entity.infoflowmodule.InfoFlowSpecialEntity;
import com.galteno.forum.entity.infoflowmodule.InfoFlowTasksEntity;
import com.galteno.forum.entity.infoflowmodule.InfoFlowTopicRecommendEntity;
import com.galteno.forum.entity.infoflowmodule.InfoFlowTxtEntranceEntity;
import com.galteno.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.galteno.forum.entity.infoflowmodule.base.ModuleItemEntity;
import com.galteno.forum.entity.pai.ViewState;
import com.galteno.forum.wedgit.tab.TabSelectionListener;

import java.util.ArrayList;
import java.util.List;

public class InfoFlowAdapter2 extends DelegateAdapter {

    /**
     * Used to build every sub-adapter and to inflate the footer layout.
     */
    private Context context;
    /**
     * Shared with the nested horizontal delegates; addModuleItem caps the number of recycled views
     * per view type in this pool before handing it over.
     */
    private RecyclerView.RecycledViewPool recycledViewPool;
    /**
     * Handed to each TabBarDelegate that setData creates, so it must be set before setData builds
     * a head with more than one tab.
     */
    private TabSelectionListener tabListener;
    /**
     * Read at click time by the footer retry text, so setting it after the footer is bound still
     * takes effect.
     */
    private OnRetryListener retryListener;

    private FragmentManager fragmentManager;

    // 当前选中的 Tab
    private int currentTab = 0;
    /**
     * Sub-adapters shared by all tabs and placed above the feed; setData only rebuilds them when
     * the response has a non-empty head.
     */
    private List<DelegateAdapter.Adapter> headItems;
    /**
     * The exact list last given to setAdapters, head first and then the current tab's feed;
     * switchTab counts its rows to work out how many rows to remove.
     */
    private List<DelegateAdapter.Adapter> displayItems = new ArrayList<>();
    /**
     * Each tab's feed cache grows as pages arrive and stays when the user switches tabs, so
     * returning to a tab shows it without a new request.
     */
    private List<DelegateAdapter.Adapter> feedItemsTab0;
    private List<DelegateAdapter.Adapter> feedItemsTab1;
    private List<DelegateAdapter.Adapter> feedItemsTab2;

    // 各 Tab 独立状态
    private ViewState stateTab0;
    private ViewState stateTab1;
    /**
     * The ext part of the last setData response; getTabId reads tab ids from it.
     */
    private ModuleDataEntity.DataEntity.ExtEntity extInfo;
    private ViewState stateTab2;
    /**
     * Tab list taken from the first response that carries one; later responses get this list
     * written back into their ext, so tab ids stay those of the first list.
     */
    private List<ForumTabEntity> tabs;

    /**
     * All lists and states are created here and never set to null, so callers can use them before
     * any data arrives.
     */
    public InfoFlowAdapter2(Context context, RecyclerView.RecycledViewPool recycledPool,
                            VirtualLayoutManager layoutManager, boolean hasHead,
                            FragmentManager fragmentManager) {
        super(layoutManager, hasHead);
        this.context = context;
        this.recycledViewPool = recycledPool;
        this.fragmentManager = fragmentManager;
        headItems = new ArrayList<>();
        feedItemsTab0 = new ArrayList<>();
        feedItemsTab1 = new ArrayList<>();
        feedItemsTab2 = new ArrayList<>();
        stateTab0 = new ViewState();
        stateTab1 = new ViewState();
        stateTab2 = new ViewState();
    }

    /**
     * 多类型
     */
    @Override
    public int getItemViewType(int position) {
        // The last row is always the footer, since getItemCount adds one row after the
        // sub-adapters' rows; onCreateViewHolder looks for this same 9999 value.
        if (position == getItemCount() - 1) {
            return 9999;
        } else {
            return super.getItemViewType(position);
        }
    }

    /**
     * 创建ViewHolder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the footer type gets a FooterViewHolder; every other type is built by the
        // sub-adapter that DelegateAdapter maps it to.
        if (viewType == 9999) {  //尾布局，提示不同的加载状态
            return new FooterViewHolder(
                    LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false)
            );
        } else {
            return super.onCreateViewHolder(parent, viewType);
        }
    }

    /**
     * 绑定ViewHolder
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // Payloads are not passed on; non-footer rows are bound with the two-argument super
        // method.
        if (holder instanceof FooterViewHolder) {  //尾部布局
            bindFooter((FooterViewHolder) holder);
        } else {
            super.onBindViewHolder(holder, position);
        }
    }

    /**
     * 绑定底部的提示
     */
    private void bindFooter(FooterViewHolder footerHolder) {
        // Picks one footer view to show from the current tab's foot state; a state outside these
        // five cases leaves the recycled holder's views as they were.
        switch (currentFootState()) {
            case 1103: {  //加载中
                footerHolder.progressBar.setVisibility(View.VISIBLE);
                footerHolder.againText.setVisibility(View.GONE);
                footerHolder.noMoreText.setVisibility(View.GONE);
                footerHolder.loadMoreText.setVisibility(View.GONE);
                break;
            }
            case 1104: {  //上拉加载更多
                footerHolder.progressBar.setVisibility(View.GONE);
                footerHolder.againText.setVisibility(View.GONE);
                footerHolder.noMoreText.setVisibility(View.GONE);
                footerHolder.loadMoreText.setVisibility(View.VISIBLE);
                break;
            }
            case 1105: {  //没有更多数据
                footerHolder.progressBar.setVisibility(View.GONE);
                footerHolder.againText.setVisibility(View.GONE);
                footerHolder.noMoreText.setVisibility(View.VISIBLE);
                footerHolder.loadMoreText.setVisibility(View.GONE);
                break;
            }
            case 1106: {  //加载失败,点击重新加载更多
                footerHolder.progressBar.setVisibility(View.GONE);
                footerHolder.againText.setVisibility(View.VISIBLE);
                footerHolder.noMoreText.setVisibility(View.GONE);
                footerHolder.loadMoreText.setVisibility(View.GONE);
                break;
            }
            case 1107:{  //全部隐藏
                footerHolder.progressBar.setVisibility(View.GONE);
                footerHolder.againText.setVisibility(View.GONE);
                footerHolder.noMoreText.setVisibility(View.GONE);
                footerHolder.loadMoreText.setVisibility(View.GONE);
                break;
            }
        }
        // The listener is reset on every bind, and the retry callback only fires when the "again"
        // text is the visible view, which happens in state 1106.
        footerHolder.againText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (retryListener != null) {
                    retryListener.onRetry();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
            // One extra row beyond the sub-adapters' total is the footer, so even with no data the
            // list has one row.
            return super.getItemCount() + 1;
    }

    public int getCurrentTab() {
        return currentTab;
    }

    /**
     * 切换 Tab，返回是否需要请求
     */
    public boolean switchTab(int tab, int position, int offset) {
        // The old tab's feed must be read before currentTab changes, because its row count sets
        // the range removed when the new tab has no cache.
        List<DelegateAdapter.Adapter> feedBefore = getTabFeedItems(currentTab);
        currentTab = tab;

        // 记录离开前位置
        if (currentTab == 0) {
            // The given position and offset are copied into the states of both tabs other than the
            // new one, and only when position is at or past the head adapter count; the new tab's
            // own state is left alone.
            if (position >= headItems.size()) {
                stateTab1.setPosition(position);
                stateTab1.setOffset(offset);
                stateTab2.setPosition(position);
                stateTab2.setOffset(offset);
            }
            // A tab with no cached feed gets an EmptyStateDelegate placeholder, and true is
            // returned so the caller loads the first page; since the list now holds the
            // placeholder, a later switch back takes the cached path and returns false.
            if (feedItemsTab0 != null && feedItemsTab0.size() == 0) {
                displayItems.clear();
                feedItemsTab0.add(new EmptyStateDelegate(context));
                displayItems.addAll(headItems);
                displayItems.addAll(feedItemsTab0);
                setAdapters(displayItems);
                // The range starts after the head rows and spans the old tab's feed rows, for
                // example 6 head rows and 20 old feed rows remove rows 6 to 25.
                notifyItemRangeRemoved(itemCountOf(headItems), itemCountOf(feedBefore));
                return true;
            }
            // Cached path, for example: 6 head rows, 20 shown feed rows, 8 cached rows in the new
            // tab gives shown 26 and kept 14, so rows 14 to 25 are removed and then the 8 rows
            // from 6 are marked changed.
            int shownCount = itemCountOf(displayItems);
            int keptCount = itemCountOf(headItems) + itemCountOf(feedItemsTab0);
            // When the new feed is as long or longer, nothing is removed and only the change range
            // starting at the head row count is notified.
            if (shownCount > keptCount) {
                notifyItemRangeRemoved(keptCount, shownCount - keptCount);
            }
            displayItems.clear();
            displayItems.addAll(headItems);
            displayItems.addAll(feedItemsTab0);
            setAdapters(displayItems);
            notifyItemRangeChanged(itemCountOf(headItems), itemCountOf(feedItemsTab0));
            return false;  // 已有缓存，不需要请求
        } else if (currentTab == 1) {
            if (position >= headItems.size()) {
                stateTab0.setPosition(position);
                stateTab0.setOffset(offset);
                stateTab2.setPosition(position);
                stateTab2.setOffset(offset);
            }
            if (feedItemsTab1 != null && feedItemsTab1.size() == 0) {
                displayItems.clear();
                feedItemsTab1.add(new EmptyStateDelegate(context));
                displayItems.addAll(headItems);
                displayItems.addAll(feedItemsTab1);
                setAdapters(displayItems);
                notifyItemRangeRemoved(itemCountOf(headItems), itemCountOf(feedBefore));
                return true;
            }
            int shownCount = itemCountOf(displayItems);
            int keptCount = itemCountOf(headItems) + itemCountOf(feedItemsTab1);
            if (shownCount > keptCount) {
                notifyItemRangeRemoved(keptCount, shownCount - keptCount);
            }
            displayItems.clear();
            displayItems.addAll(headItems);
            displayItems.addAll(feedItemsTab1);
            setAdapters(displayItems);
            notifyItemRangeChanged(itemCountOf(headItems), itemCountOf(feedItemsTab1));
            return false;
        } else {
            if (position >= headItems.size()) {
                stateTab0.setPosition(position);
                stateTab0.setOffset(offset);
                stateTab1.setPosition(position);
                stateTab1.setOffset(offset);
            }
            if (feedItemsTab2 != null && feedItemsTab2.size() == 0) {
                displayItems.clear();
                feedItemsTab2.add(new EmptyStateDelegate(context));
                displayItems.addAll(headItems);
                displayItems.addAll(feedItemsTab2);
                setAdapters(displayItems);
                notifyItemRangeRemoved(itemCountOf(headItems), itemCountOf(feedBefore));
                return true;
            }
            int shownCount = itemCountOf(displayItems);
            int keptCount = itemCountOf(headItems) + itemCountOf(feedItemsTab2);
            if (shownCount > keptCount) {
                notifyItemRangeRemoved(keptCount, shownCount - keptCount);
            }
            displayItems.clear();
            displayItems.addAll(headItems);
            displayItems.addAll(feedItemsTab2);
            setAdapters(displayItems);
            notifyItemRangeChanged(itemCountOf(headItems), itemCountOf(feedItemsTab2));
            return false;
        }
    }

    // notify 用的是条目位置，一个子 adapter 可以有多个条目
    private int itemCountOf(List<DelegateAdapter.Adapter> adapters) {
        int count = 0;
        for (DelegateAdapter.Adapter adapter : adapters) {
            count += adapter.getItemCount();
        }
        return count;
    }

    /**
     * Any value other than 0 or 1 maps to the third tab, which is the same rule used everywhere
     * else in this class.
     */
    private List<DelegateAdapter.Adapter> getTabFeedItems(int tab) {
        if (tab == 0) return feedItemsTab0;
        else if (tab == 1) return feedItemsTab1;
        else return feedItemsTab2;
    }

    /**
     * Acts only when the current tab's first feed entry is the placeholder added by switchTab; it
     * then shows the error with the given status and click listener and hides the footer with
     * state 1107.
     */
    public void setErrorAction(int status, View.OnClickListener listener) {
        if (currentTab == 0) {
            if (feedItemsTab0.size() > 0 && feedItemsTab0.get(0) instanceof EmptyStateDelegate) {
                ((EmptyStateDelegate) feedItemsTab0.get(0)).showError(status, listener);
                setFootState(1107);
            }
        } else if (currentTab == 1) {
            if (feedItemsTab1.size() > 0 && feedItemsTab1.get(0) instanceof EmptyStateDelegate) {
                ((EmptyStateDelegate) feedItemsTab1.get(0)).showError(status, listener);
                setFootState(1107);
            }
        } else {
            if (feedItemsTab2.size() > 0 && feedItemsTab2.get(0) instanceof EmptyStateDelegate) {
                ((EmptyStateDelegate) feedItemsTab2.get(0)).showError(status, listener);
                setFootState(1107);
            }
        }
    }

    /**
     * Callers can use this to decide whether a scroll to the end should start a load of the next
     * page.
     */
    public boolean isFooterLoadMore() {
        return currentFootState() == 1104;
    }

    private int currentFootState() {
        if (currentTab == 0) return stateTab0.getFootState();
        else if (currentTab == 1) return stateTab1.getFootState();
        else return stateTab2.getFootState();
    }

    /**
     * Page number of the current tab; nextPage increases it by one and resetAll sets it back to 1.
     */
    public int getPage() {
        if (currentTab == 0) return stateTab0.getPage();
        else if (currentTab == 1) return stateTab1.getPage();
        else return stateTab2.getPage();
    }

    private ViewState stateForTab(int tab) {
        if (tab == 0) return stateTab0;
        else if (tab == 1) return stateTab1;
        else return stateTab2;
    }

    public void nextPage() {
        if (currentTab == 0) stateTab0.setPage(stateTab0.getPage() + 1);
        else if (currentTab == 1) stateTab1.setPage(stateTab1.getPage() + 1);
        else stateTab2.setPage(stateTab2.getPage() + 1);
    }

    /**
     * Clears every list and returns each tab to page 1 at position 0 with offset 0; foot states,
     * tabs and extInfo stay as they were, and no change is notified here.
     */
    public void resetAll() {
        clearItems();
        stateTab0.setPage(1);
        stateTab0.setPosition(0);
        stateTab0.setOffset(0);
        stateTab1.setPage(1);
        stateTab1.setPosition(0);
        stateTab1.setOffset(0);
        stateTab2.setPage(1);
        stateTab2.setPosition(0);
        stateTab2.setOffset(0);
    }

    /**
     * Checks the saved position of the given tab but always updates and returns the current tab's
     * state. If that position is not past the head adapter count, the current state is set to the
     * last head index with offset 0: with 5 head adapters and a saved position of 5, 5 − 5 = 0, so
     * position becomes 4.
     */
    public ViewState resolveState(int tab) {
        if (currentTab == 0) {
            if (stateForTab(tab).getPosition() - headItems.size() <= 0) {
                stateTab0.setPosition(headItems.size() - 1);
                stateTab0.setOffset(0);
            }
            return stateTab0;
        } else if (currentTab == 1) {
            if (stateForTab(tab).getPosition() - headItems.size() <= 0) {
                stateTab1.setPosition(headItems.size() - 1);
                stateTab1.setOffset(0);
            }
            return stateTab1;
        } else {
            if (stateForTab(tab).getPosition() - headItems.size() <= 0) {
                stateTab2.setPosition(headItems.size() - 1);
                stateTab2.setOffset(0);
            }
            return stateTab2;
        }
    }

    /**
     * Counts head sub-adapters, not rows; a head delegate plus its divider counts 2.
     */
    public int getHeadCount() {
        return headItems.size();
    }

    /**
     * Stores the state on the current tab, then asks the last displayed sub-adapter to notify a
     * change; with nothing displayed no notification is made.
     */
    public void setFootState(int state) {
        if (currentTab == 0) stateTab0.setFootState(state);
        else if (currentTab == 1) stateTab1.setFootState(state);
        else stateTab2.setFootState(state);
        if (displayItems.size() > 0) {
            displayItems.get(displayItems.size() - 1).notifyDataSetChanged();
        }
    }

    /**
     * A non-empty head replaces the head adapters and resets every tab's saved position; feed
     * modules are always appended to the given tab's cache, so later pages add to earlier ones.
     * The display is only rebuilt when the given tab is the current one.
     */
    public void setData(ModuleDataEntity.DataEntity dataEntity, int tab) {
        List<ModuleItemEntity> moduleHead = dataEntity.getHead();
        List<ModuleItemEntity> moduleBody = dataEntity.getFeed();

        extInfo = dataEntity.getExt();

        int position = 0;
        // A response with a null or empty head keeps the previous head adapters and saved
        // positions unchanged.
        if (moduleHead != null && moduleHead.size() > 0) {
            headItems.clear();
            for (int i = 0; i < moduleHead.size(); i++) {
                addModuleItem(headItems, moduleHead.get(i));
            }

            // Without a tab bar the start position is the head adapter count, for example 2
            // modules each with a divider gives 4.
            position = headItems.size();

            // The first response that has tab info sets the tab list; after that the cached list
            // is written into each new ext, so getTabId keeps using the first list.
            if (tabs == null) {
                if (extInfo != null && extInfo.getTab_info() != null) {
                    tabs = extInfo.getTab_info();
                }
            } else if (extInfo != null) {
                extInfo.setTab_info(tabs);
            }

            // A tab bar is added only for two or more tabs, and the start position becomes the
            // bar's own index: 4 head adapters plus the bar gives 5 adapters and position 4.
            if (tabs != null && tabs.size() > 1) {
                headItems.add(new TabBarDelegate(context, tabListener, tabs));
                position = headItems.size() - 1;
            }

            // 更新各 Tab 的初始位置
            stateTab0.setPosition(position);
            stateTab1.setPosition(position);
            stateTab2.setPosition(position);
        }

        // A null feed adds nothing; the display for the current tab is still rebuilt below.
        if (moduleBody != null) {
            if (tab == 0) {
                for (int i = 0; i < moduleBody.size(); i++) {
                    addModuleItem(feedItemsTab0, moduleBody.get(i));
                }
            } else if (tab == 1) {
                for (int i = 0; i < moduleBody.size(); i++) {
                    addModuleItem(feedItemsTab1, moduleBody.get(i));
                }
            } else {
                for (int i = 0; i < moduleBody.size(); i++) {
                    addModuleItem(feedItemsTab2, moduleBody.get(i));
                }
            }
        }

        // Data for a tab that is not shown is only cached; switchTab shows it later.
        if (currentTab == tab) {
            if (tab == 0) {
                displayItems.clear();
                displayItems.addAll(headItems);
                displayItems.addAll(feedItemsTab0);
            } else if (tab == 1) {
                displayItems.clear();
                displayItems.addAll(headItems);
                displayItems.addAll(feedItemsTab1);
            } else {
                displayItems.clear();
                displayItems.addAll(headItems);
                displayItems.addAll(feedItemsTab2);
            }
            setAdapters(displayItems);
            // A full refresh is used because both the head and the feed may have changed.
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the tab id at that index from the ext tab list, or 0 when there is no ext, no tab
     * list, an empty list or an index past its end.
     */
    public int getTabId(int position) {
        if (extInfo != null && extInfo.getTab_info() != null
                && extInfo.getTab_info().size() > 0
                && position < extInfo.getTab_info().size()) {
            return extInfo.getTab_info().get(position).getTabid();
        }
        return 0;
    }

    /**
     * Only empties the lists; adapters already passed to setAdapters stay in place until the next
     * setAdapters call, and no change is notified.
     */
    public void clearItems() {
        displayItems.clear();
        headItems.clear();
        feedItemsTab0.clear();
        feedItemsTab1.clear();
        feedItemsTab2.clear();
    }

    /**
     * After this, the next switchTab to that tab finds an empty cache, adds the placeholder and
     * returns true.
     */
    public void clearTab(int tab) {
        if (tab == 0) feedItemsTab0.clear();
        else if (tab == 1) feedItemsTab1.clear();
        else feedItemsTab2.clear();
    }

    /**
     * Maps one module entry to one or more sub-adapters appended to items, mostly followed by the
     * divider its line value asks for. Entries whose data fails to parse into the expected class,
     * and any type not listed, add nothing.
     */
    private void addModuleItem(List<DelegateAdapter.Adapter> items, ModuleItemEntity item) {
        switch (item.getType()) {
            case 111:
                InfoFlowListEntity forum111Entity = parseEntity(item.getData(), InfoFlowListEntity.class);
                if (forum111Entity != null) {
                    items.add(new InfoFlowListDelegate(context, forum111Entity));
                    addDivider(items, item.getLine());
                }
                break;
            case 112:
                InfoFlowListEntity forum112Entity = parseEntity(item.getData(), InfoFlowListEntity.class);
                if (forum112Entity != null) {
                    items.add(new FeedItem(context, forum112Entity));
                    addDivider(items, item.getLine());
                }
                break;
            case 113:
                InfoFlowListEntity forum113Entity = parseEntity(item.getData(), InfoFlowListEntity.class);
                if (forum113Entity != null) {
                    items.add(new InfoFlowListAdapter(context, forum113Entity));
                    addDivider(items, item.getLine());
                }
                break;
            case 114:
                InfoFlowListEntity forum114Entity = parseEntity(item.getData(), InfoFlowListEntity.class);
                if (forum114Entity != null) {
                    items.add(new InfoFlowListTwoDelegate(context, forum114Entity));
                    addDivider(items, item.getLine());
                }
                break;
            case 115:
                // A special block wraps its nested modules: header, a style-1 line, each nested
                // module through this same method, then footer and a style-3 line, all appended
                // flat to the same list.
                InfoFlowSpecialEntity forum115Entity = parseEntity(item.getData(), InfoFlowSpecialEntity.class);
                if (forum115Entity != null) {
                    items.add(new InfoFlowSpecialHeaderDelegate(context, forum115Entity));
                    items.add(new ClassifyLineAdapter(context, 1));
                    List<ModuleItemEntity> moduleBody = forum115Entity.getItems();
                    for (ModuleItemEntity mod : moduleBody) {
                        addModuleItem(items, mod);
                    }
                    items.add(new InfoFlowSpecialFooterDelegate(context, forum115Entity));
                    items.add(new ClassifyLineAdapter(context, 3));
                }
                break;
            case 201:
                InfoFlowIconEntranceEntity forum201Entity = parseEntity(item.getData(), InfoFlowIconEntranceEntity.class);
                if (forum201Entity != null) {
                    // Each nested horizontal delegate gets the shared pool after its view type's
                    // recycle limit is set, here 20 views for type 1000.
                    recycledViewPool.setMaxRecycledViews(1000, 20);
                    items.add(new IconEntranceAdapter(context, forum201Entity, recycledViewPool));
                    addDivider(items, item.getLine());
                }
                break;
            case 202:
                InfoFlowPictureSlipEntity forum202Entity = parseEntity(item.getData(), InfoFlowPictureSlipEntity.class);
                if (forum202Entity != null) {
                    recycledViewPool.setMaxRecycledViews(1001, 5);
                    items.add(new PictureSlipDelegate(context, forum202Entity, recycledViewPool));
                    addDivider(items, item.getLine());
                }
                break;
            case 203:
                InfoFlowPictureMixEntity forum203Entity = parseEntity(item.getData(), InfoFlowPictureMixEntity.class);
                // Picture-mix modules are skipped unless they have at least three items; the text
                // entrance below uses the same rule.
                if (forum203Entity != null && forum203Entity.getItems() != null && forum203Entity.getItems().size() >= 3) {
                    items.add(new PictureMixDelegate(context, forum203Entity));
                    addDivider(items, item.getLine());
                }
                break;
            case 204:
                InfoFlowCardEntity forum204Entity = parseEntity(item.getData(), InfoFlowCardEntity.class);
                if (forum204Entity != null) {
                    recycledViewPool.setMaxRecycledViews(1002, 5);
                    items.add(new CardItem(context, forum204Entity, recycledViewPool));
                    addDivider(items, item.getLine());
                }
                break;
            case 205:
                InfoFlowTxtEntranceEntity forum205Entity = parseEntity(item.getData(), InfoFlowTxtEntranceEntity.class);
                if (forum205Entity != null && forum205Entity.getItems() != null && forum205Entity.getItems().size() >= 3) {
                    items.add(new InfoFlowTxtEntranceAdapter(context, forum205Entity));
                    addDivider(items, item.getLine());
                }
                break;
            case 206:
                InfoFlowRollNoticeEntity forum206Entity = parseEntity(item.getData(), InfoFlowRollNoticeEntity.class);
                if (forum206Entity != null) {
                    items.add(new RollNoticeDelegate(context, forum206Entity));
                    // A roll notice always gets a style-1 line after it, and then any divider its
                    // line value asks for.
                    items.add(new ClassifyLineAdapter(context, 1));
                    addDivider(items, item.getLine());
                }
                break;
            case 211:
                InfoFlowMasterEntity home211Entity = parseEntity(item.getData(), InfoFlowMasterEntity.class);
                if (home211Entity != null) {
                    recycledViewPool.setMaxRecycledViews(1003, 5);
                    items.add(new MasterDelegate(context, home211Entity, recycledViewPool));
                    addDivider(items, item.getLine());
                }
                break;
            case 212:
                InfoFlowTopicRecommendEntity home212Entity = parseEntity(item.getData(), InfoFlowTopicRecommendEntity.class);
                if (home212Entity != null) {
                    recycledViewPool.setMaxRecycledViews(1004, 5);
                    items.add(new InfoFlowTopicRecommendAdapter(context, home212Entity, recycledViewPool));
                    addDivider(items, item.getLine());
                }
                break;
            case 213:
                InfoFlowPaiHotEntity home213Entity = parseEntity(item.getData(), InfoFlowPaiHotEntity.class);
                if (home213Entity != null) {
                    recycledViewPool.setMaxRecycledViews(1011, 10);
                    items.add(new PaiHotDelegate(context, home213Entity, recycledViewPool));
                    addDivider(items, item.getLine());
                }
                break;
            case 214:
                InfoFlowSectionRecommendEntity home214Entity = parseEntity(item.getData(), InfoFlowSectionRecommendEntity.class);
                if (home214Entity != null) {
                    recycledViewPool.setMaxRecycledViews(1005, 7);
                    items.add(new SectionRecommendDelegate(context, home214Entity, recycledViewPool));
                    addDivider(items, item.getLine());
                }
                break;
            case 215:
                InfoFlowGoodsEntity home215Entity = parseEntity(item.getData(), InfoFlowGoodsEntity.class);
                if (home215Entity != null) {
                    recycledViewPool.setMaxRecycledViews(1006, 7);
                    items.add(new GoodsDelegate(context, home215Entity, recycledViewPool));
                    addDivider(items, item.getLine());
                }
                break;
            case 216:
                InfoFlowTasksEntity home216Entity = parseEntity(item.getData(), InfoFlowTasksEntity.class);
                if (home216Entity != null) {
                    items.add(new InfoFlowTasksAdapter(context, home216Entity));
                    addDivider(items, item.getLine());
                }
                break;
            case 131:
                InfoFlowSearchEntity home131Entity = parseEntity(item.getData(), InfoFlowSearchEntity.class);
                if (home131Entity != null) {
                    items.add(new SearchDelegate(context, home131Entity));
                    addDivider(items, item.getLine());
                }
                break;
            case 122:
                InfoFlowFriendRecommendEntity home122Entity = parseEntity(item.getData(), InfoFlowFriendRecommendEntity.class);
                if (home122Entity != null) {
                    items.add(new FriendRecommendDelegate(context, home122Entity));
                    addDivider(items, item.getLine());
                }
                break;
        }
    }

    /**
     * Turns fastjson data into the requested entity by writing it back to JSON text and parsing
     * that into responseClass. Data that is not a JSONObject causes a ClassCastException and gives
     * null, so addModuleItem skips the module; other parse errors are not caught here.
     */
    private <T> T parseEntity(Object object, Class<T> responseClass) {
        try {
            return JSON.parseObject(((JSONObject) object).toJSONString(), responseClass);
        } catch (ClassCastException ex) {
            return null;
        }
    }

    // 按 line 类型追加分割线
    private void addDivider(List<DelegateAdapter.Adapter> items, int line) {
        // Line values 1, 2 and 3 add a divider of that style; any other value adds none.
        switch (line) {
            case 1:
                items.add(new ClassifyLineAdapter(context, 1));
                break;
            case 2:
                items.add(new ClassifyLineAdapter(context, 2));
                break;
            case 3:
                items.add(new ClassifyLineAdapter(context, 3));
                break;
        }
    }

    /**
     * Must be set before setData builds a tab bar, since each TabBarDelegate gets the listener
     * that is current when it is created.
     */
    public void setTabListener(TabSelectionListener listener) {
        this.tabListener = listener;
    }

    /**
     * Holds the views of the item_footer layout; bindFooter switches which of them is visible.
     */
    static class FooterViewHolder extends RecyclerView.ViewHolder {
        TextView loadMoreText;
        TextView againText;
        TextView noMoreText;
        ProgressBar progressBar;
        LinearLayout footerLayout;

        public FooterViewHolder(View itemView) {
            super(itemView);
            noMoreText = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            againText = (TextView) itemView.findViewById(R.id.tv_footer_again);
            loadMoreText = (TextView) itemView.findViewById(R.id.tv_footer_loadmore);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            footerLayout = (LinearLayout) itemView.findViewById(R.id.ll_footer);
        }
    }

    /**
     * 注册重试时的回调接口
     */
    public void setOnRetryListener(OnRetryListener retryListener) {
        this.retryListener = retryListener;
    }

    /**
     * Called when the user taps the footer's retry text while the footer shows the load-failed
     * state.
     */
    public interface OnRetryListener {
        void onRetry();
    }
}
