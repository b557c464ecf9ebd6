/*
 * Shows one forum board's home screen: a header list and ad slot filled from one board request,
 * and a three-tab pager of post feeds. It also wires controls for category choice, filtering,
 * sharing, favouriting and publishing. initViewsAndData or onNewIntent reads the board id, then
 * initViews builds adapters, setListeners wires controls and loadForumPlate fetches the board
 * data. Its ext part sets the start tab, filter list, category list, share info and favourite
 * state. The activity posts FailedPostsEvent and FeedRefreshEvent on the application bus and
 * handles ScrollEvent, SortChangeEvent and FeedLoadedEvent from it. Fields such as currentTab,
 * typeId, refreshing and typeList are shared between the load callback, listeners and bus
 * handlers.
 */
package com.galteno.forum.activity.Forum;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.qq.e.ads.banner.BannerView;
import com.squareup.okhttp.Request;
import com.wangjing.dbhelper.session.UserSession;
import com.wangjing.dbhelper.model.TypesBean;
import com.wangjing.utilslibrary.SpUtils;
import com.galteno.forum.MyApplication;
import com.galteno.forum.R;
import com.galteno.forum.api.DataLoader;
import com.galteno.forum.activity.LoginActivity;
import com.galteno.forum.activity.adapter.delegate.InfoFlowDelegateAdapter;
import com.galteno.forum.base.BaseActivity;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.event.ForumPlateCollectEvent;
import com.galteno.forum.event.forum.FailedPostsEvent;
import com.galteno.forum.event.forum.FeedLoadedEvent;
import com.galteno.forum.event.forum.FeedRefreshEvent;
import com.galteno.forum.event.forum.ScrollEvent;
import com.galteno.forum.event.forum.SortChangeEvent;
import com.galteno.forum.entity.SimpleReplyEntity;
import com.galteno.forum.entity.forum.ForumPlateFilterEntity;
import com.galteno.forum.entity.forum.ForumPlateShareEntity;
import com.galteno.forum.entity.forum.ThemeTypeEntity;
import com.galteno.forum.entity.infoflowmodule.InfoFlowForumExtEntity;
import com.galteno.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.galteno.forum.entity.webview.LocalShareEntity;
import com.galteno.forum.entity.webview.ShareEntity;
import com.galteno.forum.fragment.adapter.ForumPlatePagerAdapter;
import com.galteno.forum.util.AppState;
import com.galteno.forum.util.DrawableTintUtil;
import com.galteno.forum.util.DensityUtil;
import com.galteno.forum.util.StringUtils;
import com.galteno.forum.wedgit.AlphaMaskLayout;
import com.galteno.forum.wedgit.DoubleTapRelativeLayout;
import com.galteno.forum.wedgit.ForumFilterPopupWindow;
import com.galteno.forum.wedgit.ForumTypePopupWindow;
import com.galteno.forum.wedgit.NoHScrollFixedViewPager;
import com.galteno.forum.wedgit.PagerSlidingTabStrip;
import com.galteno.forum.wedgit.QFSwipeRefreshLayout;
import com.galteno.forum.wedgit.dialog.ShareDialog;

import java.util.ArrayList;
import java.util.List;

import ru.noties.scrollable.CanScrollVerticallyDelegate;
import ru.noties.scrollable.ScrollableLayout;

/**
 * des:板块首页
 */

public class ForumPlateActivity extends BaseActivity {

    @BindView(R.id.rl_toolbar)
    DoubleTapRelativeLayout rl_toolbar;
    @BindView(R.id.viewpager)
    NoHScrollFixedViewPager viewpager;
    @BindView(R.id.tabs)
    PagerSlidingTabStrip tabLayout;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.iv_publish)
    FloatingActionButton iv_publish;
    @BindView(R.id.fl_ad)
    FrameLayout flAd;
    @BindView(R.id.scrollable_layout)
    ScrollableLayout scrollable_layout;
    @BindView(R.id.rv_content)
    RecyclerView rv_content;
    @BindView(R.id.srf_refresh)
    QFSwipeRefreshLayout srf_refresh;
    @BindView(R.id.aml_layout)
    AlphaMaskLayout aml_layout;
    @BindView(R.id.imv_filter)
    ImageView imv_filter;
    /**
     * Key for the board id, used both as an Intent extra name and as the query parameter read from
     * VIEW links.
     */
    public static final String FID = "fid";
    /**
     * Extra key for the board name shown in the title before the board request returns.
     */
    public static final String FNAME = "FNAME";
    public static final String F_FROM_SOURCE_BY_ALLPLAT = "from_source_by_allplat";//是否来源于所有版块
    public static final String F_CHILD_PLAT_INDEX = "f_child_plat_index";//子版块的的位置

    //是否来源于所有版块
    private boolean fromAllPlat = false;
    /**
     * Stays -1 unless the caller passes F_CHILD_PLAT_INDEX; toggleFavor forwards it only when
     * fromAllPlat is true.
     */
    private int childPlatIndex = -1;
    private ShareDialog shareDialog;
    private ProgressDialog progressDialog;
    /**
     * Tab titles in pager order, so position 0 is latest reply, 1 latest post and 2 featured
     * posts; onPageSelected hides the filter on position 2.
     */
    private String[] sortTitles = new String[]{"最新回复", "最新发布", "精华热帖"};
    /**
     * Both loaders are recreated in initViews, so they exist only after a non-empty fid has been
     * read.
     */
    private DataLoader<ModuleDataEntity> moduleRequest;
    private DataLoader<SimpleReplyEntity> favorRequest;
    private ForumPlateShareEntity shareInfo;
    /**
     * Stays null or empty when no board id arrives, in which case only the empty view is shown and
     * no request is made.
     */
    private String fid = null;
    private String forumName = null;
    /**
     * When true, back goes through finishToMain instead of finish; a VIEW link sets it from
     * isTaskRoot.
     */
    private boolean goToMain = false;
    /**
     * Sort filters from the board response; an empty or null list keeps the filter icon hidden.
     */
    private List<ForumPlateFilterEntity> filterList;
    private ForumFilterPopupWindow filterPopup;//筛选弹窗
    /**
     * Tracks whether the filter popup is open so one icon can both open and close it; the popup's
     * dismiss listener resets it.
     */
    private boolean filterShowing; //筛选弹窗是否显示
    /**
     * -1 when the "post_in_db_id" extra is absent; the value is also stored under the
     * "fail_post_id" preference on every intent.
     */
    private long postDbId;//帖子数据库id
    private InfoFlowForumExtEntity forumExt;
    @BindView(R.id.icon_share)
    LinearLayout icon_share;
    @BindView(R.id.tv_forum_name)
    TextView tv_forum_name;
    @BindView(R.id.iv_forward)
    ImageView iv_forward;
    @BindView(R.id.imv_collect)
    ImageView imv_collect;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * Category data from the board response; loadForumPlate inserts an "all" entry with type id 0
     * at index 0 of its type list.
     */
    private ThemeTypeEntity themeType;
    private ForumTypePopupWindow forumSelectPopup;
    /**
     * Created in initForumSelectPopup and refilled on each board load; both the type popup and the
     * SortChangeEvent handler use it.
     */
    private List<TypesBean> typeList;
    /**
     * -1 means no tab chosen yet, so the first board response picks the tab; after that, page
     * selection keeps it current and later responses do not override it.
     */
    private int currentTab = -1;
    /**
     * Set on swipe refresh so a reload skips reposting feeds and resetting filter data; only
     * onNewIntent sets it back to false.
     */
    private boolean refreshing = false;
    private ForumPlatePagerAdapter pagerAdapter;
    private InfoFlowDelegateAdapter forumAdapter;
    /**
     * 0 means all categories; it is only set from the "typeid" parameter of a VIEW link and is
     * passed to the pager adapter and the board request.
     */
    private int typeId = 0;
    /**
     * Copied from the board response; 1 sends publishing through SelectTypeActivity first.
     */
    private int isSort;
    private VirtualLayoutManager layoutManager;

    @Override
    protected void initPreOnCreate() {
    }

    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
        // Layout must be set before ButterKnife.bind, otherwise the bound views cannot be found.
        setContentView(R.layout.activity_forum_plate);
        ButterKnife.bind(this);
        // The check avoids registering twice if the activity is set up again while still
        // registered.
        if (!MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().register(this);
        }
        postDbId = getIntent().getLongExtra("post_in_db_id", -1);
        SpUtils.getInstance().putLong("fail_post_id", postDbId);
        this.goToMain = getIntent().getBooleanExtra("isGoToMain", false);
        try {
            // A VIEW intent carries the board id and optional category as link query parameters
            // instead of extras.
            if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
                //从跳转链接打开此Activity
                Uri uri = getIntent().getData();
                if (uri != null) {
                    fid = uri.getQueryParameter(FID) + "";
                    String typeId_ = uri.getQueryParameter("typeid");
                    try {
                        if (!TextUtils.isEmpty(typeId_)) {
                            // A non-numeric "typeid" is caught below and leaves typeId at 0,
                            // meaning all categories.
                            typeId = Integer.parseInt(typeId_);
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    forumName = "";
                    // Opened from a link as the only activity in its task, back must lead to the
                    // main screen instead of closing the app task.
                    if (isTaskRoot()) {
                        goToMain = true;
                    } else {
                        goToMain = false;
                    }
                }
            } else {
                fid = getIntent().getStringExtra(FID);
                forumName = getIntent().getExtras().getString(FNAME, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The request is started here, but its callback uses typeList, forumSelectPopup and
        // filterPopup, which are only created further down, so the response has to arrive after
        // this method returns.
        if (!StringUtils.isEmpty(fid)) {
            //加载顶部头布局
            setSlidrCanBack();
            loadingView.showLoading();
            initViews();
            setListeners();
            loadForumPlate();
        } else {
            loadingView.showEmpty(false);
        }
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);


        fromAllPlat = getIntent().getBooleanExtra(F_FROM_SOURCE_BY_ALLPLAT, false);
        childPlatIndex = getIntent().getIntExtra(F_CHILD_PLAT_INDEX, -1);

        initForumSelectPopup();
        initFilter();
        // Requires initFilter just above, since filterPopup is created there; tab 0 matches the
        // pager's first page.
        filterPopup.setCurrentTab(0);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls, such as the goToMain read
        // below, see the new extras.
        setIntent(intent);
        try {
            postDbId = intent.getLongExtra("post_in_db_id", -1);
            SpUtils.getInstance().putLong("fail_post_id", postDbId);
            fromAllPlat = intent.getBooleanExtra(F_FROM_SOURCE_BY_ALLPLAT, false);
            childPlatIndex = intent.getIntExtra(F_CHILD_PLAT_INDEX, -1);
            fid = intent.getStringExtra(FID);
            goToMain = getIntent().getBooleanExtra("isGoToMain", false);
            forumName = intent.getExtras().getString(FNAME, "");
            // Cleared so the reload for the new board posts its feeds and filter data again like a
            // first load.
            refreshing = false;
            if (StringUtils.isEmpty(fid)) {
                loadingView.showEmpty(false);
            } else {
                // Rebuilds the loaders, adapters and pager for the new fid; setListeners then
                // attaches the listeners again to the same views.
                initViews();
                loadingView.showLoading();
                setListeners();
                loadForumPlate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        srf_refresh.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        moduleRequest = new DataLoader<>();
        favorRequest = new DataLoader<>();
        toolbar.setContentInsetsAbsolute(0, 0);
        // Shows the name passed in until the board response supplies the real one; the title stays
        // disabled until a category list arrives.
        tv_forum_name.setText(forumName + "");
        tv_forum_name.setEnabled(false);
        imv_filter.setVisibility(View.GONE);
        layoutManager = new VirtualLayoutManager(ForumPlateActivity.this);
        rv_content.setLayoutManager(layoutManager);
        // The header adapter shares the RecyclerView's pool and the VirtualLayoutManager set just
        // above, so this order is needed.
        forumAdapter = new InfoFlowDelegateAdapter(this, rv_content.getRecycledViewPool(), layoutManager, true);
        rv_content.setAdapter(forumAdapter);
        // The old pages are cleared before a new pager adapter is set, which matters when
        // onNewIntent rebuilds for another board.
        viewpager.removeAllViews();
        pagerAdapter = new ForumPlatePagerAdapter(getSupportFragmentManager(), fid, sortTitles, typeId);
        viewpager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewpager);
        // With three tabs, a limit of 2 keeps every page alive: from position 0, pages 1 and 2 are
        // both within two of it.
        viewpager.setOffscreenPageLimit(2);
    }


    private void loadForumPlate() {
        // Fetches the first page for this board and category; only the header, top ad and ext data
        // are used here, while the feed is handed on through FailedPostsEvent.
        moduleRequest.loadForumPlate(1, typeId, fid, 0, 0, null, new ResponseCallback<ModuleDataEntity>() {
            @Override
            public void onSuccess(ModuleDataEntity result) {
                super.onSuccess(result);
                try {
                    loadingView.dismissLoadingView();
                    // ret 0 is success; any other value is shown as a failure with that code.
                    if (result.getRet() == 0) {
                        //加载
                        if (result.getData() != null) {
                            //加载头部信息
                            forumAdapter.clearData();
                            forumAdapter.addHeadData(result.getData().getHead());//头部信息
                            if (AppState.adEnabled) {
                                // The top ad is only loaded when ads are enabled app-wide.
                                AppState.loadAd(ForumPlateActivity.this, result.getData().getTop(), flAd, "8_3");
                            }
                            ModuleDataEntity.DataEntity.ExtEntity ext = result.getData().getExt();
                            if (ext != null) {
                                // Server tab ids count from 1 while pager positions count from 0,
                                // e.g. tabid 2 selects position 1, latest post.
                                if (currentTab == -1) {
                                    currentTab = ext.getTabid() - 1;
                                }
                                viewpager.setCurrentItem(currentTab);
                                // On a refresh the tab feeds reload through FeedRefreshEvent
                                // instead, so the feed in this response is posted only on a first
                                // load.
                                if (!refreshing) {
                                    FailedPostsEvent failedPostsEvent = new FailedPostsEvent();
                                    failedPostsEvent.setTabPosition(currentTab);
                                    failedPostsEvent.getFeedList().addAll(result.getData().getFeed());
                                    MyApplication.getBus().post(failedPostsEvent);
                                }
                                forumExt = ext.getForum();
                                if (forumExt != null) {
                                    //加载过滤图标
                                    filterList = forumExt.getSort();
                                    if (filterList != null && filterList.size() > 0) {
                                        imv_filter.setVisibility(View.VISIBLE);
                                        // The popup's filter data is set only on a first load, so
                                        // a refresh does not reset a filter the user has picked.
                                        if (!refreshing) {
                                            filterPopup.setFilterData(filterList);
                                        }
                                    } else {
                                        imv_filter.setVisibility(View.GONE);
                                    }
                                    themeType = forumExt.getType();
                                    if (themeType != null) {
                                        List<TypesBean> types = themeType.getTypes();
                                        if (types != null && types.size() > 0) {
                                            boolean notDefined = false;
                                            // With a preset category, e.g. typeId 3 and types [1,
                                            // 3], type 3 is marked selected and its name shown,
                                            // and an unselected "all" entry is added in front. If
                                            // typeId 7 matches nothing, "all" is selected and the
                                            // board name is shown.
                                            if (typeId > 0) {
                                                //不是全部分类
                                                for (TypesBean type : types) {
                                                    if (type.getTypeid() == typeId) {
                                                        type.setSelect(true);
                                                        notDefined = true;
                                                        tv_forum_name.setText(type.getTypename() + "");
                                                        break;
                                                    }
                                                }
                                                TypesBean bean = new TypesBean();
                                                bean.setTypeid(0);
                                                bean.setTypename("全部");
                                                bean.setSelect(!notDefined);
                                                types.add(0, bean);
                                                if (!notDefined) {
                                                    tv_forum_name.setText(ext.getForum().getName() + "");
                                                }
                                            } else {
                                                //是全部分类
                                                TypesBean bean = new TypesBean();
                                                bean.setTypeid(0);
                                                bean.setTypename("全部");
                                                bean.setSelect(true);
                                                types.add(0, bean);
                                            }
                                            // typeList is cleared and refilled so the popup and
                                            // SortChangeEvent work on the newly loaded list.
                                            typeList.clear();
                                            typeList.addAll(types);
                                            iv_forward.setVisibility(View.VISIBLE);
                                            // The title only opens the category popup when there
                                            // are categories; without them the arrow is hidden and
                                            // the title disabled.
                                            tv_forum_name.setEnabled(true);
                                            forumSelectPopup.setTypeData(typeList);
                                        } else {
                                            iv_forward.setVisibility(View.GONE);
                                            tv_forum_name.setEnabled(false);
                                        }
                                    }
                                    isSort = forumExt.getIs_sort();
                                }
                                //加载收藏图标
                                shareInfo = ext.getShare();
                                // Also updates forumName and the favourite icon from the same
                                // forum entry used above.
                                setCollectInfo(ext.getForum());
                            }
                        }
                    } else {
                        loadingView.showFailed(result.getRet());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int errorResult) {
                super.onError(request, e, errorResult);
                // After a failure, tapping the failed view repeats the whole board request.
                loadingView.showFailed(errorResult);
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadForumPlate();
                    }
                });
            }
        });
    }

    private void setListeners() {
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        iv_publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Publishing needs a signed-in user and passing DensityUtil.canPublish; otherwise
                // it goes to login or stops.
                if (UserSession.getInstance().isLogin()) {
                    if (!DensityUtil.canPublish(context, 1)) {
                        return;
                    }
                    // A board with isSort 1 requires a category, so the user picks one in
                    // SelectTypeActivity before writing.
                    if (isSort == 1) {
                        //强制分类
                        Intent intent = new Intent(context, SelectTypeActivity.class);
                        intent.putExtra("fname", forumName + "");
                        intent.putExtra("fid", "" + fid);
                        context.startActivity(intent);
                    } else {
                        if (themeType != null) {
                            List<TypesBean> types = themeType.getTypes();
                            if (types != null && types.size() > 0) {
                                TypesBean typeBean = null;
                                // Drops the first type with id 0, the id of the "all" entry
                                // loadForumPlate adds, so the publish screen gets only real
                                // categories.
                                for (int i = 0; i < types.size(); i++) {
                                    TypesBean bean = types.get(i);
                                    if (bean.getTypeid() == 0) {
                                        typeBean = bean;
                                        break;
                                    }
                                }
                                if (typeBean != null) {
                                    types.remove(typeBean);
                                }
                            }
                        }
                        Intent intent = new Intent(context, ForumPublishActivity.class);
                        intent.putExtra("fname", forumName + "");
                        intent.putExtra("fid", "" + fid);
                        intent.putExtra("ftheme", themeType);
                        intent.putExtra("f_is_sort", isSort);
                        context.startActivity(intent);
                    }
                } else {
                    //先登录
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                }
            }
        });
        rl_toolbar.setOnDoubleTapListener(new DoubleTapRelativeLayout.OnDoubleTapListener() {
            @Override
            public void onDoubleTap(View v) {
                // A double tap on the toolbar scrolls only the current tab's list back to the top.
                pagerAdapter.scrollToTop(viewpager.getCurrentItem());
            }
        });
        scrollable_layout.setCanScrollVerticallyDelegate(new CanScrollVerticallyDelegate() {
            @Override
            public boolean canScrollVertically(int direction) {
                try {
                    if (pagerAdapter != null) {
                        // The outer ScrollableLayout defers to the current page's list; any
                        // exception or missing adapter answers false.
                        return pagerAdapter.canScrollVertically(viewpager.getCurrentItem());
                    }
                    return false;
                } catch (Exception e) {
                    return false;
                }
            }
        });


        srf_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // refreshing must be set before loadForumPlate so the callback skips reposting the
                // feed; the spinner stops when FeedLoadedEvent arrives.
                refreshing = true;
                loadForumPlate();
                FeedRefreshEvent feedRefreshEvent = new FeedRefreshEvent();
                feedRefreshEvent.setTabPosition(currentTab);
                MyApplication.getBus().post(feedRefreshEvent);
            }
        });
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position 2, the featured tab, has no filter, so the icon is hidden and the
                // popup's tab is left unchanged.
                if (position == 2) {
                    imv_filter.setVisibility(View.GONE);
                } else {
                    if (filterList != null && filterList.size() > 0) {
                        imv_filter.setVisibility(View.VISIBLE);
                    }
                    filterPopup.setCurrentTab(position);
                }

                // Kept in sync so refresh events and later board loads target the tab the user is
                // on.
                currentTab = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        icon_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog();
            }
        });
    }

    private void initForumSelectPopup() {
        // typeList must exist before any board response, because loadForumPlate clears and refills
        // it.
        typeList = new ArrayList<>();
        forumSelectPopup = new ForumTypePopupWindow(this);
        tv_forum_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!forumSelectPopup.isShowing()) {
                    // Both the title and the arrow open the same popup anchored under the title; a
                    // tap while it is showing does nothing.
                    forumSelectPopup.showPopup(tv_forum_name);
                }
            }
        });

        iv_forward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!forumSelectPopup.isShowing()) {
                    forumSelectPopup.showPopup(tv_forum_name);
                }
            }
        });
    }

    private void initFilter() {
        filterPopup = new ForumFilterPopupWindow(this);
        imv_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening tints the icon, shows the popup under the toolbar and dims the content
                // with the mask; a second tap dismisses it.
                if (!filterShowing) {
                    imv_filter.setImageDrawable(DrawableTintUtil.tint(ContextCompat.getDrawable(context, R.mipmap.ic_filtrer_select), ContextCompat.getColor(context, R.color.color_main)));
                    filterShowing = true;
                    filterPopup.showPopup(toolbar);
                    aml_layout.showMask();
                } else {
                    filterShowing = false;
                    imv_filter.setImageDrawable(DrawableTintUtil.tint(ContextCompat.getDrawable(context, R.mipmap.ic_filtrer_normal), ContextCompat.getColor(context, R.color.color_666666)));
                    if (filterPopup != null) {
                        filterPopup.dismissPopup();
                    }
                }
            }
        });
        // Every way the popup closes ends here, so the mask, the flag and the icon are reset in
        // one place.
        filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                aml_layout.hideMask();
                filterShowing = false;
                imv_filter.setImageDrawable(DrawableTintUtil.tint(ContextCompat.getDrawable(context, R.mipmap.ic_filtrer_normal), ContextCompat.getColor(context, R.color.color_666666)));
            }
        });
    }

    private void showShareDialog() {
        // Nothing happens until a board response has supplied share info; the dialog is built once
        // and reused.
        if (shareInfo != null) {
            if (shareDialog == null) {
                shareDialog = new ShareDialog.ShareDialogBuilder(context, 6).build();
            }
            ShareEntity shareEntity = new ShareEntity(fid, shareInfo.getTitle(), shareInfo.getUrl(), shareInfo.getDesc(), shareInfo.getImage(), 6, 0, 0, 1, shareInfo.getDirect());
            LocalShareEntity localShareEntity = new LocalShareEntity(shareInfo.getUrl(), null);
            shareDialog.showShare(shareEntity, localShareEntity, null);
        }
    }

    public void setCollectInfo(final InfoFlowForumExtEntity info) {
        // With a preset category the title already shows that category's name, so the board name
        // replaces it only when typeId is 0.
        if (typeId == 0) {
            tv_forum_name.setText(info.getName());
        }

        // forumName is refreshed here so the publish intents and the "all" choice in
        // SortChangeEvent use the server's board name.
        forumName = info.getName() + "";

        if (info.getIsfavor() == 0) {
            imv_collect.setImageDrawable(DrawableTintUtil.tint(ContextCompat.getDrawable(context, R.mipmap.ic_forum_collection_unselected), ContextCompat.getColor(context, R.color.color_666666)));
        } else {
            imv_collect.setImageDrawable(DrawableTintUtil.tint(ContextCompat.getDrawable(context, R.mipmap.ic_forum_collection_selected), ContextCompat.getColor(context, R.color.color_pai_zan_tint)));
        }

        imv_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserSession.getInstance().isLogin()) {
                    // The requested state is the opposite of the current one, e.g. isfavor 0
                    // requests favor 1; after success toggleFavor updates isfavor, so the next tap
                    // reverses it.
                    int favor = info.getIsfavor() == 0 ? 1 : 0;
                    if (favor == 1) {
                        progressDialog.setMessage("正在收藏...");
                    } else {
                        progressDialog.setMessage("正在取消收藏...");
                    }
                    toggleFavor(info, favor);
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                }
            }
        });
    }

    private void toggleFavor(final InfoFlowForumExtEntity forum, final int favor) {
        favorRequest.followForum("" + forum.getFid(), favor, new ResponseCallback<SimpleReplyEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // The button is disabled while the request runs so repeated taps cannot send
                // overlapping toggles; onAfter enables it again.
                imv_collect.setEnabled(false);
                progressDialog.show();
            }

            @Override
            public void onSuccess(SimpleReplyEntity result) {
                super.onSuccess(result);
                // Only ret 0 changes the stored state and icon; any other result leaves both
                // unchanged and shows no toast.
                if (result.getRet() == 0) {
                    String toast;
                    //改为未收藏状态
                    if (favor == 0) {
                        toast = "取消收藏成功";
                        forum.setIsfavor(0);
                        imv_collect.setImageDrawable(DrawableTintUtil.tint(ContextCompat.getDrawable(context, R.mipmap.ic_forum_collection_unselected), ContextCompat.getColor(context, R.color.color_666666)));
                    } else {
                        toast = "收藏成功";
                        forum.setIsfavor(1);
                        imv_collect.setImageDrawable(DrawableTintUtil.tint(ContextCompat.getDrawable(context, R.mipmap.ic_forum_collection_selected), ContextCompat.getColor(context, R.color.color_pai_zan_tint)));
                    }

                    int fid = forum.getFid();
                    String plateName = forum.getName();
                    String plateLogo = forum.getLogo();

                    ForumPlateCollectEvent forumPlateCollectEvent = new ForumPlateCollectEvent();
                    forumPlateCollectEvent.setCollectType(favor);
                    forumPlateCollectEvent.setFromAllPlat(fromAllPlat);
                    forumPlateCollectEvent.setFid(fid);
                    forumPlateCollectEvent.setPlateName(plateName);
                    forumPlateCollectEvent.setPlateLogo(plateLogo);
                    // The child index is attached only for boards opened from the all-boards list,
                    // where childPlatIndex was supplied.
                    if (fromAllPlat) {
                        forumPlateCollectEvent.setChildPlatIndex(childPlatIndex);
                    }

                    // Records the new follow state in the application before the event is posted.
                    MyApplication.followForumPlate(fid + "", favor);
                    MyApplication.getBus().post(forumPlateCollectEvent);
                    Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                imv_collect.setEnabled(true);
                progressDialog.dismiss();
            }
        });
    }

    public void onEvent(ScrollEvent scrollEvent) {
        // State 0 hides the publish button and 1 shows it; any other state leaves it as it is.
        if (scrollEvent.getScrollState() == 0) {
            if (iv_publish != null) {
                iv_publish.hide();
            }
        } else if (scrollEvent.getScrollState() == 1) {
            if (iv_publish != null) {
                iv_publish.show();
            }
        }
    }

    public void onEvent(SortChangeEvent evet) {
        // The popup is closed first, then exactly the type whose id matches the event is marked
        // selected and all others cleared.
        forumSelectPopup.dismissPopup();
        try {
            for (int i = 0; i < typeList.size(); i++) {
                TypesBean bean = typeList.get(i);
                if (bean.getTypeid() == evet.getTypeId()) {
                    bean.setSelect(true);
                    // Type id 0 is the "all" entry, so the board name is shown instead of the word
                    // for all.
                    if (bean.getTypeid() == 0) {
                        tv_forum_name.setText(forumName);
                    } else {
                        tv_forum_name.setText(bean.getTypename());
                    }
                } else {
                    bean.setSelect(false);
                }

            }
        } catch (Exception e) {

        }
    }

    public void onEvent(FeedLoadedEvent event) {
        // Ends the pull-to-refresh spinner started in onRefresh.
        srf_refresh.setRefreshing(false);
    }

    @Override
    public void onBackPressed() {

        if (goToMain) {
            finishToMain();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A banner ad in the ad frame is destroyed explicitly along with the activity.
        if (flAd != null && flAd.getChildCount() > 0 && flAd.getChildAt(0) instanceof BannerView) {
            BannerView bannerView = (BannerView) flAd.getChildAt(0);
            bannerView.destroy();
        }
        // Unregistering stops bus events from reaching this finished activity.
        MyApplication.getBus().unregister(this);
        SpUtils.getInstance().putString("save_post_title", "");

        // The filter popup is dismissed so it does not outlive the activity, and the field is
        // cleared.
        if (filterPopup != null) {
            filterPopup.dismissPopup();
            filterPopup = null;
        }
    }
}
