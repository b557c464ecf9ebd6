package com.galteno.forum.util;

/**
 * 广告有效期判断
 */
public class TimeUtils {

    /**
     * 当前时间是否在 [start, expire]（秒级时间戳）之间，0 表示不限
     */
    public static boolean isInTimeRange(long start, long expire) {
        // How a zero start or expire is handled is left to DateUtils.isBetween.
        return DateUtils.isBetween(start, expire);
    }
}
