package com.wangjing.utilslibrary;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 与 SpUtils 共用应用默认的 SharedPreferences 文件（录音路径等键两边都会读写）
 */
public class PreferenceHelper {

    private static volatile PreferenceHelper instance;

    private final SharedPreferences sp;

    private PreferenceHelper(Context context) {
        sp = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static PreferenceHelper getInstance() {
        if (instance == null) {
            synchronized (PreferenceHelper.class) {
                if (instance == null) {
                    Context context = ActivityTracker.getContext();
                    if (context == null) {
                        throw new IllegalStateException("ActivityTracker.init(Application) must be called before PreferenceHelper is used");
                    }
                    instance = new PreferenceHelper(context);
                }
            }
        }
        return instance;
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }
}
