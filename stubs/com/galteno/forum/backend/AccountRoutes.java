// Stand-in for the app's backend server: the account endpoints (log in by password, SMS code or a third-party
// account, the image captcha, sign up, bind and unbind the phone, e-mail and third-party accounts, reset and
// change the password, the country codes, the install channel), answering from the users that BackendServer
// holds (seeded from seed.json). The codes it "sends" by SMS or e-mail and the current captcha are kept in
// memory under data()'s "account_codes" and "account_captcha": nothing is delivered, a test reads them there.
package com.galteno.forum.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hyphenate.chat.EMClient;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import javax.imageio.ImageIO;

import static com.galteno.forum.backend.BackendServer.envelope;
import static com.galteno.forum.backend.BackendServer.ok;

final class AccountRoutes {

    /** Code purposes of user/send-verify-code and send-my-verify-code. */
    private static final int REGISTER = 0;
    private static final int RESET_PASSWORD = 3;
    private static final int CHANGE = 4;

    /** Seven-segment digits (segments a-g) that the captcha image draws. */
    private static final String[] DIGITS = {"1111110", "0110000", "1101101", "1111001", "0110011",
            "1011011", "1011111", "1110000", "1111111", "1111011"};
    private static final int[][] SEGMENTS = {{3, 0, 10, 3}, {13, 3, 3, 10}, {13, 15, 3, 10}, {3, 25, 10, 3},
            {0, 15, 3, 10}, {0, 3, 3, 10}, {3, 12, 10, 3}};

    private static final Random RANDOM = new Random();

    private AccountRoutes() {
    }

    static void register(final BackendServer server) {
        final JSONObject data = server.data();
        data.put("account_codes", new JSONObject());
        // the site's accounts are phone accounts (AccountType reads it from the base settings)
        server.settings().put("open_phone_reg", 1);
        /* phones checked by user/check-verify-code, that may now sign up */
        final Set<String> verifiedPhones = new HashSet<>();
        /* users that verified their bound phone or e-mail and may now change it */
        final Set<Integer> changeVerified = new HashSet<>();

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

        server.route("user/allow-open-image-verifycode", (form, params) -> {
            JSONObject open = new JSONObject();
            open.put("open", data.getIntValue("account_image_verify"));
            return ok(open);
        });
        // user/authcode: a new four-digit captcha, as a PNG image
        server.routeRaw("/v4_0/user/authcode", "image/png", form -> {
            String code = newCode(4);
            data.put("account_captcha", code);
            return captchaImage(code);
        });

        // SMS login: the code goes to a registered phone
        server.route("user/send-for-login", (form, params) -> {
            JSONObject wrong = checkCaptcha(data, params);
            if (wrong != null) {
                return wrong;
            }
            String phone = params.getString("phone");
            if (findByName(server, phone) == null) {
                return envelope(1, "该手机号未注册，请先注册", null);
            }
            return sendCode(data, "login", phone);
        });
        server.route("user/verifycode-login", (form, params) -> {
            String phone = params.getString("phone");
            if (!takeCode(data, "login", phone, params.getString("code"))) {
                return envelope(1, "验证码错误", null);
            }
            return ok(signIn(server, findByName(server, phone)));
        });

        // sign up (type 0: the phone must be new) or bind / change the phone (type 4: not another user's)
        server.route("user/send-verify-code", (form, params) -> sendTo(server, form, params, "phone"));
        server.route("user/send-email-code", (form, params) -> sendTo(server, form, params, "email"));
        server.route("user/check-verify-code", (form, params) -> {
            String phone = params.getString("phone");
            if (!takeCode(data, String.valueOf(REGISTER), phone, params.getString("code"))) {
                return envelope(1, "验证码错误", null);
            }
            verifiedPhones.add(phone);
            return ok(null);
        });
        server.route("user/register", (form, params) -> {
            String phone = params.getString("phone");
            String username = params.getString("username");
            String password = params.getString("password");
            if (!verifiedPhones.contains(phone)) {
                return envelope(1, "请先验证手机号", null);
            }
            if (isEmpty(username) || findByName(server, username) != null) {
                return envelope(1, "用户名已存在", null);
            }
            if (password == null || password.length() < 6 || password.length() > 16) {
                return envelope(1, "密码输入在6位到16位之间", null);
            }
            verifiedPhones.remove(phone);
            JSONObject user = newUser(server, username, password, phone, params);
            String platform = platformKey(params.getString("type"));
            if (!isEmpty(params.getString("open_id")) && platform != null) {
                thirdBind(user).put(platform, params.getString("open_id"));
            }
            return ok(signIn(server, user));
        });

        // third-party login: ret 4 when no user is bound to the account yet (the app then binds a phone)
        server.route("user/third-login", (form, params) -> {
            JSONObject user = findByThird(server, platformKey(params.getString("type")), params.getString("open_id"));
            return user == null ? envelope(4, "请先绑定手机号", null) : ok(signIn(server, user));
        });
        server.route("user/bind-platform-account", (form, params) -> {
            JSONObject user = findByName(server, params.getString("username"));
            if (user == null || !user.getString("password").equals(params.getString("password"))) {
                return envelope(2, "账号或密码错误", null);
            }
            String platform = platformKey(params.getString("type"));
            if (platform == null || isEmpty(params.getString("open_id"))) {
                return envelope(1, "授权信息有误", null);
            }
            thirdBind(user).put(platform, params.getString("open_id"));
            return ok(signIn(server, user));
        });

        // account settings: the third-party accounts bound to the signed-in user, bind and unbind them
        server.route("wallet/third-party", (form, params) -> {
            JSONObject user = server.currentUser(form);
            if (user == null) {
                return notSignedIn();
            }
            JSONObject bound = new JSONObject();
            for (String platform : new String[]{"qq", "wx", "wb"}) {
                bound.put("is_bind_" + platform, thirdBind(user).containsKey(platform) ? 1 : 0);
            }
            return ok(bound);
        });
        server.route("user/bind-third-platform", (form, params) -> {
            JSONObject user = server.currentUser(form);
            if (user == null) {
                return notSignedIn();
            }
            int type = params.getIntValue("type");
            if (type < 1 || type > 3) {
                return envelope(1, "不支持的平台", null);
            }
            String platform = new String[]{"qq", "wx", "wb"}[type - 1];
            if (params.getIntValue("action") == 1) {
                thirdBind(user).remove(platform);
                return ok(null);
            }
            String openId = params.getString("open_id");
            JSONObject owner = findByThird(server, platform, openId);
            if (isEmpty(openId) || (owner != null && owner != user)) {
                return envelope(1, "该账号已绑定其他用户", null);
            }
            thirdBind(user).put(platform, openId);
            return ok(null);
        });

        // codes to the signed-in user's own phone or e-mail (type 3 reset the password, 4 change the phone)
        server.route("user/send-my-verify-code", (form, params) -> sendToMine(server, form, params, "phone"));
        server.route("user/send-my-email-code", (form, params) -> sendToMine(server, form, params, "email"));
        server.route("user/verify-my-phone-code", (form, params) -> {
            JSONObject user = server.currentUser(form);
            if (user == null) {
                return notSignedIn();
            }
            if (!takeCode(data, String.valueOf(CHANGE), own(user), params.getString("code"))) {
                return envelope(1, "验证码错误", null);
            }
            changeVerified.add(user.getIntValue("uid"));
            return ok(null);
        });
        server.route("user/reset-pwd", (form, params) -> {
            JSONObject user = server.currentUser(form);
            if (user == null) {
                return notSignedIn();
            }
            if (!takeCode(data, String.valueOf(RESET_PASSWORD), own(user), params.getString("code"))) {
                return envelope(1, "验证码错误", null);
            }
            user.put("password", params.getString("password"));
            return ok(null);
        });
        server.route("user/change-pwd", (form, params) -> {
            JSONObject user = server.currentUser(form);
            if (user == null) {
                return notSignedIn();
            }
            if (!user.getString("password").equals(params.getString("old_password"))) {
                return envelope(1, "原密码错误", null);
            }
            user.put("password", params.getString("new_password"));
            return ok(null);
        });
        server.route("user/change-mobile", (form, params) -> changeOwn(server, form, params, "phone", changeVerified));
        server.route("user/change-email", (form, params) -> changeOwn(server, form, params, "email", changeVerified));

        server.route("user/national-mobile", (form, params) -> ok(data.getJSONArray("account_countries")));

        // about: a device is new until it fills in its install channel
        server.route("site/is-new-install", (form, params) -> {
            JSONObject answer = new JSONObject();
            answer.put("is_new_install", channels(data).containsKey(form.get("device")) ? 0 : 1);
            return ok(answer);
        });
        server.route("site/fill-channel", (form, params) -> {
            if (isEmpty(params.getString("channel"))) {
                return envelope(1, "请输入渠道号", null);
            }
            if (channels(data).containsKey(form.get("device"))) {
                return envelope(1, "已填写过渠道号", null);
            }
            channels(data).put(String.valueOf(form.get("device")), params.getString("channel"));
            return ok(null);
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

    /** The user bound to this third-party account, or null. */
    private static JSONObject findByThird(BackendServer server, String platform, String openId) {
        if (platform == null || isEmpty(openId)) {
            return null;
        }
        for (Object o : server.data().getJSONArray("users")) {
            JSONObject user = (JSONObject) o;
            if (openId.equals(thirdBind(user).getString(platform))) {
                return user;
            }
        }
        return null;
    }

    /** The user's data as a login answers it (UserDataEntity), with a new login token. */
    static JSONObject signIn(BackendServer server, JSONObject user) {
        JSONObject data = (JSONObject) user.clone();
        data.remove("password");
        data.remove("third_bind");
        data.put("token", server.openSession(user.getIntValue("uid")));
        return data;
    }

    private static JSONObject newUser(BackendServer server, String username, String password, String phone, JSONObject params) {
        JSONArray users = server.data().getJSONArray("users");
        int uid = 0;
        for (Object o : users) {
            uid = Math.max(uid, ((JSONObject) o).getIntValue("uid"));
        }
        JSONObject user = new JSONObject();
        user.put("uid", uid + 1);
        user.put("username", username);
        user.put("password", password);
        user.put("phone", phone);
        user.put("email", "");
        user.put("nickname", username);
        user.put("faceurl", params.getString("avatar") == null ? "" : params.getString("avatar"));
        user.put("sign", "");
        user.put("gender", params.getIntValue("gender"));
        user.put("level", "1");
        user.put("has_received", 0);
        user.put("im_password", "im-" + username);
        users.add(user);
        EMClient.registerUser(String.valueOf(uid + 1), user.getString("im_password"));
        return user;
    }

    /** user/send-verify-code and send-email-code: a code to a new phone / e-mail (field) for sign-up or change. */
    private static JSONObject sendTo(BackendServer server, Map<String, String> form, JSONObject params, String field) {
        JSONObject wrong = checkCaptcha(server.data(), params);
        if (wrong != null) {
            return wrong;
        }
        String target = params.getString(field);
        int type = params.getIntValue("type");
        if (isEmpty(target)) {
            return envelope(1, "phone".equals(field) ? "请填写手机号" : "请填写邮箱", null);
        }
        JSONObject owner = findByField(server, field, target);
        if (type == CHANGE && server.currentUser(form) == null) {
            return notSignedIn();
        }
        if (owner != null && owner != server.currentUser(form)) {
            return envelope(705, "phone".equals(field) ? "该手机已被注册" : "该邮箱已被注册", null);
        }
        return sendCode(server.data(), String.valueOf(type), target);
    }

    /** send-my-verify-code / send-my-email-code: a code to the signed-in user's own phone or e-mail. */
    private static JSONObject sendToMine(BackendServer server, Map<String, String> form, JSONObject params, String field) {
        JSONObject user = server.currentUser(form);
        if (user == null) {
            return notSignedIn();
        }
        JSONObject wrong = checkCaptcha(server.data(), params);
        if (wrong != null) {
            return wrong;
        }
        if (isEmpty(user.getString(field))) {
            return envelope(1, "phone".equals(field) ? "还没有绑定手机号" : "还没有绑定邮箱", null);
        }
        return sendCode(server.data(), params.getString("type"), user.getString(field));
    }

    /** change-mobile / change-email: bind a phone or e-mail, or change one after the old one was verified. */
    private static JSONObject changeOwn(BackendServer server, Map<String, String> form, JSONObject params, String field,
                                       Set<Integer> changeVerified) {
        JSONObject user = server.currentUser(form);
        if (user == null) {
            return notSignedIn();
        }
        if (!isEmpty(user.getString(field)) && !changeVerified.contains(user.getIntValue("uid"))) {
            return envelope(1, "请先验证原来绑定的" + ("phone".equals(field) ? "手机号" : "邮箱"), null);
        }
        String target = params.getString(field);
        JSONObject owner = findByField(server, field, target);
        if (owner != null && owner != user) {
            return envelope(705, "phone".equals(field) ? "该手机已被注册" : "该邮箱已被注册", null);
        }
        if (!takeCode(server.data(), String.valueOf(CHANGE), target, params.getString("code"))) {
            return envelope(1, "验证码错误", null);
        }
        changeVerified.remove(user.getIntValue("uid"));
        user.put(field, target);
        return ok(null);
    }

    private static JSONObject findByField(BackendServer server, String field, String value) {
        for (Object o : server.data().getJSONArray("users")) {
            if (value != null && value.equals(((JSONObject) o).getString(field))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** The phone, or for a user without one the e-mail, that codes to the user go to. */
    private static String own(JSONObject user) {
        return isEmpty(user.getString("phone")) ? user.getString("email") : user.getString("phone");
    }

    /** Null when the image captcha is off or matches (it is used up either way), else the error envelope. */
    private static JSONObject checkCaptcha(JSONObject data, JSONObject params) {
        if (data.getIntValue("account_image_verify") != 1) {
            return null;
        }
        Object expected = data.remove("account_captcha");
        String sent = params.getString("code");
        if (expected == null || sent == null || !expected.toString().equalsIgnoreCase(sent.trim())) {
            return envelope(1, "图片验证码错误", null);
        }
        return null;
    }

    /** "Sends" a new six-digit code for purpose:target, replacing an earlier one. */
    private static JSONObject sendCode(JSONObject data, String purpose, String target) {
        data.getJSONObject("account_codes").put(purpose + ":" + target, newCode(6));
        return ok(null);
    }

    /** True when {@code code} is the one sent for purpose:target; a matched code is used up. */
    private static boolean takeCode(JSONObject data, String purpose, String target, String code) {
        JSONObject codes = data.getJSONObject("account_codes");
        String key = purpose + ":" + target;
        if (code == null || !code.trim().equals(codes.getString(key))) {
            return false;
        }
        codes.remove(key);
        return true;
    }

    private static JSONObject channels(JSONObject data) {
        if (!data.containsKey("account_channels")) {
            data.put("account_channels", new JSONObject());
        }
        return data.getJSONObject("account_channels");
    }

    /** ShareSDK platform names (and the short keys themselves) to the keys of a user's "third_bind". */
    private static String platformKey(String type) {
        if ("QQ".equals(type) || "qq".equals(type)) {
            return "qq";
        }
        if ("Wechat".equals(type) || "wx".equals(type)) {
            return "wx";
        }
        if ("SinaWeibo".equals(type) || "wb".equals(type)) {
            return "wb";
        }
        return null;
    }

    /** The user's bound third-party accounts: platform key (qq, wx, wb) to open id. */
    private static JSONObject thirdBind(JSONObject user) {
        if (!user.containsKey("third_bind")) {
            user.put("third_bind", new JSONObject());
        }
        return user.getJSONObject("third_bind");
    }

    private static JSONObject notSignedIn() {
        return envelope(1, "请先登录", null);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String newCode(int digits) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < digits; i++) {
            code.append(RANDOM.nextInt(10));
        }
        return code.toString();
    }

    /** The code drawn as seven-segment digits on a light background. */
    private static byte[] captchaImage(String code) {
        BufferedImage image = new BufferedImage(code.length() * 20 + 8, 36, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xF2F2F2));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(new Color(0x507DAF));
        for (int i = 0; i < code.length(); i++) {
            String lit = DIGITS[code.charAt(i) - '0'];
            for (int s = 0; s < SEGMENTS.length; s++) {
                if (lit.charAt(s) == '1') {
                    int[] r = SEGMENTS[s];
                    g.fillRect(6 + i * 20 + r[0], 4 + r[1], r[2], r[3]);
                }
            }
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
