/*
 * Groups the camera screen's enums with two helpers that turn a filter name of the form
 * number_name into display text.
 */
package com.galteno.forum.activity.publish.camera;

/**
 * 拍摄相关的配置
 */
public class CameraConfig {

    /**
     * 打开相机的来源，决定拍摄完成后的去向。
     * CameraActivity 按序号区分来源，顺序不可改动。
     */
    public enum CAMERA_USE_MODE {
        PAI,
        FORUM,
        CLASSIFY,
        PHOTO,
        FRIEND,
        JS
    }

    /**
     * 拍照或录像
     */
    public enum CAPTURE_MODE {
        PHOTO,
        VIDEO
    }

    /**
     * 拍摄页的录制状态：未开始、倒计时、录制中、录制暂停（已有片段）
     */
    public enum RecordState {
        STATE_BEFORE_RECORD,
        STATE_CLOCK,
        STATE_RECORDING,
        STATE_RECORD_STOP
    }

    /**
     * 闪光灯：开、关、不可用
     */
    public enum FLASH_STATE {
        ON,
        OFF,
        DISABLE
    }

    /**
     * 录制速度，值为拍摄时长与视频时长之比（大于1为快动作）
     */
    public enum SPEED {
        /**
         * With this ratio, 3 s of recording at SPEED_FAST (1.5) yields 2 s of video, and 3 s at
         * SPEED_VERY_SLOW (0.5) yields 6 s.
         */
        SPEED_VERY_SLOW(0.5),
        SPEED_SLOW(0.75),
        SPEED_STANDARD(1.0),
        SPEED_FAST(1.5),
        SPEED_VERY_FAST(2.0);

        private final double recordSpeed;

        SPEED(double recordSpeed) {
            this.recordSpeed = recordSpeed;
        }

        public double getRecordSpeed() {
            return recordSpeed;
        }
    }

    /** 不加滤镜时的滤镜名 */
    public static final String FILTER_NONE = "0_none";

    /**
     * 滤镜的显示名。滤镜名为 "序号_名称"（序号决定排列顺序），显示去掉序号的部分
     */
    public static String getFilterDisplayName(String filterName) {
        // Null gives an empty string instead of throwing.
        if (filterName == null) {
            return "";
        }
        int split = filterName.indexOf('_');
        // Splits at the first underscore only: 2_a_b gives a_b, and a name with no underscore is
        // returned whole.
        return split >= 0 ? filterName.substring(split + 1) : filterName;
    }

    /**
     * 切换滤镜时在画面上提示的文字
     */
    public static String getFilterDescription(String filterName) {
        // Null and FILTER_NONE both map to the fixed no-filter text; other names go through
        // getFilterDisplayName, so 0_none is never shown as none.
        if (filterName == null || FILTER_NONE.equals(filterName)) {
            return "无滤镜";
        }
        return getFilterDisplayName(filterName);
    }
}
