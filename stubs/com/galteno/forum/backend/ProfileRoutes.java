// Stand-in for the app's backend server: the profile endpoints (a user's home page, follow, blacklist, say hi,
// my profile and avatar, album, dating profile, collections, fans, dynamics, popularity, cover, shipping
// addresses), answering from the users that BackendServer holds and from seed.json's "profiles", "follows",
// "blacklists" and "received_gifts" (each keyed by uid), collections from the threads' and moments' "collects";
// a write shows in the next read.
package com.galteno.forum.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static com.galteno.forum.backend.BackendServer.envelope;
import static com.galteno.forum.backend.BackendServer.ok;

/**
 * Registers the profile handlers on the given server as lambdas that take the caller's form and
 * the request params, and answer with envelope(1, message, null) on refusal or with ok. The state
 * they share is the server's data() JSON, changed in place. The profile and list helpers create a
 * missing entry or list when first used, but never store one for uid 0, which is what uid gives
 * when no one is signed in. Age and constellation come from day, a strict parse that gives null
 * for bad text. follow is kept outside register so another class can route it.
 */
final class ProfileRoutes {

    /** The site's greetings that say-hi offers (message/hi-list). */
    private static final String[] GREETINGS = {"你好，很高兴认识你", "在吗？想和你交个朋友", "看了你的主页，我们好像很合得来"};
    /** The site's dating tags (user/tag-list). */
    private static final String[] TAGS = {"文艺", "吃货", "运动", "旅行", "宅", "音乐", "摄影", "骑行"};
    private static final String[] CONSTELLATIONS = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座",
            "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
    private static final int[] CONSTELLATION_EDGES = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

    private ProfileRoutes() {
    }

    static void register(final BackendServer server) {
        // user/profile: a user's home page (head modules and ext); with last_year it is the page's mixed timeline
        server.route("user/profile", (form, params) -> {
            JSONObject user = server.findUser(params.getIntValue("uid"));
            if (user == null) {
                return envelope(1, "该用户不存在", null);
            }
            int uid = user.getIntValue("uid");
            int me = uid(server.currentUser(form));
            JSONObject data = new JSONObject();
            data.put("top", new JSONArray());
            if (params.containsKey("last_year")) {
                JSONArray feed = new JSONArray();
                for (JSONObject o : dynamics(server, uid)) {
                    feed.add(module(138, timelineItem(o)));
                }
                data.put("feed", feed);
                data.put("ext", new JSONObject());
                return ok(data);
            }
            JSONObject profile = profile(server, uid);
            JSONObject head = new JSONObject();
            head.put("user", commonUser(user, profile));
            head.put("remark_name", "");
            head.put("fans", String.valueOf(fans(server, uid).size()));
            head.put("follows", String.valueOf(list(server, "follows", uid).size()));
            head.put("hot", String.valueOf(profile.getIntValue("hot")));
            head.put("cover", profile.getIntValue("cover"));
            JSONObject gifts = new JSONObject();
            gifts.put("user_id", uid);
            gifts.put("gifts", receivedGifts(server, uid));
            JSONArray heads = new JSONArray();
            heads.add(module(134, head));
            heads.add(module(136, gifts));
            boolean blocked = list(server, "blacklists", me).contains(uid);
            JSONArray tabs = new JSONArray();
            if (blocked) {
                JSONObject text = new JSONObject();
                text.put("text", "你已将TA加入黑名单，移出黑名单后可查看TA的主页");
                heads.add(module(140, text));
            } else {
                tabs.add(tab(1, "动态"));
                tabs.add(tab(2, "相册"));
                tabs.add(tab(3, "交友资料"));
            }
            data.put("head", heads);
            JSONObject ext = new JSONObject();
            ext.put("user", commonUser(user, profile));
            ext.put("remark_name", "");
            ext.put("is_user", 1);
            ext.put("is_follow", list(server, "follows", me).contains(uid) ? 1 : 0);
            ext.put("is_be_followed", list(server, "follows", uid).contains(me) ? 1 : 0);
            ext.put("is_join_meet", profile.containsKey("dating") ? 1 : 0);
            ext.put("in_blacklist", blocked ? 1 : 0);
            ext.put("in_her_blacklist", list(server, "blacklists", uid).contains(me) ? 1 : 0);
            JSONObject privacy = new JSONObject();
            privacy.put("user_list_who", 0);
            privacy.put("user_list_how_long", 0);
            ext.put("home_page_privacy", privacy);
            JSONObject share = new JSONObject();
            share.put("title", name(user) + "的个人主页");
            share.put("url", "");
            ext.put("share", share);
            ext.put("tabs", tabs);
            data.put("ext", ext);
            return ok(data);
        });
        // user/follow: type 1 follows uid, 0 unfollows
        // user/badman: type "0" puts uid into my blacklist, "1" takes it out
        server.route("user/badman", (form, params) -> {
            JSONObject me = server.currentUser(form);
            JSONObject target = server.findUser(params.getIntValue("uid"));
            String refused = checkTarget(me, target, "不能把自己加入黑名单");
            if (refused != null) {
                return envelope(1, refused, null);
            }
            JSONArray blacklist = list(server, "blacklists", uid(me));
            Integer uid = target.getIntValue("uid");
            if ("0".equals(params.getString("type"))) {
                if (!blacklist.contains(uid)) {
                    blacklist.add(uid);
                }
                list(server, "follows", uid(me)).remove(uid);
            } else {
                blacklist.remove(uid);
            }
            return ok(null);
        });
        server.route("user/badman-list", (form, params) -> {
            JSONObject me = server.currentUser(form);
            if (me == null) {
                return envelope(1, "请先登录", null);
            }
            JSONArray men = new JSONArray();
            if (params.getIntValue("page") <= 1) {
                for (Object uid : list(server, "blacklists", uid(me))) {
                    JSONObject user = server.findUser((Integer) uid);
                    JSONObject man = new JSONObject();
                    man.put("user_id", uid);
                    man.put("nickname", name(user));
                    man.put("avatar", user.getString("faceurl"));
                    men.add(man);
                }
            }
            return ok(men);
        });
        // message/hi-list: the greetings to choose from; message/say-hi sends the chosen one
        server.route("message/hi-list", (form, params) -> {
            JSONObject me = server.currentUser(form);
            String refused = checkTarget(me, server.findUser(params.getIntValue("uid")), "不能和自己打招呼");
            if (refused != null) {
                return envelope(1, refused, null);
            }
            JSONArray greetings = new JSONArray();
            for (int i = 0; i < GREETINGS.length; i++) {
                JSONObject greeting = new JSONObject();
                greeting.put("type", i + 1);
                greeting.put("text", GREETINGS[i]);
                greetings.add(greeting);
            }
            return ok(greetings);
        });
        server.route("message/say-hi", (form, params) -> {
            JSONObject me = server.currentUser(form);
            JSONObject target = server.findUser(params.getIntValue("uid"));
            String refused = checkTarget(me, target, "不能和自己打招呼");
            int type = params.getIntValue("type");
            if (refused == null && (type < 1 || type > GREETINGS.length)) {
                refused = "请选择招呼语";
            }
            if (refused != null) {
                return envelope(1, refused, null);
            }
            JSONObject greeting = new JSONObject();
            greeting.put("from", uid(me));
            greeting.put("text", GREETINGS[type - 1]);
            list(server, "profiles", target.getIntValue("uid"), "greetings").add(greeting);
            JSONObject message = new JSONObject();
            message.put("uid", target.getIntValue("uid"));
            message.put("text", GREETINGS[type - 1]);
            return ok(message);
        });
        // my profile: read, edit one field (1 phone, 2 gender, 3 signature, 4 birthday, 5 nickname), avatar
        server.route("user/get-user-info", (form, params) -> {
            JSONObject me = server.currentUser(form);
            return me == null ? envelope(1, "请先登录", null) : ok(profileState(me));
        });
        server.route("user/edit", (form, params) -> {
            JSONObject me = server.currentUser(form);
            if (me == null) {
                return envelope(1, "请先登录", null);
            }
            String value = params.getString("value") == null ? "" : params.getString("value").trim();
            switch (params.getIntValue("field")) {
                case 1:
                    if (!value.matches("1\\d{10}")) {
                        return envelope(1, "手机号格式不正确", null);
                    }
                    me.put("phone", value);
                    break;
                case 2:
                    if (!"1".equals(value) && !"2".equals(value)) {
                        return envelope(1, "性别只能是男或女", null);
                    }
                    me.put("gender", Integer.parseInt(value));
                    break;
                case 3:
                    me.put("sign", value);
                    break;
                case 4:
                    if (age(value) < 0) {
                        return envelope(1, "生日格式不正确", null);
                    }
                    me.put("birthday", value.replace('/', '-'));
                    break;
                case 5:
                    if (value.isEmpty()) {
                        return envelope(1, "昵称不能为空", null);
                    }
                    me.put("nickname", value);
                    break;
                default:
                    return envelope(1, "不能修改这一项", null);
            }
            return ok(profileState(me));
        });
        server.route("user/remote-avatar", (form, params) -> {
            JSONObject me = server.currentUser(form);
            String avatar = params.getString("avatar");
            if (me == null || avatar == null || avatar.isEmpty()) {
                return envelope(1, me == null ? "请先登录" : "没有收到头像", null);
            }
            me.put("faceurl", avatar);
            JSONObject icon = new JSONObject();
            icon.put("icon", avatar);
            return ok(icon);
        });
        // user/select-cover: the home page's background, 1..12
        server.route("user/select-cover", (form, params) -> {
            JSONObject me = server.currentUser(form);
            int cover = params.getIntValue("cover");
            if (me == null || cover < 1 || cover > 12) {
                return envelope(1, me == null ? "请先登录" : "没有这个背景", null);
            }
            profile(server, uid(me)).put("cover", cover);
            me.put("cover", String.valueOf(cover));
            return ok(null);
        });
        server.route("user/gallery", (form, params) -> {
            if (server.findUser(params.getIntValue("uid")) == null) {
                return envelope(1, "该用户不存在", null);
            }
            return ok(params.getIntValue("page") > 0 ? new JSONArray()
                    : list(server, "profiles", params.getIntValue("uid"), "album"));
        });
        // user/my-threads: a user's dynamics (posts, source 0, and moments, source 1)
        server.route("user/my-threads", (form, params) -> {
            JSONObject user = server.findUser(params.getIntValue("uid"));
            if (user == null) {
                return envelope(1, "该用户不存在", null);
            }
            JSONArray dynamics = new JSONArray();
            if (params.getIntValue("page") <= 1) {
                for (JSONObject o : dynamics(server, user.getIntValue("uid"))) {
                    JSONObject dynamic = (JSONObject) o.clone();
                    dynamic.put("author", name(user));
                    dynamic.put("face", user.getString("faceurl"));
                    dynamics.add(dynamic);
                }
            }
            return ok(dynamics);
        });
        // user/followers: the users who follow uid
        server.route("user/followers", (form, params) -> {
            if (server.findUser(params.getIntValue("uid")) == null) {
                return envelope(1, "该用户不存在", null);
            }
            JSONArray following = list(server, "follows", uid(server.currentUser(form)));
            JSONArray friends = new JSONArray();
            if (params.getIntValue("page") <= 1) {
                for (JSONObject fan : fans(server, params.getIntValue("uid"))) {
                    JSONObject friend = new JSONObject();
                    friend.put("uid", fan.getString("uid"));
                    friend.put("username", name(fan));
                    friend.put("face", fan.getString("faceurl"));
                    friend.put("sign", fan.getString("sign"));
                    friend.put("is_follow", following.contains(fan.getIntValue("uid")) ? 1 : 0);
                    friend.put("tags", profile(server, fan.getIntValue("uid")).getJSONArray("tags"));
                    friends.add(friend);
                }
            }
            return ok(friends);
        });
        // user/hot-list: who gave uid the most gifts
        server.route("user/hot-list", (form, params) -> {
            if (server.findUser(params.getIntValue("uid")) == null) {
                return envelope(1, "该用户不存在", null);
            }
            JSONObject byGiver = new JSONObject(true);
            for (Object o : list(server, "received_gifts", params.getIntValue("uid"))) {
                JSONObject gift = (JSONObject) o;
                JSONObject giver = server.findUser(gift.getIntValue("from_uid"));
                JSONObject row = byGiver.getJSONObject(giver.getString("uid"));
                if (row == null) {
                    row = new JSONObject();
                    row.put("uid", giver.getIntValue("uid"));
                    row.put("username", name(giver));
                    row.put("avatar", giver.getString("faceurl"));
                    byGiver.put(giver.getString("uid"), row);
                }
                row.put("num", row.getIntValue("num") + gift.getIntValue("num"));
            }
            JSONArray rows = new JSONArray(new ArrayList<>(byGiver.values()));
            rows.sort((a, b) -> ((JSONObject) b).getIntValue("num") - ((JSONObject) a).getIntValue("num"));
            return ok(rows);
        });
        // dating profile: read (user/jiaoyou-info), save (meet/edit; the tags are saved on their own), tags (user/tag-list, user/set-tag)
        server.route("user/jiaoyou-info", (form, params) -> {
            JSONObject user = server.findUser(params.getIntValue("uid"));
            return user == null ? envelope(1, "该用户不存在", null) : ok(datingInfo(server, user, server.currentUser(form)));
        });
        server.route("meet/edit", (form, params) -> {
            JSONObject me = server.currentUser(form);
            if (me == null) {
                return envelope(1, "请先登录", null);
            }
            int gender = params.getIntValue("gender");
            if (gender != 1 && gender != 2) {
                return envelope(1, "性别没有填写哦！", null);
            }
            if (params.getIntValue("height") <= 0) {
                return envelope(1, "身高没有填写哦！", null);
            }
            JSONObject dating = dating(server, uid(me));
            dating.put("declaration", params.getString("declaration") == null ? "" : params.getString("declaration"));
            dating.put("height", params.getIntValue("height"));
            if (params.getJSONObject("audio") != null) {
                dating.put("audio", params.getJSONObject("audio"));
            }
            JSONArray photos = new JSONArray();
            for (Object o : params.getJSONArray("photos") == null ? new JSONArray() : params.getJSONArray("photos")) {
                JSONObject photo = (JSONObject) o;
                if (photo.getString("key") != null && !photo.getString("key").isEmpty()) {
                    JSONObject kept = new JSONObject();
                    kept.put("id", photo.getIntValue("id") != 0 ? photo.getIntValue("id") : 400 + photos.size() + 1);
                    for (String field : new String[]{"url", "big_url", "key", "video_url", "width", "height"}) {
                        kept.put(field, photo.get(field));
                    }
                    photos.add(kept);
                }
            }
            dating.put("photos", photos);
            me.put("gender", gender);
            if (params.getDoubleValue("birthday") > 0) {
                me.put("birthday", new SimpleDateFormat("yyyy-MM-dd").format((long) (params.getDoubleValue("birthday") * 1000)));
            }
            JSONObject saved = new JSONObject();
            saved.put("share_txt", "我更新了交友资料");
            saved.put("all_photos", photos);
            return ok(saved);
        });
        server.route("user/tag-list", (form, params) -> {
            JSONArray tags = new JSONArray();
            for (String name : TAGS) {
                JSONObject tag = new JSONObject();
                tag.put("name", name);
                tags.add(tag);
            }
            return ok(tags);
        });
        server.route("user/set-tag", (form, params) -> {
            JSONObject me = server.currentUser(form);
            JSONArray tags = params.getJSONArray("tags");
            if (me == null || tags == null || tags.isEmpty()) {
                return envelope(1, me == null ? "请先登录" : "至少选择一个标签", null);
            }
            for (Object name : tags) {
                if (!Arrays.asList(TAGS).contains(name)) {
                    return envelope(1, "没有这个标签：" + name, null);
                }
            }
            dating(server, uid(me)).put("tags", tags);
            return ok(null);
        });
        // collections: list (all in one page), delete (type 0 post, 1 moment)
        server.route("user/my-collections", (form, params) -> {
            JSONObject me = server.currentUser(form);
            if (me == null) {
                return envelope(1, "请先登录", null);
            }
            JSONArray feed = new JSONArray();
            if (params.getIntValue("side_favid") == 0 && params.getIntValue("post_favid") == 0) {
                for (JSONObject thread : collected(server, false, uid(me))) {
                    feed.add(module(111, HomeRoutes.threadItem(server, thread)));
                }
                for (JSONObject moment : collected(server, true, uid(me))) {
                    feed.add(module(112, HomeRoutes.momentItem(server, moment)));
                }
            }
            JSONObject data = new JSONObject();
            data.put("feed", feed);
            JSONObject ext = new JSONObject();
            ext.put("last_id", new JSONObject());
            data.put("ext", ext);
            return ok(data);
        });
        server.route("user/delete-collection", (form, params) -> {
            JSONObject me = server.currentUser(form);
            if (me == null) {
                return envelope(1, "请先登录", null);
            }
            boolean moment = params.getIntValue("type") == 1;
            for (JSONObject item : collected(server, moment, uid(me))) {
                if (item.getIntValue(moment ? "id" : "tid") == params.getIntValue("id")) {
                    item.getJSONArray("collects").remove((Object) uid(me));
                    return ok(null);
                }
            }
            return envelope(1, "收藏不存在", null);
        });
        // user/toggle-attaches: the company page's album keeps only these images
        server.route("user/toggle-attaches", (form, params) -> {
            JSONObject me = server.currentUser(form);
            if (me == null) {
                return envelope(1, "请先登录", null);
            }
            JSONArray aids = params.getJSONArray("aids") == null ? new JSONArray() : params.getJSONArray("aids");
            list(server, "profiles", uid(me), "company_album").removeIf(o -> !aids.contains(((JSONObject) o).getIntValue("aid")));
            return ok(null);
        });
        // shipping addresses: list, add, delete
        server.route("address/list", (form, params) -> {
            JSONObject me = server.currentUser(form);
            return me == null ? envelope(1, "请先登录", null) : ok(list(server, "profiles", uid(me), "address"));
        });
        server.route("address/add", (form, params) -> {
            JSONObject me = server.currentUser(form);
            if (me == null) {
                return envelope(1, "请先登录", null);
            }
            JSONObject address = new JSONObject();
            for (String field : new String[]{"name", "mobile", "detail"}) {
                String value = params.getString(field) == null ? "" : params.getString(field).trim();
                if (value.isEmpty()) {
                    return envelope(1, "请填写完整的收货人、手机号和地址", null);
                }
                address.put(field, value);
            }
            JSONArray addresses = list(server, "profiles", uid(me), "address");
            int aid = 0;
            for (Object o : addresses) {
                aid = Math.max(aid, ((JSONObject) o).getIntValue("aid"));
            }
            address.put("aid", aid + 1);
            addresses.add(address);
            return ok(address);
        });
        server.route("address/delete", (form, params) -> {
            JSONObject me = server.currentUser(form);
            if (me == null) {
                return envelope(1, "请先登录", null);
            }
            JSONArray addresses = list(server, "profiles", uid(me), "address");
            boolean removed = addresses.removeIf(o -> ((JSONObject) o).getIntValue("aid") == params.getIntValue("aid"));
            return removed ? ok(null) : envelope(1, "地址不存在", null);
        });
    }

    /** Why the signed-in user {@code me} cannot act on {@code target}, or null when it can. */
    private static String checkTarget(JSONObject me, JSONObject target, String self) {
        if (me == null) {
            return "请先登录";
        }
        if (target == null) {
            return "该用户不存在";
        }
        return uid(me) == target.getIntValue("uid") ? self : null;
    }

    private static int uid(JSONObject user) {
        return user == null ? 0 : user.getIntValue("uid");
    }

    private static String name(JSONObject user) {
        String nickname = user.getString("nickname");
        return nickname == null || nickname.isEmpty() ? user.getString("username") : nickname;
    }

    /** The user's entry of "profiles", made when missing (a user signed up after the seed); uid 0 (no one signed in) holds nothing. */
    private static JSONObject profile(BackendServer server, int uid) {
        JSONObject profiles = server.data().getJSONObject("profiles");
        JSONObject profile = profiles.getJSONObject(String.valueOf(uid));
        if (profile == null) {
            profile = new JSONObject();
            if (uid != 0) {
                profiles.put(String.valueOf(uid), profile);
            }
        }
        return profile;
    }

    /** The list under {@code key}.uid (or under "profiles".uid.field), made when missing. */
    private static JSONArray list(BackendServer server, String key, int uid, String... field) {
        JSONObject owner = field.length > 0 ? profile(server, uid) : server.data().getJSONObject(key);
        String name = field.length > 0 ? field[0] : String.valueOf(uid);
        JSONArray list = owner.getJSONArray(name);
        if (list == null) {
            list = new JSONArray();
            if (uid != 0) {
                owner.put(name, list);
            }
        }
        return list;
    }

    private static List<JSONObject> fans(BackendServer server, int uid) {
        List<JSONObject> fans = new ArrayList<>();
        for (Map.Entry<String, Object> follows : server.data().getJSONObject("follows").entrySet()) {
            if (((JSONArray) follows.getValue()).contains(uid)) {
                fans.add(server.findUser(Integer.parseInt(follows.getKey())));
            }
        }
        return fans;
    }

    private static JSONObject commonUser(JSONObject user, JSONObject profile) {
        JSONObject common = new JSONObject();
        common.put("uid", user.getIntValue("uid"));
        common.put("username", name(user));
        common.put("avatar", user.getString("faceurl"));
        common.put("signature", user.getString("sign"));
        common.put("is_vip", profile.getIntValue("is_vip"));
        common.put("tags", profile.getJSONArray("tags"));
        return common;
    }

    private static JSONObject module(int type, Object data) {
        JSONObject module = new JSONObject();
        module.put("type", type);
        module.put("line", 0);
        module.put("data", data);
        return module;
    }

    private static JSONObject tab(int type, String name) {
        JSONObject tab = new JSONObject();
        tab.put("type", type);
        tab.put("name", name);
        return tab;
    }

    /** A user's dynamics: the moments the user published (source 1, newest first, as "moments" holds them), then the profile's. */
    private static List<JSONObject> dynamics(BackendServer server, int uid) {
        List<JSONObject> dynamics = new ArrayList<>();
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        for (Object o : server.data().getJSONArray("moments")) {
            JSONObject moment = (JSONObject) o;
            if (moment.getIntValue("uid") != uid) {
                continue;
            }
            JSONArray imgs = new JSONArray();
            JSONObject video = moment.getJSONObject("video");
            for (Object image : video != null ? Arrays.<Object>asList(video) : moment.getJSONArray("images")) {
                JSONObject img = new JSONObject();
                img.put("attachurl", ((JSONObject) image).getString(video != null ? "cover" : "url"));
                imgs.add(img);
            }
            JSONObject dynamic = new JSONObject();
            dynamic.put("tid", moment.getIntValue("id"));
            dynamic.put("source", 1);
            dynamic.put("subject", "");
            dynamic.put("content", moment.getString("content"));
            dynamic.put("dateline", day.format(new Date(moment.getLongValue("dateline") * 1000)));
            dynamic.put("hits", 0);
            dynamic.put("imgs", imgs);
            dynamics.add(dynamic);
        }
        for (Object o : list(server, "profiles", uid, "dynamics")) {
            dynamics.add((JSONObject) o);
        }
        return dynamics;
    }

    /** A dynamic as an item of the home page's timeline (module 138). */
    private static JSONObject timelineItem(JSONObject dynamic) {
        String[] date = dynamic.getString("dateline").split("-");
        JSONObject item = new JSONObject();
        JSONObject day = new JSONObject();
        day.put("year", date[0]);
        day.put("month", date[1] + "月");
        day.put("day", date[2]);
        item.put("date", day);
        JSONObject info = new JSONObject();
        boolean moment = dynamic.getIntValue("source") == 1;
        info.put("tid", dynamic.getIntValue("tid"));
        info.put("type", moment ? 2 : 1);
        info.put("title", moment ? dynamic.getString("content") : dynamic.getString("subject"));
        info.put("attaches", new JSONArray());
        info.put("view_num", String.valueOf(dynamic.getIntValue("hits")));
        info.put("like_num", "0");
        item.put("info", info);
        item.put("direct", "galteno://" + (moment ? "side?sid=" : "thread/?tid=") + dynamic.getIntValue("tid"));
        return item;
    }

    /** The gifts uid received, summed by gift (module 136). */
    private static JSONArray receivedGifts(BackendServer server, int uid) {
        JSONObject byName = new JSONObject(true);
        for (Object o : list(server, "received_gifts", uid)) {
            JSONObject gift = (JSONObject) o;
            JSONObject sum = byName.getJSONObject(gift.getString("name"));
            if (sum == null) {
                sum = new JSONObject();
                sum.put("cover", gift.getString("cover"));
                byName.put(gift.getString("name"), sum);
            }
            sum.put("num", sum.getIntValue("num") + gift.getIntValue("num"));
        }
        return new JSONArray(new ArrayList<>(byName.values()));
    }

    /** The threads (or moments) that uid collected: the collect routes write uid into their "collects". */
    private static List<JSONObject> collected(BackendServer server, boolean moments, int uid) {
        List<JSONObject> held = new ArrayList<>();
        for (Object o : server.data().getJSONArray(moments ? "moments" : "threads")) {
            if (((JSONObject) o).getJSONArray("collects").contains(uid)) {
                held.add((JSONObject) o);
            }
        }
        return held;
    }

    /** Profile completeness: avatar, nickname, signature, birthday and gender, 20 each; whether the user is a company. */
    private static JSONObject profileState(JSONObject me) {
        int percent = 0;
        for (String field : new String[]{"faceurl", "nickname", "sign", "birthday"}) {
            String value = me.getString(field);
            percent += value == null || value.isEmpty() ? 0 : 20;
        }
        percent += me.getIntValue("gender") == 0 ? 0 : 20;
        JSONObject state = new JSONObject();
        state.put("profile_done", percent == 100 ? 1 : 0);
        state.put("profile_percent", percent);
        state.put("profile_url", "");
        state.put("is_enterprise", me.getIntValue("is_enterprise"));
        state.put("list", new JSONArray());
        return state;
    }

    private static JSONObject dating(BackendServer server, int uid) {
        JSONObject profile = profile(server, uid);
        if (profile.getJSONObject("dating") == null) {
            profile.put("dating", new JSONObject());
        }
        return profile.getJSONObject("dating");
    }

    /** MakeFriendsData for user/jiaoyou-info. */
    private static JSONObject datingInfo(BackendServer server, JSONObject user, JSONObject viewer) {
        JSONObject profile = profile(server, user.getIntValue("uid"));
        JSONObject dating = profile.getJSONObject("dating");
        JSONObject info = new JSONObject();
        info.put("join_status", dating == null ? 0 : 1);
        info.put("join_status_me", viewer != null && profile(server, uid(viewer)).containsKey("dating") ? 1 : 0);
        info.put("is_friend", 0);
        info.put("privacy_status", 0);
        info.put("review_status_me", 1);
        info.put("sync_avatar", 0);
        info.put("declaration_status", 1);
        info.put("liker_count", "0");
        info.put("liker_list", new JSONArray());
        info.put("distance", "");
        dating = dating == null ? new JSONObject() : dating;
        info.put("declaration", dating.getString("declaration") == null ? "" : dating.getString("declaration"));
        JSONArray photos = dating.getJSONArray("photos") == null ? new JSONArray() : dating.getJSONArray("photos");
        info.put("photos", photos);
        info.put("photos_num", photos.size());
        JSONObject audio = dating.getJSONObject("audio") == null ? new JSONObject() : dating.getJSONObject("audio");
        audio.putIfAbsent("url", "");
        audio.put("status", 1);
        info.put("audio", audio);
        JSONArray tags = new JSONArray();
        for (Object name : dating.getJSONArray("tags") == null ? new JSONArray() : dating.getJSONArray("tags")) {
            JSONObject tag = new JSONObject();
            tag.put("name", name);
            tags.add(tag);
        }
        info.put("tags", tags);
        JSONObject list = new JSONObject();
        int gender = user.getIntValue("gender");
        list.put("gender", gender == 1 ? "男" : gender == 2 ? "女" : "");
        String birthday = user.getString("birthday");
        int age = age(birthday);
        list.put("age", (age < 0 ? 0 : age) + "岁");
        list.put("birthday", birthday == null ? "" : birthday);
        list.put("constellation", constellation(birthday));
        list.put("height", dating.getIntValue("height") > 0 ? dating.getIntValue("height") + "CM" : "");
        info.put("list", list);
        JSONObject visible = new JSONObject();
        visible.put("constellation", 1);
        info.put("list_visible", visible);
        JSONObject percent = new JSONObject();
        int filled = (photos.isEmpty() ? 0 : 1) + (info.getString("declaration").isEmpty() ? 0 : 1)
                + (tags.isEmpty() ? 0 : 1) + (audio.getString("url").isEmpty() ? 0 : 1);
        percent.put("percent_int", filled * 25);
        info.put("profile_percent", percent);
        return info;
    }

    /** Age in years for yyyy-MM-dd or yyyy/MM/dd, or -1 when it is not a date. */
    private static int age(String birthday) {
        Calendar born = day(birthday);
        if (born == null) {
            return -1;
        }
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        return now.get(Calendar.DAY_OF_YEAR) < born.get(Calendar.DAY_OF_YEAR) ? age - 1 : age;
    }

    private static String constellation(String birthday) {
        Calendar day = day(birthday);
        if (day == null) {
            return "";
        }
        int month = day.get(Calendar.MONTH);
        return day.get(Calendar.DAY_OF_MONTH) < CONSTELLATION_EDGES[month] ? CONSTELLATIONS[month] : CONSTELLATIONS[month + 1];
    }

    private static Calendar day(String text) {
        if (text == null) {
            return null;
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            format.setLenient(false);
            Calendar day = Calendar.getInstance();
            day.setTime(format.parse(text.replace('/', '-')));
            return day;
        } catch (ParseException e) {
            return null;
        }
    }

    /** user/follow (routed by ChatRoutes, which answers for service accounts): type 1 follows uid, 0 unfollows; oneself, an unknown user or one who blacklisted me is refused. */
    static JSONObject follow(BackendServer server, Map<String, String> form, JSONObject params) {
        JSONObject me = server.currentUser(form);
        JSONObject target = server.findUser(params.getIntValue("uid"));
        String refused = checkTarget(me, target, "不能关注自己");
        if (refused != null) {
            return envelope(1, refused, null);
        }
        JSONArray follows = list(server, "follows", uid(me));
        Integer uid = target.getIntValue("uid");
        if (params.getIntValue("type") == 1) {
            if (list(server, "blacklists", uid).contains(uid(me))) {
                return envelope(1, "对方拒绝了你的关注", null);
            }
            if (!follows.contains(uid)) {
                follows.add(uid);
            }
        } else {
            follows.remove(uid);
        }
        return ok(null);
    }
}
