/*
 * Hosts one classified-info detail page in a custom WebView and bridges the page's scripts to
 * native features. The address comes from an intent extra or from a VIEW deep link. Base settings
 * are fetched first when tokens or cookie domains are missing; then cookies are synced and the URL
 * is loaded. Two raw JSON payloads, the index and the view info, are fetched over Retrofit at the
 * same time. Once both have arrived and the page has named a callback, they are passed to the page
 * together. Page scripts reach native code through two JS interfaces that post events on the app
 * bus; most `onEvent` handlers check `webviewTag`, act, and answer through `FunctionCallback`.
 */
package com.galteno.forum.classify.activity;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.Poi;
import com.squareup.okhttp.Request;
import com.wangjing.androidwebview.CustomWebVideoChromeClient;
import com.wangjing.androidwebview.CustomWebview;
import com.wangjing.androidwebview.ShouldOverrideUrlLoadingInterface;
import com.wangjing.androidwebview.WebviewCallBack;
import com.wangjing.dbhelper.session.UserSession;
import com.wangjing.retrofitutils.RetrofitUtils;
import com.wangjing.utilslibrary.ActivityTracker;
import com.wangjing.utilslibrary.Logger;
import com.wangjing.utilslibrary.SpUtils;
import com.galteno.forum.MyApplication;
import com.galteno.forum.R;
import com.galteno.forum.api.ApiRequest2;
import com.galteno.forum.api.ColumnLoader;
import com.galteno.forum.activity.LoginActivity;
import com.galteno.forum.activity.photo.CaptureActivity;
import com.galteno.forum.activity.photo.PhotoActivity;
import com.galteno.forum.activity.publish.camera.CameraConfig;
import com.galteno.forum.api.CategoryApi;
import com.galteno.forum.api.ParamsSigner;
import com.galteno.forum.base.BaseActivity;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.host.ApiPaths;
import com.galteno.forum.classify.dialog.ClassifyBottomSheet;
import com.galteno.forum.classify.entity.ClassifyBottomDataEntity;
import com.galteno.forum.classify.entity.ClassifyBottomEntity;
import com.galteno.forum.classify.entity.ClassifyInfoStatus;
import com.galteno.forum.classify.entity.MyClassifyResultEntity;
import com.galteno.forum.classify.event.Bounds;
import com.galteno.forum.classify.event.Sentinel;
import com.galteno.forum.event.CallbackEvent;
import com.galteno.forum.event.CaptureEvent;
import com.galteno.forum.event.ClassifyDetailEvent;
import com.galteno.forum.event.GoBackEvent;
import com.galteno.forum.event.LoginEvent;
import com.galteno.forum.event.classify.AbsEvent;
import com.galteno.forum.event.gift.GiftSendEvent;
import com.galteno.forum.event.pay.PayResultEvent;
import com.galteno.forum.event.pay.RedPacketEvent;
import com.galteno.forum.event.reward.RewardEvent;
import com.galteno.forum.event.upload.PublishFailEvent;
import com.galteno.forum.event.upload.PublishSuccessEvent;
import com.galteno.forum.event.upload.UploadPaiFailedEvent;
import com.galteno.forum.event.upload.UploadPaiSuccessEvent;
import com.galteno.forum.event.webview.BindMobileEvent;
import com.galteno.forum.event.webview.CancelPostEvent;
import com.galteno.forum.event.webview.CloseEvent;
import com.galteno.forum.event.webview.CloseFunctionEvent;
import com.galteno.forum.event.js.HideLoadingEvent;
import com.galteno.forum.event.webview.HideMenuEvent;
import com.galteno.forum.event.js.JsUploadEvent;
import com.galteno.forum.event.webview.OpenShareEvent;
import com.galteno.forum.event.webview.PaiInfoEvent;
import com.galteno.forum.event.webview.QfRefreshEvent;
import com.galteno.forum.event.webview.RefreshVisibilityEvent;
import com.galteno.forum.event.webview.SelectedIdEvent;
import com.galteno.forum.event.webview.SetOutOpenEvent;
import com.galteno.forum.event.webview.SetSharableEvent;
import com.galteno.forum.event.webview.SetShareInfoEvent;
import com.galteno.forum.event.webview.SetShareWordEvent;
import com.galteno.forum.event.webview.SetTitleEvent;
import com.galteno.forum.event.webview.ShareFailedEvent;
import com.galteno.forum.event.webview.ShareRequestEvent;
import com.galteno.forum.event.webview.ShareSuccessEvent;
import com.galteno.forum.event.js.UploadOptionsEvent;
import com.galteno.forum.event.js.UploadTopicIdEvent;
import com.galteno.forum.event.webview.tool.CopyTextEvent;
import com.galteno.forum.event.webview.tool.LocationRequestEvent;
import com.galteno.forum.entity.BaseStringEntity;
import com.galteno.forum.entity.RedPacketJsEntity;
import com.galteno.forum.entity.WxParams;
import com.galteno.forum.entity.home.BaseSettingEntity;
import com.galteno.forum.entity.reward.AddressCancelEvent;
import com.galteno.forum.entity.webview.LocalShareEntity;
import com.galteno.forum.entity.webview.ShareEntity;
import com.galteno.forum.entity.webview.WebviewTitleEntity;
import com.galteno.forum.js.AndroidJsUtil;
import com.galteno.forum.js.FunctionCallback;
import com.galteno.forum.js.WebAppInterface;
import com.galteno.forum.js.system.SystemCookieUtil;
import com.galteno.forum.service.LocationService;
import com.galteno.forum.util.AdRouter;
import com.galteno.forum.util.AppSettingManager;
import com.galteno.forum.util.DensityUtil;
import com.galteno.forum.util.DrawableTintUtil;
import com.galteno.forum.util.FileUtil;
import com.galteno.forum.util.PermissionUtil;
import com.galteno.forum.util.ShareHelper;
import com.galteno.forum.util.StringUtils;
import com.galteno.forum.util.UploadUtils;
import com.galteno.forum.util.UserAgentUtil;
import com.galteno.forum.wedgit.ConfirmDialog2;
import com.galteno.forum.wedgit.CustomDialog;
import com.galteno.forum.wedgit.dialog.ImageLongClickDialog;
import com.galteno.forum.wedgit.dialog.PhotoDialog;
import com.galteno.forum.wedgit.dialog.ShareDialog;
import com.galteno.forum.wedgit.share.ShareDialogCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Detail screen for one classified info. The page is loaded in `webView`. The info id, owner and
 * collect state arrive later through a `ClassifyDetailEvent`, and the toolbar's collect, share,
 * edit and manage actions depend on them.
 */
public class ClassifyDetailActivity extends BaseActivity {
    /**
     * Title currently shown in the toolbar. `onTitleReceived` falls back to "详情" when the page
     * reports an empty title.
     */
    private String title;
    /**
     * Title pushed by a page script through `SetTitleEvent`. It is held here until `onPageLoaded`
     * can pair it with the page URL in `titleEntities`.
     */
    private String jsTitle;
    /**
     * Convenience launcher that passes only the "url" extra. `goToMain` therefore stays false and
     * `functionName` stays null for screens opened this way.
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, ClassifyDetailActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @BindView(R.id.icon_share)
    RelativeLayout icon_share;

    @BindView(R.id.imv_close)
    ImageButton imv_close;

    @BindView(R.id.imv_collect)
    ImageView imv_collect;
    /**
     * Not bound by ButterKnife. `initViews` looks it up by hand, so it stays null when the launch
     * URL is empty, which is why several handlers check it for null.
     */
    CustomWebview webView;
    Toolbar toolbar;
    @BindView(R.id.progressbar)
    ProgressBar progressbar;
    @BindView(R.id.rel_novideo)
    RelativeLayout rel_novideo;

    @BindView(R.id.rel_root)
    RelativeLayout rel_root;

    @BindView(R.id.rel_top_refresh)
    RelativeLayout rel_top_refresh;

    @BindView(R.id.rl_collect)
    RelativeLayout rl_collect;

    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.video_fullView)
    FrameLayout video_fullView;
    /**
     * Chooser callback for the single-URI file picker. It is answered in `onActivityResult` for
     * request 1 and then cleared, so only one legacy pick can be pending.
     */
    private ValueCallback<Uri> fileCallback;
    /**
     * Chooser callback for the multi-URI picker. Every path that answers it calls
     * `onReceiveValue`, even with null, and then nulls the field, so the WebView is released from
     * the pending chooser.
     */
    private ValueCallback<Uri[]> filesCallback;
    private FileChooserChromeClient videoChromeClient;
    private ImageLongClickDialog imageLongClickDialog;
    private LocationService locationService;

    /**
     * Launch flag that hides the share icon in `initViews`.
     */
    private boolean findPasswordFlag = false;

    /**
     * Owner marker reported by the page. It must be greater than zero before the share dialog
     * offers delete.
     */
    private int ownerFlag;

    /**
     * Name posted in a `CloseFunctionEvent` whenever this screen closes itself, if one was passed
     * in the intent.
     */
    private String functionName;
    /**
     * When true, closing the screen calls `finishToMain()` instead of `finish()`. For deep links
     * it is true only when this activity is the root of its task.
     */
    private boolean goToMain = false;
    /**
     * Info id from the deep link's "infoid" parameter. It is used only by `requestViewInfo`.
     */
    private String infoIdStr;
    /**
     * Set by back navigation and cleared once the next page finishes loading with a known URL.
     */
    private boolean backPressed = false;
    /**
     * Decides whether dismissing the photo dialog cancels `filesCallback`. It is true while the
     * dialog is shown. Each dialog option sets it false first, so picking a source does not cancel
     * the chooser that `onActivityResult` still has to answer.
     */
    private boolean needResetCallback = true;
    /**
     * Gates the share icon. `loadPageData` resets it to false, and only a successful
     * `requestBottomEntity` sets it back to true.
     */
    private boolean dataLoaded = false;

    /**
     * Time of the last manual refresh, compared against a one-second window.
     */
    private long lastRefreshTime;
    private boolean refreshing = false;
    /**
     * Set by `SetShareInfoEvent`. Share success and failure are reported back to the page only
     * when it is true.
     */
    private boolean fromNewJs = false;

    /**
     * Identity of this WebView on the event bus, built from the current time plus the URL. Most
     * handlers drop events whose tag differs, so events meant for other WebView screens are
     * ignored.
     */
    private String webviewTag;

    private ProgressDialog progressDialog;
    private AlertDialog hijackDialog;
    private PhotoDialog photoDialog;

    /**
     * These request helpers are created on first use and reused for every later call of the same
     * kind.
     */
    private ColumnLoader<BaseSettingEntity> settingRequest;

    private ApiRequest2<ClassifyBottomDataEntity> classifyRequest;

    private ApiRequest2<ClassifyBottomDataEntity> bottomEntityRequest;

    private ApiRequest2<BaseStringEntity> stringRequest;

    private ApiRequest2<MyClassifyResultEntity> classifyResultRequest;

    private ApiRequest2<ClassifyInfoStatus> statusRequest;

    /**
     * JS function names the page registered for results: share results, local-post results,
     * forum-post results and location results.
     */
    private String shareCallbackName;
    private String paiCallbackName;
    private String postCallbackName;
    private String locationCallbackName;
    private ShareDialog shareDialog;
    /**
     * Share payload. The page fills it through `SetShareInfoEvent`, `loadUrlInternal` resets it
     * for each load, and `initShareDialog` fills any gaps from the page.
     */
    private String shareTitle;
    private String shareImageUrl;
    private Bitmap shareBitmap;
    private String shareDirect;
    private String shareDesc;
    private String shareLink;
    private int shareSource;
    private WxParams wxParams;
    /**
     * Share and reply data copied from `ClassifyDetailEvent` into the share entities.
     */
    private int shareMode;
    private String shareWord;
    /**
     * 1 means collected; any other value means not collected. `toggleCollect` flips between 0 and
     * 1 only after the server accepts the change.
     */
    private int collectStatus;

    /**
     * Bottom-sheet data. Edit permission in `initShareDialog` needs it to be loaded and to have
     * `allow_info_modify` equal to 1.
     */
    private ClassifyBottomEntity bottomEntity;
    private ClassifyBottomSheet classifyDialog;
    private int replyCount;

    /**
     * The info id is the key for every server call on this screen: collect, status, bottom data,
     * refresh, sold and take-down. It stays 0 until `ClassifyDetailEvent` arrives.
     */
    private int infoId;
    private int ownerUid;
    /**
     * Paging arguments reported by the page and passed through unchanged to the bottom-data
     * requests.
     */
    private int listPageNo;
    private int listPageSize;

    /**
     * Dialog reused for the "use one refresh" prompt. Its button listeners are replaced on each
     * show.
     */
    private CustomDialog confirmDialog;

    /**
     * Dialog shared by the edit prompt and the sold, take-down and notice prompts. Each show
     * installs new OK and cancel listeners, so only the most recent action is wired.
     */
    private ConfirmDialog2 messageDialog;
    /**
     * Join flags for the two parallel requests. Together with `callbackName` they decide when
     * `fireJsCallback` may send.
     */
    private boolean indexLoaded = false;
    private boolean viewInfoLoaded = false;

    /**
     * Raw response bodies kept as strings and forwarded to the page untouched.
     */
    private String indexJson = null;
    private String viewInfoJson = null;
    /**
     * JS function that receives the joined payload. It is set by `AbsEvent` and cleared by
     * `Sentinel`, so a reloaded page must name it again.
     */
    private String callbackName = null;
    /**
     * Titles remembered per exact URL string, searched linearly by `findTitleIndex`. Entries are
     * only ever added, never removed.
     */
    private List<WebviewTitleEntity> titleEntities = new ArrayList<>();
    /**
     * Main-looper handler. A message with `what` 3 carries a "javascript:" URL, which is loaded
     * into the WebView on the main thread. `PayResultEvent` also uses it for a delayed post.
     */
    private Handler locationHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Only message code 3 is acted on; other codes go straight to the default handling.
            if (msg.what == 3) {
                String locationUrl = (String) msg.obj;
                Logger.d("location_handler", "locationUrl; " + locationUrl);
                webView.loadUrl(locationUrl);
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Reward payment waiting for its pay result. `RewardEvent` step 3 fills these, and the
     * matching `PayResultEvent` reads them and resets them to 0 and "".
     */
    private int pendingOrderId;

    private float pendingCash;

    private String pendingDesc;
    /**
     * Share type value passed into every share entity and into `ShareHelper`.
     */
    private int shareTypes = 7;
    /**
     * Answers a page's location request with one fix. Each accepted fix stops the service and
     * sends a `{data, ret}` object to `QF.<locationCallbackName>`.
     */
    private BDAbstractLocationListener locationListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Null fixes and server-error fixes are ignored. In that case the page gets no answer
            // until a later fix arrives.
            if (null != location && location.getLocType() != BDLocation.TypeServerError) {
                // StringBuffer，文本缓存区(可以理解为缓冲区)

                StringBuffer sb = new StringBuffer(256);
                sb.append("time : ");
                sb.append(location.getTime());
                sb.append("\nlocType : ");// 定位类型
                sb.append(location.getLocType());
                sb.append("\nlocType description : ");// 对应的定位类型说明
                sb.append(location.getLocTypeDescription());
                sb.append("\nlatitude : ");// 纬度
                sb.append(location.getLatitude());
                sb.append("\nlontitude : ");// 经度
                sb.append(location.getLongitude());
                sb.append("\nradius : ");// 半径
                sb.append(location.getRadius());
                sb.append("\nCountryCode : ");// 国家码
                sb.append(location.getCountryCode());
                sb.append("\nCountry : ");// 国家名称
                sb.append(location.getCountry());
                sb.append("\ncitycode : ");// 城市编码
                sb.append(location.getCityCode());
                sb.append("\ncity : ");// 城市
                sb.append(location.getCity());
                sb.append("\nDistrict : ");// 区
                sb.append(location.getDistrict());
                sb.append("\nStreet : ");// 街道
                sb.append(location.getStreet());
                sb.append("\naddr : ");// 地址信息
                sb.append(location.getAddrStr());
                sb.append("\nUserIndoorState: ");// 用户室内外判断结果
                sb.append(location.getUserIndoorState());
                sb.append("\nDirection(not all devices have value): ");
                sb.append(location.getDirection());// 方向
                sb.append("\nlocationdescribe: ");
                sb.append(location.getLocationDescribe());
                sb.append("\nPoi: ");// POI信息
                if (location.getPoiList() != null && !location.getPoiList().isEmpty()) {
                    for (int i = 0; i < location.getPoiList().size(); i++) {
                        Poi poi = location.getPoiList().get(i);
                        sb.append(poi.getName() + ";");
                    }
                }
                if (location.getLocType() == BDLocation.TypeGpsLocation) {// GPS定位结果
                    sb.append("\nspeed : ");
                    sb.append(location.getSpeed());// 速度
                    sb.append("\nsatellite : ").append(location.getSatelliteNumber());// 卫星数目
                    sb.append("\nheight : ").append(location.getAltitude());// 海拔高度
                    sb.append("\ngps status : ").append(location.getGpsAccuracyStatus());// gps质量判断
                    sb.append("\ndescribe : ").append("gps定位成功");
                } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {// 网络定位结果
                    if (location.hasAltitude()) {// 定位结果包含海拔信息时才追加
                        sb.append("\nheight : ");
                        sb.append(location.getAltitude());
                    }
                    sb.append("\noperationers : ").append(location.getOperators());// 运营商信息
                    sb.append("\ndescribe : ").append("网络定位成功");
                } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {// 离线定位结果
                    sb.append("\ndescribe : ").append("离线定位成功，离线定位结果也是有效的");
                } else if (location.getLocType() == BDLocation.TypeServerError) {
                    sb.append("\ndescribe : ").append("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");
                } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
                    sb.append("\ndescribe : ").append("网络不同导致定位失败，请检查网络是否通畅");
                } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
                    sb.append("\ndescribe : ").append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
                }

                // The fix is one-shot: the service is stopped before replying, and a new
                // `LocationRequestEvent` is needed to start it again.
                if (locationService != null) {
                    locationService.stop();
                }
                JSONObject data = new JSONObject();
                JSONObject result = new JSONObject();
                // A longitude equal to `Double.MIN_VALUE` or to 0 counts as a failed fix.
                // Otherwise the coordinates and address are stored as strings; for example a
                // latitude of 30.5 is stored as "30.5", giving
                // `{"data":{"lat":"30.5",...},"ret":"1"}`.
                if (location.getLongitude() != Double.MIN_VALUE && location.getLongitude() != 0) {
                    Log.e("GPS", "latitude==>" + location.getLatitude() + "\n" + "longitude==>" + location.getLongitude());
                    data.put("lat", location.getLatitude() + "");
                    data.put("lon", location.getLongitude() + "");
                    data.put("address", location.getAddress() + "");
                    result.put("data", data);
                    result.put("ret", "1");

                } else {
                    // On failure the page still gets an answer: an empty data object with `ret`
                    // "0", plus a toast.
                    result.put("data", data);
                    result.put("ret", "0");
                    Toast.makeText(context, "定位失败", Toast.LENGTH_SHORT).show();
                }
                // Without a registered callback name the result is built but never sent.
                if (locationCallbackName != null) {
                    // Builds a call such as "javascript:QF.onLoc({...})" for the callback name
                    // "onLoc". It is posted 300 ms later through the main-looper handler so that
                    // `loadUrl` runs on the main thread.
                    String locationUrl = "javascript:QF." + locationCallbackName + "(" + result.toString() + ")";
                    Logger.d("webview_getLocation", "location url: " + locationUrl);
                    Message msg = new Message();
                    msg.what = 3;
                    msg.obj = locationUrl;
                    locationHandler.sendMessageDelayed(msg, 300);
                }
            }
        }
    };

    /**
     * Runs before the content view exists. `requestWindowFeature` has to come before
     * `setContentView`, which is why this is done here rather than in `initViewsAndData`.
     */
    @Override
    protected void initPreOnCreate() {
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        try {
            // Keeps the keyboard hidden on entry and resizes the layout when the keyboard opens.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Address of the page being shown. Navigation, refreshes and login events replace it, and
     * `loadUrlInternal` loads whatever it holds.
     */
    private String url = null;
    private String pendingUrl = null;

    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_classifydetail);
        ButterKnife.bind(this);
        // Swipe-back is turned on for every SDK level except O.
        if(Build.VERSION.SDK_INT!=Build.VERSION_CODES.O) setSlidrCanBack();
        String action = getIntent().getAction();
        imageLongClickDialog = new ImageLongClickDialog(context);
        // Deep link path. The link is accepted only when it contains
        // "<app_name_pinyin>://classifydetail?url=" and its "url" parameter passes
        // `UserAgentUtil.isAppDomain`. Any other link leaves `url` null, which ends in the empty
        // view.
        if (Intent.ACTION_VIEW.equals(action)) {
            try {
                Uri uri = getIntent().getData();
                if (uri != null) {
                    Logger.d("init", "" + uri.toString());
                    if (uri.toString().contains(getResources().getString(R.string.app_name_pinyin)+"://classifydetail?url=")
                            && UserAgentUtil.isAppDomain(uri.getQueryParameter("url"))) {
                        url = "" + uri.getQueryParameter("url");
                        infoIdStr = "" + uri.getQueryParameter("infoid");
                    } else {
                        url = null;

                    }
                    // A deep link that started a new task has nothing beneath it, so closing then
                    // returns to the main screen.
                    goToMain = isTaskRoot();
                } else {
                    // A VIEW intent without data falls back to the "url" extra.
                    url = "" + getIntent().getStringExtra("url");
                }
            } catch (Exception e) {
                // Any failure while parsing the link clears the URL, so the empty view is shown.
                url = "";
                e.printStackTrace();
            }
        } else {
            goToMain = getIntent().getBooleanExtra("isGoToMain", false);
            url = "" + getIntent().getStringExtra("url");
        }
        findPasswordFlag = getIntent().getBooleanExtra("type_find_password", false);
        functionName = getIntent().getStringExtra("newFunctionName");

        // `initViews` must run first, because `setupWebView` uses the `webView` reference that
        // `initViews` assigns.
        if (!StringUtils.isEmpty(url)) {
            initViews();
            setupWebView();

        } else {
            loadingView.showEmpty(false);
        }
    }

    private void setListeners() {
        // Collect stays disabled until `ClassifyDetailEvent` supplies an info id and state.
        imv_collect.setEnabled(false);
        imv_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collecting needs a login. A guest is sent to the login screen and the click goes
                // no further.
                if (!UserSession.getInstance().isLogin()) {
                    startActivity(new Intent(context, LoginActivity.class));
                    return;
                }

                // Collecting first asks the server whether the info is still live;
                // `checkInfoStatus(3)` then calls `toggleCollect`. Un-collecting skips that check.
                if (collectStatus != 1) {
                    checkInfoStatus(3);
                } else {
                    toggleCollect(infoId);
                }
            }
        });
        icon_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing waits until `requestBottomEntity` has succeeded for the current load.
                if (!dataLoaded) {
                    Toast.makeText(context, "数据还没加载完成，请稍后重试~", Toast.LENGTH_SHORT).show();
                    return;
                }
                share(true, 0);
            }
        });

        imv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes at once, skipping WebView history. It posts `CloseFunctionEvent` only on
                // the plain finish path.
                if (goToMain) {
                    finishToMain();
                } else {
                    if (!StringUtils.isEmpty(functionName)) {
                        MyApplication.getBus().post(new CloseFunctionEvent(functionName));
                    }
                    finish();
                }
            }
        });
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same back logic as `onBackPressed`, but without the fullscreen-video check.
                backPressed = true;
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                    // The close button becomes visible once there is history to go back through,
                    // so the user can leave in one tap.
                    imv_close.setVisibility(View.VISIBLE);
                    MyApplication.getBus().post(new GoBackEvent());
                } else {
                    if (goToMain) {
                        finishToMain();
                    } else {
                        if (!StringUtils.isEmpty(functionName)) {
                            MyApplication.getBus().post(new CloseFunctionEvent(functionName));
                        }
                        finish();
                    }
                }
            }
        });
        rel_top_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // at most one manual refresh per second
                if (System.currentTimeMillis() - lastRefreshTime > 1000) {
                    lastRefreshTime = System.currentTimeMillis();
                    refreshing = true;
                    // Reloads the page shown now rather than the launch URL.
                    url = "" + webView.getUrl();
                    loadPageData();
                }
            }
        });
    }

    /**
     * Asks the server to toggle the collect state. The local state and the icon flip only when
     * `ret` is 0; errors change nothing locally.
     */
    private void toggleCollect(final int infoId) {
        ApiRequest2<MyClassifyResultEntity> request = new ApiRequest2<>();
        request.collectInfo(infoId, new ResponseCallback<MyClassifyResultEntity>() {
            @Override
            public void onError(Request request, Exception e, int code) {
                super.onError(request, e, code);
            }

            @Override
            public void onSuccess(MyClassifyResultEntity response) {
                super.onSuccess(response);
                if (response.getRet() == 0) {
                    if (collectStatus == 0) {
                        collectStatus = 1;
                    } else {
                        collectStatus = 0;
                    }

                    if (collectStatus == 1) {
                        imv_collect.setImageDrawable(DrawableTintUtil.tint(
                                ContextCompat.getDrawable(context, R.mipmap.ic_forum_collection_selected),
                                ContextCompat.getColor(context, R.color.color_main)));
                    } else {
                        imv_collect.setImageDrawable(DrawableTintUtil.tint(
                                ContextCompat.getDrawable(context, R.mipmap.ic_forum_collection_unselected),
                                ContextCompat.getColor(context, R.color.color_666666)));
                    }
                    // The toast text follows the new state: 1 shows the collected message, 0 the
                    // removed message.
                    String msg  = collectStatus == 1 ? "收藏成功" : "取消收藏成功";
                    Toast.makeText(context, "" + msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Builds a new share dialog for each share. Empty fields are filled from the page first: the
     * link from the current URL, the title and description from the toolbar text, and the image
     * from a snapshot of `rel_root`.
     */
    private void initShareDialog(){
        if (StringUtils.isEmpty(shareLink)) {
            shareLink = webView.getUrl();
        }
        if (StringUtils.isEmpty(shareTitle)) {
            shareTitle = "" + tv_title.getText().toString();
        }
        if (StringUtils.isEmpty(shareDesc)) {
            shareDesc = "" + tv_title.getText().toString();
        }

        if (StringUtils.isEmpty(shareImageUrl)) {
            shareImageUrl = "";
        }
        if (null == shareBitmap) {
            shareBitmap = FileUtil.getViewBitmap(rel_root);
        }
        if (!StringUtils.isEmpty(shareDirect)) {
            if (shareDirect != null) {
                // the result of this comparison is not used
                shareDirect.equals("undefined");
            }
        }

        ShareDialog.ShareDialogBuilder builder = new ShareDialog.ShareDialogBuilder(context, 7);

        // Delete is offered only when all of these hold: the user is logged in, `ownerFlag` is
        // above 0, the user is the owner, and the app setting allows deleting info (value 1).
        boolean isDeleteable = UserSession.getInstance().isLogin() &&
                ownerFlag > 0 && UserSession.getInstance().getUid() == ownerUid &&
                AppSettingManager.getInstance().getAllowDeleteInfo() == 1;

        // Edit is offered only to a logged-in owner, and only after the bottom data has loaded
        // with `allow_info_modify` equal to 1.
        boolean isEditable = UserSession.getInstance().isLogin() && ownerUid == UserSession.getInstance().getUid() && bottomEntity != null &&
                bottomEntity.getAllow_info_modify() == 1;
        shareDialog = builder
                .setDeletable(isDeleteable)
                .setEditable(isEditable)
                .setOwner(UserSession.getInstance().isLogin() && ownerUid == UserSession.getInstance().getUid())
                .setCollectable(true)
                .showReport(ownerUid != UserSession.getInstance().getUid())
                .setExtraMenuVisible(false)
                .build();
        // Dialog callbacks reach back into this screen. Collect keeps the toolbar icon in sync.
        // Edit is refused for muted users (forbid value 1) and otherwise goes through
        // `checkInfoStatus(1)`. Manage goes through `checkInfoStatus(2)`.
        shareDialog.setShareDialogCallback(new ShareDialogCallback() {
            @Override
            public void onCollect(int collectStatus) {
                super.onCollect(collectStatus);
                // Takes the state chosen inside the dialog, so that a later toolbar click toggles
                // from the correct value.
                ClassifyDetailActivity.this.collectStatus = collectStatus;
                if (collectStatus == 1) {
                    imv_collect.setImageDrawable(DrawableTintUtil.tint(
                            ContextCompat.getDrawable(context, R.mipmap.ic_forum_collection_selected),
                            ContextCompat.getColor(context, R.color.color_main)));
                } else {
                    imv_collect.setImageDrawable(DrawableTintUtil.tint(
                            ContextCompat.getDrawable(context, R.mipmap.ic_forum_collection_unselected),
                            ContextCompat.getColor(context, R.color.color_666666)));
                }

            }

            @Override
            public void onEdit() {
                super.onEdit();
                Logger.d("OnShareDialogCallBack", "onEdit");
                if(AppSettingManager.getInstance().getIsForbid()==1) {
                    Toast.makeText(context, "您已被禁言，无法编辑",Toast.LENGTH_LONG).show();
                    return;
                }
                checkInfoStatus(1);
            }

            @Override
            public void onManager() {
                super.onManager();
                Logger.d("OnShareDialogCallBack", "onManager");
                checkInfoStatus(2);
            }
        });
    }

    /**
     * Asks for confirmation before editing, because editing may send the info back to review.
     * Confirming opens `ClassifyPublishActivity` with the info id and `from_edit` set to 2.
     */
    private void showEditConfirm(final int infoId) {
        if (messageDialog == null) {
            messageDialog = new ConfirmDialog2(context);
        }
        messageDialog.showInfo("确定要重新编辑？", "编辑后，内容可能需要重新审核，其他用户暂时不可见，请慎重操作", "确定", "取消");
        messageDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, ClassifyPublishActivity.class);
                intent.putExtra("INFO_ID", infoId);
                intent.putExtra("from_edit", 2);
                context.startActivity(intent);
                messageDialog.dismiss();
            }
        });
        messageDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageDialog.dismiss();
            }
        });
    }

    private void refreshBottomData() {
        requestBottomData(true);
    }

    /**
     * Loads the bottom-sheet data and shows it as the audit sheet. With `flag` set, a progress
     * dialog covers the request and is dismissed on either outcome.
     */
    private void requestBottomData(final boolean flag) {
        if (flag) {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(context);
            }
            progressDialog.setMessage("正在加载中");
            progressDialog.show();
        }
        if (classifyRequest == null) {
            classifyRequest = new ApiRequest2<>();
        }
        classifyRequest.requestBottomData(listPageNo, listPageSize, infoId, new ResponseCallback<ClassifyBottomDataEntity>() {
            @Override
            public void onError(Request request, Exception e, int code) {
                super.onError(request, e, code);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(ClassifyBottomDataEntity response) {
                super.onSuccess(response);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Nothing is shown unless `ret` is 0 and data is present.
                if (response.getRet() == 0 && response.getData() != null) {
                    if (classifyDialog == null) {
                        classifyDialog = new ClassifyBottomSheet();
                    }
                    // The sheet is attached to whichever activity is currently tracked, cast to
                    // `FragmentActivity`, and is skipped when none is tracked. The info id is
                    // written into the data before it is shown.
                    if (null != ActivityTracker.getCurrentActivity()) {
                        response.getData().setInfo_id(infoId);
                        if (flag) {
                            classifyDialog.showAudit(
                                    ((FragmentActivity) ActivityTracker.getCurrentActivity()).getSupportFragmentManager(),
                                    response.getData());
                        } else {
                            classifyDialog.showAudit(
                                    ((FragmentActivity) ActivityTracker.getCurrentActivity()).getSupportFragmentManager(),
                                    response.getData());
                        }
                    }
                }
            }
        });
    }

    /**
     * `fromWeb` true opens the full share dialog. Otherwise the share goes straight to one
     * platform: 1 WeChat, 2 Moments, 3 Weibo, 4 QQ, 5 QZone, 6 direct share; any other number does
     * nothing. For example, `OpenShareEvent` with platform 4 calls `shareToQQ`.
     */
    private void share(boolean fromWeb, int platform) {
        // `initShareDialog` must run first. It fills the empty share fields and creates
        // `shareDialog`, which both branches below read.
        initShareDialog();
        LocalShareEntity localShareEntity =
                new LocalShareEntity("" + infoId, "" + shareLink, shareTypes,
                        0, shareMode, replyCount,
                        "", collectStatus, ownerUid,false, false,shareWord);

        // Report type 1, the info id and the owner uid let the dialog file a report against this
        // info.
        localShareEntity.setReportType(1);
        localShareEntity.setReportBelongId(infoId);
        localShareEntity.setReportUid(ownerUid);
        ShareEntity shareEntity = new ShareEntity("" + infoId, shareTitle, shareLink, shareDesc,
                shareImageUrl, shareTypes, shareMode,
                replyCount, shareSource, shareDirect, webView.getUrl(),shareWord,  wxParams);

        // A dialog still on screen is dismissed before the new content is shown.
        if (shareDialog.isShowing()) {
            shareDialog.dismiss();
        }

        if (fromWeb) {
            shareDialog.showShare(shareEntity, localShareEntity, shareBitmap);
        } else {
            ShareHelper shareHelper = new ShareHelper(context, ""+infoId, ""+shareTitle, ""+shareLink, ""+shareDesc, ""+shareImageUrl, shareTypes, shareSource, wxParams,shareWord);
            if (null == shareBitmap) {
                shareBitmap = FileUtil.getViewBitmap(rel_root);
            }
            shareHelper.setBitmap(shareBitmap);
            switch (platform){
                case 1:
                    shareHelper.shareToWechat();
                    break;
                case 2:
                    shareHelper.shareToWechatMoments();
                    break;
                case 3:
                    shareHelper.shareToWeibo();
                    break;
                case 4:
                    shareHelper.shareToQQ();
                    break;
                case 5:
                    shareHelper.shareToQZone();
                    break;
                case 6: {
                    // Direct share builds a smaller entity without the mode, reply count and
                    // WeChat parameters.
                    ShareEntity entity = new ShareEntity("" + infoId, "" + shareTitle, "" + shareLink, "" + shareDesc,
                            "" + shareImageUrl, shareTypes, shareSource, shareDirect);
                    AdRouter.openDirectShare(context,entity);
                    break;
                }
                default:
                    break;
            }

        }
    }

    /**
     * Binds the WebView and toolbar, registers this activity on the bus, and wires the toolbar
     * buttons. The `isRegistered` check keeps the bus from holding this activity twice.
     */
    private void initViews(){

        webView = (CustomWebview) findViewById(R.id.webview);
        toolbar = (Toolbar)findViewById(R.id.webview_tool_bar);

        setSupportActionBar(toolbar);
        rel_root.setFitsSystemWindows(true);
        toolbar.setContentInsetsAbsolute(0, 0);
        if (!MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().register(this);
        }

        if (!StringUtils.isEmpty(title)) {
            tv_title.setText("" + title);
        } else {
            tv_title.setText("");
        }

        // Hidden until a back navigation inside the WebView reveals it.
        imv_close.setVisibility(View.GONE);
        if (findPasswordFlag) {
            icon_share.setVisibility(View.GONE);
        } else {
            icon_share.setVisibility(View.VISIBLE);
        }
        setListeners();
    }


    private String userAgent;
    /**
     * Configures the WebView and starts loading, in this order: tag, settings, chrome client,
     * builder, listeners, then the data requests and the page load. The builder must be complete
     * before `loadPageData` uses the WebView.
     */
    private void setupWebView() {

        // Concatenating the current time with the URL gives this instance a tag that events can be
        // matched against.
        webviewTag = System.currentTimeMillis() + url;
        webView.setTag(webviewTag);
        WebSettings webSettings=webView.getSettings();
        userAgent = webSettings.getUserAgentString();
        // Text zoom comes from the stored "font" factor, for example 1.2 becomes 120%; the default
        // 1.0 gives 100%.
        webSettings.setTextZoom((int) (100 * SpUtils.getInstance().getFloat("font", 1f)));

        // Uses `rel_novideo` as the normal content and `video_fullView` as the host for fullscreen
        // video. It also handles file choosers for the page.
        videoChromeClient = new FileChooserChromeClient(rel_novideo, video_fullView, null, webView);
        videoChromeClient.setOnToggledFullscreen(new CustomWebVideoChromeClient.ToggledFullscreenCallback() {
            @Override
            public void toggledFullscreen(boolean fullscreen) {
                // Fullscreen video sets the window fullscreen flag and forces landscape; leaving
                // fullscreen clears the flag and forces portrait.
                if (fullscreen) {
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    getWindow().setAttributes(attrs);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    getWindow().setAttributes(attrs);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        });
        // Registers the same bridge class under the names "QFNew" and "QFH5". `onDestroy` removes
        // both names before destroying the WebView.
        webView.setDebug(MyApplication.isWebViewDebug())
                .setUserAgent(UserAgentUtil.getUserAgent(url, userAgent))
                .setDefaultWebViewClient(true)
                .setDefaultWebChromeClient(false)
                .setCustomWebVideoChromeClient(videoChromeClient)
                .addJSInterface(new WebAppInterface(this,webView,false), "QFNew")
                .addJSInterface(new WebAppInterface(this,webView,false), "QFH5")
                .setWebiewCallBack(new WebviewCallBack(){
                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        super.onProgressChanged(view, newProgress);
                        updateProgress(newProgress);
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        onPageLoaded(view);
                    }

                    @Override
                    public void onReceivedTitle(WebView view, String title) {
                        super.onReceivedTitle(view, title);
                        onTitleReceived(view,title);
                    }

                    // `shouldInterceptRequest` is called off the main thread, so both variants hop
                    // to the UI thread for cookie sync. The string form syncs only below Lollipop
                    // and the request form only from Lollipop on, so each request is synced once
                    // on any API level.
                    @Override
                    public void shouldInterceptRequest(WebView view, String url) {
                        super.shouldInterceptRequest(view, url);
                        syncCookieFromUrl(url);
                    }

                    @Override
                    public void shouldInterceptRequest(WebView view, WebResourceRequest request) {
                        super.shouldInterceptRequest(view, request);
                        Logger.d("shouldInterceptRequest2","执行了shouldInterceptRequest2");
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            final String url = "" + request.getUrl().toString();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    SystemCookieUtil.syncBBSCookie(ClassifyDetailActivity.this, url, webView);
                                }
                            });
                        }
                    }
                })
                .setShouldOverrideUrlLoadingInterface(new ShouldOverrideUrlLoadingInterface() {
                    // Every link in the string form goes through `handleUrl`. That method returns
                    // true on every path, so the WebView never navigates on its own here.
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        return handleUrl(url);
                    }

                    // tel: links open the dialer, app-scheme links open a matching app, and other
                    // non-http links go through the hijack check. http(s) links are recorded in
                    // `url`. Below O the page is loaded by `loadPageData` and true is returned;
                    // from O on, false lets the WebView load the page itself.
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                        Logger.d("aaaa","" + request.getUrl().toString());
                        String url = "" +request.getUrl().toString();
                        if (url.startsWith("tel:")) {
                            Uri uri = Uri.parse(url);
                            Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                            startActivity(intent);
                            return true;
                        }
                        if (url.startsWith(getString(R.string.app_name_pinyin))) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            if (intent.resolveActivity(getPackageManager()) != null) {
                                startActivity(intent);
                            }
                            return true;
                        }
                        if (!url.startsWith("http") && !url.startsWith("https")) {
                            try {
                                if(!StringUtils.isEmpty(url)){
                                    checkUrlHijack(url);
                                }
                                // A non-http link is always consumed. Only an exception skips this
                                // return and falls through to the version check below.
                                return true;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            ClassifyDetailActivity.this.url = url;
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                                loadPageData();
                            }
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            return false;
                        }
                        else {
                            return true;
                        }
                    }
                }).build();

        // Downloads are handed to any app that can view the URL. Nothing happens when no app can
        // handle it.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Uri uri = Uri.parse(""+url);
                Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                if(intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                }
            }
        });
        // A long press on an image, or on an image inside a link, opens the image dialog for that
        // image's URL. Returning false keeps the WebView's default long-press handling.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                final WebView.HitTestResult webViewHitTestResult = webView.getHitTestResult();
                Logger.print("长按事件触发,type=====>" + webViewHitTestResult.getType() + "extra=====>" + webViewHitTestResult.getExtra());
                if (webViewHitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                        webViewHitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    imageLongClickDialog.showForImage(webViewHitTestResult.getExtra());
                }
                return false;
            }
        });

        // Both data requests are started together with the page load. `fireJsCallback` joins the
        // two responses once they have arrived.
        loadDataSources();
        loadPageData();

    }

    private void loadDataSources() {
        requestIndexPage();
        requestViewInfo();
    }

    /**
     * Asks for the view info, with `infoIdStr` signed into the request headers by `ParamsSigner`.
     * The body is kept as a raw string.
     */
    private void requestViewInfo() {
        JSONObject pageJson = new JSONObject();
        pageJson.put("infoId", "" + infoIdStr);

        Call<String> call = RetrofitUtils.create(CategoryApi.class)
                .getViewInfo(ParamsSigner.buildHeaders(pageJson));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response != null && response.body() != null) {
                    viewInfoJson = response.body();
                    viewInfoLoaded = true;
                    // Whichever response arrives second triggers the join. `AbsEvent` also
                    // triggers it, so the two responses and the callback name may arrive in any
                    // order. For example: view info first, then index, then `AbsEvent` — only the
                    // last of these actually sends.
                    if (indexLoaded) {
                        fireJsCallback();
                    }
                } else {
                    // An empty body counts as a failure and shows the failed view, even if the
                    // other request succeeded.
                    showLoadFailed();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                showLoadFailed();
            }
        });
    }

    /**
     * Shows the failed view with a message only; no retry listener is set here.
     */
    private void showLoadFailed() {
        if (loadingView != null) {
            loadingView.showFailed(true, "接口请求失败");
        }
    }

    /**
     * Fetches the public index from the base API URL. It is kept for the join in the same way as
     * the view info.
     */
    private void requestIndexPage() {

        Call<String> call = RetrofitUtils.create(CategoryApi.class)
                .getByUrl(ApiPaths.getBaseUrl() + "wap_api/public/index");
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response != null && response.body() != null) {
                    indexJson = response.body();
                    indexLoaded = true;
                    if (viewInfoLoaded) {
                        fireJsCallback();
                    }
                } else {
                    showLoadFailed();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                showLoadFailed();
            }
        });
    }

    // hands both responses to the page once both have arrived and the page has named its callback
    private synchronized void fireJsCallback() {
        if (TextUtils.isEmpty(indexJson) || TextUtils.isEmpty(viewInfoJson)
                || !indexLoaded || !viewInfoLoaded
                || TextUtils.isEmpty(callbackName) || callbackName.equals("undefined")) {
            Logger.d("callBackClassify", "接口请求未完成");
            return;
        }
        // Both bodies are put in as string values, not parsed objects, for example
        // `{"index":"{...}","view_info":"{...}"}`. They are sent with status 1.
        JSONObject resultEntity = new JSONObject();
        resultEntity.put("index", indexJson);
        resultEntity.put("view_info", viewInfoJson);
        FunctionCallback.callBack(webView, 1, "" + resultEntity.toString(), callbackName);
    }
    /**
     * Handles link clicks from the string form of `shouldOverrideUrlLoading` and returns true on
     * every path. http(s) links are loaded through `loadPageData`, so the settings check and the
     * cookie sync run for each navigation.
     */
    private boolean handleUrl(String url) {
        if (url.startsWith("tel:")) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_DIAL, uri);
            startActivity(intent);
            return true;
        }
        if (url.startsWith(getString(R.string.app_name_pinyin))) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            }
            return true;
        }
        if (!url.startsWith("http") && !url.startsWith("https")) {
            try {
                if (!StringUtils.isEmpty(url)) {
                    checkUrlHijack(url);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ClassifyDetailActivity.this.url = url;
            loadPageData();
        }
        return true;
    }

    /**
     * Before Lollipop only: copies cookies for the intercepted URL into the WebView on the UI
     * thread.
     */
    private void syncCookieFromUrl(String url) {
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            final String bdUrl = "" + url;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SystemCookieUtil.syncBBSCookie(ClassifyDetailActivity.this, bdUrl, webView);
                }
            });
        }
    }

    /**
     * Title priority for the current URL. First comes a title a script stored in `titleEntities`.
     * Next comes the page's own title, unless it is empty or appears inside the URL. Otherwise the
     * toolbar is cleared, and `title` becomes "详情" only when the reported title was empty.
     */
    private void onTitleReceived(WebView view,String title) {
        Logger.log("onReceivedTitle", "" + title);
        try {
            int i = findTitleIndex("" + view.getUrl());
            if (i>=0 && !StringUtils.isEmpty(titleEntities.get(i).getJsTitle())) {
                title = "" + titleEntities.get(i).getJsTitle();
                ClassifyDetailActivity.this.title = title;
                tv_title.setText("" + title);
                Logger.d("onReceivedTitle", "收到onReceivedTitle i>=0");
            } else {
                Logger.d("onReceivedTitle", "收到onReceivedTitle i<0 或者jstitle为空=>" + i);
                if (!StringUtils.isEmpty(title) && tv_title != null && !view.getUrl().contains(title)) {
                    ClassifyDetailActivity.this.title = "" + title;
                    tv_title.setText(ClassifyDetailActivity.this.title);
                } else {
                    if (StringUtils.isEmpty(title)) {
                        ClassifyDetailActivity.this.title = "详情";
                    }
                    tv_title.setText("");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs when each page finishes loading. It injects the Android bridge script, and only after
     * that script reports back it calls `QFH5ready()` if the page defines it. It then records the
     * final URL, clears the back and refresh flags, and stores any pending script title.
     */
    private void onPageLoaded(final WebView view) {

        Logger.log("onReceivedTitle", "" + view.getTitle());
        Logger.d("onPageFinished", "onPageFinished");
        // `QFH5ready` runs in the callback so it cannot execute before the bridge script has
        // loaded.
        FunctionCallback.loadJavaScript(view, AndroidJsUtil.getAndroidJs(context), new ValueCallback() {
            @Override
            public void onReceiveValue(Object value) {
                FunctionCallback.loadJavaScript(view, "if(typeof(QFH5ready) != \"undefined\"){QFH5ready();}");
            }
        });
        if (!TextUtils.isEmpty(view.getUrl())) {
            url = view.getUrl();
        }
        if (backPressed && view.getUrl() != null) {
            backPressed = false;
        }
        if (refreshing) {
            refreshing = false;
        }
        Logger.log("onReceivedTitle2", "jsTitle==>" + jsTitle + "   url==>" + view.getUrl());
        // A script title that arrived before the page finished is stored for this URL (only if
        // none is stored yet), shown, and then cleared.
        if (!StringUtils.isEmpty(jsTitle)) {
            int i = findTitleIndex("" + view.getUrl());
            if (i < 0) {
                WebviewTitleEntity weTitle = new WebviewTitleEntity();
                weTitle.setJsTitle(jsTitle);
                weTitle.setTitle(jsTitle);
                weTitle.setUrl("" + view.getUrl());
                titleEntities.add(weTitle);
            }
            tv_title.setText("" + jsTitle);
            jsTitle = "";
        }
    }

    /**
     * The bar shows until progress reaches 100 and reappears on any lower value.
     */
    private void updateProgress(int newProgress) {
        try {
            if (progressbar != null) {
                progressbar.setProgress(newProgress);
                if (newProgress == 100) {
                    progressbar.setVisibility(View.GONE);
                } else {
                    progressbar.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Before leaving the app for a non-http link, its address is matched against the allowed hosts
     * from the settings. If the cached list is empty, the settings are fetched first and the link
     * is checked against the fresh list. A failed fetch or a `ret` other than 0 goes straight to
     * the warning dialog.
     */
    private void checkUrlHijack(final String url) {
        List<String> whiteList = AppSettingManager.getInstance().getHijackHosts();
        if (whiteList == null || whiteList.isEmpty()) {
            if (settingRequest == null) {
                settingRequest = new ColumnLoader<>();
            }
            settingRequest.getBaseSetting(new ResponseCallback<BaseSettingEntity>() {
                @Override
                public void onSuccess(BaseSettingEntity response) {
                    super.onSuccess(response);
                    if (response.getRet() == 0) {
                        try {
                            AppSettingManager.getInstance().setSettings(response.getData());
                            openIfWhitelisted(AppSettingManager.getInstance().getHijackHosts(), url);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        showHijackDialog(url);
                    }
                }
                @Override
                public void onError(Request request, Exception e, int code) {
                    super.onError(request, e, code);
                    showHijackDialog(url);
                }
            });
        } else {
            openIfWhitelisted(whiteList, url);
        }
    }

    private void openIfWhitelisted(List<String> whiteList, String url) {
        if (whiteList != null && !whiteList.isEmpty()) {
            for (int i = 0; i < whiteList.size(); i++) {
                if (url.contains(whiteList.get(i))) {
                    try {
                        if(!TextUtils.isEmpty(url)) {
                            Uri uri = Uri.parse(url);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            if(intent.resolveActivity(getPackageManager()) != null) {
                                startActivity(intent);
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    return;
                }
            }
            boolean isShowDialog = SpUtils.getInstance().getBoolean("isShowHijack", true);
            if (isShowDialog) {
                showHijackDialog(url);
            }
        }
    }

    /**
     * Warns that the link may be hijacked and lets the user open it, cancel, or turn off future
     * warnings. The neutral button stores false under "isShowHijack", which silences both this
     * dialog and the check in `openIfWhitelisted`.
     */
    private void showHijackDialog(final String url) {
        boolean isShowDialog = SpUtils.getInstance().getBoolean("isShowHijack", true);
        if (!isShowDialog) {
            return;
        }
        // Only one warning stays on screen; an older one is dismissed first.
        if (hijackDialog != null && hijackDialog.isShowing()) {
            hijackDialog.dismiss();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("疑似发现网页被劫持链接");
        builder.setMessage("是否跳转到对应链接地址\n" + url);
        builder.setCancelable(true);
        builder.setNeutralButton("不在提醒", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                SpUtils.getInstance().putBoolean("isShowHijack", false);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    dialog.dismiss();
                    if(!TextUtils.isEmpty(url)){
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                        if(intent.resolveActivity(getPackageManager()) != null) {
                            startActivity(intent);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        hijackDialog = builder.create();
        hijackDialog.show();
    }

    /**
     * Entry point for every load and reload. `dataLoaded` is reset, so sharing stays blocked until
     * the new bottom data arrives. If either token is blank or no cookie domains are allowed, the
     * base settings are fetched and stored first. A failure shows the failed view with a retry
     * that calls this method again.
     */
    private void loadPageData() {

        dataLoaded = false;
        if (TextUtils.isEmpty(AppSettingManager.getInstance().getThirdAppToken().trim()) || TextUtils.isEmpty(AppSettingManager.getInstance().getWapToken().trim())
                || SystemCookieUtil.getAllowdomainsIsEmpty()) {
            if (settingRequest == null) {
                settingRequest = new ColumnLoader<>();
            }
            settingRequest.getBaseSetting(new ResponseCallback<BaseSettingEntity>() {
                @Override
                public void onSuccess(BaseSettingEntity response) {
                    super.onSuccess(response);
                    if (response.getRet() == 0) {
                        try {
                            AppSettingManager.getInstance().setSettings(response.getData());
                            loadUrlInternal();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (loadingView != null) {
                        loadingView.dismissLoadingView();
                        loadingView.showFailed(response.getRet());
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                loadPageData();
                            }
                        });
                    }
                }
                @Override
                public void onError(Request request, Exception e, int code) {
                    if (loadingView != null) {
                        loadingView.dismissLoadingView();
                        loadingView.showFailed(code);
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                loadPageData();
                            }
                        });
                    }
                }
            });
        } else {
            loadUrlInternal();
        }
    }

    /**
     * Clears the previous page's share data so it cannot carry over, and syncs cookies for `url`
     * before loading it. A value that does not start with http, https or file is treated as HTML
     * text and rendered 300 ms later.
     */
    private void loadUrlInternal() {
        shareLink = "";
        shareTitle = "";
        shareDesc = "";
        shareImageUrl = "";
        shareBitmap = null;
        shareDirect = "";
        shareSource = 1;
        wxParams = null;

        SystemCookieUtil.syncBBSCookie(context, url, webView);
        Logger.d("loadUrl", "url==>" + url);
        if (!url.startsWith("http") && !url.startsWith("https") && !url.startsWith("file")) {
            // not a link: render the text itself as html
            webView.postDelayed(new Runnable() {
                @Override
                public void run() {

                    webView.loadData(ClassifyDetailActivity.this.url,
                            "text/html; charset=UTF-8", null);
                }
            }, 300);
        } else {
            loadUrl();
        }
    }

    /**
     * Routes results by request code. Code 6321 goes to the upload service and code 621 returns a
     * picked place to a JS callback. Code 1 answers the single-URI chooser, codes 3 (camera) and 2
     * (album) answer the multi-URI chooser, and any other code reaches `super` only when no
     * chooser is pending.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 6321) {
            UploadUtils.startUploadService(this, data);
            return;
        }
        if (requestCode == 621) {
            if (data != null) {
                String poiName = data.getExtras().getString("poi_name");
                String lat = data.getExtras().getString("latitude", "");
                String lon = data.getExtras().getString("lontitude", "");
                String jsCallbackName = data.getExtras().getString("jsCallbackName", "");
                if (!TextUtils.isEmpty(jsCallbackName)) {
                    // The place name "显示位置" means nothing was picked, so the page receives status
                    // 2 with an error. Any other name is sent with status 1 together with the
                    // latitude and the "lontitude" field.
                    if (poiName.equals("显示位置")) {
                        JSONObject errorResult = new JSONObject();
                        errorResult.put("error", "未选择位置");
                        FunctionCallback.callBack(webView, 2, errorResult.toString(), jsCallbackName);
                    } else {
                        JSONObject succResult = new JSONObject();
                        succResult.put("address", poiName);
                        succResult.put("latitude", lat);
                        succResult.put("lontitude", lon);
                        FunctionCallback.callBack(webView, 1, succResult.toString(), jsCallbackName);
                    }
                }
            }
            return;
        }
        if (requestCode == 1) {
            if (null == fileCallback) {
                return;
            }
            // A cancelled or empty result still answers the callback, with null, so the WebView's
            // chooser does not stay open.
            Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
            fileCallback.onReceiveValue(result);
            Logger.d("onActivityResult==>", "" + result);
            fileCallback = null;
        } else {
            if (null == filesCallback) {
                super.onActivityResult(requestCode, resultCode, data);
                return;
            }
            Uri[] results = null;
            // -1 is `RESULT_OK`. Any other result code leaves `results` null, and null is then
            // reported to the page.
            if (resultCode == -1) {
                if (requestCode == 3) {
                    if (data != null) {
                        String cameraImagePath = data.getStringExtra("photo_path");
                        if (!cameraImagePath.equals("")) {
                            results = new Uri[]{getImageContentUri(context, new File(cameraImagePath))};
                        }
                    }
                } else {
                    if (requestCode == 2) {
                        // The album result is read from the app-wide selection list, which
                        // `onShowFileChooser` cleared. Only the first path is used, matching the
                        // one-photo limit.
                        if (MyApplication.getmSeletedImg().size() > 0) {
                            String imgPath = MyApplication.getmSeletedImg().get(0);//取出单张图片的文件路径
                            if (!imgPath.equals("")) {
                                String filePath = FileUtil.getFilePath(imgPath);
                                results = new Uri[]{getImageContentUri(context, new File(filePath))};
                            }
                        }
                    }
                }
            }
            filesCallback.onReceiveValue(results);
            filesCallback = null;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Returns the index of the first entry whose URL equals the given string exactly, or -1 when
     * none does.
     */
    private int findTitleIndex(String url) {
        for (int i = 0; i < titleEntities.size(); i++) {
            if (url.equals(titleEntities.get(i).getUrl())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void onResume() {
        // `pauseTimers` and `resumeTimers` act on every WebView in the process, so timers are
        // resumed before this screen comes back and paused once it leaves the foreground.
        if(webView!=null) {
            webView.resumeTimers();
        }
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
        if(webView!=null) {
            webView.pauseTimers();
        }
    }

    /**
     * Detaches the listener from the shared location service and stops it, so no fix reaches a
     * stopped screen. A later request attaches it again.
     */
    @Override
    protected void onStop() {
        if(locationService!=null) {
            locationService.unregisterListener(locationListener);
            locationService.stop();
            locationService = null;
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Teardown order: unregister from the bus, remove both JS names, detach the WebView from
        // the layout, then destroy it. Any exception is only logged.
        super.onDestroy();
        try {
            ((ViewGroup) getWindow().getDecorView()).removeAllViews();

            MyApplication.getBus().unregister(this);
            if(rel_root != null && webView != null) {
                webView.removeJavascriptInterface("QFNew");
                webView.removeJavascriptInterface("QFH5");
                webView.setVisibility(View.GONE);
                rel_root.removeView(webView);
            }
            if(webView != null) webView.removeAllViews();
            if(webView != null) webView.destroy();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * A page-requested reload of whatever `url` currently holds.
     */
    public void onEvent(QfRefreshEvent event) {
        Logger.d("onEvent", "收到QfH5_RefreshEvent");
        if(!webviewTag.equals(event.getTag())) return;
        loadPageData();
    }

    /**
     * Hide value 1 hides the refresh button; any other value shows it.
     */
    public void onEvent(RefreshVisibilityEvent event) {
        if(!webviewTag.equals(event.getTag())) return;
        if(rel_top_refresh != null) {
            if (event.getHide() == 1) {
                rel_top_refresh.setVisibility(View.GONE);
            } else {
                rel_top_refresh.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A payment for the pending reward order that succeeds (code 9000) reports the stored cash and
     * description with gold 0, and the pending fields are then reset. Any other successful order
     * reports only its id, 200 ms later. Failures pass the event's code through as the status. For
     * example, step 3 stores order 88 with cash 5; a pay result for order 88 with code 9000 then
     * sends `{"order_id":88,"cash":5.0,"gold":0,...}`.
     */
    public void onEvent(final PayResultEvent event) {
        if(!webviewTag.equals(event.getTag())) return;
        if (pendingOrderId == event.getOrderId()) {
            if (event.getCode() == 9000) {
                JSONObject succResult = new JSONObject();
                succResult.put("order_id", event.getOrderId());
                succResult.put("cash", pendingCash);
                succResult.put("gold", 0);
                succResult.put("desc", pendingDesc);
                FunctionCallback.callBack(webView, 1, succResult.toString(), event.getCallbackName());
            } else {
                JSONObject errorResult = new JSONObject();
                errorResult.put("error", event.getErrorMessage());
                FunctionCallback.callBack(webView, event.getCode(), errorResult.toString(), event.getCallbackName());
            }
            pendingOrderId = 0;
            pendingDesc = "";
            pendingCash = 0;
        } else {
            if (event.getCode() == 9000) {
                locationHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject succResult = new JSONObject();
                        succResult.put("order_id", event.getOrderId());
                        FunctionCallback.callBack(webView, 1, succResult.toString(), event.getCallbackName());
                    }
                }, 200);
            } else {
                JSONObject errorResult = new JSONObject();
                errorResult.put("error", event.getErrorMessage());
                FunctionCallback.callBack(webView, event.getCode(), errorResult.toString(), event.getCallbackName());
            }
        }
    }

    /**
     * A cancelled address pick is reported with status 0 and id 0.
     */
    public void onEvent(AddressCancelEvent event) {
        if(!webviewTag.equals(event.getTag())) return;
        JSONObject result = new JSONObject();
        result.put("id", 0);
        FunctionCallback.callBack(webView, 0, result.toString(), event.getFunctionName());
    }

    /**
     * A fixed content marker means the scan was cancelled and is reported with status 2. Any other
     * content is sent back with status 1.
     */
    public void onEvent(CaptureEvent event) {
        Logger.d("onCaptureEvent", "收到了onCaptureEvent" + event.getContent());
        if(!webviewTag.equals(event.getTag())) return;
        if (!event.getContent().equals("qianfan##1024")) {
            JSONObject result = new JSONObject();
            result.put("content", event.getContent());
            FunctionCallback.callBack(webView, 1, result.toString(), event.getCallbackName());
        } else {
            JSONObject result = new JSONObject();
            result.put("error", "取消了扫一扫");
            FunctionCallback.callBack(webView, 2, result.toString(), event.getCallbackName());
        }
    }
    /**
     * After a successful phone binding the page receives the session's uid, name, avatar, device
     * id and phone, and the current URL is reloaded so that it picks up the new session. A failure
     * is reported with status 0.
     */
    public void onEvent(BindMobileEvent event) {
        if(!webviewTag.equals(event.getTag())) return;
        JSONObject result = new JSONObject();
        if (event.isSuccess()) {
            Logger.d("QfH5_JumpBindMobileEvent", "bind success");
            String uid = "" + UserSession.getInstance().getUid();
            String etUserName = "" + UserSession.getInstance().getUserName();
            String face = "" + UserSession.getInstance().getFaceUrl();
            String deviceid = "" + DensityUtil.getDeviceId();
            String phone = "" + UserSession.getInstance().getPhone();

            result.put("uid", uid);
            result.put("etUserName", etUserName);
            result.put("face", face);
            result.put("deviceid", deviceid);
            result.put("phone", phone);
            FunctionCallback.callBack(webView, 1, result.toString(), event.getCallbackName());
            if (!StringUtils.isEmpty(webView.getUrl())) url = webView.getUrl();
            loadPageData();
        } else {
            result.put("error", "绑定手机失败");
            FunctionCallback.callBack(webView, 0, result.toString(), event.getCallbackName());
            Logger.d("QfH5_JumpBindMobileEvent", "bind fail");
        }
    }
    /**
     * Runs only after a forum post was started through `UploadTopicIdEvent`. It answers the
     * event's own callback name with status 0.
     */
    public void onEvent(CancelPostEvent event) {
        try {
            if (TextUtils.isEmpty(postCallbackName)) {
                return;
            }
            JSONObject result = new JSONObject();
            result.put("error", "取消发布帖子");
            FunctionCallback.callBack(webView, 0, result.toString(), event.getCallbackName());
            Logger.d("QfH5_JumpPostThread_CancelEvent", "取消发布帖子");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only type 3 is handled. Status 1 with step 4 reports the amount, status 1 with step 3 stores
     * the order for `PayResultEvent`, and status 2 reports the error with status 2.
     */
    public void onEvent(RewardEvent rewardEvent) {
        if (!rewardEvent.getTag().equals(webviewTag)) return;
        if (rewardEvent.getType() == 3) {
            if (rewardEvent.getStatus() == 1) {
                if (rewardEvent.getStep() == 4) {
                    JSONObject result = new JSONObject();
                    result.put("rewardstep", rewardEvent.getAmount());
                    FunctionCallback.callBack(webView, 1, result.toString(), rewardEvent.getCallbackName());
                } else {
                    // payment pending: remember the order until the pay result arrives
                    if (rewardEvent.getStep() == 3) {
                        pendingOrderId = rewardEvent.getOrderId();
                        pendingCash = rewardEvent.getAmount();
                        pendingDesc = rewardEvent.getDesc();
                    }
                }
            } else {
                if (rewardEvent.getStatus() == 2) {
                    JSONObject errorResult = new JSONObject();
                    errorResult.put("error", "" + rewardEvent.getErrorMessage());
                    FunctionCallback.callBack(webView, 2, errorResult.toString(), rewardEvent.getCallbackName());
                }
            }
        }
    }

    /**
     * Passes the selected id back with status 1.
     */
    public void onEvent(SelectedIdEvent event) {
        if(!webviewTag.equals(event.getTag())) return;
        JSONObject result = new JSONObject();
        result.put("id", event.getSelectedId());
        FunctionCallback.callBack(webView, 1, result.toString(), event.getCallbackName());
    }

    /**
     * Not filtered by tag; it relies on `paiCallbackName`, which only this screen's `PaiInfoEvent`
     * sets. Success reports the post id and the current uid.
     */
    public void onEvent(UploadPaiSuccessEvent event) {
        if (TextUtils.isEmpty(paiCallbackName)) {
            return;
        }
        String sid = "" + event.getPaiId();
        String uid = "" + UserSession.getInstance().getUid();
        JSONObject succResult = new JSONObject();
        succResult.put("sid", sid);
        succResult.put("uid", uid);
        FunctionCallback.callBack(webView, 1, succResult.toString(), paiCallbackName);
        Logger.d("UploadPaiSuccessEvent", "webview本地圈发布成功");
    }

    /**
     * Reports a local-post failure with status 0, using the app's configured name in the message.
     */
    public void onEvent(UploadPaiFailedEvent event) {
        if (TextUtils.isEmpty(paiCallbackName)) {
            return;
        }
        JSONObject errorResult = new JSONObject();
        String name = context.getString(R.string.pai_name);
        String failedMsg = "" + name + "发布失败";
        errorResult.put("error", "" + failedMsg);
        FunctionCallback.callBack(webView, 0, errorResult.toJSONString(), paiCallbackName);
        Logger.d("UploadPaiFailedEvent", "本地圈发布失败");
    }

    /**
     * Stores the callback that will receive the later upload success or failure.
     */
    public void onEvent(PaiInfoEvent event) {
        if(!webviewTag.equals(event.getTag())) return;
        paiCallbackName = event.getCallbackName();
    }

    /**
     * Replaces the share payload with the page's values. A direct link that is empty, "null" or
     * "undefined" is ignored, so the previous one remains.
     */
    public void onEvent(SetShareInfoEvent event) {
        if (!event.getTag().equals(webviewTag)) return;
        shareTitle = "" + event.getTitle();
        shareImageUrl = "" + event.getImageUrl();
        shareLink = "" + event.getLink();
        shareDesc = "" + event.getContent();
        fromNewJs = event.isFromNewJs();
        shareCallbackName = event.getFunctionName();
        if (!TextUtils.isEmpty(event.getDirectLink()) && !event.getDirectLink().equals("null") && !event.getDirectLink().equals("undefined")) {
            shareDirect = event.getDirectLink();
        }
        shareSource = event.getShareType();
        wxParams = event.getWxParams();
        Logger.d("QfH5_SetShareInfoEvent", "shareTitle: " + shareTitle
                + "; shareImageUrl: " + shareImageUrl
                + "; shareLink: " + shareLink
                + "; fromNewJs: " + fromNewJs
                + "; shareFunctionName: " + shareCallbackName
                + "; \ndirect: " + shareDirect
                + "; \nshareType: " + shareSource
                + "; \nwxParams: " + wxParams
        );
    }

    /**
     * Only menu type 1 is handled: hide value 1 hides the share icon and any other value shows it.
     */
    public void onEvent(HideMenuEvent event) {
        if(!event.getTag().equals(webviewTag)) {
            return;
        }
        Logger.d("webview", "hideMenuEvent===>>hideMenu_value: " + event.getHideValue());
        if (event.getType() == 1) {
            if (event.getHideValue() == 1) {
                icon_share.setVisibility(View.GONE);
            } else {
                icon_share.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * If the current URL has no stored title, the new title is shown and stored at once. Otherwise
     * the stored title wins for the toolbar. A different new title stays in `jsTitle`, and the
     * next `onPageLoaded` shows it.
     */
    public void onEvent(SetTitleEvent event) {
        Logger.d("onReceivedTitle", "收到QfH5_SetTitleEvent==》" + event.getTitle());
        if(!event.getTag().equals(webviewTag)) return;
        try {
            int i = findTitleIndex("" + webView.getUrl());
            if (i < 0) {
                Logger.d("onReceivedTitle", "当前url未存储相关数据");
                try {
                    jsTitle = "" + event.getTitle();
                    title = jsTitle;
                    tv_title.setText("" + jsTitle);
                    WebviewTitleEntity entity = new WebviewTitleEntity();
                    entity.setJsTitle(jsTitle);
                    entity.setTitle(title);
                    entity.setUrl("" + webView.getUrl());
                    titleEntities.add(entity);
                    jsTitle = "";
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                jsTitle = "" + event.getTitle();
                WebviewTitleEntity entity = titleEntities.get(i);
                Logger.d("onReceivedTitle", "当前ur已经存储了相关数据==>url==>" + webView.getUrl().toString() + "  jstitle==>" + entity.getTitle());
                if (jsTitle.equals("" + entity.getJsTitle())) {
                    jsTitle = "";
                }
                if (entity != null && !StringUtils.isEmpty(entity.getJsTitle())) {
                    if (tv_title != null) {
                        title = "" + entity.getJsTitle();
                        tv_title.setText("" + title);
                    }
                } else if (entity != null && !StringUtils.isEmpty(entity.getTitle())) {
                    title = "" + entity.getTitle();
                    tv_title.setText("" + entity.getTitle());
                } else {
                    title = "详情";
                    tv_title.setText("详情");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shares straight to the platform the page asked for, skipping the dialog.
     */
    public void onEvent(OpenShareEvent event) {
        if(!event.getTag().equals(webviewTag)) {
            return;
        }
        Logger.d("webviewActivity", "QfH5_OpenShareEvent===>platform: " + event.getPlatform());
        share(false, event.getPlatform());

    }


    /**
     * Opens the full share dialog at the page's request. A failure is only logged.
     */
    public void onEvent(ShareRequestEvent event) {
        if(!event.getTag().equals(webviewTag)) {
            return;
        }
        try {
            share(true, 0);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Changes the external-open option on the current dialog. When no dialog has been built yet,
     * this does nothing.
     */
    public void onEvent(SetOutOpenEvent event) {
        if (!event.getTag().equals(webviewTag)) {
            return;
        }
        Logger.d("webviewActivity", "QfH5_SetOutOpenEvent===>hide:" + event.getHide());
        if (event.getHide() == 1) {
            Logger.d("webviewActivity", "QfH5_SetOutOpenEvent===>hide");
            if (shareDialog != null) {
                shareDialog.setHideOutOpen(true);
            }
        } else {
            Logger.d("webviewActivity", "QfH5_SetOutOpenEvent===>show");
            if (shareDialog != null) {
                shareDialog.setHideOutOpen(false);
            }
        }

    }

    /**
     * Changes the share option on the current dialog; like the handler above, it does nothing
     * before a dialog exists.
     */
    public void onEvent(SetSharableEvent event) {
        if (!event.getTag().equals(webviewTag)) {
            return;
        }
        Logger.d("webviewActivity", "QfH5_SetSharableEvent===>hide:" + event.getHide());
        if (event.getHide() == 1) {
            Logger.d("webviewActivity", "QfH5_SetSharableEvent===>hide");
            if (shareDialog != null) {
                shareDialog.setHideShare(true);
            }
        } else {
            Logger.d("webviewActivity", "QfH5_SetSharableEvent===>show");
            if (shareDialog != null) {
                shareDialog.setHideShare(false);
            }
        }

    }

    /**
     * Not filtered by tag: any login reloads the current page so it sees the new session.
     */
    public void onEvent(LoginEvent event) {
        Logger.d("onEvent", "收到LoginEvent");
        if (webView != null){
            if (!StringUtils.isEmpty(webView.getUrl())) url = webView.getUrl();
            loadPageData();
        }
    }


    /**
     * Starts a full refresh. The view info and the callback name are reset, so the join waits for
     * both again, and the view info is requested again; the cached index is reused. The page is
     * then reloaded.
     */
    public void onEvent(Sentinel event) {
        Logger.d("onEvent", "收到RefreshDetailEvent");
        viewInfoLoaded = false;
        callbackName = null;
        requestViewInfo();
        if (webView != null){
            if (!StringUtils.isEmpty(webView.getUrl())) url = webView.getUrl();
            loadPageData();
        }
    }


    /**
     * Reports a failed login only when the user is still logged out; a successful login gets no
     * answer here.
     */
    public void onEvent(CallbackEvent event) {
        if (!event.getTag().equals(webviewTag)) {
            return;
        }
        Logger.d("onEvent", "收到WebviewLoginEvent");
        if (webView != null && !UserSession.getInstance().isLogin() && !TextUtils.isEmpty(event.getCallbackName())) {
            JSONObject errorResult = new JSONObject();
            errorResult.put("error", "登录失败");
            FunctionCallback.callBack(webView, 0, errorResult.toString(), "" + event.getCallbackName());
        }
    }

    /**
     * Waits 500 ms before reporting, and reports only when the share info came from the new JS
     * path.
     */
    public void onEvent(final ShareSuccessEvent event) {
        if (StringUtils.isEmpty(shareCallbackName)) return;
        if (webView != null) {
            webView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        Logger.d("webviewActivity", "QfH5_ShareSuccessEvent===>type: " + event.getType());
                        JSONObject result = new JSONObject();
                        result.put("type", event.getType());
                        if (fromNewJs) FunctionCallback.callBack(webView, 1, result.toString(),shareCallbackName);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 500);
        }
    }

    public void onEvent(final ShareFailedEvent event) {
        if (StringUtils.isEmpty(shareCallbackName)) return;
        if (webView != null) {
            webView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Logger.d("webviewActivity", "QfH5_ShareFailedEvent===>failedReason: " + event.getFailedReason());
                    JSONObject result = new JSONObject();
                    result.put("error", "" + event.getFailedReason());
                    if (fromNewJs) FunctionCallback.callBack(webView, 0, result.toString(),shareCallbackName);
                }
            }, 500);
        }
    }

    /**
     * Copies the page's text to the clipboard.
     */
    public void onEvent(CopyTextEvent event) {
        try {
            if (!event.getTag().equals(webviewTag)) {
                return;
            }
            DensityUtil.copyToClipboard(context, event.getText());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Attaches the app-wide location service on first use, sets its default options, and starts
     * it. The fix arrives in `locationListener`. Without location permission nothing happens, and
     * the page receives no reply.
     */
    public void onEvent(LocationRequestEvent event) {
        if (!event.getTag().equals(webviewTag)) {
            return;
        }
        if (PermissionUtil.checkLocationPermission(this)) {
            try {
                locationCallbackName = event.getCallbackName();
                if (locationService == null) {
                    locationService = ((MyApplication) getApplication()).locationService;
                    locationService.registerListener(locationListener);
                    locationService.setLocationOption(locationService.getDefaultLocationClientOption());
                }
                locationService.start();
            } catch (Exception e) {
                Toast.makeText(context, "定位失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Returns the red packets as a JSON array with status 0. It is not filtered by tag.
     */
    public void onEvent(RedPacketEvent event) {
        try {
            List<RedPacketJsEntity> data = event.getRedPackets();
            FunctionCallback.callBack(webView, 0, JSONArray.toJSON(data).toString(), event.getCallbackName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chrome client that adds file choosing for the page on top of fullscreen video support.
     */
    private class FileChooserChromeClient extends CustomWebVideoChromeClient {
        public FileChooserChromeClient(View noVideo, ViewGroup custom, View top, CustomWebview webView) {
            super(noVideo, custom, top,webView);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            Logger.d("onShowFileChooser==>", "执行了");
            // release a pending chooser before taking the new one
            if (null != filesCallback) {
                filesCallback.onReceiveValue(null);
            }
            filesCallback = filePathCallback;
            needResetCallback = true;
            if (photoDialog == null) {
                initFileChooseDialog();
            }
            photoDialog.show();
            needResetCallback = true;
            MyApplication.getmSeletedImg().clear();
            return true;
        }


        @Override
        public void openFileChooser(ValueCallback<Uri> filePathCallback, String acceptType, String capture) {
            Log.i("ChromeClient", "openFileChooser enter");
            openFileChooser(filePathCallback, acceptType);
        }

        /**
         * Used for the single-URI chooser. While one is pending, new requests are ignored. Any
         * file type is offered regardless of `acceptType`, and the result comes back as request 1.
         */
        public void openFileChooser(ValueCallback<Uri> filePathCallback, String acceptType) {
            if (null != fileCallback) {
                return;
            }
            fileCallback = filePathCallback;
            Logger.d("openFileChooser==>", "执行了");
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            startActivityForResult(Intent.createChooser(intent, "choose files"), 1);
        }

        /**
         * Form that takes only the callback; forwards with an empty accept type.
         */
        public void openFileChooser(ValueCallback<Uri> filePathCallback) {
            openFileChooser(filePathCallback, "");
        }

    }

    @Override
    public void onBackPressed() {
        // While a video is fullscreen, back leaves fullscreen first.
        if (webView != null && webView.isVideoFullscreen()) {
            videoChromeClient.onHideCustomView();
        } else {
            backPressed = true;
            try {
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                    imv_close.setVisibility(View.VISIBLE);
                    MyApplication.getBus().post(new GoBackEvent());
                } else {
                    if (goToMain) {
                        finishToMain();
                    } else {
                        if (!StringUtils.isEmpty(functionName)) {
                            MyApplication.getBus().post(new CloseFunctionEvent(functionName));
                        }
                        finish();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (!StringUtils.isEmpty(functionName)) {
                    MyApplication.getBus().post(new CloseFunctionEvent(functionName));
                }
                finish();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Request code 125 is the camera permission. Once it is granted the scanner opens with
        // type 1; otherwise a toast is shown.
        if (requestCode == 125) { //CAMERA的请求码
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(this, CaptureActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
            } else {
                Toast.makeText(this, "没有权限无法进行操作哦", Toast.LENGTH_SHORT).show();
            }

        }
    }

    public Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            Uri baseUri = Uri.parse("content://media/external/images/media");
            cursor.close();
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (cursor != null) {
                cursor.close();
            }
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    /**
     * Each option sets `needResetCallback` false before dismissing, so the dismiss listener leaves
     * `filesCallback` for `onActivityResult`. Camera results come back as request 3 and album
     * results as request 2. Cancel answers null itself.
     */
    public void initFileChooseDialog() {
        photoDialog = new PhotoDialog(context);
        photoDialog.setOnItemClickListener(new PhotoDialog.OnItemClickListener() {
            @Override
            public void onTakePhoto(View view) {
                needResetCallback = false;
                AdRouter.openCamera(ClassifyDetailActivity.this, CameraConfig.CAMERA_USE_MODE.PHOTO, 3);
                photoDialog.dismiss();
            }

            @Override
            public void onChooseFromAlbum(View view) {
                needResetCallback = false;
                Intent intent2 = new Intent(ClassifyDetailActivity.this, PhotoActivity.class);
                intent2.putExtra("show_take_photo", false);
                intent2.putExtra("PHOTO_NUM", 1);//限制最大图片数
                startActivityForResult(intent2, 2);
                photoDialog.dismiss();
            }

            @Override
            public void onCancel(View view) {
                needResetCallback = false;
                if (filesCallback != null) {
                    filesCallback.onReceiveValue(null);
                    filesCallback = null;
                }
                photoDialog.dismiss();
            }
        });
        photoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Log.e("setOnDismissListener", "isNeedToSetNull:" + needResetCallback);
                // Any other dismissal, such as a tap outside the dialog, answers the chooser with
                // null so the page is not left waiting.
                if (filesCallback != null && needResetCallback) {
                    filesCallback.onReceiveValue(null);
                    filesCallback = null;

                }
            }
        });

    }

    /**
     * Sends the page shown before this load as the Referer header.
     */
    private void loadUrl() {
        Map<String, String> extraHeaders = new HashMap<>();
        extraHeaders.put("Referer", "" + webView.getUrl());
        webView.loadUrl("" + url, extraHeaders);
    }

    /**
     * Reports a failed forum post with status 2 to the callback set by `UploadTopicIdEvent`.
     */
    public void onEvent(PublishFailEvent event) {
        if(TextUtils.isEmpty(postCallbackName)) {
            return;
        }
        JSONObject result = new JSONObject();
        result.put("error", "帖子发布失败");
        FunctionCallback.callBack(webView, 2, result.toString(), postCallbackName);
        Logger.d("UploadForumFailedlEvent", "帖子发布失败");
    }

    /**
     * Reports the new post's tid, fid, title and the current uid with status 1.
     */
    public void onEvent(PublishSuccessEvent event) {
        if(TextUtils.isEmpty(postCallbackName)) {
            return;
        }
        String tid = "" + event.getTid(), fid = "" + event.getFid(), title = "" + event.getTitle(), uid = "" + UserSession.getInstance().getUid();
        JSONObject result = new JSONObject();
        result.put("tid", tid);
        result.put("fid", fid);
        result.put("title", title);
        result.put("uid", uid);
        FunctionCallback.callBack(webView, 1, result.toString(), postCallbackName);
        Logger.d("UploadPublishForumSuccessEvent", "webview帖子发布成功");
    }

    public void onEvent(UploadTopicIdEvent event) {
        if(!webviewTag.equals(event.getTag())) {
            return;
        }
        postCallbackName = event.getCallbackName();
    }

    /**
     * Status 1 reports the order id, the gift name and the count. Any other status sends an empty
     * object with status 0.
     */
    public void onEvent(GiftSendEvent event) {
        if(!webviewTag.equals(event.getTag())) return;
        JSONObject result = new JSONObject();
        if (event.getStatus() == 1) {
            result.put("order_id", event.getOrderId());
            result.put("name", event.getGift().getGiftName());
            result.put("num", event.getGift().getGiftCount());
            FunctionCallback.callBack(webView, 1, result.toString(), event.getCallbackName());
            Logger.logInfo("赠送礼物成功");
        } else {
            FunctionCallback.callBack(webView, 0, result.toString(), event.getCallbackName());
            Logger.logInfo("赠送礼物失败");
        }
    }

    /**
     * Page-requested close. It posts `CloseFunctionEvent` when a name exists and finishes even
     * when `goToMain` is set.
     */
    public void onEvent(CloseEvent event) {
        if(!webviewTag.equals(event.getTag())) return;
        if (!StringUtils.isEmpty(functionName)) {
            MyApplication.getBus().post(new CloseFunctionEvent(functionName));
        }
        finish();
    }

    /**
     * Forwards the upload service's status and data to the page unchanged.
     */
    public void onEvent(JsUploadEvent event) {
        if(!event.getTag().equals(webviewTag)) return;
        Logger.d("webview", "收到JsUploadEvent==》" + event.getCallbackName());
        FunctionCallback.callBack(webView, event.getStatus(), event.getData(), event.getCallbackName());
    }

    /**
     * Packs the page's upload options and this WebView's tag into an intent for the upload
     * service; progress comes back as `JsUploadEvent`.
     */
    public void onEvent(UploadOptionsEvent event) {
        if (!event.getTag().equals(webviewTag)) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("JSTYPE", event.getJsType());
        intent.putExtra("JSCALLBACKNAME", "" + event.getCallbackName());
        intent.putExtra("JsUploadOptions", event.getUploadOptions());
        intent.putExtra("WEBVIEW_TAG", event.getTag());
        intent.putExtra("VIDEOPATH", event.getVideoPath());
        intent.putExtra("ISFROMJS", true);
        UploadUtils.startUploadService(this, intent);
    }

    /**
     * An empty share word is refused with status 2; otherwise the page gets status 1 with empty
     * data.
     */
    public void onEvent(SetShareWordEvent event) {
        if (!event.getTag().equals(webviewTag)) return;
        Logger.d("webview", "收到QfH5_SetShareWordEvent==》" + event.getShareWord() + "\nJsCallbackName==>" + event.getCallbackName());
        shareWord = event.getShareWord();
        String callbackName = event.getCallbackName();
        if (!TextUtils.isEmpty(shareWord)) {
            FunctionCallback.callBack(webView, 1, "", callbackName);
        } else {
            JSONObject result = new JSONObject();
            result.put("error", "口令不能为空哦");
            FunctionCallback.callBack(webView, 2, result.toString(), callbackName);
        }

    }

    /**
     * The page reports this info's metadata. It enables the collect button, sets its icon, and
     * fetches the bottom data, which in turn unlocks sharing.
     */
    public void onEvent(ClassifyDetailEvent event) {

        if (!event.getTag().equals(webviewTag)) return;
        Logger.d("webview", "ClassifyDetailEvent==》");
        ownerUid = event.getOwnerUid();
        infoId = event.getInfoId();
        collectStatus = event.getCollectStatus();
        replyCount = event.getReplyCount();
        listPageNo = event.getListPageNo();
        listPageSize = event.getListPageSize();
        shareMode = event.getShareMode();
        ownerFlag = event.getOwnerFlag();
        imv_collect.setEnabled(true);
        if (collectStatus == 1) {
            imv_collect.setImageDrawable(DrawableTintUtil.tint(
                    ContextCompat.getDrawable(context, R.mipmap.ic_forum_collection_selected),
                    ContextCompat.getColor(context, R.color.color_main)));
        } else {
            imv_collect.setImageDrawable(DrawableTintUtil.tint(
                    ContextCompat.getDrawable(context, R.mipmap.ic_forum_collection_unselected),
                    ContextCompat.getColor(context, R.color.color_666666)));
        }
        requestBottomEntity();
    }

    /**
     * The page says its content is ready, so the base loading view is removed.
     */
    public void onEvent(HideLoadingEvent event) {

        if(!event.getTag().equals(webviewTag)) {
            return;
        }
        if (loadingView != null) {
            loadingView.dismissLoadingView();
        }
    }

    /**
     * On success, stores the bottom data that edit permission needs and sets `dataLoaded`. A
     * failure leaves sharing blocked until the next load.
     */
    private void requestBottomEntity() {
        if (bottomEntityRequest == null) {
            bottomEntityRequest = new ApiRequest2<>();
        }
        bottomEntityRequest.requestBottomData(listPageNo, listPageSize, infoId, new ResponseCallback<ClassifyBottomDataEntity>() {
            @Override
            public void onError(Request request, Exception e, int code) {
                super.onError(request, e, code);
            }

            @Override
            public void onSuccess(ClassifyBottomDataEntity response) {
                super.onSuccess(response);
                if (response.getRet() == 0 && response.getData() != null) {
                    bottomEntity = response.getData();
                    dataLoaded = true;
                }
            }
        });
    }

    /**
     * `getLeft` selects the action: 1 spends a refresh, 2 marks the info sold, 3 takes it down, 4
     * only shows a success notice. `getTop` is passed as the info id and `getRight` as the owner
     * uid. Other values are ignored.
     */
    public void onEvent(final Bounds bounds) {
        if (bounds != null) {
            switch (bounds.getLeft()) {
                case 1:
                    if (confirmDialog == null) {
                        confirmDialog = new CustomDialog(this);
                    }
                    confirmDialog.showTwoButtons("确定要使用1次刷新？", "确定", "取消");
                    confirmDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmDialog.dismiss();
                            refreshInfo(bounds.getTop(), bounds.getRight(), false);
                        }
                    });
                    confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmDialog.dismiss();
                        }
                    });
                    break;
                case 2:
                    if (messageDialog == null) {
                        messageDialog = new ConfirmDialog2(this);
                    }
                    messageDialog.showInfo("确定此信息已成交？", "成交后，内容状态将被更新，其他用户仍然可见", "确定", "取消");
                    messageDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            messageDialog.dismiss();
                            markSold(bounds.getTop(), bounds.getRight());
                        }
                    });
                    messageDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            messageDialog.dismiss();
                        }
                    });
                    break;
                case 3:
                    if (messageDialog == null) {
                        messageDialog = new ConfirmDialog2(this);
                    }
                    messageDialog.showInfo("确定要下架信息？", "一旦下架，该内容将不再显示在此分类下，所有用户均不可见", "确定", "取消");
                    messageDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            messageDialog.dismiss();
                            takeDown(bounds.getTop(), bounds.getRight());
                        }
                    });
                    messageDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            messageDialog.dismiss();
                        }
                    });
                    break;
                case 4:
                    if (messageDialog == null) {
                        messageDialog = new ConfirmDialog2(this);
                    }
                    messageDialog.showInfo("刷新成功", "内容已移至“显示中”", "知道了");
                    messageDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            messageDialog.dismiss();
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Spends one refresh on the info. The progress dialog is dismissed on either outcome, and the
     * success toast appears only when `ret` is 0.
     */
    private void refreshInfo(final int infoId, final int ownerUid, final boolean isHead) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setMessage("正在加载中");
        progressDialog.show();
        if (stringRequest == null) {
            stringRequest = new ApiRequest2<>();
        }
        stringRequest.refreshClassifyInfo(infoId, new ResponseCallback<BaseStringEntity>() {
            @Override
            public void onError(Request request, Exception e, int code) {
                super.onError(request, e, code);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(BaseStringEntity response) {
                super.onSuccess(response);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (response.getRet() == 0) {
                    Toast.makeText(context, "刷新成功", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Marks the info as done on the server. Same progress and toast pattern as `refreshInfo`.
     */
    private void markSold(final int infoId, final int ownerUid) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setMessage("正在加载中");
        progressDialog.show();
        if (classifyResultRequest == null) {
            classifyResultRequest = new ApiRequest2<>();
        }
        classifyResultRequest.markClassifyDone(infoId, new ResponseCallback<MyClassifyResultEntity>() {
            @Override
            public void onError(Request request, Exception e, int code) {
                super.onError(request, e, code);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(MyClassifyResultEntity response) {
                super.onSuccess(response);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (response.getRet() == 0) {
                    Toast.makeText(context, "已成交", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Takes the info off the shelf on the server, using the same request object as `markSold`.
     */
    private void takeDown(final int infoId, final int ownerUid) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setMessage("正在加载中");
        progressDialog.show();
        if (classifyResultRequest == null) {
            classifyResultRequest = new ApiRequest2<>();
        }
        classifyResultRequest.offShelfClassifyInfo(infoId, new ResponseCallback<MyClassifyResultEntity>() {
            @Override
            public void onError(Request request, Exception e, int code) {
                super.onError(request, e, code);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(MyClassifyResultEntity response) {
                super.onSuccess(response);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (response.getRet() == 0) {
                    Toast.makeText(context, "已下架", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    // order: 1 edit, 2 manage, 3 collect; only runs when the info is neither expired (-1) nor taken down (-2)
    private void checkInfoStatus(final int order) {
        if (statusRequest == null) {
            statusRequest = new ApiRequest2<>();
        }
        // Reads the info's current status first. Status -1 or -2 shows a toast and blocks the
        // action; any other status runs the action for `order`. A failed call, or a `ret` other
        // than 0, does nothing.
        statusRequest.getRefreshCount(infoId, new ResponseCallback<ClassifyInfoStatus>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                super.onError(request, e, code);
            }

            @Override
            public void onSuccess(ClassifyInfoStatus response) {
                super.onSuccess(response);
                if (response.getRet() == 0 && response.getData() != null) {
                    int status = response.getData().getStatus();
                    if (status == -1 ||
                    status == -2) {
                        String statusName = status == -1 ? "已过期" : "已下架";
                        Toast.makeText(context, context.getResources()
                                .getString(R.string.content_out_time_msg, statusName), Toast.LENGTH_LONG).show();
                    } else {
                        if (order == 1) {
                            showEditConfirm(infoId);
                        } else if (order == 2) {
                            refreshBottomData();
                        } else if (order == 3) {
                            toggleCollect(infoId);
                        }
                    }
                }
            }
        });
    }

    /**
     * The page names the function that should receive the joined index and view-info payload. It
     * is stored, then the join is attempted, and the join sends only if both responses are already
     * here.
     */
    public void onEvent(AbsEvent event) {
        if(event!=null && !event.getTag().equals(webviewTag)){
            return;
        }
        callbackName = event.getFunctionName();
        fireJsCallback();
    }

}
