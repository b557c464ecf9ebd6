// Stand-in for Baidu search's PoiSearch (SDK not served), the place server: it answers, by name, from the few
// places held in places.json beside this file (a place is found when its name contains the keyword; with
// cityLimit, only in the city searched), to the listener on the main thread; RESULT_NOT_FOUND when none.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class PoiSearch {

    /** The places, relative to the project's root. */
    static final String PLACES = "stubs/com/baidu/mapapi/search/poi/places.json";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;
    private boolean destroyed;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /** Starts a search; false if there is nothing to search for or this search was destroyed. */
    public boolean searchInCity(PoiCitySearchOption option) {
        if (destroyed || option == null || TextUtils.isEmpty(option.keyword)) {
            return false;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                OnGetPoiSearchResultListener target = listener;
                if (!destroyed && target != null) {
                    target.onGetPoiResult(search(option));
                }
            }
        });
        return true;
    }

    private static PoiResult search(PoiCitySearchOption option) {
        PoiResult result = new PoiResult();
        List<PoiInfo> found = new ArrayList<>();
        try {
            String json = new String(Files.readAllBytes(Paths.get(PLACES)), StandardCharsets.UTF_8);
            for (Object o : JSON.parseArray(json)) {
                JSONObject place = (JSONObject) o;
                boolean inCity = !option.cityLimit || TextUtils.isEmpty(option.city) || option.city.equals(place.getString("city"));
                if (inCity && place.getString("name").contains(option.keyword) && found.size() < option.pageCapacity) {
                    PoiInfo info = new PoiInfo();
                    info.name = place.getString("name");
                    info.address = place.getString("address");
                    info.location = new LatLng(place.getDoubleValue("latitude"), place.getDoubleValue("longitude"));
                    found.add(info);
                }
            }
        } catch (IOException e) {
            result.error = SearchResult.ERRORNO.NETWORK_ERROR;
            return result;
        }
        result.error = found.isEmpty() ? SearchResult.ERRORNO.RESULT_NOT_FOUND : SearchResult.ERRORNO.NO_ERROR;
        result.allPoi = found.isEmpty() ? null : found;
        return result;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
        mainHandler.removeCallbacksAndMessages(null);
    }
}
