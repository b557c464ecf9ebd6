/*
 * Static checks on site settings and on the device: which account type to use, and whether the
 * camera may record video.
 */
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
        // Only open_phone_reg equal to 1 means phone. A value of 0 or any other value gives EMAIL.
        return settings.getOpenPhoneReg() == 1 ? PHONE : EMAIL;
    }

    /**
     * 该来源的拍摄页能否录像：只拍照的来源（PHOTO）不能；短视频录制需要 Android 4.3 及以上
     */
    public static boolean isVideoEnabled(CameraConfig.CAMERA_USE_MODE mode) {
        // JELLY_BEAN_MR2 is API level 18.
        return mode != CameraConfig.CAMERA_USE_MODE.PHOTO
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }
}
