/*
 * Shows the weather for one city, starting with the one named in the city_name extra. loadWeather
 * sets the title, requests the detail through ColumnLoader, and passes good data to bindWeather.
 * bindWeather fills the current conditions, rebuilds the forecast rows, and shows or hides the ad
 * pager. Tapping change city opens SearchCityActivity for a result, and a returned city_name
 * replaces cityName and triggers a reload.
 */
package com.galteno.forum.activity.weather;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galteno.forum.R;
import com.galteno.forum.api.ColumnLoader;
import com.galteno.forum.base.BaseActivity;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.entity.weather.WeatherDetailDataEntity;
import com.galteno.forum.fragment.adapter.AdPagerAdapter;
import com.galteno.forum.retrofit.BaseCallEntity;
import com.galteno.forum.wedgit.WeatherView.WeatherIconUtils;
import com.squareup.okhttp.Request;

/**
 * 天气详情：城市当前的天气、几天的预报和天气页的广告；可切换城市
 */
public class WeatherDetailActivity extends BaseActivity {

    /**
     * Request code that onActivityResult matches to recognise the city picker's reply.
     */
    private static final int REQUEST_CITY = 1;

    private String cityName;
    private ColumnLoader<BaseCallEntity<WeatherDetailDataEntity>> loader = new ColumnLoader<>();
    /**
     * One adapter serves the life of the screen; bindWeather only hands it new ads.
     */
    private AdPagerAdapter adPagerAdapter;
    private ViewPager adPager;

    @Override
    protected void initPreOnCreate() {
    }

    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_weather_detail);
        if (getIntent() != null) {
            cityName = getIntent().getStringExtra("city_name");
        }
        findViewById(R.id.rl_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_change_city).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(context, SearchCityActivity.class), REQUEST_CITY);
            }
        });
        adPager = (ViewPager) findViewById(R.id.vp_ad);
        adPagerAdapter = new AdPagerAdapter(this);
        adPager.setAdapter(adPagerAdapter);
        // Set once here, so every failed load offers the same retry, which uses the current
        // cityName.
        loadingView.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadWeather();
            }
        });
        loadWeather();
    }

    private void loadWeather() {
        ((TextView) findViewById(R.id.tv_title)).setText(cityName);
        loadingView.showLoading(true);
        loader.requestWeatherDetail(cityName, new ResponseCallback<BaseCallEntity<WeatherDetailDataEntity>>() {
            @Override
            public void onSuccess(BaseCallEntity<WeatherDetailDataEntity> response) {
                // Only ret 0 with data counts as success; otherwise the server's text is shown.
                if (response.getRet() == 0 && response.getData() != null) {
                    loadingView.dismissLoadingView();
                    bindWeather(response.getData());
                } else {
                    loadingView.showFailed(true, response.getText());
                }
            }

            @Override
            public void onError(Request request, Exception e, int httpCode) {
                loadingView.showFailed(true, httpCode);
            }
        });
    }

    private void bindWeather(WeatherDetailDataEntity data) {
        ((ImageView) findViewById(R.id.iv_weather)).setImageResource(WeatherIconUtils.getWeatherIcon(data.getWeather_id()));
        ((TextView) findViewById(R.id.tv_temperature)).setText(data.getTemperature());
        ((TextView) findViewById(R.id.tv_weather)).setText(data.getWeather());
        ((TextView) findViewById(R.id.tv_wind)).setText(data.getWind());
        LinearLayout forecastLayout = (LinearLayout) findViewById(R.id.ll_forecast);
        // Cleared on each bind so a reload after a city change does not pile up rows from the old
        // city; a null forecast leaves the section empty.
        forecastLayout.removeAllViews();
        if (data.getForecast() != null) {
            for (WeatherDetailDataEntity.ForecastEntity day : data.getForecast()) {
                View row = LayoutInflater.from(this).inflate(R.layout.item_weather_forecast, forecastLayout, false);
                ((TextView) row.findViewById(R.id.tv_date)).setText(day.getDate());
                ((ImageView) row.findViewById(R.id.iv_weather)).setImageResource(WeatherIconUtils.getWeatherIcon(day.getWeather_id()));
                ((TextView) row.findViewById(R.id.tv_weather)).setText(day.getWeather());
                ((TextView) row.findViewById(R.id.tv_temperature)).setText(day.getTemperature());
                forecastLayout.addView(row);
            }
        }
        // Null or empty ad lists hide the pager; setAds is skipped then, so the adapter keeps its
        // previous ads.
        boolean hasAds = data.getAd() != null && data.getAd().size() > 0;
        adPager.setVisibility(hasAds ? View.VISIBLE : View.GONE);
        if (hasAds) {
            adPagerAdapter.setAds(data.getAd());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or missing data keeps the current city and skips the reload.
        if (requestCode == REQUEST_CITY && resultCode == RESULT_OK && data != null) {
            cityName = data.getStringExtra("city_name");
            loadWeather();
        }
    }
}
