/*
 * Shows a paged feed of listings for one category, with optional category tabs, filter popups and
 * a keyword search entry. Startup and onNewIntent read the category id and keyword and rebuild the
 * list. Then loadFilters fetches the filter definitions and, on success, calls requestList, and
 * listCallback renders each page. The first page (cursor 0) builds or reselects the tabs, the
 * search entry and the filter bar, while later pages only append. Tab clicks, filter choices,
 * swipe refresh and the retry buttons all reset cursor, status and lastStatus to 0 before
 * requesting again, and scrolling to the end requests the next page with the cursor from the last
 * response.
 */
package com.galteno.forum.classify.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.fastjson.JSON;
import com.samluys.filtertab.FilterTabView;
import com.samluys.filtertab.listener.OnSelectResultListener;
import com.samluys.filtertab.FilterInfoBean;
import com.samluys.filtertab.FilterResultBean;
import com.squareup.okhttp.Request;
import com.wangjing.utilslibrary.Logger;
import com.galteno.forum.MyApplication;
import com.galteno.forum.R;
import com.galteno.forum.api.ApiRequest2;
import com.galteno.forum.base.BaseActivity;
import com.galteno.forum.base.adapter.BaseRecyclerAdapter;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.classify.action.GroupActions;
import com.galteno.forum.classify.adapter.ClassifyFeedAdapter;
import com.galteno.forum.classify.adapter.ClassifyTypeAdapter;
import com.galteno.forum.classify.entity.CategoryDetailEntity;
import com.galteno.forum.classify.entity.CategoryEntity;
import com.galteno.forum.classify.entity.ClassifyExtEntity;
import com.galteno.forum.classify.entity.ClassifyFilterEntity;
import com.galteno.forum.classify.entity.ClassifyListEntity;
import com.galteno.forum.classify.entity.FieldsEntity;
import com.galteno.forum.classify.entity.FilterMulSelectEntity;
import com.galteno.forum.classify.event.Position;
import com.galteno.forum.util.DensityUtil;
import com.galteno.forum.util.StringUtils;
import com.galteno.forum.wedgit.QFSwipeRefreshLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 信息列表页
 */

public class ClassifyListActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.tv_toolbar_title)
    TextView tv_toolbar_title;
    @BindView(R.id.rl_publish)
    RelativeLayout rl_publish;
    @BindView(R.id.rv_category)
    RecyclerView rv_category;
    @BindView(R.id.rv_content)
    RecyclerView rv_content;
    @BindView(R.id.tv_change_classify)
    TextView tv_change_classify;
    @BindView(R.id.tv_content)
    TextView tv_content;
    @BindView(R.id.srf_refresh)
    QFSwipeRefreshLayout srf_refresh;
    @BindView(R.id.iv_publish)
    FloatingActionButton iv_publish;
    @BindView(R.id.ftv_filter)
    FilterTabView ftv_filter;
    @BindView(R.id.v_divide)
    View v_divide;
    @BindView(R.id.fl_search)
    FrameLayout fl_search;
    @BindView(R.id.tv_search)
    TextView tv_search;
    @BindView(R.id.ll_result_tips)
    RelativeLayout ll_result_tips;

    /**
     * Recreated on every initList call, so a new intent replaces the whole feed together with its
     * footer handler.
     */
    private ClassifyFeedAdapter feedAdapter;
    private ClassifyTypeAdapter tabAdapter;
    /**
     * Layout manager of the feed list; the scroll listener asks it for the last visible position
     * to decide when to load more.
     */
    private VirtualLayoutManager layoutManager;
    /**
     * Both request objects are also recreated in initList; listApi serves plain and keyword search
     * pages, and both report to the shared listCallback.
     */
    private ApiRequest2<ClassifyListEntity> listApi;
    private ApiRequest2<ClassifyFilterEntity> filterApi;

    /**
     * Paging token sent with plain list requests; 0 means start over, and after each page it is
     * set from the response ext's last status.
     */
    private int status = 0;
    /**
     * Holds the same value as status after each page, but it is sent only with keyword searches.
     */
    private int lastStatus;
    /**
     * Cursor for the next page; 0 makes the next response count as a first page that replaces the
     * feed, and any other value appends.
     */
    private int cursor = 0;
    /**
     * Category currently listed; it follows tab clicks, while initialCategoryId keeps the one the
     * screen was opened with.
     */
    private int categoryId;
    /**
     * Vertical delta of the latest scroll callback; load more only fires when it is positive, and
     * swipe refresh resets it to 0.
     */
    private int scrollDy;
    /**
     * -1 means no category came from a deep link or an extra; when publishing, this id is left out
     * of the child category list.
     */
    private int initialCategoryId = -1;
    /**
     * Field id of each plain filter, indexed by the popup index given to addFilterItem, so a
     * selection's popup index maps back to its field.
     */
    private List<Integer> filterFieldIds;
    /**
     * JSON array of selectedFields sent with every list request; null means no filter is applied.
     */
    private String filterJson;
    /**
     * When non-empty, requests go to the search endpoint instead of the plain list.
     */
    private String keyword;
    private List<FieldsEntity> selectedFields;//单选、多选、区间
    /**
     * Fields chosen in the grouped popup, kept apart so that a new grouped choice can remove just
     * the old ones from selectedFields before adding its own.
     */
    private List<FieldsEntity> groupedSelectedFields;
    /**
     * Numeric id of the first tab, or 0 when that id is empty; the search entry compares it with
     * categoryId.
     */
    private int firstTabId;

    /**
     * Filter definitions of the current category; null hides the filter bar and shows the divider.
     */
    private ClassifyFilterEntity.DataBean filterData;
    /**
     * Tab data taken from the first page after a new intent. It is kept across tab changes, so
     * later first pages only move the selection and write it back into the response.
     */
    private ClassifyExtEntity.CategoryBean categoryBean;

    /**
     * True while a next-page request is in flight; listCallback.onAfter clears it, so the scroll
     * listener cannot start a second one meanwhile.
     */
    private boolean loadingMore = false;
    /**
     * Ids received through onEvent, handed to the feed adapter on refresh and on tab change;
     * initList and onDestroy clear it.
     */
    private List<Integer> clickedIds = new ArrayList<>();
    /**
     * Sub-filters of the grouped popup; they are searched by field id to decide whether a single
     * grouped value is stored as a JSON array or as plain text.
     */
    private List<FilterMulSelectEntity> groupedFilters;

    @Override
    protected void initViewsAndData(Bundle bundle) {
        setContentView(R.layout.activity_classify_list);
        ButterKnife.bind(this);
        setSlidrCanBack();

        // A VIEW intent can carry the category as the categoryid query parameter; a non-numeric
        // value is only printed and leaves the id at -1.
        try {
            if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
                Uri data = getIntent().getData();
                if (data != null) {
                    String categoryid = data.getQueryParameter("categoryid");
                    try {
                        if (!TextUtils.isEmpty(categoryid)) {
                            initialCategoryId = Integer.parseInt(categoryid);
                            categoryId = initialCategoryId;
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The category_id extra is read only when no deep link id was found, so the deep link
        // wins; when neither is given, categoryId keeps its default 0.
        if (getIntent() != null) {
            if (initialCategoryId == -1) {
                initialCategoryId = getIntent().getIntExtra("category_id", -1);
                if (initialCategoryId != -1) {
                    categoryId = initialCategoryId;
                }
            }
            keyword = getIntent().getStringExtra("kw");
        }

        // initList builds the adapters and request objects that loadFilters and listCallback use,
        // so it runs first.
        initList();
        loadingView.showLoading();
        loadFilters();

        // Listeners are bound only here; onNewIntent does not bind them again.
        bindListeners();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // Resetting paging, filterJson and categoryBean makes the next response a first page
            // that rebuilds the tabs from scratch. A missing category_id extra sets both ids to
            // -1.
            cursor = 0;
            status = 0;
            lastStatus = 0;
            filterJson = null;
            categoryBean = null;
            initialCategoryId = intent.getIntExtra("category_id", -1);
            categoryId = initialCategoryId;
            keyword = intent.getStringExtra("kw");
        }

        // initList also creates fresh selection lists, so earlier filter choices are dropped along
        // with the filter bar reset below.
        initList();
        loadingView.showLoading();
        ftv_filter.resetView();
        loadFilters();//init事件,包括筛选条件及其他

    }

    @Override
    protected void initPreOnCreate() {
    }

    //init
    private void initList() {
        // Registers with the application bus only once, because initList runs again on every new
        // intent.
        if (!MyApplication.getBus().isRegistered(this))
            MyApplication.getBus().register(this);
        clickedIds.clear();
        srf_refresh.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);

        filterFieldIds = new ArrayList<>();
        selectedFields = new ArrayList<>();
        groupedSelectedFields = new ArrayList<>();
        groupedFilters = new ArrayList<>();

        rl_publish.setVisibility(View.VISIBLE);
        tv_toolbar_title.setText("");
        loadingView.showLoading(true);

        toolbar.setContentInsetsAbsolute(0, 0);//防止toolbar向左偏移
        listApi = new ApiRequest2<>();
        filterApi = new ApiRequest2<>();
        layoutManager = new VirtualLayoutManager(this);
        feedAdapter = new ClassifyFeedAdapter(this, rv_content.getRecycledViewPool(), layoutManager, true);
        rv_content.setLayoutManager(layoutManager);
        rv_content.setAdapter(feedAdapter);
        // A tap on the footer in its failed state repeats the request with the same cursor,
        // because cursor only advances after a successful page.
        feedAdapter.setOnFooterClickListener(new ClassifyFeedAdapter.OnFooterClickListener() {
            @Override
            public void onFooterClick(int footerState) {
                if (footerState == 1106) {//加载失败，点击重新加载
                    loadingMore = true;
                    feedAdapter.setFooterState(1103);
                    requestList();
                }
            }
        });
    }

    //加载过滤条件
    private void loadFilters() {
        // Filter definitions are always fetched before the list. A category change or a retry
        // comes through here, and the list request starts only after this response succeeds with
        // ret 0.
        filterApi.requestFilter(String.valueOf(categoryId), new ResponseCallback<ClassifyFilterEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int resId) {
                // A network failure shows the full-page failed view, whose retry starts again from
                // the filter request.
                super.onError(request, e, resId);
                loadingView.showFailed(resId);
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadingView.showLoading();
                        loadFilters();
                    }
                });
            }

            @Override
            public void onSuccess(ClassifyFilterEntity classifyFilterEntity) {
                super.onSuccess(classifyFilterEntity);
                // A null data object still counts as success: the list is loaded, and setupFilters
                // later hides the filter bar.
                if (classifyFilterEntity.getRet() == 0) {
                    filterData = classifyFilterEntity.getData();
                    if (filterData == null) {
                        v_divide.setVisibility(View.VISIBLE);
                    } else {
                        v_divide.setVisibility(View.GONE);
                    }
                    requestList();
                } else {
                    // A nonzero ret shows the failed view with that code and offers the same
                    // retry.
                    loadingView.showFailed(true, classifyFilterEntity.getRet());
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadingView.showLoading();
                            loadFilters();
                        }
                    });
                }
            }
        });

    }

    private void requestList() {
        // A plain listing sends status, while a keyword search sends lastStatus instead; both send
        // cursor, categoryId and filterJson.
        if (StringUtils.isEmpty(keyword)) {
            listApi.requestList(status, cursor, categoryId, filterJson, listCallback);
        } else {
            listApi.requestSearchList(keyword, cursor, categoryId, filterJson, lastStatus, listCallback);
        }
    }


    private void bindListeners() {

        // Pull to refresh restarts paging and passes clickedIds to the adapter before requesting;
        // filters and keyword stay as they are.
        srf_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                status = 0;
                lastStatus = 0;
                cursor = 0;
                scrollDy = 0;

                feedAdapter.setClickedIds(clickedIds);
                requestList();
            }
        });

        rv_content.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The next page loads only when scrolling stops with the last item visible,
                    // the adapter reports more to load, the last scroll moved down and no page
                    // request is running. Example: with 21 items, position 20 last visible and
                    // scrollDy 12, it loads; with scrollDy -3 it does not.
                    if (layoutManager.findLastVisibleItemPosition() + 1 == feedAdapter.getItemCount() && feedAdapter.isLoadMore() && scrollDy > 0 && !loadingMore) {
                        loadingMore = true;
                        // footer load state
                        feedAdapter.setFooterState(1103);
                        requestList();
                    }
                }
                // The publish button reappears whenever scrolling stops.
                if (RecyclerView.SCROLL_STATE_IDLE == newState && iv_publish != null)
                    iv_publish.show();
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                scrollDy = dy;
                // A threshold of 5 each way keeps small movements from toggling the button.
                if (dy > 5) {
                    if (iv_publish != null)
                        iv_publish.hide();
                } else if (dy < -5) {
                    if (iv_publish != null)
                        iv_publish.show();
                }
            }
        });

        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The toolbar button and the floating button both go through onPublishClick.
        rl_publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPublishClick();
            }
        });

        iv_publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPublishClick();
            }
        });
    }

    private void onPublishClick() {
        // Rapid repeat taps and users who are not logged in are ignored.
        if (DensityUtil.isFastDoubleClick()) {
            return;
        }
        if (!DensityUtil.checkLogin(context)) {
            return;
        }
        // Builds the list of tabs other than the one the screen was opened with. Example: tabs 10,
        // 11 and 12 with initialCategoryId 10 give children 11 and 12; with -1, all three are
        // kept.
        List<CategoryDetailEntity> childData = new ArrayList<>();
        if (categoryBean != null) {
            List<CategoryEntity> tab_listData = categoryBean.getTab_info();
            if (tab_listData != null && tab_listData.size() > 0) {
                for (int i = 0; i < tab_listData.size(); i++) {
                    CategoryDetailEntity categoryDetailEntity = new CategoryDetailEntity();
                    if (!String.valueOf(initialCategoryId).equals(tab_listData.get(i).getId())) {
                        categoryDetailEntity.setName(tab_listData.get(i).getName());
                        categoryDetailEntity.setId(tab_listData.get(i).getId());
                        childData.add(categoryDetailEntity);
                    }
                }
            }
        }
        // If there are any child categories, the user picks one in ClassifyChildActivity;
        // otherwise GroupActions gets the current categoryId. Before the first page arrives,
        // categoryBean is null, so the second path is taken.
        if (childData.size() > 0) {
            Intent intent = new Intent(context, ClassifyChildActivity.class);
            intent.putExtra("TITLE", tv_toolbar_title.getText().toString());
            intent.putExtra("CHILD_DATA", (Serializable) childData);
            context.startActivity(intent);
        } else {
            GroupActions.requestGroupInfo(context, categoryId, tv_toolbar_title.getText().toString(), null);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Shared by every list request. When it runs, cursor still holds the value the request was
     * sent with, and that is how first and later pages are told apart.
     */
    private ResponseCallback<ClassifyListEntity> listCallback = new ResponseCallback<ClassifyListEntity>() {
        @Override
        public void onBefore(Request request) {
            super.onBefore(request);
        }

        @Override
        public void onAfter() {
            super.onAfter();
            // Runs after success or failure; it ends the refresh spinner and unlocks load more.
            try {
                if (srf_refresh != null && srf_refresh.isRefreshing())
                    srf_refresh.setRefreshing(false);
                loadingMore = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(Request request, Exception e, int resId) {
            super.onError(request, e, resId);
            // Any network failure, even on a later page, shows the full-page failed view; its
            // retry resets paging and reloads the filters and then the list.
            loadingView.showFailed(resId);
            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    status = 0;
                    lastStatus = 0;
                    cursor = 0;
                    loadingView.showLoading(true);
                    loadFilters();
                }
            });
        }

        @Override
        public void onSuccess(ClassifyListEntity entity) {
            super.onSuccess(entity);
            try {
                // Any exception while rendering this response is only printed.
                loadingView.dismissLoadingView();
                if (entity != null && entity.getRet() == 0) {
                    if (entity.getData() != null) {
                        // The footer is set to 1104 when this page has items, and to 1105 when the
                        // feed is empty or missing.
                        if (entity.getData().getFeed() != null && entity.getData().getFeed().size() > 0)
                            feedAdapter.setFooterState(1104);
                        else
                            feedAdapter.setFooterState(1105);
                        // First page: jump to the top and set up the header parts from the ext
                        // block.
                        if (cursor == 0) {
                            rv_content.scrollToPosition(0);
                            if (entity.getData().getExt() != null) {
                                // Tabs are built once per categoryBean. When it is kept, only the
                                // selection mark moves to the tab whose id equals categoryId, and
                                // the strip scrolls to that tab (position 0 when none matches).
                                if (categoryBean == null) {
                                    categoryBean = entity.getData().getExt().getCategory();
                                    setupCategoryTabs();
                                } else {
                                    List<CategoryEntity> tab_info = categoryBean.getTab_info();
                                    if (tab_info != null && tab_info.size() > 0) {
                                        int pos = 0;
                                        for (int i = 0; i < tab_info.size(); i++) {
                                            CategoryEntity categoryEntity = tab_info.get(i);
                                            if (String.valueOf(categoryId).equals(categoryEntity.getId())) {
                                                categoryEntity.setSelect(1);
                                                pos = i;
                                            } else {
                                                categoryEntity.setSelect(0);
                                            }
                                        }
                                        if (tabAdapter != null) {
                                            tabAdapter.notifyDataSetChanged();
                                        }
                                        rv_category.scrollToPosition(pos);
                                    }
                                }
                                // The search entry and the filter bar are rebuilt on every first
                                // page, including after a filter change.
                                showSearchEntry();
                                setupFilters();
                                // The kept categoryBean, with its selection marks, replaces the
                                // one in the response before bindData hands the data to the
                                // adapter.
                                entity.getData().getExt().setCategory(categoryBean);
                            }
                            feedAdapter.bindData(entity.getData());
                        } else
                            feedAdapter.appendItems(entity.getData().getFeed());
                        // The next cursor comes from the response, and status and lastStatus both
                        // take the ext's last status. The title is filled from the ext only while
                        // it is blank, and initList blanks it on each new intent.
                        cursor = entity.getData().getCursor();
                        if (entity.getData().getExt() != null) {
                            status = entity.getData().getExt().getLastStatus();
                            lastStatus = entity.getData().getExt().getLastStatus();
                            if (StringUtils.isEmpty(tv_toolbar_title.getText().toString()))
                                tv_toolbar_title.setText(entity.getData().getExt().getCategory_name());

                        }
                    }
                } else {
                    // Nonzero ret: the footer is first set to 3. A first page then shows the
                    // full-page failed view with the code, while a later page only sets the footer
                    // to its tap-to-retry state 1106.
                    feedAdapter.setFooterState(3);
                    if (cursor == 0) {
                        loadingView.showFailed(true, entity.getRet());
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                status = 0;
                                cursor = 0;
                                lastStatus = 0;
                                loadingView.showLoading(true);
                                loadFilters();
                            }
                        });
                    } else
                        feedAdapter.setFooterState(1106);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    @Override
    protected void onDestroy() {
        // Unregisters from the application bus that initList registered with.
        super.onDestroy();
        clickedIds.clear();
        MyApplication.getBus().unregister(this);
    }

    private void showSearchEntry() {
        // Hides the result tips and shows the search box, prefilled with the current keyword when
        // there is one.
        ll_result_tips.setVisibility(View.GONE);
        fl_search.setVisibility(View.VISIBLE);

        if (!StringUtils.isEmpty(keyword))
            tv_search.setText(keyword);

        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ClassifySearchActivity.class);
                intent.putExtra("search_from", categoryId);
                intent.putExtra("kw", keyword);
                // from_second is true whenever show_tab is 2; otherwise it is true when the
                // current category differs from the first tab. Example: firstTabId 10 with
                // categoryId 12 gives true, and with categoryId 10 gives false.
                boolean secondLevel = firstTabId != categoryId;
                intent.putExtra("from_second", categoryBean != null && categoryBean.getShow_tab() == 2 ? true : secondLevel);
                context.startActivity(intent);
            }
        });
    }

    private void setupCategoryTabs() {
        // Marks the tab whose id equals categoryId as selected (1) and every other tab as 0.
        if (categoryBean != null) {
            //setup tabs标签页
            List<CategoryEntity> tab_info = categoryBean.getTab_info();
            if (tab_info != null && tab_info.size() > 0) {
                for (int i = 0; i < tab_info.size(); i++) {
                    CategoryEntity categoryEntity = tab_info.get(i);
                    if (categoryEntity.getId().equals(String.valueOf(categoryId))) {
                        categoryEntity.setSelect(1);
                    } else {
                        categoryEntity.setSelect(0);
                    }
                }
            }
            // show_tab 2 hides the strip; otherwise the strip is shown only when there is at least
            // one tab.
            if (categoryBean.getShow_tab() == 2) {
                rv_category.setVisibility(View.GONE);
            } else {
                final List<CategoryEntity> vLayoutTabs = categoryBean.getTab_info();
                if (vLayoutTabs != null && vLayoutTabs.size() > 0) {
                    // An empty first tab id counts as 0; each tab then stores its own index.
                    firstTabId = StringUtils.isEmpty(vLayoutTabs.get(0).getId()) ? 0 : Integer.valueOf(vLayoutTabs.get(0).getId());
                    for (int i = 0; i < vLayoutTabs.size(); i++) {
                        vLayoutTabs.get(i).setPosition(i);
                    }
                    rv_category.setVisibility(View.VISIBLE);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                    tabAdapter = new ClassifyTypeAdapter(R.layout.item_classify_type, vLayoutTabs);
                    rv_category.setLayoutManager(layoutManager);
                    // A divider view is added before and after the tabs.
                    tabAdapter.addHeaderView(createTabDivider());
                    tabAdapter.addFooterView(createTabDivider());
                    rv_category.setAdapter(tabAdapter);
                    tabAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View convertView, int position) {
                            // Tapping an unselected tab switches the category: filters, keyword
                            // and paging are cleared, the filter bar is reset, and the filter
                            // request restarts the flow. Tapping the selected tab reloads nothing.
                            // In both cases every other tab is unmarked and the strip redraws.
                            for (int i = 0; i < tabAdapter.getData().size(); i++) {
                                if (i == position) {
                                    CategoryEntity categoryEntity = (CategoryEntity) tabAdapter.getData().get(i);
                                    if (categoryEntity.getSelect() != 1) {
                                        categoryEntity.setSelect(1);
                                        categoryId = StringUtils.isEmpty(categoryEntity.getId()) ? 0 : Integer.valueOf(categoryEntity.getId());
                                        selectedFields.clear();
                                        groupedSelectedFields.clear();
                                        cursor = 0;
                                        status = 0;
                                        lastStatus = 0;
                                        filterJson = null;
                                        keyword = null;
                                        tv_search.setText("");
                                        loadingView.showLoading(true, DensityUtil.dp2px(context, 133));
                                        loadingView.setBackgroundColor(context.getResources().getColor(R.color.white));
                                        ftv_filter.resetView();
                                        feedAdapter.setClickedIds(clickedIds);
                                        loadFilters();
                                    }
                                } else {
                                    CategoryEntity categoryEntity = (CategoryEntity) tabAdapter.getData().get(i);
                                    categoryEntity.setSelect(0);
                                }
                            }
                            tabAdapter.notifyDataSetChanged();
                        }
                    });
                } else {
                    rv_category.setVisibility(View.GONE);
                }
            }
        }

    }

    //分割线
    private View createTabDivider() {
        // Inflates against the strip's parent for its layout params without attaching, because the
        // adapter adds the view as a header or footer.
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        return layoutInflater.inflate(R.layout.item_border, (ViewGroup) rv_category.getParent(), false);
    }

    //设置过滤条件
    private void setupFilters() {
        // Clears the previous filter tabs and field ids, because this runs on every first page.
        ftv_filter.removeViews();
        filterFieldIds.clear();
        if (filterData == null) {
            ftv_filter.setVisibility(View.GONE);
        } else {
            ftv_filter.setVisibility(View.VISIBLE);
            List<FilterMulSelectEntity> filterMulSelectEntityList = filterData.getFilters();
            ClassifyFilterEntity.DataBean.GroupedBean groupedBean = filterData.getGrouped();

            if (filterMulSelectEntityList != null && filterMulSelectEntityList.size() > 0) {
                for (int j = 0; j < filterMulSelectEntityList.size(); j++) {
                    // Every plain filter's field id is added at index j, even for a type that gets
                    // no tab, so filterFieldIds stays aligned with popup index j.
                    FilterMulSelectEntity filterMulSelectEntity = filterMulSelectEntityList.get(j);
                    // Gives the first choice of each filter offset -1; the selection handlers
                    // treat an item id of -1 as clearing a field.
                    for (int k = 0; k < filterMulSelectEntity.getChoices().size(); k++) {
                        if (k == 0)
                            filterMulSelectEntity.getChoices().get(k).setOffset(-1);
                    }
                    // multi_choice and tag use popup type 4, single_choice and number_area use
                    // type 2, and any other type gets no tab.
                    if (filterMulSelectEntity.getType().equals("multi_choice") || filterMulSelectEntity.getType().equals("tag")) {
                        FilterInfoBean tabInfo = new FilterInfoBean(filterMulSelectEntity.getSearch_name(), 4, filterMulSelectEntity.getChoices());
                        ftv_filter.addFilterItem(tabInfo.getTabName(), tabInfo.getFilterData(), tabInfo.getPopupType(), j);
                    } else if (filterMulSelectEntity.getType().equals("single_choice") || filterMulSelectEntity.getType().equals("number_area")) {
                        FilterInfoBean tabInfo = new FilterInfoBean(filterMulSelectEntity.getSearch_name(), 2, filterMulSelectEntity.getChoices());
                        ftv_filter.addFilterItem(tabInfo.getTabName(), tabInfo.getFilterData(), tabInfo.getPopupType(), j);
                    }
                    //过滤条件field_id别删
                    filterFieldIds.add(filterMulSelectEntity.getField_id());

                }
            }
            // The grouped popup (type 3) comes last; its popup index equals the number of plain
            // filters, or 0 when there are none.
            if (groupedBean != null) {
                groupedFilters = groupedBean.getFilters();
                FilterInfoBean tabInfo = new FilterInfoBean(groupedBean.getName(), 3, groupedFilters);
                ftv_filter.addFilterItem(tabInfo.getTabName(), tabInfo.getFilterData(), tabInfo.getPopupType(), filterMulSelectEntityList == null ? 0 : filterMulSelectEntityList.size());
            }

            ftv_filter.setOnSelectResultListener(new OnSelectResultListener() {
                @Override
                public void onSelectResultList(List<FilterResultBean> selectList) {
                    if (selectList != null && selectList.size() > 0) {
                        // The first result's popup index gives the field id. If that item id is -1
                        // and the field is already selected, the field is removed. Otherwise the
                        // names of all items other than -1 become a JSON array stored for that
                        // field, unless the first item is -1. Example: names 1-2 and 3-5 for field
                        // 7 store ["1-2","3-5"] under id 7.
                        int index = filterFieldIds.get(selectList.get(0).getPopupIndex());
                        int offset = selectList.get(0).getItemId();
                        FieldsEntity mField = null;
                        for (int j = 0; j < selectedFields.size(); j++) {
                            if (String.valueOf(index).equals(selectedFields.get(j).getField_id()) && offset == -1) {
                                mField = selectedFields.get(j);
                                break;
                            }
                        }
                        if (mField != null) {
                            selectedFields.remove(mField);
                        } else {
                            List<String> valueList = new ArrayList<>();//区间多选、单选数值提取
                            for (int n = 0; n < selectList.size(); n++) {
                                if (selectList.get(n).getItemId() != -1)
                                    valueList.add(selectList.get(n).getName());
                            }
                            if (selectList.get(0).getItemId() != -1)
                                updateFieldValue(selectedFields, index, JSON.toJSONString(valueList));
                        }
                        // Grouped fields are re-added if any went missing. filterJson is rebuilt
                        // and the list is refreshed even when the selection is empty.
                        if (groupedSelectedFields.size() > 0 && !selectedFields.containsAll(groupedSelectedFields)) {
                            selectedFields.addAll(groupedSelectedFields);
                        }
                    }
                    filterJson = JSON.toJSONString(selectedFields);
                    Logger.log("FilterData : " + filterJson);
                    refreshFilterData();
                }

                @Override
                public void onSelectResult(FilterResultBean selectResult) {
                    int type = selectResult.getPopupType();
                    int offset = selectResult.getItemId();
                    String value = selectResult.getName();
                    int filterIndex = selectResult.getPopupIndex();
                    // Type 2: a normal item stores its name under the popup's field id. An item id
                    // of -1 writes a temporary entry under id -1 and removes the popup's field, so
                    // choosing that item clears the filter.
                    if (2 == type) {
                        int index = filterFieldIds.get(filterIndex);
                        if (offset != -1) {
                            offset = index;
                        }
                        updateFieldValue(selectedFields, offset, value);
                        FieldsEntity mField = null;
                        for (int i = 0; i < selectedFields.size(); i++) {
                            if (selectedFields.get(i).getField_id().equals(String.valueOf(index)) && offset == -1) {
                                mField = selectedFields.get(i);
                                break;
                            }
                        }
                        if (mField != null) {
                            selectedFields.remove(mField);
                        }
                    } else if (3 == type && selectResult.getChildList() != null) {
                        selectedFields.removeAll(groupedSelectedFields);
                        groupedSelectedFields.clear();
                        List<FilterResultBean.MulTypeBean> complex = selectResult.getChildList();
                        SparseArray<List<String>> groupValues = new SparseArray<>();
                        for (int i = 0; i < complex.size(); i++) {
                            FilterResultBean.MulTypeBean mui = complex.get(i);
                            int complexField = Integer.valueOf(mui.getTypeKey());
                            List<String> values = groupValues.get(complexField);
                            if (values == null) {
                                values = new ArrayList<>();
                                values.add(mui.getItemName());
                                groupValues.put(complexField, values);
                            } else {
                                values.add(mui.getItemName());
                            }
                        }
                        // A key with several values stores a JSON array. For a key with one value,
                        // the grouped filter with that field id decides: multi-select stores a
                        // one-element array, otherwise the plain value is stored, and a key with
                        // no matching filter stores nothing. Example: keys 5, 5, 8 with names a,
                        // b, c give 5 → ["a","b"] and 8 → "c" when filter 8 is single-select.
                        for (int i = 0; i < groupValues.size(); i++) {
                            int key = groupValues.keyAt(i);
                            List<String> itemVals = groupValues.get(key);

                            //组合的值的个数是1时，每个组合也是单独的字段值
                            if (itemVals.size() == 1) {
                                for (int h = 0; h < groupedFilters.size(); h++) {//进行一层遍历处理
                                    FilterMulSelectEntity fms = groupedFilters.get(h);
                                    if (fms.getField_id() == key) {
                                        if (fms.isCanMulSelect())// 多选
                                            updateFieldValue(groupedSelectedFields, key, JSON.toJSONString(itemVals));
                                        else
                                            //更新field_id对应的value
                                            updateFieldValue(groupedSelectedFields, key, itemVals.get(0));
                                        break;
                                    }
                                }
                            } else {
                                updateFieldValue(groupedSelectedFields, key, JSON.toJSONString(itemVals));
                            }

                        }
                    }
                    // Entries under field id -1 are dropped here, after the type 2 branch has used
                    // them.
                    List<FieldsEntity> remove = new ArrayList<FieldsEntity>();
                    for (int i = 0; i < selectedFields.size(); i++) {
                        FieldsEntity fieldsEntity = selectedFields.get(i);
                        if ("-1".equals(fieldsEntity.getField_id())) {
                            remove.add(fieldsEntity);
                        }
                    }

                    selectedFields.removeAll(remove);

                    // Grouped fields are appended again if missing; then the selection is
                    // serialized into filterJson and page one is reloaded.
                    if (groupedSelectedFields.size() > 0 && !selectedFields.containsAll(groupedSelectedFields)) {
                        selectedFields.addAll(groupedSelectedFields);
                    }

                    filterJson = JSON.toJSONString(selectedFields);
                    Logger.log("FilterData : " + filterJson);
                    refreshFilterData();
                }
            });
        }

    }

    /**
     * 更新组合项的值
     *
     * @param selectedField field list
     * @param key      key
     * @param value    value
     */
    private void updateFieldValue(List<FieldsEntity> selectedField, int key, String value) {
        // Sets the value on the first entry whose field id equals key as text, or appends a new
        // entry. Example: {7: a} with key 7 and value b becomes {7: b}; with key 9 it gains {9:
        // b}.
        boolean changed = false;
        for (int g = 0; g < selectedField.size(); g++) {
            if (selectedField.get(g).getField_id().equals(String.valueOf(key))) {
                selectedField.get(g).setValue(value);
                changed = true;
                break;
            }
        }
        if (!changed) {
            FieldsEntity field = new FieldsEntity();
            field.setField_id(String.valueOf(key));
            field.setValue(value);
            selectedField.add(field);
        }
    }

    public void refreshFilterData() {
        // Restarts paging from the first page and shows the loading view, passing dp2px of 183
        // when show_tab is 1 and of 140 otherwise, then requests with the current filterJson.
        cursor = 0;
        status = 0;
        lastStatus = 0;
        if (categoryBean != null && categoryBean.getShow_tab() == 1) {
            loadingView.showLoading(true, DensityUtil.dp2px(context, 183));
        } else {
            loadingView.showLoading(true, DensityUtil.dp2px(context, 140));
        }
        requestList();
    }

    /**
     * Collects each Position value posted on the application bus; duplicates are kept.
     */
    public void onEvent(Position position) {
        clickedIds.add(position.getValue());

    }
}
