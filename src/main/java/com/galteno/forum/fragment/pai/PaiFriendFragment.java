/*
 * Hosts a three-tab people-nearby screen: a ViewPager of child pages, a toolbar styled by theme
 * and launch arguments, and a one-time guide overlay. It also runs a location flow.
 * requestLocation shows a disclaimer once, checks permission, then uploads a cached location or
 * starts the shared location service. The service listener, permission result and settings return
 * all feed back into requestLocation or uploadLocation. The server reply to uploadLocation decides
 * whether a tips banner is shown and what tapping it opens. Bus events for login, logout, refresh,
 * profile update and page switch re-run the avatar or location steps.
 */
package com.galteno.forum.fragment.pai;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.Poi;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;
import com.wangjing.dbhelper.session.UserSession;
import com.wangjing.utilslibrary.ActivityTracker;
import com.wangjing.utilslibrary.Logger;
import com.wangjing.utilslibrary.SpUtils;
import com.galteno.forum.MainTabActivity;
import com.galteno.forum.MyApplication;
import com.galteno.forum.R;
import com.galteno.forum.api.NoticeRequest;
import com.galteno.forum.activity.LoginActivity;
import com.galteno.forum.activity.My.EditPersonInfoActivity;
import com.galteno.forum.activity.Pai.PaiFriendMeetActivity;
import com.galteno.forum.activity.Pai.adapter.PaiPagerAdapter;
import com.galteno.forum.base.AdFragment;
import com.galteno.forum.common.AppConstants;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.event.LoginEvent;
import com.galteno.forum.event.LoginOutEvent;
import com.galteno.forum.event.pai.PageSwitchEvent;
import com.galteno.forum.event.pai.RefreshEvent;
import com.galteno.forum.entity.NoticeEntity;
import com.galteno.forum.entity.cmd.UpdateUserInfoEvent;
import com.galteno.forum.service.LocationService;
import com.galteno.forum.util.AppSettingManager;
import com.galteno.forum.util.DensityUtil;
import com.galteno.forum.util.ImageUtils;
import com.galteno.forum.util.PermissionUtil;
import com.galteno.forum.wedgit.AppConfig;
import com.galteno.forum.wedgit.ConfirmDialog2;

import zhy.com.highlight.HighLight;
import zhy.com.highlight.b.b;

public class PaiFriendFragment extends AdFragment implements View.OnClickListener {

    private static final String TAG = "PaiFriendFragment";
    @BindView(R.id.tool_bar)
    Toolbar tool_bar;

    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;

    @BindView(R.id.sdw_edit_data)
    ImageView sdw_edit_data;

    @BindView(R.id.tabLayout)
    TabLayout tabLayout;

    @BindView(R.id.viewpager)
    public ViewPager viewpager;

    /**
     * Three tab titles; their count sets how many pages the adapter and tab strip show, and
     * PageSwitchEvent indexes 1 and 2 refer to the second and third.
     */
    private String[] titles = {"推荐", DensityUtil
            .getString(R.string.sex_two_god), DensityUtil.getString(R.string.sex_one_god)};

    private PaiPagerAdapter pagerAdapter;

    private int currentPage = 0;

    /**
     * Loaded from settings only when the screen is not launched from an activity; otherwise it
     * stays 0. A value of 1 blocks the profile editor and replaces the location request with an
     * empty-state message.
     */
    private int enterpriseFlag;
    private NoticeRequest<NoticeEntity> noticeRequest;
    private RelativeLayout tipsLayout;
    private TextView tipsText;
    private ImageView meetIcon;
    private HighLight highlightView;
    private boolean isFromPaiFragment;
    private boolean refreshEnabled = true;
    private boolean isFromAppContext = false;
    private SimpleDraweeView avatarView;
    private ConfirmDialog2 alertDialog;
    private LocationService locationService;
    /**
     * Registered in onResume only when the "pai_friend" preference is still true and the fragment
     * came from the pai screen. On the first layout pass it shows the guide overlay once, clears
     * the preference so it never shows again, and then removes itself whether or not it showed
     * anything.
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Logger.log("paiFriendActivity onGlobalLayoutListener");
            // Rechecked because the preference may have been cleared between registration and this
            // layout pass.
            if (SpUtils.getInstance().getBoolean("pai_friend", true)) {
                highlightView = new HighLight(context).anchor(getContentView().findViewById(R.id.activity_pai_friend))
                        .addHighLight(R.id.sdw_edit_data, R.layout.highlight_pai_friend, new HighLight.OnPosCallback() {
                            @Override
                            public void getPos(float x, float y, RectF rectF, HighLight.MarginInfo params) {
                                // Both offsets are given in dp and converted to pixels; the second
                                // is placed 35dp below the top of the highlighted rectangle.
                                params.c = DensityUtil.dp2px(context, 30);
                                params.a = rectF.top + DensityUtil.dp2px(context, 35);
                            }
                        }, new b());
                highlightView.show();
                SpUtils.getInstance().putBoolean("pai_friend", false);
            }
            sdw_edit_data.getViewTreeObserver().removeGlobalOnLayoutListener(globalLayoutListener);
        }
    };

    /**
     * Receives fixes from the shared location service. Results that are null or of the
     * server-error type are dropped without any upload. Otherwise the service is stopped after one
     * fix and the coordinates go to uploadLocation.
     */
    private BDAbstractLocationListener locationListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            if (null != bdLocation && bdLocation.getLocType() != BDLocation.TypeServerError) {
                StringBuffer sb = new StringBuffer(256);
                sb.append("time : ");
                sb.append(bdLocation.getTime());
                sb.append("\nlocType : ");
                sb.append(bdLocation.getLocType());
                sb.append("\nlocType description : ");
                sb.append(bdLocation.getLocTypeDescription());
                sb.append("\nlatitude : ");
                sb.append(bdLocation.getLatitude());
                sb.append("\nlontitude : ");
                sb.append(bdLocation.getLongitude());
                sb.append("\nradius : ");
                sb.append(bdLocation.getRadius());
                sb.append("\nCountryCode : ");
                sb.append(bdLocation.getCountryCode());
                sb.append("\nCountry : ");
                sb.append(bdLocation.getCountry());
                sb.append("\ncitycode : ");
                sb.append(bdLocation.getCityCode());
                sb.append("\ncity : ");
                sb.append(bdLocation.getCity());
                sb.append("\nDistrict : ");
                sb.append(bdLocation.getDistrict());
                sb.append("\nStreet : ");
                sb.append(bdLocation.getStreet());
                sb.append("\naddr : ");
                sb.append(bdLocation.getAddrStr());
                sb.append("\nUserIndoorState: ");
                sb.append(bdLocation.getUserIndoorState());
                sb.append("\nDirection(not all devices have value): ");
                sb.append(bdLocation.getDirection());
                sb.append("\nlocationdescribe: ");
                sb.append(bdLocation.getLocationDescribe());
                sb.append("\nPoi: ");
                if (bdLocation.getPoiList() != null && !bdLocation.getPoiList().isEmpty()) {
                    for (int i = 0; i < bdLocation.getPoiList().size(); i++) {
                        Poi poi = bdLocation.getPoiList().get(i);
                        sb.append(poi.getName() + ";");
                    }
                }
                if (bdLocation.getLocType() == BDLocation.TypeGpsLocation) {
                    sb.append("\nspeed : ");
                    sb.append(bdLocation.getSpeed());
                    sb.append("\nsatellite : ");
                    sb.append(bdLocation.getSatelliteNumber());
                    sb.append("\nheight : ");
                    sb.append(bdLocation.getAltitude());
                    sb.append("\ngps status : ");
                    sb.append(bdLocation.getGpsAccuracyStatus());
                    sb.append("\ndescribe : ");
                    sb.append("gps定位成功");
                } else if (bdLocation.getLocType() == BDLocation.TypeNetWorkLocation) {
                    if (bdLocation.hasAltitude()) {
                        sb.append("\nheight : ");
                        sb.append(bdLocation.getAltitude());
                    }
                    sb.append("\noperationers : ");
                    sb.append(bdLocation.getOperators());
                    sb.append("\ndescribe : ");
                    sb.append("网络定位成功");
                } else if (bdLocation.getLocType() == BDLocation.TypeOffLineLocation) {
                    sb.append("\ndescribe : ");
                    sb.append("离线定位成功，离线定位结果也是有效的");
                } else if (bdLocation.getLocType() == BDLocation.TypeServerError) {
                    sb.append("\ndescribe : ");
                    sb.append("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");
                } else if (bdLocation.getLocType() == BDLocation.TypeNetWorkException) {
                    sb.append("\ndescribe : ");
                    sb.append("网络不同导致定位失败，请检查网络是否通畅");
                } else if (bdLocation.getLocType() == BDLocation.TypeCriteriaException) {
                    sb.append("\ndescribe : ");
                    sb.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
                }
                // Stops further updates so each start() yields at most one upload.
                if (locationService != null) {
                    locationService.stop();
                }
                // A longitude of Double.MIN_VALUE or exactly 0.0 is treated as no fix, so empty
                // strings are sent instead; for example a 0.0 reading uploads ("", "") and is not
                // saved.
                if (bdLocation.getLongitude() == Double.MIN_VALUE || bdLocation.getLongitude() == 0.0) {
                    uploadLocation("", "");
                } else {
                    Log.e("GPS", "latitude==>" + bdLocation.getLatitude() + "\n" + "longitude==>" + bdLocation.getLongitude());
                    // Note the argument order: longitude first, then latitude, matching
                    // uploadLocation's parameters.
                    String longitude = String.valueOf("" + bdLocation.getLongitude());
                    String latitude = String.valueOf("" + bdLocation.getLatitude());
                    uploadLocation(longitude, latitude);
                    // Only real fixes are saved, so a later requestLocation can reuse them through
                    // hasLocation/getLastLocation.
                    locationService.saveLocation(bdLocation);
                }
            }

        }
    };

    /**
     * Arguments read in initData: "IsFromPaiFragment", "isFromAppContext", "from" (int) and
     * "isFromActivity"; any key that is absent falls back to false or 0.
     */
    public static PaiFriendFragment newInstance(Bundle args) {
        PaiFriendFragment fragment = new PaiFriendFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void fetchData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pai_friend;
    }

    @Override
    public void loadData() {
    }

    @Override
    protected void initData() {
        // Must run first: avatarView and meetIcon are looked up here rather than by the binding
        // class, and are used later in this method.
        bindViews();
        MyApplication.getBus().register(PaiFriendFragment.this);
        tool_bar.setContentInsetsAbsolute(0, 0);
        // A limit of 3 exceeds the two neighbours any of the three pages can have, so every tab
        // page stays alive once created.
        viewpager.setOffscreenPageLimit(3);
        pagerAdapter = new PaiPagerAdapter(getChildFragmentManager(), titles);
        viewpager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewpager);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Kept so onLazyInit and onReload act on the visible tab.
                currentPage = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                // Settling sets the flag false; any other state sets it true, except idle on page
                // 0 while the flag is already true, which leaves it unchanged.
                if (i == ViewPager.SCROLL_STATE_SETTLING) {
                    refreshEnabled = false;
                } else if (i == ViewPager.SCROLL_STATE_IDLE && refreshEnabled && currentPage == 0) {
                } else {
                    refreshEnabled = true;
                }
            }
        });
        int from = 0;
        boolean isFromActivity = false;
        if (getArguments() != null) {
            isFromPaiFragment = getArguments().getBoolean("IsFromPaiFragment", false);
            isFromAppContext = getArguments().getBoolean("isFromAppContext", false);
            from = getArguments().getInt("from", 0);
            isFromActivity = getArguments().getBoolean("isFromActivity", false);
        }

        // Embedded case (not launched as an activity): the back button is hidden, the avatar may
        // be shown, and tab and icon colours follow the theme. The activity case shows the back
        // button and hides the avatar.
        if (!isFromActivity) {
            enterpriseFlag = AppSettingManager.getInstance().loadSettings().getIs_enterprise();
            rl_finish.setVisibility(View.GONE);
            tool_bar.setBackgroundResource(R.color.color_top);
            if (!AppConfig.hideAvatar) {
                avatarView.setVisibility(View.VISIBLE);
                avatarView.setOnClickListener(this);
                updateAvatar();
            } else {
                avatarView.setVisibility(View.GONE);
            }
            // An unparsable THEME_STYLE leaves 0, which falls into the "below 6" white styling.
            int themeColor = 0;
            try {
                themeColor = Integer.parseInt(AppConstants.THEME_STYLE);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            int tabLayoutIndicatorColor;
            int tabLayoutTitleTextColor;
            int finishImageColor;
            // Examples: "6" gives blue tabs and icon; "3" gives a white indicator with half-white
            // unselected text; "8" uses the title colour, with unselected text at that colour with
            // alpha 127 of 255.
            if (themeColor == 6) {
                tabLayoutIndicatorColor = getResources().getColor(R.color.blue100);
                finishImageColor = getResources().getColor(R.color.blue100);
                tabLayoutTitleTextColor = getResources().getColor(R.color.blue50);
            } else if (themeColor < 6) {
                tabLayoutTitleTextColor = getResources().getColor(R.color.white50);
                tabLayoutIndicatorColor = Color.WHITE;
                finishImageColor = Color.WHITE;
            } else {
                tabLayoutIndicatorColor = getResources()
                        .getColor(R.color.color_top_title);
                int defaultColor = getResources()
                        .getColor(R.color.color_top_title);
                tabLayoutTitleTextColor = Color.argb(127, Color.red(defaultColor),
                        Color.green(defaultColor), Color.blue(defaultColor));
                finishImageColor = ContextCompat.getColor(context, R.color.color_top_icon_tint);
            }
            tabLayout.setSelectedTabIndicatorColor(tabLayoutIndicatorColor);
            // The unselected text colour comes first and the selected text colour second; the
            // selected text reuses the indicator colour.
            tabLayout.setTabTextColors(tabLayoutTitleTextColor, tabLayoutIndicatorColor);
            sdw_edit_data.setColorFilter(finishImageColor);
        } else {
            avatarView.setVisibility(View.GONE);
            rl_finish.setVisibility(View.VISIBLE);
            rl_finish.setOnClickListener(this);
        }
        sdw_edit_data.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // In the activity case enterpriseFlag is still 0, so the editor always opens.
                if (enterpriseFlag != 1) {
                    openProfileEditor();
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.is_enterprise_message), Toast.LENGTH_LONG).show();
                }
            }
        });

        // The service is shared application-wide; this listener is attached here and detached in
        // onStop.
        locationService = MyApplication.locationService;
        locationService.registerListener(locationListener);
        // 0 selects the service's default option and 1 its alternate option; any other value
        // leaves the current option unchanged.
        if (0 == from) {
            locationService.setLocationOption(locationService.getDefaultLocationClientOption());
        } else if (from == 1) {
            locationService.setLocationOption(locationService.getOption());
        }

        // Enterprise mode never asks for location; it shows a message in the loading view, pushed
        // 50dp down.
        if (enterpriseFlag == 1) {
            loadingView.setPaddingTop(DensityUtil.dp2px(context, 50));
            loadingView.showEmpty(context.getResources().getString(R.string.is_enterprise_message), false);
        } else {
            requestLocation();
        }

        meetIcon.setOnClickListener(this);
    }

    private void bindViews() {
        tipsLayout = (RelativeLayout) getContentView().findViewById(R.id.rl_tips);
        tipsText = (TextView) getContentView().findViewById(R.id.tv_tips);
        meetIcon = (ImageView) getContentView().findViewById(R.id.iv_meet);
        avatarView = (SimpleDraweeView) getContentView().findViewById(R.id.sdv_icon);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both conditions must hold; the listener then fires once on the next layout of the edit
        // icon.
        if (SpUtils.getInstance().getBoolean("pai_friend", true) && isFromPaiFragment) {
            sdw_edit_data.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Detaches and stops the shared service, so no fix arrives while the fragment is stopped.
        locationService.unregisterListener(locationListener);
        locationService.stop();
    }

    /**
     * The dialog is created once and reused. Tapping OK records the acknowledgement in
     * "show_friend_alert" and then runs the same steps as the else branch of requestLocation.
     */
    private void showDisclaimer() {
        if (alertDialog == null) {
            alertDialog = new ConfirmDialog2(context);
        }
        alertDialog.showInfo("免责声明", getResources()
                .getString(R.string.pai_friend_alert), "我知道了");
        alertDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                SpUtils.getInstance().putBoolean("show_friend_alert", false);
                if (PermissionUtil.checkLocationPermission(context, PaiFriendFragment.this)) {
                    try {
                        if (locationService != null) {
                            if (locationService.hasLocation() && locationService.getLastLocation() != null) {
                                String latitude = String.valueOf(locationService.getLastLocation().getLatitude());
                                String longitude = String.valueOf(locationService.getLastLocation().getLongitude());
                                uploadLocation(longitude, latitude);
                            } else {
                                locationService.start();
                            }
                        }
                    } catch (Exception e) {
                        // Any failure while reading the cached location still sends a request,
                        // with empty coordinates, so the tips banner gets updated.
                        uploadLocation("", "");
                    }
                }
            }
        });
    }

    /**
     * Until "show_friend_alert" is cleared, every call only shows the disclaimer. After it is
     * cleared, a cached location is uploaded at once; otherwise the service is started and the
     * listener uploads the result. When the permission check returns false, nothing more happens
     * here; the result of a REQUEST_LOCATION request resumes in onRequestPermissionsResult.
     */
    private void requestLocation() {
        if (SpUtils.getInstance().getBoolean("show_friend_alert", true)) {
            showDisclaimer();
        } else {
            if (PermissionUtil.checkLocationPermission(context, PaiFriendFragment.this)) {
                try {
                    if (locationService != null) {
                        if (locationService.hasLocation() && locationService.getLastLocation() != null) {
                            String latitude = String.valueOf(locationService.getLastLocation().getLatitude());
                            String longitude = String.valueOf(locationService.getLastLocation().getLongitude());
                            uploadLocation(longitude, latitude);
                        } else {
                            locationService.start();
                        }
                    }
                } catch (Exception e) {
                    uploadLocation("", "");
                }
            }
        }
    }

    /**
     * The request object is created lazily and reused. The reply controls the tips banner: a
     * non-zero ret, or a missing data block, hides it.
     */
    private void uploadLocation(String longitude, String latitude) {
        if (noticeRequest == null) {
            noticeRequest = new NoticeRequest<>();
        }
        noticeRequest.getNotice(longitude, latitude, new ResponseCallback<NoticeEntity>() {
            @Override
            public void onSuccess(NoticeEntity entity) {
                super.onSuccess(entity);
                if (entity.getRet() != 0) {
                    tipsLayout.setVisibility(View.GONE);
                } else if (entity.getData() != null) {
                    // Java binds && tighter than ||, so the banner shows when (number is not 0 and
                    // the text is non-empty and "friend_tips" is still true) or number is 2. For
                    // example, number 1 after the user dismissed tips stays hidden, while number 2
                    // always shows, even with empty text.
                    if (entity.getData().getNumber() != 0 && !TextUtils.isEmpty(entity.getData().getTxt())
                            && SpUtils.getInstance().getBoolean("friend_tips", true) || entity.getData().getNumber() == 2) {
                        ImageView imageView = (ImageView) tipsLayout.findViewById(R.id.iv_delete);
                        // Number 2 hides the close icon, so that banner cannot be dismissed.
                        if (entity.getData().getNumber() == 2) {
                            imageView.setVisibility(View.GONE);
                        } else {
                            imageView.setVisibility(View.VISIBLE);
                        }
                        tipsLayout.setVisibility(View.VISIBLE);
                        tipsText.setText(entity.getData().getTxt());
                        tipsLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 1 and 2 open the profile editor (or login); 3 opens system
                                // location settings; any other number makes the tap do nothing.
                                switch (entity.getData().getNumber()) {
                                    case 1:
                                        openProfileEditor();
                                        break;
                                    case 2:
                                        openProfileEditor();
                                        break;
                                    case 3:
                                        openLocationSettings();
                                        break;
                                }
                            }
                        });
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Dismissal persists, so later number 1 or 3 banners stay hidden;
                                // number 2 still shows.
                                SpUtils.getInstance().putBoolean("friend_tips", false);
                                tipsLayout.setVisibility(View.GONE);
                            }
                        });
                    } else {
                        tipsLayout.setVisibility(View.GONE);
                    }
                } else {
                    tipsLayout.setVisibility(View.GONE);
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
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A grant restarts the whole flow; a denial or empty result still uploads empty
        // coordinates.
        if (requestCode == PermissionUtil.REQUEST_LOCATION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                requestLocation();
            } else {
                uploadLocation("", "");
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 1 is the one used by openLocationSettings, so returning from settings
            // retries location whatever the result code.
            case 1:
                requestLocation();
                break;
        }
    }

    public void onEvent(PageSwitchEvent event) {
        // Only indexes 1 and 2 switch tabs; 0 and any other value are ignored.
        switch (event.getIndex()) {
            case 1:
                viewpager.setCurrentItem(1);
                break;
            case 2:
                viewpager.setCurrentItem(2);
                break;
        }
    }

    /**
     * Bus handlers are registered in initData and unregistered in onDestroy. A login changes both
     * the avatar and the server's location-based reply, so both are refreshed.
     */
    public void onEvent(LoginEvent event) {
        updateAvatar();
        requestLocation();
    }

    public void onEvent(RefreshEvent event) {
        requestLocation();
    }

    public void onEventMainThread(LoginOutEvent event) {
        updateAvatar();
        requestLocation();
    }

    public void onEvent(UpdateUserInfoEvent event) {
        updateAvatar();
    }

    private void updateAvatar() {
        try {
            if (!AppConfig.hideAvatar) {
                if (UserSession.getInstance().isLogin()) {
                    if (avatarView == null) {
                        Logger.log("homeFragment_setIcon", "setIcon is null");
                    } else {
                        Logger.log("homeFragment_setIcon", "setIcon not null");
                        try {
                            // Concatenating "" turns a null URL into the text "null" instead of
                            // throwing. The tint is cleared because the logged-out branch sets
                            // one.
                            ImageUtils.loadImage(avatarView, Uri.parse(UserSession.getInstance().getFaceUrl() + ""));
                            avatarView.setColorFilter(null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    if (avatarView != null) {
                        String avatarUri = "res://" + getActivity().getPackageName() + "/" + R.drawable.top_btn_person;
                        ImageUtils.loadImage(avatarView, Uri.parse(avatarUri));
                        avatarView.setColorFilter(ContextCompat.getColor(context, R.color.color_top_icon_tint));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openLocationSettings() {
        try {
            Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            // Request code 1 routes the return to onActivityResult, which calls requestLocation
            // again; if no settings screen can be started, the retry happens at once.
            startActivityForResult(intent, 1);
        } catch (Exception e) {
            requestLocation();
        }
    }

    /**
     * Type 2 and refresh=true are passed to the editor; SINGLE_TOP reuses an editor already on
     * top. Users who are not logged in go to login instead.
     */
    public void openProfileEditor() {
        if (UserSession.getInstance().isLogin()) {
            Intent intent = new Intent(context, EditPersonInfoActivity.class);
            intent.putExtra("type", 2);
            intent.putExtra("refresh", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        } else {
            startActivity(new Intent(context, LoginActivity.class));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_meet:
                startActivity(new Intent(context, PaiFriendMeetActivity.class));
                break;
            case R.id.rl_finish:
                // When launched from the app context as the only tracked activity, the main tab
                // screen is started in a new task before finishing, so finishing does not end with
                // no activity.
                if (isFromAppContext && ActivityTracker.getActivityList().size() == 1) {
                    Intent intent = new Intent(context, MainTabActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    getActivity().finish();
                } else {
                    getActivity().finish();
                }
                break;
            // Casts the host to MainTabActivity; the avatar is only shown in the embedded case.
            case R.id.sdv_icon:
                ((MainTabActivity) getActivity()).openDrawer();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        try {
            // The overlay is removed here, and the bus is unregistered before super.onDestroy.
            if (highlightView != null) {
                highlightView.remove();
                highlightView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        MyApplication.getBus().unregister(PaiFriendFragment.this);
        super.onDestroy();
    }

    @Override
    public void onLazyInit() {
        // The adapter is null until initData runs, so calls made before then are ignored.
        if (pagerAdapter != null) {
            pagerAdapter.lazyLoad(currentPage);
        }
    }

    @Override
    public void onReload() {
        if (pagerAdapter != null) {
            pagerAdapter.reload(currentPage);
        }
    }
}
