package com.galteno.forum.util;

import android.os.Build;

import com.galteno.forum.activity.publish.camera.CameraConfig;

/**
 * 站点的账号类型：手机号账号或邮箱账号（由基础配置 open_phone_reg 决定，配置未取到时按手机号）
 */
public class AccountType {

    public static final int PHONE = 0;
    public static final int EMAIL = 1;

    public static int getType() {
        AppSettingManager settings = AppSettingManager.getInstance();
        if (settings.isSettingsIncomplete()) {
            return PHONE;
        }
        return settings.getOpenPhoneReg() == 1 ? PHONE : EMAIL;
    }

    /**
     * 登录账号的类型，同 {@link #getType()}
     */
    public static int getLoginType() {
        return getType();
    }

    /**
     * 绑定页要绑定的账号类型，同 {@link #getType()}
     */
    public static int getCurrentType() {
        return getType();
    }

    /**
     * 注册方式，非0为邮箱注册，同 {@link #getType()}
     */
    public static int getRegisterMode() {
        return getType();
    }

    /**
     * 该来源的拍摄页能否录像：只拍照的来源（PHOTO）不能；短视频录制需要 Android 4.3 及以上
     */
    public static boolean isVideoEnabled(CameraConfig.CAMERA_USE_MODE mode) {
        return mode != CameraConfig.CAMERA_USE_MODE.PHOTO
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }
}
