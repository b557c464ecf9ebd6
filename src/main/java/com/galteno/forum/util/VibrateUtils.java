/*
 * Gives a single vibration of the given length when the device has a vibrator. It uses
 * VibrationEffect on API 26 and later and the older duration call below that, and does nothing
 * when the context is null or vibration is unavailable.
 */
package com.galteno.forum.util;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

/**
 * 短振动反馈（拖动排序等）
 */
public class VibrateUtils {

    public static void vibrate(Context context, long milliseconds) {
        if (context == null) {
            return;
        }
        // The application context is used, so the service lookup does not keep the calling page
        // alive.
        Vibrator vibrator = (Vibrator) context.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null || !vibrator.hasVibrator()) {
            return;
        }
        try {
            // API 26 is Android O, where VibrationEffect was added. The one-shot effect runs at
            // the device's default strength.
            if (Build.VERSION.SDK_INT >= 26) {
                vibrator.vibrate(VibrationEffect.createOneShot(milliseconds, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                vibrator.vibrate(milliseconds);
            }
        } catch (SecurityException e) {
            // 没有 VIBRATE 权限时不振动
        }
    }
}
