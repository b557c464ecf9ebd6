/*
 * Converts between Date objects, millisecond times, second-based timestamps and formatted strings,
 * builds chat time labels and derives a zodiac sign from a birth date. Every formatter is created
 * fresh through format() with the China locale, so no formatter state is shared between calls.
 * Second-based helpers multiply or divide by 1000 at the boundary. The string helpers return an
 * empty string for input they cannot parse instead of throwing.
 */
package com.galteno.forum.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * 日期、时间戳（秒）相关的转换
 */
public class DateUtils {

    /**
     * Indexed by zero-based month for dates before that month's edge day, and by month + 1 on or
     * after it; the repeated last entry covers late December.
     */
    private static final String[] CONSTELLATIONS = {
            "摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
            "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
    /**
     * 每个月里换星座的日子（1月20日起为水瓶座……）
     */
    private static final int[] CONSTELLATION_EDGE_DAYS = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

    /**
     * A new SimpleDateFormat per call, because that class keeps mutable parsing state and is not
     * thread-safe.
     */
    private static SimpleDateFormat format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA);
    }

    /**
     * 当前时间 yyyy-MM-dd HH:mm:ss
     */
    public static String getCurrentTime() {
        return format("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public static String getCurrentDate(String pattern) {
        return format(pattern).format(new Date());
    }

    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * yyyy-MM-dd 格式的日期是否是今天
     */
    public static boolean isToday(String date) {
        return date != null && date.equals(getCurrentDate("yyyy-MM-dd"));
    }

    /**
     * 聊天里的时间：今天 HH:mm，昨天 "昨天 HH:mm"，今年 MM-dd HH:mm，更早 yyyy-MM-dd HH:mm
     */
    public static String formatChatTime(Date date) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        // The day-of-year difference below only makes sense within one year, so other years get
        // the full date first.
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            return format("yyyy-MM-dd HH:mm").format(date);
        }
        // Example: now the 10th of a month, message on the 9th gives days = 1 and the yesterday
        // label; a later time in the same year gives a negative value and falls to MM-dd HH:mm.
        int days = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
        if (days == 0) {
            return format("HH:mm").format(date);
        } else if (days == 1) {
            return "昨天 " + format("HH:mm").format(date);
        }
        return format("MM-dd HH:mm").format(date);
    }

    /**
     * 两条消息的时间（毫秒）相隔不到 5 分钟，后一条不再显示时间
     */
    public static boolean isWithinInterval(long time, long previousTime) {
        // Uses the absolute difference, so argument order does not matter; 299999 ms apart counts
        // as within, 300000 does not.
        return Math.abs(time - previousTime) < TimeUnit.MINUTES.toMillis(5);
    }

    /**
     * 时长（秒）显示为 mm:ss
     */
    public static String formatDuration(int seconds) {
        // Minutes are not capped at 59: 3725 seconds gives 62:05.
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * 当前时间是否在 [start, expire]（秒级时间戳）之间，0 表示不限
     */
    public static boolean isBetween(long start, long expire) {
        // Both bounds are inclusive and compared in seconds; start 0 and expire 0 together always
        // give true.
        long now = System.currentTimeMillis() / 1000;
        return (start <= 0 || now >= start) && (expire <= 0 || now <= expire);
    }

    /**
     * 秒级时间戳按 pattern 格式化，无法解析时返回 ""
     */
    public static String formatTimestamp(String seconds, String pattern) {
        try {
            // Null, blank or non-numeric input throws and lands in the catch, giving an empty
            // string.
            long value = Long.parseLong(seconds.trim());
            return format(pattern).format(new Date(value * 1000));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 秒级时间戳对应的日期 yyyy-MM-dd
     */
    public static String formatDay(String seconds) {
        return formatTimestamp(seconds, "yyyy-MM-dd");
    }

    /**
     * 时间戳与日期文字互转：value 是秒级时间戳时按 pattern 格式化成文字；
     * 否则把 value 当作 pattern 格式的文字解析，返回秒级时间戳。无法转换时返回 ""
     */
    public static String formatDate(String value, String pattern) {
        if (StringUtils.isEmpty(value)) {
            return "";
        }
        String trimmed = value.trim();
        // Only strings made of digits alone count as timestamps; anything else is parsed with
        // pattern and turned back into seconds.
        if (trimmed.matches("\\d+")) {
            return formatTimestamp(trimmed, pattern);
        }
        try {
            return String.valueOf(format(pattern).parse(trimmed).getTime() / 1000);
        } catch (ParseException e) {
            return "";
        }
    }

    /**
     * 日期（yyyy-MM-dd 或 yyyy/MM/dd）转秒级时间戳，无法解析时返回 ""
     */
    public static String getTimestamp(String date) {
        Date parsed = parseDay(date);
        return parsed == null ? "" : String.valueOf(parsed.getTime() / 1000);
    }

    /**
     * 日期（yyyy-MM-dd 或 yyyy/MM/dd）对应的星座，无法解析时返回 ""
     */
    public static String getConstellation(String date) {
        Date parsed = parseDay(date);
        if (parsed == null) {
            return "";
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(parsed);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Example: 15 March (month 2, edge 21) gives index 2, Pisces; 21 March gives index 3,
        // Aries; 25 December reaches index 12, Capricorn again.
        return day < CONSTELLATION_EDGE_DAYS[month] ? CONSTELLATIONS[month] : CONSTELLATIONS[month + 1];
    }

    private static Date parseDay(String date) {
        if (StringUtils.isEmpty(date)) {
            return null;
        }
        try {
            SimpleDateFormat f = format("yyyy-MM-dd");
            // Strict parsing rejects impossible days such as a thirtieth of February instead of
            // rolling them into the next month; '/' is swapped to '-' so both separators share one
            // pattern.
            f.setLenient(false);
            return f.parse(date.trim().replace('/', '-'));
        } catch (ParseException e) {
            return null;
        }
    }

    public static int getYear(long millis) {
        return field(millis, Calendar.YEAR);
    }

    /**
     * 月份，1~12
     */
    public static int getMonth(long millis) {
        // Calendar.MONTH is zero-based, hence the + 1.
        return field(millis, Calendar.MONTH) + 1;
    }

    public static int getDay(long millis) {
        return field(millis, Calendar.DAY_OF_MONTH);
    }

    public static int getHour(long millis) {
        return field(millis, Calendar.HOUR_OF_DAY);
    }

    public static int getMinute(long millis) {
        return field(millis, Calendar.MINUTE);
    }

    private static int field(long millis, int field) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar.get(field);
    }

    /**
     * 毫秒时长折合的整天数
     */
    public static long toDays(long millis) {
        // Truncates: 47 hours of milliseconds counts as 1 day.
        return TimeUnit.MILLISECONDS.toDays(millis);
    }

    /**
     * 天数阈值（不能为负）
     */
    public static long days(int count) {
        // Negative counts become 0; other values pass through unchanged.
        return Math.max(0, count);
    }
}
