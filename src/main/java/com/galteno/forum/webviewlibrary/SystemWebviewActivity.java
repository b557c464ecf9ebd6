/*
 * Hosts a web page in a CustomWebview and acts as the native side of that page's JavaScript
 * bridge. initViewsAndData reads the address and title from the launching Intent, or from a VIEW
 * intent's data. It then builds the title bar (initViews) and the web view (initWebSettings), and
 * loadSettingAndUrl fetches base settings when tokens are missing before loadUrl syncs cookies and
 * loads the page. Script calls reach WebAppInterface objects registered as QFNew and QFH5 and come
 * back as events on the application bus. Most onEvent handlers drop events whose tag differs from
 * webViewTag, then answer the page through FunctionCallback.callBack with a status code and a JSON
 * string. Share fields, the per-URL title cache, pending order data and pending file-chooser
 * callbacks are shared state that several handlers read and write in turn.
 */
package com.galteno.forum.webviewlibrary;

import android.app.ProgressDialog;
import android.content.ContentUris;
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
import com.wangjing.dbhelper.DaoManager;
import com.wangjing.dbhelper.model.DiscoverViewStateEntity;
import com.wangjing.dbhelper.session.UserSession;
import com.wangjing.utilslibrary.Logger;
import com.wangjing.utilslibrary.SpUtils;
import com.galteno.forum.MyApplication;
import com.galteno.forum.R;
import com.galteno.forum.activity.photo.CaptureActivity;
import com.galteno.forum.activity.photo.PhotoActivity;
import com.galteno.forum.activity.publish.camera.CameraConfig;
import com.galteno.forum.api.ApiRequest;
import com.galteno.forum.api.ColumnLoader;
import com.galteno.forum.base.BaseActivity;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.classify.activity.ClassifyPublishActivity;
import com.galteno.forum.event.CallbackEvent;
import com.galteno.forum.event.CaptureEvent;
import com.galteno.forum.event.GoBackEvent;
import com.galteno.forum.event.LoginEvent;
import com.galteno.forum.event.camera.VideoPathEvent;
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
import com.galteno.forum.event.webview.ForumPublishInfoEvent;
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
import com.galteno.forum.event.webview.tool.CopyTextEvent;
import com.galteno.forum.event.webview.tool.LocationRequestEvent;
import com.galteno.forum.entity.BaseIntEntity;
import com.galteno.forum.entity.RedPacketJsEntity;
import com.galteno.forum.entity.WxParams;
import com.galteno.forum.entity.home.BaseSettingEntity;
import com.galteno.forum.entity.reward.AddressCancelEvent;
import com.galteno.forum.entity.webview.ShareEntity;
import com.galteno.forum.entity.webview.WebviewTitleEntity;
import com.galteno.forum.js.AndroidJsUtil;
import com.galteno.forum.js.FunctionCallback;
import com.galteno.forum.js.WebAppInterface;
import com.galteno.forum.js.system.SystemCookieUtil;
import com.galteno.forum.service.ColumnService;
import com.galteno.forum.service.LocationService;
import com.galteno.forum.util.AdRouter;
import com.galteno.forum.util.AppSettingManager;
import com.galteno.forum.util.DensityUtil;
import com.galteno.forum.util.FileUtil;
import com.galteno.forum.util.PermissionUtil;
import com.galteno.forum.util.ShareHelper;
import com.galteno.forum.util.StringUtils;
import com.galteno.forum.util.UploadUtils;
import com.galteno.forum.util.UserAgentUtil;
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

/**
 * 系统webview
 * 使用方法: Intent intent = new Intent(context, SystemWebviewActivity.class); intent.putExtra("url", url); intent.putExtra("title", "");
 * startActivity(intent);
 */
public class SystemWebviewActivity extends BaseActivity {
    /**********控件********************/

    @BindView(R.id.rel_root)
    RelativeLayout rel_root;
    /**
     * Full-screen video container handed to FileChooserChromeClient together with rel_novideo; the
     * client switches between the two when a page video enters or leaves full screen.
     */
    @BindView(R.id.video_fullView)
    FrameLayout video_fullView;//全屏容器
    /**
     * Refresh button; clicks are throttled to one reload per second, and it can be hidden by
     * RefreshVisibilityEvent, by the fromMianze extra or by the clear-wallet mode.
     */
    @BindView(R.id.rel_top_refresh)
    RelativeLayout rel_top_refresh;
    @BindView(R.id.tv_title)
    TextView tv_title;
    /**
     * Close button, hidden in initViews and shown only after the first history goBack, so the user
     * can leave without stepping back through every page.
     */
    @BindView(R.id.imv_close)
    ImageButton imv_close;
    /**
     * Back button: steps back through WebView history first and closes the screen only when there
     * is no history left.
     */
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    /**
     * Share button; it opens shareDialog only after the current page has finished loading.
     */
    @BindView(R.id.icon_share)
    RelativeLayout icon_share;
    /**
     * Load progress bar, fed by updateProgress and hidden at 100.
     */
    @BindView(R.id.progressbar)
    ProgressBar progressbar;
    @BindView(R.id.rel_novideo)
    RelativeLayout rel_novideo;
    /**
     * Shown only when the show_clear_wallet_notice extra is true; its click opens a confirmation
     * dialog before the clear request is sent.
     */
    @BindView(R.id.imv_clear_wallet_notice)
    ImageView imvClearWalletNotice;

    /**
     * Stays null when the start URL is empty, because initViews is never run; that is why later
     * callbacks check it for null.
     */
    CustomWebview webView;
    Toolbar toolbar;

    /**********变量********************/

    private ColumnLoader<BaseSettingEntity> settingRequest;//获取配置信息
    /**
     * Address that loadUrl loads. It is replaced by intercepted http links, by the finished page's
     * URL and by login and bind-mobile reloads, so it tracks the page currently shown.
     */
    private String url = null;//网址链接
    private String title;//标题
    private boolean findPassword = false;//是否是找回密码中
    /**
     * When true, leaving the screen goes through finishToMain instead of a plain finish.
     */
    private boolean taskRoot = false;//是否是第一页
    /**
     * Set on every back action and cleared by onPageLoadFinished once a page with a URL has
     * finished.
     */
    private boolean goingBack = false;//是否是回退中
    private boolean pageLoading = true;//是否加载中
    private boolean fromMianze = false;//是否来自免责声明
    private String userAgent;//webview的userAgent
    private boolean showClearWalletNotice = false;//清空钱包的通知
    private PhotoDialog photoDialog;//相机相册选择器
    /**
     * Single-file callback from the older openFileChooser path; while it is non-null new requests
     * of that kind are ignored, and onActivityResult with request code 1 completes and clears it.
     */
    private ValueCallback<Uri> fileCallback;//WEB拉起系统本地文件选择
    /**
     * Controls whether dismissing photoDialog answers fileCallbackArray with null; item handlers
     * set it false before dismissing so that the camera or album result, not null, reaches the
     * page.
     */
    private boolean needNullCallback = true;//是否需要为fileCallbackArray设置为空，true需要
    private FileChooserChromeClient videoChromeClient;//视频全屏播放辅助类
    private int categoryId;
    private int groupId;
    /**
     * Gates the share button: loadSettingAndUrl sets it false and onPageLoadFinished sets it true.
     */
    private boolean pageFinished = false;

    /**
     * Share success and failure are reported back to the page only when the last SetShareInfoEvent
     * set this flag.
     */
    private boolean fromNewJs = false;//是否从新版js带来的分享信息
    /**
     * Script callback that receives share results; while it is empty, ShareSuccessEvent and
     * ShareFailedEvent are ignored.
     */
    private String shareFunctionName;
    private String shareTitle;//分享信息
    private String shareImageUrl;//分享信息
    private String shareLink;//分享信息
    private String shareContent;//分享信息
    /**
     * Style passed to ShareDialogBuilder and to the ShareEntity built for the share dialog.
     */
    private int shareStyle = 3;//分享信息
    private int shareType;//分享信息
    private String shareDirectLink;//分享信息
    private WxParams wxParams;//分享信息
    private Bitmap shareBitmap;//分享信息
    private String shareWord;//分享信息
    private String shareWordCallback;//分享信息

    /**
     * Tag built in initWebSettings and attached to the web view; handlers compare each event's tag
     * with it so that events meant for another instance are ignored.
     */
    private String webViewTag;//webview标识

    /**
     * Set by PaiInfoEvent; the pai upload success and failure handlers report only while it is
     * non-empty, and nothing here clears it.
     */
    private String paiCallbackName;
    /**
     * Set by ForumPublishInfoEvent; the publish result handlers and CancelPostEvent return early
     * while it is empty.
     */
    private String forumCallbackName;//js调用后发布主题成功后的回调
    /**
     * From the newFunctionName extra; when non-empty, every close path posts a CloseFunctionEvent
     * carrying it before finishing.
     */
    private String functionName;
    private ShareDialog shareDialog;//分享组建
    private ImageLongClickDialog longPressDialog;//长按图片的弹窗
    private ApiRequest<BaseIntEntity> baseIntRequest;//清空钱包通知的请求
    private ProgressDialog progressDialog;

    /**
     * Title pushed by the page through SetTitleEvent and kept until onPageLoadFinished shows it
     * and caches it for the finished URL.
     */
    private String jsTitle;//网页传来的标题
    /**
     * Per-URL title cache searched by findTitleIndex; entries are only added, never removed, so it
     * grows for the lifetime of the activity.
     */
    private List<WebviewTitleEntity> webviewTitles = new ArrayList<>();
    /**
     * Script function name from the last LocationRequestEvent, used by locationListener to build
     * the javascript: URL that returns the fix.
     */
    private String locationCallbackName;
    private LocationService locationService;
    /**
     * Time in milliseconds of the last accepted refresh click, used for the one-second throttle.
     */
    private long lastRefreshTime;

    /**********方法********************/

    @Override
    protected void initPreOnCreate() {
        // Window format and the no-title feature are set here because requestWindowFeature must
        // run before setContentView, which initViewsAndData calls later.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        try {
            if (Build.VERSION.SDK_INT >= 11) {
                // Hardware acceleration is requested only from API 11 on, the first level that has
                // this flag.
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
            // The keyboard stays hidden on entry, and the window resizes when it opens so page
            // inputs are not covered.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {

        setContentView(R.layout.activity_system_webview);
        ButterKnife.bind(this);//可以使用Butterknife绑定控件了

        // Slide-to-go-back is enabled on every Android version except 8.0 (API 26).
        if(Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setSlidrCanBack();
        }

        // Two launch paths: a VIEW intent whose data carries the address, or an explicit intent
        // with url and title extras.
        String action = getIntent().getAction();
        longPressDialog = new ImageLongClickDialog(context);
        if (Intent.ACTION_VIEW.equals(action)) {
            try {
                Uri uriData = getIntent().getData();

                if (uriData != null) {
                    if (uriData.toString().contains(getResources().getString(R.string.app_name_pinyin) + "")) {
                        url = uriData.toString().replace(getResources().getString(R.string.app_name_pinyin) + "", "") + "";
                    } else {
                        url = null;
                    }

                    if (isTaskRoot()) {
                        taskRoot = true;
                    } else {
                        taskRoot = false;
                    }
                } else {
                    // Concatenating with an empty string turns a missing extra into the text null,
                    // so on this path url is never a Java null.
                    url = getIntent().getStringExtra("url") + "";
                    title = getIntent().getStringExtra("title") + "";
                }

            } catch (Exception e) {
                // Any failure while reading the data gives an empty url, so the empty view is
                // shown instead of a page.
                url = "";
                e.printStackTrace();
            }
        } else {
            taskRoot = getIntent().getBooleanExtra("", false);
            url = getIntent().getStringExtra("url") + "";
            title = getIntent().getStringExtra("title") + "";
            // When true, CloseEvent opens ClassifyPublishActivity with the CATEGORY_ID and
            // GROUP_ID read below before this screen finishes.
            firstRenzheng = getIntent().getBooleanExtra("first_renzheng", false);

            categoryId = getIntent().getIntExtra("CATEGORY_ID", 0);
            groupId = getIntent().getIntExtra("GROUP_ID", 0);
        }

        // An address that itself starts with the app_name_pinyin string is handed to the system as
        // a VIEW intent. The method returns whether or not a handler exists, so no views or web
        // view are set up, and the screen finishes only when a handler was found.
        if (!StringUtils.isEmpty(url)) {
            if (url.startsWith(getString(R.string.app_name_pinyin))) {
                Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                if (it.resolveActivity(getPackageManager()) != null) {
                    startActivity(it);
                    finish();
                }
                return;
            }
        }

        findPassword = getIntent().getBooleanExtra("type_find_password", false);
        fromMianze = getIntent().getBooleanExtra("webview_from_mianze_notice", false);
        functionName = getIntent().getStringExtra("newFunctionName");
        showClearWalletNotice = getIntent().getBooleanExtra("show_clear_wallet_notice", false);
        cameraUseMode = getIntent().getStringExtra("CAMERA_USE_MODE");
        // initViews has to run before initWebSettings because it finds webView and the toolbar
        // that the settings code uses.
        if (!StringUtils.isEmpty(url)) {
            initViews();
            initWebSettings();
        } else {
            // Without an address the web view is never configured, and the loading view shows its
            // empty state.
            loadingView.showEmpty(false);
        }
    }

    /**
     * Read from the first_renzheng extra on the explicit-intent launch path only.
     */
    private boolean firstRenzheng;

    private void initTitleBarListeners() {
        // A single dialog is built here and reused by the share button and ShareRequestEvent;
        // SetOutOpenEvent and SetSharableEvent change its flags.
        shareDialog = new ShareDialog.ShareDialogBuilder(context, shareStyle)
                .showOpenInBrowser(true)
                .showRefresh(true)
                .build();

        //分享
        icon_share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Sharing before onPageLoadFinished is refused, because the default share fields
                // are taken from the page that is shown.
                if(!pageFinished){
                    Toast.makeText(context, "数据还没加载完成，请稍后重试~", Toast.LENGTH_SHORT).show();
                    return;
                }
                fillDefaultShareInfo();
                //点击分享，打开分享框
                if (shareDialog != null) {
                    // fillDefaultShareInfo has just filled every empty field, so the entity
                    // carries either page-supplied values or defaults taken from the current page.
                    ShareEntity shareEntity = new ShareEntity("0", shareTitle, shareLink, shareContent, shareImageUrl, shareStyle, shareType, shareDirectLink, webView.getUrl() + "", wxParams, shareWord);
                    shareDialog.showShare(shareEntity, null, shareBitmap);
                    // The refresh callback is set again on each share; choosing refresh in the
                    // dialog reloads the page as it is, without going back through
                    // loadSettingAndUrl.
                    shareDialog.setShareDialogCallback(new ShareDialogCallback() {
                        @Override
                        public void onRefresh() {
                            webView.reload();
                        }
                    });
                }
            }
        });
        imv_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Closing a screen that is the root of its task goes to the main screen instead of
                // leaving an empty task.
                if (taskRoot) {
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
            public void onClick(View arg0) {

                // Flagged before navigating; onPageLoadFinished clears it after the previous page
                // finishes.
                goingBack = true;

                if (webView != null && webView.canGoBack()) {

                    webView.goBack();
                    // After a goBack there is more than one page in play, so the direct close
                    // button is shown.
                    imv_close.setVisibility(View.VISIBLE);
                    MyApplication.getBus().post(new GoBackEvent());
                } else {

                    if (taskRoot) {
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
                long now = System.currentTimeMillis();
                // Accepts a click only when more than 1000 ms have passed since the last accepted
                // one; with the last at 4500 ms, a click at 5000 is ignored and one at 5600
                // reloads and becomes the new reference.
                if(now -lastRefreshTime > 1000){
                    lastRefreshTime = now;
                    webView.reload();
                }
            }
        });

        imvClearWalletNotice.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                final CustomDialog dialog = new CustomDialog(context);
                dialog.showTwoButtons("", "", "");
                dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Created on the first confirmation and reused after that.
                        if (baseIntRequest == null) {
                            baseIntRequest = new ApiRequest<BaseIntEntity>();
                        }
                        baseIntRequest.clearWalletNotice(new ResponseCallback<BaseIntEntity>() {
                            @Override
                            public void onSuccess(BaseIntEntity response) {
                                // onSuccess delegates to handleSuccess, which runs the base
                                // callback and reloads the page only when ret is 0.
                                handleSuccess(response);
                            }

                            @Override
                            public void onBefore(Request request) {
                                super.onBefore(request);
                                // The spinner appears in onBefore and is dismissed in onAfter, so
                                // it closes whether the request succeeds or fails.
                                showProgressDialog("");
                            }

                            @Override
                            public void onError(Request request, Exception e, int id) {
                                super.onError(request, e, id);
                            }

                            public void handleSuccess(BaseIntEntity response) {
                                super.onSuccess(response);
                                if (response.getRet() == 0) {
                                    loadUrl();
                                }
                            }

                            @Override
                            public void onAfter() {
                                super.onAfter();
                                dismissProgressDialog();
                            }
                        });


                        // The confirmation dialog closes right after the request is sent, without
                        // waiting for the response.
                        dialog.dismiss();
                    }
                });
            }
        });
    }

    /**
     * The dialog is created on first use and then reused; each call replaces its title and shows
     * it again.
     */
    private void showProgressDialog(String message) {
        if (progressDialog == null)
            progressDialog = new ProgressDialog(context, ProgressDialog.STYLE_SPINNER);
        progressDialog.setTitle(message);
        progressDialog.show();
    }

    private void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Fills only the share fields that are still empty. loadUrl resets them on every load, so the
     * defaults always come from the page now shown: its URL, the title bar text and a snapshot of
     * the root view as the image.
     */
    private void fillDefaultShareInfo() {

        //初始化分享信息
        if (StringUtils.isEmpty(shareLink)) {
            shareLink = webView.getUrl();
        }
        if (StringUtils.isEmpty(shareTitle)) {
            shareTitle = tv_title.getText().toString() + "";
        }
        if (StringUtils.isEmpty(shareContent)) {
            shareContent = tv_title.getText().toString() + "";
        }
        if (StringUtils.isEmpty(shareImageUrl)) {
            shareImageUrl =  "";
        }

        //如果分享的图片为空的话，获取当前view的图片来分享
        if (shareBitmap == null) {
            shareBitmap = FileUtil.getViewBitmap(rel_root);
        }

        //如果为分享直达链接为空的话，直接引用打开的当前webview路径
        if (StringUtils.isEmpty(shareDirectLink) || shareDirectLink.equals("undefined")) {
            shareDirectLink = webView.getUrl() + "";
        }
    }

    private void initViews() {
        webView = (CustomWebview) findViewById(R.id.webview);
        toolbar = (Toolbar) findViewById(R.id.webview_tool_bar);
        setSupportActionBar(toolbar);

        rel_root.setFitsSystemWindows(true);
        toolbar.setContentInsetsAbsolute(0, 0);

        // Registration is guarded so it happens once per instance; onDestroy unregisters.
        if (!MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().register(this);
        }

        //设置webview的标题
        if (!StringUtils.isEmpty(title)) {
            tv_title.setText(title + "");
        } else {
            tv_title.setText("");
        }

        // Hidden until the first history step back.
        imv_close.setVisibility(View.GONE);

        // These visibility checks run in order, so a later block overrides an earlier one; the
        // clear-wallet mode comes last and hides both share and refresh.
        if(findPassword){
            icon_share.setVisibility(View.GONE);
        } else {
            icon_share.setVisibility(View.VISIBLE);
        }

        if (fromMianze) {
            icon_share.setVisibility(View.GONE);
            rel_top_refresh.setVisibility(View.GONE);
        } else {
            icon_share.setVisibility(View.VISIBLE);
        }

        if (showClearWalletNotice) {
            imvClearWalletNotice.setVisibility(View.VISIBLE);
            icon_share.setVisibility(View.GONE);
            rel_top_refresh.setVisibility(View.GONE);
        }

        // Listeners are attached after visibility is set, and they build shareDialog with the
        // current shareStyle.
        initTitleBarListeners();

    }

    private String cameraUseMode;
    private void initWebSettings() {

        webViewTag = System.currentTimeMillis() + url;
        webView.setTag(webViewTag);

        WebSettings webSettings = webView.getSettings();
        // The default user agent is saved before any override, so UserAgentUtil can build a
        // per-URL agent from the same base each time a link is followed.
        userAgent = webSettings.getUserAgentString();
        //从SpUtils获取web设置中保存设置字体大小比率
        int fontScale=(int)(SpUtils.getInstance().getFloat("font", 1.0f)*100);
        webSettings.setTextZoom(fontScale);

        // The chrome client gets the non-video view and the video container it swaps between, and
        // no loading view.
        videoChromeClient = new FileChooserChromeClient(rel_novideo, video_fullView, null, webView);
        videoChromeClient.setOnToggledFullscreen(new CustomWebVideoChromeClient.ToggledFullscreenCallback() {

            @Override
            public void toggledFullscreen(boolean fullscreen) {
                // Entering full screen sets the window's fullscreen flag and forces landscape;
                // leaving clears the flag and forces portrait.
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

        // The builder sets up the client callbacks and exposes two separate WebAppInterface
        // instances under the names QFNew and QFH5; onDestroy removes both names before the view
        // is destroyed.
        webView.setDebug(MyApplication.isWebViewDebug()).setUserAgent(UserAgentUtil.getUserAgent(url, userAgent)).setDefaultWebViewClient(true).setDefaultWebChromeClient(false)
                .setCustomWebVideoChromeClient(videoChromeClient).addJSInterface(new WebAppInterface(this, webView, true), "QFNew")
                .addJSInterface(new WebAppInterface(this, webView, true), "QFH5").setWebiewCallBack(new WebviewCallBack() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                updateProgress(newProgress);
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                super.onPageFinished(view, url);
                onPageLoadFinished(view);

            }


            @Override
            public void onReceivedTitle(WebView view, final String title) {

                super.onReceivedTitle(view, title);
                onTitleReceived(view, title);
            }


            @Override
            public void shouldInterceptRequest(WebView view, String url) {
                super.shouldInterceptRequest(view, url);
                // On versions below 21 cookies are synced from this URL-only overload, because the
                // request overload below is not used there.
                syncCookieForUrl(url);
            }

            @Override
            public void shouldInterceptRequest(WebView view, WebResourceRequest request) {
                super.shouldInterceptRequest(view, request);
                Logger.d("shouldInterceptRequest2", "执行了shouldInterceptRequest2");
                // From API 21 the request overload syncs cookies for each requested URL; the sync
                // is posted to the UI thread because this callback does not run on it.
                if (Build.VERSION.SDK_INT >= 21) {
                    final String url = request.getUrl() + "";
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SystemCookieUtil.syncBBSCookie(SystemWebviewActivity.this, url, webView);
                        }
                    });

                }
            }
        }).setShouldOverrideUrlLoadingInterface(new ShouldOverrideUrlLoadingInterface() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The older callback delegates to handleLoadingUrl, which always consumes the
                // link.
                return handleLoadingUrl(url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Logger.d("aaaa", request.getUrl() + "");
                String url = request.getUrl() + "";
                // The user agent is rebuilt for each followed URL before deciding how to load it.
                webView.getSettings().setUserAgentString(UserAgentUtil.getUserAgent(url, userAgent));
                // Phone links open the dialer and are consumed, so the page does not try to load
                // them.
                if (url.startsWith("tel:")) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                    startActivity(intent);
                    return true;
                } else if (url.startsWith(SystemWebviewActivity.this.getString(R.string.app_name_pinyin))) {
                    Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    if (it.resolveActivity(SystemWebviewActivity.this.getPackageManager()) != null) {
                        SystemWebviewActivity.this.startActivity(it);

                    }
                    return true;
                } else if (url.startsWith("http") || url.startsWith("https")) {
                    // Below API 26 the activity reloads the link itself through loadSettingAndUrl
                    // and consumes it; from 26 on it only records the address and falls through,
                    // so the WebView follows the link after a cookie sync.
                    SystemWebviewActivity.this.url = url;

                    //版本号是否小于26
                    if (Build.VERSION.SDK_INT < 26) {
                        loadSettingAndUrl();
                    }
                } else {
                    try {
                        if (!StringUtils.isEmpty(url)) {
                            // Other schemes go through the hijack check and are consumed; if the
                            // check throws, the code falls through to the version-dependent return
                            // below.
                            handleHijackCheck(url);
                        }
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Returning false on API 26 and later lets the WebView load the link itself, so
                // cookies are synced for it first.
                if (Build.VERSION.SDK_INT < 26) {
                    return true;
                } else {
                    SystemCookieUtil.syncBBSCookie(context, url, webView);
                    return false;
                }
            }
        })
                .build();
        // Downloads are not handled in the page; their URL is handed to any app that can VIEW it.
        webView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                Uri uri = Uri.parse("" + url);
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                if (it.resolveActivity(getPackageManager()) != null) {
                    startActivity(it);
                }
            }
        });

        /*监听webview的长按事件*/
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                WebView.HitTestResult result = webView.getHitTestResult();
                Logger.logDebug("长按事件触发,type=====>" + result.getType() + "extra=====>" + result.getExtra());
                // Only image hits, plain or inside a link, open the long-press dialog, which
                // receives the image URL. Returning false keeps the default long-press handling.
                if (result.getType() == WebView.HitTestResult.IMAGE_TYPE || result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    longPressDialog.showForImage(result.getExtra());
                }
                return false;
            }
        });

        // The first load starts only after every client, listener and interface has been attached.
        loadSettingAndUrl();

    }

    /**
     * Same dispatch as the newer shouldOverrideUrlLoading overload, except that http links are
     * reloaded through loadSettingAndUrl on every API level, and the method always returns true,
     * so the WebView never follows a link by itself here.
     */
    private boolean handleLoadingUrl(String url) {
        if (url.startsWith("tel:")) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_DIAL, uri);
            startActivity(intent);
        } else if (url.startsWith(getString(R.string.app_name_pinyin))) {
            Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (it.resolveActivity(getPackageManager()) != null) {
                startActivity(it);
            }
        } else if (url.startsWith("http") || url.startsWith("https")) {
            SystemWebviewActivity.this.url = url;
            loadSettingAndUrl();
        } else {
            try {
                if (!StringUtils.isEmpty(url)) {
                    handleHijackCheck(url);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Cookie sync for API levels below 21 only, run on the UI thread; from 21 on the request-based
     * callback does the syncing.
     */
    private void syncCookieForUrl(final String cookieUrl) {
        if (Build.VERSION.SDK_INT < 21) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SystemCookieUtil.syncBBSCookie(SystemWebviewActivity.this, "" + cookieUrl,
                            webView);
                }
            });
        }
    }

    private void onTitleReceived(WebView view, final String title) {
        Logger.i("onReceivedTitle", title + "");
        try {
            int i = findTitleIndex(view.getUrl() + "");
            if (i >= 0 && !StringUtils.isEmpty(webviewTitles.get(i).getJsTitle())) {
                this.title = webviewTitles.get(i).getJsTitle() + "";
                tv_title.setText(this.title + "");
                Logger.d("onReceivedTitle", "收到onReceivedTitle i>=0");
            } else {
                Logger.d("onReceivedTitle", "收到onReceivedTitle i<0 或者jstitle为空=>" + i);
                if (!StringUtils.isEmpty(title) && tv_title != null && !view.getUrl().contains(title)) {
                    this.title = title + "";
                    tv_title.setText(this.title);

                } else {
                    // The stored title is cleared only when the native one is empty; a title
                    // rejected for being part of the URL leaves the field unchanged even though
                    // the bar is cleared.
                    if (StringUtils.isEmpty(title)) {
                        this.title = "";
                    }
                    tv_title.setText("");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks the page as finished, which enables sharing, then injects the script from
     * AndroidJsUtil. A second, empty script runs only after the first one's evaluation callback
     * fires.
     */
    private void onPageLoadFinished(final WebView view) {
        Logger.i("onReceivedTitle", view.getTitle() + "");
        Logger.d("onPageFinished", "onPageFinished");

        pageLoading = false;
        pageFinished = true;

        //将原生的方法添加到webview中供前端调用
        FunctionCallback.loadJavaScript(view, AndroidJsUtil.getAndroidJs(context), new ValueCallback() {
            @Override
            public void onReceiveValue(Object o) {
                FunctionCallback.loadJavaScript(view, "");
            }
        });

        // The field follows the page actually shown, including redirects and history steps, so
        // later reloads and scroll saving use that address.
        if (!TextUtils.isEmpty(view.getUrl())) {
            url = view.getUrl();
        }
        if (goingBack && view.getUrl() != null) {
            goingBack = false;
        }
        Logger.i("onReceivedTitle2", "jsTitle==>" + jsTitle + "   url==>" + view.getUrl());
        // A title pushed by the page during this load is cached for the finished URL if that URL
        // has no entry yet, shown in the bar, and then cleared so it is not used for the next
        // page.
        if (!StringUtils.isEmpty(jsTitle)) {
            int i = findTitleIndex(view.getUrl() + "");
            if (i < 0) {
                WebviewTitleEntity titleEntity = new WebviewTitleEntity();
                titleEntity.setJsTitle(jsTitle);
                titleEntity.setTitle(jsTitle);
                titleEntity.setUrl(view.getUrl() + "");
                webviewTitles.add(titleEntity);
            }

            tv_title.setText(jsTitle + "");
            jsTitle = "";
        }

    }

    private void updateProgress(int newProgress) {
        try {
            if (progressbar != null) {
                progressbar.setProgress(newProgress);

                // The bar disappears only at exactly 100 and reappears for any lower value, for
                // example when the next navigation starts.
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
     * Handles links with a scheme this screen does not load. It uses the cached hijack host list
     * when there is one. Otherwise it fetches base settings, stores them and checks against the
     * new list. A network error or a non-zero ret skips the list and goes straight to the
     * confirmation dialog.
     */
    private void handleHijackCheck(final String url) {
        List<String> hijackHosts = AppSettingManager.getInstance().getHijackHosts();
        if (hijackHosts == null || hijackHosts.isEmpty()) {

            if (settingRequest == null) {
                settingRequest = new ColumnLoader<BaseSettingEntity>();
            }

            settingRequest.getBaseSetting(new ResponseCallback<BaseSettingEntity>() {
                @Override
                public void onSuccess(BaseSettingEntity response) {

                    handleSuccess(response);
                }

                @Override
                public void onError(Request request, Exception e, int id) {
                    super.onError(request, e, id);
                    showHijackDialog(url);
                }

                public void handleSuccess(BaseSettingEntity response) {
                    super.onSuccess(response);
                    if (response.getRet() == 0) {
                        try {
                            AppSettingManager.getInstance().setSettings(response.getData());
                            checkHijackWhitelist(AppSettingManager.getInstance().getHijackHosts(), url);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        showHijackDialog(url);
                    }
                }
            });
        } else {
            checkHijackWhitelist(hijackHosts, url);
        }
    }

    private void checkHijackWhitelist(List<String> hijackHosts, String url) {
        if (hijackHosts != null && !hijackHosts.isEmpty()) {
            for (int i = 0; i < hijackHosts.size(); i++) {
                if (url.contains(hijackHosts.get(i))) {
                    try {
                        if (!TextUtils.isEmpty(url)) {
                            Uri uri = Uri.parse(url);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            if (intent.resolveActivity(getPackageManager()) != null) {
                                startActivity(intent);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
            }

            if (SpUtils.getInstance().getBoolean("isShowHijack", true)) {
                showHijackDialog(url);
            }
        }
    }

    /**
     * Does nothing once the user has chosen the neutral button, which stores isShowHijack as
     * false, so from then on unlisted links are dropped silently. An earlier prompt that is still
     * open is dismissed, so only one is visible at a time.
     */
    private void showHijackDialog(final String url) {
        if (!SpUtils.getInstance().getBoolean("isShowHijack", true)) {
            return;
        }
        if (hijackDialog != null && hijackDialog.isShowing()) {
            hijackDialog.dismiss();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(SystemWebviewActivity.this);
        builder.setTitle("");
        builder.setMessage("是否跳转到对应链接地址\n" + url);
        builder.setCancelable(true);
        /**
         * 设置按钮监听
         */
        builder.setNeutralButton("", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                SpUtils.getInstance().putBoolean("isShowHijack", false);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 这里实现点击确定后的操作
                try {
                    // Confirming opens the link in any app that resolves it; if none resolves, the
                    // dialog just closes.
                    dialog.dismiss();
                    if (!TextUtils.isEmpty(url)) {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        if (intent.resolveActivity(getPackageManager()) != null) {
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
     * The prompt now shown, kept so that a new prompt can dismiss it first.
     */
    private AlertDialog hijackDialog;

    /***********************************************加载webview*/

    private void loadSettingAndUrl() {
        // Resets the finished flag so sharing waits for the new page. Base settings are fetched
        // first when the third-app token or the wap token is blank or the cookie-allowed domains
        // are empty. Only a ret of 0 goes on to loadUrl; every failure shows a failed view whose
        // click retries this method.
        pageFinished=false;
        if (TextUtils.isEmpty(AppSettingManager.getInstance().getThirdAppToken().trim()) || TextUtils.isEmpty(AppSettingManager.getInstance().getWapToken().trim()) || SystemCookieUtil.getAllowdomainsIsEmpty()) {
            if (settingRequest == null) {
                settingRequest = new ColumnLoader<BaseSettingEntity>();
            }

            settingRequest.getBaseSetting(new ResponseCallback<BaseSettingEntity>() {
                @Override
                public void onSuccess(BaseSettingEntity response) {
                    handleSuccess(response);
                }

                @Override
                public void onError(Request request, Exception e, int id) {
                    if (loadingView != null) {
                        loadingView.dismissLoadingView();
                        loadingView.showFailed(id);
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                loadSettingAndUrl();
                            }
                        });
                    }
                }

                public void handleSuccess(BaseSettingEntity response) {
                    super.onSuccess(response);
                    if (response.getRet() == 0) {
                        try {
                            AppSettingManager.getInstance().setSettings(response.getData());
                            loadUrl();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        if (loadingView != null) {
                            loadingView.dismissLoadingView();
                            loadingView.showFailed(response.getRet());
                            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    loadSettingAndUrl();
                                }
                            });
                        }
                    }
                }


            });
        } else {
            loadUrl();
        }
    }

    /**
     * Resets every share field so values from the previous page never leak into the next share;
     * fillDefaultShareInfo or later page events fill them again. Cookies are synced for the
     * address before loading.
     */
    private void loadUrl() {
        //重置分享信息
        shareLink = "";
        shareTitle = "";
        shareContent = "";
        shareImageUrl = "";
        shareBitmap = null;
        shareDirectLink = "";
        shareType = 1;
        wxParams = null;

        SystemCookieUtil.syncBBSCookie(context, url, webView);

        Logger.d("loadUrl", "url==>" + url);
        // http, https and file addresses load as URLs; anything else is loaded as the page's HTML
        // markup itself, after a 300 ms delay posted on the web view.
        if (url.startsWith("http") || url.startsWith("https") || url.startsWith("file")) {
            loadWebUrl();
        } else {
            webView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    webView.loadData(url, "text/html; charset=UTF-8", null);
                }
            }, 300);
        }
    }

    /**
     * Sends the address now shown as the Referer; before anything has loaded, the concatenation
     * sends the text null.
     */
    private void loadWebUrl() {
        Map<String, String> map = new HashMap<>();
        map.put("Referer", "" + webView.getUrl());
        webView.loadUrl("" + url, map);
    }

    /***********************************************生命周期*/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The upload service is started with whatever result intent came back, whether or not the
        // pick succeeded.
        if (requestCode == WebAppInterface.REQUEST_JS_UPLOAD) {
            UploadUtils.startUploadService(this, intent);
            return;
        }
        // A chosen location is returned with status 1 as address, latitude and lontitude strings;
        // an empty address is returned as status 2 with an error field. Without a callback name
        // nothing is sent.
        if (requestCode == WebAppInterface.REQUEST_CHOOSE_LOCATION) {
            if (intent != null) {
                String address = intent.getExtras().getString("address", "");
                String latitude = intent.getExtras().getDouble("latitude") + "";
                String longitude = intent.getExtras().getDouble("longitude") + "";
                String jsCallbackName = intent.getExtras().getString("jsCallbackName", "");

                if (!TextUtils.isEmpty(jsCallbackName)) {
                    if (address.equals("")) {
                        JSONObject obj = new JSONObject();
                        obj.put("error", "");
                        FunctionCallback.callBack(webView, 2, obj.toString()
                                , jsCallbackName);
                    } else {
                        JSONObject obj = new JSONObject();
                        obj.put("address", address);
                        obj.put("latitude", latitude);
                        obj.put("lontitude", longitude);
                        FunctionCallback.callBack(webView, 1, obj.toString(),
                                jsCallbackName);
                    }
                }
            }
            return;
        }
        // Request code 1 belongs to the single-file chooser: a successful pick passes its Uri and
        // anything else passes null, and clearing the callback lets the next chooser request open.
        if (requestCode == 1)
        {
            if (fileCallback == null) {
                return;
            }
            Uri result = null;

            if (null != intent && resultCode == RESULT_OK) {
                // 这里传入的就是选择本地文件后返回的内容
                result = intent.getData();
            }

            fileCallback.onReceiveValue(result);
            Logger.d("onActivityResult==>", result + "");
            fileCallback = null;
            return;

        }
        // Results that belong to no pending multi-file chooser go to the base class.
        if (fileCallbackArray == null) {
            super.onActivityResult(requestCode, resultCode, intent);
            return;
        }
        Uri[] results = null;
        if (resultCode == RESULT_OK) {
            // Code 3 is the in-app camera: a photo path becomes an image content Uri, and a video
            // path, when present, takes its place. Code 2 is the album, where only the first
            // selected image is returned even though up to nine can be picked.
            if (requestCode == 3) {//来自拍照或者录频
                if (intent != null) {
                    String photoPath = intent.getStringExtra("photo_path");
                    if (!StringUtils.isEmpty(photoPath)) {
                        results = new Uri[]{getImageContentUri(context, new File(photoPath))};
                    }
                    String videoPath = intent.getStringExtra("video_path");//视频保存路径
                    if (!StringUtils.isEmpty(videoPath)) {
                        results = new Uri[]{getMediaUriFromPath(context, videoPath)};
                    }
                }
            } else if (requestCode == 2) {//来自相册
                if (MyApplication.getmSeletedImg().size() > 0) {
                    String path = MyApplication.getmSeletedImg().get(0);
                    if (!path.equals("")) {
                        String filePath = FileUtil.getFilePath(path);

                        results = new Uri[]{getImageContentUri(context, new File(filePath))};
                    }
                }
            }
        }


        // The pending callback is always answered, with null when the result was cancelled or
        // carried no usable path, and then cleared so the page can open a chooser again.
        if (fileCallbackArray != null) {
            fileCallbackArray.onReceiveValue(results);
            fileCallbackArray = null;
        }
    }

    /**
     * A recorded video path is delivered to whatever multi-file chooser is pending; there is no
     * tag check, so the screen with a pending chooser is the one that answers.
     */
    public void onEvent(VideoPathEvent event) {
        if (fileCallbackArray != null) {
            Uri[] results = new Uri[]{getMediaUriFromPath(context, event.getVideoPath())};
            fileCallbackArray.onReceiveValue(results);
            fileCallbackArray = null;
        }
    }


    //通过视频路径获取视频真实地址
    public Uri getMediaUriFromPath(Context context, String path) {
        Uri mediaUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = context.getContentResolver().query(mediaUri,
                null,
                null,
                null, null);
        if (cursor.getCount() > 0) {
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                int dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (dataIndex != -1) {
                    String data = cursor.getString(dataIndex);
                    if (data.equals(path)) {
                        long id = cursor.getLong(cursor.getColumnIndex(""));
                        return ContentUris.withAppendedId(mediaUri, id);
                    }
                }
            }
            cursor.close();
            return null;
        } else
            return null;
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    /**
     * Returns the index of the first cached entry whose URL equals the given one exactly, or -1
     * when there is none.
     */
    private int findTitleIndex(String url) {
        for (int i = 0; i < webviewTitles.size(); i++) {
            if (url.equals(webviewTitles.get(i).getUrl())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void onResume() {
        if (webView != null) {

            // WebView timers are process-wide, so they are resumed here and paused in onPause,
            // which affects every WebView in the app.
            webView.resumeTimers();
        }
        super.onResume();
    }


    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            webView.pauseTimers();
        }
    }

    @Override
    protected void onStop() {
        // The location service is shared by the whole application, so this screen unregisters its
        // listener and stops the service when hidden; clearing the field makes the next request
        // register again.
        if (locationService != null) {
            locationService.unregisterListener(locationListener);
            locationService.stop();
            locationService = null;
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            ((ViewGroup) getWindow().getDecorView()).removeAllViews();
            MyApplication.getBus().unregister(this);
            // Runs before the web view is detached and destroyed, because it reads the view's
            // scroll offset.
            saveScrollPosition();
            // Both interface names are removed and the view is detached before destroy; the try
            // block keeps any teardown failure from crashing the exit.
            if (rel_root != null && webView != null) {
                webView.removeJavascriptInterface("QFNew");
                webView.removeJavascriptInterface("QFH5");
                webView.setVisibility(View.GONE);
                rel_root.removeView(webView);
            }
            if (webView != null) {
                webView.removeAllViews();
            }
            if (webView != null)
                webView.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Qf H5
    public void onEvent(final QfRefreshEvent event) {
        Logger.d("onEvent", "收到QfH5_RefreshEvent");
        // Refresh requests from the page go through loadSettingAndUrl, so settings are checked and
        // share fields reset as on any load.
        if (!webViewTag.equals(event.getTag())) {
            return;
        }
        loadSettingAndUrl();
    }


    public void onEvent(RefreshVisibilityEvent event) {

        if (!webViewTag.equals(event.getTag())) {
            return;
        }
        if (rel_top_refresh != null) {
            // A hide value of 1 hides the refresh button; any other value shows it.
            if (event.getHide() == 1) {
                rel_top_refresh.setVisibility(View.GONE);
            } else {
                rel_top_refresh.setVisibility(View.VISIBLE);
            }
        }

    }

    public void onEvent(final PayResultEvent event) {

        if (!webViewTag.equals(event.getTag())) {
            return;
        }
        // A result whose order matches the one recorded by RewardEvent at step 3 is answered with
        // the recorded cash and description, and the recorded order is cleared in both outcomes.
        // Code 9000 is the success case; any other code is returned as the status with its error
        // message.
        if (orderId == event.getOrderId()) {
            if (event.getCode() == 9000) {
                JSONObject obj = new JSONObject();
                obj.put("order_id", event.getOrderId());
                obj.put("cash", orderCash);
                obj.put("gold", 0);
                obj.put("desc", orderDesc);
                FunctionCallback.callBack(webView, 1, obj.toString(), event.getCallbackName());
            } else {
                JSONObject obj = new JSONObject();
                obj.put("error", event.getErrorMessage());
                FunctionCallback.callBack(webView, event.getCode(), obj.toString(), event.getCallbackName());
            }
            orderId = 0;
            orderDesc = "";
            orderCash = 0;


        } else {
            if (event.getCode() == 9000) {
                // An unmatched success is returned with only its order id, 200 ms later, through
                // the main-thread handler.
                locationHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject obj = new JSONObject();
                        obj.put("order_id", event.getOrderId());
                        FunctionCallback.callBack(webView, 1, obj.toString(), event.getCallbackName());
                    }
                }, 200);


            } else {
                JSONObject obj = new JSONObject();
                obj.put("error", event.getErrorMessage());
                FunctionCallback.callBack(webView, event.getCode(), obj.toString(), event.getCallbackName());
            }
        }

    }

    /**
     * Main-thread handler. Messages with what equal to 3 carry a javascript: URL that is loaded
     * into the page, and it also delays pay callbacks.
     */
    private Handler locationHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 3) {
                Logger.d("location_handler", "locationUrl; " + (String) msg.obj);
                webView.loadUrl((String) msg.obj);
            }
            super.handleMessage(msg);
        }
    };

    public void onEvent(AddressCancelEvent event) {
        if (!webViewTag.equals(event.getTag())) {
            return;
        }
        JSONObject obj = new JSONObject();
        obj.put("", 0);
        // Cancelling the address picker is reported with status 0.
        FunctionCallback.callBack(webView, 0, obj.toString(), event.getFunctionName());
    }

    public void onEvent(CaptureEvent event) {
        Logger.d("onCaptureEvent", "收到了onCaptureEvent" + event.getContent());
        if (!webViewTag.equals(event.getTag())) {
            return;
        }
        // Scanned text is returned with status 1; empty content means the scan was cancelled and
        // is returned as status 2.
        if (!event.getContent().equals("")) {
            JSONObject obj = new JSONObject();
            obj.put("content", event.getContent());
            FunctionCallback.callBack(webView, 1, obj.toString(), event.getCallbackName());
        } else {
            JSONObject obj = new JSONObject();
            obj.put("error", "取消了扫一扫");
            FunctionCallback.callBack(webView, 2, obj.toString(), event.getCallbackName());
        }
    }

    //绑定手机的回调
    public void onEvent(BindMobileEvent event) {
        if (!webViewTag.equals(event.getTag())) {
            return;
        }
        JSONObject obj = new JSONObject();
        // After a successful bind, the user's id, name, face URL, device id and phone go back with
        // status 1. The current page is then reloaded through loadSettingAndUrl, which syncs
        // cookies again. A failed bind returns status 0.
        if (event.isSuccess()) {
            Logger.d("QfH5_JumpBindMobileEvent", "bind success");
            String uid = "" + UserSession.getInstance().getUid();
            String username = "" + UserSession.getInstance().getUserName();
            String face = "" + UserSession.getInstance().getFaceUrl();
            String deviceid = "" + DensityUtil.getDeviceId();
            String phone = "" + UserSession.getInstance().getPhone();

            obj.put("uid", uid);
            obj.put("etUserName", username);
            obj.put("face", face);
            obj.put("deviceid", deviceid);
            obj.put("phone", phone);

            FunctionCallback.callBack(webView, 1, obj.toString(), event.getCallbackName());
            if (!StringUtils.isEmpty(webView.getUrl())) {
                url = webView.getUrl();
            }
            loadSettingAndUrl();

        } else {
            obj.put("error", "绑定手机失败");
            FunctionCallback.callBack(webView, 0, obj.toString(), event.getCallbackName());
            Logger.d("QfH5_JumpBindMobileEvent", "bind fail");
        }

    }


    //取消发布贴子
    public void onEvent(CancelPostEvent event) {
        try {

            // This handler has no tag check; it answers only while a forum callback name is
            // stored, but it replies to the callback named in the event.
            if (TextUtils.isEmpty(forumCallbackName)) {
                return;
            }

            JSONObject obj = new JSONObject();
            obj.put("error", "取消发布帖子");
            FunctionCallback.callBack(webView, 0, obj.toString(), event.getCallbackName());
            Logger.d("QfH5_JumpPostThread_CancelEvent", "取消发布帖子");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onEvent(RewardEvent event) {
        if (!event.getTag().equals(webViewTag)) {
            return;
        }

        // Only type 3 rewards belong to this screen. Step 4 reports the amount back at once. Step
        // 3 records the order so that a PayResultEvent arriving later can be matched, so step 3
        // has to come before the pay result. Status 2 returns the error with status 2.
        if (event.getType() != 3) {
            return;
        }

        if (event.getStatus() == 1) {
            if (event.getStep() == 4) {
                JSONObject obj = new JSONObject();
                obj.put("rewardstep", event.getAmount());
                FunctionCallback.callBack(webView, 1, obj.toString(), event.getCallbackName());
            } else if (event.getStep() == 3) {
                orderId = event.getOrderId();
                orderCash = event.getAmount();
                orderDesc = event.getDesc();
            }
        } else if (event.getStatus() == 2) {
            JSONObject obj = new JSONObject();
            obj.put("error", event.getErrorMessage() + "");
            FunctionCallback.callBack(webView, 2, obj.toString(), event.getCallbackName());
        }
    }

    /**
     * Order recorded at reward step 3; zero means none is pending, and PayResultEvent resets all
     * three after a match.
     */
    private int orderId;
    private float orderCash;
    private String orderDesc;

    public void onEvent(SelectedIdEvent event) {
        if (!webViewTag.equals(event.getTag())) {
            return;
        }
        JSONObject obj = new JSONObject();
        obj.put("", event.getSelectedId());
        FunctionCallback.callBack(webView, 1, obj.toString(), event.getCallbackName());
    }

    /**
     * Has no tag check, so any pai upload success is reported while a callback name is stored,
     * returning the new id and the user's uid with status 1.
     */
    public void onEvent(UploadPaiSuccessEvent event) {
        if(TextUtils.isEmpty(paiCallbackName)){
            return;
        }
        String photo_id = event.getPaiId() +"";
        String uid = "" + UserSession.getInstance().getUid();
        JSONObject obj = new JSONObject();
        obj.put("", photo_id);
        obj.put("uid", uid);
        FunctionCallback.callBack(webView, 1, obj.toString(), paiCallbackName);
        Logger.d("UploadPaiSuccessEvent","");

    }

    public void onEvent(UploadPaiFailedEvent event) {
        if(TextUtils.isEmpty(paiCallbackName)){
            return;
        }
        JSONObject obj = new JSONObject();
        String message = context.getString(R.string.pai_name) + "";
        obj.put("error", "" + message);
        FunctionCallback.callBack(webView, 0, obj.toJSONString(), paiCallbackName);
        Logger.d("UploadPaiFailedEvent","本地圈发布失败");
    }

    public void onEvent(PaiInfoEvent event) {
        if(!webViewTag.equals(event.getTag())){
            return;
        }
        paiCallbackName = event.getCallbackName();
    }

    /*******************************分享逻辑*****************************/
    public void onEvent(SetShareInfoEvent event) {
        if (!event.getTag().equals(webViewTag)) {
            return;
        }
        shareTitle = "" + event.getTitle();
        shareImageUrl = "" + event.getImageUrl();
        shareLink = "" + event.getLink();
        shareContent = "" + event.getContent();
        fromNewJs = event.isFromNewJs();
        shareFunctionName = event.getFunctionName();
        if (TextUtils.isEmpty(event.getDirectLink()) || event.getDirectLink().equals("null") || event.getDirectLink().equals("undefined")) {
            shareDirectLink = webView.getUrl();
        } else {
            shareDirectLink = event.getDirectLink();
        }
        shareType = event.getShareType();
        wxParams = event.getWxParams();
        Logger.d("QfH5_SetShareInfoEvent", "shareTitle: " + shareTitle + "; content: " + shareContent + ""
                + "; shareImageUrl: " + shareImageUrl + "; shareLink: " + shareLink + "; " +
                "fromNewJs: " + fromNewJs + ";" + " shareFunctionName: " + shareFunctionName + ";" + " \n" +
                "direct: " + shareDirectLink + ";" + " \nshareType: " + shareType + ";" + " " +
                "\nwxParams: " + wxParams);
    }

    public void onEvent(HideMenuEvent event) {
        if (!event.getTag().equals(webViewTag)) {
            return;
        }
        Logger.d("", "hideMenuEvent===>>hideMenu_value: " + event.getHideValue());
        // Only menu type 1 is handled: a hide value of 1 hides the share button and anything else
        // shows it.
        if (event.getType() == 1) {
            if (event.getHideValue() == 1) {
                icon_share.setVisibility(View.GONE);
            } else {
                icon_share.setVisibility(View.VISIBLE);
            }
        }

    }

    //QfH5.setTitle(title)
    public void onEvent(SetTitleEvent event) {
        Logger.d("onReceivedTitle", "收到QfH5_SetTitleEvent==》" + event.getTitle());
        if (!event.getTag().equals(webViewTag)) {
            return;
        }

        try {
            // For a URL with no cache entry, the title is shown at once and cached as both its
            // page and plain title. For a cached URL, a different new title replaces the stored
            // page title and stays pending, so onPageLoadFinished shows it again and clears it.
            // For example, cached A then event B: the entry becomes B and B is shown.
            int i = findTitleIndex(webView.getUrl() + "");
            if (i < 0) {
                Logger.d("onReceivedTitle", "");
                try {
                    jsTitle = event.getTitle() + "";
                    title = jsTitle + "";
                    tv_title.setText(jsTitle + "");


                    WebviewTitleEntity titleEntity = new WebviewTitleEntity();
                    titleEntity.setJsTitle(jsTitle);
                    titleEntity.setTitle(title);
                    titleEntity.setUrl(webView.getUrl() + "");
                    webviewTitles.add(titleEntity);

                    jsTitle = "";
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {//来自缓存的title，需要重新输入title
                jsTitle = event.getTitle() + "";
                WebviewTitleEntity titleEntity = webviewTitles.get(i);

                Logger.d("onReceivedTitle", "当前ur已经存储了相关数据==>url==>" + webView.getUrl().toString() + "  jstitle==>" + titleEntity.getTitle());

                if (jsTitle.equals(titleEntity.getJsTitle() + "")) {
                    jsTitle = "";
                }else {
                    titleEntity.setJsTitle(jsTitle);//添加jsTitle
                }

                // Display order for a cached URL: the page-supplied title, then the plain title,
                // then an empty bar.
                if (titleEntity!=null && !StringUtils.isEmpty(titleEntity.getJsTitle())) {
                    if (tv_title != null) {
                        title = titleEntity.getJsTitle() + "";
                        tv_title.setText(title + "");
                    }
                } else if(titleEntity!=null && !StringUtils.isEmpty(titleEntity.getTitle())){
                    title = titleEntity.getTitle() + "";
                    tv_title.setText(titleEntity.getTitle() + "");
                }else{
                    title = "";
                    tv_title.setText("");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //手动分享
    public void onEvent(final OpenShareEvent event) {
        if (!event.getTag().equals(webViewTag)) {
            return;
        }
        Logger.d("", "QfH5_OpenShareEvent===>platform: " + event.getPlatform());
        // Defaults are filled first so every per-platform share has a title, link, content and
        // image.
        fillDefaultShareInfo();

        ShareHelper shareHelper = new ShareHelper(context, "0", "" + shareTitle, "" + shareLink, "" + shareContent, "" + shareImageUrl, 3, shareType, wxParams, shareWord);

        //如果分享的图片为空的话，获取当前view的图片来分享
        if (shareBitmap == null) {
            shareBitmap = FileUtil.getViewBitmap(rel_root);
        }

        shareHelper.setBitmap(shareBitmap);

        // Platform codes 1 to 5 each go to one of ShareHelper's per-platform methods with style 3;
        // code 6 opens the direct share route with an entity that carries the direct link; any
        // other code does nothing.
        switch (event.getPlatform()) {
            case 1:
                shareHelper.shareToQQ();
                break;
            case 2:
                shareHelper.shareToQZone();
                break;
            case 3:
                shareHelper.shareToWechat();
                break;
            case 4:
                shareHelper.shareToWechatMoments();
                break;
            case 5:
                shareHelper.shareToWeibo();
                break;
            case 6:
                ShareEntity para = new ShareEntity("0", "" + shareTitle, "" + shareLink, "" + shareContent, "" + shareImageUrl, 3, shareType, shareDirectLink);
                AdRouter.openDirectShare(context, para);
                break;
            default:
                break;
        }
    }

    public void onEvent(final ShareRequestEvent event) {
        if (!event.getTag().equals(webViewTag)) {
            return;
        }
        try {
            // Opens the same dialog as the share button, but without waiting for the page to
            // finish loading.
            fillDefaultShareInfo();

            if (shareDialog != null) {
                ShareEntity shareEntity = new ShareEntity("0", shareTitle, shareLink, shareContent, shareImageUrl, shareStyle, shareType, shareDirectLink, webView.getUrl() + "", wxParams, shareWord);
                shareDialog.showShare(shareEntity, null, shareBitmap);
                shareDialog.setShareDialogCallback(new ShareDialogCallback() {
                    @Override
                    public void onRefresh() {
                        webView.reload();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onEvent(final SetOutOpenEvent event) {
        if (!event.getTag().equals(webViewTag)) {
            return;
        }
        Logger.d("", "QfH5_SetOutOpenEvent===>hide:" + event.getHide());
        // A hide value of 1 removes the open-in-browser entry from the share dialog; any other
        // value restores it.
        if (event.getHide() == 1) {
            Logger.d("", "QfH5_SetOutOpenEvent===>hide");
            if (shareDialog != null) {
                shareDialog.setHideOutOpen(true);
            }
        } else {
            Logger.d("", "QfH5_SetOutOpenEvent===>show");
            if (shareDialog != null) {
                shareDialog.setHideOutOpen(false);
            }
        }
    }

    public void onEvent(final SetSharableEvent event) {
        if (!event.getTag().equals(webViewTag)) {
            return;
        }
        Logger.d("", "QfH5_SetSharableEvent===>hide:" + event.getHide());
        // A hide value of 1 turns off the share entries of the dialog; any other value turns them
        // back on.
        if (event.getHide() == 1) {
            Logger.d("", "QfH5_SetSharableEvent===>hide");
            if (shareDialog != null) {
                shareDialog.setHideShare(true);
            }
        } else {
            Logger.d("", "QfH5_SetSharableEvent===>show");
            if (shareDialog != null) {
                shareDialog.setHideShare(false);
            }
        }
    }

    /******************************登录状态逻辑****************************************/
    public void onEvent(LoginEvent event) {
        // Has no tag check, so every open instance with a web view reloads its current page
        // through loadSettingAndUrl after a login.
        Logger.d("onEvent", "收到LoginEvent");
        if (webView != null) {
            if (!StringUtils.isEmpty(webView.getUrl())) {
                url = webView.getUrl();
            }
            loadSettingAndUrl();
        }
    }

    public void onEvent(CallbackEvent event) {
        if (!event.getTag().equals(webViewTag)) {
            return;
        }
        Logger.d("onEvent", "");
        // An error with status 0 is sent only when the user is not logged in and the event names a
        // callback; otherwise nothing is sent.
        if (webView != null && !UserSession.getInstance().isLogin() && !TextUtils.isEmpty(event.getCallbackName())) {
            JSONObject obj = new JSONObject();
            obj.put("error", "");
            FunctionCallback.callBack(webView, 0, obj.toString(), event.getCallbackName() + "");
        }
    }

    /*******************************分享回调*************************************/
    public void onEvent(final ShareSuccessEvent event) {
        // Has no tag check; the result is reported after 500 ms with status 1 and the share type,
        // and only when the share info came from the new script interface.
        if (StringUtils.isEmpty(shareFunctionName)) {
            return;
        }
        if (webView != null) {
            webView.postDelayed(new Runnable() {
                @Override
                public void run() {

                    try {
                        Logger.d("", "QfH5_ShareSuccessEvent===>type: " + event.getType());
                        JSONObject obj = new JSONObject();
                        obj.put("type", event.getType());
                        if (fromNewJs) {
                            //返回字符串到前端
                            FunctionCallback.callBack(webView, 1, obj.toString(), shareFunctionName);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 500);
        }
    }

    public void onEvent(final ShareFailedEvent event) {
        // Same rules as the success handler; the failure reason is returned with status 0 after
        // 500 ms.
        if (StringUtils.isEmpty(shareFunctionName)) {
            return;
        }
        if (webView != null) {
            webView.postDelayed(new Runnable() {
                @Override
                public void run() {

                    Logger.d("", "QfH5_ShareFailedEvent===>failedReason: " + event.getFailedReason());
                    JSONObject obj = new JSONObject();
                    obj.put("error", event.getFailedReason() + "");

                    if (fromNewJs) {
                        //返回字符串到前端
                        FunctionCallback.callBack(webView, 0, obj.toString(), shareFunctionName);
                    }
                }
            }, 500);
        }
    }

    /**
     * 复制文本到剪贴板
     */
    public void onEvent(CopyTextEvent event) {
        try {
            if (!event.getTag().equals(webViewTag)) {
                return;
            }
            DensityUtil.copyToClipboard(context, event.getText());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 定位功能
     */
    public void onEvent(LocationRequestEvent event) {
        if (!event.getTag().equals(webViewTag)) {
            return;
        }
        // Without location permission the request is dropped and the page gets no callback. The
        // shared service is bound and configured once per instance; start runs on every request,
        // and a failure only shows a toast.
        if (PermissionUtil.hasLocationPermission(this)) {
            try {
                locationCallbackName = event.getCallbackName();

                if (locationService == null) {
                    locationService = MyApplication.locationService;
                    locationService.registerListener(locationListener);
                    locationService.setLocationOption(locationService.getDefaultLocationClientOption());
                }
                locationService.start();
            } catch (Exception e) {
                Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
            }
        }
    }

    //发一波红包
    public void onEvent(RedPacketEvent event) {
        // Has no tag check; the red packets are converted to a JSON array by fastjson and returned
        // with status 0.
        try {
            List<RedPacketJsEntity> redPacketJsEntities = event.getRedPackets();
            Object array = JSONArray.toJSON(redPacketJsEntities);
            FunctionCallback.callBack(webView, 0, array.toString(), event.getCallbackName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles one location fix: null results and server errors are ignored, and any other type
     * stops the service and returns the coordinates to the page.
     */
    private BDAbstractLocationListener locationListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null) {
                return;
            }
            if (location.getLocType() == BDLocation.TypeServerError) {

            } else {
                StringBuffer sb = new StringBuffer(256);
                sb.append("time : ");
                sb.append(location.getTime());
                sb.append("\nlocType : ");
                sb.append(location.getLocType());
                sb.append("\nlocType description : ");
                sb.append(location.getLocTypeDescription());
                sb.append("\nlatitude : ");
                sb.append(location.getLatitude());
                sb.append("\nlontitude : ");
                sb.append(location.getLongitude());
                sb.append("\nradius : ");
                sb.append(location.getRadius());
                sb.append("\nCountryCode : ");
                sb.append(location.getCountryCode());
                sb.append("\nCountry : ");
                sb.append(location.getCountry());
                sb.append("\ncitycode : ");
                sb.append(location.getCityCode());
                sb.append("\ncity : ");
                sb.append(location.getCity());
                sb.append("\nDistrict : ");
                sb.append(location.getDistrict());
                sb.append("\nStreet : ");
                sb.append(location.getStreet());
                sb.append("\naddr : ");
                sb.append(location.getAddrStr());
                sb.append("\nUserIndoorState: ");
                sb.append(location.getUserIndoorState());
                sb.append("\nDirection(not all devices have value): ");
                sb.append(location.getDirection());
                sb.append("\nlocationdescribe: ");
                sb.append(location.getLocationDescribe());
                sb.append("");
                if (location.getPoiList() != null && !location.getPoiList().isEmpty()) {
                    for (int i = 0; i < location.getPoiList().size(); i++) {
                        Poi poi = location.getPoiList().get(i);
                        sb.append(poi.getName() + ";");
                    }
                }
                if (location.getLocType() == BDLocation.TypeGpsLocation) {// GPS定位结果
                    sb.append("\nspeed : ");
                    sb.append(location.getSpeed());
                    sb.append("\nsatellite : ");
                    sb.append(location.getSatelliteNumber());
                    sb.append("\nheight : ");
                    sb.append(location.getAltitude());
                    sb.append("\ngps status : ");
                    sb.append(location.getGpsAccuracyStatus());
                    sb.append("\ndescribe : ");
                    sb.append("");
                } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {// 网络定位结果
                    if (location.hasAltitude()) {
                        sb.append("\nheight : ");
                        sb.append(location.getAltitude());
                    }
                    // 运营商信息
                    sb.append("\noperationers : ");
                    sb.append(location.getOperators());
                    sb.append("\ndescribe : ");
                    sb.append("网络定位成功");
                } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {// 离线定位结果
                    sb.append("\ndescribe : ");
                    sb.append("离线定位成功，离线定位结果也是有效的");
                } else if (location.getLocType() == BDLocation.TypeServerError) {
                    sb.append("\ndescribe : ");
                    sb.append("");
                } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
                    sb.append("\ndescribe : ");
                    sb.append("网络不同导致定位失败，请检查网络是否通畅");
                } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
                    sb.append("\ndescribe : ");
                    sb.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
                }
                // The service is stopped after the first accepted fix, so each request produces a
                // single answer.
                if (locationService != null) {
                    locationService.stop();
                }

                JSONObject obj = new JSONObject();
                JSONObject objLoc = new JSONObject();
                // A longitude equal to Double.MIN_VALUE or to zero counts as no fix; the page then
                // gets ret 0 with empty data and the user sees a toast.
                if (location.getLongitude() != Double.MIN_VALUE && location.getLongitude() != 0) {
                    Log.e("GPS", "latitude==>" + location.getLatitude() + "\nlongitude==>" + location.getLongitude());
                    objLoc.put("lat", location.getLatitude() + "");
                    objLoc.put("lon", location.getLongitude() + "");
                    objLoc.put("address", location.getAddress() + "");
                    obj.put("data", objLoc);
                    obj.put("ret", "1");
                } else {
                    obj.put("data", objLoc);
                    obj.put("ret", "0");
                    Toast.makeText(context, "定位失败", Toast.LENGTH_SHORT).show();
                }

                //返回字符串到前端
                if (locationCallbackName != null) {
                    String locationUrl = "javascript:QF." + locationCallbackName + "(" + obj.toString() + ")";
                    Logger.d("webview_getLocation", "location url: " + locationUrl);
                    Message message = new Message();
                    message.what = 3;
                    message.obj = locationUrl;
                    locationHandler.sendMessageDelayed(message, 300);
                }
            }
        }
    };


    /************************系统方法********************/

    /*重写返回键逻辑*/
    @Override
    public void onBackPressed() {
        // Back first leaves full-screen video, then steps back through history, and only then
        // closes, posting CloseFunctionEvent when a function name was given.
        if (webView != null && webView.isVideoFullscreen()) {
            videoChromeClient.onHideCustomView();
        } else {
            goingBack = true;

            try {
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                    imv_close.setVisibility(View.VISIBLE);
                    MyApplication.getBus().post(new GoBackEvent());
                } else {

                    if (taskRoot) {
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
                // If navigation throws, the screen still closes with the same CloseFunctionEvent.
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

        switch (requestCode) {
            // For request code 125, a granted first permission opens CaptureActivity with type 1;
            // a denial only shows a toast.
            case 125:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    Intent intent = new Intent(this, CaptureActivity.class);
                    intent.putExtra("type", 1);
                    startActivity(intent);

                } else {
                    Toast.makeText(this, "没有权限无法进行操作哦", Toast.LENGTH_SHORT).show();
                }

                break;

            default:
                break;
        }
    }
    /************************内部类********************/

    /***************辅助文件选择类********************/
    private ValueCallback<Uri[]> fileCallbackArray;

    /**
     * Video chrome client that also serves the page's file inputs by opening photoDialog or the
     * system picker.
     */
    private class FileChooserChromeClient extends CustomWebVideoChromeClient {

        public FileChooserChromeClient(View activityNonVideoView, ViewGroup activityVideoView, View loadingView,
                CustomWebview webView) {
            super(activityNonVideoView, activityVideoView, loadingView, webView);
        }

        @Override
        public boolean onShowFileChooser(WebView webView,
                ValueCallback<Uri[]> filePathCallback,
                WebChromeClient.FileChooserParams fileChooserParams) {
            Logger.d("onShowFileChooser==>", "");
            if (photoDialog == null) {
                initFileChooseDialog();
            }
            boolean canImage = false;
            boolean canVideo = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                String[] acceptTypes = fileChooserParams.getAcceptTypes();
                if (acceptTypes != null) {
                    for (int i = 0; i < acceptTypes.length; i++) {
                        if (acceptTypes[i].contains("image")) {
                            canImage = true;
                        } else if (acceptTypes[i].contains("video")) {
                            canVideo = true;
                        }
                    }
                }
            }
            photoDialog.setShowImage(canImage);
            photoDialog.setShowVideo(canVideo);
            if (canVideo) {
                photoDialog.setTitleText("");
            } else {
                photoDialog.setTitleText("");
            }
            // A callback still pending from an earlier chooser is answered with null before being
            // replaced, so the earlier file input is released.
            if (fileCallbackArray != null) {
                fileCallbackArray.onReceiveValue(null);
            }
            fileCallbackArray = filePathCallback;
            needNullCallback = true;
            photoDialog.show();
            needNullCallback = true;
            // The shared selection list is cleared so that an album result read in
            // onActivityResult holds only this pick.
            MyApplication.getmSeletedImg().clear();
            // Returning true tells the WebView the chooser is handled here, so it waits for the
            // callback.
            return true;
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback) {
            openFileChooser(valueCallback, "");
        }

        /**
         * While a single-file request is pending, new ones are ignored; otherwise the system
         * content picker opens for any type with request code 1.
         */
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
            if (fileCallback != null) {
                return;
            }
            fileCallback = valueCallback;
            Logger.d("openFileChooser==>", "");
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("*/*");
            startActivityForResult(Intent.createChooser(i, "choose files"), 1);
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            Log.i("ChromeClient", "openFileChooser enter");
            openFileChooser(valueCallback, acceptType);
        }
    }

    public void initFileChooseDialog() {
        photoDialog = new PhotoDialog(context);
        photoDialog.setOnItemClickListener(new PhotoDialog.OnItemClickListener() {
            @Override
            public void onTakePhoto(View mUploadView) {
                // Set false before dismissing, so the dismiss listener does not answer null while
                // the camera result (request code 3) is still on its way.
                needNullCallback = false;
                // When only video is accepted, the camera opens in video mode; otherwise it opens
                // in photo mode.
                if (photoDialog.isShowVideo() && !photoDialog.isShowImage()) {//仅录像
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("show_photo", false);
                    bundle.putBoolean("show_video", true);
                    AdRouter.openCameraWithBundle(SystemWebviewActivity.this, bundle, 3);
                } else {//拍照，或者拍照和录像都可以
                    AdRouter.openCamera(SystemWebviewActivity.this,CameraConfig.CAMERA_USE_MODE.PHOTO, 3);
                }
                photoDialog.dismiss();
            }

            @Override
            public void onChooseFromAlbum(View mUploadView) {
                // The album opens with request code 2; it shows only videos, images and videos, or
                // only images, following the dialog's flags.
                needNullCallback = false;
                Intent photoIntent = new Intent(SystemWebviewActivity.this, PhotoActivity.class);
                photoIntent.putExtra("show_take_photo", false);
                photoIntent.putExtra("PHOTO_NUM", 9);
                if (photoDialog.isShowVideo() && !photoDialog.isShowImage()) {//仅视频
                    photoIntent.putExtra("SHOW_VIDEO_ONLY", true);
                    photoIntent.putExtra("FROM_FORUM", "from_camera");
                } else if (photoDialog.isShowVideo() && photoDialog.isShowImage()) {//图片和视频都有
                    photoIntent.putExtra("SHOW_VIDEO", true);
                    photoIntent.putExtra("FROM_FORUM", "from_camera");
                } else {//图片
                    photoIntent.putExtra("SHOW_VIDEO", false);
                }
                startActivityForResult(photoIntent, 2);
                photoDialog.dismiss();
            }

            @Override
            public void onCancel(View mUploadView) {
                // An explicit cancel answers the page with null at once and clears the callback.
                needNullCallback = false;
                if (fileCallbackArray != null) {
                    fileCallbackArray.onReceiveValue(null);
                    fileCallbackArray = null;
                }
                photoDialog.dismiss();
            }
        });
        photoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Log.e("setOnDismissListener", "isNeedToSetNull:" + needNullCallback);
                // A dismiss by back or by touching outside, while needNullCallback is still true,
                // answers null so the page's file input can be used again.
                if (fileCallbackArray != null && needNullCallback) {
                    fileCallbackArray.onReceiveValue(null);
                    fileCallbackArray = null;
                }
            }
        });
    }

    /**
     * Looks up the images store for a row whose data column equals the file's absolute path and
     * builds a content Uri from its id. If there is no row and the file exists, a new row is
     * inserted and its Uri returned. A missing file returns null.
     */
    public Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{""}, MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(""));
            Uri baseUri = Uri.parse("content://media/external/images/media");
            cursor.close();
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    private void saveScrollPosition() {
            // Keeps one scroll record per URL: the first save creates it through ColumnService,
            // and later saves update its scroll offset.
            DiscoverViewStateEntity viewStateEntity = ColumnService.getViewState(url);
            if (viewStateEntity == null) {
                ColumnService.saveViewState(url, webView.getScrollY(), 1);
            } else {
                viewStateEntity.setScrollY(webView.getScrollY());
                DaoManager.getInstance().updateViewState(viewStateEntity);
            }
    }

    public void onEvent(PublishFailEvent event) {
        // Has no tag check; a publish failure is reported with status 2 while a forum callback
        // name is stored.
        if (TextUtils.isEmpty(forumCallbackName)) {
            return;
        }
        JSONObject obj = new JSONObject();
        obj.put("error", "帖子发布失败");
        FunctionCallback.callBack(webView, 2, obj.toString(), forumCallbackName);
        Logger.d("UploadForumFailedlEvent", "帖子发布失败");
    }

    /**
     * Has no tag check; the topic id, forum id, title and uid are returned with status 1 while a
     * forum callback name is stored.
     */
    public void onEvent(PublishSuccessEvent event) {
        if (TextUtils.isEmpty(forumCallbackName)) {
            return;
        }
        String topicId = "" + event.getTid();
        String forumId = "" + event.getFid();
        String postTitle = "" + event.getTitle();
        String uid = "" + UserSession.getInstance().getUid();
        JSONObject obj = new JSONObject();
        obj.put("", topicId);
        obj.put("", forumId);
        obj.put("title", postTitle);
        obj.put("uid", uid);
        FunctionCallback.callBack(webView, 1, obj.toString(), forumCallbackName);
        Logger.d("UploadPublishForumSuccessEvent", "");
    }

    public void onEvent(ForumPublishInfoEvent event) {
        if (!webViewTag.equals(event.getTag())) {
            return;
        }
        forumCallbackName = event.getCallbackName();
    }

    public void onEvent(GiftSendEvent event) {
        if (!webViewTag.equals(event.getTag())) {
            return;
        }
        JSONObject obj = new JSONObject();
        // Status 1 returns the order id, gift name and count with status 1; any other status
        // returns an empty object with status 0.
        if (event.getStatus() == 1) {
            obj.put("order_id", event.getOrderId());
            obj.put("name", event.getGift().getGiftName());
            obj.put("num", event.getGift().getGiftCount());
            FunctionCallback.callBack(webView, 1, obj.toString(), event.getCallbackName());
            Logger.logInfo("赠送礼物成功");
        } else {
            FunctionCallback.callBack(webView, 0, obj.toString(), event.getCallbackName());
            Logger.logInfo("");
        }
    }

    public void onEvent(CloseEvent event) {
        if (!webViewTag.equals(event.getTag())) {
            return;
        }
        // Closing on the page's request posts CloseFunctionEvent first, then opens the publish
        // screen when the first_renzheng extra was set, and finishes last.
        if (!StringUtils.isEmpty(functionName)) {
            MyApplication.getBus().post(new CloseFunctionEvent(functionName));
        }
        if (firstRenzheng) {
            Intent intent = new Intent(context, ClassifyPublishActivity.class);
            intent.putExtra("CATEGORY_ID", categoryId);
            intent.putExtra("GROUP_ID", groupId);
            context.startActivity(intent);
        }
        finish();
    }

    public void onEvent(JsUploadEvent event) {
        if (!event.getTag().equals(webViewTag)) {
            return;
        }
        Logger.d("", "收到JsUploadEvent==》" + event.getCallbackName());
        // Upload progress and results are passed to the page exactly as the event carries them.
        FunctionCallback.callBack(webView, event.getStatus(), event.getData(), event.getCallbackName());
    }

    public void onEvent(UploadOptionsEvent event) {
        if (!event.getTag().equals(webViewTag)) {
            return;
        }
        // The page's upload options, callback name, tag and video path go to the upload service,
        // which later reports back through JsUploadEvent.
        Intent intent = new Intent();
        intent.putExtra("JSTYPE", event.getJsType());
        intent.putExtra("JSCALLBACKNAME", "" + event.getCallbackName());
        intent.putExtra("JsUploadOptions", event.getUploadOptions());
        intent.putExtra("WEBVIEW_TAG", event.getTag());
        intent.putExtra("VIDEOPATH", event.getVideoPath());
        intent.putExtra("ISFROMJS", true);
        UploadUtils.startUploadService(this, intent);
    }

    public void onEvent(SetShareWordEvent event) {
        if (!event.getTag().equals(webViewTag)) {
            return;
        }
        Logger.d("", "收到QfH5_SetShareWordEvent==》" + event.getShareWord() + "\nJsCallbackName==>" + event.getCallbackName());
        shareWord = event.getShareWord();
        shareWordCallback = event.getCallbackName();
        // The stored word is used by later shares; a non-empty word is confirmed with status 1,
        // and an empty one is rejected with status 2.
        if (!TextUtils.isEmpty(shareWord)) {
            FunctionCallback.callBack(webView, 1, "", shareWordCallback);
        } else {
            JSONObject obj = new JSONObject();
            obj.put("error", "口令不能为空哦");
            FunctionCallback.callBack(webView, 2, obj.toString(), shareWordCallback);
        }
    }


}
