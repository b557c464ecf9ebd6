// Stand-in for the app's backend server: the home tab's endpoints (columns, the info-flow feed and the
// column pages, weather and cities, special topics, activities, today's hot threads, search). The feed is
// answered from the boards, threads and moments the server holds ("boards", "threads", "moments", when
// present), the home's own content from seed.json's "home_*" keys.
package com.galteno.forum.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static com.galteno.forum.backend.BackendServer.envelope;
import static com.galteno.forum.backend.BackendServer.ok;

final class HomeRoutes {

    /** Items on one page of the feed and of the lists. */
    static final int PAGE_SIZE = 10;
    /** The app's own links (R.string.app_name_pinyin). */
    private static final String APP = "galteno://";

    private HomeRoutes() {
    }

    static void register(final BackendServer server) {
        // home/get-tabs: the home columns (HomeColumnsEntity)
        server.route("home/get-tabs", (form, params) -> ok(server.data().getJSONObject("home_columns")));

        // home/index: the home feed. Page 1 has the weather module (top) and the head modules; the feed is the
        // newest threads and moments, PAGE_SIZE from the cursor (the number of feed items already sent)
        server.route("home/index", (form, params) -> {
            int cursor = Math.max(0, params.getIntValue("cursor"));
            JSONObject data = new JSONObject();
            if (params.getIntValue("page") <= 1) {
                JSONObject weather = new JSONObject();
                weather.put("type", 301);
                weather.put("data", new JSONObject());
                data.put("top", list(weather));
                data.put("head", server.data().getJSONArray("home_head"));
            }
            List<JSONObject> posts = new ArrayList<>();
            for (Object thread : held(server, "threads")) {
                posts.add(module(111, threadItem(server, (JSONObject) thread)));
            }
            for (Object moment : held(server, "moments")) {
                posts.add(module(112, momentItem(server, (JSONObject) moment)));
            }
            posts.sort((a, b) -> Long.compare(b.getJSONObject("data").getLongValue("dateline"), a.getJSONObject("data").getLongValue("dateline")));
            List<JSONObject> feed = page(posts, cursor);
            data.put("feed", feed);
            data.put("cursor", cursor + feed.size());
            JSONObject ext = new JSONObject();
            ext.put("weather", 1);
            data.put("ext", ext);
            return ok(data);
        });

        // home/tab-data: a column's page: a board column (its board and threads) or the local moments column
        server.route("home/tab-data", (form, params) -> {
            JSONObject column = column(server, params.getIntValue("tabid"));
            if (column == null) {
                return envelope(1, "栏目不存在", null);
            }
            int page = Math.max(1, params.getIntValue("page"));
            List<JSONObject> feed = new ArrayList<>();
            JSONObject ext = new JSONObject();
            if (column.getIntValue("col_type") == 2) {
                JSONObject board = find(held(server, "boards"), "fid", column.getIntValue("fid"));
                if (board != null) {
                    JSONObject forumInfo = new JSONObject();
                    forumInfo.put("fid", board.getIntValue("fid"));
                    forumInfo.put("fname", board.getString("name"));
                    forumInfo.put("descrip", board.getString("desc"));
                    forumInfo.put("logo", board.getString("icon"));
                    ext.put("forumInfo", forumInfo);
                }
                for (JSONObject thread : newest(held(server, "threads"))) {
                    if (thread.getIntValue("fid") == column.getIntValue("fid")) {
                        feed.add(module(111, threadItem(server, thread)));
                    }
                }
            } else if (column.getIntValue("col_type") == 3) {
                for (JSONObject moment : newest(held(server, "moments"))) {
                    feed.add(module(0, shortVideo(server, moment)));
                }
            }
            JSONObject data = new JSONObject();
            data.put("feed", page(feed, (page - 1) * PAGE_SIZE));
            data.put("ext", ext);
            return ok(data);
        });

        // tool/weather: a city's weather for the home weather strip; a located "city-district" is the city's
        server.route("tool/weather", (form, params) -> {
            String city = cityOf(params.getString("city"));
            if (city.isEmpty()) {
                return envelope(1, "请选择城市", null);
            }
            JSONObject weather = server.data().getJSONObject("home_weather").getJSONObject(city);
            if (weather == null) {
                return envelope(1, "暂无" + city + "的天气", null);
            }
            JSONObject strip = new JSONObject();
            strip.put("weather", weather.getString("weather"));
            strip.put("weather_pic", weather.getString("weather_pic"));
            strip.put("city_name", city);
            JSONObject data = new JSONObject();
            data.put("weather", strip);
            return ok(data);
        });

        // tool/city-weather-detail: the weather page: now, the forecast and the page's ads
        server.route("tool/city-weather-detail", (form, params) -> {
            String city = cityOf(params.getString("city"));
            JSONObject weather = server.data().getJSONObject("home_weather").getJSONObject(city);
            if (weather == null) {
                return envelope(1, city.isEmpty() ? "请选择城市" : "暂无" + city + "的天气", null);
            }
            JSONObject data = (JSONObject) weather.clone();
            data.put("city_name", city);
            data.put("ad", server.data().getJSONArray("home_weather_ads"));
            return ok(data);
        });

        // tool/city-more: the cities whose name holds the keyword (all when it is empty)
        server.route("tool/city-more", (form, params) -> {
            String keyword = text(params.getString("keyword"));
            JSONArray cities = new JSONArray();
            for (Object city : server.data().getJSONArray("home_cities")) {
                if (city.toString().contains(keyword)) {
                    cities.add(city);
                }
            }
            return ok(cities);
        });

        // subject/index: a special topic (by its home column id "tabid", or by "sid"): its info and tags, and the
        // threads of a tag (tag 0: all its tags), newest first, those older than last_time
        server.route("subject/index", (form, params) -> {
            int id = params.getIntValue("tabid") > 0 ? params.getIntValue("tabid") : params.getIntValue("sid");
            JSONObject topic = find(server.data().getJSONArray("home_special_topics"), "id", id);
            if (topic == null) {
                return envelope(1301, "专题不存在或已删除", null);
            }
            int tagId = params.getIntValue("tag_id");
            List<Integer> tids = new ArrayList<>();
            JSONArray tags = new JSONArray();
            for (Object o : topic.getJSONArray("tags")) {
                JSONObject tag = (JSONObject) o;
                if (tagId == 0 || tag.getIntValue("tag_id") == tagId) {
                    for (Object tid : tag.getJSONArray("tids")) {
                        tids.add(((Number) tid).intValue());
                    }
                }
                JSONObject shown = new JSONObject();
                shown.put("tag_id", tag.getIntValue("tag_id"));
                shown.put("tag_name", tag.getString("tag_name"));
                tags.add(shown);
            }
            long lastTime = params.getLongValue("last_time");
            JSONArray list = new JSONArray();
            for (JSONObject thread : newest(held(server, "threads"))) {
                if (tids.contains(thread.getIntValue("tid")) && (lastTime == 0 || dateline(thread) < lastTime)
                        && list.size() < PAGE_SIZE) {
                    list.add(threadItem(server, thread));
                    lastTime = dateline(thread);
                }
            }
            JSONObject info = new JSONObject();
            for (String key : new String[]{"desc", "cover", "cover_w", "cover_h"}) {
                info.put(key, topic.get(key));
            }
            JSONObject data = new JSONObject();
            data.put("info", info);
            data.put("tag", tags);
            data.put("list", list);
            data.put("last_time", lastTime);
            return ok(data);
        });

        // home/activities: the activities, PAGE_SIZE a page
        server.route("home/activities", (form, params) ->
                ok(page(server.data().getJSONArray("home_activities"), (Math.max(1, params.getIntValue("page")) - 1) * PAGE_SIZE)));

        // home/hotthreadtab: today's hot threads, the most replied first
        server.route("home/hotthreadtab", (form, params) -> {
            List<JSONObject> threads = newest(held(server, "threads"));
            threads.sort((a, b) -> Integer.compare(replies(b), replies(a)));
            List<JSONObject> hot = new ArrayList<>();
            for (JSONObject thread : threads) {
                JSONObject item = new JSONObject();
                item.put("title", thread.getString("title"));
                item.put("author", nickname(server, thread.getIntValue("uid")));
                item.put("cover", firstImage(thread));
                item.put("replies", replies(thread));
                item.put("direct", APP + "thread?tid=" + thread.getIntValue("tid"));
                hot.add(item);
            }
            return ok(page(hot, (Math.max(1, params.getIntValue("page")) - 1) * PAGE_SIZE));
        });

        // forum/search-forum: the threads whose title or content holds the keyword
        server.route("forum/search-forum", (form, params) -> {
            String keyword = text(params.getString("keyword"));
            if (keyword.isEmpty()) {
                return envelope(1, "请输入关键词", null);
            }
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject thread : newest(held(server, "threads"))) {
                if (text(thread.getString("title")).contains(keyword) || text(thread.getString("content")).contains(keyword)) {
                    found.add(threadItem(server, thread));
                }
            }
            return ok(page(found, (Math.max(1, params.getIntValue("page")) - 1) * PAGE_SIZE));
        });

        // group/search-user: the users whose user name or nickname holds the keyword
        server.route("group/search-user", (form, params) -> {
            String keyword = text(params.getString("keyword"));
            if (keyword.isEmpty()) {
                return envelope(1, "请输入关键词", null);
            }
            JSONArray found = new JSONArray();
            for (Object o : server.data().getJSONArray("users")) {
                JSONObject user = (JSONObject) o;
                if (text(user.getString("username")).contains(keyword) || text(user.getString("nickname")).contains(keyword)) {
                    JSONObject item = new JSONObject();
                    item.put("uid", user.getIntValue("uid"));
                    item.put("username", user.getString("nickname"));
                    item.put("avatar", user.getString("faceurl"));
                    item.put("signature", user.getString("sign"));
                    found.add(item);
                }
            }
            return ok(found);
        });
    }

    /** A collection the server holds (another area's), or an empty one. */
    private static JSONArray held(BackendServer server, String key) {
        JSONArray items = server.data().getJSONArray(key);
        return items == null ? new JSONArray() : items;
    }

    private static List<JSONObject> newest(JSONArray items) {
        List<JSONObject> list = new ArrayList<>();
        for (Object item : items) {
            list.add((JSONObject) item);
        }
        list.sort((a, b) -> Long.compare(dateline(b), dateline(a)));
        return list;
    }

    private static <T> List<T> page(List<T> items, int from) {
        return new ArrayList<>(items.subList(Math.min(from, items.size()), Math.min(from + PAGE_SIZE, items.size())));
    }

    private static JSONObject find(JSONArray items, String key, int id) {
        for (Object item : items) {
            if (((JSONObject) item).getIntValue(key) == id) {
                return (JSONObject) item;
            }
        }
        return null;
    }

    private static JSONObject column(BackendServer server, int colId) {
        JSONObject columns = server.data().getJSONObject("home_columns");
        for (String group : new String[]{"topped", "recommend", "others"}) {
            JSONObject column = find(columns.getJSONArray(group), "col_id", colId);
            if (column != null) {
                return column;
            }
        }
        return null;
    }

    private static JSONObject module(int type, JSONObject data) {
        JSONObject module = new JSONObject();
        module.put("type", type);
        module.put("line", 1);
        module.put("data", data);
        return module;
    }

    /** A thread as a feed item (InfoFlowListEntity): title, board and author, time, images, its link. */
    static JSONObject threadItem(BackendServer server, JSONObject thread) {
        JSONObject board = find(held(server, "boards"), "fid", thread.getIntValue("fid"));
        JSONObject item = new JSONObject();
        item.put("id", thread.getIntValue("tid"));
        item.put("title", thread.getString("title"));
        item.put("desc", (board == null ? "" : board.getString("name") + " · ") + nickname(server, thread.getIntValue("uid")));
        item.put("time_text", time(dateline(thread)));
        item.put("direct", APP + "thread?tid=" + thread.getIntValue("tid"));
        item.put("attaches", attaches(thread));
        item.put("dateline", dateline(thread));
        return item;
    }

    /** A moment as a feed item: its text, author, time, images, its link. */
    static JSONObject momentItem(BackendServer server, JSONObject moment) {
        JSONObject item = new JSONObject();
        String content = text(moment.getString("content"));
        item.put("id", moment.getIntValue("id"));
        item.put("title", content.length() > 40 ? content.substring(0, 40) + "…" : content);
        item.put("desc", nickname(server, moment.getIntValue("uid")));
        item.put("time_text", time(dateline(moment)));
        item.put("direct", APP + "side?sid=" + moment.getIntValue("id"));
        item.put("attaches", attaches(moment));
        item.put("dateline", dateline(moment));
        return item;
    }

    /** A moment in the local moments column (ShortVideoEntity): its first image, or a video's cover. */
    private static JSONObject shortVideo(BackendServer server, JSONObject moment) {
        JSONObject user = server.findUser(moment.getIntValue("uid"));
        JSONObject item = new JSONObject();
        item.put("id", moment.getIntValue("id"));
        JSONObject video = moment.getJSONObject("video");
        item.put("cover", video == null ? firstImage(moment) : video.getString("cover"));
        item.put("width", 300);
        item.put("height", 400);
        item.put("content", moment.getString("content"));
        item.put("avatar", user == null ? "" : user.getString("faceurl"));
        item.put("user_name", nickname(server, moment.getIntValue("uid")));
        item.put("direct", APP + "side?sid=" + moment.getIntValue("id"));
        return item;
    }

    private static JSONArray attaches(JSONObject post) {
        JSONArray attaches = new JSONArray();
        JSONArray images = post.getJSONArray("images");
        for (int i = 0; images != null && i < images.size(); i++) {
            JSONObject attach = new JSONObject();
            attach.put("url", imageUrl(images.get(i)));
            attaches.add(attach);
        }
        return attaches;
    }

    private static String firstImage(JSONObject post) {
        JSONArray images = post.getJSONArray("images");
        return images == null || images.isEmpty() ? "" : imageUrl(images.get(0));
    }

    /** An image is its URL, or an object with its "url". */
    private static String imageUrl(Object image) {
        return image instanceof JSONObject ? ((JSONObject) image).getString("url") : String.valueOf(image);
    }

    /** A post's time in seconds: its "dateline", or "hours_ago" from now. */
    private static long dateline(JSONObject post) {
        if (post.containsKey("dateline")) {
            return post.getLongValue("dateline");
        }
        return System.currentTimeMillis() / 1000 - post.getLongValue("hours_ago") * 3600;
    }

    /** A thread's reply count: "replies" is the count or the list of replies. */
    private static int replies(JSONObject thread) {
        Object replies = thread.get("replies");
        return replies instanceof JSONArray ? ((JSONArray) replies).size() : thread.getIntValue("replies");
    }

    private static String nickname(BackendServer server, int uid) {
        JSONObject user = server.findUser(uid);
        return user == null ? "" : user.getString("nickname");
    }

    private static String time(long dateline) {
        return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(dateline * 1000));
    }

    private static String cityOf(String city) {
        String name = text(city);
        name = name.contains("-") ? name.substring(0, name.indexOf('-')) : name;
        // Baidu names a located city with 市 (杭州市); the seed names it without
        return name.endsWith("市") ? name.substring(0, name.length() - 1) : name;
    }

    private static String text(String value) {
        return value == null ? "" : value.trim();
    }

    private static JSONArray list(JSONObject item) {
        JSONArray list = new JSONArray();
        list.add(item);
        return list;
    }
}
