/*
 * Carries home weather data written by setters whose names differ from the getters: setIcon pairs
 * with getIconUrl and setHasWeather with isShow. show stays false until setHasWeather(true) is
 * called.
 */
package com.galteno.forum.event;

/**
 * 首页天气信息。
 */
public class WeatherEvent {
    private String cityName;
    private String iconUrl;
    private boolean show; // 是否有天气模块

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setIcon(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setHasWeather(boolean show) {
        this.show = show;
    }

    public boolean isShow() {
        return show;
    }
}
