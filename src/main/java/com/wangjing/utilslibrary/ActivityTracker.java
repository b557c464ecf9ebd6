package com.wangjing.utilslibrary;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 记录应用内存活的 Activity 与当前前台 Activity，并持有 Application Context
 */
public class ActivityTracker {

    private static Application application;
    private static final List<Activity> activities = new ArrayList<>();
    private static WeakReference<Activity> currentActivity;

    private ActivityTracker() {
    }

    public static void init(Application app) {
        if (application != null) {
            return;
        }
        application = app;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                synchronized (activities) {
                    activities.remove(activity);
                    activities.add(activity);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = new WeakReference<>(activity);
                synchronized (activities) {
                    // 回到前台的 Activity 移到栈顶
                    if (activities.remove(activity)) {
                        activities.add(activity);
                    }
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                synchronized (activities) {
                    activities.remove(activity);
                }
                if (currentActivity != null && currentActivity.get() == activity) {
                    currentActivity = null;
                }
            }
        });
    }

    /**
     * Application Context，未 init 时为 null
     */
    public static Context getContext() {
        return application;
    }

    /**
     * 最近一次 onResume 的 Activity（已销毁则为 null）
     */
    public static Activity getCurrentActivity() {
        WeakReference<Activity> ref = currentActivity;
        return ref == null ? null : ref.get();
    }

    /**
     * 任务栈中最上面的存活 Activity
     */
    public static Activity getTopActivity() {
        synchronized (activities) {
            return activities.isEmpty() ? null : activities.get(activities.size() - 1);
        }
    }

    /**
     * 存活 Activity 的快照，按打开顺序
     */
    public static List<Activity> getActivityList() {
        synchronized (activities) {
            return new ArrayList<>(activities);
        }
    }
}
