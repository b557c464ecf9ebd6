// Stand-in for the app's backend server: the chat endpoints (contacts, message lists, groups, service
// accounts), answering from the "groups", "services" and "chat_*" data that BackendServer holds (seeded from
// seed.json). Groups are also made known to the Easemob stand-in, as the app's server creates them there.
package com.galteno.forum.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import static com.galteno.forum.backend.BackendServer.envelope;
import static com.galteno.forum.backend.BackendServer.ok;

final class ChatRoutes {

    /** ret of a request that needs a logged-in user (LoadingView.CODE_NOT_LOGIN). */
    private static final int NOT_LOGIN = 1122;

    private ChatRoutes() {
    }

    static void register(final BackendServer server) {
        final JSONObject data = server.data();
        // a new backend is a new chat server: no messages yet, its groups with their members
        EMClient.clearServerData();
        for (Object o : data.getJSONArray("groups")) {
            registerGroup((JSONObject) o);
        }

        // user/contacts: the fixed entries and the user's contacts by first letter
        server.route("user/contacts", (form, params) -> {
            JSONObject user = server.currentUser(form);
            if (user == null) {
                return notLogin();
            }
            JSONObject contacts = new JSONObject();
            contacts.put("fixed", data.getJSONArray("chat_fixed"));
            contacts.put("list", contactsByLetter(server, user));
            return ok(contacts);
        });
        // group/follow-user-list: the same contacts, to pick from
        server.route("group/follow-user-list", (form, params) -> {
            JSONObject user = server.currentUser(form);
            return user == null ? notLogin() : ok(contactsByLetter(server, user));
        });
        // message/message-list: type 1 @me, 2 likes; "fenlei" the classified notices
        server.route("message/message-list", (form, params) -> {
            if ("fenlei".equals(params.getString("type"))) {
                return ClassifyRoutes.notices(server, form, params);
            }
            JSONObject user = server.currentUser(form);
            if (user == null) {
                return notLogin();
            }
            JSONObject mine = data.getJSONObject("chat_messages").getJSONObject(user.getString("uid"));
            JSONArray list = mine == null ? null : mine.getJSONArray(params.getIntValue("type") == 2 ? "like" : "at");
            return ok(page(list, params.getIntValue("page")));
        });
        // user/message-list: replies to and likes of the user's posts
        server.route("user/message-list", (form, params) -> {
            JSONObject user = server.currentUser(form);
            return user == null ? notLogin()
                    : ok(page(data.getJSONObject("chat_tips").getJSONArray(user.getString("uid")), params.getIntValue("page")));
        });
        // message/jiaoyou-message-list: who likes the user in dating
        server.route("message/jiaoyou-message-list", (form, params) -> {
            JSONObject user = server.currentUser(form);
            return user == null ? notLogin()
                    : ok(page(data.getJSONObject("chat_friends").getJSONArray(user.getString("uid")), params.getIntValue("page")));
        });
        // site/welcome-to-qianfan: the admin's welcome message, sent through the chat server
        server.route("site/welcome-to-qianfan", (form, params) -> {
            if (server.currentUser(form) == null) {
                return notLogin();
            }
            EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
            message.addBody(new EMTextMessageBody(params.getString("message")));
            message.setFrom(params.getString("from_uid"));
            message.setTo(params.getString("to_uid"));
            message.setAttribute("from", params.getString("from_name"));
            message.setAttribute("fheadimg", params.getString("from_avatar"));
            message.setAttribute("to", params.getString("to_name"));
            message.setAttribute("theadimg", params.getString("to_avatar"));
            message.setStatus(EMMessage.Status.SUCCESS);
            EMClient.getInstance().chatManager().deliverMessage(message);
            return ok("");
        });

        // group/my-group: the groups the user is in
        server.route("group/my-group", (form, params) -> {
            JSONObject user = server.currentUser(form);
            if (user == null) {
                return notLogin();
            }
            JSONArray list = new JSONArray();
            for (Object o : data.getJSONArray("groups")) {
                JSONObject group = (JSONObject) o;
                if (group.getJSONArray("members").contains(user.getIntValue("uid"))) {
                    list.add(groupView(group, user));
                }
            }
            JSONObject answer = new JSONObject();
            answer.put("list", list);
            return ok(answer);
        });
        // group/info-for-apply (gid) and group/info (eid): one group, for joining or for its members
        server.route("group/info-for-apply", (form, params) -> groupAnswer(server, form, findGroup(data, "gid", params.getString("gid"))));
        server.route("group/info", (form, params) -> {
            JSONObject user = server.currentUser(form);
            JSONObject group = findGroup(data, "eid", params.getString("eid"));
            if (user == null) {
                return notLogin();
            } else if (group != null && !group.getJSONArray("members").contains(user.getIntValue("uid"))) {
                return envelope(1, "你不在该群中", null);
            }
            return groupAnswer(server, form, group);
        });
        // group/apply-add (gid): join, unless the group is full
        server.route("group/apply-add", (form, params) -> {
            JSONObject user = server.currentUser(form);
            JSONObject group = findGroup(data, "gid", params.getString("gid"));
            if (user == null) {
                return notLogin();
            } else if (group == null) {
                return envelope(1, "该群组不存在", null);
            }
            JSONArray members = group.getJSONArray("members");
            JSONObject answer = new JSONObject();
            if (!members.contains(user.getIntValue("uid"))) {
                if (members.size() >= group.getIntValue("max")) {
                    answer.put("is_max", 1);
                    return envelope(1, "群已满", answer);
                }
                members.add(user.getIntValue("uid"));
                EMClient.getInstance().groupManager().addMember(group.getString("eid"), user.getString("uid"));
            }
            answer.put("need_verify", 0);
            return ok(answer);
        });
        // group/modify-notice (gid, notice): the owner changes the announcement
        server.route("group/modify-notice", (form, params) -> {
            JSONObject group = findGroup(data, "gid", params.getString("gid"));
            JSONObject denied = checkOwner(server, form, group);
            if (denied != null) {
                return denied;
            }
            group.put("notice", params.getString("notice"));
            group.put("notice_at", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
            return ok(null);
        });
        // group/modify (gid, name, cover, desc): the owner changes the group
        server.route("group/modify", (form, params) -> {
            JSONObject group = findGroup(data, "gid", params.getString("gid"));
            JSONObject denied = checkOwner(server, form, group);
            if (denied != null) {
                return denied;
            } else if (isBlank(params.getString("name"))) {
                return envelope(1, "请输入群名称", null);
            }
            group.put("name", params.getString("name"));
            group.put("cover", params.getString("cover"));
            group.put("desc", params.getString("desc"));
            registerGroup(group);
            return ok(null);
        });
        // group/create (name, cover, desc): a new group owned by the user, waiting for review (status 0)
        server.route("group/create", (form, params) -> {
            JSONObject user = server.currentUser(form);
            if (user == null) {
                return notLogin();
            } else if (isBlank(params.getString("name"))) {
                return envelope(1, "请输入群名称", null);
            }
            JSONArray groups = data.getJSONArray("groups");
            int gid = 1;
            for (Object o : groups) {
                gid = Math.max(gid, ((JSONObject) o).getIntValue("gid") + 1);
            }
            JSONObject group = new JSONObject();
            group.put("gid", gid);
            group.put("eid", "g" + gid);
            group.put("name", params.getString("name"));
            group.put("cover", params.getString("cover"));
            group.put("desc", params.getString("desc"));
            group.put("notice", "");
            group.put("notice_at", "");
            group.put("owner", user.getIntValue("uid"));
            JSONArray members = new JSONArray();
            members.add(user.getIntValue("uid"));
            group.put("members", members);
            group.put("max", 200);
            group.put("relate", 0);
            group.put("status", 0);
            groups.add(group);
            registerGroup(group);
            JSONObject answer = new JSONObject();
            answer.put("gid", gid);
            answer.put("eid", group.getString("eid"));
            answer.put("status", 0);
            return ok(answer);
        });
        // user/profile-chatgroup: the user's own groups, and whether each shows on the user's home page
        server.route("user/profile-chatgroup", (form, params) -> {
            JSONObject user = server.currentUser(form);
            if (user == null) {
                return notLogin();
            }
            JSONArray list = new JSONArray();
            if (params.getIntValue("page") <= 1) {
                for (Object o : data.getJSONArray("groups")) {
                    JSONObject group = (JSONObject) o;
                    if (group.getIntValue("owner") == user.getIntValue("uid")) {
                        list.add(groupView(group, user));
                    }
                }
            }
            JSONObject answer = new JSONObject();
            answer.put("list", list);
            return ok(answer);
        });
        // user/profile-chatgroup-switch (gid): shows the group on the owner's home page, or stops showing it
        server.route("user/profile-chatgroup-switch", (form, params) -> {
            JSONObject group = findGroup(data, "gid", params.getString("gid"));
            JSONObject denied = checkOwner(server, form, group);
            if (denied != null) {
                return denied;
            }
            group.put("relate", 1 - group.getIntValue("relate"));
            JSONObject answer = new JSONObject();
            answer.put("relate", group.getIntValue("relate"));
            return ok(answer);
        });

        // user/service-account-list: the service accounts
        server.route("user/service-account-list", (form, params) -> {
            JSONArray list = new JSONArray();
            for (Object o : data.getJSONArray("services")) {
                JSONObject service = (JSONObject) o;
                JSONObject item = new JSONObject();
                item.put("id", service.getIntValue("id"));
                item.put("username", service.getString("username"));
                item.put("avatar", service.getString("avatar"));
                list.add(item);
            }
            return ok(list);
        });
        // user/service-account-info (service_id, page): the account, its menu and a page of its pushes
        server.route("user/service-account-info", (form, params) -> {
            JSONObject user = server.currentUser(form);
            JSONObject service = findService(data, params.getIntValue("service_id"));
            if (service == null) {
                return envelope(1, "该服务号不存在", null);
            }
            int uid = user == null ? 0 : user.getIntValue("uid");
            JSONObject detail = new JSONObject();
            detail.put("uid", service.getIntValue("uid"));
            detail.put("username", service.getString("username"));
            detail.put("avatar", service.getString("avatar"));
            detail.put("desc", service.getString("desc"));
            detail.put("followers", service.getJSONArray("followers").size());
            detail.put("isFollow", service.getJSONArray("followers").contains(uid) ? 1 : 0);
            detail.put("ignoreNotice", service.getJSONArray("ignore").contains(uid) ? 1 : 0);
            detail.put("pushCount", service.getJSONArray("messages").size());
            detail.put("menu", service.getJSONArray("menu"));
            detail.put("message", page(service.getJSONArray("messages"), params.getIntValue("page")));
            return ok(detail);
        });
        // user/change-service-notice-status (service_id): mutes the account's notices, or unmutes them
        server.route("user/change-service-notice-status", (form, params) -> {
            JSONObject user = server.currentUser(form);
            JSONObject service = findService(data, params.getIntValue("service_id"));
            if (user == null) {
                return notLogin();
            } else if (service == null) {
                return envelope(1, "该服务号不存在", null);
            }
            JSONArray ignore = service.getJSONArray("ignore");
            Integer uid = user.getIntValue("uid");
            if (!ignore.remove(uid)) {
                ignore.add(uid);
            }
            JSONObject answer = new JSONObject();
            answer.put("ignoreNotice", ignore.contains(uid) ? 1 : 0);
            return ok(answer);
        });
        // user/follow (uid, type 1 follow / 0 unfollow): for a service account's owner follows the account, else the user
        server.route("user/follow", (form, params) -> {
            JSONObject user = server.currentUser(form);
            JSONObject service = null;
            for (Object o : data.getJSONArray("services")) {
                if (((JSONObject) o).getString("uid").equals(params.getString("uid"))) {
                    service = (JSONObject) o;
                }
            }
            if (service == null) {
                return ProfileRoutes.follow(server, form, params);
            } else if (user == null) {
                return notLogin();
            }
            JSONArray followers = service.getJSONArray("followers");
            Integer uid = user.getIntValue("uid");
            followers.remove(uid);
            if (params.getIntValue("type") == 1) {
                followers.add(uid);
            }
            return ok(null);
        });
    }

    private static JSONObject notLogin() {
        return envelope(NOT_LOGIN, "请先登录", null);
    }

    private static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    /** Makes the group known to the chat server, with its members. */
    private static void registerGroup(JSONObject group) {
        String eid = group.getString("eid");
        EMClient.getInstance().groupManager().registerGroup(eid, group.getString("name"));
        for (Object member : group.getJSONArray("members")) {
            EMClient.getInstance().groupManager().addMember(eid, String.valueOf(member));
        }
    }

    private static JSONObject findGroup(JSONObject data, String key, String value) {
        for (Object o : data.getJSONArray("groups")) {
            if (((JSONObject) o).getString(key).equals(value)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private static JSONObject findService(JSONObject data, int id) {
        for (Object o : data.getJSONArray("services")) {
            if (((JSONObject) o).getIntValue("id") == id) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** null when the signed-in user owns the group, otherwise the error to answer. */
    private static JSONObject checkOwner(BackendServer server, Map<String, String> form, JSONObject group) {
        JSONObject user = server.currentUser(form);
        if (user == null) {
            return notLogin();
        } else if (group == null) {
            return envelope(1, "该群组不存在", null);
        } else if (group.getIntValue("owner") != user.getIntValue("uid")) {
            return envelope(1, "只有群主可以修改", null);
        }
        return null;
    }

    private static JSONObject groupAnswer(BackendServer server, Map<String, String> form, JSONObject group) {
        if (group == null) {
            return envelope(1, "该群组不存在", null);
        }
        JSONObject answer = new JSONObject();
        answer.put("group", groupView(group, server.currentUser(form)));
        return ok(answer);
    }

    /** A group as the app reads it (GroupInfoEntity.Group, MyGroupData, GroupChatDataList). */
    private static JSONObject groupView(JSONObject group, JSONObject user) {
        JSONObject view = new JSONObject();
        for (String key : new String[]{"gid", "eid", "name", "cover", "desc", "notice", "notice_at", "relate"}) {
            view.put(key, group.get(key));
        }
        int members = group.getJSONArray("members").size();
        view.put("num", members);
        view.put("is_max", members >= group.getIntValue("max") ? 1 : 0);
        view.put("is_close", 0);
        view.put("is_admin", user != null && group.getIntValue("owner") == user.getIntValue("uid") ? 1 : 0);
        return view;
    }

    /** The user's contacts grouped by the first letter of their nicknames. */
    private static JSONArray contactsByLetter(BackendServer server, JSONObject user) {
        Map<String, JSONArray> byLetter = new TreeMap<>();
        JSONArray uids = server.data().getJSONObject("chat_contacts").getJSONArray(user.getString("uid"));
        for (Object uid : uids == null ? new JSONArray() : uids) {
            JSONObject contact = server.findUser((Integer) uid);
            if (contact == null) {
                continue;
            }
            String nickname = contact.getString("nickname");
            String letter = nickname.isEmpty() ? "#" : nickname.substring(0, 1).toUpperCase(Locale.US);
            JSONObject item = new JSONObject();
            item.put("uid", contact.getIntValue("uid"));
            item.put("nickname", nickname);
            item.put("avatar", contact.getString("faceurl"));
            byLetter.computeIfAbsent(letter, k -> new JSONArray()).add(item);
        }
        JSONArray list = new JSONArray();
        for (Map.Entry<String, JSONArray> entry : byLetter.entrySet()) {
            JSONObject group = new JSONObject();
            group.put("letter", entry.getKey());
            group.put("list", entry.getValue());
            list.add(group);
        }
        return list;
    }

    /** Page {@code page} (from 1) of ten items; an empty list when there are none. */
    private static List<Object> page(JSONArray items, int page) {
        List<Object> list = new ArrayList<>();
        if (items == null) {
            return list;
        }
        int from = (Math.max(page, 1) - 1) * 10;
        for (int i = from; i < Math.min(from + 10, items.size()); i++) {
            list.add(items.get(i));
        }
        return list;
    }
}
