/*
 * Maps weather code strings to bundled icon resource ids and converts dp and sp sizes to whole
 * pixels using the display metrics of the given context. All methods are static and keep no state,
 * so they can be called in any order from any view code that has a Context.
 */
package com.galteno.forum.wedgit.WeatherView;

import android.content.Context;

import com.galteno.forum.R;
import com.galteno.forum.util.StringUtils;

public class WeatherIconUtils {
    /**
     * Multiplies by the screen density and adds 0.5 before the int cast, so positive results round
     * to the nearest pixel instead of truncating; for example, 25dp at density 2.75 gives 68.75 +
     * 0.5 = 69.25, which becomes 69.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Uses scaledDensity, which includes the user's font size setting, and rounds the same way as
     * dpToPx.
     */
    public static int spToPx(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /**
     * Returns 0 when no icon matches, so callers can treat 0 as "no icon" and must check for it
     * before using the value as a resource id.
     */
    public static int getWeatherIcon(String id) {
        // Null or empty ids, as judged by StringUtils.isEmpty, return 0 before the switch, which
        // would otherwise throw on a null string.
        if (StringUtils.isEmpty(id)) {
            return 0;
        }
        int icon = 0;
        // Matching is exact and case sensitive on the string, so "5" does not match "05" and falls
        // through to 0; the accepted codes are "00" to "31", "301", "302" and "53".
        switch (id){
            case "00":
               icon = R.mipmap.ic_weather_00;
                break;
            case "01":
                icon = R.mipmap.ic_weather_01;
                break;
            case "02":
                icon = R.mipmap.ic_weather_02;
                break;
            case "03":
                icon = R.mipmap.ic_weather_03;
                break;
            case "04":
                icon = R.mipmap.ic_weather_04;
                break;
            case "05":
                icon = R.mipmap.ic_weather_05;
                break;
            case "06":
                icon = R.mipmap.ic_weather_06;
                break;
            case "07":
                icon = R.mipmap.ic_weather_07;
                break;
            case "08":
                icon = R.mipmap.ic_weather_08;
                break;
            case "09":
                icon = R.mipmap.ic_weather_09;
                break;
            case "10":
                icon = R.mipmap.ic_weather_10;
                break;
            case "11":
                icon = R.mipmap.ic_weather_11;
                break;
            case "12":
                icon = R.mipmap.ic_weather_12;
                break;
            case "13":
                icon = R.mipmap.ic_weather_13;
                break;
            case "14":
                icon = R.mipmap.ic_weather_14;
                break;
            case "15":
                icon = R.mipmap.ic_weather_15;
                break;
            case "16":
                icon = R.mipmap.ic_weather_16;
                break;
            case "17":
                icon = R.mipmap.ic_weather_17;
                break;
            case "18":
                icon = R.mipmap.ic_weather_18;
                break;
            case "19":
                icon = R.mipmap.ic_weather_19;
                break;
            case "20":
                icon = R.mipmap.ic_weather_20;
                break;
            case "21":
                icon = R.mipmap.ic_weather_21;
                break;
            case "22":
                icon = R.mipmap.ic_weather_22;
                break;
            case "23":
                icon = R.mipmap.ic_weather_23;
                break;
            case "24":
                icon = R.mipmap.ic_weather_24;
                break;
            case "25":
                icon = R.mipmap.ic_weather_25;
                break;
            case "26":
                icon = R.mipmap.ic_weather_26;
                break;
            case "27":
                icon = R.mipmap.ic_weather_27;
                break;
            case "28":
                icon = R.mipmap.ic_weather_28;
                break;
            case "29":
                icon = R.mipmap.ic_weather_29;
                break;
            case "30":
                icon = R.mipmap.ic_weather_30;
                break;
            case "31":
                icon = R.mipmap.ic_weather_31;
                break;
            case "301":
                icon = R.mipmap.ic_weather_301;
                break;
            case "302":
                icon = R.mipmap.ic_weather_302;
                break;
            case "53":
                icon = R.mipmap.ic_weather_53;
                break;
        }
        // Any id not listed in the switch, including a valid number written differently, returns
        // the initial 0.
        return icon;
    }
}
