/*
 * Keeps the app on its normal launch path after the process is lost. A lifecycle callback watches
 * the first activity created in a process; if that activity is a restored inner page, it is
 * replaced by the launcher activity in a fresh task. A default uncaught-exception handler
 * schedules a relaunch one second later through AlarmManager, but only when some activity is
 * started and the process has lived past ten seconds, and then passes the crash on. All state is
 * static and shared by the callbacks: init() must run at process start so the start time and
 * counter are valid, and restart() needs an application context from init(Context) or start().
 */
package com.galteno.forum.util;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;

/**
 * 进程被回收或崩溃后把应用恢复到正常的启动流程：
 * <ul>
 * <li>系统在新进程里直接恢复某个内页（带 savedInstanceState）时，改为从启动页重新打开应用，
 * 因为内页依赖的内存数据（配置、登录态、缓存）已经丢失；</li>
 * <li>前台运行中崩溃时，稍后自动重新打开应用。</li>
 * </ul>
 */
public class AppRestarter {

    private static final String TAG = "AppRestarter";
    /**
     * 进程启动后这么久以内的崩溃不再自动重启，避免反复崩溃
     */
    private static final long MIN_ALIVE_MILLIS_FOR_RESTART = 10_000;
    private static final long RESTART_DELAY_MILLIS = 1_000;

    /**
     * Set from elapsedRealtime in init(). If init() never runs it stays 0, and the computed alive
     * time then equals time since boot.
     */
    private static long processStartTime;
    /**
     * Becomes true at the first fresh launch or task-root creation; after that the create callback
     * stops checking.
     */
    private static volatile boolean launchedNormally;
    /**
     * Goes up in onActivityStarted and down in onActivityStopped, so a positive value means at
     * least one activity is started. The crash handler reads it on whatever thread crashed.
     */
    private static volatile int startedActivities;
    private static Context appContext;
    /**
     * These guards stop repeated calls from adding a second lifecycle callback or wrapping the
     * exception handler twice, which would chain handlers and schedule duplicate restarts.
     */
    private static boolean registered;
    private static boolean started;

    /**
     * 进程启动时调用：记录本进程的启动时间，尚未经过正常启动
     */
    public static void init() {
        processStartTime = SystemClock.elapsedRealtime();
        launchedNormally = false;
        startedActivities = 0;
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * 监听页面创建：本进程还没有正常打开过页面，而系统恢复了任务中的一个内页时，重新走启动页
     */
    public static synchronized void register(Context context) {
        if (registered) {
            return;
        }
        Context app = context.getApplicationContext();
        // Lifecycle callbacks can only be registered on an Application. If the context is not one,
        // nothing is registered and registered stays false, so a later call can try again.
        if (!(app instanceof Application)) {
            return;
        }
        registered = true;
        ((Application) app).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (launchedNormally) {
                    return;
                }
                // A null state means a fresh creation. A task-root activity being restored handles
                // itself, so only restored non-root pages fall through.
                if (savedInstanceState == null || activity.isTaskRoot()) {
                    // 正常启动；任务根页面（主页）被恢复时由它自己处理
                    launchedNormally = true;
                    return;
                }
                Log.i(TAG, "restored after process death: " + activity.getClass().getName());
                Intent launch = launchIntent(activity);
                if (launch != null) {
                    // CLEAR_TASK together with NEW_TASK drops the restored back stack, and
                    // finish() closes the restored page. Without a launch intent, the page is left
                    // as it is.
                    launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    activity.startActivity(launch);
                    activity.finish();
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                startedActivities++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // The clamp keeps the count at zero when stop events arrive for activities that
                // started before registration.
                startedActivities = Math.max(0, startedActivities - 1);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * 前台崩溃时在 1 秒后重新打开应用，然后交给原来的异常处理（统计、结束进程）
     */
    public static synchronized void start(Context context) {
        if (started) {
            return;
        }
        started = true;
        if (appContext == null) {
            appContext = context.getApplicationContext();
        }
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable error) {
                // Catching everything here means a failure while scheduling never stops the
                // previous handler from running.
                try {
                    // For example, a crash 8000 ms after init() is not above 10000, so no restart
                    // is scheduled. A crash at 30 s while one activity is started does schedule
                    // one.
                    long alive = SystemClock.elapsedRealtime() - processStartTime;
                    if (startedActivities > 0 && alive > MIN_ALIVE_MILLIS_FOR_RESTART) {
                        scheduleRestart();
                    }
                } catch (Throwable t) {
                    Log.e(TAG, "schedule restart failed", t);
                }
                // Delegating keeps any earlier-installed handling in the chain; when there is
                // none, the error is only logged.
                if (previous != null) {
                    previous.uncaughtException(thread, error);
                } else {
                    Log.e(TAG, "uncaught exception in " + thread.getName(), error);
                }
            }
        });
    }

    private static void scheduleRestart() {
        Intent launch = launchIntent(appContext);
        if (launch == null) {
            return;
        }
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // ONE_SHOT lets the pending intent fire once. RTC sets the alarm on the wall clock at now
        // plus 1000 ms without waking the device.
        PendingIntent pending = PendingIntent.getActivity(appContext, 0, launch,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarm = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
        if (alarm != null) {
            alarm.set(AlarmManager.RTC, System.currentTimeMillis() + RESTART_DELAY_MILLIS, pending);
        }
    }

    /**
     * A null context gives null, and every caller treats a null intent as "do nothing". The
     * package manager may also return null when there is no launcher entry.
     */
    private static Intent launchIntent(Context context) {
        if (context == null) {
            return null;
        }
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }

    /**
     * 立即重新启动应用（如切换接口地址后），新进程里重新读取配置
     */
    public static void restart() {
        // This does nothing until an application context has been stored by init(Context) or
        // start().
        if (appContext == null) {
            return;
        }
        Intent launch = launchIntent(appContext);
        if (launch == null) {
            return;
        }
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        appContext.startActivity(launch);
        // The launch is handed to the system first, then the process is killed, so all static
        // state is discarded and the app starts over.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
