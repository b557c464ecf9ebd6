// Stand-in for the app's backend server: the classified-ads endpoints (fenlei/*), answering from the
// "fenlei" part of the data BackendServer holds (seeded from seed.json): categories with their form fields,
// identity groups and payments; the ads; each user's favourites, viewing history, spending, notices and
// refreshes left; and the orders that publishing or buying a refresh / top creates, kept in the wallet's one order
// list and paid through order/* (a paid one takes effect here, see paid). Also the ad's detail page and the
// identity page as HTML, whose scripts call the app's JS bridge QFH5.
package com.galteno.forum.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static com.galteno.forum.backend.BackendServer.envelope;
import static com.galteno.forum.backend.BackendServer.ok;

final class ClassifyRoutes {

    /** Ad status, as the app's "my ads" tabs number them. */
    static final int PENDING = 1, SHOWING = 2, UNPAID = 3, EXPIRED = 4, OFF_SALE = -2;

    private static final int PAGE = 10;

    private ClassifyRoutes() {
    }

    static void register(final BackendServer server) {
        final JSONObject fenlei = server.data().getJSONObject("fenlei");
        // 分类信息的订单就是钱包的订单：同一个列表，order/* 按它取单、支付
        fenlei.put("orders", server.data().getJSONArray("orders"));

        server.route("fenlei/categories", (form, params) -> {
            JSONArray list = new JSONArray();
            for (Object o : fenlei.getJSONArray("categories")) {
                JSONObject c = (JSONObject) o;
                list.add(category(c));
            }
            return ok(list);
        });
        server.route("fenlei/index", (form, params) -> {
            int cursor = params.getIntValue("cursor");
            JSONArray icons = new JSONArray();
            for (Object o : fenlei.getJSONArray("categories")) {
                JSONObject c = (JSONObject) o;
                icons.add(icon(c.getString("name"), "galteno://classifylist?categoryid=" + c.getIntValue("id")));
            }
            for (Object o : fenlei.getJSONArray("entries")) {
                JSONObject e = (JSONObject) o;
                icons.add(icon(e.getString("title"), e.getString("direct")));
            }
            JSONObject data = new JSONObject();
            JSONArray head = new JSONArray();
            if (cursor == 0) {
                head.add(module(201, obj("items", icons)));
            }
            data.put("head", head);
            List<JSONObject> ads = new ArrayList<>();
            for (JSONObject ad : ads(fenlei)) {
                if (ad.getIntValue("status") == SHOWING) {
                    ads.add(ad);
                }
            }
            page(fenlei, ads, cursor, data);
            data.put("ext", obj("lastStatus", 0, "new_refresh_num", 0));
            return ok(data);
        });
        server.route("fenlei/filter-setting", (form, params) -> {
            JSONObject c = findCategory(fenlei, params.getIntValue("category_id"));
            if (c == null) {
                return ok(null);
            }
            JSONArray filters = new JSONArray();
            for (Object o : c.getJSONArray("fields")) {
                JSONObject f = (JSONObject) o;
                if (f.getBooleanValue("filter")) {
                    JSONArray choices = new JSONArray();
                    choices.add(obj("name", "不限"));
                    for (Object choice : f.getJSONArray("choices")) {
                        choices.add(obj("name", choice, "offset", choices.size()));
                    }
                    filters.add(obj("field_id", f.getIntValue("field_id"),
                            "search_name", f.getString("name"), "type", f.getString("type"),
                            "choices", choices));
                }
            }
            return ok(filters.isEmpty() ? null : obj("filters", filters));
        });
        server.route("fenlei/info-list", (form, params) -> list(fenlei, params, null));
        server.route("fenlei/search", (form, params) -> list(fenlei, params, params.getString("keyword")));
        server.route("fenlei/keywords", (form, params) -> {
            JSONArray words = new JSONArray();
            for (JSONObject ad : found(fenlei, params.getIntValue("category_id"), params.getString("keyword"))) {
                if (!words.contains(ad.getString("title")) && words.size() < PAGE) {
                    words.add(ad.getString("title"));
                }
            }
            return ok(words);
        });
        server.route("fenlei/search-group", (form, params) -> {
            JSONArray hits = new JSONArray();
            int total = 0;
            for (Object o : fenlei.getJSONArray("categories")) {
                JSONObject c = (JSONObject) o;
                int count = found(fenlei, c.getIntValue("id"), params.getString("keyword")).size();
                int within = params.getIntValue("category_id");
                if (count > 0 && (within == 0 || within == c.getIntValue("id"))) {
                    hits.add(obj("id", c.getIntValue("id"), "name", c.getString("name"),
                            "total", count, "hasChildren", false));
                    total += count;
                }
            }
            return ok(obj("total", total, "categories", hits));
        });
        server.route("fenlei/view-info", (form, params) -> {
            JSONObject ad = findAd(fenlei, params.getIntValue("infoId"));
            if (ad == null || ad.getIntValue("status") == OFF_SALE) {
                return envelope(1, "信息不存在或已下架", null);
            }
            ad.put("views", ad.getIntValue("views") + 1);
            JSONObject user = server.currentUser(form);
            JSONObject info = item(fenlei, ad);
            info.put("fields", ad.getJSONArray("fields"));
            info.put("owner_uid", ad.getIntValue("uid"));
            JSONObject owner = server.findUser(ad.getIntValue("uid"));
            info.put("owner_nickname", owner == null ? "" : owner.getString("nickname"));
            info.put("mobile", owner == null ? "" : owner.getString("phone"));
            if (user != null) {
                JSONArray seen = perUser(fenlei, "history", user);
                seen.remove((Object) ad.getIntValue("info_id"));
                seen.add(0, ad.getIntValue("info_id"));
                info.put("is_collect", perUser(fenlei, "favourites", user).contains(ad.getIntValue("info_id")) ? 1 : 0);
            }
            return ok(info);
        });
        server.route("wap_api/public/index", (form, params) ->
                ok(obj("site_name", "Galteno", "module", "fenlei")));
        // the detail page (ClassifyDetailActivity), built from the ad held
        server.routeRaw("/wap/fenlei/detail", "text/html; charset=utf-8",
                form -> detailPage(server, fenlei, form).getBytes(StandardCharsets.UTF_8));
        // the identity page that 去认证 opens: its form, and what submitting it answers
        server.routeRaw("/wap/fenlei/identity", "text/html; charset=utf-8",
                form -> identityPage(server, fenlei, form).getBytes(StandardCharsets.UTF_8));

        // publishing: identity, form, limits, publish
        server.route("fenlei/user-group-info", (form, params) -> {
            JSONObject c = findCategory(fenlei, params.getIntValue("category_id"));
            return c == null ? envelope(1, "分类不存在", null) : ok(groups(fenlei, c));
        });
        server.route("fenlei/check-category-4-publish", (form, params) -> {
            JSONObject user = server.currentUser(form);
            if (user == null) {
                return envelope(1122, "请先登录", null);
            }
            JSONObject c = findCategory(fenlei, params.getIntValue("category_id"));
            if (c == null) {
                return envelope(1, "分类不存在", null);
            }
            int groupId = params.getIntValue("group_id");
            JSONArray groups = groups(fenlei, c);
            JSONObject data = new JSONObject();
            if (groupId == 0 && groups.size() > 1) {
                data.put("next", 0);
                return ok(data);
            }
            JSONObject group = groupId == 0 ? groups.getJSONObject(0) : findGroup(groups, groupId);
            if (group == null) {
                return envelope(1, "身份不存在", null);
            }
            // the identity page's link names the category and the user it is for, as the app's signed requests do
            String direct = group.getString("direct") == null ? null : group.getString("direct") + "&category_id="
                    + c.getIntValue("id") + "&user_id=" + user.getIntValue("uid") + "&login_token=" + form.get("login_token");
            JSONObject inCategory = obj("id_in_category", group.getIntValue("group_id"),
                    "name_in_category", group.getString("group_name"), "direct", direct);
            boolean authed = perUser(fenlei, "identities", user).contains(group.getIntValue("group_id"));
            data.put("next", group.getBooleanValue("need_auth") && !authed ? 4 : 1);
            data.put("group", inCategory);
            return ok(data);
        });
        server.route("fenlei/pre-publish", (form, params) -> {
            JSONObject user = server.currentUser(form);
            if (user == null) {
                return envelope(1122, "请先登录", null);
            }
            JSONObject ad = findAd(fenlei, params.getIntValue("info_id"));
            JSONObject c = findCategory(fenlei, ad != null ? ad.getIntValue("category_id") : params.getIntValue("category_id"));
            if (c == null) {
                return envelope(1, "分类不存在", null);
            }
            JSONObject data = new JSONObject();
            data.put("params", obj("category_name", c.getString("name"),
                    "allow_top", c.getIntValue("allow_top"), "publish_payment", c.getIntValue("publish_payment"),
                    "publish_cost", c.getFloatValue("publish_cost"), "mobile", user.getString("phone"),
                    "title", obj("sep", " ", "field_ids", c.getJSONArray("title_fields"))));
            if (c.getString("notice") != null) {
                data.put("publish_notice", obj("notice", c.getString("notice"),
                        "cost", money(c.getFloatValue("publish_cost")), "days", String.valueOf(c.getIntValue("days")),
                        "tips", "发布需支付{cost}，信息展示{days}天"));
            }
            JSONArray fields = new JSONArray();
            for (Object o : c.getJSONArray("fields")) {
                JSONObject f = (JSONObject) ((JSONObject) o).clone();
                f.remove("filter");
                if (ad != null) {
                    f.put("value", value(ad, f.getString("field_id")));
                }
                fields.add(f);
            }
            data.put("fields_info", fields);
            data.put("extra", new JSONArray());
            return ok(data);
        });
        server.route("fenlei/check-publish", (form, params) -> {
            JSONObject user = server.currentUser(form);
            if (user == null) {
                return envelope(1122, "请先登录", null);
            }
            int today = 0;
            for (JSONObject ad : ads(fenlei)) {
                if (ad.getIntValue("uid") == user.getIntValue("uid") && today(ad.getString("created"))) {
                    today++;
                }
            }
            int limit = fenlei.getIntValue("daily_limit");
            boolean over = params.getIntValue("is_edit") != 2 && today >= limit;
            return ok(obj("overate_status", over ? 1 : 0,
                    "overate_text", "每天最多发布" + limit + "条信息，请明天再来", "open_category_status", 1));
        });
        server.route("fenlei/publish", (form, params) -> publish(server, fenlei, form, params));
        server.route("fenlei/check-info-order", (form, params) -> {
            JSONObject user = server.currentUser(form);
            JSONObject order = findOrder(fenlei, params.getIntValue("order_id"));
            if (user == null || order == null || order.getIntValue("uid") != user.getIntValue("uid")) {
                return envelope(1, "订单不存在", null);
            }
            return order.getIntValue("status") == 0 ? ok(order.getIntValue("order_id")) : envelope(1, "订单已支付", null);
        });

        // the owner's operations on an ad
        server.route("fenlei/operate-setting", (form, params) -> {
            JSONObject user = server.currentUser(form);
            if (user == null) {
                return envelope(1122, "请先登录", null);
            }
            JSONObject ad = findAd(fenlei, params.getIntValue("info_id"));
            JSONObject c = findCategory(fenlei, ad != null ? ad.getIntValue("category_id") : params.getIntValue("category_id"));
            if (c == null) {
                return envelope(1, "分类不存在", null);
            }
            JSONObject data = new JSONObject();
            data.put("allow_info_modify", 1);
            data.put("refresh_left", refreshLeft(fenlei, user));
            data.put("top_payment", obj("allow_top", c.getIntValue("allow_top"),
                    "channel_top", payments(fenlei.getJSONArray("channel_top")),
                    "global_top", payments(fenlei.getJSONArray("global_top"))));
            data.put("refresh_payment", payments(fenlei.getJSONArray("refresh_packages")));
            if (ad != null) {
                data.put("info_id", ad.getIntValue("info_id"));
                data.put("expire_at", ad.getString("expire_at"));
                data.put("info", obj("done", ad.getIntValue("done"),
                        "top_effective", topDays(ad) > 0,
                        "top_info", topDays(ad) > 0 ? "置顶" + topDays(ad) + "天" : ""));
            }
            return ok(data);
        });
        server.route("fenlei/info-status", (form, params) -> {
            JSONObject ad = findAd(fenlei, params.getIntValue("info_id"));
            if (ad == null) {
                return envelope(1, "信息不存在", null);
            }
            int status = ad.getIntValue("status");
            JSONObject user = server.currentUser(form);
            return ok(obj("status", status == EXPIRED ? -1 : status == OFF_SALE ? -2 : status,
                    "noMore", user == null || refreshLeft(fenlei, user) == 0));
        });
        server.route("fenlei/refresh", (form, params) -> ownAd(server, fenlei, form, params, (user, ad) -> {
            int left = refreshLeft(fenlei, user);
            if (left == 0) {
                return envelope(1, "刷新次数不足，请先购买", null);
            }
            fenlei.getJSONObject("refresh_left").put(user.getString("uid"), left - 1);
            ad.put("sort", nextSort(fenlei));
            ad.put("status", SHOWING);
            ad.put("updated", now());
            return ok(obj("addLog", "刚刚刷新"));
        }));
        server.route("fenlei/deal", (form, params) -> ownAd(server, fenlei, form, params, (user, ad) -> {
            ad.put("done", 1);
            return ok(obj("done", 1, "addLog", "已成交"));
        }));
        server.route("fenlei/unsale", (form, params) -> ownAd(server, fenlei, form, params, (user, ad) -> {
            ad.put("status", OFF_SALE);
            return ok(new JSONObject());
        }));
        server.route("fenlei/delete-info", (form, params) -> ownAd(server, fenlei, form, params, (user, ad) -> {
            fenlei.getJSONArray("ads").remove(ad);
            return ok(new JSONObject());
        }));
        server.route("fenlei/buy-refresh", (form, params) -> {
            JSONObject user = server.currentUser(form);
            if (user == null) {
                return envelope(1122, "请先登录", null);
            }
            for (Object o : fenlei.getJSONArray("refresh_packages")) {
                JSONObject p = (JSONObject) o;
                if (p.getIntValue("times") == params.getIntValue("times")) {
                    JSONObject order = order(fenlei, user, "refresh", 0, p.getFloatValue("payment_cost"),
                            "购买" + p.getIntValue("times") + "次刷新");
                    order.put("times", p.getIntValue("times"));
                    return ok(order.getIntValue("order_id"));
                }
            }
            return envelope(1, "没有这个刷新套餐", null);
        });
        server.route("fenlei/buy-top", (form, params) -> ownAd(server, fenlei, form, params, (user, ad) -> {
            String key = params.getIntValue("top_type") == 3 ? "global_top" : "channel_top";
            for (Object o : fenlei.getJSONArray(key)) {
                JSONObject p = (JSONObject) o;
                if (p.getIntValue("days") == params.getIntValue("days")) {
                    JSONObject order = order(fenlei, user, key, ad.getIntValue("info_id"), p.getFloatValue("payment_cost"),
                            "置顶「" + ad.getString("title") + "」" + p.getIntValue("days") + "天");
                    order.put("top_days", p.getIntValue("days"));
                    return ok(order.getIntValue("order_id"));
                }
            }
            return envelope(1, "没有这个置顶套餐", null);
        }));

        // the user's own lists
        server.route("fenlei/my-infoes", (form, params) -> {
            JSONObject user = server.currentUser(form);
            if (user == null) {
                return envelope(1122, "请先登录", null);
            }
            int[] counts = new int[5];
            List<JSONObject> mine = new ArrayList<>();
            for (JSONObject ad : ads(fenlei)) {
                int status = ad.getIntValue("status");
                if (ad.getIntValue("uid") == user.getIntValue("uid") && status > 0) {
                    counts[status]++;
                    if (status == params.getIntValue("type")) {
                        mine.add(ad);
                    }
                }
            }
            JSONObject data = new JSONObject();
            page(fenlei, mine, params.getIntValue("cursor"), data);
            data.put("ext", obj("classifyCount", obj("pending", counts[PENDING],
                    "alive", counts[SHOWING], "waitPay", counts[UNPAID], "outdate", counts[EXPIRED])));
            return ok(data);
        });
        server.route("fenlei/collect", (form, params) -> {
            JSONObject user = server.currentUser(form);
            if (user == null) {
                return envelope(1122, "请先登录", null);
            }
            Integer id = params.getIntValue("info_id");
            if (findAd(fenlei, id) == null) {
                return envelope(1, "信息不存在", null);
            }
            JSONArray favourites = perUser(fenlei, "favourites", user);
            if (!favourites.remove(id)) {
                favourites.add(0, id);
            }
            return ok(new JSONObject());
        });
        server.route("fenlei/collections", (form, params) -> savedList(server, fenlei, form, params, "favourites"));
        server.route("fenlei/my-history", (form, params) -> savedList(server, fenlei, form, params, "history"));
        server.route("fenlei/del-my-history", (form, params) -> {
            JSONObject user = server.currentUser(form);
            if (user == null) {
                return envelope(1122, "请先登录", null);
            }
            JSONArray history = perUser(fenlei, "history", user);
            if (params.getIntValue("clear_all") == 1) {
                history.clear();
            } else {
                history.remove((Object) params.getIntValue("info_id"));
            }
            return ok(new JSONObject());
        });
        server.route("fenlei/my-cost-record", (form, params) -> {
            JSONObject user = server.currentUser(form);
            if (user == null) {
                return envelope(1122, "请先登录", null);
            }
            JSONArray all = new JSONArray();
            for (Object o : fenlei.getJSONArray("orders")) {
                JSONObject order = (JSONObject) o;
                if (order.getIntValue("uid") == user.getIntValue("uid") && order.getIntValue("status") == 1
                        && order.getString("type") != null) {
                    JSONObject ad = findAd(fenlei, order.getIntValue("info_id"));
                    all.add(obj("title", order.getString("title"), "cost", order.getString("price") + "元",
                            "time", order.getString("paid_at"), "direct", ad == null ? "" : detailDirect(ad)));
                }
            }
            all.addAll(perUser(fenlei, "spending", user));
            int cursor = params.getIntValue("cursor");
            JSONArray feed = new JSONArray();
            feed.addAll(all.subList(Math.min(cursor, all.size()), Math.min(cursor + PAGE, all.size())));
            return ok(obj("feed", feed, "cursor", cursor + feed.size()));
        });
    }

    private interface AdAction {
        JSONObject apply(JSONObject user, JSONObject ad);
    }

    /** Runs {@code action} on the signed-in user's own ad named by info_id. */
    private static JSONObject ownAd(BackendServer server, JSONObject fenlei, Map<String, String> form, JSONObject params, AdAction action) {
        JSONObject user = server.currentUser(form);
        if (user == null) {
            return envelope(1122, "请先登录", null);
        }
        JSONObject ad = findAd(fenlei, params.getIntValue("info_id"));
        if (ad == null || ad.getIntValue("uid") != user.getIntValue("uid")) {
            return envelope(1, "信息不存在或不是您发布的", null);
        }
        return action.apply(user, ad);
    }

    private static JSONObject publish(BackendServer server, JSONObject fenlei, Map<String, String> form, JSONObject params) {
        JSONObject user = server.currentUser(form);
        if (user == null) {
            return envelope(1122, "请先登录", null);
        }
        JSONObject c = findCategory(fenlei, params.getIntValue("category_id"));
        if (c == null) {
            return envelope(1, "分类不存在", null);
        }
        JSONArray sent = params.getJSONArray("fields");
        JSONArray fields = new JSONArray();
        for (Object o : c.getJSONArray("fields")) {
            JSONObject f = (JSONObject) o;
            String value = null;
            for (int i = 0; sent != null && i < sent.size(); i++) {
                if (f.getString("field_id").equals(sent.getJSONObject(i).getString("field_id"))) {
                    value = sent.getJSONObject(i).getString("value");
                }
            }
            if ("1".equals(f.getString("require")) && isEmpty(value)) {
                return envelope(1, "请填写" + f.getString("name"), null);
            }
            fields.add(obj("field_id", f.getString("field_id"), "value", value == null ? "" : value));
        }
        JSONObject ad = findAd(fenlei, params.getIntValue("info_id"));
        boolean edit = ad != null;
        if (edit && ad.getIntValue("uid") != user.getIntValue("uid")) {
            return envelope(1, "信息不存在或不是您发布的", null);
        }
        int reward = 0;
        if (!edit) {
            boolean first = true;
            for (JSONObject other : ads(fenlei)) {
                first &= other.getIntValue("uid") != user.getIntValue("uid");
            }
            if (first) {
                reward = fenlei.getIntValue("first_publish_refresh");
                fenlei.getJSONObject("refresh_left").put(user.getString("uid"), refreshLeft(fenlei, user) + reward);
            }
            ad = new JSONObject();
            int id = 100;
            for (JSONObject other : ads(fenlei)) {
                id = Math.max(id, other.getIntValue("info_id"));
            }
            ad.put("info_id", id + 1);
            ad.put("uid", user.getIntValue("uid"));
            ad.put("category_id", c.getIntValue("id"));
            ad.put("views", 0);
            ad.put("done", 0);
            ad.put("created", now());
            fenlei.getJSONArray("ads").add(ad);
        }
        ad.put("group_id", params.getIntValue("group_id"));
        ad.put("fields", fields);
        ad.put("title", title(c, fields));
        ad.put("sort", nextSort(fenlei));
        ad.put("updated", now());
        ad.put("expire_at", new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
                .format(new Date(System.currentTimeMillis() + c.getIntValue("days") * 86400000L)));
        int needCheck = c.getIntValue("need_check");
        float cost = edit || c.getIntValue("publish_payment") != 2 ? 0 : c.getFloatValue("publish_cost");
        int topType = params.getIntValue("top_type");
        int paidTop = 0;
        if (topType > 1) {
            for (Object o : fenlei.getJSONArray(topType == 3 ? "global_top" : "channel_top")) {
                JSONObject p = (JSONObject) o;
                if (p.getIntValue("days") == params.getIntValue("top_days")) {
                    cost += p.getFloatValue("payment_cost");
                    paidTop = p.getIntValue("days");
                }
            }
        }
        JSONObject data = obj("need_check", needCheck, "get_new_refresh", reward);
        if (cost > 0) {
            ad.put("status", UNPAID);
            JSONObject order = order(fenlei, user, "publish", ad.getIntValue("info_id"), cost,
                    "发布「" + ad.getString("title") + "」");
            order.put("top_days", paidTop);
            data.put("order_id", order.getIntValue("order_id"));
        } else {
            published(fenlei, user, ad, needCheck);
            data.put("order_id", 0);
        }
        return envelope(0, edit ? "编辑成功" : "发布成功", data);
    }

    /** The ad is published: waiting for review or shown, and the user is told so. */
    private static void published(JSONObject fenlei, JSONObject user, JSONObject ad, int needCheck) {
        ad.put("status", needCheck == 1 ? PENDING : SHOWING);
        perUser(fenlei, "notices", user).add(0, obj("nickname", "分类信息",
                "content", "您的信息「" + ad.getString("title") + "」" + (needCheck == 1 ? "已提交审核" : "已发布成功"),
                "time", now(), "direct", detailDirect(ad)));
    }

    /**
     * An order of this area paid through order/pay-order (WalletRoutes) takes effect: the refresh times bought are
     * added, the ad goes on top for the days bought, a paid ad is published; 我的消费 lists it from now on.
     */
    static void paid(BackendServer server, JSONObject order) {
        JSONObject fenlei = server.data().getJSONObject("fenlei");
        JSONObject user = server.findUser(order.getIntValue("uid"));
        JSONObject ad = findAd(fenlei, order.getIntValue("info_id"));
        if (order.getString("type") == null || user == null) {
            return;
        }
        order.put("paid_at", now());
        if ("refresh".equals(order.getString("type"))) {
            fenlei.getJSONObject("refresh_left").put(user.getString("uid"), refreshLeft(fenlei, user) + order.getIntValue("times"));
        }
        if (ad != null && order.getIntValue("top_days") > 0) {
            long from = Math.max(System.currentTimeMillis(), ad.getLongValue("top_until"));
            ad.put("top_until", from + order.getIntValue("top_days") * 86400000L);
        }
        if (ad != null && "publish".equals(order.getString("type"))) {
            published(fenlei, user, ad, findCategory(fenlei, ad.getIntValue("category_id")).getIntValue("need_check"));
        }
    }

    /** Days the ad stays on top (0: not on top). */
    private static int topDays(JSONObject ad) {
        long left = ad.getLongValue("top_until") - System.currentTimeMillis();
        return left > 0 ? (int) ((left + 86400000L - 1) / 86400000L) : 0;
    }

    /** A new unpaid order (the wallet's order/* endpoints pay it); the spending record comes with it. */
    private static JSONObject order(JSONObject fenlei, JSONObject user, String type, int infoId, float amount, String desc) {
        JSONArray orders = fenlei.getJSONArray("orders");
        int id = 9000;
        for (Object o : orders) {
            id = Math.max(id, ((JSONObject) o).getIntValue("order_id"));
        }
        JSONObject order = obj("order_id", id + 1, "uid", user.getIntValue("uid"),
                "type", type, "info_id", infoId, "price", String.format(Locale.US, "%.2f", amount),
                "title", desc, "status", 0);
        orders.add(order);
        return order;
    }

    private static JSONObject list(JSONObject fenlei, JSONObject params, String keyword) {
        int categoryId = params.getIntValue("category_id");
        JSONObject c = findCategory(fenlei, categoryId);
        List<JSONObject> hits = found(fenlei, categoryId, keyword);
        String filter = params.getString("filter");
        if (!isEmpty(filter)) {
            JSONArray selected = JSON.parseArray(filter);
            List<JSONObject> kept = new ArrayList<>();
            for (JSONObject ad : hits) {
                if (matches(ad, selected)) {
                    kept.add(ad);
                }
            }
            hits = kept;
        }
        JSONObject data = new JSONObject();
        page(fenlei, hits, params.getIntValue("cursor"), data);
        JSONArray tabs = new JSONArray();
        for (Object o : fenlei.getJSONArray("categories")) {
            JSONObject other = (JSONObject) o;
            tabs.add(obj("id", other.getString("id"), "name", other.getString("name")));
        }
        data.put("ext", obj("lastStatus", 0, "category_name", c == null ? "搜索结果" : c.getString("name"),
                "category", obj("show_tab", 1, "tab_id", categoryId, "tab_info", tabs)));
        return ok(data);
    }

    /** Showing ads of the category (0 = all) whose title holds the keyword (none = all), newest first. */
    private static List<JSONObject> found(JSONObject fenlei, int categoryId, String keyword) {
        List<JSONObject> hits = new ArrayList<>();
        for (JSONObject ad : ads(fenlei)) {
            if (ad.getIntValue("status") == SHOWING && (categoryId == 0 || ad.getIntValue("category_id") == categoryId)
                    && (isEmpty(keyword) || ad.getString("title").contains(keyword.trim()))) {
                hits.add(ad);
            }
        }
        return hits;
    }

    /** The filter the list screen sends: [{field_id, value}], a value being one choice or a JSON list of choices. */
    private static boolean matches(JSONObject ad, JSONArray selected) {
        for (int i = 0; i < selected.size(); i++) {
            JSONObject s = selected.getJSONObject(i);
            String want = s.getString("value");
            if (isEmpty(want)) {
                continue;
            }
            String have = value(ad, s.getString("field_id"));
            List<String> wanted = want.startsWith("[") ? JSON.parseArray(want, String.class) : java.util.Collections.singletonList(want);
            boolean any = wanted.isEmpty();
            for (String w : wanted) {
                any |= have != null && (have.equals(w) || have.contains("\"" + w + "\""));
            }
            if (!any) {
                return false;
            }
        }
        return true;
    }

    private static JSONObject savedList(BackendServer server, JSONObject fenlei, Map<String, String> form, JSONObject params, String key) {
        JSONObject user = server.currentUser(form);
        if (user == null) {
            return envelope(1122, "请先登录", null);
        }
        List<JSONObject> ads = new ArrayList<>();
        for (Object id : perUser(fenlei, key, user)) {
            JSONObject ad = findAd(fenlei, (Integer) id);
            if (ad != null) {
                ads.add(ad);
            }
        }
        JSONObject data = new JSONObject();
        int cursor = params.getIntValue("cursor");
        JSONArray feed = new JSONArray();
        for (JSONObject ad : ads.subList(Math.min(cursor, ads.size()), Math.min(cursor + PAGE, ads.size()))) {
            feed.add(module(316, item(fenlei, ad)));
        }
        data.put("feed", feed);
        data.put("cursor", cursor + feed.size());
        return ok(data);
    }

    /** One page of ads as feed items (module 316): those on top first, then the newest (last refreshed). */
    private static void page(JSONObject fenlei, List<JSONObject> ads, int cursor, JSONObject data) {
        ads.sort(Comparator.comparing((JSONObject ad) -> topDays(ad) == 0).thenComparing(ad -> -ad.getIntValue("sort")));
        JSONArray feed = new JSONArray();
        for (JSONObject ad : ads.subList(Math.min(cursor, ads.size()), Math.min(cursor + PAGE, ads.size()))) {
            feed.add(module(316, item(fenlei, ad)));
        }
        data.put("feed", feed);
        data.put("cursor", cursor + feed.size());
    }

    /** The ad as a list item (ClassifyItemEntity). */
    private static JSONObject item(JSONObject fenlei, JSONObject ad) {
        JSONObject c = findCategory(fenlei, ad.getIntValue("category_id"));
        JSONObject item = new JSONObject();
        item.put("info_id", ad.getIntValue("info_id"));
        item.put("status", ad.getIntValue("status"));
        item.put("done", ad.getIntValue("done"));
        item.put("link", detailLink(ad));
        item.put("direct", detailDirect(ad));
        item.put("views", String.valueOf(ad.getIntValue("views")));
        item.put("operate_time", ad.getString("updated"));
        item.put("expire_at", ad.getString("expire_at"));
        item.put("top_effective", topDays(ad) > 0);
        item.put("category", obj("id", c.getIntValue("id"), "name", c.getString("name"),
                "allow_info_modify", 1));
        item.put("group", obj("id", ad.getIntValue("group_id")));
        JSONObject varInList = obj("title", obj("val", ad.getString("title")));
        varInList.put("tags", obj("val", new JSONArray()));
        varInList.put("images", obj("val", new JSONArray()));
        item.put("varInList", varInList);
        JSONArray logs = new JSONArray();
        if (ad.getIntValue("done") == 1) {
            logs.add(obj("pretty_content", "已成交"));
        }
        item.put("newestLogs", logs);
        if (ad.getIntValue("status") == UNPAID) {
            for (Object o : fenlei.getJSONArray("orders")) {
                JSONObject order = (JSONObject) o;
                if (order.getIntValue("info_id") == ad.getIntValue("info_id") && order.getIntValue("status") == 0) {
                    item.put("publish_order", obj("id", order.getIntValue("order_id")));
                }
            }
        }
        return item;
    }

    /**
     * The ad's detail page: its title and fields (the phone as a tel: link). Its script asks the app for the reader's
     * view of the ad (QFH5.getClassifyInfo: the app answers with fenlei/view-info, which knows the reader) and then tells
     * the app the ad's facts (QFH5.setClassifyInfo), which the screen's collect, share and 管理 wait for.
     */
    private static String detailPage(BackendServer server, JSONObject fenlei, Map<String, String> form) {
        JSONObject ad = findAd(fenlei, number(form.get("info_id")));
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>");
        if (ad == null || ad.getIntValue("status") == OFF_SALE) {
            return html.append("分类信息</title></head><body><p id=\"deleted\">信息不存在或已下架</p></body></html>").toString();
        }
        JSONObject c = findCategory(fenlei, ad.getIntValue("category_id"));
        JSONObject owner = server.findUser(ad.getIntValue("uid"));
        html.append(escape(ad.getString("title"))).append("</title></head><body>");
        html.append("<h1 id=\"title\">").append(escape(ad.getString("title"))).append("</h1><div class=\"meta\">")
                .append(escape(c.getString("name"))).append(" · ").append(escape(owner == null ? "" : owner.getString("nickname")))
                .append(" · ").append(escape(ad.getString("updated"))).append(" · 浏览").append(ad.getIntValue("views"))
                .append(ad.getIntValue("done") == 1 ? " · 已成交" : "").append("</div><dl id=\"fields\">");
        for (Object o : c.getJSONArray("fields")) {
            JSONObject f = (JSONObject) o;
            String value = value(ad, f.getString("field_id"));
            if (isEmpty(value) || c.getJSONArray("title_fields").contains(f.getString("field_id"))) {
                continue;
            }
            if (value.startsWith("[")) {
                value = String.join("、", JSON.parseArray(value, String.class));
            }
            html.append("<dt>").append(escape(f.getString("name"))).append("</dt><dd>");
            if ("mobile".equals(f.getString("type"))) {
                html.append("<a href=\"tel:").append(escape(value)).append("\">").append(escape(value)).append("</a>");
            } else {
                html.append(escape(value)).append(f.getString("unit") == null ? "" : escape(f.getString("unit")));
            }
            html.append("</dd>");
        }
        JSONObject info = obj("info_id", ad.getIntValue("info_id"), "owner_uid", ad.getIntValue("uid"), "is_collect", 0,
                "reply_count", 0, "category_id", ad.getIntValue("category_id"), "group_id", ad.getIntValue("group_id"),
                "share_mode", 0, "owner_flag", 1);
        return html.append("</dl><script>var info=").append(info.toJSONString()).append(";")
                .append("function classifyInfo(status,data){if(status==1){var view=JSON.parse(JSON.parse(data).view_info);")
                .append("if(view.ret==0){info.is_collect=view.data.is_collect||0;}}QFH5.setClassifyInfo(JSON.stringify(info));}")
                .append("QFH5.getClassifyInfo('classifyInfo');</script></body></html>").toString();
    }

    /**
     * The identity page of a group that needs one (中介): a form for the user its link names. Submitted, the identity
     * is held for the user, and the page calls QFH5.close(): the app then opens the publish form for the category.
     */
    private static String identityPage(BackendServer server, JSONObject fenlei, Map<String, String> form) {
        JSONObject user = server.currentUser(form);
        JSONObject group = findGroup(fenlei.getJSONArray("groups"), number(form.get("group_id")));
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>");
        if (user == null || group == null) {
            return html.append("身份认证</title></head><body><p id=\"error\">")
                    .append(user == null ? "请先登录" : "身份不存在").append("</p></body></html>").toString();
        }
        html.append(escape(group.getString("group_name"))).append("认证</title></head><body>");
        String error = null;
        if (form.containsKey("real_name")) {
            error = isEmpty(form.get("real_name")) ? "请填写真实姓名" : isEmpty(form.get("company")) ? "请填写所属公司" : null;
            if (error == null) {
                JSONArray identities = perUser(fenlei, "identities", user);
                if (!identities.contains(group.getIntValue("group_id"))) {
                    identities.add(group.getIntValue("group_id"));
                }
                return html.append("<p id=\"done\">认证资料已提交</p><script>QFH5.close();</script></body></html>").toString();
            }
        }
        html.append("<h3>").append(escape(group.getString("group_name"))).append("认证</h3>");
        if (error != null) {
            html.append("<p id=\"error\">").append(error).append("</p>");
        }
        html.append("<form id=\"identity\" method=\"post\" action=\"/wap/fenlei/identity\">");
        for (String hidden : new String[]{"group_id", "category_id", "user_id", "login_token"}) {
            html.append("<input type=\"hidden\" name=\"").append(hidden).append("\" value=\"")
                    .append(escape(form.get(hidden))).append("\"/>");
        }
        return html.append("<p>真实姓名 <input name=\"real_name\" value=\"").append(escape(form.get("real_name"))).append("\"/></p>")
                .append("<p>所属公司 <input name=\"company\" value=\"").append(escape(form.get("company"))).append("\"/></p>")
                .append("<button type=\"submit\">提交认证</button></form></body></html>").toString();
    }

    private static int number(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&#39;");
    }

    private static String detailLink(JSONObject ad) {
        return "http://localhost:" + BackendServer.PORT + "/wap/fenlei/detail?info_id=" + ad.getIntValue("info_id");
    }

    private static String detailDirect(JSONObject ad) {
        try {
            return "galteno://classifydetail?url=" + URLEncoder.encode(detailLink(ad), "UTF-8") + "&infoid=" + ad.getIntValue("info_id");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String title(JSONObject c, JSONArray fields) {
        StringBuilder title = new StringBuilder();
        for (Object id : c.getJSONArray("title_fields")) {
            for (Object o : fields) {
                if (id.equals(((JSONObject) o).getString("field_id"))) {
                    title.append(title.length() > 0 ? " " : "").append(((JSONObject) o).getString("value"));
                }
            }
        }
        return title.toString();
    }

    private static String value(JSONObject ad, String fieldId) {
        for (Object o : ad.getJSONArray("fields")) {
            if (fieldId.equals(((JSONObject) o).getString("field_id"))) {
                return ((JSONObject) o).getString("value");
            }
        }
        return null;
    }

    private static JSONObject category(JSONObject c) {
        return obj("id", c.getString("id"), "name", c.getString("name"),
                "logo", c.getString("logo"), "allow_link", c.getIntValue("allow_link"),
                "allow_info_modify", 1);
    }

    private static JSONArray groups(JSONObject fenlei, JSONObject c) {
        JSONArray groups = new JSONArray();
        for (Object id : c.getJSONArray("groups")) {
            groups.add(findGroup(fenlei.getJSONArray("groups"), (Integer) id));
        }
        return groups;
    }

    private static JSONObject findGroup(JSONArray groups, int id) {
        for (Object o : groups) {
            if (((JSONObject) o).getIntValue("group_id") == id) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private static JSONArray payments(JSONArray packages) {
        JSONArray list = new JSONArray();
        for (Object o : packages) {
            JSONObject p = (JSONObject) ((JSONObject) o).clone();
            p.put("payment_type", 2);
            p.put("cost", money(p.getFloatValue("payment_cost")));
            p.put("pretty", p.containsKey("times") ? p.getIntValue("times") + "次" : p.getIntValue("days") + "天");
            list.add(p);
        }
        return list;
    }

    private static int refreshLeft(JSONObject fenlei, JSONObject user) {
        return fenlei.getJSONObject("refresh_left").getIntValue(user.getString("uid"));
    }

    /** The user's list under fenlei.{key}.{uid}, made when missing. */
    private static JSONArray perUser(JSONObject fenlei, String key, JSONObject user) {
        JSONObject byUser = fenlei.getJSONObject(key);
        JSONArray list = byUser.getJSONArray(user.getString("uid"));
        if (list == null) {
            list = new JSONArray();
            byUser.put(user.getString("uid"), list);
        }
        return list;
    }

    private static List<JSONObject> ads(JSONObject fenlei) {
        List<JSONObject> ads = new ArrayList<>();
        for (Object o : fenlei.getJSONArray("ads")) {
            ads.add((JSONObject) o);
        }
        return ads;
    }

    private static JSONObject findAd(JSONObject fenlei, int id) {
        for (JSONObject ad : ads(fenlei)) {
            if (ad.getIntValue("info_id") == id) {
                return ad;
            }
        }
        return null;
    }

    private static JSONObject findCategory(JSONObject fenlei, int id) {
        for (Object o : fenlei.getJSONArray("categories")) {
            if (((JSONObject) o).getIntValue("id") == id) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private static JSONObject findOrder(JSONObject fenlei, int id) {
        for (Object o : fenlei.getJSONArray("orders")) {
            if (((JSONObject) o).getIntValue("order_id") == id) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private static int nextSort(JSONObject fenlei) {
        int max = 0;
        for (JSONObject ad : ads(fenlei)) {
            max = Math.max(max, ad.getIntValue("sort"));
        }
        return max + 1;
    }

    /** A JSON object of the given keys and values. */
    private static JSONObject obj(Object... keysAndValues) {
        JSONObject object = new JSONObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            object.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return object;
    }

    private static JSONObject module(int type, Object data) {
        return obj("type", type, "line", 0, "data", data);
    }

    private static JSONObject icon(String title, String direct) {
        return obj("title", title, "icon", "", "direct", direct);
    }

    private static String money(float amount) {
        return String.format(Locale.US, "%.2f元", amount);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
    }

    private static boolean today(String time) {
        return time != null && time.startsWith(now().substring(0, 10));
    }

    private static boolean isEmpty(String value) {
        return value == null || value.trim().isEmpty() || "[]".equals(value.trim());
    }

    /** The classified notices of the signed-in user (message/message-list with type "fenlei", answered by ChatRoutes). */
    static JSONObject notices(BackendServer server, Map<String, String> form, JSONObject params) {
        JSONObject fenlei = server.data().getJSONObject("fenlei");
        JSONObject user = server.currentUser(form);
        if (user == null) {
            return envelope(1122, "请先登录", null);
        }
        JSONArray all = perUser(fenlei, "notices", user);
        int from = (Math.max(params.getIntValue("page"), 1) - 1) * PAGE;
        JSONArray page = new JSONArray();
        page.addAll(all.subList(Math.min(from, all.size()), Math.min(from + PAGE, all.size())));
        return ok(page);
    }
}
