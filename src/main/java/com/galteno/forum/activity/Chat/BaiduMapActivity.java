/*
 * Lets the user pick a location on a Baidu map and return it, or, when the intent sets
 * "close_choose_address", shows a fixed point passed in by the caller. In pick mode, a device fix
 * centres the map. Each pan that finishes asks a reverse-geocoding service for the address and
 * nearby POIs, and the reply fills the header and the list. Send returns the coordinates and
 * address through the result intent and the event bus. Callbacks share the latitude, longitude and
 * address fields, and two main-thread handlers order the work. initViews must run before initMap,
 * because it creates the adapter and reads the extras that initMap uses.
 */
package com.galteno.forum.activity.Chat;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.squareup.okhttp.Request;
import com.wangjing.utilslibrary.Logger;
import com.galteno.forum.MyApplication;
import com.galteno.forum.R;
import com.galteno.forum.activity.Chat.adapter.BaiduMapAdapter;
import com.galteno.forum.base.BaseActivity;
import com.galteno.forum.base.ImageLoader;
import com.galteno.forum.location.entity.AddressEntity;
import com.galteno.forum.entity.ResultCallback;
import com.galteno.forum.entity.pai.PaiLocationPoiEntity;
import com.galteno.forum.util.MapUtil;
import com.galteno.forum.util.PermissionUtil;
import com.galteno.forum.util.StringUtils;
import com.galteno.forum.wedgit.dialog.LocationDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 百度地图
 */

public class BaiduMapActivity extends BaseActivity {

    /**
     * Message codes for resultHandler. RESULT_HANDLER carries the parsed geocoder reply in obj,
     * RESULT_POI_HANDLER starts a request for the current coordinates, and POI_HANDLER opens the
     * location dialog.
     */
    private static final int RESULT_HANDLER = 3010;
    private static final int RESULT_POI_HANDLER = 3012;
    private static final int POI_HANDLER = 3013;
    /**
     * Request code for the address search screen, matched in onActivityResult.
     */
    private static final int GO_MAP_SEARCH_ACTIVITY = 291;

    @BindView(R.id.tv_mylocation_name)
    TextView tv_mylocation_name;
    @BindView(R.id.recycler_view)
    RecyclerView locationRecyclerView;
    @BindView(R.id.MapView)
    TextureMapView mBaiduMapView;
    @BindView(R.id.tv_text)
    TextView tv_text;
    @BindView(R.id.btn_send)
    Button sendButton;
    @BindView(R.id.btn_zoom_in)
    ImageButton btn_zoom_in;
    @BindView(R.id.btn_zoom_out)
    ImageButton btn_zoom_out;
    @BindView(R.id.tool_bar)
    Toolbar tool_bar;
    @BindView(R.id.btn_reset_location)
    ImageButton btn_reset_location;
    @BindView(R.id.fl_root)
    FrameLayout fl_root;
    @BindView(R.id.image_selected)
    ImageView image_selected;
    @BindView(R.id.rl_mylocation)
    RelativeLayout rl_mylocation;
    @BindView(R.id.ll_location_detail)
    LinearLayout ll_location_detail;
    @BindView(R.id.imv_center_mark)
    ImageView imvCenterMark;
    @BindView(R.id.imb_back)
    RelativeLayout imb_back;


    private ProgressDialog progressDialog;
    /**
     * Made on first use by markSelectedLocation and then reused for every list tap.
     */
    private BDLocation selectedLocation;
    private Marker marker;
    private LocationClient locationClient;
    private BaiduMap baiduMap;
    private List<PaiLocationPoiEntity.ResultEntity.PoisEntity> poiList = new ArrayList<>();
    /**
     * Last fix from the location client, or null before the first callback; the dialog shows it as
     * the user's own position.
     */
    private BDLocation deviceLocation = null;
    /**
     * In view mode, seeded from the intent coordinates or the first POI search hit.
     * locateMyPosition overwrites it with each location it accepts, and onPause clears it in pick
     * mode.
     */
    private BDLocation chosenLocation = null;

    /**
     * Current selection. Everywhere a value of exactly 0 in either coordinate counts as "nothing
     * selected", which blocks requests, sending and the dialog.
     */
    private double latitude;
    private double longitude;
    /**
     * Coordinates of the last geocoder reply; tapping the header puts the marker back here.
     */
    private double lastLatitude;
    private double lastLongitude;
    private String address;
    private BaiduMapAdapter adapter;
    private LinearLayoutManager layoutManager;
    private BaiduSDKReceiver sdkReceiver;

    /**
     * View mode, set from the intent: no list, send button, reset button or geocoding requests.
     */
    private boolean closeChooseAddress = false;
    private boolean closeSearch = false;
    /**
     * Set to false by the zoom buttons so that the next pan-finish callback is used up without
     * touching the selection, then set back to true.
     */
    private boolean updateOnStatusChange = true;
    private boolean isSend = true;
    /**
     * Set by a list tap so that the next pan-finish callback updates the coordinates but sends no
     * new request, then cleared.
     */
    private boolean skipStatusUpdate = false;
    /**
     * Set to false when the POI search finds nothing; while it stays false the dialog is replaced
     * by a toast.
     */
    private boolean addressFound = true;
    private PoiSearch poiSearch;
    private String currentCity;
    private LocationDialog locationDialog;

    /**
     * Handles the bundle built in locateMyPosition, with the location under "my_location" and a
     * move flag under "iscalculate". It draws the marker, passing true in pick mode and false in
     * view mode. It copies the coordinates but keeps the old address when the new one is empty.
     */
    private Handler locationHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            Log.e("mapmapmap", "收到Handler");
            try {
                BDLocation location = msg.getData().getParcelable("my_location");
                int moveTo = msg.getData().getInt("iscalculate");
                if (location != null) {
                    if (closeChooseAddress) {
                        marker = MapUtil.getInstance().addLocationMarker(location, baiduMap, moveTo, false);
                    } else {
                        marker = MapUtil.getInstance().addLocationMarker(location, baiduMap, moveTo, true);
                    }
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                    if (!TextUtils.isEmpty(location.getAddrStr())) {
                        address = location.getAddrStr();
                    }
                    // The hasMessages check means several fixes in a row queue only one request.
                    // View mode never queues one.
                    if (!closeChooseAddress && !resultHandler.hasMessages(RESULT_POI_HANDLER)) {
                        resultHandler.sendEmptyMessage(RESULT_POI_HANDLER);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs on success and on exception alike, so no progress dialog is left on screen.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
            // Returning false lets Handler.handleMessage also run; its default does nothing.
            return false;
        }
    });

    private Handler resultHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            Log.e("mapmapmap", "收到Handler");
            switch (msg.what) {
                case RESULT_HANDLER:
                    // The list is cleared before the reply is checked, so a null reply leaves it
                    // empty and only logs.
                    adapter.clearData();
                    PaiLocationPoiEntity locationPoiEntity = (PaiLocationPoiEntity) msg.obj;
                    if (locationPoiEntity != null && locationPoiEntity.getResult() != null) {
                        tv_mylocation_name.setText(locationPoiEntity.getResult().getFormatted_address());
                        image_selected.setVisibility(View.VISIBLE);
                        // The selection snaps to the point the geocoder returned, not the raw
                        // camera target, and last* keeps a copy of it for the header tap.
                        latitude = locationPoiEntity.getResult().getLocation().getLat();
                        longitude = locationPoiEntity.getResult().getLocation().getLng();
                        lastLatitude = latitude;
                        lastLongitude = longitude;
                        address = locationPoiEntity.getResult().getFormatted_address();
                        // With no POIs the header is still updated, but the list stays empty.
                        if (locationPoiEntity.getResult().getPois() == null || locationPoiEntity.getResult().getPois().size() == 0) {
                            break;
                        }
                        adapter.setData(locationPoiEntity.getResult().getPois());
                        if (adapter.getItemCount() != 0) {
                            locationRecyclerView.smoothScrollToPosition(0);
                        }
                        poiList.clear();
                        // poiList mirrors the adapter's data, so a list tap's position indexes
                        // straight into it.
                        poiList.addAll(locationPoiEntity.getResult().getPois());
                    } else {
                        Logger.d("handler", "PaiLocationPoiEntity is null");
                    }
                    break;
                case RESULT_POI_HANDLER:
                    if (latitude != 0 && longitude != 0) {
                        requestLocationData(latitude, longitude);
                    }
                    break;
                case POI_HANDLER:
                    // If the device has no fix, zeros and an empty string stand in for "my"
                    // position. The selection uses the current fields, with a null address
                    // becoming "".
                    if (addressFound && latitude != 0 && longitude != 0) {
                        double myLatitude = 0.0;
                        double myLontitude = 0.0;
                        String myAddrStr = "";
                        if (deviceLocation != null) {
                            myLatitude = deviceLocation.getLatitude();
                            myLontitude = deviceLocation.getLongitude();
                            myAddrStr = deviceLocation.getAddrStr();
                        }

                        double chosenLatitude = latitude;
                        double chosenLontitude = longitude;
                        String chosenAddrStr = "";
                        if (address != null) {
                            chosenAddrStr = address;
                        }

                        // The dialog is built only on the first tap, with the values current then;
                        // later taps show that same instance.
                        if (locationDialog == null) {
                            locationDialog = new LocationDialog(BaiduMapActivity.this,
                                    myLatitude, myLontitude, myAddrStr,
                                    chosenLatitude, chosenLontitude, chosenAddrStr);
                        }

                        locationDialog.show();
                    } else {
                        Toast.makeText(context, "未找到地址定位，请沟通后前往", Toast.LENGTH_LONG).show();
                    }
                    break;
            }
            return false;
        }
    });

    /**
     * The flags are read before initViews, which depends on them. poiSearch is created before
     * setListeners attaches its listener.
     */
    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_baidumap);
        ButterKnife.bind(this);
        closeChooseAddress = getIntent().getBooleanExtra("close_choose_address", false);
        closeSearch = getIntent().getBooleanExtra("close_search", false);
        isSend = getIntent().getBooleanExtra("is_send", true);

        // Clears state left in the MapUtil singleton by an earlier screen.
        MapUtil.getInstance().clear();
        poiSearch = PoiSearch.newInstance();

        if (loadingView != null) {
            loadingView.showLoading();
        }
        // The register guard keeps a re-run from subscribing twice; onEvent receives AddressEntity
        // posts.
        if (!MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().register(this);
        }

        initViews();
        setListeners();

        // The map starts only if permission is already held; otherwise onRequestPermissionsResult
        // starts it. Posting defers initMap until the current message has finished.
        if (PermissionUtil.checkLocationPermission(this)) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    initMap();
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 124 is handled here. A denial, or an empty grant array, closes the
        // screen with a toast.
        if (requestCode == 124) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        initMap();
                    }
                });
            } else {
                finish();
                Toast.makeText(this, "没有权限无法进行操作哦", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Needs the adapter from initViews and the poiSearch from initViewsAndData. It sets the zoom
     * level to 15 and uses MapUtil markers instead of the SDK's own location layer.
     */
    private void initMap() {
        baiduMap = mBaiduMapView.getMap();
        baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(15.0f));
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        baiduMap.setMyLocationEnabled(false);

        //设置参数
        MapUtil.setupMap(mBaiduMapView, true, true);

        // View mode: the header shows the intent address, and the centre crosshair is hidden
        // because the point is fixed. A permanent overlay is placed only when both intent
        // coordinates are non-zero.
        if (closeChooseAddress) {
            tv_mylocation_name.setText(address);
            image_selected.setVisibility(View.VISIBLE);
            image_selected.setImageResource(R.mipmap.icon_map_go);
            imvCenterMark.setVisibility(View.GONE);
            if (latitude != 0 && longitude != 0) {
                LatLng latLng = new LatLng(latitude, longitude);
                BitmapDescriptor bdA = BitmapDescriptorFactory.fromResource(R.mipmap.icon_choose_location);
                OverlayOptions options = new MarkerOptions()
                        .position(latLng)
                        .icon(bdA);
                baiduMap.addOverlay(options);
                addressFound = true;

                // The view-mode point becomes chosenLocation, so the device fix below is not used
                // as the centre.
                if (chosenLocation == null) {
                    chosenLocation = new BDLocation();
                    chosenLocation.setLocType(BDLocation.TypeNetWorkLocation);
                    chosenLocation.setLongitude(longitude);
                    chosenLocation.setLatitude(latitude);
                    chosenLocation.setAddrStr(address);
                }
            }
            image_selected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Goes through resultHandler so the dialog check runs on the handler with the
                    // current fields.
                    resultHandler.sendEmptyMessage(POI_HANDLER);
                }
            });
        }

        locationClient = new LocationClient(this);
        MapUtil.getInstance().requestLocation(locationClient, new MapUtil.LocationCallback() {
            @Override
            public void onLocationReceived(BDLocation location) {
                // In view mode the device fix is used only when nothing was seeded; otherwise the
                // map centres on chosenLocation.
                deviceLocation = location;
                if (closeChooseAddress) {
                    if (chosenLocation == null) {
                        locateMyPosition(location);
                    } else {
                        locateMyPosition(chosenLocation);
                    }
                } else {
                    if (location == null) {
                        if (loadingView != null) {
                            loadingView.showFailed(true, "定位失败");
                        }
                        Toast.makeText(context, "定位失败...", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    locateMyPosition(location);
                }
            }

            @Override
            public void onLocationFailed() {
                if (!closeChooseAddress) {
                    if (loadingView != null) {
                        loadingView.showFailed(true, "定位失败");
                    }
                    Toast.makeText(context, "定位失败...", Toast.LENGTH_SHORT).show();
                } else {
                    locateMyPosition(chosenLocation);
                }
            }
        });

        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }

            // Each finished pan or zoom moves the selection to the camera target and queues one
            // geocoding request. The zoom flag uses up the callback without changing anything.
            // After a list tap the coordinates update but no request is sent. In view mode the
            // coordinates still follow the camera but no request is sent.
            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                LatLng target = mapStatus.target;
                Logger.d("onMapStatusChangeFinish", "latitude===>" + target.latitude + "\nlongitude==>" + target.longitude);
                if (updateOnStatusChange && target != null) {
                    latitude = target.latitude;
                    longitude = target.longitude;
                    if (!skipStatusUpdate && !closeChooseAddress && !resultHandler.hasMessages(RESULT_POI_HANDLER)) {
                        resultHandler.sendEmptyMessage(RESULT_POI_HANDLER);
                    }
                    skipStatusUpdate = false;
                } else {
                    updateOnStatusChange = true;
                }
            }
        });
        adapter.setOnItemClickListener(new BaiduMapAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int posion) {
                Logger.d("onLocationClick", "position===>" + posion);
                // Ignores taps that arrive while the list and poiList disagree in size.
                if (poiList.size() == 0 || posion >= poiList.size()) return;
                // The POI point stores latitude in Y and longitude in X.
                latitude = poiList.get(posion).getPoint().getY();
                longitude = poiList.get(posion).getPoint().getX();
                address = poiList.get(posion).getAddr();
                skipStatusUpdate = true;
                if (rl_mylocation.getVisibility() == View.VISIBLE) {
                    image_selected.setVisibility(View.INVISIBLE);
                }

                markSelectedLocation();

            }
        });
    }

    /**
     * Registers the receiver for the two SDK error actions and labels the button from is_send. It
     * creates the adapter that initMap later uses. In view mode it reads the "latitude" and
     * "longitude" extras, 0 when absent, and "address".
     */
    private void initViews() {
        tool_bar.setContentInsetsAbsolute(0, 0);

        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction("permission check error");
        iFilter.addAction("network error");
        sdkReceiver = new BaiduSDKReceiver();
        registerReceiver(sdkReceiver, iFilter);

        if (isSend) {
            sendButton.setText(context.getResources().getString(R.string.button_send));
        } else {
            sendButton.setText(context.getResources().getString(R.string.confirm));
        }
        if (closeChooseAddress) {
            locationRecyclerView.setVisibility(View.GONE);
            sendButton.setVisibility(View.GONE);
            btn_reset_location.setVisibility(View.GONE);
            longitude = getIntent().getDoubleExtra("longitude", 0);
            latitude = getIntent().getDoubleExtra("latitude", 0);
            address = getIntent().getStringExtra("address");
        }
        // 初始化recyclerView
        adapter = new BaiduMapAdapter(context);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        locationRecyclerView.setAdapter(adapter);
        locationRecyclerView.setLayoutManager(layoutManager);
        locationRecyclerView.setItemAnimator(new DefaultItemAnimator());

        if (closeSearch) {
            fl_root.setVisibility(View.GONE);
        } else {
            fl_root.setVisibility(View.VISIBLE);
            tv_text.setText(context.getResources().getString(R.string.search_addr));
        }
    }

    /**
     * Listeners that read the shared selection fields. poiSearch must already exist.
     */
    private void setListeners() {
        imb_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendLocation();
            }
        });
        btn_zoom_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops the pan-finish callback caused by this zoom from re-geocoding.
                updateOnStatusChange = false;
                MapUtil.zoomIn(mBaiduMapView);
            }
        });
        btn_zoom_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateOnStatusChange = false;
                MapUtil.zoomOut(mBaiduMapView);
            }
        });
        btn_reset_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (locationClient == null) {
                    return;
                }
                // The client is stopped first, so starting it again always delivers a fresh fix to
                // the callback set up in initMap.
                if (locationClient.isStarted()) {
                    locationClient.stop();
                }
                locationClient.start();
            }
        });
        fl_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BaiduMapActivity.this.context, MapAddrSearchActivity.class);
                // currentCity is null until locateMyPosition has accepted a fix.
                intent.putExtra("CURRENT_CITY", currentCity);
                startActivityForResult(intent, GO_MAP_SEARCH_ACTIVITY);
            }
        });
        rl_mylocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves the marker back to the last geocoded point; the fields are not changed.
                marker = MapUtil.getInstance().addLocationMarker(lastLatitude, lastLongitude, baiduMap, 1, true);
            }
        });
        // The search is started only by locateMyPosition in view mode. A null result or "not
        // found" blocks the dialog. Any other error code besides NO_ERROR does nothing.
        poiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult poiResult) {
                if (poiResult == null || poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                    addressFound = false;
                    Toast.makeText(context, "未找到地址定位，请沟通后前往", Toast.LENGTH_LONG).show();
                    return;
                }

                if (poiResult.error == SearchResult.ERRORNO.NO_ERROR) {
                    addressFound = true;
                    List<PoiInfo> poiInfoList = poiResult.getAllPoi();
                    if (poiInfoList == null || poiInfoList.size() <= 0) {
                        return;
                    }

                    // Uses only the first hit: it becomes the selection, gets a permanent overlay
                    // and a movable marker, and seeds chosenLocation if that is still null.
                    PoiInfo poiInfo = poiInfoList.get(0);
                    latitude = poiInfo.location.latitude;
                    longitude = poiInfo.location.longitude;

                    BitmapDescriptor bdA = BitmapDescriptorFactory.fromResource(R.mipmap.icon_choose_location);
                    OverlayOptions options = new MarkerOptions()
                            .position(poiInfo.location)
                            .icon(bdA);
                    baiduMap.addOverlay(options);

                    BDLocation location = new BDLocation();
                    location.setAddrStr(poiInfo.address);
                    location.setLatitude(poiInfo.getLocation().latitude);
                    location.setLongitude(poiInfo.getLocation().longitude);

                    marker = MapUtil.getInstance().addLocationMarker(location, baiduMap, 1, false);

                    if (chosenLocation == null) {
                        chosenLocation = new BDLocation();
                        chosenLocation.setLocType(BDLocation.TypeNetWorkLocation);
                        chosenLocation.setLongitude(poiInfo.location.longitude);
                        chosenLocation.setLatitude(poiInfo.location.latitude);
                        chosenLocation.setAddrStr(poiInfo.address);
                    }
                }
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

            }

            @Override
            public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {

            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

            }
        });
    }

    /**
     * Copies the current fields into the reused selectedLocation. It is tagged as a network fix so
     * that it looks like a device location to MapUtil.
     */
    private void markSelectedLocation() {
        if (selectedLocation == null) {
            selectedLocation = new BDLocation();
        }
        selectedLocation.setLocType(BDLocation.TypeNetWorkLocation);
        selectedLocation.setLatitude(latitude);
        selectedLocation.setLongitude(longitude);
        selectedLocation.setAddrStr(address);
        marker = MapUtil.getInstance().addLocationMarker(selectedLocation, baiduMap, 1, true);
    }

    // 地图初始化
    private void locateMyPosition(BDLocation location) {
        // Centres the map on a location. The old marker is removed before any new one is drawn.
        if (loadingView != null) {
            loadingView.dismissLoadingView();
        }
        if (location == null) return;
        //清空已有的marker
        if (marker != null) {
            marker.remove();
        }
        // Only network and offline fixes are accepted. Any other type, GPS fixes included, returns
        // without moving the map.
        if (location == null || (location.getLocType() != BDLocation.TypeNetWorkLocation
                && location.getLocType() != BDLocation.TypeOffLineLocation)) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            return;
        }

        Message msg = locationHandler.obtainMessage();
        Log.e("locateMyPosition", "longitude===>" + location.getLongitude() + "\nlatitude===>" + location.getLatitude() +
                "\naddrStr===>" + location.getAddrStr() + "\ncity===>" + location.getCity());

        // currentCity comes from the latest accepted location and is used by the view-mode search
        // and the address search screen.
        Bundle bundle = MapUtil.getInstance().buildLocationBundle(location);
        currentCity = location.getCity();
        // View mode with no intent coordinates: searches for the address text as a keyword. It
        // asks for the first page of 20 results, not limited to the city.
        if (closeChooseAddress && latitude == 0 && longitude == 0) {
            if (!StringUtils.isEmpty(address)) {
                poiSearch.searchInCity(new PoiCitySearchOption()
                        .city(currentCity).
                                keyword(address).
                                pageCapacity(20).
                                cityLimit(false).
                                pageNum(0));
            }
        }
        // The move goes through locationHandler. The client is then stopped, so one fix per start
        // is used.
        if (bundle != null) {
            bundle.putParcelable("my_location", location);
            msg.setData(bundle);
            locationHandler.sendMessage(msg);

            if (locationClient != null && locationClient.isStarted()) {
                locationClient.stop();
            }
            chosenLocation = location;
        }
    }

    /**
     * The parameters shadow the fields. The header shows a placeholder until the reply comes in.
     */
    private void requestLocationData(double latitude, double longitude) {
        tv_mylocation_name.setText("[位置]");
        image_selected.setVisibility(View.VISIBLE);
        if (rl_mylocation.getVisibility() != View.VISIBLE) {
            rl_mylocation.setVisibility(View.VISIBLE);
        }
        // The request puts latitude before longitude and asks for JSON with POIs.
        String location = latitude + "," + longitude;
        String url = "http://api.map.baidu.com/geocoder/v2/?ak=" +
                getResources().getString(R.string.location_baidu_appkey) +
                "&output=json&pois=1&location=" + location;
        Logger.d("requestLocationData", "latitude===>" + latitude + "\nlongitude===>" + longitude +
                "\nurl===>" + url);
        ImageLoader.load(url, new ResultCallback<PaiLocationPoiEntity>() {
            @Override
            public void onSuccess(PaiLocationPoiEntity response) {
                handleLocationResult(response);
            }

            @Override
            public void onError(Request errorRequest, Exception ex, int what) {
                Toast.makeText(context, "获取定位信息失败", Toast.LENGTH_SHORT).show();
            }

            // Posts the reply to resultHandler so the list and header update on its thread. A
            // failed request shows a toast and changes nothing.
            public void handleLocationResult(PaiLocationPoiEntity locationEntity) {
                Message msg = resultHandler.obtainMessage(RESULT_HANDLER, locationEntity);
                resultHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Does nothing unless both coordinates are non-zero and the address is non-empty. The result
     * goes back on the launching intent and is also posted as an AddressEntity, which this
     * activity's own onEvent receives as well.
     */
    public void sendLocation() {
        if (latitude != 0 && longitude != 0 && !TextUtils.isEmpty(address)) {
            Intent intent = getIntent();
            intent.putExtra("latitude", latitude);
            intent.putExtra("longitude", longitude);
            intent.putExtra("address", address);
            Logger.d("sendLocation", "latitude===>" + latitude + "\nlongtitude===>" + longitude + "\naddress===>" + address);
            setResult(Activity.RESULT_OK, intent);
            AddressEntity addressEntity = new AddressEntity();
            addressEntity.setAddress(address);
            addressEntity.setLatitude(latitude);
            addressEntity.setLongitude(longitude);
            MyApplication.getBus().post(addressEntity);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The search screen's choice is passed straight back as this screen's result. Missing
        // extras become 0 or null and are not checked.
        if (resultCode == Activity.RESULT_OK && requestCode == GO_MAP_SEARCH_ACTIVITY && data != null) {
            double destLatitude = data.getDoubleExtra("latitude", 0);
            double destLongitude = data.getDoubleExtra("longitude", 0);
            String destAddress = data.getStringExtra("address");

            Intent intent = getIntent();
            intent.putExtra("latitude", destLatitude);
            intent.putExtra("longitude", destLongitude);
            intent.putExtra("address", destAddress);

            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Any AddressEntity on the bus closes this screen, including the one sendLocation posts.
     */
    public void onEvent(AddressEntity entity) {
        finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Stops location updates while hidden. In pick mode, clearing chosenLocation lets the next fix
     * after resume start afresh.
     */
    @Override
    protected void onPause() {
        try {
            MapView.setMapCustomEnable(false);
            mBaiduMapView.onPause();
            if (locationClient != null && locationClient.isStarted()) {
                locationClient.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
        if (!closeChooseAddress) {
            chosenLocation = null;
        }
    }

    /**
     * Restarts the client on every resume, so returning to the screen re-centres on a new fix.
     * locationClient is null until initMap has run, and then nothing is started here.
     */
    @Override
    protected void onResume() {
        try {
            MapView.setMapCustomEnable(true);
            mBaiduMapView.onResume();
            if (locationClient != null) {
                locationClient.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }

    /**
     * Releases the location client, map view, receiver, MapUtil state, bus subscription and POI
     * search. An exception is printed and skips the steps after it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (locationClient != null && locationClient.isStarted()) {
                locationClient.stop();
            }
            MapView.setMapCustomEnable(false);
            mBaiduMapView.onDestroy();
            unregisterReceiver(sdkReceiver);
            MapUtil.getInstance().clear();
            MyApplication.getBus().unregister(this);
            if (poiSearch != null) {
                poiSearch.destroy();
                poiSearch = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initPreOnCreate() {

    }

    /**
     * Handles the two actions registered in initViews. It shows the network error text by default,
     * or the permission text for a permission error, and ignores other actions.
     */
    public class BaiduSDKReceiver extends BroadcastReceiver {

        public void onReceive(Context context, Intent intent) {
            String s = intent.getAction();
            String ERROR_TEXT = getResources().getString(R.string.Network_error);

            if (s.equals("permission check error")) {
                ERROR_TEXT = getResources().getString(R.string.please_check);
                Toast.makeText(BaiduMapActivity.this.context, ERROR_TEXT, Toast.LENGTH_SHORT).show();
            } else if (s.equals("network error")) {
                Toast.makeText(BaiduMapActivity.this.context, ERROR_TEXT, Toast.LENGTH_SHORT).show();
            }
        }
    }

}
