/*
 * Sets up the app's libraries, services and background work when the process starts, and holds the
 * process-wide static state that screens share. onCreate runs first. It fills appContext,
 * initialises the database and libraries on the main thread, and hands native video library
 * loading and logger setup to a thread pool. A lifecycle callback counts started activities so
 * that a return to the foreground can relaunch the start ad once enough time has passed. The
 * static caches for the admin and search flags write through to SpUtils preferences. The network,
 * device-id and video-proxy helpers read appContext, so they need onCreate to have run first.
 */
package com.galteno.forum;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.os.Vibrator;
import android.support.multidex.MultiDex;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.mapapi.SDKInitializer;
import com.danikula.videocache.HttpProxyCacheServer;
import com.mob.MobApplication;
import com.mob.moblink.MobLink;
import com.orhanobut.logger.PrettyFormatStrategy;
import com.wangjing.dbhelper.DbManager;
import com.wangjing.dbhelper.model.AddImgTextEntity;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.wangjing.retrofitutils.RetrofitUtils;
import com.wangjing.utilslibrary.ActivityTracker;
import com.wangjing.utilslibrary.Logger;
import com.wangjing.utilslibrary.SpUtils;
import com.galteno.forum.activity.StartActivity;
import com.galteno.forum.entity.chat.MyGroupEntity;
import com.galteno.forum.host.ApiPaths;
import com.galteno.forum.entity.chat.ResultContactsEntity;
import com.galteno.forum.entity.forum.ForumListActivityEntity;
import com.galteno.forum.entity.forum.ResultAllForumEntity;
import com.galteno.forum.entity.gold.JudgeNewGiftEntity;
import com.galteno.forum.entity.my.TagsData;
import com.galteno.forum.service.LocationService;
import com.galteno.forum.util.AppRestarter;
import com.galteno.forum.util.StringUtils;
import com.galteno.forum.util.DensityUtil;
import com.galteno.forum.util.AppSettingManager;
import com.galteno.forum.wedgit.DebugFloatView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class MyApplication extends MobApplication {

    private static final String TAG = "MyApplication";
    /**
     * The network type values are ordered so that anything above NETWORKTYPE_WIFI is a mobile
     * connection; isMobileNetwork and getNetworkName compare against 1 and rely on that order.
     */
    public static final int NETWORKTYPE_INVALID = 0;
    public static final int NETWORKTYPE_WIFI = 1;
    public static final int NETWORKTYPE_2G = 2;
    public static final int NETWORKTYPE_3G = 3;
    /**
     * Assigned in onCreate and read by getNetworkType, getDeviceId_2, getProxy and initLibraries,
     * so calls to these made before onCreate see null.
     */
    private static Context appContext;


    private static EventBus eventBus;
    /**
     * Stays null until initServices runs inside onCreate.
     */
    public static LocationService locationService;
    public Vibrator mVibrator;

    public static String init_avatar_path;

    public static String getInit_avatar_path() {
        return init_avatar_path;
    }

    public static void setInit_avatar_path(String init_avatar_path) {
        MyApplication.init_avatar_path = init_avatar_path;
    }

    public static String sync_avatar_path;

    public static String getSync_avatar_path() {
        return sync_avatar_path;
    }

    public static void setSync_avatar_path(String sync_avatar_path) {
        MyApplication.sync_avatar_path = sync_avatar_path;
    }
    /**
     * The getter hands out this live list, so changes made by callers are seen process-wide.
     */
    private static List<Integer> notificationIdList = new ArrayList<>();

    public static List<Integer> getNotificationIdList() {
        return notificationIdList;
    }

    public static void setNotificationIdList(List<Integer> notificationIdList) {
        MyApplication.notificationIdList = notificationIdList;
    }


    private static boolean isColdStart = true;
    private static int screenRealHeight;
    private static boolean webViewDebug = false;
    private static boolean compressing = false;
    /**
     * Three states: -1 means not yet loaded, 0 means not admin and 1 means admin; the value is
     * persisted under "is_admin" plus the current user's uid.
     */
    private static int isAdminCache = -1;
    /**
     * -1 means the flag has not been set during this process, so reads go to the "hasSearch"
     * preference instead.
     */
    private static int hasSearchCache = -1;

    public static boolean isWebViewDebug() {
        return webViewDebug;
    }

    public static void setWebViewDebug(boolean webViewDebug) {
        MyApplication.webViewDebug = webViewDebug;
    }

    public static boolean isComressing() {
        return compressing;
    }

    public static void setComressing(boolean compressing) {
        MyApplication.compressing = compressing;
    }

    /**
     * A null, empty or non-numeric string becomes 0, and only exactly 1 counts as admin: "1"
     * stores true, while "2" caches 2 but stores false. The cache and the uid-keyed preference are
     * both updated, so a later getIsAdmin answers from memory.
     */
    public static void setIsAdmin(String isAdmin) {
        if (!TextUtils.isEmpty(isAdmin)) {
            try {
                isAdminCache = Integer.parseInt(isAdmin);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                isAdminCache = 0;
            }
        } else {
            isAdminCache = 0;
        }


        if (isAdminCache == 1) {
            SpUtils.getInstance().put("is_admin" + com.wangjing.dbhelper.session.UserSession.getInstance().getUid(),true);
        } else {
            SpUtils.getInstance().put("is_admin" + com.wangjing.dbhelper.session.UserSession.getInstance().getUid(),false);
        }
    }

    public static boolean getIsAdmin() {
        // The in-memory cache is not keyed by uid, so once loaded it answers for whichever user is
        // current until setIsAdmin replaces it.
        if (isAdminCache != -1) {
            return isAdminCache == 1;
        }
        // On the first read in a process this loads the preference for the current uid, defaulting
        // to false, and fixes the cache to 0 or 1.
        if (SpUtils.getInstance().get("is_admin" + com.wangjing.dbhelper.session.UserSession.getInstance().getUid(),false)) {
            isAdminCache = 1;
        } else {
            isAdminCache = 0;
        }
        return isAdminCache == 1;
    }

    /**
     * Despite its name this overload only reads. While the cache is -1 it returns the stored
     * preference (0 if absent) without filling the cache, so each call hits preferences until the
     * setter runs.
     */
    public static int setIsHasSearch() {
        if(hasSearchCache == -1){
           return SpUtils.getInstance().get("hasSearch",0);
        }
       return hasSearchCache;
    }

    public static void setIsHasSearch(int num) {
        // Memory and preferences are both updated, so later reads return num without touching
        // storage.
        hasSearchCache = num;
        SpUtils.getInstance().put("hasSearch",hasSearchCache);
    }

    /**
     * Counts activities between onActivityStarted and onActivityStopped; 0 means no activity is
     * visible, and the 0-to-1 and 1-to-0 transitions mark foreground and background switches.
     */
    private int startedActivityCount = 0;


    //存储选中的图片
    public static List<String> getmSeletedImg() {
        // If setmSeletedImg was given null, a fresh empty list is created here, so this getter
        // never returns null.
        if (mSeletedImg != null) {
            return mSeletedImg;
        }
        mSeletedImg = new ArrayList<>();
        return mSeletedImg;
    }

    public static void setmSeletedImg(List<String> seletedImg) {
        mSeletedImg = seletedImg;
    }

    public static void removemSeletedImg() {
        // Clears the current list in place, so any caller holding a reference from getmSeletedImg
        // sees it emptied.
        mSeletedImg.clear();
    }

    public static List<String> mSeletedImg = new ArrayList<>();

    private static String rewardTxt;
    private static boolean globalAdRunning = false;

    public static String getRewardTxt() {
        return rewardTxt;
    }

    public static void setRewardTxt(String rewardTxt) {
        MyApplication.rewardTxt = rewardTxt;
    }

    private static int hasaffair = 0;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex has to be installed here, before onCreate, so that classes kept in secondary
        // dex files can load during startup.
        MultiDex.install(this);
    }


    @Override
    public void onCreate() {
        // Order matters: the tracker, restarter and DbManager come before initLibraries and
        // initServices. Only Resources.NotFoundException is caught, so any other startup exception
        // still propagates.
        super.onCreate();
        try {
            MobLink.getSdkTag();
            appContext = this;
            parentForumsList = new ArrayList<>();

            appContext = this;

            ActivityTracker.init(this);
            AppRestarter.init();
            DbManager.init(this);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
            }
            // The pool is local and is never shut down. Its two tasks run in parallel with the
            // rest of onCreate and may still be running when onCreate returns.
            Executor executor = Executors.newFixedThreadPool(4);
            AppRestarter.init(this);
            initLibraries();
            AppRestarter.register(this);

            // Native player libraries load off the main thread, so they may not be ready the
            // moment onCreate finishes.
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    loadIjkLibraries();
                }
            });
            AppRestarter.start(getApplicationContext());
            initServices();
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    initLogger();
                }
            });
            // The callback closes over startedActivityCount. All callbacks arrive on the main
            // thread, so the counter is not shared across threads.
            registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    Log.e("***ActivityLifecycle", "onActivityCreated==>" + activity);
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    Log.e("***ActivityLifecycle", "onActivityStarted==>" + activity);
                    // Moving from 0 to 1 means the app has just come to the foreground, which
                    // includes the first activity of a cold start; only at that moment is the
                    // start ad considered.
                    if (startedActivityCount == 0) {
                        Logger.d("***ActivityLifecycle", ">>>>>>>>>>>>>>>>>>>切到前台 " + activity);
                        showStartAd(activity);
                    }
                    startedActivityCount++;
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    Log.e("***ActivityLifecycle", "onActivityResumed==>" + activity);
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    Log.e("***ActivityLifecycle", "onActivityPaused==>" + activity);
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    Log.e("***ActivityLifecycle", "onActivityStopped==>" + activity);
                    startedActivityCount--;
                    // Reaching 0 means every activity has stopped. The key "foreground_time" then
                    // stores the moment the app went to the background, and showStartAd measures
                    // its gap from that.
                    if (startedActivityCount == 0) {
                        //用这个时间判断开屏广告是否需要再次展示
                        Logger.d("***ActivityLifecycle", ">>>>>>>>>>>>>>>>>>>切到后台  lifecycle");
                        SpUtils.getInstance().put("foreground_time", System.currentTimeMillis());
                    }
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                    Log.e("***ActivityLifecycle", "onActivitySaveInstanceState==>" + activity);
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    Log.e("***ActivityLifecycle", "onActivityDestroyed==>" + activity);
                }

            });
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    public static boolean isGlobalAdRunning() {
        return globalAdRunning;
    }

    public static void setmGlobalAdRunning(boolean mGlobalAdRunning) {
        globalAdRunning = mGlobalAdRunning;
    }

    private void showStartAd(Activity activity) {
        // If nothing was ever stored, the default 0 makes the gap equal to the current epoch time,
        // which is larger than any configured wait.
        long foregroundTime = SpUtils.getInstance().get("foreground_time", (long) 0);
        long currentTime = System.currentTimeMillis();
        long gap = currentTime - foregroundTime;
        // Both a stored "start_ad" value and a show-again setting of 1 are required. For example,
        // with a show-again time of 30, leaving at T and returning at T+45 s gives 45000 > 30000,
        // and StartActivity opens with again_open_ad set.
        if (!TextUtils.isEmpty(SpUtils.getInstance().get("start_ad", (String) null)) && AppSettingManager.getInstance().getStartAdShowAgain() == 1) {
            if (gap > (AppSettingManager.getInstance().getStartAdShowAgainTime() * 1000)) {
                Log.e("***", "启动广告启动了");
                Intent intent = new Intent(activity, StartActivity.class);
                intent.putExtra("again_open_ad", true);
                activity.startActivity(intent);
            }
        }
    }

    /**
     * 初始化所有服务
     **/
    private void initServices() {
        // Runs on the main thread after initLibraries. locationService and mVibrator are only
        // non-null after this point.
        locationService = new LocationService(getApplicationContext());
        mVibrator = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
        SDKInitializer.initialize(getApplicationContext());
    }

    private void loadIjkLibraries() {
        // The library keeps this idempotent, so repeated calls in the same process load the native
        // code only once.
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
    }

    private void initLibraries() {
        Fresco.initialize(this);
        ChatAppState.getInstance().init(appContext);
        // The Retrofit base URL must be set before any request is built, which is why it happens
        // synchronously in onCreate.
        RetrofitUtils.setBaseUrl(ApiPaths.getBaseUrl());
    }

    private void initLogger() {
        // The debug mode is checked once here to decide whether to add the adapter. If debug is
        // switched on later, this adapter is never added.
        if (DebugFloatView.isDebugMode()) {
            PrettyFormatStrategy formatStrategy = PrettyFormatStrategy.newBuilder()
                    .showThreadInfo(false)
                    .methodCount(2)
                    .methodOffset(1)
                    .logStrategy(new LogTagPrinter())
                    .tag("QF Log")
                    .build();

            com.orhanobut.logger.Logger.addLogAdapter(new com.orhanobut.logger.AndroidLogAdapter(formatStrategy) {
                @Override
                public boolean isLoggable(int priority, String tag) {
                    // Rechecked on every log call, so switching debug mode off after startup
                    // silences this adapter.
                    return DebugFloatView.isDebugMode();
                }
            });
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        Logger.log("myapplication onTerminate");
    }

    @Override
    public void onTrimMemory(int level) {
        Logger.log("myapplication onTrimMemory");
        super.onTrimMemory(level);
    }

    /**
     * Yields WIFI (1) for a connected Wi-Fi network, 3 or 2 for a mobile network depending on
     * DensityUtil.isFastMobileNetwork, and 0 when there is no active connected network or the type
     * is something else, such as ethernet.
     */
    public static int getNetworkType() {
        int netType = NETWORKTYPE_INVALID;
        ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            String type = networkInfo.getTypeName();
            if (type.equalsIgnoreCase("WIFI")) {
                netType = NETWORKTYPE_WIFI;
            } else if (type.equalsIgnoreCase("MOBILE")) {
                netType = DensityUtil.isFastMobileNetwork(appContext) ? NETWORKTYPE_3G : NETWORKTYPE_2G;
            }
        }
        return netType;
    }

    public static boolean isMobileNetwork() {
        int netType = getNetworkType();
        // Only the mobile values 2 and 3 count; invalid (0) and Wi-Fi (1) return false.
        if (netType <= 1) {
            return false;
        } else {
            return true;
        }
    }

    public static String getNetworkName() {
        // The result stays empty when there is no usable network. The catch also absorbs a failure
        // from getNetworkType, such as appContext still being null.
        String net = "";
        try {
            int type = getNetworkType();
            if (type == 1) {
                net = "WIFI";
            } else if (type > 1) {
                net = "移动网络";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return net;
    }

    // Prefixes each tag with a random digit that differs from the previous one
    public class LogTagPrinter implements com.orhanobut.logger.LogStrategy {
        /**
         * Starts at 0, so a first draw of 0 is bumped to 1.
         */
        private int lastIndex;

        @Override
        public void log(int priority, String tag, String message) {
            int index = (int) (10 * Math.random());
            // A repeat is bumped and wrapped: with lastIndex 9, a draw of 9 becomes 10 % 10 = 0.
            // Consecutive prefixes therefore always differ, though the digits are not uniformly
            // distributed.
            if (index == lastIndex) {
                index++;
                index %= 10;
            }
            lastIndex = index;
            Log.println(priority, nextTagPrefix() + tag, message);
        }

        private String nextTagPrefix() {
            // Reads lastIndex after log has already updated it, so the prefix is the digit just
            // chosen.
            return String.valueOf(lastIndex);
        }
    }

    public static int getScreenRealHeight() {
        return screenRealHeight;
    }

    public static void setScreenRealHeight(int screenRealHeight) {
        MyApplication.screenRealHeight = screenRealHeight;
    }
    /**
     * getDeviceId can throw, for example a SecurityException without phone-state permission; the
     * catch turns any exception into the same fixed fallback string used for an empty result.
     */
    @SuppressLint("MissingPermission")
    public static String getDeviceId_2() {
        String deviceId;
        try {
            TelephonyManager tm = (TelephonyManager) appContext.getSystemService(appContext.TELEPHONY_SERVICE);
            if (StringUtils.isEmpty(tm.getDeviceId())) {
                deviceId = "000000000000000";
            } else {
                deviceId = tm.getDeviceId();
            }
        } catch (Exception e) {
            deviceId = "000000000000000";
        }
        return deviceId;
    }

    //提供一个不带参数的方法，在普通类中获取到EventBus
    public static EventBus getBus() {
        // Lazy and unsynchronised. The instance is separate from EventBus.getDefault(), so
        // subscribers must register on this bus to receive events posted here.
        if (eventBus == null) {
            eventBus = new EventBus();
        }
        return eventBus;
    }


    /**
     * 缓存所有论坛板块
     **/
    private static List<ResultAllForumEntity.DataEntity.ForumsEntity> parentForumsList = new ArrayList<>();


    public static List<ResultAllForumEntity.DataEntity.ForumsEntity> getParentForumsList() {
        // Returns the live cached list, so it reflects later calls to addAllForumData and
        // followForumPlate.
        return parentForumsList;
    }

    public static void addAllForumData(List<ResultAllForumEntity.DataEntity.ForumsEntity> forumsEntities) {
        // Clearing and refilling keeps the same list object, so references from
        // getParentForumsList stay current. A null argument throws from addAll only after the list
        // has already been emptied.
        parentForumsList.clear();
        parentForumsList.addAll(forumsEntities);
    }

    /**
     * @param forumPlateId 关注的板块id
     * @param isFollow     状态
     */
    public static void followForumPlate(String forumPlateId, int isFollow) {
        try {
            // Only subforums are searched, never the top-level forums. The first matching fid is
            // updated and the method returns, and any exception, such as a null fid, is printed
            // and swallowed.
            synchronized (MyApplication.class) {
                for (ResultAllForumEntity.DataEntity.ForumsEntity parentForum : parentForumsList) {
                    if (parentForum.getSubforum() != null && parentForum.getSubforum().size() != 0) {
                        for (ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity subforum : parentForum.getSubforum()) {
                            if (subforum.getFid().equals(forumPlateId)) {
                                subforum.setIsfavor(isFollow);
                                Logger.d("MyApplication_followForumPlate", "find the follow plate,forumPlateId: " + forumPlateId);
                                return;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 联系人通讯录
     **/
    private static ResultContactsEntity.ContactsDataEntity contactsDataEntity;

    public static void setContactsDataEntity(ResultContactsEntity.ContactsDataEntity entity) {
        // A null entity drops the cache. Otherwise the existing object is reused, and its fixed
        // and list contents are cleared and then refilled from entity, so references obtained
        // earlier see the new contacts.
        if (entity != null) {
            if (contactsDataEntity != null) {
                if (contactsDataEntity.getFixed() != null) {
                    contactsDataEntity.getFixed().clear();
                }
                if (contactsDataEntity.getList() != null) {
                    contactsDataEntity.getList().clear();
                }
            } else {
                contactsDataEntity = new ResultContactsEntity.ContactsDataEntity();
            }
            contactsDataEntity.getFixed().addAll(entity.getFixed());
            contactsDataEntity.getList().addAll(entity.getList());
        } else {
            contactsDataEntity = null;
        }
    }

    public static ResultContactsEntity.ContactsDataEntity getContactsDataEntity() {
        return contactsDataEntity;
    }

    private static List<MyGroupEntity.MyGroupList.MyGroupData> groupEntityList;

    public static List<MyGroupEntity.MyGroupList.MyGroupData> getGroupEntityList() {
        return groupEntityList;
    }

    public static void setGroupEntityList(List<MyGroupEntity.MyGroupList.MyGroupData> groupEntityList) {
        MyApplication.groupEntityList = groupEntityList;
    }

    private static JudgeNewGiftEntity.DataEntity judgeNewData;

    public static JudgeNewGiftEntity.DataEntity getJudgeNewData() {
        return judgeNewData;
    }

    public static void setJudgeNewData(JudgeNewGiftEntity.DataEntity judgeNewGiftEntity) {
        judgeNewData = judgeNewGiftEntity;
    }

    public static void setHasaffair(int has) {
        // Stored and returned unchanged, with no validation of the value.
        hasaffair = has;
    }

    public static int getHasaffair() {
        return hasaffair;
    }

    public static List<TagsData> mTags = new ArrayList<>();

    public static List<AddImgTextEntity> getForumPTList() {
        // Like getmSeletedImg, this replaces a null field with an empty list, so callers never get
        // null.
        if (forumPhotoTextList != null) {
            return forumPhotoTextList;
        }
        forumPhotoTextList = new ArrayList<>();
        return forumPhotoTextList;

    }

    public static List<AddImgTextEntity> forumPhotoTextList = new ArrayList<>();

    public static List<String> getAllImageList() {
        if (allImageList != null) {
            return allImageList;
        }
        allImageList = new ArrayList<>();
        return allImageList;
    }

    public static List<String> allImageList = new ArrayList<>();
    public static List<ForumListActivityEntity.DataEntity.ThreadEntity> uploadFailedThreadList = new ArrayList<>();

    public static List<ForumListActivityEntity.DataEntity.ThreadEntity> getUploadFailedList() {
        // Recreates the list lazily if the public field was set to null, so callers can always add
        // failed threads to it.
        if (uploadFailedThreadList != null) {
            return uploadFailedThreadList;
        }
        uploadFailedThreadList = new ArrayList<>();
        return uploadFailedThreadList;
    }

    public static List<String> imagPathInPhone = new ArrayList<>();

    public static List<String> getImagPathInPhone() {
        return imagPathInPhone;
    }

    public static void setImagPathInPhone(List<String> imagPathInPhone) {
        MyApplication.imagPathInPhone = imagPathInPhone;
    }

    public static boolean isColdStart() {
        return isColdStart;
    }

    public static void setColdStart(boolean coldStart) {
        isColdStart = coldStart;
    }

    private static boolean playVideoAnyway = false;

    public static void setPlayVideoAnyway(boolean enabled) {
        playVideoAnyway = enabled;
    }

    public static boolean getPlayVideoAnyway() {
        return playVideoAnyway;
    }

    public static HttpProxyCacheServer getProxy(Context context) {
        // The context argument is ignored and appContext is used instead. The cache limit
        // 209715200 bytes is 200 × 1024 × 1024, or 200 MiB. The server is built once and shared by
        // every later call.
        if (proxy == null) {
            proxy = new HttpProxyCacheServer.Builder(appContext)
                    .maxCacheSize(209715200L)
                    .build();
        }
        return proxy;
    }

    private static HttpProxyCacheServer proxy;
}
