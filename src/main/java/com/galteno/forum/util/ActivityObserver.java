/*
 * Process-wide singleton that keeps weak references to pages, so they can be finished together
 * without being kept alive. Every change goes through the synchronized attach, detach and
 * finishPublishPages. The addActivity/removeActivity and register/unregister pairs only delegate
 * to attach and detach. indexOf drops references whose activity has been collected while it
 * searches.
 */
package com.galteno.forum.util;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 记录发布流程中（选分类、选身份、填写信息……）以及登录流程中打开的页面，
 * 发布成功后一次性关闭
 */
public class ActivityObserver {

    private static final ActivityObserver INSTANCE = new ActivityObserver();

    /**
     * Weak references let a destroyed page be garbage collected even if detach was never called
     * for it.
     */
    private final List<WeakReference<Activity>> pages = new ArrayList<>();

    private ActivityObserver() {
    }

    public static ActivityObserver getInstance() {
        return INSTANCE;
    }

    public synchronized void attach(Activity activity) {
        // Null and an already listed instance are ignored, so registering twice keeps one entry.
        if (activity == null || indexOf(activity) >= 0) {
            return;
        }
        pages.add(new WeakReference<>(activity));
    }

    public synchronized void detach(Activity activity) {
        int index = indexOf(activity);
        if (index >= 0) {
            pages.remove(index);
        }
    }

    public void addActivity(Activity activity) {
        attach(activity);
    }

    public void removeActivity(Activity activity) {
        detach(activity);
    }

    public void register(Activity activity) {
        attach(activity);
    }

    public void unregister(Activity activity) {
        detach(activity);
    }

    /**
     * 关闭所有记录的页面
     */
    public synchronized void finishPublishPages() {
        for (WeakReference<Activity> ref : pages) {
            Activity activity = ref.get();
            // Pages that are already finishing are skipped. The list is cleared afterwards, so
            // later pages must attach again.
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        pages.clear();
    }

    /**
     * Called only from synchronized methods, which guard the list while it is pruned.
     */
    private int indexOf(Activity activity) {
        Iterator<WeakReference<Activity>> it = pages.iterator();
        int i = 0;
        while (it.hasNext()) {
            Activity a = it.next().get();
            // A cleared reference is removed in place and i is not advanced. The returned index
            // therefore matches the list after pruning, and detach removes the right entry.
            if (a == null) {
                it.remove();
                continue;
            }
            if (a == activity) {
                return i;
            }
            i++;
        }
        return -1;
    }
}
