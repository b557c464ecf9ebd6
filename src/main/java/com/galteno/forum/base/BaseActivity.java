/*
 * Base for the app's screens: it wraps the base context, runs subclass setup around
 * super.onCreate, and stacks a loading view, an optional debug float view and a night-mode mask
 * over each content layout. Lifecycle hooks drive two guarded features: onStop and onResume track
 * a return from background so the clipboard is checked once for a share word, and onResume
 * schedules a global ad at most once per calendar day, guarded by a flag on MyApplication.
 * Subclasses implement initPreOnCreate and initViewsAndData and call the content, toolbar and
 * swipe-back helpers from there. The activity count kept in UserSession through onCreate and
 * onDestroy decides whether finishToMain must reopen MainTabActivity.
 */
package com.galteno.forum.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hulab.debugkit.DebugFunction;
import com.r0adkll.slidr.Slidr;
import com.r0adkll.slidr.model.SlidrConfig;
import com.r0adkll.slidr.model.SlidrInterface;
import com.r0adkll.slidr.model.SlidrListener;
import com.r0adkll.slidr.model.SlidrPosition;
import com.samluys.statusbar.StatusBarUtil;
import com.squareup.okhttp.Request;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.wangjing.utilslibrary.ActivityTracker;
import com.wangjing.utilslibrary.Logger;
import com.wangjing.utilslibrary.SpUtils;
import com.galteno.forum.MainTabActivity;
import com.galteno.forum.MyApplication;
import com.galteno.forum.R;
import com.galteno.forum.activity.Forum.SystemPostActivity;
import com.galteno.forum.activity.GuideActivity;
import com.galteno.forum.activity.StartActivity;
import com.galteno.forum.webviewlibrary.SystemWebviewActivity;
import com.galteno.forum.api.ApiRequest3;
import com.galteno.forum.api.ColumnLoader;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.entity.CheckShareWordEntity;
import com.galteno.forum.entity.GdtAdEntity;
import com.galteno.forum.entity.QfAdEntity;
import com.galteno.forum.entity.common.CommonAttachEntity;
import com.galteno.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.galteno.forum.entity.infoflowmodule.base.ModuleItemEntity;
import com.galteno.forum.util.AdStatistics;
import com.galteno.forum.util.AppSettingManager;
import com.galteno.forum.util.AppState;
import com.galteno.forum.util.ClipboardUtils;
import com.galteno.forum.util.ContextWrapperUtils;
import com.galteno.forum.util.DateUtils;
import com.galteno.forum.util.DensityUtil;
import com.galteno.forum.util.FloatWindowUtils;
import com.galteno.forum.util.StringUtils;
import com.wangjing.dbhelper.session.UserSession;
import com.galteno.forum.util.pay.JsonUtils;
import com.galteno.forum.wedgit.AdDialog;
import com.galteno.forum.wedgit.DebugFloatView;
import com.galteno.forum.wedgit.LoadingView;
import com.galteno.forum.wedgit.ShareWordDialog;
import com.galteno.forum.wedgit.switchlayout.SwitchLayoutUtils;

import java.util.List;

/**
 * Foreground and clipboard flags live on each instance, so only an activity that was itself
 * stopped while the app left the foreground sees the return and runs the clipboard check.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Set to this at construction and again in onCreate; the swipe listeners cast it to Activity
     * for status bar calls.
     */
    protected Context context = this;
    protected MyApplication application;

    /**
     * Created lazily in setContentView with statusBarHeight, which is still 0 when
     * setBarStatus(false) was called before onCreate.
     */
    protected LoadingView loadingView;
    /**
     * Added last in setContentView so it draws above everything else; only activities other than
     * StartActivity and GuideActivity get one, and updateNightMask and both transitions assume it
     * exists.
     */
    protected View nightMaskView;
    /**
     * Both image layers are created on first use by the transitions and reused afterwards.
     */
    private FrameLayout dayBackgroundLayout;
    private FrameLayout nightBackgroundLayout;
    private DebugFloatView debugView;
    /**
     * Created on the first clipboard verification and reused for later ones.
     */
    private ApiRequest3<CheckShareWordEntity> shareWordRequest;
    /**
     * 是否需要标题颜色是亮色。默认亮色
     */
    private boolean isLightStatusBar = true;
    /**
     * Stays 0 unless the light status bar setup in onCreate runs.
     */
    private int statusBarHeight = 0;
    /**
     * Runs before super.onCreate, so it is where setActivityTheme and setBarStatus must be called
     * for onCreate to see their effect.
     */
    protected abstract void initPreOnCreate();//在super.onCreate之前做的事情可以写在这里

    protected abstract void initViewsAndData(Bundle savedInstanceState);//初始化参数、view、data等

    /**
     * Read inside setContentView, so setIsShowLoadingView must be called before it to have any
     * effect.
     */
    private boolean showLoadingView = true;
    /**
     * Set by setSlidrCanBackIsGoMain and read when the swipe closes the screen.
     */
    private boolean goMainOnSlideClosed = false;

    /**
     * Set only by setActivityTheme for theme 0; both colors feed the swipe-back config and stay 0
     * if never set.
     */
    protected int themeBackgroundColor;
    protected int themeEdgeColor;
    //app是否处于前台，如果切出去，则改成false，重新进入应用改成true，此变量用于复制口令后切回应用时检测剪切板
    private boolean isInForeground = true;
    //需要检测剪切板的code(只有复制后切出app然后切回时再检测)
    protected boolean needClipboardCheck = false;
    //是否是主界面(MainTabActivity)
    protected boolean isMainPage = false;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The incoming base context is wrapped before the activity attaches it, so every subclass
        // resolves resources and services through the wrapped context.
        super.attachBaseContext(ContextWrapperUtils.wrap(newBase));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initPreOnCreate();
        super.onCreate(savedInstanceState);
        // Only the light setting makes the bar transparent, switches it to light mode and records
        // its height; with false the bar keeps whatever the theme defines.
        if (isLightStatusBar) {
            StatusBarUtil.setTransparent(this);
            StatusBarUtil.setLightMode(this);
            statusBarHeight = StatusBarUtil.getStatusBarHeight();
        }
        application = (MyApplication) getApplicationContext();
        context = this;
        initViewsAndData(savedInstanceState);
        // Registers the class name so UserSession's count reflects live screens; onDestroy removes
        // it and finishToMain reads the count.
        UserSession.getInstance().addActivity(this.getClass().getName());
        //友盟统计
        PushAgent.getInstance(context).onAppStart();
    }

    /**
     * 设置是否显示loading页面
     *
     * @param showLoadingView true：显示loading页面
     */
    public void setIsShowLoadingView(boolean showLoadingView) {
        this.showLoadingView = showLoadingView;
    }

    /**
     * Views end up in android.R.id.content in this order: inflated layout, loading view, debug
     * view, night mask, so each later one draws on top of the earlier ones.
     */
    @Override
    public void setContentView(int layoutResID) {

        FrameLayout frameLayout = (FrameLayout) findViewById(android.R.id.content);
        if (showLoadingView) {
            if (loadingView == null) {
                loadingView = new LoadingView(context, statusBarHeight);
            }

            super.setContentView(layoutResID);
            frameLayout.addView(loadingView);
        } else {
            super.setContentView(layoutResID);
        }

        // The debug view is added once per activity and never on StartActivity.
        if (DebugFloatView.isDebugMode() && debugView == null && !(this instanceof StartActivity)) {
            debugView = new DebugFloatView(this);
            frameLayout.addView(debugView);
        }

        if (!(this instanceof StartActivity) && !(this instanceof GuideActivity)) {
            if (nightMaskView == null) {
                nightMaskView = new View(this);
            }
            // The color is applied before the mask is added, so it matches the saved mode from its
            // first draw.
            updateNightMask();
            frameLayout.addView(nightMaskView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Does nothing unless debug mode put a DebugFloatView on this screen during setContentView.
     */
    public void addDebugFunction(DebugFunction function) {
        if (debugView != null) {
            debugView.getDebugTool().addFunction(function);
        }
    }

    /**
     * 显示夜间模式遮罩
     */
    protected void updateNightMask() {
        // The saved night flag picks a translucent black20 tint or a transparent one; only the
        // color changes, not the alpha that the transitions animate.
        if (SpUtils.getInstance().getBoolean("isShowNight", false)) {
            nightMaskView.setBackgroundColor(ContextCompat.getColor(this, R.color.black20));
        } else {
            nightMaskView.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
        }
    }

    /**
     * 显示白天切换黑夜模式转换效果
     */
    protected void showDayModeTransition() {
        // The day image layer is added on first use with full width and wrapped height, above the
        // night mask.
        if (dayBackgroundLayout == null) {
            dayBackgroundLayout = new FrameLayout(this);
            dayBackgroundLayout.setBackgroundResource(R.mipmap.bg_style_day);
            FrameLayout frameLayout = (FrameLayout) findViewById(android.R.id.content);
            frameLayout.addView(dayBackgroundLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        dayBackgroundLayout.setVisibility(View.VISIBLE);
        // Phase one, 1000 ms: the day image fades in while the mask fades from alpha 1 to 0, so
        // the dark tint is gone by the time the image is opaque.
        ValueAnimator va = ObjectAnimator.ofFloat(dayBackgroundLayout, "alpha", 0f, 1f);
        va.setDuration(1000);
        va.start();

        ValueAnimator va2 = ObjectAnimator.ofFloat(nightMaskView, "alpha", 1f, 0f);
        va2.setDuration(1000);
        va2.start();
        nightMaskView.setBackgroundColor(ContextCompat.getColor(context, R.color.black20));

        // Phase two begins once the day image is fully shown: it fades out over another 1000 ms,
        // then the layer is hidden and the mask made transparent, about 2000 ms in all, leaving
        // the mask at alpha 0.
        va.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                ValueAnimator va = ObjectAnimator.ofFloat(dayBackgroundLayout, "alpha", 1f, 0f);
                va.setDuration(1000);
                va.start();
                va.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        try {
                            dayBackgroundLayout.setVisibility(View.GONE);
                            nightMaskView.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * 显示晚上切换黑夜模式转换效果
     */
    protected void showNightModeTransition() {
        // The night image layer is added on first use in the same way as the day one.
        if (nightBackgroundLayout == null) {
            nightBackgroundLayout = new FrameLayout(this);
            nightBackgroundLayout.setBackgroundResource(R.mipmap.bg_style_night);
            FrameLayout frameLayout = (FrameLayout) findViewById(android.R.id.content);
            frameLayout.addView(nightBackgroundLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        nightBackgroundLayout.setVisibility(View.VISIBLE);
        ValueAnimator va = ObjectAnimator.ofFloat(nightBackgroundLayout, "alpha", 0f, 1f);
        va.setDuration(1000);
        va.start();

        // When the night image is fully shown it fades out while the mask fades back to alpha 1
        // with the black20 tint, so the dark overlay takes over as the image leaves; this also
        // restores the alpha the day transition leaves at 0.
        va.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                try {
                    ValueAnimator va = ObjectAnimator.ofFloat(nightBackgroundLayout, "alpha", 1f, 0f);
                    va.setDuration(1000);
                    va.start();
                    va.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            nightBackgroundLayout.setVisibility(View.GONE);
                        }
                    });

                    ValueAnimator va2 = ObjectAnimator.ofFloat(nightMaskView, "alpha", 0f, 1f);
                    va2.setDuration(1000);
                    va2.start();
                    nightMaskView.setBackgroundColor(ContextCompat.getColor(context, R.color.black20));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 设置打开界面时候的切换动画
     */
    public void setEnterSwichLayout() {
        try {
            // Exceptions from the animation helper are printed and ignored, so a failed transition
            // does not stop the screen from opening or closing.
            SwitchLayoutUtils.enterAnimation(this, false, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置关闭界面时候的切换动画
     */
    public void setExitSwichLayout() {
        try {
            SwitchLayoutUtils.exitAnimation(this, true, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Skips the default back handling, so back always finishes this activity; setupToolbar's
        // back area routes here too.
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // isInForeground is false only after onStop saw the app leave the foreground, so this
        // branch runs on the first resume after a return; it arms the clipboard check that onPause
        // disarms again.
        if (!isInForeground) {
            isInForeground = true;
            needClipboardCheck = true;
            Logger.info("BaseActivity", "程序从后台唤醒,处于前台了");
        }
        MobclickAgent.onResume(this);

        //需要检测剪切板的code
        checkClipboardCode();

        // 如果是今天第一次打开应用，显示开屏广告页(广告页展示需要在今天之内)
        if (isFirstOpenToday() && !MyApplication.isGlobalAdRunning()) {
            // The flag is set before the delay so other activities resuming within the 1500 ms, or
            // while the request runs, do not schedule a second ad; onAfter in loadAdvertisement
            // clears it.
            MyApplication.setmGlobalAdRunning(true);
            // A Handler made with no arguments binds to the calling thread's looper, the main
            // thread here, so loadAdvertisement runs on it 1500 ms later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadAdvertisement();
                }
            }, 1500);

        }
    }

    /**
     * The server share word takes priority; if it is empty, the clip_verify string formatted with
     * the app name is used. Either way the clipboard text only has to contain the word, so
     * surrounding text is allowed.
     */
    private void checkClipboardCode() {
        if (this instanceof StartActivity || this instanceof GuideActivity || !needClipboardCheck) {
            return;
        }

        String clipCode = ClipboardUtils.getText();

        if (!TextUtils.isEmpty(clipCode)) {
            if (!TextUtils.isEmpty(AppSettingManager.getInstance().getShareWord())) {
                if (clipCode.contains(AppSettingManager.getInstance().getShareWord())) {
                    verifyClipboardCode(clipCode);
                } else {
                    Logger.debug("checkClip", "口令和BaseSettingUtils中的不匹配\n复制的口令=》" + clipCode + "\nBase中的验证口令=》" + AppSettingManager.getInstance().getShareWord());
                }
            } else {
                Logger.debug("checkClip", "BaseSettingUtils中的口令为空，使用本地口令验证");
                if (clipCode.contains(String.format(getString(R.string.clip_verify), getResources().getString(R.string.app_name)))) {
                    verifyClipboardCode(clipCode);
                } else {
                    Logger.debug("checkClip", "口令和本地口令不匹配\n复制的口令=》" + clipCode + "\n本地的验证口令=》" + String.format(getString(R.string.clip_verify), getResources().getString(R.string.app_name)));
                }
            }

        } else {
            Logger.debug("checkClip", "口令为空");
        }
    }

    /**
     * The clipboard is emptied before the request, so the same text is not matched again on the
     * next return to the app.
     */
    private void verifyClipboardCode(String clipCode) {
        ClipboardUtils.setText(null, "");

        if (shareWordRequest == null) {
            shareWordRequest = new ApiRequest3<>();
        }

        // A ShareWordDialog appears only when the server answers ret 0 with non-null data; errors
        // go to the default callback handling.
        shareWordRequest.checkShareWord(clipCode, new ResponseCallback<CheckShareWordEntity>() {
            @Override
            public void onSuccess(CheckShareWordEntity response) {
                handleResult(response);
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                super.onError(request, e, code);
            }

            public void handleResult(CheckShareWordEntity response) {
                super.onSuccess(response);
                if (response.getRet() == 0) {
                    if (response.getData() != null) {
                        ShareWordDialog shareWordDialog = new ShareWordDialog(context);
                        shareWordDialog.showWord(response);
                    }
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Disarming here limits the check to a single resume; moving between screens does not
        // re-arm it because isInForeground stays true.
        needClipboardCheck = false;
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Moving to another screen of the app also stops this activity, but the process then still
        // has foreground importance, so the flag is kept.
        if (!isAppOnForeground()) {
            isInForeground = false;
            Logger.info("BaseActivity", "程序进入后台");
        }
    }

    @Override
    protected void onDestroy() {
        SwitchLayoutUtils.clear();
        // Unregistering here keeps UserSession's count in step with the addActivity call in
        // onCreate.
        UserSession.getInstance().removeActivity(this.getClass().getName());
        super.onDestroy();

        if (dayBackgroundLayout != null && dayBackgroundLayout.getVisibility() == View.VISIBLE) {
            dayBackgroundLayout.clearAnimation();
        }
        if (nightBackgroundLayout != null && nightBackgroundLayout.getVisibility() == View.VISIBLE) {
            nightBackgroundLayout.clearAnimation();
        }

        DensityUtil.cleanUp(ActivityTracker.getContext());
        DensityUtil.cleanUpViews(ActivityTracker.getContext());
    }

    protected void finishToMain() {
        // When this is the only registered activity, MainTabActivity is started before finishing
        // so the app is not left with no screen; with two or more it simply finishes.
        if (UserSession.getInstance().getActivityCount() == 1) {
            Intent intent = new Intent(context, MainTabActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        finish();
    }

    public void setActivityTheme() {
        // Only theme id 0 is handled; any other stored id leaves the theme and
        // themeBackgroundColor unchanged. setTheme affects views inflated afterwards, so call this
        // from initPreOnCreate.
        int themeID = SpUtils.getInstance().getInt("shared_key_nowtheme", 0);
        switch (themeID) {
            case 0:
                setTheme(R.style.AppTheme);
                themeBackgroundColor = ContextCompat.getColor(this, R.color.color_traneeeeee);
                break;
        }
    }

    public void setSlidrCanBackIsGoMain(boolean val) {
        // On API level 28 and above neither the swipe-back nor the flag is set. Otherwise the
        // listener reapplies the status bar mode on each slide step and, when val is true, runs
        // finishToMain once the swipe closes the screen.
        if(Build.VERSION.SDK_INT >= 28) return;
        goMainOnSlideClosed = val;
        Slidr.attach(this, new SlidrConfig.Builder().primaryColor(themeBackgroundColor)
                .secondaryColor(themeEdgeColor)
                .position(SlidrPosition.LEFT)
                .sensitivity(1f)
                .scrimColor(Color.BLACK)
                .scrimStartAlpha(0.8f)
                .scrimEndAlpha(0f)
                .velocityThreshold(1000f)
                .distanceThreshold(0.33f)
                .edge(true)
                .touchSize(150f)
                .listener(new SlidrListener() {
                    @Override
                    public void onSlideStateChanged(int state) {
                    }

                    @Override
                    public void onSlideChange(float percent) {
                        if (isLightStatusBar) {
                            StatusBarUtil.setTransparent((Activity) context);
                            StatusBarUtil.setLightMode((Activity) context);
                        } else {
                            StatusBarUtil.setTransparent((Activity) context);
                            StatusBarUtil.setDarkMode((Activity) context);
                        }
                    }

                    @Override
                    public void onSlideOpened() {
                    }

                    @Override
                    public void onSlideClosed() {
                        if (goMainOnSlideClosed) {
                            finishToMain();
                        }
                    }
                })
                .build());
    }

    /**
     * Default left-edge swipe-back with a black scrim whose listener only keeps the status bar
     * mode during the slide.
     */
    public void setSlidrCanBack() {
        setSlidrCanBack(SlidrPosition.LEFT, true, Color.BLACK, new SlidrListener() {
            @Override
            public void onSlideStateChanged(int state) {
            }

            @Override
            public void onSlideChange(float percent) {
                if (isLightStatusBar) {
                    StatusBarUtil.setTransparent((Activity) context);
                    StatusBarUtil.setLightMode((Activity) context);
                } else {
                    StatusBarUtil.setTransparent((Activity) context);
                    StatusBarUtil.setDarkMode((Activity) context);
                }
            }

            @Override
            public void onSlideOpened() {
            }

            @Override
            public void onSlideClosed() {
            }
        });
    }

    public SlidrInterface setSlidrCanBack(SlidrPosition position, boolean isCanBack, int colorVlaue, SlidrListener slideListener) {
        // Returns null on API level 28 and above, so callers must check before using the
        // SlidrInterface; isCanBack decides whether only an edge swipe triggers, and the scrim
        // fades from 0.8 to 0 alpha.
        if(Build.VERSION.SDK_INT >= 28) return null;
        return Slidr.attach(this, new SlidrConfig.Builder().primaryColor(themeBackgroundColor)
                .secondaryColor(themeEdgeColor)
                .position(position)
                .sensitivity(1f)
                .scrimColor(colorVlaue)
                .scrimStartAlpha(0.8f)
                .scrimEndAlpha(0f)
                .velocityThreshold(1000f)
                .distanceThreshold(0.33f)
                .edge(isCanBack)
                .touchSize(150f).listener(slideListener).build());
    }

    /**
     * Takes effect on the status bar only when called before onCreate's setup, i.e. from
     * initPreOnCreate; later it only changes what the swipe listeners reapply.
     */
    public void setBarStatus(boolean val) {
        // 设置状态栏是否为亮色主题
        isLightStatusBar = val;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // For request code 65535 the overlay permission is checked again: the float window is
        // shown only on API level 23 and above when drawing over other apps is allowed, otherwise
        // a toast says the permission is off.
        if (requestCode == 65535) {
            Logger.debug("BaseActivity", "requestCode===>" + requestCode);

            if (Build.VERSION.SDK_INT >= 23 && Settings.canDrawOverlays(this)) {
                FloatWindowUtils.show(2006);
            } else {
                Toast.makeText(this, "悬浮框权限未开启", Toast.LENGTH_SHORT).show();
            }
        }
    }


    protected void setupToolbar(Toolbar toolbar, String title) {
        // Zero insets let the custom title and back area span the toolbar edge to edge; a toolbar
        // lacking tv_toolbar_title or rl_finish just skips that part.
        toolbar.setContentInsetsAbsolute(0, 0);

        TextView toolbar_title = (TextView) toolbar.findViewById(R.id.tv_toolbar_title);
        if (toolbar_title != null) {
            toolbar_title.setVisibility(View.VISIBLE);
            toolbar_title.setText(title);
        }

        View rl_exit = (View) toolbar.findViewById(R.id.rl_finish);
        if (rl_exit != null) {
            rl_exit.setVisibility(View.VISIBLE);
            rl_exit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The keyboard is hidden before leaving so it does not stay open over the
                    // previous screen.
                    hideSoftKeyboard();
                    onBackPressed();
                }
            });
        }
    }

    /**
     * Unlike setupToolbar, this back area neither hides the keyboard nor calls onBackPressed; it
     * finishes directly or through finishToMain.
     */
    protected void setupToolbarWithBackAction(Toolbar toolbar, String title, final boolean isFinishToMain) {
        toolbar.setContentInsetsAbsolute(0, 0);

        TextView toolbar_title = (TextView) toolbar.findViewById(R.id.tv_toolbar_title);
        if (toolbar_title != null) {
            toolbar_title.setVisibility(View.VISIBLE);
            toolbar_title.setText(title);
        }

        View rl_exit = (View) toolbar.findViewById(R.id.rl_finish);
        if (rl_exit != null) {
            rl_exit.setVisibility(View.VISIBLE);
            rl_exit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isFinishToMain) {
                        finishToMain();
                    } else {
                        finish();
                    }
                }
            });
        }
    }


    public void loadRootFragment(int containerId, BaseFragment fragment) {
        // The container id goes into the fragment's arguments before the replace, so the fragment
        // can read which container holds it; commit is asynchronous, so attachment happens on a
        // later main-thread pass.
        putContainerArg(containerId, fragment);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(containerId, fragment);
        transaction.commit();
    }

    private void putContainerArg(int containerId, BaseFragment fragment) {
        // Existing arguments are reused so values set by the caller survive; a new Bundle is
        // attached only when none exists.
        Bundle bundle = fragment.getArguments();
        if (bundle == null) {
            bundle = new Bundle();
            fragment.setArguments(bundle);
        }
        bundle.putInt("fragmentation_arg_container", containerId);
    }

    /**
     * 判断今天是否是第一次打开app
     *
     * @return true: 是当天第一次打开app
     * false：不是当天第一次打开app
     */
    private boolean isFirstOpenToday() {
        // 获取上次记录的时间
        String dateString = SpUtils.getInstance().getString("firstOpenDate", "");
        // 获取当前时间
        String currentDate = DateUtils.formatTimestamp(String.valueOf(System.currentTimeMillis()).substring(0, 10), "yyyy-MM-dd");

        Logger.print("上次打开的时间：" + dateString + " 当前时间：" + currentDate);

        // Zero-padded yyyy-MM-dd strings sort in date order, so a later day compares greater than
        // the stored one and the empty default on first run compares lower than any date. Current
        // millis have 13 digits, so substring(0, 10) keeps whole seconds for formatTimestamp. The
        // ad is also skipped while the tracked current activity is StartActivity,
        // SystemPostActivity or SystemWebviewActivity, unless that activity is also a
        // GuideActivity.
        return currentDate.compareTo(dateString) > 0 &&
                !(ActivityTracker.getCurrentActivity() instanceof StartActivity) &&
                !(ActivityTracker.getCurrentActivity() instanceof SystemPostActivity) &&
                (!(ActivityTracker.getCurrentActivity() instanceof SystemWebviewActivity) || ActivityTracker.getCurrentActivity() instanceof GuideActivity);
    }

    //打开app时候加载的广告位数据
    private synchronized void loadAdvertisement() {
        // A new loader per call; onAfter releases the global flag and saves today's date, so once
        // it runs no screen loads the ad again until the date changes.
        ColumnLoader<ModuleDataEntity> loader = new ColumnLoader<>();
        loader.getGlobalAd(new ResponseCallback<ModuleDataEntity>() {
            @Override
            public void onSuccess(ModuleDataEntity response) {
                handleFeed(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                MyApplication.setmGlobalAdRunning(false);
                saveFirstOpenDate();
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                super.onError(request, e, code);
            }

            public void handleFeed(ModuleDataEntity response) {
                super.onSuccess(response);
                try {
                    if (response.getRet() == 0) {
                        // Only ret 0 with a non-empty feed is processed; any exception while
                        // parsing or showing is printed and dropped.
                        if (response.getData() != null && response.getData().getFeed() != null && response.getData().getFeed().size() > 0) {
                            QfAdEntity qfAd = null;
                            GdtAdEntity gdtAd = null;
                            // Items are scanned in order and a later valid item of a type replaces
                            // an earlier one, so the last qualifying ad of each type is kept.
                            for (ModuleItemEntity item : response.getData().getFeed()) {
                                if (item != null) {
                                    switch (item.getType()) {
                                        case 500:// QfAdEntity
                                            QfAdEntity tempQfAd = JsonUtils.fromJson(item.getData(), QfAdEntity.class);
                                            // Type 500 qualifies only with a non-null first
                                            // attachment and the current time between start_at and
                                            // expire_at.
                                            if (tempQfAd != null && tempQfAd.getAttach() != null && tempQfAd.getAttach().size() > 0 && tempQfAd.getAttach().get(0) != null && DateUtils.isBetween(tempQfAd.getStart_at(), tempQfAd.getExpire_at())) {
                                                qfAd = tempQfAd;
                                            }
                                            break;
                                        case 501:// GdtAdEntity
                                            GdtAdEntity tempGdtAd = JsonUtils.fromJson(item.getData(), GdtAdEntity.class);
                                            // Type 501 needs both the android ad id and media id
                                            // to be non-empty.
                                            if (tempGdtAd != null && !TextUtils.isEmpty(tempGdtAd.getAndroid_ad_id()) && !TextUtils.isEmpty(tempGdtAd.getAndroid_media_id())) {
                                                gdtAd = tempGdtAd;
                                            }
                                            break;
                                    }
                                }
                            }

                            // A kept QfAd wins over a GdtAd; if its first attachment URL is empty
                            // nothing is shown and the GdtAd is not tried.
                            if (qfAd != null && qfAd.getAttach() != null && qfAd.getAttach().size() > 0) {
                                if (!StringUtils.isEmpty(qfAd.getAttach().get(0).getUrl())) {
                                    showQfAdDialog(qfAd);
                                }
                            } else if (gdtAd != null) {
                                AppState.showGdtAd(BaseActivity.this, gdtAd);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 保存app第一次打开的时间
     */
    private void saveFirstOpenDate() {
        // Stores the current day under firstOpenDate, the value isFirstOpenToday compares against.
        String currentDate = DateUtils.formatDay(String.valueOf(System.currentTimeMillis()).substring(0, 10));
        SpUtils.getInstance().putString("firstOpenDate", currentDate);
    }

    /* 显示广告弹窗 */
    private void showQfAdDialog(final QfAdEntity qfAd) {
        final CommonAttachEntity attach = qfAd.getAttach().get(0);
        // The dialog is sized from the first attachment's width and height.
        final AdDialog dialog = new AdDialog(context, attach.getWidth(), attach.getHeight());
        dialog.setData(attach.getUrl(), qfAd.getShow_ad());
        dialog.getCloseView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.getImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap opens the ad's direct target, reports the click with ad type and id only
                // when the id is nonzero, then dismisses.
                DensityUtil.jump(context, qfAd.getDirect(), 0);
                if (qfAd.getAd_id() != 0) {
                    AdStatistics.report(context, qfAd.getAd_type(), "2", String.valueOf(qfAd.getAd_id()));
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Cached by both keyboard helpers on first use.
     */
    private InputMethodManager inputMethodManager = null;

    //隐藏软键盘
    protected void hideSoftKeyboard() {
        try {
            if (inputMethodManager == null) {
                inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            }

            // Only a focused view supplies a window token; with nothing focused the keyboard is
            // left as it is.
            if (getCurrentFocus() != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //显示软键盘
    protected void showSoftKeyboard(View activeView) {
        try {
            if (inputMethodManager == null) {
                inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            }

            if (inputMethodManager != null) {
                // Focus is requested first because the input method is shown for the focused view.
                activeView.requestFocus();
                inputMethodManager.showSoftInput(activeView, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isAppOnForeground() {
        // Returns a list of application processes that are running on the
        // device
        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();

        // Returns false on a null list or when no process named exactly like the package has
        // foreground importance, so other processes of the app are not counted.
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null)
            return false;

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }

        return false;
    }

}
