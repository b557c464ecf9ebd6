/*
 * Opens the system app-details settings page for this package, and when no activity handles that
 * action, falls back to the general settings screen, adding NEW_TASK whenever the context is not
 * an Activity.
 */
package com.galteno.forum.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 打开本应用的系统设置页（权限等在此开启），系统没有该页面时打开系统设置
 */
public class AppSettingsOpener {

    private final Context context;

    public AppSettingsOpener(Context context) {
        this.context = context;
    }

    public void open() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        // A non-Activity context has no task to launch into, so NEW_TASK is required. An Activity
        // context starts the page in its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent settings = new Intent(Settings.ACTION_SETTINGS);
            if (!(context instanceof Activity)) {
                settings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(settings);
        }
    }
}
