/*
 * Wraps the weather response: ret and text sit at the top level, and data holds a single
 * HomeWeatherEntity. Reaching the bar content takes getData().getWeather(), with a null check at
 * each step.
 */
package com.galteno.forum.entity.weather;

/**
 * 查询天气（tool/weather）的响应
 */
public class WeatherEntity {
    private int ret;
    private String text;
    private DataEntity data;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * Adds only the nesting layer that matches the response shape.
     */
    public static class DataEntity {
        private HomeWeatherEntity weather;

        public HomeWeatherEntity getWeather() {
            return weather;
        }

        public void setWeather(HomeWeatherEntity weather) {
            this.weather = weather;
        }
    }
}
