/*
 * Runs the app's splash screen. On creation it drops a duplicate launcher entry, clears tracked
 * notifications, sets up analytics and push options and the default font scale, then asks for
 * runtime permissions. Once they are granted, initData either opens the guide or picks a start ad
 * from cached JSON: a self-hosted image or video ad, a third-party splash ad, or a plain 3-second
 * wait. Leaving goes through the skip button, the countdown's handler message or jumpWhenReady.
 * Each of these starts MainTabActivity under the same conditions and then lets finishAndRoute open
 * any MobLink scene target stored by onReturnSceneData.
 */
package com.galteno.forum.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.mob.moblink.Scene;
import com.mob.moblink.SceneRestorable;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.samluys.statusbar.StatusBarHelper;
import com.umeng.analytics.MobclickAgent;
import com.wangjing.utilslibrary.ActivityTracker;
import com.wangjing.utilslibrary.Logger;
import com.wangjing.utilslibrary.SpUtils;
import com.galteno.forum.MainTabActivity;
import com.galteno.forum.MyApplication;
import com.galteno.forum.R;
import com.galteno.forum.activity.Chat.JoinGroupConfirmActivity;
import com.galteno.forum.activity.Forum.ForumPlateActivity;
import com.galteno.forum.activity.Forum.ForumPublishActivity;
import com.galteno.forum.activity.Forum.Forum_AllActivity;
import com.galteno.forum.activity.Forum.HomeHotActivity;
import com.galteno.forum.activity.Forum.SystemPostActivity;
import com.galteno.forum.activity.My.PersonHomeActivity;
import com.galteno.forum.activity.My.RedPacketListActivity;
import com.galteno.forum.activity.Pai.PaiDetailActivity;
import com.galteno.forum.activity.Pai.PaiFriendActivity;
import com.galteno.forum.activity.Pai.PaiFriendMeetActivity;
import com.galteno.forum.activity.Pai.PaiPublishActivity;
import com.galteno.forum.activity.Pai.PaiTagActivity;
import com.galteno.forum.activity.Pai.Pai_WeekorMonthHotWithChooseActivity;
import com.galteno.forum.base.BaseActivity;
import com.galteno.forum.common.AppConstants;
import com.galteno.forum.entity.GdtAdEntity;
import com.galteno.forum.entity.QfAdEntity;
import com.galteno.forum.entity.common.CommonAttachEntity;
import com.galteno.forum.entity.infoflowmodule.base.ModuleItemEntity;
import com.galteno.forum.util.AdRouter;
import com.galteno.forum.util.AdStatistics;
import com.galteno.forum.util.AppSettingManager;
import com.galteno.forum.util.AppState;
import com.galteno.forum.util.DateUtils;
import com.galteno.forum.util.DensityUtil;
import com.galteno.forum.util.FileUtil2;
import com.galteno.forum.util.PushAliasManager;
import com.galteno.forum.util.StringUtils;
import com.wangjing.dbhelper.session.UserSession;
import com.galteno.forum.util.pay.JsonUtils;
import com.galteno.forum.wedgit.SkipCountDownTimer;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class StartActivity extends BaseActivity implements SceneRestorable {
    // 开屏页停留时间
    private int countdownMillis = 3000;
    /**
     * At most one timer is kept: every place that creates one cancels and nulls the previous one
     * first. Skip, ad click, onStop and onDestroy also cancel it and set it to null.
     */
    SkipCountDown countDownTimer;

    private AlertDialog permissionDialog;
    /**
     * Set in onPause and not cleared in this class, so every onResume after the first pause runs
     * checkPermissions again, for example on return from the system settings screen.
     */
    private boolean permissionRecheck = false;
    /**
     * The first rationale callback lets the permission request go on; a second one cancels it and
     * sends the user to the settings dialog instead.
     */
    private boolean rationaleShown;

    private Button btnPass;
    private CheckBox cbVoice;
    private ImageView logoImage;
    private ImageView adImage;
    private SimpleDraweeView imgStart;
    private PLVideoTextureView videoView;
    private FrameLayout adContainer;
    private QfAdEntity qfAd;
    private GdtAdEntity gdtAd;
    /**
     * Read from the launching intent. When true, notifications are left alone and the exit paths
     * only finish this screen without starting MainTabActivity.
     */
    boolean againOpenAd = false;
    /**
     * Passed on to MainTabActivity as an extra. When true, ad clicks open no ad target and
     * finishAndRoute skips scene routing.
     */
    boolean accountRemoved;

    /**
     * Built by openSceneTarget from scenePath and started there when non-null. Paths that open a
     * web view directly, or open nothing, leave it untouched.
     */
    private Intent targetIntent;
    /**
     * Both are filled by onReturnSceneData. A non-null scenePath makes finishAndRoute and the ad
     * click route to the scene's screen.
     */
    private HashMap<String, Object> sceneParams;
    private String scenePath;

    @Override
    protected void initPreOnCreate() {
        Log.e("setAppTheme", "setAppTheme");
        setBarStatus(false);
        // Sets the full-screen window flag here so the splash layout covers the status bar area
        // from the start.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
        // A non-root instance started with the launcher's MAIN action means the task already holds
        // the running app, so this copy finishes and the existing screens show instead of a second
        // splash.
        if (!isTaskRoot()) {
            Intent mainIntent = getIntent();
            String action = mainIntent.getAction();
            if (mainIntent.hasCategory(Intent.CATEGORY_LAUNCHER) && !TextUtils.isEmpty(action)) {
                if (action.equals(Intent.ACTION_MAIN)) {
                    finish();
                    return;
                }
            }
        }
        // The extras are read before initViews because on API levels below 23 checkPermissions
        // runs initData, and with it the ad and exit logic, synchronously inside initViews.
        if (getIntent() != null) {
            againOpenAd = getIntent().getBooleanExtra("again_open_ad", false);
            accountRemoved = getIntent().getBooleanExtra("account_removed", false);
        }
        StatusBarHelper.init(this);

        initViews();

        //清除抽屉通知
        if (!againOpenAd) {
            try {
                NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                if (nm != null) {
                    // The shared id list is copied in reverse first, so the cancel loop works on a
                    // private snapshot; the shared list is cleared only after every id is
                    // cancelled. Any exception is swallowed so the splash still continues.
                    List<Integer> removing = new ArrayList<>();
                    synchronized (this) {
                        for (int i = MyApplication.getNotificationIdList().size() - 1; i >= 0; i--) {
                            removing.add(MyApplication.getNotificationIdList().get(i));
                        }
                    }
                    for (int notificationId : removing) {
                        Log.e("ActivityLifecycle", "id=" + notificationId);
                        nm.cancel(notificationId);
                    }
                    MyApplication.getNotificationIdList().clear();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    private void initViews() {
        // The real screen height is cached app-wide and computed only while the cached value is
        // not positive.
        if (MyApplication.getScreenRealHeight() <= 0)
            MyApplication.setScreenRealHeight(DensityUtil.getScreenRealHeight(getWindowManager()));
        setIsShowLoadingView(false);
        setContentView(R.layout.activity_start);
        btnPass = (Button) findViewById(R.id.btn_pass);
        cbVoice = (CheckBox) findViewById(R.id.cb_voice);

        logoImage = (ImageView) findViewById(R.id.img_logo);
        imgStart = (SimpleDraweeView) findViewById(R.id.img_start);
        adImage = (ImageView) findViewById(R.id.imv_ad);
        videoView = (PLVideoTextureView) findViewById(R.id.videoView);
        adContainer = (FrameLayout) findViewById(R.id.fl_layout);


        // checkPermissions comes last because it may go straight into initData, which needs every
        // view looked up above.
        initUmengNotificaiton();
        initDefaultFontSize();
        checkPermissions();
    }

    /**
     * 用户未手动修改字号时，按默认字号设置字体缩放
     */
    private void initDefaultFontSize() {
        // Applies only while the user has never chosen a font size. The resource value maps 0 to
        // 1.0, 1 to 1.08, 2 to 1.16 and 3 to 1.24, growing by 0.08 per step. Any other value gives
        // 1.0. The value is written on every launch, so a changed resource takes effect at the
        // next start.
        if (!SpUtils.getInstance().getBoolean("isUserEditFont", false)) {
            switch (getResources().getInteger(R.integer.default_font_size)) {
                case 0:
                    SpUtils.getInstance().putFloat("font", 1.0f);
                    break;
                case 1:
                    SpUtils.getInstance().putFloat("font", 1.08f);
                    break;
                case 2:
                    SpUtils.getInstance().putFloat("font", 1.16f);
                    break;
                case 3:
                    SpUtils.getInstance().putFloat("font", 1.24f);
                    break;
                default:
                    SpUtils.getInstance().putFloat("font", 1.0f);
            }
        }
    }


    private void checkPermissions() {
        // Below API 23 permissions are granted at install time, so data loading starts at once.
        // Otherwise initData runs only from the granted callback. A denial shows the settings
        // dialog only when some permission is permanently denied; any other denial leaves the
        // splash waiting for a later recheck.
        if (android.os.Build.VERSION.SDK_INT < 23) {
            initData();
        } else {
            AndPermission.with(this).runtime().permission("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.INTERNET", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE").rationale(new Rationale<List<String>>() {
                @Override
                public void showRationale(Context context, List<String> permissions, RequestExecutor executor) {
                    Logger.d("AndPermission", "showRationale");
                    // The rationale is shown at most once: the second time this callback fires,
                    // the pending request is cancelled and the settings dialog is shown instead.
                    if (rationaleShown) {
                        executor.cancel();
                        showPermissionDialog();
                    } else {
                        executor.execute();
                        rationaleShown = true;
                    }

                }
            }).onGranted(new Action<List<String>>() {
                @Override
                public void onAction(List<String> permissions) {
                    initData();
                }

            }).onDenied(new Action<List<String>>() {
                @Override
                public void onAction(List<String> permissions) {
                    Logger.d("AndPermission", "onDenied");
                    if (AndPermission.hasAlwaysDeniedPermission(context, permissions))
                        showPermissionDialog();
                }

            }).start();
        }
    }

    /**
     * 提示用户去设置中开启权限
     */
    private void showPermissionDialog() {
        // The dialog is built once and then reused. It cannot be cancelled, so the user must
        // either open the system settings or tap cancel, which closes the splash through finish.
        if (permissionDialog == null) {
            permissionDialog = new AlertDialog.Builder(context, R.style.Translucent_NoTitle)
                    .setMessage(getString(R.string.permission_read_phone) + getString(R.string.app_name) + getString(R.string.permission_read_phone2) + getString(R.string.app_name))
                    .setCancelable(false)
                    .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            AndPermission.permissionSetting(context).execute();
                        }
                    })
                    .setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    AndPermission.permissionSetting(context).cancel();
                                    dialog.dismiss();
                                    finish();
                                }
                            }).create();
        }
        permissionDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 200 is handled here, and it checks READ_PHONE_STATE alone. If that
        // permission is still missing the settings dialog is shown again.
        if (requestCode == 200) {
            if (AndPermission.hasPermissions(context, "android.permission.READ_PHONE_STATE")) {
                initData();
            } else {
                // 还是没有权限？再次弹框
                showPermissionDialog();
            }
        }
    }

    /**
     * Settings are loaded before the guide or ad decision. Cached videos older than two days are
     * removed whichever branch is taken.
     */
    private void initData() {
        AppSettingManager.getInstance().loadSettings();
        Logger.d("initData", "初始化数据");
        if (shouldShowGuide()) {
            // The guide flag is saved before GuideActivity starts, so the guide appears only once
            // per install unless the stored flag is reset.
            SpUtils.getInstance().putBoolean("has_show_guide", true);
            startActivity(new Intent(this, GuideActivity.class));
            finish();
        } else {
            showStartAd();
        }
        clearOldVideos(2);
    }

    private boolean shouldShowGuide() {
        // When no guide images are configured the guide is never shown, whatever the stored flag
        // says.
        if (getResources().getStringArray(R.array.guide_imgs).length == 0)
            return false;
        return !SpUtils.getInstance().getBoolean("has_show_guide", false);
    }

    private void showStartAd() {
        // The cached "start_ad" string is a JSON array of module items. Type 500 items become
        // self-hosted ad candidates. Type 501 sets gdtAd, and a later 501 item replaces an earlier
        // one. Other types are ignored.
        String adString = SpUtils.getInstance().getString("start_ad", (String) null);
        List<ModuleItemEntity> itemList = null;
        if (!TextUtils.isEmpty(adString)) {
            itemList = JSON.parseArray(adString, ModuleItemEntity.class);
        }
        List<QfAdEntity> qfAdList = new ArrayList<>();
        if (itemList != null && !itemList.isEmpty()) {
            for (ModuleItemEntity item : itemList) {
                switch (item.getType()) {
                    case 500:
                        QfAdEntity qf = JsonUtils.fromJson(item.getData(), QfAdEntity.class);
                        // A candidate counts only inside its start and expire window and only when
                        // its first attachment exists and has a non-empty URL; the display code
                        // below relies on that attachment.
                        if (qf != null && DateUtils.isBetween(qf.getStart_at(), qf.getExpire_at())) {
                            if (qf.getAttach() != null && qf.getAttach().size() > 0 && qf.getAttach().get(0) != null && !TextUtils.isEmpty(qf.getAttach().get(0).getUrl())) {
                                qfAdList.add(qf);
                            }
                        }
                        break;
                    case 501:
                        gdtAd = JsonUtils.fromJson(item.getData(), GdtAdEntity.class);
                        break;
                }
            }
        }
        final Random random = new Random();
        // One candidate is chosen uniformly at random. For example, with three candidates
        // nextInt(3) returns 0, 1 or 2.
        if (qfAdList.size() > 0) {
            this.qfAd = qfAdList.get(random.nextInt(qfAdList.size()));
        }
        QfAdEntity showingQfAd = this.qfAd;
        // A self-hosted ad takes priority; the third-party ad is used only when no valid
        // self-hosted candidate exists.
        if (showingQfAd != null) {
            // Full-screen ads remove the logo with GONE. Other ads use INVISIBLE, so the logo
            // keeps its space but is not drawn.
            if (showingQfAd.getFull_screen() == 1) {
                logoImage.setVisibility(View.GONE);
            } else {
                logoImage.setVisibility(View.INVISIBLE);
            }
            if (qfAd.getShow_ad() == 1) {
                adImage.setVisibility(View.VISIBLE);
            } else {
                adImage.setVisibility(View.GONE);
            }
            // Here the ad time is used as milliseconds directly: 0 gives 3000 and 5000 gives a
            // 5-second countdown. The third-party timeout below is in seconds instead.
            countdownMillis = qfAd.getTime() == 0 ? 3000 : qfAd.getTime();
            btnPass.setVisibility(View.VISIBLE);
            // An attachment type of 2 plays the URL as a looping video; any other type loads it as
            // an image through Fresco.
            if (qfAd.getAttach().get(0).getType() == 2) {
                imgStart.setVisibility(View.GONE);
                videoView.setVisibility(View.VISIBLE);
                cbVoice.setVisibility(View.VISIBLE);
                if (videoView != null && !videoView.isPlaying()) {
                    // The player options are applied before the path is set. The video starts
                    // muted, and the voice checkbox switches the volume between 1 and 0 on both
                    // channels.
                    AVOptions options = new AVOptions();
                    options.setInteger("timeout", 3000);
                    options.setInteger("live-streaming", 0);
                    options.setInteger("cache-buffer-duration", 10000);
                    options.setInteger("prefer-format", 2);
                    videoView.setAVOptions(options);
                    videoView.setVolume(0, 0);
                    videoView.setOnInfoListener(new PLOnInfoListener() {
                        @Override
                        public void onInfo(int what, int extra) {
                            //开始播放
                            if (what == 3) {
                                videoView.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                    videoView.setDisplayAspectRatio(1);
                    videoView.setLooping(true);
                    videoView.setVideoPath("" + qfAd.getAttach().get(0).getUrl());
                    videoView.start();
                    //有声无声选择
                    cbVoice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                            if (isChecked) {
                                videoView.setVolume(1, 1);
                            } else {
                                videoView.setVolume(0, 0);
                            }
                        }
                    });
                }
            } else {
                cbVoice.setVisibility(View.GONE);
                videoView.setVisibility(View.GONE);
                imgStart.setVisibility(View.VISIBLE);
                // The image request is downsized to the app's resize dimensions. AdImageListener
                // reacts only once the final image is set.
                ImageRequest imgRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse("" + qfAd.getAttach().get(0).getUrl())).setResizeOptions(new ResizeOptions(AppConstants.resizeWidth, AppConstants.resizeHeight)).build();
                PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder().setOldController(imgStart.getController()).setImageRequest(imgRequest).setAutoPlayAnimations(true).setControllerListener(new AdImageListener()).build();
                imgStart.setController(controller);
            }
            // The whole ad container becomes clickable, and the countdown starts right away
            // instead of waiting for the image or video to load.
            setAdClickListener(adContainer);
            //开头页面加载完成之后，开始倒计时
            startSkipCountDown();
        } else {
            // Third-party path. fetchDelay turns the timeout from seconds into milliseconds, with
            // 0 meaning 3000; for example 5 gives 5000. Both the dismiss and the no-ad callbacks
            // go through jumpWhenReady, so leaving waits if the screen is paused.
            GdtAdEntity gdtAdEntity = this.gdtAd;
            if (gdtAdEntity != null) {
                if (gdtAdEntity.getFull_screen() == 1) {
                    logoImage.setVisibility(View.GONE);
                } else {
                    logoImage.setVisibility(View.INVISIBLE);
                }
                int fetchDelay = gdtAd.getTimeout() == 0 ? 3000 : gdtAd.getTimeout() * 1000;
                adImage.setVisibility(View.GONE);
                // The container is emptied so the third-party SDK can place its own view. The skip
                // button is handed to the SDK, and this class does not start its own countdown
                // here.
                adContainer.removeAllViews();

                AppState.loadSplashAd(this, adContainer, btnPass, gdtAd.getAndroid_media_id(), gdtAd.getAndroid_ad_id(),
                        new SplashADListener() {
                            @Override
                            public void onADDismissed() {
                                jumpWhenReady();
                            }

                            @Override
                            public void onNoAD(AdError error) {
                                jumpWhenReady();
                            }

                            @Override
                            public void onADPresent() {
                                btnPass.setVisibility(View.VISIBLE);

                            }

                            @Override
                            public void onADClicked() {
                                AdStatistics.report(context, gdtAd.getAd_type(), "1", gdtAd.getAndroid_ad_id());
                            }

                            @Override
                            public void onADTick(long millisUntilFinished) {
                                // Rounds to the nearest second with a floor of 1: 2400 ms shows 2
                                // s, 2600 ms shows 3 s, and 400 ms shows 1 s instead of 0.
                                int time = Math.max(1, Math.round(1f * millisUntilFinished / 1000f));
                                btnPass.setText(String.format("跳过 %ds", time));
                            }

                            @Override
                            public void onADExposure() {

                            }
                        }, fetchDelay);
            } else {
                // With no usable ad the screen shows nothing for a fixed 3 seconds, and the skip
                // button is hidden.
                logoImage.setVisibility(View.INVISIBLE);
                adImage.setVisibility(View.GONE);
                countdownMillis = 3000;
                imgStart.setVisibility(View.INVISIBLE);
                btnPass.setVisibility(View.GONE);
                startSkipCountDown();
            }
        }
    }

    /**
     * Wires the skip button, then replaces any running timer with a new one that ticks every 1000
     * ms for countdownMillis. When the countdown finishes it sends message 1 to handler, which
     * leaves the screen like a skip does.
     */
    private void startSkipCountDown() {
        btnPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFastClick filters repeated taps, so a double tap cannot start MainTabActivity
                // twice.
                if (DensityUtil.isFastClick()) {
                    return;
                }
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
                Intent intent = new Intent(StartActivity.this, MainTabActivity.class);
                // MainTabActivity is started only for a normal launch while it is not already
                // running. Otherwise finishing alone reveals the screen underneath.
                if (!againOpenAd && !UserSession.getInstance().isMainTabRunning()) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("account_removed", accountRemoved);
                    startActivity(intent);
                }
                finishAndRoute();
            }
        });
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        countDownTimer = new SkipCountDown(countdownMillis, 1000);
        countDownTimer.start();
    }

    /**
     * Runs on a background thread so file access stays off the UI thread. Age is measured in
     * fractional days. For example, a file modified 60 hours ago is 2.5 days old and is deleted
     * with days = 2; one modified 36 hours ago is 1.5 days old and is kept. Only names containing
     * ".mp4" are checked.
     */
    private void clearOldVideos(final float days) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File f = new File(FileUtil2.getVideoCacheDir());
                if (f.exists()) {
                    long nowTime = System.currentTimeMillis();
                    for (File file : f.listFiles()) {
                        if (file.getName().contains(".mp4")) {
                            float daysSnapshot = (1F * (nowTime - file.lastModified())) / (1F * 24 * 60 * 60 * 1000L);
                            if (daysSnapshot > days) {
                                file.delete();
                            }
                        }
                    }
                }
            }
        }).start();
    }


    /**
     * Turns on encrypted analytics and uncaught-exception capture. Push sound and vibration follow
     * stored preferences that default to off, and push resources are looked up in the configured
     * package.
     */
    public void initUmengNotificaiton() {
        MobclickAgent.enableEncrypt(true);
        MobclickAgent.setCatchUncaughtExceptions(true);
        PushAliasManager.setDebugMode(true);

        PushAliasManager.setSoundEnabled(SpUtils.getInstance().getBoolean("umeng_sound", false));
        PushAliasManager.setShockEnabled(SpUtils.getInstance().getBoolean("umeng_sock", false));

        PushAliasManager.getPushAgent(ActivityTracker.getContext()).setResourcePackageName(DensityUtil.getString(R.string.package_name));
    }

    /**
     * The back key is ignored, so the splash can be left only through the skip button, the
     * countdown, an ad or its callbacks.
     */
    @Override
    public void onBackPressed() {
        // 开屏页屏蔽返回键
    }

    /**
     * Updates the skip label on each tick and hands navigation to handler when the countdown ends.
     */
    class SkipCountDown extends SkipCountDownTimer {

        public SkipCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            try {
                // Rounds up so the label never shows 0 while time remains; for example 2300 ms
                // shows "跳过 3s" and 300 ms shows "跳过 1s".
                int sec = (int) Math.ceil(Float.valueOf(millisUntilFinished) / 1000);
                btnPass.setText("跳过 " + sec + "s");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFinish() {
            btnPass.setText("跳过");
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Keeps only a weak reference to the activity and adds no handling of its own; the handler
     * field overrides handleMessage to do the work.
     */
    public class WeakActivityHandler extends Handler {
        protected WeakReference<Activity> activityRef;

        public WeakActivityHandler(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }

    //设置一个变量来控制当前开屏页面是否可以跳转，当开屏广告为普通广告时需要调用开屏的回调接口控制跳转；非普通广告可忽略对该变量的使用
    public boolean canJump = false;


    /**
     * Works as a two-step gate with onPause and onResume. When the ad ends while the screen is
     * resumed, canJump is true and the jump happens at once. If it ends while paused, canJump is
     * false, so it only becomes true, and the next onResume sees it and calls this again to jump.
     */
    private void jumpWhenReady() {
        if (canJump) {
            Intent intent = new Intent(this, MainTabActivity.class);
            if (!againOpenAd && !UserSession.getInstance().isMainTabRunning()) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("account_removed", accountRemoved);
                startActivity(intent);
            }
            finishAndRoute();
        } else {
            canJump = true;
        }
    }

    @SuppressLint("HandlerLeak")
    private WeakActivityHandler handler = new WeakActivityHandler(this) {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // 倒计时结束，进入主页
            if (message.what == 1) {
                Intent intent = new Intent(StartActivity.this, MainTabActivity.class);
                if (!againOpenAd && !UserSession.getInstance().isMainTabRunning()) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("account_removed", accountRemoved);
                    startActivity(intent);
                }
                finishAndRoute();
            }
        }
    };

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            Log.e("onNewIntent", "onNewIntent");
            if (intent != null) {
                accountRemoved = intent.getBooleanExtra("account_removed", false);
            } else {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
                countDownTimer = new SkipCountDown(countdownMillis, 1000);
                countDownTimer.start();
            }
        } catch (Exception e) {
            finishAndRoute();
        }
    }

    @Override
    protected void onResume() {
        // If canJump is still true here from an ad that ended while paused, the deferred jump
        // happens now. Setting it to true afterwards lets a later ad callback jump straight away.
        super.onResume();
        if (permissionRecheck) {
            checkPermissions();
        }
        if (canJump) {
            jumpWhenReady();
        }
        canJump = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.i("onPause", "removeQfAdapterWithDivider runnable");
        // Clearing canJump makes an ad callback that fires while paused only arm the jump instead
        // of leaving.
        permissionRecheck = true;
        canJump = false;
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Resumes the splash video when the screen becomes visible again after playback was
        // paused.
        if (videoView != null && !videoView.isPlaying()) {
            videoView.start();
        }
    }

    @Override
    protected void onStop() {
        // Playback is stopped and the countdown is cancelled here. Neither onStart nor onResume
        // creates a new countdown.
        super.onStop();
        if (videoView != null && videoView.isPlaying()) {
            videoView.stopPlayback();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses a showing permission dialog before the activity goes away, and cancels the
        // timer so it cannot post message 1 later.
        super.onDestroy();
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * 广告点击事件
     */
    private void setAdClickListener(View view) {
        // Clicks do nothing when the ad has no target. Otherwise the countdown stops so it cannot
        // also navigate, and the click is reported with the ad type and id. Routing then depends
        // on accountRemoved and scenePath, and the screen closes with finish rather than
        // finishAndRoute because the scene is handled here.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (DensityUtil.isFastClick()) {
                    return;
                }
                if (StringUtils.isEmpty(qfAd.getDirect())) {
                    return;
                }
                //广告被点击一次，停止倒计时
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
                //广告点击上报
                AdStatistics.report(context, qfAd.getAd_type(), "1", String.valueOf(qfAd.getAd_id()));


                if (!accountRemoved) {
                    //广告跳转
                    if (scenePath != null) {
                        openSceneTarget();
                        // With a scene pending, its screen opens first and the ad URL opens 500 ms
                        // later. The delay is posted on handler, so it runs after this activity
                        // has called finish.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                DensityUtil.openUrl(StartActivity.this, qfAd.getDirect(), false);
                            }
                        }, 500);
                    } else {
                        AdRouter.openDirect(StartActivity.this, qfAd.getDirect(), null);
                    }
                } else {
                    // When the account was removed the ad target is skipped; only the main screen
                    // is started, and only if it is not already running.
                    Intent intent = new Intent(StartActivity.this, MainTabActivity.class);
                    if (!UserSession.getInstance().isMainTabRunning()) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("account_removed", accountRemoved);
                        startActivity(intent);
                    }
                }
                finish();
            }
        });
    }

    /**
     * Of all the Fresco callbacks, only the final image being set has an effect: it shows the skip
     * button.
     */
    class AdImageListener implements ControllerListener {

        @Override
        public void onSubmit(String id, Object callerContext) {

        }

        @Override
        public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
            btnPass.setVisibility(View.VISIBLE);
        }

        @Override
        public void onIntermediateImageSet(String id, Object imageInfo) {

        }

        @Override
        public void onIntermediateImageFailed(String id, Throwable throwable) {

        }

        @Override
        public void onRelease(String id) {

        }

        @Override
        public void onFailure(String id, Throwable throwable) {

        }

    }

    /**
     * Shared exit for the skip button, the countdown and jumpWhenReady. The MobLink scene opens
     * only when one was delivered and the account was not removed.
     */
    final void finishAndRoute() {
        if (!accountRemoved && scenePath != null) {
            openSceneTarget();
        }
        finish();
    }

    @Override
    public void onReturnSceneData(Scene scene) {
        try {
            Log.e("MobLink", "MobLink 跳转");
            if (scene != null) {
                sceneParams = scene.params;
                scenePath = scene.path;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("MobLink", "MobLink" + e);
        }
    }

    /**
     * Maps each known scene path to a target screen and starts it with "isGoToMain" set.
     * "/qianfan/startapp" and unknown paths open nothing. "/qianfan/webview" opens a web view
     * directly and never sets targetIntent. Parameters are cast to the type each case expects, and
     * any cast, parse or null failure is caught, so nothing is opened for that scene.
     */
    private void openSceneTarget() {
        try {
            switch (scenePath) {
                case "/qianfan/startapp":
                    break;
                case "/qianfan/webview":
                    if (sceneParams != null) {
                        String url = (String) sceneParams.get("url");
                        if (!StringUtils.isEmpty(url))
                            DensityUtil.openWebView(this, url, 0);
                    }
                    break;
                case "/qianfan/allforum":
                    targetIntent = new Intent(context, Forum_AllActivity.class);
                    break;
                case "/qianfan/todayhot":
                    targetIntent = new Intent(context, HomeHotActivity.class);
                    break;
                case "/qianfan/zhuanti":
                    if (sceneParams != null) {
                        // The "id" parameter must already be an integer here. Only ids above 0
                        // open the topic screen, passed on as "sid".
                        int id = (int) sceneParams.get("id");
                        if (id > 0) {
                            targetIntent = new Intent(context, HomeSpecialTopicActivity.class);
                            targetIntent.putExtra("sid", id);
                        }
                    }
                    break;
                case "/qianfan/activity":
                    targetIntent = new Intent(context, HomeActivityActivity.class);
                    break;
                case "/qianfan/threadforum":
                    if (sceneParams != null) {
                        String fid = (String) sceneParams.get("fid");
                        String fname = (String) sceneParams.get("fname");
                        // A missing forum name is replaced with "", but a missing or empty fid
                        // opens nothing.
                        if (fname == null) {
                            fname = "";
                        }
                        if (!StringUtils.isEmpty(fid)) {
                            targetIntent = new Intent(context, ForumPlateActivity.class);
                            targetIntent.putExtra("fid", fid);
                            targetIntent.putExtra("FNAME", fname);
                        }
                    }
                    break;
                case "/qianfan/thread":
                    if (sceneParams != null) {
                        String tid = (String) sceneParams.get("tid");
                        // An empty thread id shows a toast and leaves the switch without building
                        // an intent.
                        if (StringUtils.isEmpty(tid)) {
                            Toast.makeText(context, "tid不能为空或者null", Toast.LENGTH_SHORT).show();
                            break;
                        }
                        targetIntent = new Intent(this, SystemPostActivity.class);
                        targetIntent.putExtra("tid", "" + tid);
                    }
                    break;
                case "/qianfan/user":
                    if (sceneParams != null) {
                        String uid = (String) sceneParams.get("uid");
                        if (!StringUtils.isEmpty(uid)) {
                            targetIntent = new Intent(context, PersonHomeActivity.class);
                            targetIntent.putExtra("uid", uid);
                        }
                    }
                    break;
                case "/qianfan/forumCompose":
                    targetIntent = new Intent(context, ForumPublishActivity.class);
                    break;
                case "/qianfan/locallist":
                    targetIntent = new Intent(context, MainTabActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("toggle_pai", true);
                    targetIntent.putExtras(bundle);
                    break;
                case "/qianfan/localCompose":
                    targetIntent = new Intent(context, PaiPublishActivity.class);
                    break;
                case "/qianfan/paihot":
                    if (sceneParams != null) {
                        // The "type" parameter is cast to int; if it is missing, unboxing throws
                        // and the outer catch skips the jump.
                        int type = (int) sceneParams.get("type");
                        targetIntent = new Intent(context, Pai_WeekorMonthHotWithChooseActivity.class);
                        targetIntent.putExtra("type", type);
                    }
                    break;
                case "/qianfan/side":
                    if (sceneParams != null) {
                        String sid = (String) sceneParams.get("sid");
                        if (!StringUtils.isEmpty(sid)) {
                            targetIntent = new Intent(context, PaiDetailActivity.class);
                            targetIntent.putExtra("id", "" + sid);
                            // Only this target adds the new-task flag before it is started.
                            targetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                    }
                    break;
                case "/qianfan/sidetag":
                    if (sceneParams != null) {
                        String tid = (String) sceneParams.get("tid");
                        if (!StringUtils.isEmpty(tid)) {
                            targetIntent = new Intent(context, PaiTagActivity.class);
                            targetIntent.putExtra("tag_id", tid);
                        }
                    }
                    break;
                case "/qianfan/friendmeet":
                    targetIntent = new Intent(context, PaiFriendMeetActivity.class);
                    break;
                case "/qianfan/friendrecommend":
                    targetIntent = new Intent(context, PaiFriendActivity.class);
                    break;
                case "/qianfan/envelopelist":
                    targetIntent = new Intent(context, RedPacketListActivity.class);
                    break;
                case "/qianfan/group":
                    if (sceneParams != null) {
                        targetIntent = new Intent(context, JoinGroupConfirmActivity.class);
                        // The group id arrives as a string and is parsed. For example, "12" opens
                        // JoinGroupConfirmActivity with gid 12, while a non-numeric value throws
                        // and is caught.
                        int gid = Integer.valueOf((String) sceneParams.get("gid"));
                        targetIntent.putExtra("gid", gid);
                    }
                    break;
                default:
                    break;
            }
            // Targets set by a case above are started here, each marked with "isGoToMain" = true.
            if (targetIntent != null) {
                targetIntent.putExtra("isGoToMain", true);
                startActivity(targetIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
