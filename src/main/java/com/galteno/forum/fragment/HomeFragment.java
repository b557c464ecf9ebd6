/*
 * Runs the forum home screen: it fetches the list of home columns (tabs) from the server through
 * ColumnLoader, merges it with the copy kept by ColumnService, and shows one child fragment per
 * column in a ViewPager linked to a TabLayout. When the request fails, the stored columns are used
 * instead, or a single default tab when column management is off. The cross button opens a
 * ColumnPopupWindow for editing the columns, and the result comes back as a ColumnResultEvent on
 * the app bus. columnList, fragments, columnsEntity, channelShowing and closeReason are shared by
 * the loading, popup and event code. The fragment registers on the bus in initData, before any
 * request starts, and unregisters in onDestroy.
 */
package com.galteno.forum.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.wangjing.dbhelper.session.UserSession;
import com.wangjing.dbhelper.model.ColumnEditEntity;
import com.wangjing.utilslibrary.Logger;
import com.wangjing.utilslibrary.SpUtils;
import com.galteno.forum.MainTabActivity;
import com.galteno.forum.MyApplication;
import com.galteno.forum.R;
import com.galteno.forum.api.ColumnLoader;
import com.galteno.forum.activity.Forum.ForumSearchActivity;
import com.galteno.forum.activity.Setting.ManagerAccountActivity;
import com.galteno.forum.activity.weather.SearchCityActivity;
import com.galteno.forum.activity.weather.WeatherDetailActivity;
import com.galteno.forum.base.AdFragment;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.event.BackEvent;
import com.galteno.forum.event.ButtonEvent;
import com.galteno.forum.event.ColumnResultEvent;
import com.galteno.forum.event.LoginEvent;
import com.galteno.forum.event.LoginOutEvent;
import com.galteno.forum.event.WeatherEvent;
import com.galteno.forum.entity.cmd.UpdateUserInfoEvent;
import com.galteno.forum.entity.column.HomeColumnsEntity;
import com.galteno.forum.fragment.adapter.ColumnPageAdapter;
import com.galteno.forum.service.ColumnService;
import com.galteno.forum.util.DensityUtil;
import com.galteno.forum.util.FragmentFactory;
import com.galteno.forum.util.ImageUtils;
import com.galteno.forum.util.StringUtils;
import com.galteno.forum.wedgit.AppConfig;
import com.galteno.forum.wedgit.DoubleTapSimpleDraweeView;
import com.galteno.forum.wedgit.DoubleTapTextView;
import com.galteno.forum.wedgit.NoHScrollFixedViewPager;
import com.galteno.forum.wedgit.popup.ColumnPopupWindow;

import java.util.ArrayList;
import java.util.List;

import net.archeryc.crossanimationbutton.CrossAnimationButton;

/**
 * 首页
 */

public class HomeFragment extends AdFragment implements ViewPager.OnPageChangeListener, CrossAnimationButton.CrossButtonStateChangeListener {

    @BindView(R.id.btn_edit)
    Button btn_edit;
    @BindView(R.id.crossButton)
    CrossAnimationButton crossButton;
    @BindView(R.id.imv_search)
    SimpleDraweeView imv_search;
    @BindView(R.id.tv_msg)
    TextView tv_msg;
    @BindView(R.id.tv_recommend)
    TextView tv_recommend;
    @BindView(R.id.imv_title)
    DoubleTapSimpleDraweeView imv_title;
    @BindView(R.id.imv_weather)
    SimpleDraweeView imv_weather;
    @BindView(R.id.tv_hometitle)
    DoubleTapTextView tv_hometitle;
    @BindView(R.id.rlTabRight)
    FrameLayout rlTabRight;
    @BindView(R.id.rlTab)
    RelativeLayout rlTab;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    NoHScrollFixedViewPager viewPager;
    @BindView(R.id.rl_channel)
    RelativeLayout rl_channel;
    @BindView(R.id.sdv_icon)
    SimpleDraweeView sdv_icon;
    @BindView(R.id.tool_bar)
    Toolbar tool_bar;
    /**
     * Toggled only through ButtonEvent: a FINISH status sets it true and an EDIT status sets it
     * false; onOpen resets it to false.
     */
    private boolean editing = false;
    /**
     * True between onOpen and onClose; while it is true, taps on the title, avatar, search icon or
     * toolbar close the panel instead of doing their own action.
     */
    private boolean channelShowing;
    private ColumnPageAdapter pagerAdapter;
    /**
     * Why the panel closed ("click_close", "click_back" or "click_item"); set by
     * ColumnResultEvent, cleared in onOpen and defaulted to "click_close" in onClose.
     */
    private String closeReason;
    /**
     * Column set last applied, handed to the popup in onOpen; replaced on every load and on each
     * edit result.
     */
    private HomeColumnsEntity columnsEntity = new HomeColumnsEntity();
    private ColumnLoader<HomeColumnsEntity> columnLoader;
    /**
     * Columns in tab order, passed to the pager adapter together with the fragment map.
     */
    private List<ColumnEditEntity> columnList = new ArrayList<>();
    /**
     * Page fragments keyed by column id, so each column id has at most one fragment; entries for
     * removed columns are pruned in the ColumnResultEvent handler.
     */
    private SparseArray<Fragment> fragments = new SparseArray<>();
    private ColumnPopupWindow channelPopup;
    /**
     * City from the last WeatherEvent that showed the icon; while it is empty, a tap on the
     * weather icon opens city search.
     */
    private String cityName;

    /**
     * The Bundle becomes the fragment arguments; initViews reads "top_tab_name" from it for the
     * title.
     */
    public static HomeFragment newInstance(Bundle args) {
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    /**
     * Order matters: the loader must exist and initViews must create pagerAdapter before
     * refreshContent starts a request whose callback uses both.
     */
    @Override
    protected void initData() {
        MyApplication.getBus().register(this);

        columnLoader = new ColumnLoader<HomeColumnsEntity>();

        initViews();

        updateIcon();

        refreshContent();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        // Search stays visible when the "is_open_search" preference was never stored.
        if (SpUtils.getInstance().getBoolean("is_open_search", true)) {
            imv_search.setVisibility(View.VISIBLE);
        } else {
            imv_search.setVisibility(View.GONE);
        }

        rlTabRight.setEnabled(false);
        tool_bar.setTitle("");
        // Zero content insets let the custom title views start at the toolbar's edges.
        tool_bar.setContentInsetsAbsolute(0, 0);
        // When isPrepared() is true, the title comes from resources: an image if
        // has_home_imagetitle is set, otherwise the app name. In the other case the title text
        // comes from the arguments.
        if (isPrepared()) {
            if (DensityUtil.isTrue(R.string.has_home_imagetitle)) {
                tv_hometitle.setVisibility(View.GONE);
                imv_title.setVisibility(View.VISIBLE);
                String path = "res://" + context.getPackageName() + "/2131558976";
                imv_title.setImageURI(Uri.parse(path));
            } else {
                tv_hometitle.setVisibility(View.VISIBLE);
                imv_title.setVisibility(View.GONE);
                tv_hometitle.setText(R.string.app_name);
            }
        } else {
            if (getArguments() != null) {
                String name = getArguments().getString("top_tab_name", "");
                // An empty or missing "top_tab_name" leaves the layout's default title text.
                if (!TextUtils.isEmpty(name)) {
                    tv_hometitle.setText(name);
                }
            }

            tv_hometitle.setVisibility(View.VISIBLE);
            imv_title.setVisibility(View.GONE);
        }
        // A double tap closes the open panel through the cross button; otherwise it reloads the
        // current page.
        if (imv_title.getVisibility() == View.VISIBLE) {
            imv_title.setOnDoubleTapListener(new DoubleTapSimpleDraweeView.OnDoubleTapListener() {

                @Override
                public void onDoubleTap() {
                    if (crossButton != null && channelShowing) {
                        crossButton.performClick();
                    } else {
                        onReload();
                    }
                }
            });
        }

        if (tv_hometitle.getVisibility() == View.VISIBLE) {
            tv_hometitle.setOnDoubleTapListener(new DoubleTapTextView.OnDoubleTapListener() {

                @Override
                public void onDoubleTap() {
                    if (crossButton != null && channelShowing) {
                        crossButton.performClick();
                    } else {
                        onReload();
                    }
                }
            });
            // Any finger-up on the title closes an open panel. Returning false leaves the event
            // unconsumed, so double-tap detection still receives it.
            tv_hometitle.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (crossButton != null && channelShowing) {
                            crossButton.performClick();
                        }
                    }
                    return false;
                }
            });
        }

        if (!AppConfig.hideUserIcon) {
            sdv_icon.setVisibility(View.VISIBLE);
            sdv_icon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The cast requires the host activity to be MainTabActivity.
                    if (crossButton != null && channelShowing) {
                        crossButton.performClick();
                    } else {
                        ((MainTabActivity)getActivity()).openDrawer();
                    }
                }
            });
            sdv_icon.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Only a logged-in user reaches account management; returning true consumes
                    // the long press, so no click follows it.
                    if (UserSession.getInstance().isLogin()) {
                        Intent intent = new Intent(context, ManagerAccountActivity.class);
                        context.startActivity(intent);
                    }
                    return true;
                }
            });
        } else {
            sdv_icon.setVisibility(View.GONE);
        }
        //搜索
        imv_search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (crossButton != null && channelShowing) {
                    crossButton.performClick();
                } else {
                    startActivity(new Intent(getContext(), ForumSearchActivity.class));
                }
            }
        });
        // The button does not flip state itself: it posts EDIT while editing and FINISH otherwise,
        // and onEventMainThread(ButtonEvent) applies the change. For example, editing=false posts
        // FINISH, which sets editing=true and the label to "完成"; the next click posts EDIT and
        // brings back "编辑".
        btn_edit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (editing) {
                    MyApplication.getBus().post(new ButtonEvent("BUTTON", "EDIT"));
                } else {
                    MyApplication.getBus().post(new ButtonEvent("BUTTON", "FINISH"));
                }
            }
        });
        crossButton.setCrossButtonStateChangeListener(this);

        // Retrying after a failed load repeats the full column request.
        loadingView.setOnFailedClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                refreshContent();
            }
        });
        // The child fragment manager is used because the pages are fragments nested in this one.
        pagerAdapter = new ColumnPageAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Keeps up to two pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(2);
        // Tabs are created from the adapter, so they follow each setData call on it.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(this);
        tool_bar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (crossButton != null && channelShowing) {
                    crossButton.performClick();
                }
            }
        });
        imv_weather.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With a known city, the weather details open; without one, city search opens with
                // LOCATION_FAIL set to -1.
                if (!StringUtils.isEmpty(cityName)) {
                    Intent intent = new Intent(context, WeatherDetailActivity.class);
                    intent.putExtra("city_name", cityName);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, SearchCityActivity.class);
                    intent.putExtra("LOCATION_FAIL", -1);
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * Left empty; loading starts from initData through refreshContent.
     */
    @Override
    public void fetchData() {
    }

    /**
     * Shows the loading view 50dp from the top, then requests columns; loadingView is
     * null-checked, but the request is sent either way.
     */
    private void refreshContent() {
        if (loadingView != null) {
            loadingView.setPaddingTop(DensityUtil.dp2px(context, 50));
            loadingView.showLoading(false);
        }
        requestColumns();
    }


    private void requestColumns() {
        columnLoader.getHomeColumns(new ResponseCallback<HomeColumnsEntity>() {

            @Override
            public void onBefore(com.squareup.okhttp.Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            // Offline fallback: when any of the stored topped, recommended or other lists has
            // entries, they are used in place of the server list.
            @Override
            public void onError(com.squareup.okhttp.Request request, Exception e, int statusCode) {
                try {
                    List<ColumnEditEntity> topHomeColumn = ColumnService.getToppedColumns();
                    List<ColumnEditEntity> recommendHomeColumn = ColumnService.getRecommendColumns();
                    List<ColumnEditEntity> otherHomeColumn = ColumnService.getOtherColumns();
                    if ((topHomeColumn != null && topHomeColumn.size() > 0) || (recommendHomeColumn != null && recommendHomeColumn.size() > 0) || (otherHomeColumn != null && otherHomeColumn.size() > 0)) {
                        loadingView.dismissLoadingView();
                        // 数据库中有数据
                        if (SpUtils.getInstance().getInt("is_open_columns", 0) == 1) {
                            HomeColumnsEntity columnsEntity = new HomeColumnsEntity();
                            HomeColumnsEntity.DataEntity dataEntity = new HomeColumnsEntity.DataEntity();
                            dataEntity.setTopped(topHomeColumn);
                            dataEntity.setRecommend(recommendHomeColumn);
                            dataEntity.setOthers(otherHomeColumn);
                            columnsEntity.setData(dataEntity);
                            setColumnsEntity(columnsEntity);
                            // Only topped and recommended columns become tabs; the "others" list
                            // is kept for the popup.
                            applyColumns(columnsEntity.getData().getTopped(), columnsEntity.getData().getRecommend(), 0);
                        } else {
                            rlTab.setVisibility(View.GONE);
                            setColumnsEntity(buildDefaultColumns());
                            showPage(0);
                        }
                    } else {// 数据库中没有栏目数据
                        // Nothing is stored, so the failure view shows the request's status code.
                        loadingView.showFailed(false, statusCode);
                    }

                } catch (Exception e1) {
                    // Any exception here is only printed, and the loading view is left as it was.
                    e1.printStackTrace();
                }
            }

            @Override
            public void onSuccess(HomeColumnsEntity response) {
                super.onSuccess(response);
                // ret 0 means success; any other ret is passed to the failure view.
                if (response.getRet() == 0) {
                    // Saved so that a later offline load can tell whether column management is on.
                    SpUtils.getInstance().putInt("is_open_columns", response.getData().getIs_open());
                    // filterColumns edits the response in place, so entity and response share the
                    // same data object.
                    HomeColumnsEntity entity = filterColumns(response);
                    // 开启栏目管理
                    if (entity.getData() != null && response.getData().getIs_open() == 1) {
                        int count = ColumnService.getAllColumns().size();
                        // 判断数据库这个栏目表为空 首次使用
                        if (count == 0) {
                            rlTab.setVisibility(View.VISIBLE);
                            // 数据库保存此栏目
                            setColumnsEntity(entity);
                            // columnsEntity was just set to entity, so this stores the filtered
                            // server data.
                            ColumnService.saveColumns(columnsEntity);
                        } else {
                            // 数据库不为空
                            List<ColumnEditEntity> dbRecomList = ColumnService.getRecommendColumns();
                            List<ColumnEditEntity> dbOtherList = ColumnService.getOtherColumns();
                            Logger.log("本地数据库推荐栏目数学====>" + dbRecomList.size());
                            List<ColumnEditEntity> topped = entity.getData().getTopped();
                            List<ColumnEditEntity> keptRecommends = new ArrayList<>();
                            List<ColumnEditEntity> recommends = entity.getData().getRecommend();
                            // 新增列表
                            List<ColumnEditEntity> newAdd = new ArrayList<>();
                            List<ColumnEditEntity> others = new ArrayList<>();
                            List<ColumnEditEntity> serverOthers = entity.getData().getOthers();
                            // Set when the user has edited columns; the merge then keeps the
                            // stored recommendation order and the user's deletions.
                            if (SpUtils.getInstance().getBoolean("is_column_edit", false)) {

                                // Walks the stored recommendations in order and keeps each one
                                // still sent by the server (as recommended or other) and not
                                // topped. The server's object is kept, and one taken from others
                                // is marked as recommended. Example: stored [A,B], server
                                // recommend [B,C], others [A]: A gets is_recommend 1, giving [A,B]
                                // so far. contains and equals use ColumnEditEntity.equals.
                                for (int i = 0; i < dbRecomList.size(); i++) {
                                    ColumnEditEntity dbRecommend = dbRecomList.get(i);
                                    if (recommends.contains(dbRecommend) || serverOthers.contains(dbRecommend)) {
                                        if (!topped.contains(dbRecommend)) {// 如果不包含固顶中
                                            if (recommends.contains(dbRecommend)) {
                                                for (int j = 0; j < recommends.size(); j++) {
                                                    if (recommends.get(j).equals(dbRecommend)) {
                                                        keptRecommends.add(recommends.get(j));
                                                    }
                                                }
                                            } else {
                                                if (serverOthers.contains(dbRecommend)) {
                                                    for (int j = 0; j < serverOthers.size(); j++) {
                                                        if (serverOthers.get(j).equals(dbRecommend)) {
                                                            serverOthers.get(j).setIs_recommend(1);
                                                            keptRecommends.add(serverOthers.get(j));
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }

                                // Appends server recommendations not yet kept. One the user
                                // deleted (stored in others with is_delete) goes to others
                                // instead, unrecommended and still deleted. In the example, C is
                                // appended, giving [A,B,C].
                                for (int i = 0; i < recommends.size(); i++) {
                                    ColumnEditEntity netRecommend = recommends.get(i);
                                    if (!keptRecommends.contains(netRecommend)) {
                                        if (dbOtherList.contains(netRecommend) && dbOtherList.get(dbOtherList.indexOf(netRecommend)).is_delete()) {
                                            netRecommend.setIs_recommend(0);
                                            netRecommend.setIs_delete(true);
                                            others.add(netRecommend);
                                        } else {
                                            keptRecommends.add(netRecommend);
                                        }
                                    }
                                }

                                recommends = keptRecommends;
                            }

                            // Adds each server "other" column not already placed in others or
                            // recommends, carrying over a stored deletion flag. Without the edit
                            // flag, recommends is the server's list and others starts empty.
                            for (int i = 0; i < serverOthers.size(); i++) {
                                ColumnEditEntity data = serverOthers.get(i);
                                if (!others.contains(data) && !recommends.contains(data)) {
                                    if (dbOtherList.contains(data) && dbOtherList.get(dbOtherList.indexOf(data)).is_delete()) {
                                        data.setIs_recommend(0);
                                        data.setIs_delete(true);
                                    }
                                    others.add(data);
                                }
                            }
                            // The table is cleared before saving, so the merged set fully replaces
                            // what was stored.
                            ColumnService.clearColumns();
                            entity.getData().setTopped(topped);
                            entity.getData().setRecommend(recommends);
                            entity.getData().setOthers(others);
                            setColumnsEntity(entity);
                            ColumnService.saveColumns(entity);
                        }
                        applyColumns(columnsEntity.getData().getTopped(), columnsEntity.getData().getRecommend(), 0);
                    } else {
                        // 关闭栏目管理
                        rlTab.setVisibility(View.GONE);
                        setColumnsEntity(buildDefaultColumns());
                        showPage(0);
                    }
                    // 加载成功
                    if (loadingView.isShowing()) {
                        loadingView.dismissLoadingView();
                    }
                } else {
                    loadingView.showFailed(false, response.getRet());
                }
            }
        });
    }

    public void setColumnsEntity(HomeColumnsEntity columnsEntity) {
        this.columnsEntity = columnsEntity;
    }

    /**
     * Builds the single fallback column "首页" with id 1 and type 1, and is_open 0. It also appends
     * that column to columnList, which showPage relies on to display it.
     */
    private HomeColumnsEntity buildDefaultColumns() {
        HomeColumnsEntity columns = new HomeColumnsEntity();
        List<ColumnEditEntity> recommend = new ArrayList<>();
        ColumnEditEntity column = new ColumnEditEntity();
        column.setCol_name("首页");
        column.setCol_id(1);
        column.setCol_type(1);
        recommend.add(column);
        HomeColumnsEntity.DataEntity entity = new HomeColumnsEntity.DataEntity();
        entity.setRecommend(recommend);
        entity.setIs_open(0);
        columns.setData(entity);
        columnList.add(column);
        return columns;
    }

    /**
     * 只保留栏目类型在1到10之间的栏目
     */
    private HomeColumnsEntity filterColumns(HomeColumnsEntity columnsEntity) {
        List<ColumnEditEntity> topped = new ArrayList<>();
        List<ColumnEditEntity> recommend = new ArrayList<>();
        List<ColumnEditEntity> others = new ArrayList<>();

        // getData() must be non-null here, since each list read goes through it.
        if (columnsEntity.getData().getTopped() != null) {
            for (int i = 0; i < columnsEntity.getData().getTopped().size(); i++) {
                ColumnEditEntity entity = columnsEntity.getData().getTopped().get(i);
                if (entity.getCol_type() >= 1 && entity.getCol_type() <= 10) {
                    topped.add(entity);
                }
            }
        }

        if (columnsEntity.getData().getRecommend() != null) {
            for (int j = 0; j < columnsEntity.getData().getRecommend().size(); j++) {
                ColumnEditEntity entity = columnsEntity.getData().getRecommend().get(j);
                if (entity.getCol_type() >= 1 && entity.getCol_type() <= 10) {
                    recommend.add(entity);
                }
            }
        }

        if (columnsEntity.getData().getOthers() != null) {
            for (int j = 0; j < columnsEntity.getData().getOthers().size(); j++) {
                ColumnEditEntity entity = columnsEntity.getData().getOthers().get(j);
                if (entity.getCol_type() >= 1 && entity.getCol_type() <= 10) {
                    others.add(entity);
                }
            }
        }
        // All three lists are replaced, so a null list from the server comes back empty, which the
        // merge in onSuccess needs for its contains calls.
        columnsEntity.getData().setTopped(topped);
        columnsEntity.getData().setRecommend(recommend);
        columnsEntity.getData().setOthers(others);
        return columnsEntity;
    }

    /**
     * Topped columns are inserted at the front of columnList and recommended ones appended at the
     * end, so topped tabs come first.
     */
    private void applyColumns(List<ColumnEditEntity> topped, List<ColumnEditEntity> recommend, int position) {
        columnList.addAll(0, topped);
        columnList.addAll(recommend);
        showPage(position);
    }

    /**
     * Makes a fresh fragment for every entry in columnList, hands both to the adapter, then
     * scrolls to the position with animation.
     */
    private void showPage(int position) {
        pagerAdapter.setData(buildFragments(columnList), columnList);
        viewPager.setCurrentItem(position, true);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        Logger.log("onPageSelected====>" + position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Each column's fragment is stored under its col_id, replacing any fragment already kept for
     * that id; for duplicate ids, the last column wins. Returns the shared field map, or null for
     * a null list.
     */
    private SparseArray<Fragment> buildFragments(List<ColumnEditEntity> data) {
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                Fragment fragment = FragmentFactory.create(data.get(i));
                fragments.put(data.get(i).getCol_id(), fragment);
            }
            return fragments;
        }
        return null;
    }

    /**
     * When logged in, loads the user's face URL and clears the tint; otherwise shows the default
     * resource image tinted with color_top_icon_tint. Nothing happens when the avatar is hidden by
     * AppConfig. Exceptions are only printed.
     */
    private void updateIcon() {
        try {
            if (!AppConfig.hideUserIcon) {
                if (UserSession.getInstance().isLogin()) {
                    if (sdv_icon == null) {
                        Logger.d("homeFragment_setIcon", "setIcon is null");
                    } else {
                        Logger.d("homeFragment_setIcon", "setIcon not null");
                        try {
                            ImageUtils.loadImage(sdv_icon, Uri.parse(UserSession.getInstance().getFaceUrl() + ""));
                            sdv_icon.setColorFilter(null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    if (sdv_icon != null) {
                        String path = "res://" + getActivity().getPackageName() + "/2131558803";
                        ImageUtils.loadImage(sdv_icon, Uri.parse(path));
                        sdv_icon.setColorFilter(ContextCompat.getColor(context, R.color.color_top_icon_tint));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the adapter to reload only the page at the current position.
     */
    @Override
    public void onReload() {
        pagerAdapter.reloadPage(viewPager.getCurrentItem());
    }

    @Override
    public void loadData() {
    }

    /**
     * Guarded because lazy init can run before initViews has built the adapter.
     */
    @Override
    public void onLazyInit() {
        if (pagerAdapter != null && viewPager != null) {
            pagerAdapter.lazyLoadPage(viewPager.getCurrentItem());
        }
    }

    /**
     * Resets the avatar to the default resource on logout, without the tint that updateIcon
     * applies.
     */
    public void onEventMainThread(LoginOutEvent e) {
        String path = "res://" + getActivity().getPackageName() + "/2131558803";
        ImageUtils.loadImage(sdv_icon, Uri.parse(path));
    }

    /**
     * The icon URL is used when present, otherwise a packaged image. Hiding the icon leaves
     * cityName as it was.
     */
    public void onEvent(WeatherEvent event) {
        if (event.isShow()) {
            imv_weather.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(event.getIconUrl())) {
                imv_weather.setImageURI(Uri.parse(event.getIconUrl()));
            } else {
                imv_weather.setImageURI(Uri.parse("res://mipmap/2131558737"));
            }
            cityName = event.getCityName();
        } else {
            imv_weather.setVisibility(View.GONE);
        }
    }

    public void onEvent(UpdateUserInfoEvent e) {
        updateIcon();
    }

    /**
     * Refreshes the avatar on each resume, since login state can change while another screen is
     * open.
     */
    @Override
    public void onResume() {
        super.onResume();
        Logger.d("onResume", "onResume_HomeFragment");
        updateIcon();
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy, and the adapter is cleared only if initViews ever
        // created it.
        MyApplication.getBus().unregister(this);
        Logger.d("onDestroy", "onDestroy_HomeFragment");
        if (pagerAdapter != null) {
            pagerAdapter.clear();
        }
        super.onDestroy();
    }

    public void onEventMainThread(LoginEvent e) {
        updateIcon();
    }

    /**
     * FINISH puts the button into editing state with the label "完成"; any other status leaves
     * editing state with "编辑".
     */
    public void onEventMainThread(ButtonEvent e) {
        if ("FINISH".equals(e.getStatus())) {
            editing = true;
            btn_edit.setText("完成");
        } else {
            editing = false;
            btn_edit.setText("编辑");
        }
    }

    private int getCurrentPage() {
        return viewPager.getCurrentItem();
    }

    /**
     * Runs when the cross button opens: the popup is created lazily and given the current columns,
     * tab list and fragment map. Editing is reset, the panel fades in, and the edit button becomes
     * clickable.
     */
    @Override
    public void onOpen() {
        closeReason = null;
        if (columnsEntity != null) {
            if (channelPopup == null) {
                channelPopup = new ColumnPopupWindow(getActivity());
            }
            channelPopup.setData(columnsEntity, columnList, fragments);
        }

        // Shown anchored to the tab strip, at the current page, with the adapter.
        channelPopup.show(rlTab, getCurrentPage(), pagerAdapter);
        channelShowing = true;
        editing = false;
        btn_edit.setText("编辑");

        rl_channel.setAnimation(createShowAnimation(context));
        rl_channel.setVisibility(View.VISIBLE);
        btn_edit.setClickable(true);
        rl_channel.setClickable(true);
    }

    /**
     * Fades the panel out and defaults the close reason to "click_close". Every close except
     * "click_back" and "click_item" then posts a BackEvent. The dismiss listener re-enables the
     * cross button, which the ColumnResultEvent handler disables for "click_item".
     */
    @Override
    public void onClose() {
        rl_channel.setAnimation(createHideAnimation(context));
        rl_channel.setVisibility(View.GONE);
        if (StringUtils.isEmpty(closeReason)) {
            closeReason = "click_close";
        }

        if (!"click_back".equals(closeReason) && !"click_item".equals(closeReason)) {
            MyApplication.getBus().post(new BackEvent("click_close"));
        }
        channelShowing = false;
        btn_edit.setClickable(false);
        rl_channel.setClickable(false);

        channelPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                crossButton.setEnabled(true);
            }
        });
    }

    public boolean isChannelShowing() {
        return channelShowing;
    }

    /**
     * Applies the popup's result. The tabs are rebuilt when the user edited the columns, or when a
     * different position was chosen without editing. Example: no edit, current page 0, event
     * position 3 gives needNotify true, so the pager jumps to page 3.
     */
    public void onEventMainThread(ColumnResultEvent event) {
        Logger.d("HomeFragment", "收到ColumnResult2Event");
        HomeColumnsEntity entity = event.getColumnsEntity();
        List<ColumnEditEntity> list = event.getColumns();
        closeReason = event.getClickType();
        if ("click_item".equals(closeReason)) {
            crossButton.setEnabled(false);
        }
        boolean needNotify = false;
        if (event.isEdit() == false && viewPager.getCurrentItem() != event.getCurrentPosition()) {
            needNotify = true;
        }

        Logger.d("onEventMainThread", "viewPager.getCurrentItem()==>" + viewPager.getCurrentItem() + "         event.getCurrentPosition()==>" + event.getCurrentPosition() + "   neednotify==>" + needNotify + "   event.isEdit==>" + event.isEdit());
        if (needNotify || event.isEdit()) {
            if (entity == null) {
                // A null entity returns early, so the cross button is not clicked in that case.
                return;
            }

            setColumnsEntity(entity);
            // 移除已不在栏目列表中的fragment
            if (fragments != null && list != null) {
                // Goes backwards because removing a key shifts the later indices of the
                // SparseArray; a fragment is kept only if its key matches a col_id in the new
                // list.
                for (int i = fragments.size() - 1; i >= 0; i--) {
                    int key = fragments.keyAt(i);
                    boolean contain = false;
                    for (int j = 0; j < list.size(); j++) {
                        if (list.get(j).getCol_id() == key) {
                            contain = true;
                            break;
                        }
                    }

                    if (!contain) {
                        Logger.d("onEventMainThread", "不包含" + key + "的fragment");
                        fragments.remove(key);
                    }
                }
            }
            Logger.d("onEventMainThread", "mFragments.size==>" + fragments.size());
            Logger.d("onEventMainThread", "event.getCurrentPosition()==>" + (event.getCurrentPosition()));

            pagerAdapter.setData(fragments, list);
            viewPager.setCurrentItem(event.getCurrentPosition());
            // Selects the tab explicitly so that the tab strip matches the new page.
            tabLayout.getTabAt(event.getCurrentPosition()).select();
        }

        // For any reason other than "click_close", the cross button is clicked to close the panel;
        // a "click_close" result is left as is.
        if (!"click_close".equals(closeReason)) {
            crossButton.performClick();
        }
    }

    /**
     * 250ms fade from transparent to opaque; setFillAfter keeps the final alpha once it ends.
     */
    private Animation createShowAnimation(Context context) {
        AnimationSet animationSet = new AnimationSet(context, null);
        animationSet.setFillAfter(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(250);
        animationSet.addAnimation(alphaAnimation);
        return animationSet;
    }

    /**
     * Mirror of the show animation: a 250ms fade to transparent that holds its final alpha.
     */
    private Animation createHideAnimation(Context context) {
        AnimationSet animationSet = new AnimationSet(context, null);
        animationSet.setFillAfter(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(250);
        animationSet.addAnimation(alphaAnimation);
        return animationSet;
    }

}
