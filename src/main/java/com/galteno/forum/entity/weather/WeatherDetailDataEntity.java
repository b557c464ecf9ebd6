/*
 * Model for a city's detailed weather. Top-level strings describe the current conditions, forecast
 * holds one ForecastEntity per day, and ad holds WeatherAdEntity banners. Every field, including
 * the icon ids, is a string or int copied as received. Both lists are null until set, so callers
 * must check before iterating. The nested types carry no logic of their own.
 */
package com.galteno.forum.entity.weather;

import java.util.List;

/**
 * 城市的天气详情（tool/city-weather-detail）：当前天气、几天的预报和广告
 */
public class WeatherDetailDataEntity {
    private String city_name;
    private String weather;
    /**
     * The icon id is kept as a string here, as in ForecastEntity, so any lookup by number needs
     * parsing first.
     */
    private String weather_id;
    /**
     * Free text; units and ranges are whatever the response provides.
     */
    private String temperature;
    private String wind;
    /**
     * Null, not empty, when never set.
     */
    private List<ForecastEntity> forecast;
    /**
     * Also null until set; for callers, a missing list and an empty list are distinct cases.
     */
    private List<WeatherAdEntity> ad;

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getWeather() {
        return weather;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    public String getWeather_id() {
        return weather_id;
    }

    public void setWeather_id(String weather_id) {
        this.weather_id = weather_id;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getWind() {
        return wind;
    }

    public void setWind(String wind) {
        this.wind = wind;
    }

    public List<ForecastEntity> getForecast() {
        return forecast;
    }

    public void setForecast(List<ForecastEntity> forecast) {
        this.forecast = forecast;
    }

    public List<WeatherAdEntity> getAd() {
        return ad;
    }

    public void setAd(List<WeatherAdEntity> ad) {
        this.ad = ad;
    }

    /**
     * 一天的预报；weather_id 为天气图标编号（WeatherIconUtils）
     */
    public static class ForecastEntity {
        /**
         * A string, not a parsed date, so nothing here sorts by it; days keep their list order.
         */
        private String date;
        private String weather;
        private String weather_id;
        /**
         * Per-day temperature text, passed through as received.
         */
        private String temperature;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getWeather() {
            return weather;
        }

        public void setWeather(String weather) {
            this.weather = weather;
        }

        public String getWeather_id() {
            return weather_id;
        }

        public void setWeather_id(String weather_id) {
            this.weather_id = weather_id;
        }

        public String getTemperature() {
            return temperature;
        }

        public void setTemperature(String temperature) {
            this.temperature = temperature;
        }
    }

    /**
     * 天气页的广告：图片与跳转（to_type 为 DensityUtil.jumpByType 的类型）
     */
    public static class WeatherAdEntity {
        private int id;
        private String img;
        /**
         * Int type code paired with to_id; an unset value reads as 0.
         */
        private int to_type;
        private int to_id;
        private String url;
        /**
         * Int flag rather than boolean; 0 when absent.
         */
        private int is_ad;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public int getTo_type() {
            return to_type;
        }

        public void setTo_type(int to_type) {
            this.to_type = to_type;
        }

        public int getTo_id() {
            return to_id;
        }

        public void setTo_id(int to_id) {
            this.to_id = to_id;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getIs_ad() {
            return is_ad;
        }

        public void setIs_ad(int is_ad) {
            this.is_ad = is_ad;
        }
    }
}
