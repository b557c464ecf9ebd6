// Stand-in for the app's backend server: the forum endpoints (all boards, a board's head and thread lists,
// following a board, the post page built as HTML from the thread held, like, follow the author, collect,
// reply, report, delete, topic types, and gifts: the gift panel, sending a gift, the gift ranking).
// Answers from the "boards", "threads" and "gifts" that BackendServer holds (seeded from seed.json).
package com.galteno.forum.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static com.galteno.forum.backend.BackendServer.envelope;
import static com.galteno.forum.backend.BackendServer.ok;

/**
 * Installs, on the given server, one handler per request path that answers from the JSON that
 * server.data() holds and changes that JSON in place. A view counter, reply lists, the like,
 * collect and board-follow lists, gold balances and gift records therefore persist between
 * requests for as long as that object lives. Each handler finds the signed-in user through
 * currentUser and looks up boards and threads by scanning their arrays. Failures go out through
 * envelope with code 1 and a message, and successes through ok. Lists are filtered, sorted and cut
 * into pages of ten, and the post page is escaped HTML whose inline script functions update its
 * counts and follow link.
 */
final class ForumRoutes {

    /** Threads in one page of a board's feed, and replies in one page of a post. */
    private static final int PAGE_SIZE = 10;
    private static final String NOT_LOGGED_IN = "请先登录";
    private static final String NO_THREAD = "帖子不存在或已被删除";

    private ForumRoutes() {
    }

    static void register(final BackendServer server) {
        // forum/forums: the boards grouped by their group, with the user's follow state
        server.route("forum/forums", (form, params) -> {
            int uid = uid(server, form);
            Map<String, JSONArray> groups = new LinkedHashMap<>();
            for (Object o : boards(server)) {
                JSONObject board = (JSONObject) o;
                JSONObject sub = new JSONObject();
                sub.put("fid", board.getString("fid"));
                sub.put("name", board.getString("name"));
                sub.put("logo", board.getString("icon"));
                sub.put("desc", board.getString("desc"));
                sub.put("isfavor", has(board, "favors", uid) ? 1 : 0);
                groups.computeIfAbsent(board.getString("group"), k -> new JSONArray()).add(sub);
            }
            JSONArray forums = new JSONArray();
            for (Map.Entry<String, JSONArray> group : groups.entrySet()) {
                JSONObject entry = new JSONObject();
                entry.put("name", group.getKey());
                entry.put("subforum", group.getValue());
                forums.add(entry);
            }
            JSONObject data = new JSONObject();
            data.put("forums", forums);
            return ok(data);
        });

        // forum/forum-info: a board's head (sort 0) or one page of its threads (1 latest reply, 2 newest, 3 hot)
        server.route("forum/forum-info", (form, params) -> {
            JSONObject board = board(server, params.getIntValue("fid"));
            if (board == null) {
                return envelope(1, "版块不存在", null);
            }
            int uid = uid(server, form);
            JSONObject data = new JSONObject();
            data.put("head", new JSONArray());
            data.put("top", new JSONArray());
            JSONArray feed = new JSONArray();
            for (JSONObject thread : page(threads(server, board, params), params.getIntValue("page"))) {
                feed.add(feedItem(server, thread));
            }
            data.put("feed", feed);
            JSONObject forum = new JSONObject();
            forum.put("fid", board.getIntValue("fid"));
            forum.put("name", board.getString("name"));
            forum.put("logo", board.getString("icon"));
            forum.put("isfavor", has(board, "favors", uid) ? 1 : 0);
            forum.put("is_sort", board.getIntValue("is_sort"));
            forum.put("sort", board.getJSONArray("filters"));
            forum.put("type", themeTypes(board));
            JSONObject share = new JSONObject();
            share.put("title", board.getString("name"));
            share.put("desc", board.getString("desc"));
            share.put("url", "galteno://threadforum?fid=" + board.getString("fid"));
            share.put("image", board.getString("icon"));
            share.put("direct", share.getString("url"));
            JSONObject ext = new JSONObject();
            ext.put("tabid", 1);
            ext.put("forum", forum);
            ext.put("share", share);
            data.put("ext", ext);
            return ok(data);
        });

        // forum/get-threads: the board list ordered by latest reply (board head, threads, filters, topic types)
        server.route("forum/get-threads", (form, params) -> {
            JSONObject board = board(server, params.getIntValue("fid"));
            if (board == null) {
                return envelope(1, "版块不存在", null);
            }
            JSONObject head = new JSONObject();
            head.put("fid", board.getIntValue("fid"));
            head.put("name", board.getString("name"));
            head.put("logo", board.getString("icon"));
            head.put("desc", board.getString("desc"));
            head.put("isfavor", has(board, "favors", uid(server, form)) ? 1 : 0);
            JSONArray list = new JSONArray();
            params.put("sort", 1);
            for (JSONObject thread : page(threads(server, board, params), params.getIntValue("page"))) {
                JSONObject item = new JSONObject();
                item.put("tid", thread.getIntValue("tid"));
                item.put("fid", thread.getIntValue("fid"));
                item.put("subject", thread.getString("title"));
                item.put("authorid", thread.getIntValue("uid"));
                item.put("author", nickname(server, thread.getIntValue("uid")));
                item.put("postdate", time(thread.getLongValue("dateline")));
                item.put("lastdate", time(lastReply(thread)));
                item.put("hits", thread.getIntValue("views"));
                item.put("replies", thread.getJSONArray("replies").size() + "回复");
                JSONArray imgs = new JSONArray();
                for (Object image : thread.getJSONArray("images")) {
                    JSONObject img = new JSONObject();
                    img.put("attachurl", image);
                    imgs.add(img);
                }
                item.put("attnum", String.valueOf(imgs.size()));
                item.put("imgs", imgs);
                list.add(item);
            }
            JSONObject data = new JSONObject();
            data.put("forum", Collections.singletonList(head));
            data.put("thread", list);
            data.put("topped", new JSONArray());
            data.put("top_limit", 0);
            data.put("sort", board.getJSONArray("filters"));
            data.put("type", themeTypes(board));
            data.put("is_sort", board.getIntValue("is_sort"));
            data.put("default_order", 0);
            return ok(data);
        });

        // forum/collect-forum: follow (is_collect 1) or unfollow (0) a board
        server.route("forum/collect-forum", (form, params) -> {
            JSONObject user = server.currentUser(form);
            JSONObject board = board(server, params.getIntValue("fid"));
            if (user == null) {
                return envelope(1, NOT_LOGGED_IN, null);
            }
            if (board == null) {
                return envelope(1, "版块不存在", null);
            }
            mark(board, "favors", user.getIntValue("uid"), params.getIntValue("is_collect") == 1);
            return ok(null);
        });

        // forum/get-forum: the board's topic types and classifications, for choosing one before publishing
        server.route("forum/get-forum", (form, params) -> {
            JSONObject board = board(server, params.getIntValue("fid"));
            if (board == null) {
                return envelope(1, "版块不存在", null);
            }
            JSONArray types = new JSONArray();
            for (Object o : board.getJSONArray("sorts")) {
                JSONObject sort = (JSONObject) o;
                JSONObject type = new JSONObject();
                type.put("sortid", sort.getIntValue("sortid"));
                type.put("name", sort.getString("name"));
                JSONArray fields = new JSONArray();
                for (Object f : sort.getJSONArray("fields")) {
                    JSONObject field = (JSONObject) f;
                    JSONObject bean = new JSONObject();
                    bean.put("kindid", field.getIntValue("kindid"));
                    bean.put("title", field.getString("title"));
                    bean.put("type", field.getIntValue("type"));
                    bean.put("select", field.getJSONArray("options"));
                    fields.add(bean);
                }
                type.put("data", fields);
                types.add(type);
            }
            JSONObject sort = new JSONObject();
            sort.put("types", types);
            JSONObject data = new JSONObject();
            data.put("type", themeTypes(board));
            data.put("sort", sort);
            return ok(data);
        });

        // wap/view-thread-advance: the post page (HTML) built from the thread, and the facts the screen shows natively;
        // a thread that is not held answers a page that says so, marked deleted (the screen then hides its actions)
        server.route("wap/view-thread-advance", (form, params) -> {
            JSONObject thread = thread(server, params.getIntValue("tid"));
            if (thread == null) {
                JSONObject info = new JSONObject();
                info.put("is_delete", 1);
                info.put("tid", params.getIntValue("tid"));
                JSONObject data = new JSONObject();
                data.put("data", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body><p id=\"deleted\">"
                        + NO_THREAD + "</p></body></html>");
                data.put("params", info);
                return ok(data);
            }
            thread.put("views", thread.getIntValue("views") + 1);
            int uid = uid(server, form);
            int author = thread.getIntValue("uid");
            JSONObject info = new JSONObject();
            info.put("is_delete", 0);
            info.put("tid", thread.getIntValue("tid"));
            info.put("fid", thread.getIntValue("fid"));
            info.put("touid", author);
            info.put("threadTitle", thread.getString("title"));
            info.put("isping", has(thread, "likes", uid) ? 1 : 0);
            info.put("isfavor", has(thread, "collects", uid) ? 1 : 0);
            info.put("sharelink", "galteno://thread/?tid=" + thread.getString("tid"));
            info.put("shareimg", "");
            info.put("sharecontent", thread.getString("content"));
            info.put("replies", thread.getJSONArray("replies").size());
            info.put("is_can_del", 1);
            info.put("package_id", 0);
            info.put("package_status", 0);
            info.put("direct", info.getString("sharelink"));
            info.put("allow_edit_url", "");
            JSONObject data = new JSONObject();
            data.put("data", page(server, thread, uid, params));
            data.put("params", info);
            return ok(data);
        });

        // forum/ping-thread: like (is_like 1) or take the like back (0)
        markRoute(server, "forum/ping-thread", "likes", "is_like");
        // forum/collect-thread: collect (is_collect 1) or uncollect (0) a thread
        markRoute(server, "forum/collect-thread", "collects", "is_collect");

        // forum/reply-thread: reply to the thread (pid 0) or to a floor
        server.route("forum/reply-thread", (form, params) -> {
            JSONObject user = server.currentUser(form);
            JSONObject thread = thread(server, params.getIntValue("tid"));
            String content = params.getString("content");
            if (user == null) {
                return envelope(1, NOT_LOGGED_IN, null);
            }
            if (thread == null) {
                return envelope(1, NO_THREAD, null);
            }
            if (content == null || content.trim().isEmpty()) {
                return envelope(1, "回复内容不能为空", null);
            }
            JSONArray replies = thread.getJSONArray("replies");
            int pid = 1;
            for (Object o : replies) {
                pid = Math.max(pid, ((JSONObject) o).getIntValue("pid") + 1);
            }
            JSONObject reply = new JSONObject();
            reply.put("pid", pid);
            reply.put("uid", user.getIntValue("uid"));
            reply.put("to_pid", params.getIntValue("pid"));
            reply.put("content", content.trim());
            reply.put("dateline", System.currentTimeMillis() / 1000);
            replies.add(reply);
            JSONObject data = new JSONObject();
            data.put("pid", pid);
            return ok(data);
        });

        // forum/delete-my-thread: the author deletes the thread
        server.route("forum/delete-my-thread", (form, params) -> {
            JSONObject user = server.currentUser(form);
            JSONObject thread = thread(server, params.getIntValue("tid"));
            if (user == null) {
                return envelope(1, NOT_LOGGED_IN, null);
            }
            if (thread == null) {
                return envelope(1, NO_THREAD, null);
            }
            if (thread.getIntValue("uid") != user.getIntValue("uid")) {
                return envelope(1, "只能删除自己的帖子", null);
            }
            server.data().getJSONArray("threads").remove(thread);
            return ok(null);
        });

        // site/forum-report: report a thread or one of its floors
        server.route("site/forum-report", (form, params) -> {
            if (server.currentUser(form) == null) {
                return envelope(1, NOT_LOGGED_IN, null);
            }
            if (thread(server, params.getIntValue("tid")) == null) {
                return envelope(1, NO_THREAD, null);
            }
            return envelope(0, "举报成功", null);
        });

        // gift/dialog: the gifts one can send and the user's gold
        server.route("gift/dialog", (form, params) -> {
            JSONObject user = server.currentUser(form);
            if (user == null) {
                return envelope(1, NOT_LOGGED_IN, null);
            }
            JSONObject data = new JSONObject();
            data.put("gold", gold(server, user.getIntValue("uid")));
            data.put("list", gifts(server).getJSONArray("catalogue"));
            return ok(data);
        });

        // gift/send: send num of a gift to to_uid, paid with the sender's gold
        server.route("gift/send", (form, params) -> {
            JSONObject user = server.currentUser(form);
            if (user == null) {
                return envelope(1, NOT_LOGGED_IN, null);
            }
            int from = user.getIntValue("uid");
            int to = params.getIntValue("to_uid");
            JSONObject gift = null;
            for (Object o : gifts(server).getJSONArray("catalogue")) {
                if (((JSONObject) o).getIntValue("id") == params.getIntValue("gift_id")) {
                    gift = (JSONObject) o;
                }
            }
            int num = Math.max(1, params.getIntValue("num"));
            if (gift == null || server.findUser(to) == null) {
                return envelope(1, "礼物或收礼人不存在", null);
            }
            if (to == from) {
                return envelope(1, "不能给自己送礼物哦", null);
            }
            int cost = gift.getIntValue("gold") * num;
            if (gold(server, from) < cost) {
                return envelope(1, "金币不足", null);
            }
            gifts(server).getJSONObject("gold").put(String.valueOf(from), gold(server, from) - cost);
            JSONArray sent = gifts(server).getJSONArray("sent");
            JSONObject record = new JSONObject();
            record.put("order_id", sent.size() + 1);
            record.put("from_uid", from);
            record.put("to_uid", to);
            record.put("type", params.getIntValue("type"));
            record.put("target_id", params.getIntValue("target_id"));
            record.put("gift_id", gift.getIntValue("id"));
            record.put("num", num);
            record.put("gold", cost);
            sent.add(record);
            JSONObject data = new JSONObject();
            data.put("order_id", record.getIntValue("order_id"));
            return ok(data);
        });

        // wallet/gift-list: the gifts a user received (type 1: the author of thread target_id) and who sent the most
        server.route("wallet/gift-list", (form, params) -> {
            int receiver = params.getIntValue("target_id");
            if (params.getIntValue("type") == 1) {
                JSONObject thread = thread(server, receiver);
                if (thread == null) {
                    return envelope(1, NO_THREAD, null);
                }
                receiver = thread.getIntValue("uid");
            }
            Map<Integer, JSONObject> items = new LinkedHashMap<>();
            Map<Integer, Integer> hot = new LinkedHashMap<>();
            for (Object o : gifts(server).getJSONArray("sent")) {
                JSONObject record = (JSONObject) o;
                if (record.getIntValue("to_uid") != receiver) {
                    continue;
                }
                JSONObject item = items.get(record.getIntValue("gift_id"));
                if (item == null) {
                    item = new JSONObject();
                    for (Object g : gifts(server).getJSONArray("catalogue")) {
                        if (((JSONObject) g).getIntValue("id") == record.getIntValue("gift_id")) {
                            item.put("gift_id", record.getIntValue("gift_id"));
                            item.put("name", ((JSONObject) g).getString("name"));
                            item.put("cover", ((JSONObject) g).getString("image"));
                        }
                    }
                    items.put(record.getIntValue("gift_id"), item);
                }
                item.put("num", item.getIntValue("num") + record.getIntValue("num"));
                hot.merge(record.getIntValue("from_uid"), record.getIntValue("gold"), Integer::sum);
            }
            List<Map.Entry<Integer, Integer>> ranked = new ArrayList<>(hot.entrySet());
            ranked.sort((a, b) -> b.getValue() - a.getValue());
            JSONArray rank = new JSONArray();
            JSONObject mine = null;
            int uid = uid(server, form);
            for (int i = 0; i < ranked.size(); i++) {
                JSONObject row = new JSONObject();
                row.put("uid", ranked.get(i).getKey());
                row.put("username", nickname(server, ranked.get(i).getKey()));
                row.put("avatar", server.findUser(ranked.get(i).getKey()).getString("faceurl"));
                row.put("rank", String.valueOf(i + 1));
                row.put("hot", "热度 " + ranked.get(i).getValue());
                rank.add(row);
                if (ranked.get(i).getKey() == uid) {
                    mine = row;
                }
            }
            int page = Math.max(1, params.getIntValue("page"));
            JSONArray pageRank = new JSONArray();
            for (int i = (page - 1) * PAGE_SIZE; i < rank.size() && i < page * PAGE_SIZE; i++) {
                pageRank.add(rank.get(i));
            }
            if (mine == null) {
                mine = new JSONObject();
                mine.put("rank", "未上榜");
                mine.put("hot", uid == 0 ? "登录后送礼支持" : "还没有送过礼物");
                mine.put("avatar", uid == 0 ? "" : server.findUser(uid).getString("faceurl"));
            }
            JSONObject data = new JSONObject();
            JSONArray itemList = new JSONArray();
            itemList.addAll(items.values());
            data.put("items", itemList);
            data.put("rank", pageRank);
            data.put("user_send", mine);
            return ok(data);
        });
    }

    /** The post page: title, author (follow), content, images, likes, and one page of replies. */
    private static String page(BackendServer server, JSONObject thread, int uid, JSONObject params) {
        int author = thread.getIntValue("uid");
        List<JSONObject> replies = new ArrayList<>();
        for (Object o : thread.getJSONArray("replies")) {
            JSONObject reply = (JSONObject) o;
            if (params.getIntValue("filter") != 1 || reply.getIntValue("uid") == author) {
                replies.add(reply);
            }
        }
        if (params.getIntValue("sort") == 1) {
            Collections.reverse(replies);
        }
        int total = Math.max(1, (replies.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        int pageNo = Math.min(Math.max(1, params.getIntValue("page")), total);
        JSONObject follows = server.data().getJSONObject("follows");
        boolean followed = follows != null && follows.getJSONArray(String.valueOf(uid)) != null
                && follows.getJSONArray(String.valueOf(uid)).contains(author);
        StringBuilder html = new StringBuilder();
        html.append("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>").append(escape(thread.getString("title")))
                .append("</title></head><body>");
        html.append("<h1 id=\"title\">").append(escape(thread.getString("title"))).append("</h1>");
        html.append("<div class=\"author\">").append(escape(nickname(server, author)))
                .append(" <span id=\"time\">").append(time(thread.getLongValue("dateline"))).append("</span>");
        if (author != uid) {
            html.append(" <a id=\"follow\" href=\"javascript:QFNewPost.followUser('followDone',").append(followed ? 1 : 0)
                    .append(")\">").append(followed ? "已关注" : "关注").append("</a>");
        }
        html.append("</div>").append(sort(server, thread)).append("<div id=\"content\">").append(escape(thread.getString("content"))).append("</div>");
        for (Object image : thread.getJSONArray("images")) {
            html.append("<img src=\"").append(escape(String.valueOf(image))).append("\"/>");
        }
        html.append("<div id=\"likes\">").append(thread.getJSONArray("likes").size()).append("人点赞</div>");
        html.append("<script>var likes=").append(thread.getJSONArray("likes").size()).append(",liked=")
                .append(has(thread, "likes", uid)).append(",replyCount=").append(replies.size()).append(";</script>");
        html.append("<a id=\"reward\" href=\"javascript:QFNewPost.rewardList(1,'0','礼物榜')\">礼物榜</a>");
        html.append("<h3 id=\"reply_count\">回复 ").append(replies.size()).append("</h3><ul id=\"replies\">");
        for (int i = (pageNo - 1) * PAGE_SIZE; i < replies.size() && i < pageNo * PAGE_SIZE; i++) {
            JSONObject reply = replies.get(i);
            String name = escape(nickname(server, reply.getIntValue("uid")));
            html.append("<li id=\"reply").append(reply.getIntValue("pid")).append("\"><b>").append(name).append("</b> ")
                    .append(escape(reply.getString("content")))
                    .append(" <a href=\"javascript:QFNewPost.replyFloor('").append(reply.getIntValue("pid")).append("','")
                    .append(reply.getIntValue("uid")).append("','").append(name).append("','").append(name)
                    .append("')\">回复</a></li>");
        }
        html.append("</ul><script>function tell_client_params(){QFNewPost.setTotalPage(").append(total).append(",")
                .append(thread.getJSONArray("likes").size()).append(");}")
                .append("function client_view_reply(){document.getElementById('replies').scrollIntoView();}")
                .append("function followDone(state){var a=document.getElementById('follow');")
                .append("a.textContent=state==1?'已关注':'关注';a.href=\"javascript:QFNewPost.followUser('followDone',\"+state+\")\";}")
                .append("function client_ping_thread(uid,name,face){liked=!liked;likes+=liked?1:-1;")
                .append("document.getElementById('likes').textContent=likes+'人点赞';}")
                .append("function client_comment_user(pid,face,name,html){var li=document.createElement('li');")
                .append("var b=document.createElement('b');b.textContent=name;li.appendChild(b);")
                .append("li.insertAdjacentHTML('beforeend',' '+html);document.getElementById('replies').appendChild(li);")
                .append("document.getElementById('reply_count').textContent='回复 '+(++replyCount);}")
                .append("</script></body></html>");
        return html.toString();
    }

    /** The thread's classification and each chosen field (出售 · 成色：九成新), none when it has no classification. */
    private static String sort(BackendServer server, JSONObject thread) {
        JSONObject board = board(server, thread.getIntValue("fid"));
        JSONObject chosen = thread.getJSONObject("classify");
        for (Object o : board.getJSONArray("sorts")) {
            JSONObject sort = (JSONObject) o;
            if (sort.getIntValue("sortid") != thread.getIntValue("sortid")) {
                continue;
            }
            StringBuilder line = new StringBuilder(escape(sort.getString("name")));
            for (Object f : sort.getJSONArray("fields")) {
                JSONObject field = (JSONObject) f;
                for (Object option : field.getJSONArray("options")) {
                    if (chosen != null && ((JSONObject) option).getIntValue("optionid") == chosen.getIntValue(field.getString("kindid"))) {
                        line.append(" · ").append(escape(field.getString("title"))).append("：")
                                .append(escape(((JSONObject) option).getString("content")));
                    }
                }
            }
            return "<div id=\"sort\">" + line + "</div>";
        }
        return "";
    }

    /** The board's threads: only its topic type (typeid &gt; 0) and filter (filter_id), ordered by sort. */
    private static List<JSONObject> threads(BackendServer server, JSONObject board, JSONObject params) {
        int typeId = params.getIntValue("typeid");
        String keyword = null;
        for (Object o : board.getJSONArray("filters")) {
            if (((JSONObject) o).getIntValue("id") == params.getIntValue("filter_id")) {
                keyword = ((JSONObject) o).getString("keyword");
            }
        }
        List<JSONObject> list = new ArrayList<>();
        for (Object o : server.data().getJSONArray("threads")) {
            JSONObject thread = (JSONObject) o;
            if (thread.getIntValue("fid") == board.getIntValue("fid")
                    && (typeId <= 0 || thread.getIntValue("typeid") == typeId)
                    && (keyword == null || thread.getIntValue(keyword) == 1)) {
                list.add(thread);
            }
        }
        Comparator<JSONObject> order;
        switch (params.getIntValue("sort")) {
            case 2:
                order = Comparator.comparingLong(t -> -t.getLongValue("dateline"));
                break;
            case 3:
                order = Comparator.comparingInt(t -> -(t.getJSONArray("replies").size() + t.getJSONArray("likes").size()));
                break;
            default:
                order = Comparator.comparingLong(t -> -lastReply(t));
                break;
        }
        list.sort(order);
        return list;
    }

    private static List<JSONObject> page(List<JSONObject> list, int page) {
        int from = (Math.max(1, page) - 1) * PAGE_SIZE;
        return from >= list.size() ? new ArrayList<>() : list.subList(from, Math.min(list.size(), from + PAGE_SIZE));
    }

    /** A thread as a feed module of the board's lists (111 no image, 112 one or two, 113 three or more). */
    private static JSONObject feedItem(BackendServer server, JSONObject thread) {
        JSONArray attaches = new JSONArray();
        for (Object image : thread.getJSONArray("images")) {
            JSONObject attach = new JSONObject();
            attach.put("url", image);
            attaches.add(attach);
        }
        JSONObject entity = new JSONObject();
        entity.put("id", thread.getIntValue("tid"));
        entity.put("title", thread.getString("title"));
        entity.put("desc", nickname(server, thread.getIntValue("uid")) + "  " + thread.getJSONArray("replies").size() + "回复");
        entity.put("time_text", time(thread.getLongValue("dateline")));
        entity.put("attach_num", attaches.size());
        entity.put("attaches", attaches);
        entity.put("direct", "galteno://thread/?tid=" + thread.getIntValue("tid"));
        JSONObject module = new JSONObject();
        module.put("type", attaches.isEmpty() ? 111 : attaches.size() < 3 ? 112 : 113);
        module.put("line", 1);
        module.put("data", entity);
        return module;
    }

    private static JSONObject themeTypes(JSONObject board) {
        JSONObject type = new JSONObject();
        type.put("types", board.getJSONArray("types"));
        type.put("required", board.getIntValue("type_required"));
        return type;
    }

    private static long lastReply(JSONObject thread) {
        long last = thread.getLongValue("dateline");
        for (Object o : thread.getJSONArray("replies")) {
            last = Math.max(last, ((JSONObject) o).getLongValue("dateline"));
        }
        return last;
    }

    private static JSONArray boards(BackendServer server) {
        return server.data().getJSONArray("boards");
    }

    private static JSONObject board(BackendServer server, int fid) {
        for (Object o : boards(server)) {
            if (((JSONObject) o).getIntValue("fid") == fid) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private static JSONObject thread(BackendServer server, int tid) {
        for (Object o : server.data().getJSONArray("threads")) {
            if (((JSONObject) o).getIntValue("tid") == tid) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private static JSONObject gifts(BackendServer server) {
        return server.data().getJSONObject("gifts");
    }

    private static int gold(BackendServer server, int uid) {
        return gifts(server).getJSONObject("gold").getIntValue(String.valueOf(uid));
    }

    /** The signed-in user's id, 0 when the request is not signed in. */
    private static int uid(BackendServer server, Map<String, String> form) {
        JSONObject user = server.currentUser(form);
        return user == null ? 0 : user.getIntValue("uid");
    }

    private static String nickname(BackendServer server, int uid) {
        JSONObject user = server.findUser(uid);
        return user == null ? "" : user.getString("nickname");
    }

    private static boolean has(JSONObject holder, String key, int uid) {
        return uid != 0 && holder.getJSONArray(key).contains(uid);
    }

    /** Adds uid to (on) or removes it from (off) the list holder[key]. */
    /** A logged-in user's mark on a thread: the user's uid joins {@code list} when {@code flag} is 1, and leaves it when 0. */
    private static void markRoute(BackendServer server, String path, String list, String flag) {
        server.route(path, (form, params) -> {
            JSONObject user = server.currentUser(form);
            JSONObject thread = thread(server, params.getIntValue("tid"));
            if (user == null) {
                return envelope(1, NOT_LOGGED_IN, null);
            }
            if (thread == null) {
                return envelope(1, NO_THREAD, null);
            }
            mark(thread, list, user.getIntValue("uid"), params.getIntValue(flag) == 1);
            return ok(null);
        });
    }

    private static void mark(JSONObject holder, String key, int uid, boolean on) {
        JSONArray list = holder.getJSONArray(key);
        list.remove((Object) uid);
        if (on) {
            list.add(uid);
        }
    }

    private static String time(long dateline) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(dateline * 1000));
    }

    private static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&#39;");
    }
}
