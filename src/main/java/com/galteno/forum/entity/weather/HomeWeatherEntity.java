/*
 * Plain model for the home weather bar: an int type code plus weather text, a picture string and a
 * city name. It also appears nested inside WeatherEntity's data.
 */
package com.galteno.forum.entity.weather;

/**
 * 首页天气条的内容。
 * weather_type：1 天气正常，-1 定位失败，-2 获取中，-3 获取天气失败
 */
public class HomeWeatherEntity {
    /**
     * An unset value stays 0, which matches none of the listed codes.
     */
    private int weather_type;
    private String weather;
    private String weather_pic;
    private String city_name;

    public int getWeather_type() {
        return weather_type;
    }

    public void setWeather_type(int weather_type) {
        this.weather_type = weather_type;
    }

    public String getWeather() {
        return weather;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    public String getWeather_pic() {
        return weather_pic;
    }

    public void setWeather_pic(String weather_pic) {
        this.weather_pic = weather_pic;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }
}
