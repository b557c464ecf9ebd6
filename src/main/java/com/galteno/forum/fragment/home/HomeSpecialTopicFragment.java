/*
 * Shows a special topic under pull-to-refresh: a header with the topic summary and cover image, an
 * optional tag strip, and a pager of HomeSpecialTopicChildFragment lists. initView draws any
 * cached topic for the column id, then posts a refresh that requests page 1. The callback sends
 * the result through handleResult into bindTopicDataAndHandle, which redraws the header and builds
 * tabs on the first network result. That method also caches the first tab's data and hands the
 * rows to the child at currentIndex. The tab and page listeners keep currentIndex and currentTagId
 * on the visible child, and those fields decide what the next request asks for and which child
 * gets it.
 */
package com.galteno.forum.fragment.home;

import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qianfanyun.cache.helper.CacheHelper;
import com.squareup.okhttp.Request;
import com.wangjing.expandablelayout.ExpandableImageView;
import com.wangjing.utilslibrary.Logger;
import com.galteno.forum.R;
import com.galteno.forum.api.ColumnLoader;
import com.galteno.forum.base.AdFragment;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.entity.home.HomeSpecialTopicEntity;
import com.galteno.forum.util.AtUserUtil;
import com.galteno.forum.wedgit.NoScrollViewPager;
import com.galteno.forum.myscrolllayout.ScrollableLayout;

import java.util.ArrayList;
import java.util.List;

public class HomeSpecialTopicFragment extends AdFragment implements SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout swipeRefreshLayout;
    private ScrollableLayout scrollableLayout;
    private TabLayout tabLayout;
    private NoScrollViewPager viewPager;

    //专题顶部内容
    private SimpleDraweeView topicImage;
    private ExpandableImageView expandTextView;
    private TextView expandableText;
    private View lineView;
    private LinearLayout topicLayout;

    private ColumnLoader<HomeSpecialTopicEntity> request;
    private CacheHelper cacheManager;
    private String cacheKey = null;

    /**
     * Rebuilt in place by setupTabs. TopicPagerAdapter reads this list directly for its count and
     * its pages, so its order is the tab order.
     */
    private List<HomeSpecialTopicChildFragment> childFragments;
    private List<HomeSpecialTopicEntity.HomeSpecialTopicData.HomeSpecialTopicTag> tags;

    private int colId; //专题id
    private int currentTagId;  //选中的标签id
    private int currentIndex; //选中的index
    /**
     * Only ever set to 1 in this class, and onRefresh, onLazyInit and onReload reset it before
     * requesting. Page 1 is what lets bindTopicDataAndHandle redraw the header and write the
     * cache.
     */
    private int page = 1;
    private int lastTime;  //时间戳，用于加载更多
    private TopicPagerAdapter pagerAdapter;
    /**
     * Lets only the first network result build tabs; onDestroy sets it back to true.
     */
    private boolean firstLoad = true;
    /**
     * Receives every request made by requestData; both success and failure stop the refresh
     * spinner.
     */
    private ResponseCallback<HomeSpecialTopicEntity> topicCallback = new ResponseCallback<HomeSpecialTopicEntity>() {
        @Override
        public void onSuccess(HomeSpecialTopicEntity entity) {
            super.onSuccess(entity);
            handleResult(entity);
        }

        @Override
        public void onError(Request request, Exception e, int errorCode) {
            if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
            // A failed first page shows the error view with a retry only when no cached topic
            // exists. When a cache exists, the cached content drawn by initView stays on screen.
            if (page == 1) {
                HomeSpecialTopicEntity.HomeSpecialTopicData data = (HomeSpecialTopicEntity.HomeSpecialTopicData) cacheManager.getAsObject(cacheKey);
                if (data == null) {
                    loadingView.showFailed(false, errorCode);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadingView.showLoading(false);
                            requestData();
                        }
                    });
                }
            }
        }

        public void handleResult(HomeSpecialTopicEntity entity) {
            if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
            loadingView.dismissLoadingView();
            int ret = entity.getRet();
            // Code 1301 shows the failure view with the server's text and no retry, and 0 binds
            // the data. Any other code falls back as onError does, using ret as the error code.
            switch (ret) {
                case 1301:
                    loadingView.showFailed(false, entity.getText());
                    break;
                case 0:
                    if (entity.getData() != null) {
                        bindTopicDataAndHandle(entity.getData(), true);
                    }
                    break;
                default:
                    if (page == 1) {
                        HomeSpecialTopicEntity.HomeSpecialTopicData data = (HomeSpecialTopicEntity.HomeSpecialTopicData) cacheManager.getAsObject(cacheKey);
                        if (data == null) {
                            loadingView.showFailed(false, entity.getRet());
                            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadingView.showLoading(false);
                                    requestData();
                                }
                            });
                        }
                    }
                    break;
            }
        }
    };
    /**
     * This listener and pageChangeListener update the same state, so whichever one fires for a
     * switch leaves currentIndex, currentTagId and the scroll container on the shown child. The
     * bounds check on tags covers the single default tab built when there are no tags, where
     * currentTagId stays 0.
     */
    private TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            currentIndex = tab.getPosition();
            if (tags != null && currentIndex < tags.size()) {
                currentTagId = tags.get(currentIndex).getTag_id();
            }
            // The child's getScrollableView returns its RecyclerView, so ScrollableLayout follows
            // the list of the selected child.
            scrollableLayout.getHelper().setCurrentScrollableContainer(childFragments.get(tab.getPosition()));
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    };
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            currentIndex = position;
            if (tags != null && currentIndex < tags.size()) {
                currentTagId = tags.get(currentIndex).getTag_id();
            }
            scrollableLayout.getHelper().setCurrentScrollableContainer(childFragments.get(position));
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * initView reads the argument under the key col_id, and a missing key gives column id 0.
     */
    public static HomeSpecialTopicFragment newInstance(Bundle bundle) {
        HomeSpecialTopicFragment fragment = new HomeSpecialTopicFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static HomeSpecialTopicFragment newInstance(int id) {
        Bundle bundle = new Bundle();
        bundle.putInt("col_id", id);
        return newInstance(bundle);
    }


    @Override
    public void fetchData() {
        loadingView.showLoading(false);
        initView();
    }

    @Override
    protected void initData() {
        loadingView.showLoading(false);
    }

    private void initView() {
        if (getArguments() != null) {
            colId = getArguments().getInt("col_id", 0);
        }

        swipeRefreshLayout = getContentView().findViewById(R.id.swiperefreshlayout);
        scrollableLayout = getContentView().findViewById(R.id.scrollableLayout);
        viewPager = getContentView().findViewById(R.id.viewpager);
        topicImage = getContentView().findViewById(R.id.smv_topic);
        lineView = getContentView().findViewById(R.id.view_line);
        topicLayout = getContentView().findViewById(R.id.ll_topic);
        expandTextView = getContentView().findViewById(R.id.expand_text_view);
        expandableText = getContentView().findViewById(R.id.expandable_text);
        tabLayout = getContentView().findViewById(R.id.tabLayout);

        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(this);

        // The key uses the same scheme as the child fragment, so the first tab's child, created
        // with this column id as hid, reads what this class caches; column 12 uses
        // special_topic_cache_key12.
        cacheManager = CacheHelper.getInstance(context);
        cacheKey = "special_topic_cache_key" + colId;
        HomeSpecialTopicEntity.HomeSpecialTopicData data = (HomeSpecialTopicEntity.HomeSpecialTopicData) cacheManager.getAsObject(cacheKey);
        // Cached data is drawn before the network answers, and setupTabs inside bindTopicData
        // creates the child fragments from the cached tags.
        if (data != null) {
            page = 1;
            bindTopicData(data);
        }
        // Posting runs the first request from the view's message queue after initView has finished
        // wiring the views.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                onRefresh();
            }
        });
        scrollableLayout.setOnScrollListener(new ScrollableLayout.OnScrollChangeListener() {
            @Override
            public void onScrollChanged(int currentY, int maxY) {
                // Pull-to-refresh is enabled only while the scrollable layout is at its top, so a
                // downward drag on a scrolled page scrolls instead of refreshing.
                if (currentY > 0) {
                    swipeRefreshLayout.setEnabled(false);
                } else {
                    swipeRefreshLayout.setEnabled(true);
                }
            }
        });
    }

    /**
     * Draws a cached topic: header, tabs and tab listeners. Unlike bindTopicDataAndHandle, it
     * wires the tab strip to the pager whenever tags exist.
     */
    private void bindTopicData(HomeSpecialTopicEntity.HomeSpecialTopicData data) {
        if (data.getInfo() != null) {
            HomeSpecialTopicEntity.HomeSpecialTopicData.HomeSpecialTopicInfo topicInfo = data.getInfo();
            //专题描述
            String desc = "摘  要   |   " + topicInfo.getDesc();
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(desc);
            ForegroundColorSpan span1 = new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.color_4ca2ff));
            // The prefix is 摘 at 0, two spaces, then 要 at 3, so 0 to 4 colours the label, and 4 to
            // 8 colours the three spaces and the bar after it.
            spannableStringBuilder.setSpan(span1, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan span2 = new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.color_DDDDDD));
            spannableStringBuilder.setSpan(span2, 4, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            expandTextView.setText(AtUserUtil.formatContent(getContext(), expandableText, spannableStringBuilder));
            //封面图
            float ratio = 1.0f * topicInfo.getCover_w() / topicInfo.getCover_h();
            topicImage.setAspectRatio(ratio);
            topicImage.setImageURI(Uri.parse("" + topicInfo.getCover()));
        }

        // setupTabs runs even without tags and then builds one child titled 专题 with tag id 0.
        setupTabs(data.getTag());
        if (data.getTag() != null && data.getTag().size() > 0) { //有标签 才显示
            lineView.setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.VISIBLE);
            tabLayout.setupWithViewPager(viewPager);
            tabLayout.addOnTabSelectedListener(tabSelectedListener);
            viewPager.addOnPageChangeListener(pageChangeListener);
        } else { // 没有标签
            lineView.setVisibility(View.GONE);
            tabLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLazyInit() {
        // Scrolls to the top, shows the spinner, and requests page 1 after 500 ms. If a refresh is
        // already showing, nothing is requested. Exceptions are printed and swallowed.
        try {
            if (scrollableLayout != null) {
                scrollableLayout.scrollTo(0, 0);
                if (swipeRefreshLayout != null && !swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(true);
                    swipeRefreshLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(true);
                            page = 1;
                            lastTime = 0;
                            requestData();
                        }
                    }, 500);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReload() {
        // Performs the same steps as onLazyInit: scroll to the top, show the spinner, and request
        // page 1 after 500 ms.
        try {
            if (scrollableLayout != null) {
                scrollableLayout.scrollTo(0, 0);
                if (swipeRefreshLayout != null && !swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(true);
                    swipeRefreshLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(true);
                            page = 1;
                            lastTime = 0;
                            requestData();
                        }
                    }, 500);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadData() {
        // Only drops this column's cached topic; no request is made here.
        if (cacheManager != null) {
            cacheManager.remove(cacheKey);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_special_topic;
    }

    public void requestData() {
        if (request == null)
            request = new ColumnLoader<>();
        // Sends the column id with currentTagId, which is 0 before any tags are known and
        // otherwise the selected tab's tag, so the response carries that tag's list.
        request.requestHomeSpecialTopic(colId, currentTagId, page, lastTime, topicCallback);
    }

    private void bindTopicDataAndHandle(HomeSpecialTopicEntity.HomeSpecialTopicData data, boolean isNet) {
        // A first page without topic info shows the empty view, yet its rows still go to the
        // current child at the end of this method.
        if (page == 1 && data != null && data.getInfo() == null) {
            loadingView.showEmpty(false);
        }
        if (page == 1) {
            if (data != null && data.getInfo() != null) {
                HomeSpecialTopicEntity.HomeSpecialTopicData.HomeSpecialTopicInfo topicInfo = data.getInfo();
                //专题描述
                String desc = "摘  要   |   " + topicInfo.getDesc();
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(desc);
                ForegroundColorSpan span1 = new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.color_4ca2ff));
                spannableStringBuilder.setSpan(span1, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ForegroundColorSpan span2 = new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.color_DDDDDD));
                spannableStringBuilder.setSpan(span2, 4, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                expandTextView.setText(AtUserUtil.formatContent(getContext(), expandableText, spannableStringBuilder));
                //封面图
                float ratio = 1.0f * topicInfo.getCover_w() / topicInfo.getCover_h();
                topicImage.setAspectRatio(ratio);
                topicImage.setImageURI(Uri.parse("" + topicInfo.getCover()));
            }
            //tab处理
            if (isNet //网络请求的数据
                    && (firstLoad) //第一次tab处理
                    && (viewPager != null) //viewPager没有被回收
                    && data != null) { //数据不为空
                // Tabs are built from network data only once per instance; later refreshes change
                // the header and the list but keep the pager.
                firstLoad = false;
                setupTabs(data.getTag());
                if (data.getTag() != null && data.getTag().size() > 0) { //有标签 才显示
                    lineView.setVisibility(View.VISIBLE);
                    tabLayout.setVisibility(View.VISIBLE);
                    // The strip is wired here only when the cache holds no tags, the case in which
                    // initView's bindTopicData did not already wire it, so the listeners are not
                    // added twice.
                    HomeSpecialTopicEntity.HomeSpecialTopicData cacheData = (HomeSpecialTopicEntity.HomeSpecialTopicData) cacheManager.getAsObject(cacheKey);
                    if (cacheData == null || cacheData.getTag() == null || cacheData.getTag().size() == 0) { // 缓存也没标签数据就处理tab事件
                        tabLayout.setupWithViewPager(viewPager);
                        tabLayout.addOnTabSelectedListener(tabSelectedListener);
                        viewPager.addOnPageChangeListener(pageChangeListener);
                    }
                } else { // 没有标签
                    lineView.setVisibility(View.GONE);
                    tabLayout.setVisibility(View.GONE);
                }
            }
            //首页tab缓存
            if (isNet && (data != null)) {
                if (currentTagId == 0) { //如果是首页，就缓存数据
                    cacheManager.put(cacheKey, data);
                } else { //如果不是首页，就判断当前标签是不是第一个标签
                    // Only data for the default tag 0 or for the first tag is cached, so the entry
                    // always describes the first tab, whose child reads the cache instead of
                    // requesting.
                    if (tags != null && tags.size() > 0
                            && currentTagId == tags.get(0).getTag_id()) {
                        cacheManager.put(cacheKey, data);
                    }
                }
            }

        }
        //刷新列表
        Logger.d("HomeSpecialTopicChildFragment", "onResponseSuccess setQfAdapters" + currentTagId);
        // Rows and lastTime go to the child at currentIndex, the one the tab listeners last marked
        // as shown.
        if (childFragments != null && childFragments.size() > currentIndex) {
            childFragments.get(currentIndex).setTopicData(data.getLast_time(), data.getList());
        }
    }

    /**
     * Replaces tags and refills childFragments in place, one child per tag. The first child reads
     * the cache and is fed through setTopicData, and every other child loads its own first page.
     * currentTagId becomes the first tag's id, or 0 when there are no tags.
     */
    private void setupTabs(List<HomeSpecialTopicEntity.HomeSpecialTopicData.HomeSpecialTopicTag> list) {
        List<String> titles = new ArrayList<>();
        this.tags = list;
        if (childFragments == null) {
            childFragments = new ArrayList<HomeSpecialTopicChildFragment>();
        } else {
            childFragments.clear();
        }
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                // An empty name gets a numbered title, so index 2 becomes 专题2.
                if (TextUtils.isEmpty(list.get(i).getTag_name())) {  //防止标题为空的情况
                    titles.add("专题" + i);
                } else {
                    titles.add(list.get(i).getTag_name());
                }
                if (i == 0) { //第一个tab默认加载
                    currentTagId = list.get(i).getTag_id();
                    childFragments.add(HomeSpecialTopicChildFragment.newInstance(colId, 0, list.get(i).getTag_id(), false));
                } else {
                    childFragments.add(HomeSpecialTopicChildFragment.newInstance(colId, 0, list.get(i).getTag_id(), true));
                }
            }
        } else {// 无标签情况 默认首页
            currentTagId = 0; //为0获取首页
            titles.add("专题");
            childFragments.add(HomeSpecialTopicChildFragment.newInstance(colId, 0, 0, false));
        }

        // The adapter is made once. An offscreen limit of 1 keeps one neighbour page on each side
        // alive. Later calls only swap the titles and notify, which with POSITION_NONE recreates
        // every page from the refilled list.
        if (pagerAdapter == null) {
            pagerAdapter = new TopicPagerAdapter(getChildFragmentManager(), titles);
            viewPager.setOffscreenPageLimit(1);
            viewPager.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.setTitles(titles);
        }
        if (childFragments.size() > 0) {
            scrollableLayout.getHelper().setCurrentScrollableContainer(childFragments.get(0));
        }
        // Every rebuild returns to the first tab, matching the currentTagId set above.
        viewPager.setCurrentItem(0);
    }

    @Override
    public void onRefresh() {
        page = 1;
        lastTime = 0;
        requestData();
    }

    @Override
    public void onDestroy() {
        // After this, viewPager is null, which skips the tab branch in bindTopicDataAndHandle. A
        // dropped pagerAdapter makes the next setupTabs create a fresh one.
        if (viewPager != null) {
            viewPager.clearOnPageChangeListeners();
            viewPager = null;
        }
        if (tabLayout != null) {
            tabLayout.clearOnTabSelectedListeners();
        }
        pagerAdapter = null;
        firstLoad = true;
        super.onDestroy();
    }

    /**
     * Pages come straight from the outer childFragments list, so the count follows setupTabs. The
     * titles are a separate list, given at creation or through setTitles.
     */
    public class TopicPagerAdapter extends FragmentStatePagerAdapter {
        private List<String> titles;

        public TopicPagerAdapter(FragmentManager fm, List<String> titles) {
            super(fm);
            this.titles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            return getChildFragment(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public int getCount() {
            return childFragments != null ? childFragments.size() : 0;
        }

        public HomeSpecialTopicChildFragment getChildFragment(int position) {
            return childFragments.get(position);
        }

        public void setTitles(List<String> titles) {
            this.titles = titles;
            notifyDataSetChanged();
        }

        /**
         * Returning POSITION_NONE for every page makes notifyDataSetChanged recreate all pages,
         * which fits setupTabs replacing every child fragment in the list.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }


}
