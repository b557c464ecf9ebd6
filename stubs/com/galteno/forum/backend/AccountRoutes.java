// Stand-in for the app's backend server: the account endpoints (log in), answering from the users that
// BackendServer holds (seeded from seed.json).
package com.galteno.forum.backend;

import com.alibaba.fastjson.JSONObject;

import static com.galteno.forum.backend.BackendServer.envelope;
import static com.galteno.forum.backend.BackendServer.ok;

final class AccountRoutes {

    private AccountRoutes() {
    }

    static void register(final BackendServer server) {
        // user/login: user name or phone with the password; ret 2 = wrong password (AccountManager reads it)
        server.route("user/login", (form, params) -> {
            JSONObject user = findByName(server, params.getString("username"));
            if (user == null) {
                return envelope(1, "用户不存在", null);
            }
            if (!user.getString("password").equals(params.getString("password"))) {
                return envelope(2, "账号或密码错误", null);
            }
            return ok(signIn(server, user));
        });
    }

    /** The user with this user name or phone, or null. */
    static JSONObject findByName(BackendServer server, String name) {
        for (Object o : server.data().getJSONArray("users")) {
            JSONObject user = (JSONObject) o;
            if (user.getString("username").equals(name) || user.getString("phone").equals(name)) {
                return user;
            }
        }
        return null;
    }

    /** The user's data as a login answers it (UserDataEntity), with a new login token. */
    static JSONObject signIn(BackendServer server, JSONObject user) {
        JSONObject data = (JSONObject) user.clone();
        data.remove("password");
        data.put("token", server.openSession(user.getIntValue("uid")));
        return data;
    }
}
