/*
 * Shows one forum thread whose HTML comes from the server and is rendered in a WebView, with a
 * native toolbar and bottom bar for liking, favouriting, commenting, sharing, paging and
 * red-packet status. Loading runs from initViewsAndData through initViews and initWebView into
 * checkSettingAndLoad. That method fetches base settings only when tokens or allowed domains are
 * missing, then calls requestPostData, whose success callback loads the HTML and copies the thread
 * params into fields. Scripts in the page reach the app through JavaScript interfaces and bus
 * events; most onEvent handlers first compare the event tag with pageTag, then answer a named JS
 * callback through FunctionCallback. The page, sort and filter fields are shared by the dialogs
 * and event handlers and are sent with every reload, and the scroll position is stored per thread
 * and restored once after the first page finish.
 */
package com.galteno.forum.activity.Forum;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qianfan.DisplayRules;
import com.squareup.okhttp.Request;
import com.wangjing.androidwebview.CustomWebVideoChromeClient;
import com.wangjing.androidwebview.CustomWebview;
import com.wangjing.androidwebview.ShouldOverrideUrlLoadingInterface;
import com.wangjing.androidwebview.WebviewCallBack;
import com.wangjing.dbhelper.DaoManager;
import com.wangjing.dbhelper.model.ForumViewStateEntity;
import com.wangjing.dbhelper.model.ViewHistoryItemEntity;
import com.wangjing.dbhelper.session.UserSession;
import com.wangjing.utilslibrary.Logger;
import com.wangjing.utilslibrary.SpUtils;
import com.galteno.forum.MainTabActivity;
import com.galteno.forum.MyApplication;
import com.galteno.forum.api.ApiPresenter;
import com.galteno.forum.api.ColumnLoader;
import com.galteno.forum.api.DataLoader;
import com.galteno.forum.api.ForumPostRequester;
import com.galteno.forum.activity.Forum.adapter.PostAlbumAdapter;
import com.galteno.forum.activity.Forum.adapter.PostFragmentAdapter;
import com.galteno.forum.activity.GiftListActivity;
import com.galteno.forum.activity.LoginActivity;
import com.galteno.forum.webviewlibrary.SystemWebviewActivity;
import com.galteno.forum.activity.photo.PhotoActivity;
import com.galteno.forum.activity.publish.camera.CameraConfig;
import com.galteno.forum.base.BaseActivity;
import com.galteno.forum.common.AppConstants;
import com.galteno.forum.common.ReportHelper;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.host.ApiPaths;
import com.galteno.forum.host.HostSwitcher;
import com.galteno.forum.emoji.entity.EmojiItem;
import com.galteno.forum.event.CallbackEvent;
import com.galteno.forum.event.CaptureEvent;
import com.galteno.forum.event.ForumSortChangeEvent;
import com.galteno.forum.event.LoginEvent;
import com.galteno.forum.event.RedPacketSentEvent;
import com.galteno.forum.event.RewardJumpEvent;
import com.galteno.forum.event.forum.CloseWebviewEvent;
import com.galteno.forum.event.forum.FollowUserEvent;
import com.galteno.forum.event.forum.ForumReplySuccessEvent;
import com.galteno.forum.event.forum.LegacyForumEvent;
import com.galteno.forum.event.forum.PageChangeEvent;
import com.galteno.forum.event.forum.PingThreadEvent;
import com.galteno.forum.event.forum.ReplyFloorEvent;
import com.galteno.forum.event.forum.ReportEvent;
import com.galteno.forum.event.forum.RewardListEvent;
import com.galteno.forum.event.forum.TotalPageEvent;
import com.galteno.forum.event.forum.WriteCommentEvent;
import com.galteno.forum.event.gift.GiftSendEvent;
import com.galteno.forum.event.pay.PayResultEvent;
import com.galteno.forum.event.pay.RedPacketEvent;
import com.galteno.forum.event.reward.RewardEvent;
import com.galteno.forum.event.thread.RedPacketChangedEvent;
import com.galteno.forum.event.thread.ThreadLikeChangeEvent;
import com.galteno.forum.event.upload.PublishFailEvent;
import com.galteno.forum.event.upload.PublishSuccessEvent;
import com.galteno.forum.event.upload.UploadPaiFailedEvent;
import com.galteno.forum.event.upload.UploadPaiSuccessEvent;
import com.galteno.forum.event.webview.BindMobileEvent;
import com.galteno.forum.event.webview.HideMenuEvent;
import com.galteno.forum.event.js.JsUploadEvent;
import com.galteno.forum.event.webview.JumpNewWebviewEvent;
import com.galteno.forum.event.webview.OpenShareEvent;
import com.galteno.forum.event.webview.PaiInfoEvent;
import com.galteno.forum.event.webview.QfRefreshEvent;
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
import com.galteno.forum.entity.RedPacketJsEntity;
import com.galteno.forum.entity.SimpleReplyEntity;
import com.galteno.forum.entity.WxParams;
import com.galteno.forum.entity.forum.PostStringEntity;
import com.galteno.forum.entity.gift.GiftSourceEntity;
import com.galteno.forum.entity.home.BaseSettingEntity;
import com.galteno.forum.entity.packet.SendPacketEntity;
import com.galteno.forum.entity.webview.LocalShareEntity;
import com.galteno.forum.entity.webview.ShareEntity;
import com.galteno.forum.js.AndroidJsUtil;
import com.galteno.forum.js.FunctionCallback;
import com.galteno.forum.js.WapAppInterface;
import com.galteno.forum.js.WebAppInterface;
import com.galteno.forum.js.system.SystemCookieUtil;
import com.galteno.forum.util.BitmapUtil;
import com.galteno.forum.service.ColumnService;
import com.galteno.forum.util.AdRouter;
import com.galteno.forum.util.AppSettingManager;
import com.galteno.forum.util.DensityUtil;
import com.galteno.forum.util.DrawableTintUtil;
import com.galteno.forum.util.ImageFileUtil;
import com.galteno.forum.util.ShareHelper;
import com.galteno.forum.util.StringUtils;
import com.galteno.forum.util.UploadUtils;
import com.galteno.forum.wedgit.share.ShareDialogCallback;
import com.galteno.forum.wedgit.dialog.ImageLongClickDialog;
import com.galteno.forum.wedgit.dialog.PageJumpDialog;
import com.galteno.forum.wedgit.dialog.PageSelectPopup;
import com.galteno.forum.wedgit.dialog.PhotoDialog;
import com.galteno.forum.wedgit.dialog.ShareDialog;
import com.galteno.forum.wedgit.dialog.gift.GiftDialog;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.StoreHouseHeader;

import java.io.File;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Subscribes itself on the application bus in initViews and unsubscribes in onDestroy, so the
 * onEvent methods below only matter after a non-empty thread id has led to initViews running.
 */
public class SystemPostActivity extends BaseActivity {
    /**
     * Request code that onActivityResult treats the same as 720: both refresh albumAdapter from
     * the application-wide selected image list.
     */
    public static final int REQUEST_CODE_PHOTO = 520;
    /**
     * Static, so every instance of this activity shares one requester; requestPostData creates it
     * lazily on first use and nothing in this class clears it.
     */
    private static ForumPostRequester<PostStringEntity> postRequester;

    @BindView(com.galteno.forum.R.id.rl_forum_detail_like)
    RelativeLayout rl_forum_detail_like;
    /**
     * Looked up by the id imv_like in initViews, the same view id that imvLike is bound to, so the
     * like icon is updated through both references.
     */
    ImageView likeImage;

    private ProgressDialog progressDialog;

    @BindView(com.galteno.forum.R.id.post_share)
    RelativeLayout post_share;
    @BindView(com.galteno.forum.R.id.post_comment)
    RelativeLayout post_comment;
    @BindView(com.galteno.forum.R.id.icon_share)
    RelativeLayout icon_share;

    @BindView(com.galteno.forum.R.id.post_zan_num)
    TextView post_zan_num;
    @BindView(com.galteno.forum.R.id.tv_reply_num)
    TextView tv_reply_num;

    @BindView(com.galteno.forum.R.id.ll_no_video)
    LinearLayout ll_novideo;
    @BindView(com.galteno.forum.R.id.video_fulView)
    FrameLayout video_fullView;
    @BindView(com.galteno.forum.R.id.progressbar)
    ProgressBar progressbar;
    /**
     * Found with findViewById in initViewsAndData whether or not a thread id is present, but only
     * configured and loaded when initWebView runs.
     */
    CustomWebview webView;

    @BindView(com.galteno.forum.R.id.rel_root)
    LinearLayout rel_root;
    @BindView(com.galteno.forum.R.id.main_header_toolbar)
    Toolbar toolbar;
    @BindView(com.galteno.forum.R.id.linBottom)
    LinearLayout linBottom;
    @BindView(com.galteno.forum.R.id.ll_bottom)
    LinearLayout ll_bottom;
    @BindView(com.galteno.forum.R.id.rl_collect)
    RelativeLayout rlCollect;
    //写评论
    @BindView(com.galteno.forum.R.id.img_write_comment)
    ImageView imgWriteComment;
    @BindView(com.galteno.forum.R.id.covered)
    View cover;
    @BindView(com.galteno.forum.R.id.tv_page)
    TextView tvPage;
    @BindView(com.galteno.forum.R.id.rl_header_frame)
    PtrClassicFrameLayout rotate_header_web_view_frame;
    //工具栏评论按钮
    @BindView(com.galteno.forum.R.id.imv_comment)
    ImageView imvComment;
    /**
     * 作者ID
     **/
    private int authorId;
    private int forumId;
    /**
     * 分享口令
     **/
    private String shareWord;
    /**
     * Holds the last posted reply after quote escaping, newline removal and emoji-to-image
     * substitution, as built in onEvent(ForumReplySuccessEvent).
     */
    private String replyHtml;
    /**
     * Name of the JS function to answer after a share word is set; SetShareWordEvent both stores
     * and immediately uses it.
     */
    private String shareWordCallbackName;

    /**
     * 相册适配器
     **/
    private PostAlbumAdapter albumAdapter;
    /**
     * 帖子发布回调函数名
     **/
    private String uploadForumCallbackName;
    /**
     * Popup listing pages; it is shown from tvPage and its selection sets targetPage and reloads
     * the thread.
     */
    private PageSelectPopup pageMenuDialog;
    private PageJumpDialog pageJumpDialog;
    private PostFragmentAdapter fragmentAdapter;
    /**
     * Read from the "point" extra (default 0) and forwarded unchanged as a string argument of
     * every post request.
     */
    private int point = 0;
    private StaggeredGridLayoutManager layoutManager;
    /**
     * 红包提示
     **/
    @BindView(com.galteno.forum.R.id.rl_red_packet_hint)
    RelativeLayout rlRedPacketHint;
    /**
     * 红包图标
     **/
    @BindView(com.galteno.forum.R.id.img_red_packet)
    ImageView imvRedPacket;
    /**
     * 红包按钮
     **/
    @BindView(com.galteno.forum.R.id.rl_red_packet)
    RelativeLayout rlRedPacket;

    //分享按钮右上角小气泡
    @BindView(com.galteno.forum.R.id.img_share_new)
    ImageView imvShareNew;
    //工具栏点赞按钮
    @BindView(com.galteno.forum.R.id.imv_like)
    ImageView imvLike;
    /**
     * 收藏按钮
     **/
    @BindView(com.galteno.forum.R.id.imv_collect)
    ImageView imvCollect;

    private PhotoDialog photoDialog;

    /**
     * Red packet id from the thread params; a value above 0 marks the dialog as having a red
     * packet, and 0 or less lets the author send one when pay is open.
     */
    private int packageId = 0;
    //帖子状态：是否有红包，0-没有，1-有红包，2-抢完了
    private int packageStatus = 0;
    //直接跳转url
    private String directUrl;
    //编辑权限url
    private String allowEditUrl;

    /**
     * Used here only for follow and unfollow requests from FollowUserEvent.
     */
    private ApiPresenter<SimpleReplyEntity> commentRequester = new ApiPresenter<>();
    /**
     * Serves both the like toggle and the favourite request, so both kinds of requests go through
     * one loader instance.
     */
    private DataLoader<SimpleReplyEntity> likeRequester = new DataLoader<>();
    /**
     * Created lazily in checkSettingAndLoad the first time base settings have to be fetched.
     */
    private ColumnLoader<BaseSettingEntity> settingRequester;

    /**
     * Thread id as text; saveViewState, restoreScrollY, the collect click and several events pass
     * it to Integer.parseInt or Integer.valueOf, which throw NumberFormatException for non-numeric
     * text.
     */
    private String threadId = null;
    /**
     * "0" means the thread is not opened at a particular reply; a non-zero value makes the bottom
     * comment button open a fresh instance, and choosing a page resets it to "0".
     */
    private String replyId = "0";

    //分享底部菜单标识参数
    private int shareType;
    /**
     * Pending WebView file chooser callback; every path that answers it (dialog cancel, dialog
     * dismiss, onActivityResult, a new chooser request) delivers a value and the answering paths
     * set it back to null so it is not answered twice.
     */
    private ValueCallback<Uri[]> fileChooserCallback;

    private String threadTitle;//帖子标题
    private String shareLink;//分享帖子url
    private String shareContent;//分享帖子
    private String shareImage;//分享图片链接
    private WxParams miniProgramParams;//小程序路径

    private String replyCount;
    private int likeState;//点赞状态,已经点赞1,未点赞0
    private int favorState;//是否已经收藏，0-未收藏，1-已经收藏
    private int canDelete;//是否可以删除，0-不可以，1-可以
    /**
     * JS function name from SetShareInfoEvent; the share success and failure handlers return at
     * once while it is empty, and an unknown platform in OpenShareEvent reports the error to it.
     */
    String shareFunctionName;
    /**
     * Set to the current time in milliseconds followed by the thread id, for example time 1000 and
     * tid 42 give "100042"; it becomes the WebView tag and tagged events that carry another value
     * are ignored, so two open thread pages do not act on each other's events.
     */
    private String pageTag;
    /**
     * Set when a VIEW intent opens this activity as the task root, or from the isGoToMain extra;
     * onBackPressed then uses finishToMain instead of plain finish.
     */
    private boolean goToMain = false;
    /**
     * Requests a jump to the replies after the next page load; the last step of the onPageFinished
     * script chain reads it, clears it and calls client_view_reply, so it acts once.
     */
    private boolean commentOnLoad = false;
    /**
     * Lets only the first requestPostData call show the full loading view; later reloads rely on
     * the pull-to-refresh header and progress bar.
     */
    private boolean firstLoad = true;
    /**
     * True until the first onPageFinished applies the saved scroll offset; the toolbar double-tap
     * handler also ignores taps while it is still true.
     */
    private boolean needRestoreScroll = true;
    private boolean pageFinished = false;
    private int rewardId;
    private float rewardAmount;
    private String rewardTitle;
    /**
     * Paging, sort and filter state sent as strings with every post request; resetPageState puts
     * back sortMode 0, sortOrder 2, filterType 0, targetPage 1 and totalPages 1.
     */
    private int sortMode = 0;
    private int sortOrder = 2;
    private int filterType = 0;
    private int targetPage = 1;
    private int totalPages = 1;

    /**
     * Decides whether dismissing the photo dialog answers the file chooser with null; each dialog
     * item sets it to false first, so the dismiss they trigger does not cancel a camera or album
     * pick still in progress.
     */
    private boolean needResetCallback = true;
    /**
     * Once the bottom comment button sets this, onProgressChanged stops touching the progress bar
     * and bottom bar; this class never sets it back to false.
     */
    private boolean commentLoading = false;
    /**
     * Makes the 10-second red packet hint appear only on the first load that reports an open
     * packet, not on every reload.
     */
    private boolean redPacketHintShown = false;
    /**
     * Runs the delayed hint hide; onDestroy removes its pending callbacks.
     */
    private Handler handler = new Handler();
    private ShareDialog shareDialog;
    /**
     * Toolbar double-tap state: lastToolbarClickTime is the first tap of a pair (0 when none),
     * currentToolbarClickTime the tap being compared.
     */
    private boolean scrolledToTop;
    private long lastToolbarClickTime = 0;
    private long currentToolbarClickTime = 0;
    /**
     * Dialog for saving an image, opened by a long press on an image in the WebView.
     */
    private ImageLongClickDialog imageSaveDialog;
    /**
     * Shared by toggleLike and the follow request, so while either request is in flight a new like
     * or follow request is dropped until onAfter clears it.
     */
    private boolean requestInProgress = false;
    /**
     * When true, ForumReplySuccessEvent inserts the new reply under replyPid; the write-comment
     * paths set it to false, which sends "0" as the parent id.
     */
    private boolean isTopLevelComment = true;
    private String replyPid = "";
    private String replyName = "";
    private boolean hasPendingReply = false;

    @Override
    protected void initPreOnCreate() {

        // Window format and the no-title feature have to be requested before setContentView, which
        // is why they sit in the pre-create hook.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Hardware acceleration flags only exist from API 11 on; the check keeps older releases
        // from receiving them.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }

    }

    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {

        // The content view must exist before ButterKnife.bind, which looks up every @BindView id
        // inside it.
        setContentView(com.galteno.forum.R.layout.activity_systempost);

        ButterKnife.bind(this);
        imageSaveDialog = new ImageLongClickDialog(context);

        // Two launch paths: a VIEW intent carrying a link with tid and replyid parameters, or an
        // explicit intent with extras.
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            Uri uri = getIntent().getData();
            if (uri != null) {
                try {
                    // With no other activity below this one in the task, back has nowhere to
                    // return to, so goToMain routes it to the main screen.
                    if (isTaskRoot()) {
                        goToMain = true;
                    } else {
                        goToMain = false;
                    }
                    threadId = "" + uri.getQueryParameter("tid");
                    String uriReplyId = uri.getQueryParameter("replyid");
                    // A missing or empty replyid becomes "0", the value meaning no particular
                    // reply.
                    replyId = TextUtils.isEmpty(uriReplyId) ? "0" : uriReplyId;

                } catch (Exception e) {
                    e.printStackTrace();
                    threadId = "";
                }

            }
            //URI的处理
        } else {
            try {
                // If the intent has no extras, getExtras() returns null and the first line throws;
                // the catch then leaves the later fields at their defaults.
                threadId = "" + getIntent().getExtras().getString("tid", "");
                replyId = "" + getIntent().getExtras().getString("reply_id", "0");
                targetPage = getIntent().getExtras().getInt("target_page", 1);
                point = getIntent().getExtras().getInt("point", 0);
                commentOnLoad = getIntent().getExtras().getBoolean("toComment", false);
                Logger.d("reply_id", "" + replyId);
                Logger.d("reply_id", "reply_id==>" + replyId);
                goToMain = getIntent().getBooleanExtra("isGoToMain", false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        webView = (CustomWebview) findViewById(com.galteno.forum.R.id.webview);
        // The views, listeners, bus registration and WebView setup only happen with a non-empty
        // thread id; otherwise the layout stays inert.
        if (!StringUtils.isEmpty(threadId)) {
            pageTag = System.currentTimeMillis() + threadId;
            initViews();
            initWebView();
        }
    }

    /**
     * 初始化选图弹窗
     */
    private void initPhotoDialog() {

        // The camera is opened with request code 3 and the album with 2; onActivityResult checks
        // these same codes to build the file chooser result.
        photoDialog = new PhotoDialog(context);
        photoDialog.setOnItemClickListener(new PhotoDialog.OnItemClickListener() {
            @Override
            public void onTakePhoto(View view) {
                // Cleared before dismiss so the dismiss listener leaves fileChooserCallback
                // pending for onActivityResult to answer.
                needResetCallback = false;
                AdRouter.openCamera(SystemPostActivity.this, CameraConfig.CAMERA_USE_MODE.PHOTO, 3);
                photoDialog.dismiss();
            }

            @Override
            public void onChooseFromAlbum(View view) {
                needResetCallback = false;
                Intent intent = new Intent(SystemPostActivity.this, PhotoActivity.class);
                intent.putExtra("show_take_photo", false);
                // Up to 9 images can be chosen, but the file chooser path in onActivityResult uses
                // only the first selected path.
                intent.putExtra("PHOTO_NUM", 9);
                startActivityForResult(intent, 2);
                photoDialog.dismiss();
            }

            @Override
            public void onCancel(View view) {
                needResetCallback = false;
                // Cancelling answers the chooser with null at once, since the WebView waits for an
                // answer before it can open another chooser.
                if (fileChooserCallback != null) {
                    fileChooserCallback.onReceiveValue(null);
                    fileChooserCallback = null;
                }
                photoDialog.dismiss();
            }
        });
        photoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Log.e("setOnDismissListener", "isNeedToSetNull:" + needResetCallback);
                // Dismissal by back press or touching outside leaves needResetCallback true, so
                // the pending chooser is answered with null here.
                if (fileChooserCallback != null && needResetCallback) {
                    fileChooserCallback.onReceiveValue(null);
                    fileChooserCallback = null;
                }
            }
        });
    }

    /**
     * 设置WebView参数
     */
    private void initWebView() {
        // The tag carries pageTag, the value that tagged bus events are compared against.
        webView.setTag(pageTag);
        // The cookie domain gets a leading dot, so the synced cookies also apply to subdomains of
        // the site domain.
        SystemCookieUtil.syncBBSCookie(this, "." + DensityUtil.getString(com.galteno.forum.R.string.site_domain), webView);
        WebSettings ws = webView.getSettings();
        // The app tag is appended to the default user agent so server pages can tell they run
        // inside the app; the builder below appends it again when it sets its own user agent.
        ws.setUserAgentString(ws.getUserAgentString() + "; " + AppConstants.APP_TAG);

        // The stored "font" factor becomes a percentage: 1.0 gives 100 and 1.2 gives 120.
        ws.setTextZoom((int) (SpUtils.getInstance().getFloat("font", 1.0f) * 100));
        // This chrome client handles fullscreen video and also opens the custom image picker for
        // file inputs.
        videoChromeClient = new FullscreenVideoChromeClient(ll_novideo, video_fullView, null, webView);

        //webview初始化
        webView.setDebug(MyApplication.isWebViewDebug())
                .setUserAgent(ws.getUserAgentString() + "; " + AppConstants.APP_TAG)
                .setDefaultWebViewClient(true)
                .setDefaultWebChromeClient(false)
                .setCustomWebVideoChromeClient(videoChromeClient)
                .addJSInterface(new WebAppInterface(this, webView, false), "QFNew")
                .addJSInterface(new WebAppInterface(this, webView, false), "QFH5")
                .addJSInterface(new WapAppInterface(this, webView), "QFNewPost")
                .setShouldOverrideUrlLoadingInterface(new ShouldOverrideUrlLoadingInterface() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        Logger.d("bbbbb", "" + url);
                        if (url.startsWith("tel:")) {
                            Uri uri = Uri.parse(url);
                            Intent it = new Intent(Intent.ACTION_DIAL, uri);
                            startActivity(it);
                            return true;
                        }
                        if (url.startsWith(getString(com.galteno.forum.R.string.app_name_pinyin))) {
                            Intent mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            if (mIntent.resolveActivity(getPackageManager()) != null) {
                                startActivity(mIntent);
                            }
                            return true;
                        }
                        // A URL starting with "https" also starts with "http", so this one test
                        // covers both web schemes.
                        if (!(url.startsWith("http") || url.startsWith("https"))) {
                            //其他的URL则会开启一个Acitvity然后去调用原生APP
                            try {
                                // resolveActivity guards startActivity, so an unhandled scheme is
                                // silently consumed instead of throwing ActivityNotFoundException.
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
                            return true;
                        }
                        //处理http和https开头的url
                        Intent intent = new Intent(context, SystemWebviewActivity.class);
                        intent.putExtra("url", "" + url);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        return true;
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                        Logger.d("aaaa", "" + request.getUrl().toString());
                        String url = "" + request.getUrl().toString();
                        if (url.startsWith("tel:")) {
                            Uri uri = Uri.parse(url);
                            Intent it = new Intent(Intent.ACTION_DIAL, uri);
                            startActivity(it);
                            return true;
                        }
                        if (url.startsWith(getString(com.galteno.forum.R.string.app_name_pinyin))) {
                            Intent mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            if (mIntent.resolveActivity(getPackageManager()) != null) {
                                startActivity(mIntent);
                            }
                            return true;
                        }
                        if (!(url.startsWith("http") || url.startsWith("https"))) {
                            //其他的URL则会开启一个Acitvity然后去调用原生APP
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
                            return true;
                        }
                        //处理http和https开头的url
                        Intent intent = new Intent(context, SystemWebviewActivity.class);
                        intent.putExtra("url", "" + url);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        return true;
                    }
                })
                .setWebiewCallBack(new WebviewCallBack() {
                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);
                        try {
                            pageFinished = false;
                            if (icon_share != null) {
                                icon_share.setEnabled(false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onPageFinished(final WebView pageView, String s) {
                        super.onPageFinished(pageView, s);
                        try {
                            FunctionCallback.loadJavaScript(pageView, AndroidJsUtil.getAndroidWapJs(context), new ValueCallback() {
                                @Override
                                public void onReceiveValue(Object value) {
                                    FunctionCallback.loadJavaScript(pageView, AndroidJsUtil.getAndroidJs(context), new ValueCallback() {
                                        @Override
                                        public void onReceiveValue(Object value) {
                                            FunctionCallback.loadJavaScript(pageView, "if(typeof(tell_client_params) != \"undefined\"){tell_client_params();}", new ValueCallback() {
                                                @Override
                                                public void onReceiveValue(Object value) {
                                                    FunctionCallback.loadJavaScript(pageView, "if(typeof(QFH5ready) != \"undefined\"){QFH5ready();}", new ValueCallback() {
                                                        @Override
                                                        public void onReceiveValue(Object value) {
                                                            if (commentOnLoad) {
                                                                commentOnLoad = false;
                                                                FunctionCallback.loadJavaScript(pageView, "if(typeof(client_view_reply) != \"undefined\"){client_view_reply();}");
                                                            }
                                                        }
                                                    });
                                                }
                                            });
                                        }
                                    });
                                }
                            });
                            // These run right after the chain is started, not after it finishes,
                            // since loadJavaScript only queues the first script.
                            rotate_header_web_view_frame.refreshComplete();
                            pageFinished = true;
                            icon_share.setEnabled(true);
                            // The saved offset is read on every finish but applied only while
                            // needRestoreScroll is true, so later reloads keep whatever position
                            // the WebView has.
                            int scrollY = restoreScrollY();
                            Logger.log("webview scrollY:" + scrollY);
                            if (needRestoreScroll) {
                                pageView.scrollBy(0, scrollY);
                                needRestoreScroll = false;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        super.onProgressChanged(view, newProgress);
                        try {
                            // While commentLoading is set, progress is ignored entirely, so
                            // loading the replies does not flash the bar.
                            if (!commentLoading) {
                                if (progressbar != null) progressbar.setProgress(newProgress);
                                // Reaching 100 hides the bar, reveals the bottom bar and ends any
                                // pull-to-refresh, even if onPageFinished has not run yet.
                                if (newProgress == 100) {
                                    progressbar.setVisibility(View.GONE);
                                    linBottom.setVisibility(View.VISIBLE);
                                    rotate_header_web_view_frame.refreshComplete();
                                } else {
                                    progressbar.setVisibility(View.VISIBLE);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onReceivedTitle(WebView view, String title) {
                        super.onReceivedTitle(view, title);
                    }

                    @Override
                    public void shouldInterceptRequest(WebView view, final String url) {
                        super.shouldInterceptRequest(view, url);
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    SystemCookieUtil.syncBBSCookie(SystemPostActivity.this, "" + url, webView);
                                }
                            });
                        }
                    }

                    @Override
                    public void shouldInterceptRequest(WebView view, WebResourceRequest request) {
                        super.shouldInterceptRequest(view, request);
                        Logger.d("shouldInterceptRequest2", "执行了shouldInterceptRequest2");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            final String url = "" + request.getUrl().toString();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    SystemCookieUtil.syncBBSCookie(SystemPostActivity.this, url, webView);
                                }
                            });
                        }
                    }
                })
                .build();
        webView.setDrawingCacheEnabled(true);
        // Only image hits (plain or inside a link) open the save dialog; returning false lets the
        // WebView run its own long-press handling as well.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                final WebView.HitTestResult hitTestResult = webView.getHitTestResult();
                Logger.log("长按事件触发,type=====>" + hitTestResult.getType() + "extra=====>" + hitTestResult.getExtra());
                if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE || hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    imageSaveDialog.showForImage(hitTestResult.getExtra());
                }
                return false;
            }
        });
        checkSettingAndLoad();
    }

    /**
     * Goes straight to the post request when the third-app token, wap token and allowed domains
     * are all present; otherwise fetches base settings, stores them and then requests the post. On
     * failure the loading view offers a retry that calls this method again.
     */
    private void checkSettingAndLoad() {
        if (!TextUtils.isEmpty(AppSettingManager.getInstance().getThirdAppToken()) &&
                !TextUtils.isEmpty(AppSettingManager.getInstance().getWapToken()) &&
                !SystemCookieUtil.getAllowdomainsIsEmpty()) {
            requestPostData();
        } else {
            if (settingRequester == null) {
                settingRequester = new ColumnLoader<>();
            }
            settingRequester.getBaseSetting(new ResponseCallback<BaseSettingEntity>() {
                @Override
                public void onError(Request request, Exception e, int errorResponse) {
                    if (loadingView != null) {
                        loadingView.dismissLoadingView();
                        loadingView.showFailed(errorResponse);
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                checkSettingAndLoad();
                            }
                        });
                    }
                }

                @Override
                public void onSuccess(BaseSettingEntity baseSettingEntity) {
                    super.onSuccess(baseSettingEntity);
                    // A ret of 0 marks success; any other value is shown as the failure code with
                    // the same retry.
                    if (baseSettingEntity.getRet() == 0) {
                        try {
                            AppSettingManager.getInstance().setSettings(baseSettingEntity.getData());
                            requestPostData();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        if (loadingView != null) {
                            loadingView.dismissLoadingView();
                            loadingView.showFailed(baseSettingEntity.getRet());
                            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    checkSettingAndLoad();
                                }
                            });
                        }
                    }
                }
            });
        }
    }

    /**
     * Fetches the thread HTML with the current paging, sort, filter, reply and point values; the
     * token stays empty for logged-out users.
     */
    private void requestPostData() {
        try {
            String token = "";
            if (UserSession.getInstance().isLogin()) {
                token = UserSession.getInstance().getToken();
            }
            if (postRequester == null) {
                postRequester = new ForumPostRequester<>();
            }

            // firstLoad is cleared here, so only the first call shows the full loading view.
            if (firstLoad) {
                if (loadingView != null) loadingView.showLoading(true);
                firstLoad = false;
            }
            // Arguments are positional and must match getPostContent's parameter order; numeric
            // fields are passed as strings and the admin flag becomes 1 or 0.
            postRequester.getPostContent("" + threadId, "" + UserSession.getInstance().getUid(), token,
                    MyApplication.getDeviceId_2(), "2", "" + DensityUtil.getStringValue(context, AppConstants.CLIENT_KEY), AppConstants.APP_TAG, "" + MyApplication.getNetworkType(), "400",
                    AppConstants.APP_CODE, "" + sortMode, "" + sortOrder, "" + filterType, "" + replyId, "" + targetPage, "" + point, "" + (MyApplication.getIsAdmin() ? 1 : 0),
                    new ResponseCallback<PostStringEntity>() {

                        @Override
                        public void onSuccess(PostStringEntity response) {
                            // Nothing is loaded when ret is non-zero or the HTML is empty, but the
                            // loading view is still dismissed at the end.
                            if (response.getRet() == 0) {
                                if (!TextUtils.isEmpty(response.getData().getData())) {
                                    if (webView == null) {
                                        return;
                                    }

                                    // The current API host plus API version is the base URL, so
                                    // relative links and resources in the HTML resolve against
                                    // that host.
                                    webView.loadDataWithBaseURL(HostSwitcher.currentHost + HostSwitcher.apiVersion, "" + response.getData().getData(), "text/html", "utf-8", null);
                                    PostStringEntity.Data.Params params = response.getData().getParams();
                                    // A deleted thread (is_delete 1) hides share, favourite and
                                    // the whole bottom bar and skips copying the params.
                                    if (params.getIs_delete() == 1) {
                                        icon_share.setVisibility(View.GONE);
                                        rlCollect.setVisibility(View.GONE);
                                        ll_bottom.setVisibility(View.GONE);
                                    } else {
                                        icon_share.setVisibility(View.VISIBLE);
                                        rlCollect.setVisibility(View.VISIBLE);
                                        ll_bottom.setVisibility(View.VISIBLE);
                                        // Params are applied only when the returned tid matches
                                        // the requested one; a response for another thread leaves
                                        // all thread fields untouched.
                                        if (threadId.equals("" + params.getTid())) {
                                            threadId = "" + params.getTid();
                                            forumId = params.getFid();
                                            authorId = params.getTouid();
                                            threadTitle = params.getThreadTitle();
                                            likeState = params.getIsping();
                                            favorState = params.getIsfavor();
                                            shareLink = params.getSharelink();
                                            shareImage = params.getShareimg();
                                            shareContent = params.getSharecontent();
                                            miniProgramParams = params.getWxMiniProgram();
                                            replyCount = params.getReplies() + "";
                                            canDelete = params.getIs_can_del();
                                            packageId = params.getPackage_id();
                                            packageStatus = params.getPackage_status();
                                            directUrl = params.getDirect();
                                            allowEditUrl = params.getAllow_edit_url();
                                            saveViewHistory(params);

                                            // The reply badge only shows for a non-empty count
                                            // other than "0", and its position is recalculated
                                            // once it has a measured width.
                                            if (!TextUtils.isEmpty(replyCount) && !replyCount.equals("0")) {
                                                tv_reply_num.setVisibility(View.VISIBLE);
                                                tv_reply_num.setText("" + replyCount);
                                                adjustBadgePositions();
                                            } else {
                                                tv_reply_num.setVisibility(View.INVISIBLE);
                                            }
                                            // replyCount is the text of an int, so parseInt gets a
                                            // number; for example 25 replies give 3 pages.
                                            totalPages = computeTotalPages(Integer.parseInt(replyCount));
                                            Logger.d("Client_get_paramsEvent", "totalPages==>" + totalPages);
                                            // likeState 1 shows the tinted selected icon and 0 the
                                            // plain one; other values leave the icon unchanged.
                                            if (likeState == 1) {
                                                likeImage.setImageDrawable(DrawableTintUtil.tint(
                                                        ContextCompat.getDrawable(context, com.galteno.forum.R.mipmap.ic_forum_like_selected),
                                                        ContextCompat.getColor(context, com.galteno.forum.R.color.color_pai_zan_tint)
                                                ));
                                            } else if (likeState == 0) {
                                                likeImage.setImageResource(com.galteno.forum.R.mipmap.ic_forum_like_unselected);
                                            }
                                            updatePageText(totalPages, targetPage);
                                            if (favorState == 1) {
                                                imvCollect.setImageDrawable(DrawableTintUtil.tint(
                                                        ContextCompat.getDrawable(context, com.galteno.forum.R.mipmap.ic_forum_collection_selected),
                                                        ContextCompat.getColor(context, com.galteno.forum.R.color.color_main)
                                                ));
                                            } else {
                                                imvCollect.setImageDrawable(DrawableTintUtil.tint(
                                                        ContextCompat.getDrawable(context, com.galteno.forum.R.mipmap.ic_forum_collection_unselected),
                                                        ContextCompat.getColor(context, com.galteno.forum.R.color.color_666666)
                                                ));
                                            }

                                            // The author id is also saved in shared preferences
                                            // under "author_id".
                                            SpUtils.getInstance().putInt("author_id", authorId);

                                            // The small red dot on share is only for the logged-in
                                            // author when pay is open, and only until the first
                                            // share click records the
                                            // "forum_has_show_share_red_point" flag.
                                            if (UserSession.getInstance().isLogin() && authorId == UserSession.getInstance().getUid() && (AppSettingManager.getInstance().getOpenPay()) == 1) {
                                                boolean hasShowShareRedPoint = SpUtils.getInstance().getBoolean("forum_has_show_share_red_point", false);
                                                if (hasShowShareRedPoint) {
                                                    imvShareNew.setVisibility(View.GONE);
                                                } else {
                                                    imvShareNew.setVisibility(View.VISIBLE);
                                                }
                                            } else {
                                                imvShareNew.setVisibility(View.GONE);
                                            }

                                            // Status 2 shows the empty packet icon without the
                                            // hint; status 1 shows the full icon and, on the first
                                            // such load only, a hint hidden again after 10000 ms;
                                            // 0 hides both.
                                            if (packageStatus != 0) {
                                                if (packageStatus == 2) {
                                                    rlRedPacketHint.setVisibility(View.GONE);
                                                    rlRedPacket.setVisibility(View.VISIBLE);
                                                    imvRedPacket.setImageResource(com.galteno.forum.R.mipmap.icon_pai_red_packet_empty);
                                                } else if (packageStatus == 1) {
                                                    if (!redPacketHintShown) {
                                                        redPacketHintShown = true;
                                                        rlRedPacketHint.setVisibility(View.VISIBLE);
                                                        handler.postDelayed(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                rlRedPacketHint.setVisibility(View.GONE);
                                                            }
                                                        }, 10000);
                                                    } else {
                                                        rlRedPacketHint.setVisibility(View.GONE);
                                                    }
                                                    rlRedPacket.setVisibility(View.VISIBLE);
                                                    imvRedPacket.setImageResource(com.galteno.forum.R.mipmap.icon_pai_red_packet);
                                                }
                                            } else {
                                                rlRedPacket.setVisibility(View.GONE);
                                                rlRedPacketHint.setVisibility(View.GONE);
                                            }
                                            // Rebuilt on every successful load so the dialog's
                                            // delete, edit and red packet options match the latest
                                            // params.
                                            initShareDialog();
                                        }
                                    }
                                }
                                Logger.d("onResponse", "" + response.getData().getData());
                            }
                            if (loadingView != null) {
                                loadingView.dismissLoadingView();
                            }
                        }

                        @Override
                        public void onError(Request request, Exception e, int errorResponse) {
                            if (loadingView != null) {
                                loadingView.dismissLoadingView();
                                loadingView.showFailed(errorResponse);
                                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        requestPostData();
                                    }
                                });
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 工具栏初始化
     */
    private void initViews() {
        int sdkVersion = Build.VERSION.SDK_INT;
        setSupportActionBar(toolbar);
        // Lets the root layout pad itself for system bars, and zero content insets let the
        // toolbar's custom layout span the full width.
        rel_root.setFitsSystemWindows(true);
        toolbar.setContentInsetsAbsolute(0, 0);
        likeImage = (ImageView) findViewById(com.galteno.forum.R.id.imv_like);
        pageMenuDialog = new PageSelectPopup(context);
        pageJumpDialog = new PageJumpDialog(context);

        //下拉刷新头部
        StoreHouseHeader header = new StoreHouseHeader(this);
        header.setPadding(0, DensityUtil.dp2px(this, 20.0f), 0, DensityUtil.dp2px(this, 20.0f));
        header.initWithString(DensityUtil.getString(com.galteno.forum.R.string.post_string));
        rotate_header_web_view_frame.setDurationToCloseHeader(500);
        rotate_header_web_view_frame.setHeaderView(header);
        rotate_header_web_view_frame.addPtrUIHandler(header);
        rotate_header_web_view_frame.setLastUpdateTimeRelateObject(this);
        rotate_header_web_view_frame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View headerView) {
                // Refresh may start only when the WebView is at the top (within 1 px), so pulling
                // down inside scrolled content scrolls instead of refreshing.
                return webView.getScrollY() <= 1;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Saves the scroll position before resetting paging and reloading;
                // needRestoreScroll is already false by then, so that saved value is not applied
                // on this reload.
                ll_bottom.setVisibility(View.VISIBLE);
                saveViewState();
                resetPageState();
                checkSettingAndLoad();

            }
        });

        tvPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageMenuDialog.show(totalPages, targetPage, toolbar);
            }
        });
        pageMenuDialog.setOnPageSelectListener(new PageSelectPopup.OnPageSelectListener() {
            @Override
            public void onHide() {
                // Hiding and showing the popup animate the dim cover and swap the arrow icon on
                // the page label; setBounds is needed because setCompoundDrawables draws nothing
                // without bounds.
                cover.startAnimation(pageMenuDialog.getHideAnimation(context));
                cover.setVisibility(View.GONE);
                Drawable drawable = ContextCompat.getDrawable(context, com.galteno.forum.R.mipmap.ic_forum_drop_down);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvPage.setCompoundDrawables(null, null, drawable, null);
            }

            @Override
            public void onShow() {
                cover.setVisibility(View.VISIBLE);
                cover.startAnimation(pageMenuDialog.getShowAnimation(context));
                Drawable drawable = ContextCompat.getDrawable(context, com.galteno.forum.R.mipmap.ic_forum_drop_up);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvPage.setCompoundDrawables(null, null, drawable, null);
            }

            @Override
            public void onPageSelected(int selectedPage) {
                // Choosing a page clears replyId, so the request asks for that page rather than
                // the page holding a particular reply.
                targetPage = selectedPage;
                replyId = "0";
                checkSettingAndLoad();
            }
        });
        rlCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress dialog is created before requestFavorite because that method's
                // onBefore calls show on it; state 1 sends op 0 (remove) and anything else sends
                // op 1 (add).
                if (favorState == 1) {
                    progressDialog = ProgressDialog.show(context, null, "正在取消收藏...");
                    requestFavorite(Integer.parseInt(threadId), 0);
                } else {
                    progressDialog = ProgressDialog.show(context, null, "正在收藏...");
                    requestFavorite(Integer.parseInt(threadId), 1);
                }
            }
        });
        fragmentAdapter = new PostFragmentAdapter(getSupportFragmentManager());
        // Registration happens here rather than in initViewsAndData, so a launch with no thread id
        // never subscribes to the bus.
        MyApplication.getBus().register(this);
        icon_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening share from the toolbar also hides the red dot and records that it has
                // been seen.
                showShareDialog();
                imvShareNew.setVisibility(View.GONE);
                SpUtils.getInstance().putBoolean("forum_has_show_share_red_point", true);
            }
        });
        initBottomBar();
        initListeners();
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Two taps less than 200 ms apart scroll the WebView to the top; for example taps
                // at 1000 and 1150 ms differ by 150 and scroll. The time is then set to 0, so a
                // third tap starts a new pair. Taps are ignored until the saved scroll has been
                // restored.
                if (!needRestoreScroll) {
                    if (lastToolbarClickTime > 0) {
                        currentToolbarClickTime = System.currentTimeMillis();
                        if (currentToolbarClickTime - lastToolbarClickTime < 200) {
                            webView.scrollTo(0, 0);
                            lastToolbarClickTime = 0;
                            scrolledToTop = true;
                            return;
                        }
                    }
                    lastToolbarClickTime = System.currentTimeMillis();
                    scrolledToTop = false;
                }
            }
        });
    }

    /**
     * forumId stays 0 until the first successful load, so share is refused before then. Both share
     * entities are rebuilt on every call from the current fields, so values changed by
     * SetShareInfoEvent or SetShareWordEvent are used. The WebView drawing cache, enabled in
     * initWebView, supplies the screenshot.
     */
    public void showShareDialog() {
        if (forumId == 0) {
            Toast.makeText(context, "加载中，请稍后操作...", Toast.LENGTH_SHORT).show();
            return;
        }
        if (shareDialog == null) {
            initShareDialog();
        }
        ShareEntity shareEntity = new ShareEntity(threadId, "" + threadTitle, "" + shareLink, "" + shareContent, "" + shareImage, 0,
                packageId, packageStatus, shareType, directUrl, ApiPaths.buildUrl(ApiPaths.wapViewThreadTidPath) + threadId, shareWord, miniProgramParams);
        LocalShareEntity localShareEntity;
        // The local entity also carries flags for the current sort (sortMode 1) and whether no
        // filter is active (filterType 0).
        localShareEntity = new LocalShareEntity(threadId, "" + shareLink, 0, forumId, packageId, packageStatus, allowEditUrl, favorState, authorId, sortMode == 1, filterType == 0, null);
        shareDialog.showShare(shareEntity, localShareEntity, webView.getDrawingCache());
    }

    private void initShareDialog() {
        // Delete needs can_del 1 and the current user being the author; edit needs a non-empty
        // edit URL; sending a red packet needs no packet yet, the user being the author and pay
        // being open.
        shareDialog = new ShareDialog.ShareDialogBuilder(context, 0)
                .setAdmin(MyApplication.getIsAdmin())
                .setCanDelete(canDelete == 1 && UserSession.getInstance().getUid() == authorId)
                .setCanEdit(!TextUtils.isEmpty(allowEditUrl))
                .setCanSendRedPacket(packageId <= 0 && UserSession.getInstance().getUid() == authorId && (AppSettingManager.getInstance().getOpenPay()) == 1)
                .setHasRedPacket(packageId > 0).build();
        shareDialog.setShareDialogCallback(new ShareDialogCallback() {
            @Override
            public void onRefresh() {
                super.onRefresh();
                resetPageState();
                saveViewState();
                checkSettingAndLoad();
            }

            @Override
            public void onSortChange(int sort) {
                super.onSortChange(sort);
                sortMode = sort;
                targetPage = 1;
                checkSettingAndLoad();
            }

            @Override
            public void onFilterChange(int filter) {
                // Filter value 1 also forces sortOrder back to 2 before reloading page 1.
                super.onFilterChange(filter);
                filterType = filter;
                if (filterType == 1) {
                    sortOrder = 2;
                }
                targetPage = 1;
                checkSettingAndLoad();
            }

            @Override
            public void onJumpPage() {
                super.onJumpPage();
                pageJumpDialog.getPageInput().setText(null);
                String pResult = "当前" + targetPage + "/" + totalPages + "页";
                pageJumpDialog.getPageHint().setText(pResult);
                pageJumpDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                pageJumpDialog.show();
            }

            @Override
            public void onCollectChange(int state) {
                super.onCollectChange(state);
                // The dialog has already done the request; this only records the new state and
                // swaps the icon.
                favorState = state;
                if (favorState == 1) {
                    imvCollect.setImageDrawable(DrawableTintUtil.tint(
                            ContextCompat.getDrawable(context, com.galteno.forum.R.mipmap.ic_forum_collection_selected),
                            ContextCompat.getColor(context, com.galteno.forum.R.color.color_main)
                    ));
                } else {
                    imvCollect.setImageDrawable(DrawableTintUtil.tint(
                            ContextCompat.getDrawable(context, com.galteno.forum.R.mipmap.ic_forum_collection_unselected),
                            ContextCompat.getColor(context, com.galteno.forum.R.color.color_666666)
                    ));
                }
            }

            @Override
            public void onDelete() {
                super.onDelete();
                finish();
            }
        });
    }

    /**
     * 初始化底部分享与评论按钮
     */
    private void initBottomBar() {

        layoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        // The adapter is filled in onActivityResult and emptied after a reply succeeds.
        albumAdapter = new PostAlbumAdapter(this);
        post_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog();
            }
        });


        post_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With no target reply the page is told to jump to the replies and the same jump
                // is queued for the next finish. With a target reply a new instance is opened for
                // the whole thread with toComment set, so it loads without a reply id and jumps to
                // the replies on load.
                if (TextUtils.isEmpty(replyId) || replyId.equals("0")) {
                    if (webView != null) {
                        commentOnLoad = true;
                        commentLoading = true;
                        webView.loadUrl("javascript:client_view_reply();");
                    }
                } else {
                    if (webView != null) {
                        Intent intent = new Intent(SystemPostActivity.this, SystemPostActivity.class);
                        intent.putExtra("tid", "" + threadId);
                        intent.putExtra("toComment", true);
                        startActivity(intent);
                    }
                }
            }
        });

    }

    private void initListeners() {

        imgWriteComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Taps within one second of the previous tap are ignored.
                if (isFastDoubleClick()) {
                    return;
                }
                if (UserSession.getInstance().isLogin()) {
                    if (forumId == 0) {
                        Toast.makeText(context, "加载中，请稍后操作...", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Marks a reply to the thread itself, so the later success event inserts it
                    // with parent id "0".
                    isTopLevelComment = false;
                    // DensityUtil.canPublish decides whether the user may publish here; the editor
                    // only opens when it returns true.
                    if (!DensityUtil.canPublish(context, 3)) {
                        return;
                    }

                    //跳自定义发布页面
                    Intent intent = new Intent(SystemPostActivity.this, PostPublicActivity.class);
                    intent.putExtra("t_id", threadId);
                    intent.putExtra("p_id", "0");
                    intent.putExtra("fid", "" + forumId);
                    // Replying to the thread addresses its author: both reply ids are the author
                    // id and the display name is the thread-owner label.
                    intent.putExtra("replyId", Integer.toString(authorId));
                    intent.putExtra("r_Id", Integer.toString(authorId));
                    intent.putExtra("r_Name", "楼主");
                    intent.putExtra("threadtitle", "" + threadTitle);

                    startActivity(intent);
                } else {
                    startActivity(new Intent(SystemPostActivity.this, LoginActivity.class));
                }

            }
        });

        rl_forum_detail_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Marks this as a native tap, so toggleLike reports the result to
                // client_ping_thread instead of a JS callback.
                likeFromJs = false;
                if (UserSession.getInstance().isLogin()) {
                    if (forumId == 0) {
                        Toast.makeText(context, "加载中，请稍后操作...", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The button is disabled while the animation runs. At its end the icon flips
                    // at once, then toggleLike sends the request; a failed request puts the icon
                    // back to match likeState.
                    final AnimatorSet animator = (AnimatorSet) AnimatorInflater.loadAnimator(context, com.galteno.forum.R.animator.btn_like_click);
                    animator.setTarget(likeImage);
                    animator.start();
                    animator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            super.onAnimationStart(animation);
                            rl_forum_detail_like.setEnabled(false);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            try {
                                rl_forum_detail_like.setEnabled(true);
                                if (likeState == 0) {
                                    likeImage.setImageDrawable(DrawableTintUtil.tint(
                                            ContextCompat.getDrawable(context, com.galteno.forum.R.mipmap.ic_forum_like_selected),
                                            ContextCompat.getColor(context, com.galteno.forum.R.color.color_pai_zan_tint)
                                    ));
                                } else {
                                    // imvLike and likeImage are the same view, so either reference
                                    // changes the like icon.
                                    imvLike.setImageResource(com.galteno.forum.R.mipmap.ic_forum_like_unselected);
                                }
                                toggleLike(null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });

        pageJumpDialog.getConfirmView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Empty input gets its own message. Non-numeric input leaves page at 0, which the
                // range check then rejects; with 5 pages, "7" is rejected and "3" loads page 3.
                String pageText = pageJumpDialog.getPageInput().getText().toString();
                if (StringUtils.isEmpty(pageText.trim())) {
                    Toast.makeText(SystemPostActivity.this, "请输入需要跳转的页数", Toast.LENGTH_SHORT).show();
                    return;
                }
                int page = 0;
                try {
                    page = Integer.valueOf(pageText);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                if (page < 1 || page > totalPages) {
                    Toast.makeText(SystemPostActivity.this, "请输入正确的页数", Toast.LENGTH_SHORT).show();
                } else {
                    targetPage = page;
                    hideSoftKeyboard();
                    pageJumpDialog.dismiss();
                    checkSettingAndLoad();
                }
            }
        });

        pageJumpDialog.getCancelView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog and keyboard; the page does not change.
                hideSoftKeyboard();
                pageJumpDialog.dismiss();
            }
        });

    }

    /**
     * Not filtered by tag, so every open thread page resets paging, saves its scroll and reloads
     * to show content for the new login state.
     */
    public void onEvent(LoginEvent event) {
        Logger.d("onEvent", "收到LoginEvent");
        if (webView != null) {
            resetPageState();
            saveViewState();
            checkSettingAndLoad();
        }
    }

    /**
     * Answers the page's login callback with status 0 and an error only when the user is still
     * logged out after the login flow.
     */
    public void onEvent(CallbackEvent event) {
        if (!event.getTag().equals(pageTag)) {
            return;
        }
        Logger.d("onEvent", "收到WebviewLoginEvent");
        if (webView != null && !UserSession.getInstance().isLogin()) {
            if (TextUtils.isEmpty(event.getCallbackName())) {
                return;
            }
            JSONObject jsonResult = new JSONObject();
            jsonResult.put("error", "登录失败");
            String jsFunction = "javascript:" + event.getCallbackName() + "(0," + jsonResult.toString() + ");";
            webView.loadUrl(jsFunction);
        }
    }

    /**
     * Success returns the user's id, name, face, device id and phone with status 1 and reloads the
     * thread; failure returns status 0 with an error.
     */
    public void onEvent(BindMobileEvent event) {

        if (!pageTag.equals(event.getTag())) {
            return;
        }
        JSONObject json = new JSONObject();
        if (event.isSuccess()) {

            Logger.d("QfH5_JumpBindMobileEvent", "bind success");

            String uid = "" + UserSession.getInstance().getUid();
            String userName = "" + UserSession.getInstance().getUserName();
            String userFace = "" + UserSession.getInstance().getFaceUrl();
            String deviceId = "" + DensityUtil.getDeviceId();
            String phone = "" + UserSession.getInstance().getPhone();

            json.put("uid", uid);
            json.put("etUserName", userName);
            json.put("face", userFace);
            json.put("deviceid", deviceId);
            json.put("phone", phone);

            FunctionCallback.callBack(webView, 1, json.toString(), event.getCallbackName());

            checkSettingAndLoad();

        } else {

            json.put("error", "绑定手机失败");
            FunctionCallback.callBack(webView, 0, json.toString(), event.getCallbackName());
            Logger.d("QfH5_JumpBindMobileEvent", "bind fail");
        }

    }

    /**
     * Positions the reply and like badges after the next layout pass, because widths are 0 until
     * views are measured. Each listener removes itself, so it runs once per call. X is the icon's
     * right edge minus the badge width divided by 2.2: right edge 120 and width 22 give 110. The
     * like badge takes the reply badge's Y.
     */
    private void adjustBadgePositions() {
        tv_reply_num.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                tv_reply_num.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                tv_reply_num.setX(imvComment.getRight() - (float) tv_reply_num.getWidth() / 2.2f);
                tv_reply_num.setTranslationY(-tv_reply_num.getHeight() / 4);
            }
        });
        post_zan_num.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                post_zan_num.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                post_zan_num.setX(imvLike.getRight() - (float) post_zan_num.getWidth() / 2.2f);
                Logger.log("post_zan_num_x===>" + post_zan_num.getX() + "post_zan_num_trans===>" + post_zan_num.getTranslationX() + "width===>" + post_zan_num.getWidth());
                post_zan_num.setY(tv_reply_num.getY());
            }
        });
    }

    /**
     * Puts paging, sort and filter back to their defaults; it does not touch replyId or the saved
     * scroll position.
     */
    private void resetPageState() {
        targetPage = 1;
        sortMode = 0;
        sortOrder = 2;
        filterType = 0;
        targetPage = 1;
        totalPages = 1;
    }


    /**
     * 防止快速点击
     */
    long lastClickTime = 0;

    /**
     * lastClickTime is updated on every call, including rejected ones, so taps repeating every
     * second or less keep being rejected. Taps at 5000, 5800 and 6900 ms: the second is 800 ms
     * after the first and rejected, the third is 1100 ms after the second and accepted.
     */
    public boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        lastClickTime = time;
        if (timeD <= 1000) {
            return true;
        }
        return false;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 720:
            case REQUEST_CODE_PHOTO:
                albumAdapter.setData(MyApplication.getmSeletedImg());
                break;
            case 6321:
                // The result intent is handed to the upload service as it is.
                UploadUtils.startUploadService(this, data);
                break;
            case 621:
                // The placeholder title "显示位置" means no place was chosen and gives status 2 with
                // an error; otherwise the address and coordinates go back with status 1. Nothing
                // is sent when the intent has no callback name.
                if (data != null) {
                    String title = data.getExtras().getString("poi_name");
                    String latitude = String.valueOf(data.getDoubleExtra("latitude", 0));
                    String lontitude = String.valueOf(data.getDoubleExtra("longitude", 0));
                    String functionName = data.getExtras().getString("jsCallbackName", "");
                    if (!TextUtils.isEmpty(functionName)) {
                        if (title.equals("显示位置")) {
                            JSONObject json = new JSONObject();
                            json.put("error", "未选择位置");
                            FunctionCallback.callBack(webView, 2, json.toString(), functionName);
                        } else {
                            JSONObject json = new JSONObject();
                            json.put("address", title);
                            json.put("latitude", latitude);
                            json.put("lontitude", lontitude);
                            FunctionCallback.callBack(webView, 1, json.toString(), functionName);
                        }
                    }
                }
                break;
            case 564:
                // Result of the gift list opened by RewardListEvent; on OK a gift dialog opens
                // aimed at the thread author.
                if (resultCode == RESULT_OK) {
                    GiftDialog dialog = new GiftDialog();
                    GiftSourceEntity giftSource = new GiftSourceEntity();
                    giftSource.setType(1);
                    giftSource.setToUid(authorId);
                    giftSource.setTargetId(authorId);
                    dialog.showDialog(getSupportFragmentManager(), giftSource);
                }
                break;
        }

        if (this.fileChooserCallback == null) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        Uri[] results = null;
        if (resultCode == RESULT_OK) {

            // Camera results carry the file path in the "photo_path" extra; an empty path leaves
            // results null.
            if (requestCode == 3) {
                if (data != null) {
                    String photoPath = data.getStringExtra("photo_path");
                    if (!photoPath.equals("")) {
                        results = new Uri[]{getImageContentUri(context, new File(photoPath))};
                    }
                }
            } else if (requestCode == 2) {
                // Album results are read from the shared selection; only the first image is
                // compressed using the forum compression rate and returned.
                if (MyApplication.getmSeletedImg().size() > 0) {
                    String photoPath = MyApplication.getmSeletedImg().get(0);
                    if (!photoPath.equals("")) {
                        photoPath = ImageFileUtil.compressTo(photoPath, AppConstants.COMPRESS_IMAGE_DIR, ImageFileUtil.rateParam(AppSettingManager.getInstance().getForumCompressRate()), 0);
                        results = new Uri[]{getImageContentUri(context, new File(photoPath))};
                    }
                }
            }
        }
        // The WebView gets null when the pick was cancelled or produced nothing, which lets the
        // page open the chooser again.
        fileChooserCallback.onReceiveValue(results);
        fileChooserCallback = null;
    }

    public Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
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
                values.put(MediaStore.MediaColumns.DATA, filePath);
                return context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    /**
     * 隐藏软键盘
     */
    protected void hideSoftKeyboard() {
        // Without a focused view in the activity, the page input in the jump dialog supplies the
        // window token, since that dialog holds the keyboard focus.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            if (getCurrentFocus() != null) {
                if (getCurrentFocus().getWindowToken() != null) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            } else {
                imm.hideSoftInputFromWindow(pageJumpDialog.getPageInput().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * One fixed content value marks a cancelled scan and is answered with status 2; any other
     * content is returned with status 1.
     */
    public void onEvent(CaptureEvent event) {
        Logger.d("onCaptureEvent", "收到了onCaptureEvent" + event.getContent());
        if (!pageTag.equals(event.getTag())) {
            return;
        }
        if (!event.getContent().equals("qianfan##1024")) {
            JSONObject json = new JSONObject();
            json.put("content", event.getContent());
            FunctionCallback.callBack(webView, 1, json.toString(), event.getCallbackName());
        } else {
            JSONObject json = new JSONObject();
            json.put("error", "取消了扫一扫");
            FunctionCallback.callBack(webView, 2, json.toString(), event.getCallbackName());
        }
    }


    /**
     * Routes the close button through onBackPressed so the return-to-main rules apply.
     */
    @OnClick({com.galteno.forum.R.id.rl_finish})
    public void onClick(View view) {

        switch (view.getId()) {

            case com.galteno.forum.R.id.rl_finish:
                onBackPressed();
                break;
        }
    }

    /**
     * Same flow as the write-comment button but started from the page; the editor addresses the
     * thread author.
     */
    public void onEvent(WriteCommentEvent event) {
        if (!event.getTag().equals(pageTag)) {
            return;
        }
        if (UserSession.getInstance().isLogin()) {
            isTopLevelComment = false;
            if (forumId == 0) {
                Toast.makeText(context, "加载中，请稍后操作...", Toast.LENGTH_SHORT).show();
                return;
            }
            if (!DensityUtil.canPublish(context, 3)) {
                return;
            }
            Intent intent = new Intent(this, PostPublicActivity.class);
            intent.putExtra("t_id", threadId);
            intent.putExtra("p_id", "0");
            intent.putExtra("fid", "" + forumId);
            intent.putExtra("replyId", Integer.toString(authorId));
            intent.putExtra("r_Id", Integer.toString(authorId));
            intent.putExtra("r_Name", "楼主");
            intent.putExtra("threadtitle", "" + threadTitle);
            startActivity(intent);
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    /**
     * Ceiling of replies divided by 10, never below 1: 0 gives 1, 10 gives 1, 11 gives 2, 25 gives
     * 3.
     */
    private int computeTotalPages(int replyCount) {
        if (replyCount == 0) {
            return 1;
        }
        int page = replyCount / 10 + (replyCount % 10 > 0 ? 1 : 0);
        return page;
    }

    /**
     * Label format is current/total, for example "2/5".
     */
    private void updatePageText(int totalPage, int page) {
        tvPage.setVisibility(View.VISIBLE);
        tvPage.setText(page + "/" + totalPage);
        tvPage.setVisibility(View.VISIBLE);
    }


    /**
     * Returns the id picked in a native selector to the page's callback with status 1.
     */
    public void onEvent(SelectedIdEvent event) {
        if (!pageTag.equals(event.getTag())) {
            return;
        }
        JSONObject json = new JSONObject();
        json.put("id", event.getSelectedId());
        FunctionCallback.callBack(webView, 1, json.toString(), event.getCallbackName());
    }

    /**
     * The page reports the real page count, which replaces the value computed from the reply
     * count; a like count of 0 hides the like badge.
     */
    public void onEvent(TotalPageEvent event) {
        try {
            if (!event.getTag().equals(pageTag)) {
                return;
            }
            totalPages = event.getTotalPage();
            Logger.log("Client_get_totalpageEvent========>totalPages:" + event.getTotalPage());
            if (event.getLikeCount() == 0) {
                post_zan_num.setVisibility(View.GONE);
            } else {
                post_zan_num.setVisibility(View.VISIBLE);
                post_zan_num.setText("" + event.getLikeCount());
                adjustBadgePositions();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void onEvent(SetTitleEvent event) {
        if (!event.getTag().equals(pageTag)) {
            return;
        }
    }

    /**
     * Asks the page to run its own reward jump function.
     */
    private void jumpToReward() {
        webView.loadUrl("javascript:client_reward_jump()");
    }

    /**
     * Records the visit for the current user with the thread id, title and reply count; the like
     * count is stored as -1.
     */
    private void saveViewHistory(PostStringEntity.Data.Params params) {
        ViewHistoryItemEntity item = new ViewHistoryItemEntity();
        item.setUid(UserSession.getInstance().getUid());
        item.setSide_id(params.getTid());
        item.setContent(params.getThreadTitle());
        item.setNum_replay(params.getReplies());
        item.setType(1);
        item.setNum_like(-1);
        DaoManager.getViewHistoryDao().save(item);
    }


    /**
     * Chooses how toggleLike reports a successful like: true calls the page's callback, false
     * calls client_ping_thread.
     */
    private boolean likeFromJs = false;

    /**
     * Like requested by the page; the callback name is kept so the result can be returned to it.
     */
    public void onEvent(PingThreadEvent event) {
        if (!event.getTag().equals(pageTag)) {
            return;
        }
        likeFromJs = true;
        toggleLike("" + event.getCallbackName());
    }

    /**
     * Not filtered by tag, so every open thread page that receives it runs the reward jump.
     */
    public void onEvent(RewardJumpEvent event) {
        jumpToReward();
    }

    /**
     * Sends type 0 (unlike) when likeState is 1 and type 1 otherwise, and drops the call while
     * another like or follow request is running.
     */
    private void toggleLike(final String callBackName) {
        if (requestInProgress) return;
        int type = likeState == 1 ? 0 : 1;
        likeRequester.requestLike(type, "" + authorId, "" + threadId, threadTitle, 3, new ResponseCallback<SimpleReplyEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                try {
                    requestInProgress = true;
                    rl_forum_detail_like.setEnabled(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e, int errorResponse) {

            }

            @Override
            public void onAfter() {
                super.onAfter();
                try {
                    if (rl_forum_detail_like != null) rl_forum_detail_like.setEnabled(true);
                    requestInProgress = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess(SimpleReplyEntity simpleReplyEntity) {
                super.onSuccess(simpleReplyEntity);

                try {
                    // On success a ThreadLikeChangeEvent announces the new state, the badge count
                    // is adjusted and the page is told. likeState is flipped last because every
                    // branch above still reads the old value.
                    if (simpleReplyEntity.getRet() == 0) {
                        String uid = "" + UserSession.getInstance().getUid();
                        String userName = "" + UserSession.getInstance().getUserName();
                        String userFace = "" + UserSession.getInstance().getFaceUrl();
                        ThreadLikeChangeEvent likeChangeEvent = new ThreadLikeChangeEvent();
                        likeChangeEvent.setTid(Integer.valueOf(threadId));
                        likeChangeEvent.setLiked(likeState == 0);
                        MyApplication.getBus().post(likeChangeEvent);
                        if (likeState == 0) {
                            // Empty badge text counts as 0, so "" becomes 1 and "4" becomes 5.
                            int likeCount = StringUtils.isEmpty(post_zan_num.getText().toString()) ? 0 : Integer.parseInt(post_zan_num.getText().toString());
                            likeCount++;
                            post_zan_num.setVisibility(View.VISIBLE);
                            post_zan_num.setText(String.valueOf(likeCount));
                        } else {
                            // For an unlike the badge text is read as a number; "1" becomes 0,
                            // which hides the badge and clears its text.
                            int likeCount = Integer.parseInt(post_zan_num.getText().toString()) - 1;
                            if (likeCount <= 0) {
                                post_zan_num.setVisibility(View.GONE);
                                post_zan_num.setText("");
                            } else {
                                post_zan_num.setVisibility(View.VISIBLE);
                                post_zan_num.setText(String.valueOf(likeCount));
                            }

                        }
                        adjustBadgePositions();
                        // The page callback gets the user name and face as JSON-quoted strings,
                        // which keeps quotes in them from breaking the script.
                        if (likeFromJs) {
                            likeImage.setImageDrawable(DrawableTintUtil.tint(
                                    ContextCompat.getDrawable(context, com.galteno.forum.R.mipmap.ic_forum_like_selected),
                                    ContextCompat.getColor(context, com.galteno.forum.R.color.color_pai_zan_tint)
                            ));
                            FunctionCallback.loadJavaScript(webView, callBackName + "(" + uid + ","
                                    + JSONObject.toJSONString(userName) + "," + JSONObject.toJSONString(userFace) + ");");
                        } else {
                            webView.loadUrl("javascript:client_ping_thread(" + uid + ",\""
                                    + userName + "\",\"" + userFace + "\")");
                        }
                        if (likeState == 0) {
                            likeState = 1;
                        } else {
                            likeState = 0;
                        }
                    } else {
                        // Any non-zero ret puts the icon back to the current likeState, undoing
                        // the change made when the animation ended.
                        if (likeState == 0) {
                            likeImage.setImageResource(com.galteno.forum.R.mipmap.ic_forum_like_unselected);
                        } else {
                            likeImage.setImageDrawable(DrawableTintUtil.tint(
                                    ContextCompat.getDrawable(context, com.galteno.forum.R.mipmap.ic_forum_like_selected),
                                    ContextCompat.getColor(context, com.galteno.forum.R.color.color_pai_zan_tint)
                            ));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.d("requestPingForum", "点赞：" + e.toString());
                }
            }
        });

    }

    /**
     * A follow state of 1 requests 0 (unfollow); anything else requests 1 (follow).
     */
    public void onEvent(FollowUserEvent event) {
        if (!event.getTag().equals(pageTag)) {
            return;
        }

        final int follow;
        if (event.getFollowState() == 1) {
            follow = 0;
        } else {
            follow = 1;
        }

        final String callback = event.getCallbackName();
        // Checked after reading the event so the same requestInProgress guard covers both follow
        // and like.
        if (requestInProgress) return;
        commentRequester.changeFollow("" + authorId, follow, new ResponseCallback<SimpleReplyEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                try {
                    requestInProgress = true;
                    if (follow == 1) {
                        progressDialog = ProgressDialog.show(context, null, "正在关注用户...");
                    } else if (follow == 0) {
                        progressDialog = ProgressDialog.show(context, null, "正在取消关注用户...");
                    }
                    progressDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                try {
                    // Posted to the UI thread before the flag is cleared and the dialog dismissed;
                    // isFinishing keeps a closing activity from touching its dialog.
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            requestInProgress = false;
                            if (!isFinishing() && progressDialog != null) {
                                progressDialog.dismiss();
                            }
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess(SimpleReplyEntity simpleReplyEntity) {
                super.onSuccess(simpleReplyEntity);
                if (simpleReplyEntity.getRet() == 0) {
                    // On success the page callback receives the new follow value, 1 or 0.
                    FunctionCallback.loadJavaScript(webView, "" + callback + "(" + follow + ");");
                    if (follow == 1) {
                        Toast.makeText(SystemPostActivity.this, "关注用户成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(SystemPostActivity.this, "取消关注用户成功", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Matched by thread id rather than tag, since the success event comes from the reply editor.
     */
    public void onEvent(ForumReplySuccessEvent event) {
        try {
            if (!event.getTid().equals(threadId)) {
                return;
            }
            String pid;
            // Replies started from a floor go under replyPid; replies to the thread use "0".
            if (isTopLevelComment) {
                pid = replyPid;
            } else {
                pid = "0";
            }


            // The content goes inside a single-quoted JS string below, so single quotes are
            // escaped and CR and LF removed to keep the literal on one line.
            replyHtml = ("" + event.getContent()).replace("'", "\\'").replace("\n", "").replace("\r", "");
            // 把表情标签替换为图片
            String regEx = "\\[s:[0-9]+\\]";
            Pattern p = Pattern.compile(regEx);
            Matcher m = p.matcher(replyHtml);
            // Each emoji tag such as "[s:12]" becomes an inline 24 by 24 PNG data image. The
            // matcher scans the text as it was before the loop, and replace swaps every copy of a
            // tag at its first match, so later copies find nothing left to replace.
            while (m.find()) {
                String tag = m.group();
                EmojiItem item = DisplayRules.getEmojiFromName(tag);
                if (item != null) {
                    int key = item.getResId();
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), key);
                    String base64 = BitmapUtil.toBase64(bitmap);
                    String formatted = "<img src=\"data:image/png;base64," + base64 + "\" width=\"24\" height=\"24\" />";
                    replyHtml = replyHtml.replace(tag, formatted);
                }
            }

            final String jsUrl = "javascript:client_comment_user(\"" + pid + "\",\"" + UserSession.getInstance().getFaceUrl()
                    + "\",\"" + UserSession.getInstance().getUserName() + "\",'" + replyHtml + "')";
            Logger.d("ForumReplySuccessEvent", "url: " + jsUrl);
            // evaluateJavascript exists from KitKat on; older releases run the same script through
            // loadUrl.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webView.evaluateJavascript(jsUrl, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                        Logger.d("onReceiveValue", "s==>" + s);
                    }
                });
            } else {
                webView.loadUrl(jsUrl);
            }

            // The local count and page total are updated without a reload: 30 replies become 31,
            // which gives 4 pages.
            int count = Integer.parseInt(replyCount);
            count++;
            replyCount = "" + count;


            tv_reply_num.setText(String.valueOf(count));
            tv_reply_num.setVisibility(View.VISIBLE);

            adjustBadgePositions();

            totalPages = computeTotalPages(count);
            updatePageText(totalPages, targetPage);

            // The toast is only shown for reply type 0; the selection and album are cleared for
            // every reply.
            if (event.getReplyType() == 0) {
                Toast.makeText(context, "回帖成功", Toast.LENGTH_LONG).show();
            }
            MyApplication.getmSeletedImg().clear();
            albumAdapter.clearData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logged-out users are sent to login; otherwise the report carries the thread id and the
     * target id and type as integers.
     */
    public void onEvent(ReportEvent event) {
        if (!event.getTag().equals(pageTag)) {
            return;
        }
        if (!UserSession.getInstance().isLogin()) {
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
            return;
        }
        ReportHelper.report(context, Integer.valueOf(threadId), Integer.valueOf(event.getTargetId()), Integer.valueOf(event.getTargetType()));
    }

    /**
     * The page reports which page it now shows; targetPage is updated only while it is not above
     * totalPages, and the label is refreshed either way.
     */
    public void onEvent(PageChangeEvent event) {
        try {
            if (!event.getTag().equals(pageTag)) {
                return;
            }
            if (targetPage <= totalPages) {
                targetPage = event.getPage();
            }
            if (tvPage != null)
                tvPage.setText(targetPage + "/" + totalPages);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * After the editor starts, isTopLevelComment and replyPid are set, so the later success event
     * inserts the reply under this floor.
     */
    public void onEvent(ReplyFloorEvent event) {
        if (!event.getTag().equals(pageTag)) {
            return;
        }
        if (forumId == 0) {
            Toast.makeText(context, "加载中，请稍后操作...", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!DensityUtil.canPublish(context, 3)) {
            return;
        }
        //跳自定义发布页面
        Intent intent = new Intent(this, PostPublicActivity.class);
        intent.putExtra("t_id", threadId);
        intent.putExtra("p_id", "" + event.getPid());
        intent.putExtra("fid", "" + forumId);
        intent.putExtra("replyId", Integer.toString(authorId));
        intent.putExtra("r_Id", event.getReplyUid());
        intent.putExtra("r_Name", event.getReplyName());
        intent.putExtra("r_hint_Name", event.getHintName());
        intent.putExtra("threadtitle", threadTitle);
        startActivity(intent);
        isTopLevelComment = true;
        replyPid = event.getPid();
    }

    /**
     * Opens the gift list for this thread with request code 564; a thread id that is empty is sent
     * as 0.
     */
    public void onEvent(RewardListEvent event) {
        if (!event.getTag().equals(pageTag)) return;
        Logger.info("lihua", "postActivity rewardlist");
        event.getType();
        event.getPid();
        String header = event.getHeader();
        Intent intent = new Intent(this, GiftListActivity.class);
        intent.putExtra(GiftListActivity.TARGET_ID, StringUtils.isEmpty(threadId) ? 0 : Integer.valueOf(threadId));
        intent.putExtra(GiftListActivity.FROM_TYPE, 1);
        intent.putExtra(GiftListActivity.AUTHOR_ID, authorId);
        startActivityForResult(intent, 564);
    }

    /**
     * Resets paging and reloads; unlike the other refresh paths it does not save the scroll first.
     */
    public void onEvent(QfRefreshEvent event) {
        if (!pageTag.equals(event.getTag())) return;
        resetPageState();
        checkSettingAndLoad();
    }

    /**
     * Platform codes 1 to 5 each call one ShareHelper method and 6 opens direct share; any other
     * code reports an error to shareFunctionName when one is set.
     */
    public void onEvent(OpenShareEvent event) {
        if (!event.getTag().equals(pageTag)) {
            return;
        }
        Logger.d("PostActivity", "QfH5_OpenShareEvent===>platform: " + event.getPlatform());
        ShareHelper share = new ShareHelper(context, getSupportFragmentManager(), "" + threadId, "" + threadTitle, "" + shareLink, "" + shareContent, "" + shareImage, 0, shareType, miniProgramParams, shareWord);
        share.setBitmap(webView.getDrawingCache());
        switch (event.getPlatform()) {
            case 1:
                share.shareToWechatMoments();
                break;
            case 2:
                share.shareToWechat();
                break;
            case 3:
                share.shareToWeibo();
                break;
            case 4:
                share.shareToQQ();
                break;
            case 5:
                share.shareToQZone();
                break;
            case 6:
                ShareEntity shareEntity = new ShareEntity("" + threadId, "" + threadTitle, "" + shareLink, "" + shareContent, "" + shareImage, 0, shareType, directUrl);
                AdRouter.openDirectShare(context, shareEntity);
                break;
            default:
                if (!StringUtils.isEmpty(shareFunctionName)) {
                    JSONObject json = new JSONObject();
                    json.put("error", "" + "分享平台错误，platforum:0不存在");
                    FunctionCallback.callBack(webView, 0, json.toString(), shareFunctionName);
                }
                break;
        }
    }

    /**
     * Overrides the title, link, image, text, type and direct link later used by showShareDialog
     * and OpenShareEvent, and records whether the new JS API made the request.
     */
    public void onEvent(SetShareInfoEvent event) {
        if (!event.getTag().equals(pageTag)) {
            return;
        }
        threadTitle = "" + event.getTitle();
        shareLink = "" + event.getLink();
        shareImage = "" + event.getImageUrl();
        shareContent = "" + event.getContent();
        shareType = event.getShareType();
        directUrl = event.getDirectLink();
        fromNewJs = event.isFromNewJs();
        shareFunctionName = event.getFunctionName();
        Logger.d("PostActivity", "QfH5_SetShareInfoEvent===>threadTitle: " + threadTitle + "; shareLink : " + shareLink +
                ": sahreimg: " + shareImage + "; sharecontent: " + shareContent + "; fromNewJs: " + fromNewJs + "; shareFunctionName: " + shareFunctionName);
    }

    /**
     * Not filtered by tag. Reports success to the page 500 ms later, and only when the share info
     * came from the new JS API.
     */
    public void onEvent(final ShareSuccessEvent shareEvent) {
        if (StringUtils.isEmpty(shareFunctionName)) return;
        if (webView != null) {
            webView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        Logger.d("webviewActivity", "QfH5_ShareSuccessEvent===>type: " + shareEvent.getType());
                        JSONObject json = new JSONObject();
                        json.put("type", shareEvent.getType());
                        if (fromNewJs)
                            FunctionCallback.callBack(webView, 1, json.toString(), shareFunctionName);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 500);
        }

    }

    /**
     * Failure counterpart: after 500 ms the reason goes to the page with status 0, again only for
     * the new JS API.
     */
    public void onEvent(final ShareFailedEvent failedEvent) {
        if (StringUtils.isEmpty(shareFunctionName)) return;
        if (webView != null) {
            webView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Logger.d("webviewActivity", "QfH5_ShareFailedEvent===>failedReason: " + failedEvent.getFailedReason());
                    JSONObject json = new JSONObject();
                    json.put("error", "" + failedEvent.getFailedReason());
                    if (fromNewJs)
                        FunctionCallback.callBack(webView, 0, json.toString(), shareFunctionName);
                }
            }, 500);
        }
    }

    /**
     * Only type 2 acts: hide value 1 hides share and favourite, any other value shows them.
     */
    public void onEvent(HideMenuEvent event) {
        if (!event.getTag().equals(pageTag)) {
            return;
        }
        if (event.getType() == 2) {
            if (event.getHideValue() == 1) {
                icon_share.setVisibility(View.GONE);
                rlCollect.setVisibility(View.GONE);
            } else {
                icon_share.setVisibility(View.VISIBLE);
                rlCollect.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Only changes the dialog when it exists; the next initShareDialog after a reload builds a new
     * dialog without this setting.
     */
    public void onEvent(SetSharableEvent event) {
        if (!event.getTag().equals(pageTag)) {
            return;
        }
        Logger.d("webviewActivity", "QfH5_SetSharableEvent===>hide:" + event.getHide());
        if (event.getHide() == 1) {
            //hide
            Logger.d("webviewActivity", "QfH5_SetSharableEvent===>hide");
            if (shareDialog != null) {
                shareDialog.setHideShare(true);
            }
        } else {
            //show
            Logger.d("webviewActivity", "QfH5_SetSharableEvent===>show");
            if (shareDialog != null) {
                shareDialog.setHideShare(false);
            }
        }
    }

    /**
     * Same pattern as SetSharableEvent, for the open-outside option.
     */
    public void onEvent(SetOutOpenEvent event) {
        if (!event.getTag().equals(pageTag)) {
            return;
        }
        Logger.d("webviewActivity", "QfH5_SetOutOpenEvent===>hide:" + event.getHide());
        if (event.getHide() == 1) {
            //hide
            Logger.d("webviewActivity", "QfH5_SetOutOpenEvent===>hide");
            if (shareDialog != null) {
                shareDialog.setHideOutOpen(true);
            }
        } else {
            //show
            Logger.d("webviewActivity", "QfH5_SetOutOpenEvent===>show");
            if (shareDialog != null) {
                shareDialog.setHideOutOpen(false);
            }
        }
    }

    /**
     * Jump flag 1 starts the main screen in a new task before this page closes.
     */
    public void onEvent(CloseWebviewEvent event) {
        if (!event.getTag().equals(pageTag)) return;
        if (event.getJumpToMain() == 1) {
            Intent intent = new Intent(this, MainTabActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        finish();
    }

    /**
     * Only type 1 events for this page act. Status 1 step 4 reports the gold amount and
     * description with status 1; step 3 remembers the order id, amount and title for
     * PayResultEvent; status 2 reports the error with status 2.
     */
    public void onEvent(RewardEvent event) {
        if (!event.getTag().equals(pageTag)) return;
        if (event.getType() != 1) return;
        if (event.getStatus() == 1) {
            if (event.getStep() == 4) {
                try {
                    String gift_name = event.getDesc();
                    if (StringUtils.isEmpty(gift_name)) {
                        gift_name = event.getDesc();
                        if (StringUtils.isEmpty(gift_name)) {
                            gift_name = "";
                        }
                    }
                    JSONObject json = new JSONObject();
                    json.put("order_id", 0);
                    json.put("cash", 0);
                    json.put("gold", event.getAmount());
                    json.put("desc", gift_name);
                    FunctionCallback.callBack(webView, 1, json.toString(), event.getCallbackName());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (event.getStep() == 3) {
                rewardId = event.getOrderId();
                rewardAmount = event.getAmount();
                rewardTitle = event.getDesc();
            }
        } else if (event.getStatus() == 2) {
            JSONObject json = new JSONObject();
            json.put("error", "" + event.getErrorMessage());
            FunctionCallback.callBack(webView, 2, json.toString(), event.getCallbackName());
        }
    }

    /**
     * 处理发红包回调，传给请求红包的网页
     */
    public void onEvent(RedPacketEvent event) {
        try {
            List<RedPacketJsEntity> redPacketList = event.getRedPackets();
            for (RedPacketJsEntity item : redPacketList) {
                item.setScheme(DensityUtil.getString(com.galteno.forum.R.string.app_name_pinyin) + "://thread/?tid=" + threadId);
            }
            FunctionCallback.callBack(webView, 0, JSONArray.toJSON(redPacketList).toString(), event.getCallbackName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * op 1 adds the favourite and op 0 removes it; on success the state and icon flip based on
     * favorState at that moment.
     */
    private void requestFavorite(final int tid, final int op) {
        likeRequester.collectThread(tid, op, new ResponseCallback<SimpleReplyEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // Uses the dialog created by the collect click just before this call.
                progressDialog.show();
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Dismissed on the UI thread, and only while the activity is not finishing.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing() && progressDialog != null) progressDialog.dismiss();
                    }
                });
            }

            @Override
            public void onSuccess(SimpleReplyEntity simpleReplyEntity) {
                super.onSuccess(simpleReplyEntity);
                if (simpleReplyEntity.getRet() == 0) {
                    if (favorState == 0) {
                        favorState = 1;
                        imvCollect.setImageDrawable(DrawableTintUtil.tint(
                                ContextCompat.getDrawable(context, com.galteno.forum.R.mipmap.ic_forum_collection_selected),
                                ContextCompat.getColor(context, com.galteno.forum.R.color.color_main)
                        ));
                        Toast.makeText(SystemPostActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
                    } else {
                        favorState = 0;
                        imvCollect.setImageDrawable(DrawableTintUtil.tint(
                                ContextCompat.getDrawable(context, com.galteno.forum.R.mipmap.ic_forum_collection_unselected),
                                ContextCompat.getColor(context, com.galteno.forum.R.color.color_666666)
                        ));
                        Toast.makeText(SystemPostActivity.this,"取消收藏成功",Toast.LENGTH_SHORT).show();

                    }
                }
            }
        });


    }

    @Override
    protected void onResume() {
        if (webView != null) {
            webView.resumeTimers();
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            webView.pauseTimers();
        }
    }

    /**
     * The scroll position is saved first, while the WebView still holds it. The bus unsubscribes
     * before teardown, so no event reaches a destroyed view. The JS bridges are removed before
     * destroy, and the whole step is wrapped so one failure still lets super.onDestroy run.
     */
    @Override
    protected void onDestroy() {
        try {
            saveViewState();
            MyApplication.removemSeletedImg();
            MyApplication.getBus().unregister(this);
            ((ViewGroup) getWindow().getDecorView()).removeAllViews();
            if (webView != null) {
                webView.removeJavascriptInterface("QFNew");
                webView.removeJavascriptInterface("QFH5");
                webView.setVisibility(View.GONE);
                webView.removeAllViews();
            }
            if (webView != null) webView.destroy();
            if (webView != null) rel_root.removeView(webView);
            handler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Keeps one record per thread id: inserts a new record with the current scroll offset, or
     * updates the offset of the existing one.
     */
    private void saveViewState() {
        ForumViewStateEntity state = ColumnService.getViewState(Integer.parseInt(threadId));
        if (state == null) {
            ColumnService.insertViewState(Integer.parseInt(threadId), webView.getScrollY(), 1);
        } else {
            state.setScrollY(webView.getScrollY());
            DaoManager.getForumViewStateDao().save(state);
        }
    }

    /**
     * Returns 0 when the thread has no saved record, so a first visit starts at the top.
     */
    private int restoreScrollY() {
        int scrollY = 0;
        ForumViewStateEntity state = ColumnService.getViewState(Integer.parseInt(threadId));
        if (state == null) {
            return scrollY;
        } else {
            scrollY = state.getScrollY();
        }
        return scrollY;
    }


    /**
     * Only the success status and an order id matching the reward from step 3 of RewardEvent lead
     * to client_reward_success with the stored amount and title.
     */
    public void onEvent(PayResultEvent event) {
        if (event.getStatus() == 9000) {
            if (rewardId == event.getOrderId()) {
                String jsFunction = "javascript:client_reward_success(" + UserSession.getInstance().getUid() + ",\""
                        + UserSession.getInstance().getUserName() + "\",\"" + UserSession.getInstance().getFaceUrl() + "\",2," + rewardAmount + ",\"" + rewardTitle + "\")";
                if (webView != null) {
                    webView.loadUrl(jsFunction);
                }
            }
        }
    }

    /**
     * Only stores sort, order and filter; no reload happens, and the next load sends the new
     * values.
     */
    public void onEvent(ForumSortChangeEvent event) {
        if (!event.getTag().equals(pageTag)) {
            return;
        }
        sortMode = event.getSort();
        sortOrder = event.getOrder();
        filterType = event.getFilter();
    }

    /**
     * Without goToMain, the main screen is started first when it is not running, so back never
     * leaves the user without it.
     */
    @Override
    public void onBackPressed() {
        if (goToMain) {
            finishToMain();
        } else {
            if (!UserSession.getInstance().isMainTabRunning()) {
                Intent intent = new Intent(context, MainTabActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
            finish();
        }
    }

    /**
     * Page-requested share; errors from building the dialog are caught so the event handler does
     * not fail.
     */
    public void onEvent(ShareRequestEvent event) {
        if (!event.getTag().equals(pageTag)) {
            return;
        }
        try {
            showShareDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only answers when PaiInfoEvent has stored a callback; returns the new item id and the user
     * id with status 1.
     */
    public void onEvent(UploadPaiSuccessEvent event) {
        if (TextUtils.isEmpty(uploadPaiCallbackName)) return;
        String sid = "" + event.getPaiId();
        String uid = "" + UserSession.getInstance().getUid();
        JSONObject json = new JSONObject();
        json.put("sid", sid);
        json.put("uid", uid);
        FunctionCallback.callBack(webView, 1, json.toString(), uploadPaiCallbackName);
        Logger.d("UploadPaiSuccessEvent", "webview本地圈发布成功");
    }

    /**
     * Failure is reported with status 0 and an error built from the pai_name string resource.
     */
    public void onEvent(UploadPaiFailedEvent event) {
        if (TextUtils.isEmpty(uploadPaiCallbackName)) return;
        JSONObject json = new JSONObject();
        String errorCause = context.getString(com.galteno.forum.R.string.pai_name) + "发布失败";
        json.put("error", "" + errorCause);
        FunctionCallback.callBack(webView, 0, json.toJSONString(), uploadPaiCallbackName);
        Logger.d("UploadPaiFailedEvent", "本地圈发布失败");
    }


    /**
     * Set by SetShareInfoEvent; share success and failure are only reported to the page while it
     * is true.
     */
    private boolean fromNewJs;
    private String uploadPaiCallbackName;

    /**
     * Stores the callback that the upload success and failure handlers answer.
     */
    public void onEvent(PaiInfoEvent event) {
        if (!pageTag.equals(event.getTag())) {
            return;
        }
        uploadPaiCallbackName = event.getCallbackName();
    }


    /**
     * Only answers when UploadTopicIdEvent has stored a callback; failure uses status 2.
     */
    public void onEvent(PublishFailEvent event) {
        if (TextUtils.isEmpty(uploadForumCallbackName)) return;
        JSONObject json = new JSONObject();
        json.put("error", "帖子发布失败");
        FunctionCallback.callBack(webView, 2, json.toString(), uploadForumCallbackName);
        Logger.d("UploadForumFailedlEvent", "帖子发布失败");
    }

    /**
     * Returns the new thread's tid, fid, title and the user id with status 1.
     */
    public void onEvent(PublishSuccessEvent event) {
        if (TextUtils.isEmpty(uploadForumCallbackName)) return;
        String tid = "" + event.getTid();
        String fid = "" + event.getFid();
        String title = "" + event.getTitle();
        String uid = "" + UserSession.getInstance().getUid();
        JSONObject json = new JSONObject();
        json.put("tid", tid);
        json.put("fid", fid);
        json.put("title", title);
        json.put("uid", uid);
        FunctionCallback.callBack(webView, 1, json.toString(), uploadForumCallbackName);
        Logger.d("UploadPublishForumSuccessEvent", "webview帖子发布成功");
    }

    /**
     * Not filtered by tag; any non-empty callback name gets status 1 with empty data.
     */
    public void onEvent(JumpNewWebviewEvent event) {
        Logger.d("QfH5_jumpNewWebviewEvent", "收到QfH5_jumpNewWebviewEvent 回调");
        String jsCallbackName = "" + event.getCallbackName();
        if (TextUtils.isEmpty(jsCallbackName)) {
            return;
        }
        FunctionCallback.callBack(webView, 1, "", event.getCallbackName());
    }

    /**
     * Stores the callback that the publish success and failure handlers answer.
     */
    public void onEvent(UploadTopicIdEvent event) {
        if (!pageTag.equals(event.getTag())) return;
        uploadForumCallbackName = event.getCallbackName();
    }


    /**
     * Status 1 returns the order id, gift name and count; any other status returns status 0 with
     * an empty object.
     */
    public void onEvent(GiftSendEvent event) {
        if (!pageTag.equals(event.getTag())) return;
        JSONObject json = new JSONObject();
        if (event.getStatus() == 1) {
            json.put("order_id", event.getOrderId());
            json.put("name", event.getGift().getGiftName());
            json.put("num", event.getGift().getGiftCount());
            FunctionCallback.callBack(webView, 1, json.toString(), event.getCallbackName());
            Logger.print("赠送礼物成功");
        } else {
            FunctionCallback.callBack(webView, 0, json.toString(), event.getCallbackName());
            Logger.print("赠送礼物失败");
        }
    }


    /**
     * 红包
     */
    public void onEvent(RedPacketSentEvent event) {
        if (event.getTargetType() != SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_POST) return;
        String threadId = event.getTargetId() + "";
        if (this.threadId.equals(threadId)) {
            checkSettingAndLoad();
        }
    }

    /**
     * Same check and reload as RedPacketSentEvent, for changes to an existing packet.
     */
    public void onEvent(RedPacketChangedEvent event) {
        if (event.getTargetType() != SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_POST) return;
        String threadId = event.getTargetId() + "";
        if (this.threadId.equals(threadId)) {
            checkSettingAndLoad();
        }
    }

    /**
     * Passes the upload status and data to the page unchanged.
     */
    public void onEvent(JsUploadEvent event) {
        if (!event.getTag().equals(pageTag)) {
            return;
        }
        Logger.d("webview", "收到JsUploadEvent==》" + event.getCallbackName());

        FunctionCallback.callBack(webView, event.getStatus(), event.getData(), event.getCallbackName());
    }

    /**
     * Packs the page's upload request into extras and starts the upload service; ISFROMJS and
     * WEBVIEW_TAG go with it.
     */
    public void onEvent(UploadOptionsEvent event) {
        if (!event.getTag().equals(pageTag)) {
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
     * An empty share word is answered with status 2 and an error; otherwise status 1, and the word
     * is used by the next share.
     */
    public void onEvent(SetShareWordEvent event) {
        if (!event.getTag().equals(pageTag)) {
            return;
        }
        Logger.d("webview", "收到QfH5_SetShareWordEvent==》" + event.getShareWord() + "\nJsCallbackName==>" + event.getCallbackName());
        shareWord = event.getShareWord();
        shareWordCallbackName = event.getCallbackName();
        if (!TextUtils.isEmpty(shareWord)) {
            FunctionCallback.callBack(webView, 1, "", shareWordCallbackName);
        } else {
            JSONObject json = new JSONObject();
            json.put("error", "口令不能为空哦");
            FunctionCallback.callBack(webView, 2, json.toString(), shareWordCallbackName);
        }
    }

    @Deprecated
    public void onEvent(LegacyForumEvent event) {
    }

    /**
     * 视频播放需求
     */
    private FullscreenVideoChromeClient videoChromeClient;

    /**
     * Inner (non-static) class, so it can reach the activity's fileChooserCallback,
     * needResetCallback and photoDialog.
     */
    public class FullscreenVideoChromeClient extends CustomWebVideoChromeClient {

        /**
         * 兼容webView video 播放
         */
        public FullscreenVideoChromeClient(View videoViewFullView, ViewGroup fullscreenContainer, View videoViewNonFullContain, CustomWebview webView) {
            super(videoViewFullView, fullscreenContainer, videoViewNonFullContain, webView);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            Logger.d("onShowFileChooser==>", "执行了");
            //先取消上一次未完成的回调
            if (fileChooserCallback != null) {
                fileChooserCallback.onReceiveValue(null);
            }

            fileChooserCallback = filePathCallback;
            needResetCallback = true;
            //弹出自定义选图框
            if (photoDialog == null) {
                initPhotoDialog();
            }
            photoDialog.show();
            needResetCallback = true;
            MyApplication.getmSeletedImg().clear();
            return true;
        }
    }
}
