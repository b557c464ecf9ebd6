// Stand-in for the app's backend server: local moments (side/*), their notices, nearby people and making
// friends (meet/*). It answers from what BackendServer holds: "moments" (each with its images or video, tags,
// likes, collects and replies; authors among "users") and "meet" (each user's dating profile with the place
// last sent, the meet pool, and the likes and skips given). A like both ways is a match.
package com.galteno.forum.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.galteno.forum.backend.BackendServer.envelope;
import static com.galteno.forum.backend.BackendServer.ok;

final class PaiRoutes {

    private static final int PAGE_SIZE = 10;
    /** Where a moment or person without a place is taken to be. */
    private static final double[] CENTER = {120.155, 30.274};
    private static final Pattern TAG = Pattern.compile("#([^#\\s]{1,20})#");

    private final BackendServer server;
    private final JSONArray moments;
    private final JSONObject meet;

    private PaiRoutes(BackendServer server) {
        this.server = server;
        moments = server.data().getJSONArray("moments");
        meet = server.data().getJSONObject("meet");
        // seeded moments carry their age in hours ("hours_ago"): their time is counted back from now, their replies' from them
        long now = System.currentTimeMillis() / 1000;
        for (Object o : moments) {
            JSONObject moment = (JSONObject) o;
            if (moment.getLongValue("dateline") == 0) {
                moment.put("dateline", now - moment.getLongValue("hours_ago") * 3600);
            }
            moment.remove("hours_ago");
            for (Object r : moment.getJSONArray("replies")) {
                if (((JSONObject) r).getLongValue("dateline") == 0) {
                    ((JSONObject) r).put("dateline", moment.getLongValue("dateline") + 600);
                }
            }
        }
    }

    static void register(final BackendServer server) {
        final PaiRoutes pai = new PaiRoutes(server);
        server.route("side/view", (form, params) -> pai.view(server.currentUser(form), params));
        server.route("side/reply-list", (form, params) -> pai.replyList(params));
        server.route("side/reply", (form, params) -> pai.reply(server.currentUser(form), params));
        server.route("side/like", (form, params) -> pai.like(server.currentUser(form), params));
        server.route("side/collect", (form, params) -> pai.collect(server.currentUser(form), params));
        server.route("side/delete", (form, params) -> pai.delete(server.currentUser(form), params));
        server.route("side/delete-reply", (form, params) -> pai.deleteReply(server.currentUser(form), params));
        server.route("side/create", (form, params) -> pai.create(server.currentUser(form), params));
        server.route("side/video-list", (form, params) -> pai.videoList(server.currentUser(form), params));
        server.route("side/hot-list", (form, params) -> pai.hotList(server.currentUser(form), params));
        server.route("side/topic-new-list", (form, params) -> pai.tagList(server.currentUser(form), params));
        server.route("side/get-sides-by-position", (form, params) -> pai.nearMoments(server.currentUser(form), params));
        server.route("side/near-user-list", (form, params) -> pai.nearUsers(server.currentUser(form), params));
        server.route("user/my-side-replies", (form, params) -> pai.notices(server.currentUser(form), params));
        server.route("meet/notice", (form, params) -> pai.meetNotice(server.currentUser(form), params));
        server.route("meet/list", (form, params) -> pai.meetList(server.currentUser(form), false));
        server.route("meet/view-again", (form, params) -> pai.meetList(server.currentUser(form), true));
        server.route("meet/choice", (form, params) -> pai.choose(server.currentUser(form), params));
    }

    // ---- moments ----

    private JSONObject view(JSONObject viewer, JSONObject params) {
        JSONObject moment = findMoment(params.getIntValue("id"));
        if (moment == null) {
            return envelope(1202, "该内容不存在或已被删除", null);
        }
        List<Object> replies = moment.getJSONArray("replies");
        int from = 0;
        int replyId = params.getIntValue("reply_id");
        for (int i = 0; replyId != 0 && i < replies.size(); i++) {
            if (((JSONObject) replies.get(i)).getIntValue("id") == replyId) {
                from = i;
            }
        }
        JSONObject data = new JSONObject();
        data.put("feed", items(3001, Collections.<Object>singletonList(detail(moment, viewer))));
        data.put("foot", replyItems(replies.subList(from, Math.min(replies.size(), from + PAGE_SIZE))));
        JSONObject ext = new JSONObject();
        ext.put("reply_num", replies.size());
        data.put("ext", ext);
        data.put("cursor", from + PAGE_SIZE);
        return ok(data);
    }

    private JSONObject replyList(JSONObject params) {
        JSONObject moment = findMoment(params.getIntValue("id"));
        if (moment == null) {
            return envelope(1202, "该内容不存在或已被删除", null);
        }
        JSONObject data = new JSONObject();
        data.put("feed", replyItems(page(moment.getJSONArray("replies"), params.getIntValue("page"))));
        data.put("cursor", params.getIntValue("page") * PAGE_SIZE);
        return ok(data);
    }

    private JSONObject reply(JSONObject user, JSONObject params) {
        if (user == null) {
            return notLoggedIn();
        }
        JSONObject moment = findMoment(params.getIntValue("id"));
        if (moment == null) {
            return envelope(1202, "该内容不存在或已被删除", null);
        }
        String content = params.getString("content");
        if (content == null || content.trim().isEmpty()) {
            return envelope(1, "评论内容不能为空", null);
        }
        JSONObject reply = new JSONObject();
        reply.put("id", nextReplyId());
        reply.put("uid", user.getIntValue("uid"));
        reply.put("content", content.trim());
        reply.put("dateline", System.currentTimeMillis() / 1000);
        JSONObject to = findReply(params.getIntValue("reply_id"));
        reply.put("to_uid", to == null ? 0 : to.getIntValue("uid"));
        moment.getJSONArray("replies").add(0, reply);
        JSONObject item = new JSONObject();
        item.put("type", 3002);
        item.put("data", replyData(reply));
        JSONObject data = new JSONObject();
        data.put("reply", item);
        return ok(data);
    }

    private JSONObject like(JSONObject user, JSONObject params) {
        if (user == null) {
            return notLoggedIn();
        }
        JSONObject moment = findMoment(params.getIntValue("id"));
        if (moment == null) {
            return envelope(1202, "该内容不存在或已被删除", null);
        }
        toggle(moment.getJSONArray("likes"), user.getIntValue("uid"), !moment.getJSONArray("likes").contains(user.getIntValue("uid")));
        return ok(null);
    }

    private JSONObject collect(JSONObject user, JSONObject params) {
        if (user == null) {
            return notLoggedIn();
        }
        JSONObject moment = findMoment(params.getIntValue("id"));
        if (moment == null) {
            return envelope(1202, "该内容不存在或已被删除", null);
        }
        toggle(moment.getJSONArray("collects"), user.getIntValue("uid"), params.getIntValue("collect") == 1);
        return ok(null);
    }

    private JSONObject delete(JSONObject user, JSONObject params) {
        if (user == null) {
            return notLoggedIn();
        }
        JSONObject moment = findMoment(params.getIntValue("id"));
        if (moment == null) {
            return envelope(1202, "该内容不存在或已被删除", null);
        }
        if (moment.getIntValue("uid") != user.getIntValue("uid")) {
            return envelope(1, "只能删除自己的动态", null);
        }
        moments.remove(moment);
        return ok(null);
    }

    private JSONObject deleteReply(JSONObject user, JSONObject params) {
        if (user == null) {
            return notLoggedIn();
        }
        int replyId = params.getIntValue("reply_id");
        for (Object o : moments) {
            JSONArray replies = ((JSONObject) o).getJSONArray("replies");
            for (Object r : replies) {
                JSONObject reply = (JSONObject) r;
                if (reply.getIntValue("id") == replyId) {
                    if (reply.getIntValue("uid") != user.getIntValue("uid")) {
                        return envelope(1, "只能删除自己的评论", null);
                    }
                    replies.remove(reply);
                    return ok(null);
                }
            }
        }
        return envelope(1, "评论不存在或已被删除", null);
    }

    private JSONObject create(JSONObject user, JSONObject params) {
        if (user == null) {
            return notLoggedIn();
        }
        String content = params.getString("content") == null ? "" : params.getString("content").trim();
        JSONArray images = new JSONArray();
        if (params.getJSONArray("images") != null) {
            for (Object o : params.getJSONArray("images")) {
                JSONObject sent = (JSONObject) o;
                JSONObject image = new JSONObject();
                image.put("url", sent.getString("url"));
                image.put("width", sent.getIntValue("w"));
                image.put("height", sent.getIntValue("h"));
                images.add(image);
            }
        }
        JSONObject sentVideo = params.getJSONObject("video");
        if (content.isEmpty() && images.isEmpty() && sentVideo == null) {
            return envelope(1, "内容不能为空", null);
        }
        JSONObject moment = new JSONObject();
        int id = 0;
        for (Object o : moments) {
            id = Math.max(id, ((JSONObject) o).getIntValue("id"));
        }
        moment.put("id", id + 1);
        moment.put("uid", user.getIntValue("uid"));
        moment.put("tags", tagsOf(content));
        moment.put("content", TAG.matcher(content).replaceAll("").trim());
        moment.put("images", images);
        if (sentVideo != null) {
            JSONObject video = new JSONObject();
            String key = sentVideo.getString("qiNiukey");
            video.put("url", key == null || key.isEmpty() ? sentVideo.getString("url") : key);
            video.put("cover", sentVideo.getString("cover"));
            video.put("width", sentVideo.getIntValue("w"));
            video.put("height", sentVideo.getIntValue("h"));
            moment.put("video", video);
        }
        moment.put("dateline", System.currentTimeMillis() / 1000);
        moment.put("address", params.getString("address") == null ? "" : params.getString("address"));
        moment.put("longitude", params.getString("longitude"));
        moment.put("latitude", params.getString("latitude"));
        moment.put("likes", new JSONArray());
        moment.put("collects", new JSONArray());
        moment.put("replies", new JSONArray());
        moments.add(0, moment);
        JSONObject data = new JSONObject();
        data.put("id", id + 1);
        data.put("share_url", "http://127.0.0.1:" + BackendServer.PORT + "/side/" + (id + 1));
        data.put("share_img", images.isEmpty() ? "" : images.getJSONObject(0).getString("url"));
        data.put("direct", "");
        return ok(data);
    }

    /**
     * The video feed: the moment just published ("video-publish"), or the other video moments after a start. The
     * feed's first page is asked for with the cursor the moment's detail gave; the cursor this answers (-1) ends it.
     */
    private JSONObject videoList(JSONObject viewer, JSONObject params) {
        int sideId = params.getIntValue("side_id");
        List<Object> feed = new ArrayList<>();
        if ("video-publish".equals(params.getString("scenario")) && params.getIntValue("cursor") == 0) {
            JSONObject moment = findMoment(sideId);
            if (moment != null) {
                feed.add(detail(moment, viewer));
            }
        } else if (params.getIntValue("cursor") >= 0) {
            for (Object o : moments) {
                JSONObject moment = (JSONObject) o;
                if (moment.get("video") != null && moment.getIntValue("id") != sideId) {
                    feed.add(detail(moment, viewer));
                }
            }
        }
        JSONObject data = new JSONObject();
        data.put("feed", items(3001, feed));
        JSONObject ext = new JSONObject();
        ext.put("type", 2);
        data.put("ext", ext);
        data.put("cursor", -1);
        return ok(data);
    }

    /** This week's (type 1) or this month's (type 2) moments, the most liked and replied first. */
    private JSONObject hotList(JSONObject viewer, JSONObject params) {
        long since = System.currentTimeMillis() / 1000 - (params.getIntValue("type") == 2 ? 30 : 7) * 86400L;
        List<JSONObject> found = new ArrayList<>();
        for (Object o : moments) {
            if (((JSONObject) o).getLongValue("dateline") >= since) {
                found.add((JSONObject) o);
            }
        }
        Collections.sort(found, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return score(b) - score(a);
            }
        });
        return momentPage(found, viewer, params.getIntValue("page"));
    }

    private JSONObject tagList(JSONObject viewer, JSONObject params) {
        List<JSONObject> found = new ArrayList<>();
        for (Object o : moments) {
            for (Object tag : ((JSONObject) o).getJSONArray("tags")) {
                if (String.valueOf(((JSONObject) tag).getIntValue("id")).equals(params.getString("tag_id"))) {
                    found.add((JSONObject) o);
                }
            }
        }
        return momentPage(found, viewer, params.getIntValue("page"));
    }

    private JSONObject nearMoments(JSONObject viewer, JSONObject params) {
        final double[] here = place(viewer, params);
        List<JSONObject> found = new ArrayList<>();
        for (Object o : moments) {
            if (!empty(((JSONObject) o).getString("longitude"))) {
                found.add((JSONObject) o);
            }
        }
        Collections.sort(found, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Double.compare(distance(here, at(a)), distance(here, at(b)));
            }
        });
        return momentPage(found, viewer, params.getIntValue("page"));
    }

    /** The replies (type 1) or likes (type 2) that others gave the user's moments, newest first. */
    private JSONObject notices(JSONObject user, JSONObject params) {
        if (user == null) {
            return notLoggedIn();
        }
        int uid = user.getIntValue("uid");
        List<Object> feed = new ArrayList<>();
        for (Object o : moments) {
            JSONObject moment = (JSONObject) o;
            if (moment.getIntValue("uid") != uid) {
                continue;
            }
            if (params.getIntValue("type") == 2) {
                for (Object liker : moment.getJSONArray("likes")) {
                    if ((Integer) liker != uid) {
                        feed.add(notice(moment, (Integer) liker, "赞了你的动态", moment.getLongValue("dateline")));
                    }
                }
            } else {
                for (Object r : moment.getJSONArray("replies")) {
                    JSONObject reply = (JSONObject) r;
                    if (reply.getIntValue("uid") != uid) {
                        feed.add(notice(moment, reply.getIntValue("uid"), "评论了你：" + reply.getString("content"),
                                reply.getLongValue("dateline")));
                    }
                }
            }
        }
        Collections.sort(feed, new Comparator<Object>() {
            @Override
            public int compare(Object a, Object b) {
                return Long.compare(((JSONObject) b).getLongValue("dateline"), ((JSONObject) a).getLongValue("dateline"));
            }
        });
        JSONObject data = new JSONObject();
        data.put("feed", items(3001, page(feed, params.getIntValue("page"))));
        return ok(data);
    }

    // ---- nearby people and making friends ----

    private JSONObject nearUsers(JSONObject viewer, JSONObject params) {
        double[] here = place(viewer, params);
        int gender = params.getIntValue("gender");
        List<JSONObject> found = new ArrayList<>();
        for (Object o : server.data().getJSONArray("users")) {
            JSONObject user = (JSONObject) o;
            if ((viewer == null || user.getIntValue("uid") != viewer.getIntValue("uid"))
                    && (gender == 0 || user.getIntValue("gender") == gender)) {
                found.add(person(user, here));
            }
        }
        Collections.sort(found, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Double.compare(a.getDoubleValue("km"), b.getDoubleValue("km"));
            }
        });
        JSONObject data = new JSONObject();
        data.put("list", page(new ArrayList<Object>(found), params.getIntValue("page")));
        data.put("have_more", found.size() > Math.max(1, params.getIntValue("page")) * PAGE_SIZE ? 1 : 0);
        return ok(data);
    }

    /** The tips of the make-friends page; remembers where the user is. */
    private JSONObject meetNotice(JSONObject user, JSONObject params) {
        JSONObject data = new JSONObject();
        data.put("number", 0);
        data.put("txt", "");
        if (user != null) {
            JSONObject profile = profile(user.getIntValue("uid"));
            if (!empty(params.getString("longitude"))) {
                profile.put("longitude", params.getDoubleValue("longitude"));
                profile.put("latitude", params.getDoubleValue("latitude"));
            }
            if (profile.getIntValue("is_full") == 0) {
                data.put("number", 2);
                data.put("txt", "完善交友资料，让更多人遇见你");
            }
        }
        return ok(data);
    }

    /** The meet cards: the pool's people the user has not chosen yet, or (again) those the user skipped. */
    private JSONObject meetList(JSONObject user, boolean again) {
        int uid = user == null ? 0 : user.getIntValue("uid");
        double[] here = user == null ? CENTER : at(profile(uid));
        JSONArray list = new JSONArray();
        for (Object o : meet.getJSONArray("pool")) {
            int other = (Integer) o;
            boolean skipped = has(meet.getJSONArray("skips"), uid, other);
            boolean chosen = skipped || has(meet.getJSONArray("likes"), uid, other);
            if (other != uid && (again ? skipped : !chosen) && server.findUser(other) != null) {
                list.add(person(server.findUser(other), here));
            }
        }
        JSONObject data = new JSONObject();
        data.put("meet_allow", 1);
        data.put("is_full", user == null ? 1 : profile(uid).getIntValue("is_full"));
        data.put("have_more", list.isEmpty() ? 0 : 1);
        data.put("last_time", list.isEmpty() ? secondsToMidnight() : 0);
        data.put("list", list);
        return ok(data);
    }

    /** Likes (type 0) or skips (type 1) a person; a like both ways is a match. */
    private JSONObject choose(JSONObject user, JSONObject params) {
        if (user == null) {
            return notLoggedIn();
        }
        int uid = user.getIntValue("uid");
        int other = params.getIntValue("uid");
        JSONObject target = server.findUser(other);
        if (target == null || other == uid) {
            return envelope(1, other == uid ? "不能选择自己" : "用户不存在", null);
        }
        boolean wasMatch = has(meet.getJSONArray("likes"), uid, other) && has(meet.getJSONArray("likes"), other, uid);
        remove(meet.getJSONArray("likes"), uid, other);
        remove(meet.getJSONArray("skips"), uid, other);
        JSONObject choice = new JSONObject();
        choice.put("from", uid);
        choice.put("to", other);
        meet.getJSONArray(params.getIntValue("type") == 0 ? "likes" : "skips").add(choice);
        JSONObject person = person(target, at(profile(uid)));
        JSONObject data = new JSONObject();
        data.put("uid", other);
        data.put("like_yet", params.getIntValue("type") == 0 && has(meet.getJSONArray("likes"), other, uid) ? 1 : 0);
        data.put("is_like_both", wasMatch ? 1 : 0);
        data.put("like_name", target.getString("nickname"));
        data.put("user_icon", target.getString("faceurl"));
        data.put("is_join", 1);
        data.put("age", person.getString("age"));
        data.put("distance", person.getString("distance"));
        data.put("height", profile(other).getString("height"));
        return ok(data);
    }

    // ---- helpers ----

    private JSONObject momentPage(List<JSONObject> found, JSONObject viewer, int page) {
        List<Object> feed = new ArrayList<>();
        for (Object o : page(new ArrayList<Object>(found), page)) {
            feed.add(detail((JSONObject) o, viewer));
        }
        JSONObject data = new JSONObject();
        data.put("feed", items(3001, feed));
        return ok(data);
    }

    /** A moment as the app reads it (PaiNewDetailEntity), seen by the viewer. */
    private JSONObject detail(JSONObject moment, JSONObject viewer) {
        int viewerId = viewer == null ? 0 : viewer.getIntValue("uid");
        JSONObject detail = new JSONObject();
        detail.put("id", moment.getIntValue("id"));
        detail.put("content", moment.getString("content"));
        detail.put("author", user(moment.getIntValue("uid")));
        JSONArray attaches = new JSONArray();
        JSONObject video = moment.getJSONObject("video");
        if (video != null) {
            JSONObject attach = new JSONObject();
            attach.put("type", 2);
            attach.put("url", video.getString("cover"));
            attach.put("down_url", video.getString("url"));
            attach.put("width", video.getIntValue("width"));
            attach.put("height", video.getIntValue("height"));
            attaches.add(attach);
        }
        for (Object o : moment.getJSONArray("images")) {
            JSONObject attach = (JSONObject) ((JSONObject) o).clone();
            attach.put("type", 1);
            attaches.add(attach);
        }
        detail.put("attaches", attaches);
        detail.put("tags", moment.getJSONArray("tags"));
        detail.put("address", moment.getString("address"));
        detail.put("time", time(moment.getLongValue("dateline")));
        JSONArray likes = moment.getJSONArray("likes");
        JSONArray likedUsers = new JSONArray();
        for (Object liker : likes) {
            likedUsers.add(user((Integer) liker));
        }
        detail.put("like_num", likes.size());
        detail.put("is_liked", likes.contains(viewerId) ? 1 : 0);
        detail.put("liked_users", likedUsers);
        detail.put("reply_num", moment.getJSONArray("replies").size());
        detail.put("is_collected", moment.getJSONArray("collects").contains(viewerId) ? 1 : 0);
        JSONObject share = new JSONObject();
        share.put("title", "");
        share.put("url", "http://127.0.0.1:" + BackendServer.PORT + "/side/" + moment.getIntValue("id"));
        share.put("image", moment.getJSONArray("images").isEmpty() ? "" : moment.getJSONArray("images").getJSONObject(0).getString("url"));
        share.put("direct", "");
        detail.put("share", share);
        JSONObject redPackage = new JSONObject();
        redPackage.put("status", 0);
        detail.put("redpackage", redPackage);
        return detail;
    }

    private JSONObject notice(JSONObject moment, int fromUid, String text, long dateline) {
        JSONObject notice = detail(moment, null);
        notice.put("author", user(fromUid));
        notice.put("content", text);
        notice.put("tags", new JSONArray());
        notice.put("time", time(dateline));
        notice.put("dateline", dateline);
        return notice;
    }

    private List<Object> replyItems(List<Object> replies) {
        List<Object> data = new ArrayList<>();
        for (Object reply : replies) {
            data.add(replyData((JSONObject) reply));
        }
        return items(3002, data);
    }

    private JSONObject replyData(JSONObject reply) {
        JSONObject data = new JSONObject();
        data.put("id", reply.getIntValue("id"));
        data.put("content", reply.getString("content"));
        data.put("user", user(reply.getIntValue("uid")));
        JSONObject to = server.findUser(reply.getIntValue("to_uid"));
        data.put("to_name", to == null ? "" : to.getString("nickname"));
        data.put("time", time(reply.getLongValue("dateline")));
        return data;
    }

    private static List<Object> items(int type, List<Object> data) {
        List<Object> items = new ArrayList<>();
        for (Object o : data) {
            JSONObject item = new JSONObject();
            item.put("type", type);
            item.put("data", o);
            items.add(item);
        }
        return items;
    }

    private JSONObject user(int uid) {
        JSONObject found = server.findUser(uid);
        JSONObject user = new JSONObject();
        user.put("uid", uid);
        user.put("username", found == null ? "" : found.getString("nickname"));
        user.put("avatar", found == null ? "" : found.getString("faceurl"));
        return user;
    }

    /** A person as the meet cards and the nearby list read it, with the distance from here. */
    private JSONObject person(JSONObject user, double[] here) {
        JSONObject profile = profile(user.getIntValue("uid"));
        double km = distance(here, at(profile));
        JSONObject person = new JSONObject();
        person.put("user_id", user.getIntValue("uid"));
        person.put("user_name", user.getString("nickname"));
        person.put("user_icon", user.getString("faceurl"));
        String birthday = user.getString("birthday");
        int age = empty(birthday) ? 0 : Integer.parseInt(new SimpleDateFormat("yyyy").format(new Date())) - Integer.parseInt(birthday.substring(0, 4));
        person.put("age", age > 0 ? age + "岁" : "");
        person.put("distance", String.format("%.1fkm", km));
        person.put("km", km);
        return person;
    }

    private JSONObject profile(int uid) {
        JSONObject profiles = meet.getJSONObject("profiles");
        JSONObject profile = profiles.getJSONObject(String.valueOf(uid));
        if (profile == null) {
            profile = new JSONObject();
            profile.put("is_full", 0);
            profiles.put(String.valueOf(uid), profile);
        }
        return profile;
    }

    private double[] place(JSONObject viewer, JSONObject params) {
        if (!empty(params.getString("longitude"))) {
            return new double[]{params.getDoubleValue("longitude"), params.getDoubleValue("latitude")};
        }
        return viewer == null ? CENTER : at(profile(viewer.getIntValue("uid")));
    }

    private static double[] at(JSONObject o) {
        if (empty(o.getString("longitude"))) {
            return CENTER;
        }
        return new double[]{o.getDoubleValue("longitude"), o.getDoubleValue("latitude")};
    }

    private static double distance(double[] a, double[] b) {
        double lat1 = Math.toRadians(a[1]);
        double lat2 = Math.toRadians(b[1]);
        double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(Math.toRadians(b[0] - a[0]) / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }

    private JSONArray tagsOf(String content) {
        JSONArray tags = new JSONArray();
        Matcher matcher = TAG.matcher(content);
        while (matcher.find()) {
            String name = matcher.group(1);
            int id = 0;
            int maxId = 0;
            for (Object o : moments) {
                for (Object t : ((JSONObject) o).getJSONArray("tags")) {
                    JSONObject tag = (JSONObject) t;
                    maxId = Math.max(maxId, tag.getIntValue("id"));
                    if (name.equals(tag.getString("name"))) {
                        id = tag.getIntValue("id");
                    }
                }
            }
            JSONObject tag = new JSONObject();
            tag.put("id", id != 0 ? id : maxId + 1 + tags.size());
            tag.put("name", name);
            tags.add(tag);
        }
        return tags;
    }

    private JSONObject findMoment(int id) {
        for (Object o : moments) {
            if (((JSONObject) o).getIntValue("id") == id) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private JSONObject findReply(int id) {
        for (Object o : moments) {
            for (Object r : ((JSONObject) o).getJSONArray("replies")) {
                if (id != 0 && ((JSONObject) r).getIntValue("id") == id) {
                    return (JSONObject) r;
                }
            }
        }
        return null;
    }

    private int nextReplyId() {
        int id = 0;
        for (Object o : moments) {
            for (Object r : ((JSONObject) o).getJSONArray("replies")) {
                id = Math.max(id, ((JSONObject) r).getIntValue("id"));
            }
        }
        return id + 1;
    }

    private static int score(JSONObject moment) {
        return moment.getJSONArray("likes").size() + moment.getJSONArray("replies").size();
    }

    private static List<Object> page(List<Object> all, int page) {
        int from = Math.max(0, page - 1) * PAGE_SIZE;
        return from >= all.size() ? new ArrayList<Object>() : all.subList(from, Math.min(all.size(), from + PAGE_SIZE));
    }

    private static void toggle(JSONArray uids, int uid, boolean on) {
        uids.remove(Integer.valueOf(uid));
        if (on) {
            uids.add(uid);
        }
    }

    private static boolean has(JSONArray choices, int from, int to) {
        for (Object o : choices) {
            if (((JSONObject) o).getIntValue("from") == from && ((JSONObject) o).getIntValue("to") == to) {
                return true;
            }
        }
        return false;
    }

    private static void remove(JSONArray choices, int from, int to) {
        for (int i = choices.size() - 1; i >= 0; i--) {
            if (choices.getJSONObject(i).getIntValue("from") == from && choices.getJSONObject(i).getIntValue("to") == to) {
                choices.remove(i);
            }
        }
    }

    private static String time(long dateline) {
        long ago = System.currentTimeMillis() / 1000 - dateline;
        if (ago < 60) {
            return "刚刚";
        } else if (ago < 3600) {
            return ago / 60 + "分钟前";
        } else if (ago < 86400) {
            return ago / 3600 + "小时前";
        } else if (ago < 30 * 86400) {
            return ago / 86400 + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(dateline * 1000));
    }

    private static int secondsToMidnight() {
        long now = System.currentTimeMillis();
        return (int) ((86400000 - (now + 8 * 3600000) % 86400000) / 1000);
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static JSONObject notLoggedIn() {
        return envelope(1122, "请先登录", null);
    }
}
