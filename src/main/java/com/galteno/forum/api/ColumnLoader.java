/*
 * Wraps the home page endpoints: settings, privacy policy, pop-up ad, tabs, feed, weather and city
 * search, topics, activities, search and the hot list. Each method fills a JSONObject and calls
 * ApiCall.post with a path and the callback, which gets the parsed T on the main thread. Paging
 * comes in two forms, a page number plus either a cursor or a last_time value taken from the
 * previous response, and the caller must carry that value from one page to the next.
 */
package com.galteno.forum.api;

import com.alibaba.fastjson.JSONObject;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.host.ApiPaths;

/**
 * 首页配置、栏目、隐私政策与全局广告；首页的信息流、天气与城市、专题、活动、今日热门和搜索
 */
public class ColumnLoader<T> {

    /**
     * 与 HomeSettingApi 相同的基础配置接口（ApiPaths 里没有它的常量）
     */
    private static final String HOME_BASE_SETTING_PATH = "home/base-setting";

    public void getBaseSetting(ResponseCallback<T> callback) {
        // The literal path goes through the same URL building in ApiCall.post as the ApiPaths
        // constants do.
        ApiCall.post(HOME_BASE_SETTING_PATH, new JSONObject(), callback);
    }

    public void getPrivacyPolicy(ResponseCallback<T> callback) {
        ApiCall.post(ApiPaths.homePrivacyPolicyPath, new JSONObject(), callback);
    }

    /**
     * 每天第一次打开时的全局弹窗广告
     */
    public void getGlobalAd(ResponseCallback<T> callback) {
        ApiCall.post(ApiPaths.homeBoxAdPath, new JSONObject(), callback);
    }

    /**
     * 首页频道栏目
     */
    public void getHomeColumns(ResponseCallback<T> callback) {
        ApiCall.post(ApiPaths.homeGetTabsPath, new JSONObject(), callback);
    }

    /**
     * 首页信息流的一页
     *
     * @param cursor 上一页返回的游标，第一页为 0
     * @param city   选择的城市，空为定位城市
     */
    public void requestHomeData(int page, int cursor, String city, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("page", page);
        params.put("cursor", cursor);
        params.put("city", city);
        ApiCall.post(ApiPaths.homeIndexPath, params, callback);
    }

    /**
     * 城市的天气
     */
    public void requestWeather(String city, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("city", city);
        // requestWeather and requestWeatherDetail send the same city key, but to different paths.
        ApiCall.post(ApiPaths.toolWeatherPath, params, callback);
    }

    /**
     * 城市的天气详情：当前天气、预报与广告
     */
    public void requestWeatherDetail(String city, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("city", city);
        ApiCall.post(ApiPaths.toolCityWeatherDetailPath, params, callback);
    }

    /**
     * 名字含关键词的城市，关键词为空时为全部城市
     */
    public void searchCity(String keyword, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("keyword", keyword);
        ApiCall.post(ApiPaths.toolCityMorePath, params, callback);
    }

    /**
     * 首页栏目（频道、本地圈）的一页数据
     */
    public void getColumnData(int colId, int page, ResponseCallback<T> callback) {
        // Passing cursor 0 makes this the first-page form; later pages need the four-argument
        // overload with the cursor from the previous response.
        getColumnData(colId, page, 0, callback);
    }

    /**
     * @param cursor 上一页返回的游标，第一页为 0
     */
    public void getColumnData(int colId, int page, int cursor, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        // The column id goes out under "tabid", the same key requestHomeSpecialTopic uses for
        // colId.
        params.put("tabid", colId);
        params.put("page", page);
        params.put("cursor", cursor);
        ApiCall.post(ApiPaths.homeTabDataPath, params, callback);
    }

    /**
     * 首页专题栏目的一页内容
     *
     * @param colId    栏目 id
     * @param tagId    标签 id，0 为专题首页
     * @param lastTime 上一页返回的时间戳，第一页为 0
     */
    public void requestHomeSpecialTopic(int colId, int tagId, int page, int lastTime, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("tabid", colId);
        params.put("tag_id", tagId);
        params.put("page", page);
        params.put("last_time", lastTime);
        ApiCall.post(ApiPaths.subjectIndexPath, params, callback);
    }

    /**
     * 专题（按专题 id）的一页内容，参数同 requestHomeSpecialTopic
     */
    public void requestSpecialTopic(int specialId, int tagId, int page, int lastTime, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        // Same path and keys as requestHomeSpecialTopic, except that sid replaces tabid.
        params.put("sid", specialId);
        params.put("tag_id", tagId);
        params.put("page", page);
        params.put("last_time", lastTime);
        ApiCall.post(ApiPaths.subjectIndexPath, params, callback);
    }

    /**
     * 首页活动列表
     *
     * @param tabId    活动分类 id
     * @param lastTime 上一页返回的时间戳，第一页为 0
     */
    public void getHomeActivities(int tabId, String city, int page, int lastTime, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("tabid", tabId);
        params.put("city", city);
        params.put("page", page);
        // last_time is an int, so the timestamp carried over from the previous page must fit in an
        // int.
        params.put("last_time", lastTime);
        ApiCall.post(ApiPaths.homeActivitiesPath, params, callback);
    }

    /**
     * 搜索帖子：标题或内容含关键词的帖子的一页
     */
    public void searchThreads(String keyword, int page, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("keyword", keyword);
        params.put("page", page);
        // Threads and users are searched through different paths; only thread search pages, while
        // searchUsers sends the keyword alone.
        ApiCall.post(ApiPaths.forumSearchForumPath, params, callback);
    }

    /**
     * 搜索用户：用户名或昵称含关键词的用户
     */
    public void searchUsers(String keyword, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("keyword", keyword);
        ApiCall.post(ApiPaths.groupSearchUserPath, params, callback);
    }

    /**
     * 今日热门的一页
     */
    public void loadHomeHot(int page, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("page", page);
        // The hot list pages by page number only, with no cursor or timestamp.
        ApiCall.post(ApiPaths.homeHotthreadtabPath, params, callback);
    }
}
