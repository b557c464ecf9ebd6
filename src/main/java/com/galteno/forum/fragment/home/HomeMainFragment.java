/*
 * Runs the home tab: it loads a paged home feed into a RecyclerView, shows weather for a chosen or
 * located city, and shows a floating publish menu that hides while scrolling. fetchData sets
 * things up in a fixed order (reset paging, build views, bind listeners, then request page one),
 * and bindListeners relies on the adapter that initViews creates. Feed responses go through
 * loadHomeData into renderHomeData, and page one is cached as a fallback for failed requests.
 * Weather comes from either the saved city or a location fix; location results reach the UI
 * through the handler's messages, and weather state is posted to the application bus as
 * WeatherEvent. pageNo, cursor and loadingMore are shared between the scroll listener, the refresh
 * paths and the request callbacks.
 */
package com.galteno.forum.fragment.home;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;

import butterknife.BindView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.facebook.drawee.view.SimpleDraweeView;
import com.getbase.floatingactionbutton.AddFloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.qianfanyun.cache.helper.CacheHelper;
import com.squareup.okhttp.Request;
import com.wangjing.dbhelper.session.UserSession;
import com.wangjing.utilslibrary.Logger;
import com.wangjing.utilslibrary.SpUtils;
import com.galteno.forum.MyApplication;
import com.galteno.forum.R;
import com.galteno.forum.api.ColumnLoader;
import com.galteno.forum.activity.LoginActivity;
import com.galteno.forum.activity.delegate.CardItem;
import com.galteno.forum.activity.delegate.adapter.HomeAdapter;
import com.galteno.forum.activity.publish.camera.CameraConfig;
import com.galteno.forum.base.AdFragment;
import com.galteno.forum.base.module.ListDataSource;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.event.RefreshEvent;
import com.galteno.forum.event.WeatherEvent;
import com.galteno.forum.entity.BaiduEntity;
import com.galteno.forum.entity.infoflowmodule.InfoFlowWeatherEntity;
import com.galteno.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.galteno.forum.entity.infoflowmodule.base.ModuleItemEntity;
import com.galteno.forum.entity.weather.HomeWeatherEntity;
import com.galteno.forum.entity.weather.WeatherEntity;
import com.galteno.forum.util.AdRouter;
import com.galteno.forum.util.AccountType;
import com.galteno.forum.util.AnimationUtil;
import com.galteno.forum.util.AppSettingManager;
import com.galteno.forum.util.DensityUtil;
import com.galteno.forum.util.LocationHelper;
import com.galteno.forum.util.PermissionUtil;
import com.galteno.forum.util.StringUtils;
import com.galteno.forum.wedgit.CustomDialog;
import com.galteno.forum.wedgit.QFSwipeRefreshLayout;

import java.util.List;

/**
 * Uses context, loadingView and releaseAdapter, which this class does not declare and so inherits.
 */
public class HomeMainFragment extends AdFragment {

    @BindView(R.id.famHome)
    FloatingActionsMenu famHome;

    @BindView(R.id.fabForum)
    FloatingActionButton fabForum;

    @BindView(R.id.fabPai)
    FloatingActionButton fabPai;

    @BindView(R.id.fabVideo)
    FloatingActionButton fabVideo;

    @BindView(R.id.cover)
    View cover;

    /**
     * Not bound by annotation; initViews looks it up as the expand button inside famHome, so it
     * stays null if famHome was null then.
     */
    AddFloatingActionButton fabExpand;

    @BindView(R.id.home_recyclerview)
    RecyclerView home_recyclerview;

    @BindView(R.id.swipeRefreshLayout)
    QFSwipeRefreshLayout swipeRefreshLayout;


    /**
     * Page to request next; it starts at 1 and is raised by the load-more path, and resetPaging
     * sets it back to 1 along with cursor to 0.
     */
    private int pageNo = 1;
    /**
     * Cursor returned by the last successful response, sent back with the next page request.
     */
    private int cursor = 0;

    private HomeAdapter homeAdapter;

    private VirtualLayoutManager layoutManager;

    private ColumnLoader<ModuleDataEntity> homeRequest = new ColumnLoader<>();
    private ColumnLoader<WeatherEntity> weatherRequest = new ColumnLoader<>();

    /**
     * Holds the last page-one data under the key "home_fragment_cache_key" and is read back when
     * page one fails.
     */
    private CacheHelper cache;
    /**
     * Blocks a second load-more while one is in flight; the scroll listener sets it and the
     * request's onAfter clears it.
     */
    private boolean loadingMore = false;

    /**
     * Re-read from preferences key "select_name" on every loadHomeData; when empty, weather comes
     * from a location fix instead of this city.
     */
    private String selectedCity;

    /**
     * Page-one data read back from the cache when a first-page request fails.
     */
    private ModuleDataEntity.DataEntity tempModuleDataEntity;

    /**
     * Located city from handler message 2, either the city alone or "city-district".
     */
    private String locationCity;

    private Animation showAnimation;
    private Animation hideAnimation;
    /**
     * At most one is attached at a time, because renderHomeData removes the old one before it adds
     * a new one.
     */
    private ParallaxScrollListener parallaxListener;

    private LocationHelper locationHelper;

    private LocationClient locationClient;

    private String pendingCity = "";

    private String cachedCity = "";

    /**
     * Set by applyWeatherModules from whether the top modules list has any items, and copied into
     * every WeatherEvent posted afterwards.
     */
    private boolean hasWeather;
    /**
     * Icon of the first top module, stored only when no city is selected, so that the
     * location-failure event still has an icon.
     */
    private String weatherIcon;

    /**
     * Built once in initViews and shown when a location attempt returns an unusable result.
     */
    private CustomDialog dialog;


    /**
     * Only logs; the real setup waits for fetchData.
     */
    @Override
    protected void initData() {
        Logger.d("HomeMainFragment", "init");
    }

    /**
     * Order matters: paging is reset before the first request, and bindListeners needs the adapter
     * and animations that initViews creates.
     */
    @Override
    public void fetchData() {
        // The loading view stays up until the first response dismisses it or replaces it with a
        // failure state.
        loadingView.showLoading(false);
        Logger.d("HomeMainFragment", "onFirstUserVisible");
        resetPaging();
        initViews();
        initExtras();
        bindListeners();
        loadHomeData();
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_main;
    }

    @Override
    public void loadData() {

    }

    /**
     * Everything runs inside one try block, so an exception part way through skips the remaining
     * setup and only prints a stack trace.
     */
    private void initViews() {
        try{
            dialog= createLocationDialog();
            locationHelper=new LocationHelper();
            locationClient=new LocationClient(context);

            // Registration lets onEvent receive RefreshEvent; onDestroyView and onDestroy undo it.
            MyApplication.getBus().register(this);

            cache=CacheHelper.getInstance(context);

            layoutManager=new VirtualLayoutManager(context);
            // The recycler's view pool is shared with the adapter on the next lines.
            layoutManager.setRecycleChildrenOnDetach(true);
            home_recyclerview.setLayoutManager(layoutManager);
            homeAdapter=new HomeAdapter(context,home_recyclerview.getRecycledViewPool(),layoutManager);
            home_recyclerview.setAdapter(homeAdapter);

            // Posted so the height is read after layout; reading it straight away could give 0
            // because the view has not been measured yet.
            home_recyclerview.post(new Runnable() {
                @Override
                public void run() {
                    homeAdapter.setRecyclerViewHeight(home_recyclerview.getHeight());
                }
            });
            swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                    android.R.color.holo_orange_light, android.R.color.holo_red_light);



            // The video button's title depends on whether video capture is enabled for this camera
            // mode ("拍摄" when it is, "拍照" when it is not).
            if(AccountType.isVideoEnabled(CameraConfig.CAMERA_USE_MODE.PAI)){
                fabVideo.setTitle("拍摄");
            }else{
                fabVideo.setTitle("拍照");
            }
            if(famHome!=null){
                fabExpand=(AddFloatingActionButton) famHome.findViewById(R.id.fab_expand_menu_button);
            }
            // When the hide animation ends the whole menu goes GONE, not just the expand button.
            hideAnimation= AnimationUtil.createHideAnimation(context, new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    famHome.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            showAnimation= AnimationUtil.createShowAnimation(context);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void initExtras() {

    }

    /**
     * Wrapped in one try block like initViews, so a failure here leaves the listeners after it
     * unbound.
     */
    private void bindListeners() {
        try {
            famHome.setOnFloatingActionsMenuUpdateListener(new FloatingActionsMenu.OnFloatingActionsMenuUpdateListener() {
                // menu expanded: show the cover
                @Override
                public void onMenuExpanded() {

                    // The cover fades in 100 ms after the menu expands and becomes clickable so it
                    // can catch outside taps.
                    famHome.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            cover.startAnimation(AnimationUtil.createFadeInAnimation(context));
                            cover.setVisibility(View.VISIBLE);
                            cover.setClickable(true);
                            cover.setEnabled(true);
                        }
                    }, 100);

                }

                // menu collapsed: hide the cover
                @Override
                public void onMenuCollapsed() {
                    // On collapse the cover is hidden and disabled at once, before its fade-out
                    // animation starts.
                    cover.setVisibility(View.GONE);
                    cover.setEnabled(false);
                    cover.setClickable(false);
                    cover.startAnimation(AnimationUtil.createFadeOutAnimation(context));
                }
            });

            cover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Collapsing here fires onMenuCollapsed, which hides the cover again.
                    famHome.collapse();
                }
            });

            // Pull-to-refresh releases the adapter's content, returns to page one and reloads; the
            // request's onAfter stops the spinner.
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    releaseAdapter(homeAdapter);
                    resetPaging();
                    loadHomeData();
                }
            });

            home_recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    // Loads more only when scrolling has stopped on the last item, the adapter
                    // allows it and no load is running; with 30 items, a last visible index of 29
                    // gives 29+1==30.
                    if(newState==RecyclerView.SCROLL_STATE_IDLE && layoutManager.findLastVisibleItemPosition()+1==homeAdapter.getItemCount() &&  homeAdapter.canLoadMore() &&!loadingMore){
                        loadingMore=true;
                        // pageNo goes up before the request and stays there if it fails, so the
                        // footer retry (action 1106) asks for the same page again.
                        pageNo++;
                        homeAdapter.setFooterState(1103);
                        loadHomeData();
                    }
                    // Once scrolling stops, the expand button comes back only when the
                    // home-publish setting is 1.
                    if( newState==RecyclerView.SCROLL_STATE_IDLE && fabExpand.getVisibility()!=View.VISIBLE && AppSettingManager.getInstance().getHomePagePublish()==1 && famHome!=null){
                        fabExpand.setVisibility(View.VISIBLE);
                        fabExpand.startAnimation(showAnimation);
                        famHome.setVisibility(View.VISIBLE);
                    }
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // Movement above 10 px in either direction hides the button; dy of 11 or -11
                    // hides it, dy of 10 does not.
                    if((dy>10 || dy<-10) && famHome!=null ){
                        if(fabExpand.getVisibility()==View.VISIBLE && AppSettingManager.getInstance().getHomePagePublish()==1)
                        {
                            fabExpand.setVisibility(View.GONE);
                            fabExpand.startAnimation(hideAnimation);
                        }
                    }
                    super.onScrolled(recyclerView, dx, dy);
                }
            });

            // Action 1106 re-requests the current page; 1106 is also the footer state that error
            // paths set.
            homeAdapter.setOnPageActionListener(new ListDataSource.OnPageActionListener() {
                @Override
                public void onPageAction(int actionId) {
                    if(actionId==1106){
                        loadHomeData();
                    }
                }
            });
            fabForum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DensityUtil.openForumPublish(context);
                    famHome.collapse();
                }
            });

            fabPai.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A logged-out user is sent to login instead; in both cases the menu then
                    // collapses.
                    if(UserSession.getInstance().isLogin()){
                        // If canPublish refuses, the method returns before collapse, so the menu
                        // stays open.
                        if(!DensityUtil.canPublish(context,2)){
                            return;
                        }
                        Bundle bundle = new Bundle();
                        // Opens the photo picker with the "show_take_photo" flag set to false.
                        bundle.putBoolean("show_take_photo", false);
                        AdRouter.openPhotoPicker(getActivity(), bundle);
                    }else{
                        context.startActivity(new Intent(context, LoginActivity.class));
                    }
                    famHome.collapse();
                }
            });
            fabVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same login and canPublish gate as the photo button, but it opens the camera.
                    if(UserSession.getInstance().isLogin()){
                        if(!DensityUtil.canPublish(context,2)){
                            return;
                        }
                        openVideoCamera();
                    }else{
                        context.startActivity(new Intent(context, LoginActivity.class));
                    }

                    famHome.collapse();

                }
            });

            // Retry from the failed state shows loading again and requests the current page.
            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadingView.showLoading(false);
                    loadHomeData();
                }
            });

            // The empty state retries the same way as the failed state.
            loadingView.setOnEmptyClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadingView.showLoading(false);
                    loadHomeData();
                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Reads only the first top module as weather data; an empty list sets hasWeather to false and
     * leaves the event with no city or icon.
     */
    private void applyWeatherModules(List<ModuleItemEntity> datas){
        WeatherEvent weatherEvent=new WeatherEvent();
        if(datas.size()>0){
            hasWeather=true;
            InfoFlowWeatherEntity weather =parseJson(datas.get(0).getData(),InfoFlowWeatherEntity.class);
            // With a selected city, the event carries that city; without one, the icon is also
            // stored in weatherIcon and the event gets locationCity, which may still be unset.
            if(!StringUtils.isEmpty(selectedCity)){
                weatherEvent.setCityName(selectedCity);
            }else{
                weatherIcon=weather.getIcon();
                weatherEvent.setCityName(locationCity);
            }
            weatherEvent.setIcon(weather.getIcon());
        }else{
            hasWeather=false;
        }
        weatherEvent.setHasWeather(hasWeather);
        // The event is posted only when a city is selected; otherwise the location path posts its
        // own event later through the handler or loadWeatherByCity.
        if(!StringUtils.isEmpty(selectedCity)){
            MyApplication.getBus().post(weatherEvent);
        }
    }


    /**
     * Without a selected city, the adapter first shows a placeholder (type -2, a "fetching
     * weather" text), then a location fix decides the city; with one, weather is fetched for it
     * directly.
     */
    private void loadWeather(){
        if (StringUtils.isEmpty(selectedCity)) {
            HomeWeatherEntity weather = new HomeWeatherEntity();
            weather.setWeather_type(-2);
            weather.setWeather("获取天气中…");
            homeAdapter.setWeather(weather);

            // If the permission check fails, message 1 is sent right away; a grant that comes
            // later is handled in onRequestPermissionsResult.
            if (PermissionUtil.checkLocationPermission(context, this)) {
                locationHelper.startLocation(locationClient, new LocationHelper.LocationCallback() {
                    @Override
                    public void response(BaiduEntity entity) {
                        // Only a GPS or network fix counts as success; for city "A" with district
                        // "B", message 2 carries "A-B", and with no district just "A".
                        if (entity.getErrorCode() == BDLocation.TypeGpsLocation || entity.getErrorCode() == BDLocation.TypeNetWorkLocation) {
                            Message msg = new Message();
                            Bundle bundle = new Bundle();
                            Logger.info("定位城市：" + entity.getCity());
                            if (StringUtils.isEmpty(entity.getDistrict())) {
                                bundle.putString("LOCATION_CITY", entity.getCity());
                            } else {
                                bundle.putString("LOCATION_CITY", entity.getCity() + "-" + entity.getDistrict());
                            }
                            msg.setData(bundle);
                            msg.what = 2;
                            handler.sendMessage(msg);
                        } else {
                            // Any other result code sends the failure message and shows the
                            // settings dialog unless it is already showing.
                            handler.sendEmptyMessage(1);

                            if (dialog != null && !dialog.isShowing()) {
                                dialog.showTwoButtons("请检查是否开启GPS或Wifi及地理位置权限", "去设置", "取消");
                            }
                        }
                    }
                });
            } else {
                handler.sendEmptyMessage(1);
            }
        } else {
            loadWeatherByCity(selectedCity);
        }
    }

    /**
     * The selected city is read fresh each time, so a city changed elsewhere takes effect on the
     * next request.
     */
    private void loadHomeData(){
        selectedCity = SpUtils.getInstance().getString("select_name", "");
        homeRequest.requestHomeData(pageNo, cursor, selectedCity, new ResponseCallback<ModuleDataEntity>() {
            @Override
            public void onSuccess(ModuleDataEntity response) {
                handleHomeResponse(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            // Clears the refresh spinner and loadingMore so that the scroll listener can request
            // another page.
            @Override
            public void onAfter() {
                super.onAfter();
                try{
                    if(swipeRefreshLayout!=null && swipeRefreshLayout.isRefreshing()){
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    loadingMore=false;
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            // Marks the footer with 1106 so a tap retries; only page one falls back to the cache
            // or the failed view.
            @Override
            public void onError(Request request, Exception e, int errorCode) {
                try{
                    homeAdapter.setFooterState(1106);
                    homeAdapter.setRecyclerViewHeight(home_recyclerview.getHeight());

                    if(pageNo==1){
                        tempModuleDataEntity= (ModuleDataEntity.DataEntity) cache.getAsObject("home_fragment_cache_key");

                        if(tempModuleDataEntity!=null){
                            loadingView.dismissLoadingView();
                            // The adapter is cleared before the cached page is rendered, so the
                            // cached content replaces what was shown.
                            homeAdapter.clear();
                            renderHomeData(tempModuleDataEntity);
                            Logger.d("HomeFragment","onError===>ACache get ASObjet");
                        }else{
                            loadingView.showFailed(errorCode);
                            // Replaces the retry listener from bindListeners; this one reloads
                            // without showing the loading view first.
                            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    loadHomeData();
                                }
                            });
                        }

                    }

                }catch (Exception ex){
                    ex.printStackTrace();
                }

            }

            // Called from onSuccess; super.onSuccess still runs on the base callback first.
            public void handleHomeResponse(ModuleDataEntity response){
                super.onSuccess(response);
                try{
                    homeAdapter.setRecyclerViewHeight(home_recyclerview.getHeight());
                    // A ret of 0 is the success case; any other value goes to the fallback branch
                    // below.
                    if(response.getRet()==0){
                        if(loadingView.isShowing()){
                            loadingView.dismissLoadingView();
                        }
                        // Footer 1104 when any of top, head or feed has items, otherwise 1105;
                        // null lists count as empty.
                        if((response.getData().getTop()!=null && response.getData().getTop().size()>0) || (response.getData().getHead()!=null  && response.getData().getHead().size()>0) || (response.getData().getFeed()!=null && response.getData().getFeed().size()>0)){
                            homeAdapter.setFooterState(1104);
                        }else{
                            homeAdapter.setFooterState(1105);
                        }

                        // Page one clears and re-renders the adapter, caches the data, sets the
                        // publish menu's visibility from the setting, and refreshes weather.
                        if(pageNo==1){
                            homeAdapter.clear();

                            renderHomeData(response.getData());

                            // Only page-one data is cached, so the fallback always restores the
                            // first page.
                            cache.put("home_fragment_cache_key",response.getData());

                            if(AppSettingManager.getInstance().getHomePagePublish()==0){
                                famHome.setVisibility(View.GONE);
                            }else{
                                famHome.setVisibility(View.VISIBLE);
                            }

                            applyWeatherModules(response.getData().getTop());

                            ModuleDataEntity.DataEntity.ExtEntity extEntity =response.getData().getExt();
                            // Weather is loaded only when the ext block exists and its weather
                            // flag is 1.
                            if(extEntity!=null && extEntity.getWeather()==1){
                                loadWeather();
                            }

                        }else{
                            renderHomeData(response.getData());
                        }
                        // The cursor is kept for the next page request and is set on both page one
                        // and later pages.
                        cursor=response.getData().getCursor();
                    }else{

                        // On a non-zero ret, page one falls back to the cache or the failed view
                        // with that ret; later pages just get footer 1106.
                        homeAdapter.setFooterState(3);


                        if(pageNo==1){
                            tempModuleDataEntity= (ModuleDataEntity.DataEntity) cache.getAsObject("home_fragment_cache_key");
                            if(tempModuleDataEntity!=null){
                                renderHomeData(tempModuleDataEntity);
                                Logger.d("HomeFragment","onResponse===>ACache get ASObjet");
                            }else{
                                loadingView.showFailed(false,response.getRet());
                            }

                        }else{
                            homeAdapter.setFooterState(1106);
                        }


                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * Appends the data and then re-attaches the parallax listener for the adapter's card index;
     * index 0 is treated as having no card.
     */
    private void renderHomeData(ModuleDataEntity.DataEntity dataEntity){
        homeAdapter.addData(dataEntity);
        if (parallaxListener != null) {
            home_recyclerview.removeOnScrollListener(parallaxListener);
        }
        int index = homeAdapter.getCardIndex();
        if (index != 0) {
            // The listener is attached only when the sub-adapter at that index is a CardItem,
            // using the image view with id simpleDraweeView.
            if (homeAdapter.getAdapters().get(index) instanceof CardItem) {
                parallaxListener = new ParallaxScrollListener(layoutManager, R.id.simpleDraweeView, index);
                home_recyclerview.addOnScrollListener(parallaxListener);
            }
        }
    }

    /**
     * Success shows the weather as type 1 and posts a WeatherEvent; an error, a non-zero ret or an
     * exception all show the same type -3 failure text.
     */
    private void loadWeatherByCity(String cityName){
        weatherRequest.requestWeather(cityName, new ResponseCallback<WeatherEntity>() {
            @Override
            public void onSuccess(WeatherEntity response) {
                handleWeatherResponse(response);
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
            public void onError(Request request, Exception e, int errorCode) {
                HomeWeatherEntity weather = new HomeWeatherEntity();
                weather.setWeather_type(-3);
                weather.setWeather("获取天气信息失败，稍后会自动重试");
                homeAdapter.setWeather(weather);
            }

            public void handleWeatherResponse(WeatherEntity response){
                // Calls super.onSuccess first, as handleHomeResponse does.
                super.onSuccess(response);
                try{
                    if(response!=null && response.getRet()==0){

                        HomeWeatherEntity weather=response.getData().getWeather();
                        // Type 1 marks the weather as real data, unlike the -1, -2 and -3
                        // placeholders set elsewhere.
                        weather.setWeather_type(1);
                        homeAdapter.setWeather(weather);

                        WeatherEvent weatherEvent=new WeatherEvent();
                        weatherEvent.setIcon(weather.getWeather_pic());
                        weatherEvent.setCityName(weather.getCity_name());
                        // hasWeather comes from the last applyWeatherModules call, not from this
                        // response.
                        weatherEvent.setHasWeather(hasWeather);
                        MyApplication.getBus().post(weatherEvent);

                    }else{
                        HomeWeatherEntity weather = new HomeWeatherEntity();
                        weather.setWeather_type(-3);
                        weather.setWeather("获取天气信息失败，稍后会自动重试");
                        homeAdapter.setWeather(weather);
                    }
                }catch (Exception e){
                    HomeWeatherEntity weather = new HomeWeatherEntity();
                    weather.setWeather_type(-3);
                    weather.setWeather("获取天气信息失败，稍后会自动重试");
                    homeAdapter.setWeather(weather);
                }

            }
        });
    }

    /**
     * Scrolls back to the top and starts a refresh; past item 20 it first jumps to 20, so from
     * item 150 the smooth scroll only covers 20 items.
     */
    @Override
    public void onLazyInit() {

        if(home_recyclerview != null){
            if (layoutManager.findFirstVisibleItemPosition() > 20) {
                home_recyclerview.scrollToPosition(20);
            }
            home_recyclerview.smoothScrollToPosition(0);
            // A refresh that is already running is left alone; otherwise page one is requested
            // after 1 s, and the request's onAfter stops the spinner.
            if(!swipeRefreshLayout.isRefreshing()){
                swipeRefreshLayout.setRefreshing( true );
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        resetPaging();
                        loadHomeData();
                    }
                }, 1000);
            }

        }
    }

    /**
     * Same as onLazyInit except that the final scroll to the top is instant, not smooth.
     */
    @Override
    public void onReload() {
        if(home_recyclerview != null){
            if (layoutManager.findFirstVisibleItemPosition() > 20) {
                home_recyclerview.scrollToPosition(20);
            }
            home_recyclerview.scrollToPosition(0);
            if(!swipeRefreshLayout.isRefreshing()){
                swipeRefreshLayout.setRefreshing( true );
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        resetPaging();
                        loadHomeData();
                    }
                }, 1000);
            }
        }
    }

    /**
     * "refresh_data" reloads page one with no spinner; "refresh_action" goes through onLazyInit
     * and also stops the spinner after 2 s through message 3.
     */
    public void onEvent(RefreshEvent event){
        if("refresh_data".equals(event.getKey())){
            Logger.d("HomeMainFragment","SelectCityEvent");
            resetPaging();

            loadHomeData();

        }else if ("refresh_action".equals(event.getKey())) {
            if(!swipeRefreshLayout.isRefreshing()){
                onLazyInit();
                swipeRefreshLayout.setRefreshing(true);
                // Message 3 stops the spinner after 2000 ms even if the request is still running.
                handler.sendEmptyMessageDelayed(3, 2000);
            }

        }
    }

    // 1: location failed, 2: location succeeded, 3: stop the refresh indicator
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Stops location, saves false under "loactionResult", shows the failure text as
                // type -1, and posts an event with an empty city and the stored icon.
                case 1:
                    if (locationClient != null) {
                        locationClient.stop();
                    }
                    SpUtils.getInstance().putBoolean("loactionResult", false);
                    HomeWeatherEntity weather = new HomeWeatherEntity();
                    weather.setWeather_type(-1);
                    weather.setWeather("定位失败，请手动设置城市");
                    homeAdapter.setWeather(weather);

                    WeatherEvent weatherEvent=new WeatherEvent();
                    weatherEvent.setIcon(weatherIcon);
                    weatherEvent.setCityName("");
                    weatherEvent.setHasWeather(hasWeather);
                    MyApplication.getBus().post(weatherEvent);
                    break;
                case 2:
                    // Saves the located city, stops the client and replaces it with a new
                    // LocationClient before fetching weather for that city.
                    locationCity = msg.getData().getString("LOCATION_CITY");
                    if (locationClient != null) {
                        locationClient.stop();
                    }
                    SpUtils.getInstance().putBoolean("loactionResult", true);
                    locationClient = new LocationClient(context);
                    loadWeatherByCity(locationCity);
                    break;
                case 3:
                    if(swipeRefreshLayout!=null && swipeRefreshLayout.isRefreshing()){
                        swipeRefreshLayout.setRefreshing(false);
                    }
            }
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Location updates stop whenever the fragment pauses.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (locationClient != null) {
            locationClient.stop();
        }
    }

    /**
     * Releases adapter content, unregisters from the bus only if registered, and stops and drops
     * the location client; onDestroy repeats the same guarded steps.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        releaseAdapter(homeAdapter);
        if(MyApplication.getBus().isRegistered(this)){
            MyApplication.getBus().unregister(this);
        }
        if(locationClient!=null){
            locationClient.stop();
            locationClient=null;
        }
    }

    @Override
    public void onDestroy() {
        try{
            if(MyApplication.getBus().isRegistered(this)){
                MyApplication.getBus().unregister(this);
            }
            if(locationClient!=null){
                locationClient.stop();
                locationClient=null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        super.onDestroy();
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Page one with cursor 0 is the starting point for every full reload.
     */
    private void resetPaging(){
        pageNo=1;
        cursor=0;
    }

    /**
     * Handles only the location request code; other codes go to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        if (requestCode == PermissionUtil.REQUEST_LOCATION) {
            // An empty result array counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                locationHelper.startLocation(locationClient, new LocationHelper.LocationCallback() {
                    @Override
                    public void response(BaiduEntity entity) {
                        // Same success and failure handling as loadWeather uses after its
                        // permission check.
                        if (entity.getErrorCode() == BDLocation.TypeGpsLocation || entity.getErrorCode() == BDLocation.TypeNetWorkLocation) {
                            Message msg = new Message();
                            Bundle bundle = new Bundle();
                            Logger.info("定位城市：" + entity.getCity());
                            if (StringUtils.isEmpty(entity.getDistrict())) {
                                bundle.putString("LOCATION_CITY", entity.getCity());
                            } else {
                                bundle.putString("LOCATION_CITY", entity.getCity() + "-" + entity.getDistrict());
                            }
                            msg.setData(bundle);
                            msg.what = 2;
                            handler.sendMessage(msg);
                        } else {
                            handler.sendEmptyMessage(1);
                            if (dialog != null && !dialog.isShowing()) {
                                dialog.showTwoButtons("请检查是否开启GPS或Wifi及地理位置权限", "去设置", "取消");
                            }
                        }
                    }
                });

            } else {
                // On denial, message 1 shows the failure state and
                // "shouldRequestHomeGpsPermission" is saved as false.
                handler.sendEmptyMessage(1);
                SpUtils.getInstance().putBoolean("shouldRequestHomeGpsPermission", false);
            }

        }else{
            super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        }
    }


    // Moves the focus point of the card image while the list scrolls
    class ParallaxScrollListener extends RecyclerView.OnScrollListener {

        /**
         * Set from the fragment's VirtualLayoutManager, which is accepted here as a
         * LinearLayoutManager.
         */
        private LinearLayoutManager layoutManager;

        /**
         * Adapter position of the card whose image is moved.
         */
        private int itemPosition;

        private int imageViewId;


        /**
         * One instance is tied to one card position and one image view id.
         */
        public ParallaxScrollListener(LinearLayoutManager layoutManager, int imageViewId, int itemPosition) {
            this.layoutManager = layoutManager;
            this.imageViewId = imageViewId;
            this.itemPosition = itemPosition;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // While the card is off screen, findViewByPosition returns null and nothing changes.
            View currentItem =  layoutManager.findViewByPosition(itemPosition);
            if (currentItem != null) {
                float currentItemTop = currentItem.getTop();

                SimpleDraweeView mTopImageView = (SimpleDraweeView) currentItem.findViewById(imageViewId);
                if (mTopImageView == null) {
                    return;
                }

                // The image's top inside the RecyclerView is the card's top plus the image's
                // offset within the card.
                float imageViewTop = currentItemTop + mTopImageView.getTop();
                int imageHeight = mTopImageView.getHeight();
                int recyclerViewHeight = recyclerView.getHeight();

                PointF focusPoint = null;
                // With a 1000 px list and a 200 px image: top 400 gives y=400/800=0.5, so
                // (0.5,0.5); top 900 is past 800, so (1,1.9); top -100 gives (0,-0.1).
                if (imageViewTop > recyclerViewHeight - imageHeight) {
                    focusPoint = new PointF(1.f, 1.f + ((imageViewTop) / recyclerViewHeight));
                } else if (imageViewTop < 0) {
                    focusPoint = new PointF(0.f, imageViewTop / recyclerViewHeight);
                } else {
                    float y = (imageViewTop) / (recyclerViewHeight - imageHeight);
                    focusPoint = new PointF(y, y);
                }
                // Applies the point through the view's hierarchy, which decides which part of the
                // image is shown.
                mTopImageView.getHierarchy().setActualImageFocusPoint(focusPoint);
            }
        }
    }

    /**
     * Cancel only dismisses; OK dismisses and opens the system settings screen.
     */
    private CustomDialog createLocationDialog(){
        final CustomDialog dialog = new CustomDialog(context, R.style.DialogTheme);
        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                startActivity(intent);
            }
        });
        return dialog;
    }


    /**
     * Skipped while the fragment has no activity.
     */
    private void openVideoCamera() {
        if(getActivity()!=null){
            AdRouter.openCamera(getActivity(), CameraConfig.CAMERA_USE_MODE.PAI);
        }
    }


    /**
     * Serializes the JSONObject back to text and parses it into clazz; data that is not a
     * JSONObject makes the cast fail, and null is returned.
     */
    private <T> T parseJson(Object data, Class clazz) {
        try {
            return (T) JSON.parseObject(((JSONObject) data).toJSONString(), clazz);
        } catch (ClassCastException ignore) {
        }
        return null;
    }

}
