/*
 * Runs the app's main screen: a bottom bar of five fixed slots whose behaviour comes from integer
 * arrays in resources, with fragments built per tab type and an optional left drawer holding
 * MyCenterFragment. initViewsAndData first handles restored state, then binds views, builds
 * fragments and starts background work: base settings (which decide whether chat logs in and
 * whether the site-closed dialog appears), a once-a-day version check that can download an APK
 * over Wi-Fi, and the privacy-policy prompt. The launch intent and later ones through onNewIntent
 * carry extras and URI hosts that route to tabs, push targets, login, payment or ride pages. Bus
 * onEvent methods and chat listeners keep the unread badge and login state current. Conflict,
 * removal and expired-token paths all clear local login state before showing their dialog.
 */
package com.galteno.forum;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMClientListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.exceptions.HyphenateException;
import com.sdu.didi.openapi.DIOpenSDK;
import com.squareup.okhttp.Call;
import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;
import com.wangjing.dbhelper.DaoManager;
import com.wangjing.dbhelper.session.UserSession;
import com.wangjing.dbhelper.model.UserDataEntity;
import com.wangjing.dbhelper.model.UserLoginEntity;
import com.wangjing.utilslibrary.ActivityTracker;
import com.wangjing.utilslibrary.Logger;
import com.wangjing.utilslibrary.SpUtils;
import com.galteno.forum.api.ApiPresenter;
import com.galteno.forum.api.ApiRequest3;
import com.galteno.forum.api.ColumnLoader;
import com.galteno.forum.activity.Chat.RadarActivity;
import com.galteno.forum.activity.Forum.ForumPublishActivity;
import com.galteno.forum.activity.Forum.SystemPostActivity;
import com.galteno.forum.activity.HomeSpecialTopicActivity;
import com.galteno.forum.activity.LoginActivity;
import com.galteno.forum.activity.My.mypai.PaiMessageActivity;
import com.galteno.forum.activity.Pai.PaiDetailActivity;
import com.galteno.forum.activity.Pai.PaiFriendActivity;
import com.galteno.forum.activity.Pai.PaiNearActivity;
import com.galteno.forum.activity.Pai.PaiTagActivity;
import com.galteno.forum.activity.StartActivity;
import com.galteno.forum.activity.photo.CaptureActivity;
import com.galteno.forum.activity.photo.PhotoActivity;
import com.galteno.forum.activity.publish.camera.CameraConfig;
import com.galteno.forum.base.BaseActivity;
import com.galteno.forum.base.BaseFragment;
import com.galteno.forum.base.ImageLoader;
import com.galteno.forum.common.AppConstants;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.classify.activity.SelectClassifyActivity;
import com.galteno.forum.event.BackEvent;
import com.galteno.forum.event.DownloadEvent;
import com.galteno.forum.event.LoginEvent;
import com.galteno.forum.event.LoginOutEvent;
import com.galteno.forum.event.LoginStatusEvent;
import com.galteno.forum.event.NightModeEvent;
import com.galteno.forum.event.PushEvent;
import com.galteno.forum.event.chat.ChatRefreshEvent;
import com.galteno.forum.event.chat.UnfollowRefreshEvent;
import com.galteno.forum.easemob.ChatRoomManager;
import com.galteno.forum.easemob.utils.ChatMessageUtils;
import com.galteno.forum.entity.BaseStringEntity;
import com.galteno.forum.entity.CheckVersionEntity;
import com.galteno.forum.entity.PosEntity;
import com.galteno.forum.entity.ResultCallback;
import com.galteno.forum.entity.gold.ResultGoldLevelEntity;
import com.galteno.forum.entity.home.BaseSettingDataEntity;
import com.galteno.forum.entity.home.BaseSettingEntity;
import com.galteno.forum.entity.home.HomePrivacyPolicyEntity;
import com.galteno.forum.fragment.ChatFragment;
import com.galteno.forum.fragment.HomeFragment;
import com.galteno.forum.fragment.my.MyCenterFragment;
import com.galteno.forum.js.AndroidJsUtil;
import com.galteno.forum.js.system.SystemCookieUtil;
import com.galteno.forum.service.ColumnService;
import com.galteno.forum.util.AccountManager;
import com.galteno.forum.util.AdRouter;
import com.galteno.forum.util.AppSettingManager;
import com.galteno.forum.util.AppState;
import com.galteno.forum.util.DateUtils;
import com.galteno.forum.util.DensityUtil;
import com.galteno.forum.util.FileUtil2;
import com.galteno.forum.util.PermissionUtil;
import com.galteno.forum.util.PushAliasManager;
import com.galteno.forum.util.StringUtils;
import com.galteno.forum.util.UploadUtils;
import com.galteno.forum.util.pay.UmsPayHelper;
import com.galteno.forum.wedgit.AppConfig;
import com.galteno.forum.wedgit.ConfirmDialog2;
import com.galteno.forum.wedgit.CustomDialog;
import com.galteno.forum.wedgit.DragLayout;
import com.galteno.forum.wedgit.MyRelativeLayout;
import com.galteno.forum.wedgit.SiteClosedDialog;
import com.galteno.forum.wedgit.YcNineImageLayout.PrivacyDialog;
import com.galteno.forum.wedgit.dialog.NotificationDialog;
import com.galteno.forum.wedgit.dialog.PublishListDialog;
import com.galteno.forum.wedgit.dialog.UmengDialog;
import com.galteno.forum.wedgit.dialog.UpdateDialog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * 主页面
 */

public class MainTabActivity extends BaseActivity implements View.OnClickListener{
    private static final String TAG = "MainTabActivity";
    public static int EMOJI_TAB_CONTENT = 0;
    private MyRelativeLayout mainLayout;
    /**
     * Badge chosen by initUnreadLabel from the position of the first type-4 tab. When no entry is
     * 4 the search ends at tabTypes.length, so with five entries the default branch leaves this
     * null and every badge update returns early.
     */
    TextView unreadBadge;
    /**
     * The four view arrays are indexed by bar slot 0–4 and filled by bindTabViews. A slot shows
     * either its tabLayouts cell or its tabDefaultIcons icon, switched by setSelectOneTab and
     * setUnSelectOneTab.
     */
    private RelativeLayout[] tabLayouts = new RelativeLayout[5];
    private ImageView[] tabDefaultIcons = new ImageView[5];
    private ImageView[] tabIcons = new ImageView[5];
    private TextView[] tabLabels = new TextView[5];
    /**
     * onKeyDown finishes the activity straight away when this dialog is showing.
     */
    private CustomDialog exitDialog;
    private ApiRequest3<CheckVersionEntity> versionRequest;
    /**
     * Recreated on each loadBaseSetting call that has to go to the network.
     */
    private ColumnLoader<BaseSettingEntity> baseSettingRequest;
    /**
     * Created lazily the first time the chat password has to be refreshed.
     */
    private ApiPresenter<BaseStringEntity> stringRequest;
    /**
     * Set from a successful version check; a background download starts only when it contains
     * ".apk". updateContent is the text shown by both update dialogs.
     */
    private String updateUrl = null;
    private String updateContent = null;
    /**
     * Created once and reused; the intent handlers call showAccountRemovedDialog only when it is
     * null or not showing, so repeated intents do not rebuild it while it is visible.
     */
    private ConfirmDialog2 accountRemovedDialog;
    /**
     * Set after a successful version check and consumed by the next unhandled back press, which
     * shows the update dialog instead of the exit toast and clears the flag.
     */
    private boolean hasUpdateReady = false;
    /**
     * Recomputed by showUpdateDialog from the downloaded file's name each time it runs.
     */
    private boolean hasNewerLocalApk = false;
    private boolean isSessionChecked = false;

    /**
     * The Fragment manager.
     */
    private FragmentManager fragmentManager;
    /**
     * The Tab fragments.
     */
    private List<BaseFragment> tabFragments = null;
    // 标签类型
    private int[] tabTypes;
    // 未选中点击事件位置【0:默认不跳转: 1:跳转发布, 2:跳转扫码,3:跳转拍照,4:跳转活动,5:分类】
    private int[] tabUnselectClickTypes;
    // 选中点击事件位置【0:默认不跳转: 1:跳转发布, 2:跳转扫码,3:跳转拍照,4:刷新,5:分类】
    private int[] tabSelectedClickTypes;
    /**
     * Bar slot (0–4) of the selected tab, not an index into tabFragments; getFragmentIndex
     * converts between the two.
     */
    private int currentTab;

    //********** 环信相关 ***********
    private boolean conflictHandled;
    /**
     * Reused between token dialogs; the OK handler sets it to null so the next expiry builds a
     * fresh one.
     */
    private AlertDialog.Builder tokenConflictBuilder;
    /**
     * Guard for showAccountRemovedDialog and also saved in instance state; a restore that finds it
     * true logs out and opens login.
     */
    private boolean accountRemoved = false;
    /**
     * Stays true after showAccountRemovedDialog starts only if the activity was finishing or the
     * dialog setup threw; otherwise that method resets it.
     */
    public boolean getCurrentAccountRemoved(){
        return accountRemoved;
    }
    //********** 环信相关 ***********

    private int deepShareType = 0;
    /**
     * Left drawer, found in setupDragLayout; openDrawer and closeDrawer check it for null because
     * fragments may call them at any time.
     */
    public DragLayout dragLayout;
    /**
     * Kept in step by the drawer listener; back handling and the chat intent branch read it to
     * close the drawer first.
     */
    private boolean isDragOpen = false;
    private MyCenterFragment myFragment;

    /**
     * Set once the conflict dialog is shown and saved in instance state, so a restored activity
     * goes to login instead of rebuilding.
     */
    public boolean isConflict = false;


    /**
     * Main handler main handler.发送延时消息，进入主页面后调用接口
     */
    private MainHandler mainHandler = new MainHandler(this);
    private ColumnLoader<HomePrivacyPolicyEntity> privacyRequest;
    /**
     * Kept so onDestroy can dismiss it and avoid a window leak.
     */
    private PrivacyDialog privacyDialog;
    /**
     * Handle of the running APK download; a DownloadEvent cancels it.
     */
    private Call downloadCall;
    /**
     * Path of a downloaded APK, set by shouldDownloadApk from the first file in the download
     * folder and by a finished download; showUpdateDialog passes it to the install dialog.
     */
    private String localApkPath;
    /**
     * At most one push waits here: onEvent(PushEvent) fills it only when empty, and
     * showUmengMessage shows and clears it on the next onResume.
     */
    private UMessage pendingPushMessage;
    /**
     * Created on first use and reused for later publish taps.
     */
    PublishListDialog publishDialog;

    @Override
    protected void initPreOnCreate() {
    }

    /**
     * The order matters: restored-state checks return before any view exists, setContentView
     * precedes every findViewById, the three tab arrays are read before anything indexes them, and
     * bindTabViews runs before initUnreadLabel, initFragments, setupDragLayout and
     * setTabClickListeners, which all touch those views. Network and dialog work start only after
     * the UI is built.
     */
    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
        // The status bar is made transparent, which is why setupDragLayout later pads the main
        // layout by the status-bar height.
        com.samluys.statusbar.StatusBarUtil.setTransparent(this);
        setBarStatus(false);

        privacyRequest = new ColumnLoader<>();
        MyApplication.setColdStart(false);

        isMainPage = true;
        // Three restore cases: a removed account logs out and opens login, a conflict opens login,
        // and any other restore relaunches the package's launch intent with CLEAR_TOP and finishes
        // this instance without building its views.
        if (savedInstanceState != null && savedInstanceState.getBoolean("account_removed", false)) {
            ChatAppState.getInstance().logout(true, null);
            finish();
            startActivity(new Intent(this, LoginActivity.class));
            return;
        } else if (savedInstanceState != null && savedInstanceState.getBoolean("isConflict", false)) {
            finish();
            startActivity(new Intent(this, LoginActivity.class));
            return;
        } else if (savedInstanceState != null) {
            // 应用在后台被回收后重新启动
            Intent i = getBaseContext().getPackageManager()
                    .getLaunchIntentForPackage(getBaseContext().getPackageName());
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
            Logger.info("应用在后台时被清，重新启动");
            return;
        }
        Logger.info("应用正常启动");
        setIsShowLoadingView(false);
        setContentView(com.galteno.forum.R.layout.activity_maintab);
        //获取屏幕的高度
        if (MyApplication.getScreenRealHeight() <= 0) {
            MyApplication.setScreenRealHeight(DensityUtil.getScreenRealHeight(getWindowManager()));
        }
        //注册接收事件
        MyApplication.getBus().register(this);
        // The resource flag chooses dark or light status-bar icons; the drawer's onClose applies
        // the same choice again.
        if (!DensityUtil.getBoolean(com.galteno.forum.R.bool.is_maintab_status_dark_mode)) {
            com.samluys.statusbar.StatusBarUtil.setLightMode(this);
        }else {
            com.samluys.statusbar.StatusBarUtil.setDarkMode(this);
        }
        //根据设置的xml进行初始化
        tabTypes = this.getResources().getIntArray(com.galteno.forum.R.array.tab_arrays);
        tabUnselectClickTypes = this.getResources().getIntArray(com.galteno.forum.R.array.tab_unselect_click_arrays);
        tabSelectedClickTypes = this.getResources().getIntArray(com.galteno.forum.R.array.tab_selected_click_arrays);

        // 处理启动参数
        handleLaunchIntent();

        bindTabViews();

        initUnreadLabel();
        Logger.info("MainTabInit initViews" + System.currentTimeMillis());

        // The conflict branches check conflictHandled so a second conflict intent does not clear
        // state twice; argument 0 and 1 select different dialog text.
        if (getIntent().getBooleanExtra("conflict", false) && !conflictHandled) {
            showConflictDialog(0);
        } else if (getIntent().getBooleanExtra("account_removed", false)) {
            if (accountRemovedDialog == null || (accountRemovedDialog != null && !accountRemovedDialog.isShowing())) {
                showAccountRemovedDialog();
            }
        } else if (getIntent().getBooleanExtra("conflict_unknown_reason", false) && !conflictHandled) {
            Logger.log("onNewIntent", "执行了账号在异地登录");
            showConflictDialog(1);
        }

        // 每一个子fragment对应一个一级菜单的item
        initFragments();
        //侧滑初始化
        setupDragLayout();
        setTabClickListeners();
        Logger.info("MainTabInit initFragment" + System.currentTimeMillis());

        // 加载网络数据
        loadBaseSetting();
        // Queues both push-alias registrations on mainHandler; loginEasemob queues them again
        // after a chat login.
        sendInitMessages();
        // At most one request per calendar day, gated by shouldShowUpdateDialog.
        checkAppVersion();//检测APP版本更新

        showPrivacyPolicy();
        Logger.info("MainTabInit end" + System.currentTimeMillis());
        // The notification tip waits one second after setup; onDestroy removes it if the activity
        // goes away first.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showNotificationPermissionTip();
            }
        }, 1000);
        // Removed again in onStop.
        EMClient.getInstance().addClientListener(clientListener);

        registerDidiSdk();//初始化滴滴打车
        // Both the URI-host routing and the shortcut routing read the launch intent; onNewIntent
        // repeats the URI routing but not the shortcut routing.
        handleViewIntent();
        handleShortcutIntent();
        AppState.isMainTabStarted = true;

        // Registers a debug entry that opens a fixed in-app URL through DensityUtil.openUrl
        // without requiring login.
        addDebugFunction(new com.hulab.debugkit.DebugFunction("测试跳转小程序") {
            @Override
            public String call() throws Exception {
                DensityUtil.openUrl(context, "exampleapp://gominiprogram?pid=APP_ID_PLACEHOLDER&path=pages/index/index", false);
                return null;
            }
        });

    }

    private void registerDidiSdk() {
        // Registration happens only when the configured key string is non-empty; otherwise a toast
        // asks for the key to be filled in.
        if (!DensityUtil.getString(com.galteno.forum.R.string.didi_app_key).equals("")){
            DIOpenSDK.registerApp(this, DensityUtil.getString(com.galteno.forum.R.string.didi_app_key), DensityUtil.getString(com.galteno.forum.R.string.didi_message_secret));
        }else{
            Toast.makeText(this, "请在config文件中填写滴滴打车key", Toast.LENGTH_SHORT).show();
        }
    }





    /**
     * 处理启动时传入的跳转参数（外链、聊天、账号冻结）
     */

    private void handleLaunchIntent() {
        // The branches are exclusive and checked in order: direct URL, chat tab, push target,
        // account freeze. Only the chat and freeze branches return early, which has no effect here
        // because nothing follows the chain.
        if (getIntent() != null) {
            deepShareType = getIntent().getIntExtra("deepshare_type", 0);
            String direct = getIntent().getStringExtra("direct");
            if (!TextUtils.isEmpty(direct)) {
                DensityUtil.openUrl(this, direct, getIntent().getBooleanExtra("need_login", false));
            } else if (getIntent().getBooleanExtra("should_chat", false)) {
                // Looks for the first tab of type 4 and falls back to slot 0 when none exists; the
                // 1500 ms delay lets the fragments be created first.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int position = 0;
                        for (int i = 0; i < tabTypes.length; i++) {
                            if (tabTypes[i] == 4) {
                                position = i;
                                break;
                            }
                        }
                        switchTab(position);
                    }
                }, 1500);
                return;
            } else if (getIntent().getStringExtra("push_type") != null) {
                openPushTarget(getIntent().getStringExtra("push_type"), getIntent().getStringExtra("push_id"), getIntent().getStringExtra("push_tagname"));
            } else if (getIntent().getBooleanExtra("account_freeze", false)) {
                // A frozen account opens login with the freeze flag and reason; the main screen
                // still finishes building behind it.
                Intent intent = new Intent(this, LoginActivity.class);
                intent.putExtra("account_freeze", true);
                intent.putExtra("account_freeze_reason", getIntent().getStringExtra("account_freeze_reason"));
                startActivity(intent);
                return;
            }
        }
    }

    /**
     * 未开启通知权限时，每两周最多提示一次.
     */
    private void showNotificationPermissionTip() {
        //验证权限及显示
        if (!DensityUtil.isNotificationEnabled(context)) {
            // The tip shows at most once per two weeks while notifications stay off, and the
            // stored time is reset whenever they are on.
            boolean show = false;
            long lastPopupTime = SpUtils.getInstance().getLong("notificationTime", 0L);

            // A stored 0 means the tip has not been shown since notifications were last enabled,
            // so it shows now and records the time.
            if (lastPopupTime == 0) {
                // 如果时间是0，说明是第一次打开弹窗。
                SpUtils.getInstance().putLong("notificationTime", System.currentTimeMillis());
                show = true;
            } else {
                long currentTime = System.currentTimeMillis();
                //如果差大于两周，把数据重新存储以下。
                if (currentTime - 1209600000L >= lastPopupTime) {
                    SpUtils.getInstance().putLong("notificationTime", currentTime);
                    show = true;
                }
            }
            if (show){
                NotificationDialog dialog = new NotificationDialog(context);
                dialog.show();
            }

        } else {
            // Clearing the timestamp means the tip appears at once the next time notifications are
            // found off.
            SpUtils.getInstance().putLong("notificationTime", 0L);
        }
    }


    /**
     * Read and written only by isFastDoubleClick.
     */
    long lastClickTime = 0L;
    /**
     * These two timestamps let switchTab tell a single re-tap on the selected tab from a fast
     * double tap.
     */
    long prevTabClickTime = 0L;
    long lastTabClickTime = 0L;

    /**
     * Added in onResume and removed in onStop. Callbacks can arrive off the UI thread, which is
     * why they go through refreshUnreadOnUi; only newly received messages also post
     * ChatRefreshEvent.
     */
    EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> list) {
            refreshUnreadOnUi();
            MyApplication.getBus().post(new ChatRefreshEvent());
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> list) {
            refreshUnreadOnUi();
        }

        @Override
        public void onMessageRead(List<EMMessage> list) {

        }

        @Override
        public void onMessageDelivered(List<EMMessage> list) {

        }

        @Override
        public void onMessageRecalled(List<EMMessage> list) {
            refreshUnreadOnUi();
        }

        @Override
        public void onMessageChanged(EMMessage emMessage, Object o) {

        }


    };

    /**
     * Refreshes the badge once the chat SDK reports a successful data migration.
     */
    EMClientListener clientListener = new EMClientListener() {
        @Override
        public void onMigrate2x(boolean success) {
            Logger.log(TAG, "onUpgradeFrom 2.x to 3.x " + (success ? "success" : "fail"));
            if (success) {
                refreshUnreadOnUi();
            }
        }
    };

    /**
     * Holds the activity through a WeakReference so queued messages do not keep a destroyed
     * activity alive; a message that arrives after collection is dropped.
     */
    static class MainHandler extends Handler {
        private WeakReference<MainTabActivity> activityRef;

        public MainHandler(MainTabActivity mainActivity) {
            activityRef = new WeakReference<>(mainActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            MainTabActivity mainActivity = activityRef.get();
            if (mainActivity == null) {
                return;
            }

            switch (msg.what) {
                // Registers a coarse alias under type "groupid". The value is |getUniqueNumber() %
                // 10|, always "0" to "9"; for example -23 % 10 is -3 and becomes "3". Failures are
                // only logged.
                case 1578:
                    try {
                        PushAliasManager.getPushAgent(ActivityTracker.getContext()).addAlias("" + Math.abs(DensityUtil.getUniqueNumber() % 10), "groupid", new UTrack.ICallBack() {
                            @Override
                            public void onMessage(boolean isSuccess, String message) {
                                if (!isSuccess){
                                    if (message != null){
                                        Log.e(TAG, "addAlias--->"+ message);
                                    }
                                }
                            }
                        });
                        Logger.log("", "" + Math.abs(DensityUtil.getUniqueNumber() % 10));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Registers the user id as an alias only while a user is logged in; otherwise this
                // message does nothing.
                case 1577:
                    try {
                        if (UserSession.getInstance().isLogin()){
                            PushAliasManager.getPushAgent(ActivityTracker.getContext()).addAlias("" + UserSession.getInstance().getUid(), "kUMessageAliasTypeUserId", new UTrack.ICallBack() {
                                @Override
                                public void onMessage(boolean isSuccess, String message) {
                                    if (!isSuccess){
                                        if (message != null){
                                            Log.e(TAG, "addAlias--->"+ message);
                                        }
                                    }
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Both flags are read back at the top of initViewsAndData to choose the restore path.
        outState.putBoolean("isConflict", isConflict);
        outState.putBoolean("account_removed", accountRemoved);
        super.onSaveInstanceState(outState);
    }

    //登录环信，reLogin为true时密码失效会刷新后重新登录
    private void loginEasemob(final boolean reLogin) {
        // With no logged-in user nothing happens. Otherwise it needs the chat utilities
        // initialised and a non-empty uid and IM password, and then picks between a fresh login
        // and a reload of an existing session.
        if (UserSession.getInstance().isLogin()) {
            if (!ChatMessageUtils.isInitialized(MainTabActivity.this)) {
                return;
            }
            String currentUsername = "" + UserSession.getInstance().getUid();
            String currentPassword = "" + UserSession.getInstance().getImPassword();
            Logger.log(TAG, "uid==>" + currentUsername);

            if (TextUtils.isEmpty(currentUsername)) {
                Toast.makeText(MainTabActivity.this, com.galteno.forum.R.string.User_name_cannot_be_empty, Toast.LENGTH_SHORT).show();
                return;
            }

            if (TextUtils.isEmpty(currentPassword)) {
                Toast.makeText(MainTabActivity.this, com.galteno.forum.R.string.Password_cannot_be_empty, Toast.LENGTH_SHORT).show();
                return;
            }

            // No stored session means a full login with the account's IM password; the callback
            // runs on the SDK's thread, so the badge update is posted to the UI thread.
            if (!EMClient.getInstance().isLoggedInBefore()) {
                EMClient.getInstance().login(currentUsername, currentPassword, new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        Logger.log(TAG, "环信登录成功");
                        // After login it loads groups and conversations, fetches push settings and
                        // the no-push group list used by getUnreadMsgCountTotal, then queues both
                        // alias messages and updates the push nickname; any exception skips the
                        // remaining steps but not the badge update.
                        try {
                            EMClient.getInstance().groupManager().loadAllGroups();
                            EMClient.getInstance().chatManager().loadAllConversations();
                            //获取所有的设置属性
                            EMClient.getInstance().pushManager().getPushConfigsFromServer();
                            ChatRoomManager.getInstance().setNoPushGroups(EMClient.getInstance().pushManager().getNoPushGroups());
                            onLoginReady();
                            mainHandler.sendEmptyMessage(1578);
                            mainHandler.sendEmptyMessage(1577);

                            //刷新推送通道的昵称
                            if (!EMClient.getInstance().pushManager().updatePushNickname(UserSession.getInstance().getUserName() + "")){
                                Logger.log(TAG, "update current user nick fail==>username=>"+ UserSession.getInstance().getUserName());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The count is taken on the callback thread and posted; unlike
                        // updateUnreadLabel, this path shows the raw number without the 99+ cap.
                        final int returnValue = getUnreadMsgCountTotal();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (unreadBadge == null) {
                                    return;
                                }

                                if (returnValue > 0) {
                                    unreadBadge.setText(String.valueOf(returnValue));
                                    unreadBadge.setVisibility(View.VISIBLE);
                                } else {
                                    unreadBadge.setVisibility(View.INVISIBLE);
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(final int code, final String message) {
                        Logger.log(TAG, "" + message);
                        // Error code 204 with reLogin true fetches a new IM password and retries
                        // once with reLogin false, so a second 204 cannot start another refresh.
                        if (code == 204 && reLogin) {
                            fetchTokenAndRelogin();
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (context != null) {
                                        Toast.makeText(context, "", Toast.LENGTH_SHORT);
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onProgress(int progress, String status) {
                    }
                });
            } else {
                // With a session already stored, the same loading work runs on a fresh
                // single-thread executor so the blocking SDK calls stay off the UI thread.
                Executors.newSingleThreadExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The inner catch keeps a failed load from stopping the alias messages
                            // and the badge update below.
                            try {
                                EMClient.getInstance().pushManager().getPushConfigsFromServer();
                                ChatRoomManager.getInstance().setNoPushGroups(EMClient.getInstance().pushManager().getNoPushGroups());
                                EMClient.getInstance().groupManager().loadAllGroups();
                                EMClient.getInstance().chatManager().loadAllConversations();
                            } catch (HyphenateException e) {
                                e.printStackTrace();
                            }

                            mainHandler.sendEmptyMessage(1578);
                            mainHandler.sendEmptyMessage(1577);
                            final int returnValue = getUnreadMsgCountTotal();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (unreadBadge == null) {
                                            return;
                                        }

                                        if (returnValue > 0) {
                                            unreadBadge.setText(String.valueOf(returnValue));
                                            unreadBadge.setVisibility(View.VISIBLE);
                                        } else {
                                            unreadBadge.setVisibility(View.INVISIBLE);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            EMClient.getInstance().pushManager().updatePushNickname(UserSession.getInstance().getUserName() + "");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } else {
            Logger.log(TAG, "未登录，暂不连接聊天服务器");
        }
    }

    //环信密码失效后刷新密码并重新登录
    private void fetchTokenAndRelogin() {
        // Created on first use and kept for later refreshes.
        if (stringRequest == null) {
            stringRequest = new ApiPresenter<>();
        }
        stringRequest.refreshImPassword(new ResponseCallback<BaseStringEntity>() {
            @Override
            public void onSuccess(BaseStringEntity response) {
                super.onSuccess(response);
                // Only ret 0 stores the returned password and retries; any other result leaves the
                // chat logged out.
                if (response.getRet() == 0) {
                    UserSession.getInstance().setImPassword(response.getData());
                    loginEasemob(false);
                }

            }
        });
    }

    /**
     * setIntent comes first so later getIntent calls see the new extras. The flag chain mirrors
     * initViewsAndData, then URI hosts, push, login and tab routing follow; every exception is
     * caught and printed.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SystemCookieUtil.removeCookie();
        setIntent(intent);
        try {
            Logger.log(TAG, "");
            deepShareType = getIntent().getIntExtra("deepshare_type", 0);
            if (intent.getBooleanExtra("conflict", false) && !conflictHandled) {
                Logger.log("onNewIntent", "执行了账号在异地登录");
                showConflictDialog(0);
            } else if (intent.getBooleanExtra("account_removed", false)) {
                // The drawer is closed before the removed-account dialog appears, and the tab
                // switch is posted so it runs after this intent is handled.
                if (dragLayout != null && dragLayout.getStatus() == DragLayout.Status.Open){
                    dragLayout.close();
                }
                if (accountRemovedDialog == null || (accountRemovedDialog != null && !accountRemovedDialog.isShowing())) {
                    showAccountRemovedDialog();
                }
                //更新tab的状态
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Selects the first slot whose type is positive and not 999, which is the
                        // same rule initFragments uses for its starting tab.
                        int[] tabArrays = getResources().getIntArray(com.galteno.forum.R.array.tab_arrays);
                        int tabIndex = 0;
                        for (int i = 0; i < tabArrays.length; i++) {
                            int type = tabArrays[i];
                            if (type > 0 && type != 999) {
                                tabIndex = i;
                                break;
                            }
                        }
                        switchTab(tabIndex);
                    }
                });
            } else if (intent.getBooleanExtra("conflict_unknown_reason", false) && !conflictHandled) {
                Logger.log("onNewIntent", "执行了账号在异地登录");
                showConflictDialog(1);
            } else if (intent.getBooleanExtra("account_freeze", false)) {
                Intent intent1 = new Intent(this, LoginActivity.class);
                intent1.putExtra("account_freeze", true);
                intent1.putExtra("account_freeze_reason", intent.getStringExtra("account_freeze_reason"));
                startActivity(intent1);
                return;
            }
            Uri uri = intent.getData();
            // URI hosts "pos" and "didi" open payment or the ride page. On API 23 and above they
            // first need location permission; both return and skip the rest of the routing.
            if (uri != null && uri.getHost() != null ){
                if (uri.getHost().equals("pos")){
                    if (Build.VERSION.SDK_INT < 23) {
                        UmsPayHelper.getInstance().startPayment(this);
                    }else {//6.0以上需要动态权限
                        if (PermissionUtil.checkLocationPermission(this)){
                            UmsPayHelper.getInstance().startPayment(this);
                        }//其他情况在权限回调中执行
                    }
                    return;
                }else if(uri.getHost().equals("didi")){
                    if (Build.VERSION.SDK_INT < 23) {
                        HashMap<String, String> hashMap = new HashMap<>();
                        DIOpenSDK.showDDPage(context, hashMap);
                    }else {//6.0以上需要动态权限
                        // Request code 128 matches the branch in onRequestPermissionsResult that
                        // opens the ride page once permission is granted.
                        if (PermissionUtil.requestLocationPermission(this, 128)){
                            HashMap<String, String> hashMap = new HashMap<>();
                            DIOpenSDK.showDDPage(context, hashMap);
                        }//其他情况在权限回调中执行
                    }
                    return;
                }
            }

            if (intent.getStringExtra("push_type") != null) {
                openPushTarget(intent.getStringExtra("push_type"), intent.getStringExtra("push_id"), intent.getStringExtra("push_tagname"));
            }
            // Closes the drawer and opens login after 600 ms through mainHandler, so onDestroy
            // cancels it if needed.
            if (intent.getBooleanExtra("should_login", false)) {
                dragLayout.close();
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(MainTabActivity.this, LoginActivity.class);
                        context.startActivity(intent);
                    }
                }, 600L);
            }
            // Tab routing is an exclusive chain: toggle_pai selects the first type-3 tab,
            // should_chat the first type-4 tab, an intent without data the first selectable tab,
            // and an ACTION_VIEW intent with data the first selectable tab without delay.
            // toggle_pai returns, so restart is not checked for it.
            if (intent.getBooleanExtra("toggle_pai", false)) {
                Logger.log("onNewIntent", "toggle_pai");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int position = 0;
                        for (int i = 0; i < tabTypes.length; i++) {
                            if (tabTypes[i] == 3) {
                                position = i;
                                break;
                            }
                        }
                        switchTab(position);
                    }
                }, 500L);
                return;
            } else if (intent.getBooleanExtra("should_chat", false)) {
                Logger.log("onNewIntent", "should_chat");
                if (isDragOpen){
                    dragLayout.close();
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int position = 0;
                        int[] tabarrays = getResources().getIntArray(com.galteno.forum.R.array.tab_arrays);
                        for (int i = 0; i < tabarrays.length; i++) {
                            if (tabarrays[i] == 4) {
                                position = i;
                                break;
                            }
                        }
                        switchTab(position);
                    }
                }, 1500);
            } else if (intent.getData() == null) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int[] tabArrays = getResources().getIntArray(com.galteno.forum.R.array.tab_arrays);
                        int tabIndex = 0;
                        for (int i = 0; i < tabArrays.length; i++) {
                            int type = tabArrays[i];
                            if (type > 0 && type != 999) {
                                tabIndex = i;
                                break;
                            }
                        }
                        switchTab(tabIndex);
                    }
                }, 1500);
            } else if (Intent.ACTION_VIEW.equals(intent.getAction())) {//针对从浏览器唤起应用
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        int[] tabArrays = getResources().getIntArray(com.galteno.forum.R.array.tab_arrays);
                        int tabIndex = 0;
                        for (int i = 0; i < tabArrays.length; i++) {
                            int type = tabArrays[i];
                            if (type > 0 && type != 999) {
                                tabIndex = i;
                                break;
                            }
                        }
                        switchTab(tabIndex);
                    }
                });
            }
            // Finishes and starts a new instance with the same intent; the new instance goes
            // through initViewsAndData, not onNewIntent.
            if (intent.getBooleanExtra("restart", false)) {
                Intent startIntent = getIntent();
                finish();
                startActivity(startIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 左边侧滑
     */
    private void setupDragLayout() {
        // When the drawer is enabled, the personal-center fragment is loaded into the left
        // container and the drawer listener switches status-bar mode and tells that fragment when
        // it opens or closes.
        dragLayout = (DragLayout) findViewById(com.galteno.forum.R.id.dl);
        if (!AppConfig.hideLeftTab) {
            if (Build.VERSION.SDK_INT >= 19) {
                // On API 19 and above the content starts below the transparent status bar.
                mainLayout.setPadding(0, getStatusBarHeight(), 0, 0);
            }
            if (myFragment == null) {
                myFragment = MyCenterFragment.newInstance((Bundle) null);
            }
            loadRootFragment(com.galteno.forum.R.id.ll_left_tab, myFragment);
            dragLayout.setDragListener(new DragLayout.DragListener() {
                @Override
                public void onOpen() {
                    isDragOpen = true;
                    //打开侧滑，改变状态栏颜色
                    com.samluys.statusbar.StatusBarUtil.setLightMode(MainTabActivity.this);
                    if (myFragment != null) {
                        myFragment.onDrawerOpened();
                    }
                }

                @Override
                public void onClose() {
                    isDragOpen = false;
                    // On close the status-bar mode goes back to the resource setting, and the
                    // visible tab's fragment gets setUserVisibleHint(true) again if it is
                    // attached.
                    myFragment.onDrawerClosed();
                    if (!DensityUtil.getBoolean(com.galteno.forum.R.bool.is_maintab_status_dark_mode)) {
                        com.samluys.statusbar.StatusBarUtil.setLightMode(MainTabActivity.this);
                    }else {
                        com.samluys.statusbar.StatusBarUtil.setDarkMode(MainTabActivity.this);
                    }
                    if (getFragmentByIndex(currentTab).isAdded()) {
                        getFragmentByIndex(currentTab).setUserVisibleHint(true);
                    }


                }


                @Override
                public void onDrag(float percent) {

                }
            });
            // Dragging is off in both branches, so the drawer opens only through openDrawer.
            dragLayout.setIsCanDrag(false);//是否可以滑动
        } else {
            dragLayout.setIsCanDrag(false);
        }
    }

    private int getStatusBarHeight() {
        // Reads the platform's status_bar_height dimension; if it cannot be found, 25 dp converted
        // to pixels is used instead.
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
            Logger.log("ZhaoL", "" + result);
        } else {
            result = DensityUtil.dp2px(this, 25.0F);
        }
        return result;
    }

    /**
     * Sets tab click listeners.
     * 设置图标点击监听
     */
    private void setTabClickListeners() {
        // Both the normal cell and the standalone icon of every slot report to onClick, which
        // tells them apart by view id.
        for (int i = 0; i < tabLayouts.length; i++) {
            tabLayouts[i].setOnClickListener(this);
        }
        for (int i = 0; i < tabDefaultIcons.length; i++) {
            tabDefaultIcons[i].setOnClickListener(this);
        }
    }

    /**
     * Init unread label.
     * 消息数字以小红点的形式出现
     */
    private void initUnreadLabel() {
        // Every slot is first put in its unselected look, then the badge view belonging to the
        // chat tab's slot is chosen.
        for (int i = 0; i < tabTypes.length; i++) {
            //初始化全部
            setUnSelectOneTab(i);
        }
        int position = 0;
        while (position < tabTypes.length) {
            if (tabTypes[position] == 4) { //如果当前tab类型为聊天
                break;
            }
            position++;
        }
        switch (position) {
            case 0: {
                unreadBadge = (TextView) findViewById(com.galteno.forum.R.id.unread_msg_number_1);
                break;
            }
            case 1: {
                unreadBadge = (TextView) findViewById(com.galteno.forum.R.id.unread_msg_number_2);
                break;
            }
            case 2: {
                unreadBadge = (TextView) findViewById(com.galteno.forum.R.id.unread_msg_number_3);
                break;
            }
            case 3: {
                unreadBadge = (TextView) findViewById(com.galteno.forum.R.id.unread_msg_number_4);
                break;
            }
            case 4: {
                unreadBadge = (TextView) findViewById(com.galteno.forum.R.id.unread_msg_number_5);
                break;
            }
            default:
        }
    }

    /**
     * Bind tab views.
     */
    private void bindTabViews() {
        // Slot order is fixed by the layout ids: home, forum, pai, chat, discovery map to 0–4
        // whatever tab types the arrays assign to them.
        tabIcons[0] = (ImageView) findViewById(com.galteno.forum.R.id.imv_home);
        tabLabels[0] = (TextView) findViewById(com.galteno.forum.R.id.tv_home);
        tabLayouts[0] = (RelativeLayout) findViewById(com.galteno.forum.R.id.ll_home);

        tabIcons[1] = (ImageView) findViewById(com.galteno.forum.R.id.imv_forum);
        tabLabels[1] = (TextView) findViewById(com.galteno.forum.R.id.tv_forum);
        tabLayouts[1] = (RelativeLayout) findViewById(com.galteno.forum.R.id.ll_forum);

        tabIcons[2] = (ImageView) findViewById(com.galteno.forum.R.id.imv_pai);
        tabLabels[2] = (TextView) findViewById(com.galteno.forum.R.id.tv_pai);
        tabLayouts[2] = (RelativeLayout) findViewById(com.galteno.forum.R.id.ll_pai);

        tabIcons[3] = (ImageView) findViewById(com.galteno.forum.R.id.imv_chat);
        tabLabels[3] = (TextView) findViewById(com.galteno.forum.R.id.tv_chat);
        tabLayouts[3] = (RelativeLayout) findViewById(com.galteno.forum.R.id.ll_chat);

        tabIcons[4] = (ImageView) findViewById(com.galteno.forum.R.id.imv_discovery);
        tabLabels[4] = (TextView) findViewById(com.galteno.forum.R.id.tv_discovery);
        tabLayouts[4] = (RelativeLayout) findViewById(com.galteno.forum.R.id.ll_discovery);
        mainLayout = (MyRelativeLayout) findViewById(com.galteno.forum.R.id.rl_main);

        tabDefaultIcons[0] = (ImageView) findViewById(com.galteno.forum.R.id.imv_tab_1);
        tabDefaultIcons[1] = (ImageView) findViewById(com.galteno.forum.R.id.imv_tab_2);
        tabDefaultIcons[2] = (ImageView) findViewById(com.galteno.forum.R.id.imv_tab_3);
        tabDefaultIcons[3] = (ImageView) findViewById(com.galteno.forum.R.id.imv_tab_4);
        tabDefaultIcons[4] = (ImageView) findViewById(com.galteno.forum.R.id.imv_tab_5);

    }

    private void handleViewIntent(){
        // Handles only an ACTION_VIEW launch intent with the "pos" or "didi" host, using the same
        // permission gating as onNewIntent.
        if (getIntent() != null && Intent.ACTION_VIEW.equals(getIntent().getAction())){

            Uri uri = getIntent().getData();
            if (uri != null && uri.getHost() != null ){
                if (uri.getHost().equals("pos")){

                    if (uri.getHost().equals("pos")){
                        if (Build.VERSION.SDK_INT < 23) {
                            UmsPayHelper.getInstance().startPayment(this);
                        }else {//6.0以上需要动态权限
                            if (PermissionUtil.checkLocationPermission(this)){
                                UmsPayHelper.getInstance().startPayment(this);
                            }//其他情况在权限回调中执行
                        }

                    }
                }else if(uri.getHost().equals("didi")){
                    if (Build.VERSION.SDK_INT < 23) {
                        HashMap<String, String> hashMap = new HashMap<>();
                        DIOpenSDK.showDDPage(context, hashMap);
                    }else {//6.0以上需要动态权限
                        if (PermissionUtil.requestLocationPermission(this, 128)){
                            HashMap<String, String> hashMap = new HashMap<>();
                            DIOpenSDK.showDDPage(context, hashMap);
                        }//其他情况在权限回调中执行
                    }

                }
            }
        }
    }

    private void sendInitMessages(){
        // Queues both push-alias registrations; the handler skips the user-id alias while logged
        // out.
        mainHandler.sendEmptyMessage(1578);
        mainHandler.sendEmptyMessage(1577);
    }

    public void setUnSelectOneTab(int position) {
        // Three looks: a positive type other than 999 shows the normal cell; type 0 shows only the
        // standalone icon (an action button with no page); any other value hides both. With
        // tabTypes {1, 2, 0, 4, 999}, slot 2 shows only its icon and slot 4 disappears.
        if (tabTypes[position] > 0 && tabTypes[position] != 999) {
            tabLayouts[position].setVisibility(View.VISIBLE);
            tabDefaultIcons[position].setVisibility(View.INVISIBLE);
        } else {
            if (tabTypes[position] == 0) {
                tabLayouts[position].setVisibility(View.INVISIBLE);
                tabDefaultIcons[position].setVisibility(View.VISIBLE);
            } else {
                tabLayouts[position].setVisibility(View.GONE);
                tabDefaultIcons[position].setVisibility(View.GONE);
            }
        }
    }

    public void setSelectOneTab(int position) {
        // For a positive type, selected click types 1, 2, 3 and 5 switch to the standalone icon so
        // the next tap triggers its action through onTabClicked; other click types keep the normal
        // cell. Types of zero or below are left unchanged.
        if (tabTypes[position] > 0) {
            if (tabSelectedClickTypes[position] == 1 || tabSelectedClickTypes[position] == 2
                    || tabSelectedClickTypes[position] == 3 || tabSelectedClickTypes[position] == 5) {
                tabLayouts[position].setVisibility(View.INVISIBLE);
                tabDefaultIcons[position].setVisibility(View.VISIBLE);
            } else {
                tabLayouts[position].setVisibility(View.VISIBLE);
                tabDefaultIcons[position].setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 根据tab配置创建对应的Fragment
     */
    private void initFragments() {
        // tabFragments holds, in slot order, only the fragments createTabFragment returns, and the
        // first one is marked prepared. currentTab starts at the first slot whose type is positive
        // and not 999; any exception is printed and leaves the list as far as it got.
        try {
            fragmentManager = getSupportFragmentManager();
            if (tabFragments == null) {
                tabFragments = new ArrayList<>();
            }
            tabFragments.clear();

            currentTab = 0;
            int[] tabArrays = getResources().getIntArray(com.galteno.forum.R.array.tab_arrays);
            if (tabArrays != null && tabArrays.length > 0) {
                boolean firstEnable = false;
                for (int i = 0; i < tabArrays.length; i++) {
                    int type = tabArrays[i];
                    BaseFragment fragment = AppConfig.createTabFragment(context, type, i);
                    if (fragment != null) {
                        tabFragments.add(fragment);
                        if (!firstEnable){
                            fragment.setPrepared(true);
                            firstEnable = true;
                        }
                    }
                }
                for (int i = 0; i < tabArrays.length; i++) {
                    int type = tabArrays[i];
                    if (type > 0 && type != 999) {
                        currentTab = i;
                        break;
                    }
                }
            }
            // Highlights slot 0's icon and label here, whatever currentTab ended up as.
            updateTabIcons(0);
            // 如果第一个tab不可选中则进入第一个可选中的tab，否则默认进入第一个
            if (currentTab != 0) {
                fragmentManager.beginTransaction().add(com.galteno.forum.R.id.fl_maintab,
                        getFragmentByIndex(currentTab)).commitAllowingStateLoss();
            } else {
                addFragment(0);
            }
            // 选中对应的tab
            setSelectOneTab(currentTab);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addFragment(int position) {
        // Adds the fragment, then runs showFragment so every other fragment is hidden. The commits
        // allow state loss, so they do not throw after onSaveInstanceState.
        fragmentManager.beginTransaction().add(com.galteno.forum.R.id.fl_maintab, getFragmentByIndex(position))
                .commitAllowingStateLoss();
        showFragment(getFragmentIndex(position));
    }

    private void showFragment(int position) {
        //隐藏逻辑
        for (int i = 0; i < tabFragments.size(); i++) {
            // position is an index into tabFragments. The chosen fragment gets a direct onResume
            // call before its show transaction, and each fragment gets its own transaction.
            if (i == position) {    // 显示选中的fragment
                tabFragments.get(i).onResume();
                fragmentManager.beginTransaction().show(tabFragments.get(i)).commitAllowingStateLoss();
            } else {
                fragmentManager.beginTransaction().hide(tabFragments.get(i)).commitAllowingStateLoss();
            }
        }
    }


    public boolean isFastDoubleClick() {
        // Every call records the current time, so it returns true for any call within 1000 ms of
        // the previous one, including the second of two quick taps.
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        lastClickTime = time;
        return timeD <= 1000;
    }

    @Override
    public void onClick(View v) {
        // Normal cells go to switchTab, which changes pages; standalone icons go to onTabClicked,
        // which runs an action.
        switch (v.getId()) {
            case com.galteno.forum.R.id.ll_home:
                switchTab(0);
                break;
            case com.galteno.forum.R.id.ll_forum:
                switchTab(1);
                break;
            case com.galteno.forum.R.id.ll_pai:
                switchTab(2);
                break;
            case com.galteno.forum.R.id.ll_chat:
                switchTab(3);
                break;
            case com.galteno.forum.R.id.ll_discovery:
                switchTab(4);
                break;

            case com.galteno.forum.R.id.imv_tab_1:
                onTabClicked(0);
                break;
            case com.galteno.forum.R.id.imv_tab_2:
                onTabClicked(1);
                break;
            case com.galteno.forum.R.id.imv_tab_3:
                onTabClicked(2);
                break;
            case com.galteno.forum.R.id.imv_tab_4:
                onTabClicked(3);
                break;
            case com.galteno.forum.R.id.imv_tab_5:
                onTabClicked(4);
                break;

        }
    }

    private void switchTab(int position) {
        // Checks in order: type 0 does nothing; type 1000 with unselected click type 4 opens that
        // slot's URL from tab_string_url_arrays and stays on the current page; type 4 sends a
        // logged-out user to login.
        if (tabTypes[position] == 0) {
            return;
        }
        if (tabTypes[position] == 1000 && tabUnselectClickTypes[position] == 4){
            String string[] = getResources().getStringArray(com.galteno.forum.R.array.tab_string_url_arrays);//需要跟tab_arrays里面的顺序一致
            String urlString = string[position];
            DensityUtil.openUrl(context, urlString, false);
            return;
        }
        if (tabTypes[position] == 4) {
            if (!UserSession.getInstance().isLogin()){
                startActivity(new Intent(context, LoginActivity.class));
                return;
            }
        }

        // On a different slot, the current fragment is paused only when the target is already
        // attached; otherwise addFragment attaches it. The visuals and currentTab are updated
        // after that.
        if (currentTab != position) {
            if (getFragmentByIndex(position).isAdded()) {
                getFragmentByIndex(currentTab).onPause();// 暂停当前tab
                showFragment(getFragmentIndex(position));
            } else {
                addFragment(position);
            }
            // 设置未选中的菜单
            setUnSelectOneTab(currentTab);
            // 设置选中的菜单
            setSelectOneTab(position);
            currentTab = position;
            updateTabIcons(position);
        } else {
            // Re-tapping the selected slot with click type 4 refreshes through onLazyInit, but a
            // second tap within 1000 ms clears both timestamps instead. Taps at 5000, 5400 and
            // 5800 ms: the first refreshes (gap from 0), the second resets (gap 400), the third
            // refreshes again because the previous time was reset to 0.
            if (tabSelectedClickTypes[position] != 0) {
                if (tabSelectedClickTypes[position] == 4) {
                    prevTabClickTime = lastTabClickTime;
                    lastTabClickTime = System.currentTimeMillis();
                    long timeD = lastTabClickTime - prevTabClickTime;
                    if (timeD < 1000) {
                        prevTabClickTime = 0L;
                        lastTabClickTime = 0L;
                    } else {
                        getFragmentByIndex(position).onLazyInit();
                    }
                }
            }
        }
    }


    private void showPublishDialog(){
        // DensityUtil.isFastClick drops rapid repeat taps; the dialog is created once and reused.
        if (DensityUtil.isFastClick()){
            return;
        }
        if (publishDialog == null){
            publishDialog = new PublishListDialog();
        }
        publishDialog.showDialog(getSupportFragmentManager(), this);
    }

    private void onTabClicked(int position) {
        // Type-0 slots read tab_unselect_click_arrays, all others tab_selected_click_arrays. Click
        // type 3 on a type-8 tab opens the photo page with show_default_photo false, everywhere
        // else true; click type 4 on a type-0 slot opens that slot's URL.
        String string[] = getResources().getStringArray(com.galteno.forum.R.array.tab_string_url_arrays);//需要跟tab_arrays里面的顺序一致
        if (tabTypes[position] == 0) {
            switch (tabUnselectClickTypes[position]) {
                case 1: {
                    showPublishDialog();
                    break;
                }
                case 2: {
                    openScanner();
                    break;
                }
                case 3: {
                    openPhotoPage(true);
                    break;
                }
                case 4: {
                    String urlString = string[position];
                    DensityUtil.openUrl(context, urlString, false);
                    break;
                }
                case 5: {
                    openClassifyPage();
                    break;
                }
                default:
            }
        } else {
            switch (tabSelectedClickTypes[position]) {//选中tab后点击
                case 1: {
                    showPublishDialog();
                    break;
                }
                case 2: {
                    openScanner();
                    break;
                }
                case 3: {
                    if (tabTypes[position] == 8) {
                        openPhotoPage(false);
                    } else {
                        openPhotoPage(true);
                    }
                    break;
                }
                case 4: {
                    getFragmentByIndex(position).onLazyInit();
                    break;
                }
                case 5: {
                    openClassifyPage();
                    break;
                }
                default:
            }
        }
    }

    /**
     * Gets fragment by index.
     *
     * @param position the position
     * @return the fragment by index
     */
    public BaseFragment getFragmentByIndex(int position) {
        // Converts a bar slot to a list index with getFragmentIndex first.
        return tabFragments.get(getFragmentIndex(position));
    }

    /**
     * Gets fragment index.
     * 统计position之前有对应fragment的tab数量
     * @param position the position
     * @return the fragment index
     */
    public int getFragmentIndex(int position) {
        // Counts the positive tab types before position. For tabTypes {1, 0, 3, 4, 5}, slot 3
        // counts slots 0 and 2 and maps to index 2. This matches tabFragments only when
        // createTabFragment returns a fragment for exactly the positive types; 999 counts as
        // positive here.
        int newPosition = 0;
        for (int i = 0; i < tabTypes.length; i++) {
            if (i < position) {
                if (tabTypes[i] > 0) {
                    newPosition++;
                }
            } else {
                break;
            }
        }
        return newPosition;
    }



    private void openPhotoPage(boolean showDefaultPhoto){
        Bundle bundle = new Bundle();
        // AdRouter.startPublishPhoto receives show_default_photo in the bundle.
        bundle.putBoolean("show_default_photo", showDefaultPhoto);
        AdRouter.startPublishPhoto(MainTabActivity.this, bundle);
    }

    /**
     * 打开扫码
     */
    private void openScanner() {
        DensityUtil.startScan(this);
    }

    /**
     * 打开分类
     */
    private void openClassifyPage() {
        // DensityUtil.checkLogin must return true before the classify page opens.
        if (DensityUtil.checkLogin(this)){
            startActivity(new Intent(this, SelectClassifyActivity.class));
        }
    }




    private void updateTabIcons(int position) {
        // Every label and icon is reset to the unpressed look, then only the given slot gets the
        // pressed colour and selected icon; a slot outside 0–4 highlights slot 0. The tint flag
        // chooses tinted drawables or plain resources, and any exception finishes the activity.
        try {
            for (int i = 0; i < tabLabels.length; i++) {
                tabLabels[i].setTextColor(ContextCompat.getColor(context, com.galteno.forum.R.color.color_bottom_font_unpress));
            }

            if (DensityUtil.getBoolean(com.galteno.forum.R.bool.is_bottom_icon_tint)) {//底部图标需要染色
                tabIcons[0].setImageDrawable(tintDrawable(ContextCompat.getDrawable(this, com.galteno.forum.R.mipmap.tab1), ContextCompat.getColor(this, com.galteno.forum.R.color.color_bottom_font_unpress)));
                tabIcons[1].setImageDrawable(tintDrawable(ContextCompat.getDrawable(this, com.galteno.forum.R.mipmap.tab2), ContextCompat.getColor(this, com.galteno.forum.R.color.color_bottom_font_unpress)));
                tabIcons[2].setImageDrawable(tintDrawable(ContextCompat.getDrawable(this, com.galteno.forum.R.mipmap.tab3), ContextCompat.getColor(this, com.galteno.forum.R.color.color_bottom_font_unpress)));
                tabIcons[3].setImageDrawable(tintDrawable(ContextCompat.getDrawable(this, com.galteno.forum.R.mipmap.tab4), ContextCompat.getColor(this, com.galteno.forum.R.color.color_bottom_font_unpress)));
                tabIcons[4].setImageDrawable(tintDrawable(ContextCompat.getDrawable(this, com.galteno.forum.R.mipmap.tab5), ContextCompat.getColor(this, com.galteno.forum.R.color.color_bottom_font_unpress)));
                switch (position) {
                    case 0: {
                        tabLabels[0].setTextColor(ContextCompat.getColor(context, com.galteno.forum.R.color.color_bottom_font));
                        tabIcons[0].setImageDrawable(tintDrawable(ContextCompat.getDrawable(this, com.galteno.forum.R.mipmap.tab1_selected), ContextCompat.getColor(this, com.galteno.forum.R.color.color_bottom_tint)));
                        break;
                    }
                    case 1: {
                        tabLabels[1].setTextColor(ContextCompat.getColor(context, com.galteno.forum.R.color.color_bottom_font));
                        tabIcons[1].setImageDrawable(tintDrawable(ContextCompat.getDrawable(this, com.galteno.forum.R.mipmap.tab2_selected), ContextCompat.getColor(this, com.galteno.forum.R.color.color_bottom_tint)));
                        break;
                    }
                    case 2: {
                        tabLabels[2].setTextColor(ContextCompat.getColor(context, com.galteno.forum.R.color.color_bottom_font));
                        tabIcons[2].setImageDrawable(tintDrawable(ContextCompat.getDrawable(this, com.galteno.forum.R.mipmap.tab3_selected), ContextCompat.getColor(this, com.galteno.forum.R.color.color_bottom_tint)));
                        break;
                    }
                    case 3: {
                        tabLabels[3].setTextColor(ContextCompat.getColor(context, com.galteno.forum.R.color.color_bottom_font));
                        tabIcons[3].setImageDrawable(tintDrawable(ContextCompat.getDrawable(this, com.galteno.forum.R.mipmap.tab4_selected), ContextCompat.getColor(this, com.galteno.forum.R.color.color_bottom_tint)));
                        break;
                    }
                    case 4: {
                        tabLabels[4].setTextColor(ContextCompat.getColor(context, com.galteno.forum.R.color.color_bottom_font));
                        tabIcons[4].setImageDrawable(tintDrawable(ContextCompat.getDrawable(this, com.galteno.forum.R.mipmap.tab5_selected), ContextCompat.getColor(this, com.galteno.forum.R.color.color_bottom_tint)));
                        break;
                    }
                    default:
                        tabLabels[0].setTextColor(ContextCompat.getColor(context, com.galteno.forum.R.color.color_bottom_font));
                        tabIcons[0].setImageDrawable(tintDrawable(ContextCompat.getDrawable(this, com.galteno.forum.R.mipmap.tab1_selected), ContextCompat.getColor(this, com.galteno.forum.R.color.color_bottom_tint)));
                        break;
                }
            } else {//不需要染色
                tabIcons[0].setImageResource(com.galteno.forum.R.mipmap.tab1);
                tabIcons[1].setImageResource(com.galteno.forum.R.mipmap.tab2);
                tabIcons[2].setImageResource(com.galteno.forum.R.mipmap.tab3);
                tabIcons[3].setImageResource(com.galteno.forum.R.mipmap.tab4);
                tabIcons[4].setImageResource(com.galteno.forum.R.mipmap.tab5);
                switch (position) {
                    case 0: {
                        tabLabels[0].setTextColor(ContextCompat.getColor(context, com.galteno.forum.R.color.color_bottom_font));
                        tabIcons[0].setImageResource(com.galteno.forum.R.mipmap.tab1_selected);
                        break;
                    }
                    case 1: {
                        tabLabels[1].setTextColor(ContextCompat.getColor(context, com.galteno.forum.R.color.color_bottom_font));
                        tabIcons[1].setImageResource(com.galteno.forum.R.mipmap.tab2_selected);
                        break;
                    }
                    case 2: {
                        tabLabels[2].setTextColor(ContextCompat.getColor(context, com.galteno.forum.R.color.color_bottom_font));
                        tabIcons[2].setImageResource(com.galteno.forum.R.mipmap.tab3_selected);
                        break;
                    }
                    case 3: {
                        tabLabels[3].setTextColor(ContextCompat.getColor(context, com.galteno.forum.R.color.color_bottom_font));
                        tabIcons[3].setImageResource(com.galteno.forum.R.mipmap.tab4_selected);
                        break;
                    }
                    case 4: {
                        tabLabels[4].setTextColor(ContextCompat.getColor(context, com.galteno.forum.R.color.color_bottom_font));
                        tabIcons[4].setImageResource(com.galteno.forum.R.mipmap.tab5_selected);
                        break;
                    }
                    default:
                        tabLabels[0].setTextColor(ContextCompat.getColor(context, com.galteno.forum.R.color.color_bottom_font));
                        tabIcons[0].setImageResource(com.galteno.forum.R.mipmap.tab1_selected);
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    public void onEvent(LoginEvent event) {
        // A new login reconnects chat with one password refresh allowed and reloads base settings.
        loginEasemob(true);
        loadBaseSetting();
    }

    public void onEvent(NightModeEvent event) {
        // updateNightMask runs on every NightModeEvent.
        updateNightMask();
    }

    public void onEvent(LoginStatusEvent event) {
        loginEasemob(true);
    }

    /**
     * 提供给fragment调用
     */
    public void openDrawer() {
        // Does nothing until setupDragLayout has found the drawer.
        if (dragLayout != null) {
            dragLayout.open();
        }
    }

    public void closeDrawer() {
        if (dragLayout != null) {
            dragLayout.close();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {

        // Refreshes the badge, pushes this activity onto ChatAppState's stack and resets its
        // notifier; failures are printed and do not stop the resume.
        try {
            updateUnreadLabel();
            ChatAppState.getInstance().pushActivity(this);
            ChatAppState.getInstance().getNotifier().reset();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Added on every resume and removed in onStop, so each visible period has one
            // registration.
            EMClient.getInstance().chatManager().addMessageListener(messageListener);
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onResume();
        requestGoldLevel();
        // Any push stored by onEvent(PushEvent) is shown here.
        showUmengMessage();
    }

    private void requestGoldLevel(){
        // Runs only for a logged-in user with an empty level. On ret 0 with data, the three level
        // fields are copied into the session's user entity and saved through DaoManager; errors
        // are only logged.
        if (UserSession.getInstance().isLogin() && TextUtils.isEmpty(UserSession.getInstance().getUserLevel())) {
            new ApiPresenter<ResultGoldLevelEntity>().getGoldLevel("" + UserSession.getInstance().getUid(), "" + UserSession.getInstance().getUserName(), new ResponseCallback<ResultGoldLevelEntity>() {
                @Override
                public void onSuccess(ResultGoldLevelEntity response) {
                    super.onSuccess(response);
                    try {
                        if (response.getRet() == 0){
                            if (response.getData() != null){
                                UserDataEntity userDataEntity = UserSession.getInstance().getUserDataEntity();
                                userDataEntity.setU_level(response.getData().getU_level());
                                userDataEntity.setU_level_name(response.getData().getU_level_name());
                                userDataEntity.setU_level_num(response.getData().getU_level_num());
                                DaoManager.getInstance().updateUserData(userDataEntity);
                            }
                        }
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(com.squareup.okhttp.Request request, Exception e, int errType) {
                    Logger.log("RequestGoldLevel_Error", "request_goldLevel_error...");
                }
            });
        }

    }

    @Override
    protected void onStop() {
        try {
            // Removes the message listener added in onResume and the client listener added in
            // initViewsAndData, and pops this activity from ChatAppState's stack.
            EMClient.getInstance().chatManager().removeMessageListener(messageListener);
            EMClient.getInstance().removeClientListener(clientListener);
            ChatAppState.getInstance().popActivity(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // If unregistering from the bus throws, the activity finishes. The privacy dialog is
        // dismissed before super.onDestroy and the site-closed dialog after it.
        try {
            MyApplication.getBus().unregister(this);
        } catch (Exception e) {
            finish();
        }
        if (privacyDialog != null){
            privacyDialog.dismiss();
        }

        super.onDestroy();

        if(siteClosedDialog != null){
            siteClosedDialog.dismiss();
        }

        if (mainHandler != null){
            // Removing all callbacks and messages on mainHandler cancels the delayed notification
            // tip, the delayed login launch and any queued alias messages.
            mainHandler.removeCallbacksAndMessages(null);
        }
    }


    private void refreshUnreadOnUi() {
        Logger.log("refreshUI", "refreshUI");
        // Does nothing while logged out; otherwise the update is posted to the UI thread, so chat
        // callbacks can call it from any thread.
        if (UserSession.getInstance().isLogin()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateUnreadLabel();
                }
            });
        }
    }

    /**
     * Update un read label.
     */
    public void updateUnreadLabel() {
        Logger.log(TAG, "执行了updateUnreadLabel");
        // The badge shows only when the user is logged in and a chat session exists. Counts above
        // 99 show "99+": 150 shows "99+", 7 shows "7", and 0 or less hides it.
        try {
            if (unreadBadge == null) {
                return;
            }
            if (UserSession.getInstance().isLogin() && EMClient.getInstance().isLoggedInBefore()) {
                int returnValue = getUnreadMsgCountTotal();
                if (returnValue > 0) {
                    if (returnValue > 99) {
                        unreadBadge.setText("99+");
                    } else {
                        unreadBadge.setText(String.valueOf(returnValue));
                    }

                    unreadBadge.setVisibility(View.VISIBLE);
                } else {
                    unreadBadge.setVisibility(View.INVISIBLE);
                }
            } else {
                unreadBadge.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取未读消息数 减去系统通知和免打扰群组的未读数量
     *
     * @return
     */
    public int getUnreadMsgCountTotal() {
        // Starts from the SDK's total unread count and subtracts the unread counts of
        // conversations whose last message comes from "notice" and of those whose last message
        // goes to a group in ChatRoomManager's no-push list. For 12 unread, 3 in a notice
        // conversation and 4 in a muted group, it returns 5. An exception returns whatever was
        // summed so far.
        int unreadMsgCountTotal = 0;
        int chatAccountUnreadMsgCount = 0;
        try {
            //未读数量
            unreadMsgCountTotal = EMClient.getInstance().chatManager().getUnreadMessageCount();
            for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
                if (conversation.getLastMessage() != null && !TextUtils.isEmpty(conversation.getLastMessage().getUserName()) && conversation.getLastMessage().getUserName().equals("notice")) {
                    chatAccountUnreadMsgCount = chatAccountUnreadMsgCount + conversation.getUnreadMsgCount();
                }
                if (conversation.getLastMessage() != null && ChatRoomManager.getInstance().isNoPushGroup(conversation.getLastMessage().getTo())) {
                    chatAccountUnreadMsgCount = chatAccountUnreadMsgCount + conversation.getUnreadMsgCount();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return unreadMsgCountTotal - chatAccountUnreadMsgCount;
    }


    /**
     * 未同意隐私政策时，获取隐私政策并弹窗显示
     */
    private void showPrivacyPolicy() {
        // Fetches and shows the policy only while the agreement flag is false; the dialog cannot
        // be cancelled or closed by touching outside it.
        boolean agreePrivacyPolicy = SpUtils.getInstance().getBoolean("checkIsAgreePrivacyPolicy", false);
        if (!agreePrivacyPolicy){
            //获取隐私政策内容
            privacyRequest.getPrivacyPolicy(new ResponseCallback<HomePrivacyPolicyEntity>() {
                @Override
                public void onSuccess(HomePrivacyPolicyEntity response) {
                    super.onSuccess(response);
                    if (response.getData() != null && response.getRet() == 0) {
                        try {
                            privacyDialog = new PrivacyDialog(MainTabActivity.this, com.galteno.forum.R.style.DialogTheme);//一些属性需要在showDialog之前赋值
                            privacyDialog.setCanceledOnTouchOutside(false);
                            privacyDialog.setCancelable(false);
                            privacyDialog.getContentText().setGravity(8388611);
                            privacyDialog.getScrollView().getLayoutParams().height = 560;
                            LinearLayout topLayout = privacyDialog.getTitleLayout();
                            FrameLayout.LayoutParams topLayoutLP = (FrameLayout.LayoutParams) topLayout.getLayoutParams();
                            int screenWidth = DensityUtil.getScreenWidth(context);
                            // The title area is 82.6% of the screen width, cast down: a 1080 px
                            // screen gives 892 px. The other sizes and paddings in this block are
                            // raw pixels.
                            topLayoutLP.width = (int) (screenWidth * 0.826);
                            topLayout.setLayoutParams(topLayoutLP);
                            //以下为TextView属性设置
                            privacyDialog.getContentText().setLineSpacing(23.0F, 1.0F);
                            privacyDialog.getContentText().setPadding(23, 19, 27, 21);
                            privacyDialog.getScrollView().setPadding(23, 19, 27, 21);
                            privacyDialog.showDialog(MainTabActivity.this.context.getString(
                                    com.galteno.forum.R.string.privacy_policy_title), ""+response.getData(), MainTabActivity.this.context.getString(
                                    com.galteno.forum.R.string.agree), MainTabActivity.this.context.getString(
                                    com.galteno.forum.R.string.disagree_and_exist));

                            privacyDialog.getCancelButton().setTextColor(MainTabActivity.this.context.getResources().getColor(com.galteno.forum.R.color.color_999999));
                            privacyDialog.getOkButton().setTextColor(MainTabActivity.this.context.getResources().getColor(com.galteno.forum.R.color.color_4c9ee8));

                            // Disagree keeps the flag false and calls onBackPressed; the dialog
                            // stays open, so the policy appears again on the next launch. Agree
                            // stores true and dismisses it.
                            privacyDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    SpUtils.getInstance().putBoolean("checkIsAgreePrivacyPolicy", false);
                                    onBackPressed();
                                }
                            });
                            privacyDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    SpUtils.getInstance().putBoolean("checkIsAgreePrivacyPolicy", true);
                                    privacyDialog.dismiss();
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onError(com.squareup.okhttp.Request request, Exception e, int errType) {

                }
            });
        }else {
            // Writes true again when the user has already agreed.
            SpUtils.getInstance().putBoolean("checkIsAgreePrivacyPolicy", true);
        }
    }


    private void showConflictDialog(final int type) {
        Logger.log("showConflictDialog", "执行了showConflictDialog");
        // userId is captured before the session is cleared, so the OK handler can still find the
        // stored login for automatic sign-in.
        final int userId = UserSession.getInstance().getUid();
        //删除cookies并取消推送别名
        if (UserSession.getInstance().getUid() != 0) {
            SystemCookieUtil.removeCookie();
            try{
                PushAliasManager.getPushAgent(ActivityTracker.getContext()).deleteAlias(UserSession.getInstance().getUid() + "", "kUMessageAliasTypeUserId", new UTrack.ICallBack() {
                    @Override
                    public void onMessage(boolean isSuccess, String message) {
                        if (!isSuccess){
                            if (message != null){
                                Log.e(TAG, "removeAlias--->"+ message);
                            }
                        }
                    }
                });
            }catch (Exception e){
                e.printStackTrace();
            }

        }

        // conflictHandled makes only the first call clear columns, settings, forum lists, the chat
        // session and user data and then show the dialog. Both buttons reset the flag, so a later
        // conflict is handled again.
        if (!conflictHandled) {//如果没有处理过
            conflictHandled = true;
            //清除缓存
            ColumnService.clearColumns();
            //清除缓存
            AppSettingManager.getInstance().clearLoginState();
            MyApplication.getParentForumsList().clear();
            //发布登出消息
            MyApplication.getBus().post(new LoginOutEvent());
            AccountManager.markLoggedOut(userId);
            ChatAppState.getInstance().logout(true, null);
            if (DaoManager.getInstance().getUserLoginList().size() > 0) {
                UserSession.getInstance().clearUserData();
                MyApplication.getParentForumsList().clear();
            }
            getResources().getString(com.galteno.forum.R.string.Logoff_notification);
            if (!isFinishing()) {
                try {
                    final ConfirmDialog2 dialog = new ConfirmDialog2(context);
                    // Type 1 uses fixed text; type 0 also includes the current time.
                    if (type == 1){
                        dialog.setContent("", "", "", "");
                    }else{
                        dialog.setContent("", ""
                                + DateUtils.getCurrentTime() + "", "", "");
                    }
                    dialog.getContentTextView().setTextColor(ContextCompat.getColor(context, com.galteno.forum.R.color.color_account_dialog_content));
                    dialog.getCancelButton().setTextColor(ContextCompat.getColor(context, com.galteno.forum.R.color.color_account_dialog_confirm));
                    dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            updateUnreadLabel();
                            conflictHandled = false;
                            context.startActivity(new Intent(context, LoginActivity.class));
                        }
                    });
                    final ProgressDialog progressDialog = new ProgressDialog(context);
                    progressDialog.setMessage("");
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    dialog.getOkButton().setTextColor(ContextCompat.getColor(context, com.galteno.forum.R.color.color_account_dialog_confirm));
                    dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                        // OK tries to sign in again with the login saved under userId and shows a
                        // spinner until the callback reports start, success or failure. When no
                        // saved login exists, it shows a toast and opens login.
                        @Override
                        public void onClick(View v) {
                            conflictHandled = false;
                            UserLoginEntity currentUserEntity = AccountManager.findLogin(userId);
                            if (currentUserEntity != null){
                                progressDialog.show();
                                AccountManager.loginByType(context, currentUserEntity, new AccountManager.LoginCallback() {
                                    @Override
                                    public void onSuccess() {
                                        progressDialog.dismiss();
                                    }

                                    @Override
                                    public void onStart() {
                                        progressDialog.dismiss();
                                    }

                                    @Override
                                    public void onFailure(String errMsg) {
                                        progressDialog.dismiss();
                                    }
                                });
                            }else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(context, "自动登录失败,请重新登录", Toast.LENGTH_SHORT).show();
                                        context.startActivity(new Intent(context, LoginActivity.class));
                                    }
                                });
                            }
                            dialog.dismiss();
                        }
                    });
                    dialog.setCancelable(false);
                    dialog.show();
                    isConflict = true;
                } catch (Exception e) {
                    com.hyphenate.util.EMLog.e(TAG, "---------color conflictBuilder error" + e.getMessage());
                }

            }
        }

    }

    private void showAccountRemovedDialog() {
        Logger.log("showAccountRemovedDialog", "执行了showAccountRemovedDialog");
        final int userId = UserSession.getInstance().getUid();
        // With a real uid, cookies and the user-id alias are removed, and base settings are
        // reloaded.
        if (UserSession.getInstance().getUid() != 0) {
            SystemCookieUtil.removeCookie();
            try{
                PushAliasManager.getPushAgent(ActivityTracker.getContext()).deleteAlias(UserSession.getInstance().getUid() + "", "kUMessageAliasTypeUserId", new UTrack.ICallBack() {
                    @Override
                    public void onMessage(boolean isSuccess, String message) {
                        if (!isSuccess){
                            if (message != null){
                                Log.e(TAG, "removeAlias--->"+ message);
                            }
                        }
                    }
                });
            }catch (Exception e){
                e.printStackTrace();
            }

            refreshBaseSetting(0);
        }
        // accountRemoved blocks re-entry only while this block runs; it is reset after the dialog
        // is set up, so a later removal clears state again. It stays true if the activity is
        // finishing or the setup throws.
        if (!accountRemoved) {
            accountRemoved = true;
            //清除缓存
            ColumnService.clearColumns();
            //清除缓存
            AppSettingManager.getInstance().clearLoginState();
            MyApplication.getParentForumsList().clear();
            AccountManager.markLoggedOut(userId);
            ChatAppState.getInstance().logout(true, null);
            if (DaoManager.getInstance().getUserLoginList().size() > 0) {
                UserSession.getInstance().clearUserData();
                MyApplication.getParentForumsList().clear();
            }
            //发布登出消息
            MyApplication.getBus().post(new LoginOutEvent());
            String dialogTitle = getResources().getString(com.galteno.forum.R.string.Remove_the_notification);
            if (!isFinishing()) {
                try {
                    if (accountRemovedDialog == null){
                        accountRemovedDialog = new ConfirmDialog2(context);
                        accountRemovedDialog.setCanceledOnTouchOutside(false);
                    }

                    // The dialog is reused; new button listeners are set each time. OK opens login
                    // and cancel only dismisses.
                    accountRemovedDialog.showInfo(dialogTitle, getResources().getString(com.galteno.forum.R.string.em_user_remove), "", "");
                    accountRemovedDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            accountRemovedDialog.dismiss();
                            startActivity(new Intent(context, LoginActivity.class));
                        }
                    });
                    accountRemovedDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            accountRemovedDialog.dismiss();
                        }
                    });
                    updateUnreadLabel();
                    accountRemoved = false;
                } catch (Exception e) {
                    com.hyphenate.util.EMLog.e(TAG, "---------color userRemovedBuilder error" + e.getMessage());
                }
            }
        }
    }



    /**
     * 获取基础设置，需要时请求接口，否则使用本地缓存
     */
    private void loadBaseSetting() {
        // The network is used only when the stored settings are incomplete; otherwise the cached
        // settings go through the same applyBaseSetting path.
        if (AppSettingManager.getInstance().isSettingsIncomplete()) {
            baseSettingRequest = new ColumnLoader<>();
            baseSettingRequest.getBaseSetting(new ResponseCallback<BaseSettingEntity>() {
                @Override
                public void onSuccess(BaseSettingEntity response) {
                    super.onSuccess(response);
                    try {
                        // Only ret 0 with data is applied; any other response is only logged, and
                        // no retry happens.
                        if (response != null && response.getRet() == 0 && response.getData() != null) {
                            applyBaseSetting(response.getData());
                        }else {
                            Logger.log("getBaseSetting", "getBaseSetting失败");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }else{
            applyBaseSetting(AppSettingManager.getInstance().loadSettings());
        }
    }

    /**
     * Apply base setting.
     *
     * @param baseSettingDataEntity the base setting data entity
     */
    private void applyBaseSetting(BaseSettingDataEntity baseSettingDataEntity) {
        if (baseSettingDataEntity != null) {

            // login_status 0 with a logged-in user clears login state and shows the token dialog;
            // any other value starts the chat login with one password refresh allowed.
            if (baseSettingDataEntity.getLogin_status() == 0) {// 账号登录状态过期
                Log.e(TAG, "登录状态过期");
                if (UserSession.getInstance().isLogin()){
                    AppSettingManager.getInstance().clearLoginState();
                    showTokenConflictDialog();
                }
            } else {
                //登录环信
                loginEasemob(true);
            }

            if (baseSettingDataEntity.getOpen_happy_dns() == 0){
                SpUtils.getInstance().putBoolean("is_open_happydns", false);
            }else{
                SpUtils.getInstance().putBoolean("is_open_happydns", true);
            }
            // Settings are stored before showCloseSiteDialog runs, because that method reads them
            // back through loadSettings.
            AppSettingManager.getInstance().setSettings(baseSettingDataEntity);
            MyApplication.setIsAdmin(baseSettingDataEntity.getIs_admin());
            if (!StringUtils.isEmpty(baseSettingDataEntity.getSearch_url())){
                // A non-empty search URL turns search on after a 2500 ms delay; an empty one turns
                // it off at once.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SpUtils.getInstance().putBoolean("is_open_search", true);
                        MyApplication.setIsHasSearch(1);
                    }
                }, 2500);
            }else{
                MyApplication.setIsHasSearch(0);
                SpUtils.getInstance().putBoolean("is_open_search", false);
            }

            setupShortcuts();

            SpUtils.getInstance().putInt("js_version", baseSettingDataEntity.getJs_version());

            // The JS bundle for this version is downloaded only when its folder does not exist
            // yet.
            downloadJsFile(""+baseSettingDataEntity.getJs_version(), ""+baseSettingDataEntity.getJs_android_url());

            showCloseSiteDialog();
        }
    }

    private void showCloseSiteDialog(){
        // open_site 0 shows a dialog that cannot be cancelled; its button finishes every activity
        // in ActivityTracker's list. The dialog is created once and reused.
        int openSite = AppSettingManager.getInstance().loadSettings().getOpen_site();
        final String closeSiteTip = AppSettingManager.getInstance().loadSettings().getClose_site_tip();

        if (openSite == 0){
            if (siteClosedDialog == null){
                siteClosedDialog = new SiteClosedDialog(this);
            }
            siteClosedDialog.setContent("", closeSiteTip, "");
            siteClosedDialog.setCancelable(false);
            siteClosedDialog.show();
            siteClosedDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    for (Activity activity : ActivityTracker.getActivityList()){
                        activity.finish();
                    }
                }
            });
        }
    }

    private void downloadJsFile(String jsVersion, String downloadUrl){
        // The target path is JS_DOWNLOAD_PATH followed by the version, so each version gets its
        // own folder and an existing one is not fetched again.
        if (!TextUtils.isEmpty(jsVersion) && !TextUtils.isEmpty(downloadUrl)){
            String sdPath = AppConstants.JS_DOWNLOAD_PATH + jsVersion;
            if (!FileUtil2.exists(sdPath)){
                new DownloadJsTask().execute(jsVersion, downloadUrl);
            }

        }

    }

    /**
     * Inner AsyncTask whose arguments are [version, url]; the download runs on the background
     * thread and the result is always true.
     */
    class DownloadJsTask extends AsyncTask<String, Void, Boolean>{

        @Override
        protected Boolean doInBackground(String... strings) {
            return downloadJs(strings);
        }

        protected Boolean downloadJs(String[] strings) {
            AndroidJsUtil.downLoadFile("" + AppConstants.JS_DOWNLOAD_PATH, "" + strings[0], strings[1]);
            return true;
        }
    }

    private SiteClosedDialog siteClosedDialog;

    /**
     * Time of the first back press that showed the exit toast.
     */
    private long lastBackPressTime;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed, in this order: close the home channel panel through BackEvent,
        // close the drawer, close the chat popup, finish if the exit dialog shows, show a pending
        // update dialog, otherwise use the two-press exit.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            //点击返回收起top_view
            if (tabFragments != null && getFragmentByIndex(currentTab) instanceof HomeFragment){
                HomeFragment baseFragment = (HomeFragment) getFragmentByIndex(currentTab);
                if (baseFragment != null){
                    boolean topViewState = baseFragment.isChannelShowing();
                    if (topViewState) {
                        MyApplication.getBus().post(new BackEvent("click_back"));
                        return true;
                    }
                }

            }
            if (isDragOpen) {
                dragLayout.close();
            } else if(tabFragments != null && getFragmentByIndex(currentTab) != null && getFragmentByIndex(currentTab) instanceof ChatFragment && ((ChatFragment)getFragmentByIndex(currentTab)).isPopupShowing()){
                ChatFragment chatFragment = (ChatFragment) getFragmentByIndex(currentTab);
                if (chatFragment != null && chatFragment.isPopupShowing()){
                    chatFragment.closePopup();
                }
            } else {

                if(exitDialog != null && exitDialog.isShowing()) {
                    finish();
                } else if (hasUpdateReady) {//标记有更新
                    hasUpdateReady = false;
                    showUpdateDialog();
                }else if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                    lastBackPressTime = System.currentTimeMillis();
                    Toast.makeText(MainTabActivity.this, com.galteno.forum.R.string.back_again,
                            Toast.LENGTH_SHORT).show();
                } else {
                    refreshBaseSetting(0);
                    finish();
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onEvent(UnfollowRefreshEvent event) {
        updateUnreadLabel();
    }



    /**
     * Check app version.
     */
    private void checkAppVersion() {
        // Gated to one request per day. On ret 0 the URL, notes and version name are stored and
        // hasUpdateReady is set; an APK URL starts a Wi-Fi download when shouldDownloadApk says
        // the local file is missing or older.
        if (shouldShowUpdateDialog()) {
            if (versionRequest == null) {
                versionRequest = new ApiRequest3<>();
            }
                versionRequest.checkVersion("400", DensityUtil.getString(com.galteno.forum.R.string.versionName), getVersionCodeString(),
                        new ResponseCallback<CheckVersionEntity>() {
                            @Override
                            public void onSuccess(CheckVersionEntity response) {
                                super.onSuccess(response);
                                if (response == null){
                                    return;
                                }
                                try {
                                    if (response.getRet() == 0) {

                                        updateUrl = response.getData().getUrl() + "";
                                        updateContent = response.getData().getContent() + "";
                                        newVersionName = response.getData().getVersion_name()+"";
                                        hasUpdateReady = true;
                                        if (!TextUtils.isEmpty(updateUrl) && updateUrl.contains(".apk") && shouldDownloadApk(newVersionName)){
                                            startApkDownload();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        });
        }
    }

    /**
     * Server version name from the last successful check; used for the download file name and for
     * shouldDownloadApk.
     */
    private String newVersionName;

    private boolean shouldShowUpdateDialog() {
        // Calling this marks today as used: an empty or non-today stored date is replaced with
        // today's date in yyyy-MM-dd form and returns true. A stored date equal to today returns
        // false.
        String time = SpUtils.getInstance().getString("key_time_download_show", "");
        String currentTime;
        if (TextUtils.isEmpty(time)) {
            currentTime = DateUtils.getCurrentDate("yyyy-MM-dd");
            SpUtils.getInstance().putString("key_time_download_show", currentTime);
            return true;
        } else {
            if (DateUtils.isToday(time)) {
                return false;
            }
            currentTime = DateUtils.getCurrentDate("yyyy-MM-dd");
            SpUtils.getInstance().putString("key_time_download_show", currentTime);
            return true;
        }
    }

    /**
     * 检查本地已下载的安装包，判断是否需要下载新版本.
     *
     * @return the boolean
     */
    private boolean shouldDownloadApk(String versionName){
        // A missing folder or an empty folder means download. A leftover ".apk.1" partial file
        // deletes the folder entry and returns true. Otherwise the first file's name is split on
        // "_" and the part before ".apk" is the local version: "app_2.3.1.apk" gives "2.3.1", and
        // a server "2.4.0" compares greater, so the download runs. An empty server version or an
        // exception returns false.
        boolean needDownload = false;
        try {
            File file = new File(AppConstants.APK_DOWNLOAD_PATH);
            if (!file.exists()){
                return true;
            }

            File[] files = file.listFiles();
            if (files.length > 0) {
                localApkPath = files[0].getPath();
                if (localApkPath.endsWith(".apk.1")){
                    file.delete();
                    return true;
                }
                Logger.debug("loaclAppPath:" + localApkPath);
                String apkName = files[0].getName();
                String[] localAppNameSplit = apkName.split("_");
                String localAppPathReplace = localAppNameSplit[1].split(".apk")[0];
                if (StringUtils.isEmpty(versionName)){
                    return false;
                }
                if (versionName.compareTo(localAppPathReplace) <= 0) {
                    return false;
                }else{
                    needDownload = true;
                }
            }else{
                needDownload = true;
            }
        }catch (Exception e){
             e.printStackTrace();
        }
        return needDownload;
    }


    private void startApkDownload() {
        // Only on Wi-Fi. Old files are deleted and downloadFinish is cleared first; without Wi-Fi,
        // any downloaded files are deleted instead.
        if (isWifiConnected()){
            deleteDownloadedApks();
            SpUtils.getInstance().putBoolean("downloadFinish", false);
            if (!StringUtils.isEmpty(updateUrl)){
                downloadCall = ImageLoader.getInstance().downloadFile(updateUrl, getString(com.galteno.forum.R.string.app_name_pinyin),newVersionName,
                        AppConstants.APK_DOWNLOAD_PATH, new ResultCallback() {
                            @Override
                            public void onError(com.squareup.okhttp.Request request, Exception e,int errType) {
                                deleteDownloadedApks();
                            }

                            @Override
                            public void onSuccess(Object response) {
                                try {
                                    Logger.debug("response : "+response.toString());
                                    String path = response.toString();
                                    //下载完成后把.apk.1改为.apk
                                    if (!StringUtils.isEmpty(path) && path.endsWith(".apk.1")){
                                        path = path.replace(".apk.1", ".apk");
                                        File file = new File(AppConstants.APK_DOWNLOAD_PATH);
                                        if (file.exists()){
                                            File[] files = file.listFiles();
                                            if (files.length>0){
                                                files[0].renameTo(new File(path));
                                            }
                                        }
                                    }
                                    // Success records the path, sets downloadFinish so a later
                                    // DownloadEvent failure keeps the file, and offers
                                    // installation at once.
                                    localApkPath = path;
                                    SpUtils.getInstance().putBoolean("downloadFinish",true);
                                    UpdateDialog updateDialog = new UpdateDialog(context);
                                    updateDialog.showInstallDialog(updateContent, path);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            }
        }else{
            deleteDownloadedApks();
        }
    }


    /**
     * 网络状态是否为wifi.
     *
     * @return true, if is wifi connected
     */
    private boolean isWifiConnected() {
        // Returns true as soon as any network reports the type name "WIFI" and is connected; no
        // connectivity service or no networks gives false.
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo[] networkInfos = connectivityManager.getAllNetworkInfo();
            if (networkInfos != null) {
                for (NetworkInfo networkInfo : networkInfos) {
                    if (networkInfo.getTypeName().equals("WIFI")&&networkInfo.isConnected()){
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Refresh base setting.
     */
    private void refreshBaseSetting(int usedBalance) {
        loadBaseSetting();
    }

    private void showUpdateDialog() {
        // A finished ".apk" in the download folder whose name-derived version compares greater
        // than the installed versionName leads to the install dialog, as long as localApkPath is
        // set. Otherwise, including for partial files, the download dialog is shown. Installed
        // "2.3.0" with "app_2.4.0.apk" installs.
        String currentVersion = getVersionNameString();
        File file = new File(AppConstants.APK_DOWNLOAD_PATH);
        if (file.exists()) {
            File[] files = file.listFiles();
            if (files.length > 0) {
                String apkName = files[0].getName();
                if (apkName.endsWith(".apk.1") || !apkName.endsWith(".apk")){
                    hasNewerLocalApk = false;
                }else{
                    String[] split = apkName.split("_");
                    String localAppPathReplace = split[1].split(".apk")[0];
                    if (!StringUtils.isEmpty(localAppPathReplace)){
                        if (localAppPathReplace.compareTo(currentVersion) > 0){//本地安装包版本更高
                            hasNewerLocalApk = true;
                        } else {
                            hasNewerLocalApk = false;
                        }
                    }
                }
            } else{
                hasNewerLocalApk = false;
            }
        } else{
            hasNewerLocalApk = false;
        }

        final UpdateDialog updateDialog = new UpdateDialog(context);
        if (hasNewerLocalApk && !StringUtils.isEmpty(localApkPath)) {//本地有
            updateDialog.showInstallDialog(updateContent, localApkPath);
        }else {
            updateDialog.showDownloadDialog(updateContent,localApkPath);
        }


    }

    /**
     * 获取当前安装的版本号
     */
    private String getVersionCodeString() {
        // Falls back to the versionCode string resource if the package info cannot be read.
        String versionCode = "";
        try {
            PackageManager manager = getPackageManager();
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            versionCode = "" + info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionCode = "" + DensityUtil.getString(com.galteno.forum.R.string.versionCode);
        }
        return versionCode;
    }


    /**
     * get App versionName
     *
     * @return
     */
    private String getVersionNameString() {
        // Falls back to the versionName string resource if the package info cannot be read.
        String versionName = "";
        try {
            PackageManager manager = getPackageManager();
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            versionName = "" + info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionName = "" + DensityUtil.getString(com.galteno.forum.R.string.versionName);
        }
        return versionName;
    }


    private void showTokenConflictDialog() {
        // Clears login state, forum lists and the chat session and posts LoginOutEvent; saved
        // logins are marked logged out and the session data cleared only when DaoManager holds at
        // least one. The alert cannot be cancelled, and OK removes cookies and refreshes the
        // badge.
        try {
            AppSettingManager.getInstance().clearLoginState();
            MyApplication.getParentForumsList().clear();
            MyApplication.getBus().post(new LoginOutEvent());
            ChatAppState.getInstance().logout(true, null);
            if (DaoManager.getInstance().getUserLoginList().size() > 0) {
                AccountManager.markLoggedOut(UserSession.getInstance().getUid());
                UserSession.getInstance().clearUserData();
                MyApplication.getParentForumsList().clear();
            }
            String st = getResources().getString(com.galteno.forum.R.string.token_notification);
            if (!isFinishing()) {
                try {
                    if (tokenConflictBuilder == null){
                        tokenConflictBuilder = new AlertDialog.Builder(this);
                    }
                    tokenConflictBuilder.setTitle(st);
                    tokenConflictBuilder.setMessage(com.galteno.forum.R.string.token_conflict);
                    tokenConflictBuilder.setPositiveButton(com.galteno.forum.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SystemCookieUtil.removeCookie();
                            updateUnreadLabel();
                            dialog.dismiss();
                            tokenConflictBuilder = null;
                        }
                    });
                    tokenConflictBuilder.setCancelable(false);
                    tokenConflictBuilder.create().show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    private Drawable tintDrawable(Drawable drawable, int color) {
        // Tinting a new drawable from the constant state, then mutate, keeps the tint off other
        // users of the same resource. Bounds are 28×28 px.
        final Drawable.ConstantState state = drawable.getConstantState();
        final Drawable temp = (state != null ? state.newDrawable() : drawable);
        final Drawable wrapper = DrawableCompat.wrap(temp).mutate();
        wrapper.setBounds(0,0,28,28);
        DrawableCompat.setTint(wrapper, color);
        return wrapper;
    }


    public void onEvent(PosEntity posEntity) {
        // Payment starts on the top tracked activity, or on this one when the tracker has none.
        if (ActivityTracker.getTopActivity() != null) {
            UmsPayHelper.getInstance().startPayment(ActivityTracker.getTopActivity());
        }else {
            UmsPayHelper.getInstance().startPayment(MainTabActivity.this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 124 starts payment and code 128 opens the ride page, matching
        // requestLocationPermission(this, 128) above; a denial shows a toast.
        if (requestCode == 124) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                UmsPayHelper.getInstance().startPayment(MainTabActivity.this);
            } else {
                Toast.makeText(this, "没有定位权限无法进行操作哦", Toast.LENGTH_SHORT).show();
            }
        }
        if (requestCode == 128) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                HashMap<String, String> hashMap = new HashMap<>();
                DIOpenSDK.showDDPage(context, hashMap);
            } else {
                Toast.makeText(this, "没有定位权限无法进行操作哦", Toast.LENGTH_SHORT).show();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.log(TAG, "onActivityResult requestCode==>" + requestCode + "\n" + "resultCode==>" + resultCode);
        // Code 100 shows the returned errInfo as a toast when present; code 6321 passes the result
        // data to UploadUtils.startUploadService.
        if (requestCode == 100){
            if (data != null){
                String errInfo = data.getStringExtra("errInfo");
                String errCode = data.getStringExtra("errCode");
                if (!TextUtils.isEmpty(errInfo)){
                    errCode.equals("0000");
                    Toast.makeText(this, errInfo, Toast.LENGTH_SHORT).show();
                }
            }
        } else if (requestCode == 6321) {
            UploadUtils.startUploadService(this, data);
        }
    }



    private void onLoginReady(){}



    public void onEvent(DownloadEvent downloadEvent) {
        // Either outcome cancels the running download call. Success runs checkAppVersion again,
        // still under its once-a-day gate; failure deletes the files unless the download had
        // already finished.
        if (downloadEvent.isSuccess()) {
            Logger.debug("");
            if (downloadCall != null) {
                downloadCall.cancel();
            }
            checkAppVersion();
        } else {
            Logger.debug("");
            if (downloadCall != null) {
                downloadCall.cancel();
                Logger.debug("");
            }
            if (!SpUtils.getInstance().getBoolean("downloadFinish", false)) {
                deleteDownloadedApks();
            }
        }
    }

    public void onEvent(PushEvent pushEvent) {
        //处理友盟推送
        if (pendingPushMessage == null) {
            final UMessage msg = pushEvent.getMessage();
            if (msg == null || msg.extra == null) {
                return;
            }
            if (TextUtils.isEmpty(msg.title) && TextUtils.isEmpty(msg.text)) {
                return;
            }
            pendingPushMessage = msg;
        }
    }

    public void onEvent(LoginOutEvent event) {
    }

    /**
     * 删除已下载的安装包
     */
    private void deleteDownloadedApks() {
        // Deletes every file in the APK folder; any exception is swallowed.
        try {
            File file = new File(AppConstants.APK_DOWNLOAD_PATH);
            if (file.exists()) {
                File[] files = file.listFiles();
                for (File file1 : files) {
                    file1.delete();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 7.1以上设置桌面快捷方式
     */
    private void setupShortcuts() {
        // Dynamic shortcuts need API 25 (N_MR1). Each shortcut reopens this activity with a
        // "shortcuts" extra from 0 to 4 that handleShortcutIntent reads; "nearby" carries 2 when
        // the radar setting is 1 and 3 otherwise. setDynamicShortcuts replaces the whole set on
        // every settings apply.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);
            Intent forumPostIntent = new Intent("publishForum", Uri.EMPTY, this, MainTabActivity.class);
            forumPostIntent.putExtra("shortcuts", 0);
            ShortcutInfo forumPostShortcut = new ShortcutInfo.Builder(this, "forumPublish")
                    .setShortLabel("发帖")
                    .setIcon(Icon.createWithResource(this, com.galteno.forum.R.mipmap.icon_shortcut_post))
                    .setIntents(new Intent[]{forumPostIntent})
                    .build();
            Intent paiPostIntent = new Intent("publishPai", Uri.EMPTY, this, MainTabActivity.class);
            paiPostIntent.putExtra("shortcuts", 1);
            ShortcutInfo paiPostShortcut = new ShortcutInfo.Builder(this, "publishPai")
                    .setShortLabel("发布本地圈")
                    .setIcon(Icon.createWithResource(this, com.galteno.forum.R.mipmap.icon_shortcut_pai))
                    .setIntents(new Intent[]{paiPostIntent})
                    .build();

            Intent nearbyIntent;
            if (AppSettingManager.getInstance().getOpenRadar() == 1) {
                nearbyIntent = new Intent("nearby", Uri.EMPTY, this, MainTabActivity.class);
                nearbyIntent.putExtra("shortcuts", 2);
            }else {
                nearbyIntent = new Intent("nearby", Uri.EMPTY, this, MainTabActivity.class);
                nearbyIntent.putExtra("shortcuts", 3);
            }
            ShortcutInfo nearbyShortcut = new ShortcutInfo.Builder(this, "nearby")
                    .setShortLabel("附近")
                    .setIcon(Icon.createWithResource(this, com.galteno.forum.R.mipmap.icon_shortcut_nearby))
                    .setIntents(new Intent[]{nearbyIntent})
                    .build();
            Intent qrCodeIntent = new Intent("QrCode", Uri.EMPTY, this, MainTabActivity.class);
            qrCodeIntent.putExtra("shortcuts", 4);
            ShortcutInfo qrCodeShortcut = new ShortcutInfo.Builder(this, "QrCode")
                    .setShortLabel("扫一扫")
                    .setIcon(Icon.createWithResource(this, com.galteno.forum.R.mipmap.icon_shortcut_scan))
                    .setIntents(new Intent[]{qrCodeIntent})
                    .build();
            List<ShortcutInfo> dynamicShortcuts = new ArrayList<>();
            dynamicShortcuts.add(forumPostShortcut);
            dynamicShortcuts.add(paiPostShortcut);
            dynamicShortcuts.add(nearbyShortcut);
            dynamicShortcuts.add(qrCodeShortcut);
            if (shortcutManager != null) {
                shortcutManager.setDynamicShortcuts(dynamicShortcuts);
            }
        }
    }

    private void handleShortcutIntent(){
        // Reads only the launch intent; -1 or any unknown value does nothing.
        switch (getIntent().getIntExtra("shortcuts", -1)){
            case 0:
                Intent forumPostIntent = new Intent(this, ForumPublishActivity.class);
                startActivity(forumPostIntent);
                break;
            case 1:
                Intent photoIntent = new Intent(this, PhotoActivity.class);
                photoIntent.putExtra("from_type", CameraConfig.CAMERA_USE_MODE.PAI);
                photoIntent.putExtra("show_take_photo", false);
                startActivity(photoIntent);
                break;
            case 2:
                Intent radarIntent = new Intent(this, RadarActivity.class);
                startActivity(radarIntent);
                break;
            case 3:
                Intent intent = new Intent(MainTabActivity.this, PaiNearActivity.class);
                startActivity(intent);
                break;
            case 4:
                Intent qrCodeIntent = new Intent(this, CaptureActivity.class);
                startActivity(qrCodeIntent);
                break;
            default:
                break;
        }
    }

    /**
     * Created on first push and reused for later ones.
     */
    private UmengDialog umengDialog;

    private void showUmengMessage() {//弹出友盟推送的弹窗
        // type, id and tagname are read from the extras in lower or upper case; the last match
        // wins. The message is cleared before the dialog shows, so a later resume does not show it
        // again.
        if (pendingPushMessage != null) {
            String title = pendingPushMessage.title;
            String text = pendingPushMessage.text;
            String type = null;
            String extraId = null;
            String extraTagName = null;
            Map<String, String> map = pendingPushMessage.extra;
            for (Map.Entry<String, String> entry : map.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (key.equals("type") || key.equals("TYPE")) {
                    Log.e("type", value);
                    type = value;
                } else if (key.equals("id") || key.equals("ID")) {
                    extraId = value;
                } else if (key.equals("tagname") || key.equals("TAGNAME")) {
                    extraTagName = value;
                }
            }
            pendingPushMessage = null;
            if (umengDialog == null) {
                umengDialog = new UmengDialog(context);
            }
            umengDialog.setContent(title, text);
            final String pushType = type;
            final String pushExtraId = extraId;
            final String pushExtraTagName = extraTagName;

            umengDialog.setButtons("", "", new UmengDialog.OnButtonClickListener() {
                @Override
                public void onConfirm(View view) {
                    try {
                        // A null type from extras without a type key throws in openPushTarget, and
                        // that exception is caught here.
                        openPushTarget(pushType, pushExtraId, pushExtraTagName);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onCancel(View view) {
                }
            });
            if (!umengDialog.isShowing()) {
                umengDialog.show();
            }
        }
    }

    /***
     *
     * @param type 跳转类型
     * @param id 帖子ID/派ID/标签ID/url
     * @param name 标签名称
     */
    private void openPushTarget(String type, String id, String name) {
        // Maps the type string to a screen: "10" post, "20" start page, "30" pai detail, "40" tag,
        // "50" web page with id as URL, "60" pai messages, "70" this activity's chat branch, "80"
        // friends, "90" topic. Any other type returns without starting anything.
        Intent intent = null;
        if(type.equals("10")){ //帖子详情
            intent = new Intent(context, SystemPostActivity.class);
            intent.putExtra("tid", ""+id);
        }else if (type.equals("20")) {
                intent = new Intent(context, StartActivity.class);
        }else if (type.equals("30")) {  //派详情
                Bundle bundle = new Bundle();
                bundle.putString("id", "" + id);
                intent = new Intent(context, PaiDetailActivity.class);
                intent.putExtras(bundle);
        }else if (type.equals("40")) {  //标签详情
                Bundle bundle = new Bundle();
                bundle.putString("tag_id", "" + id);
                bundle.putString("tag_name", "" + name);
                intent = new Intent(context, PaiTagActivity.class);
                intent.putExtras(bundle);
        }else if (type.equals("50")) { //网页
                intent = DensityUtil.getWebIntent(context, ""+id, null);
        }else if (type.equals("60")) {  //派消息
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                intent = new Intent(context, PaiMessageActivity.class);
                intent.putExtras(bundle);
        }else if (type.equals("70")) { //聊天
                intent = new Intent(context, MainTabActivity.class);
                intent.putExtra("should_chat", true);
        }else if (type.equals("80")) {
                intent = new Intent(context, PaiFriendActivity.class);
        }else if (type.equals("90")) { //专题
                intent = new Intent(context, HomeSpecialTopicActivity.class);
                Bundle bundle = new Bundle();
                // "90" parses id as an int, so a non-numeric id throws NumberFormatException to
                // the caller.
                bundle.putInt("sid", Integer.parseInt(id));
                intent.putExtras(bundle);
        }else {
            return;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

}
