// Stand-in for the app's backend server (the host that R.string.host names; its API is under "v4_0/").
// A small JDK HTTP server on loopback that keeps its data in memory and answers each request with the
// app's envelope {ret, text, data}, from what it holds and what it was sent (the signed form that
// api/ParamsSigner builds: the request's own fields are in data={"params":{...}}).
// Its data are seeded at start from one data file, seed.json beside this file (users with their passwords,
// and each area's content); each area registers the endpoints its jobs call from its own XxxRoutes class.
package com.galteno.forum.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hyphenate.chat.EMClient;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class BackendServer {

    /** The port of R.string.host. */
    public static final int PORT = 18089;

    private static final String API = "/v4_0/";

    /** The data file the server is seeded from, relative to the project's root. */
    public static final String SEED = "stubs/com/galteno/forum/backend/seed.json";

    public interface Route {
        JSONObject answer(Map<String, String> form, JSONObject params);
    }

    /** A route that answers with other content than the envelope: an HTML page, a captcha image. */
    public interface RawRoute {
        byte[] answer(Map<String, String> form);
    }

    private final HttpServer server;
    private final Map<String, Route> routes = new HashMap<>();
    /** whole path -> raw route, and its content type */
    private final Map<String, RawRoute> rawRoutes = new HashMap<>();
    private final Map<String, String> rawTypes = new HashMap<>();

    /** home/base-setting: the site's settings, with seed.json's "base_setting". */
    private final JSONObject settings = new JSONObject();
    /** site/update: the newest app version (version_name, version_code, url, content). */
    private final JSONObject latestVersion = new JSONObject();
    /** home/privacy-policy: the policy's text. */
    private String privacyPolicy = "";
    /** home/box-ad: the global ads. */
    private final JSONArray globalAds = new JSONArray();
    /** site/check-share-word: share word -> what it opens. */
    private final Map<String, JSONObject> shareWords = new HashMap<>();
    /** login token -> user id, for the signed requests of logged-in users. */
    private final Map<String, String> sessions = new HashMap<>();
    /** Everything the server holds besides the site settings, seeded from {@link #SEED}: "users", and each area's part. */
    private final JSONObject data;

    public BackendServer(int port) throws IOException {
        data = JSON.parseObject(new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8));
        for (Object user : data.getJSONArray("users")) {
            EMClient.registerUser(((JSONObject) user).getString("uid"), ((JSONObject) user).getString("im_password"));
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);

        settings.put("third_app_token", UUID.randomUUID().toString().replace("-", ""));
        settings.put("wap_token", UUID.randomUUID().toString().replace("-", ""));
        settings.put("allowdomain", new JSONArray());
        settings.put("start_ad", new JSONArray());
        settings.put("open_site", 1);
        settings.put("js_version", 0);
        settings.put("js_android_url", "");
        settings.putAll(data.getJSONObject("base_setting"));

        routes.put("home/base-setting", (form, params) -> {
            JSONObject data = (JSONObject) settings.clone();
            data.put("login_status", isLoggedIn(form) ? 1 : 0);
            return ok(data);
        });
        routes.put("site/update", (form, params) -> {
            int sent = params.getIntValue("version_code");
            if (latestVersion.getIntValue("version_code") > sent) {
                return ok(latestVersion);
            }
            return envelope(10001, "已经是最新版本", null);
        });
        routes.put("home/privacy-policy", (form, params) -> ok(privacyPolicy));
        routes.put("home/box-ad", (form, params) -> {
            JSONObject data = new JSONObject();
            data.put("feed", globalAds);
            return ok(data);
        });
        routes.put("site/check-share-word", (form, params) -> {
            JSONObject target = shareWords.get(params.getString("word"));
            return target == null ? envelope(1, "no such share word", null) : ok(target);
        });
        AccountRoutes.register(this);
        HomeRoutes.register(this);
        WalletRoutes.register(this);
        UploadRoutes.register(this);
        WebRoutes.register(this);
        PaiRoutes.register(this);
        ForumRoutes.register(this);
        ProfileRoutes.register(this);
        ClassifyRoutes.register(this);
        ChatRoutes.register(this);
    }

    /** Answers {@code path} (under v4_0/) with {@code route}. */
    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** Answers the whole {@code path} (e.g. "/pages/x.html", "/v4_0/user/authcode") with what {@code route} makes. */
    public void routeRaw(String path, String contentType, RawRoute route) {
        rawRoutes.put(path, route);
        rawTypes.put(path, contentType);
    }

    /**
     * Answers requests for the whole {@code path} and the paths under it with {@code handler}, which reads and writes
     * the exchange itself (uploads); other paths that merely start with it are answered as usual.
     */
    public void routeHttp(String path, HttpHandler handler) {
        server.createContext(path, exchange -> {
            String asked = exchange.getRequestURI().getPath();
            if (asked.equals(path) || asked.startsWith(path + "/")) {
                handler.handle(exchange);
            } else {
                handle(exchange);
            }
        });
    }

    /** The data the server holds, seeded from {@link #SEED}; routes read and change it. */
    public JSONObject data() {
        return data;
    }

    /** The seeded or signed-up user with this id, or null. */
    public JSONObject findUser(int uid) {
        for (Object user : data.getJSONArray("users")) {
            if (((JSONObject) user).getIntValue("uid") == uid) {
                return (JSONObject) user;
            }
        }
        return null;
    }

    /** The user whose login token signs this request, or null when it is not signed in. */
    public JSONObject currentUser(Map<String, String> form) {
        String uid = sessions.get(form.get("login_token"));
        return uid != null && uid.equals(form.get("user_id")) ? findUser(Integer.parseInt(uid)) : null;
    }

    /** The user whose session this login token is, or null. */
    public JSONObject sessionUser(String loginToken) {
        String uid = sessions.get(loginToken);
        return uid == null ? null : findUser(Integer.parseInt(uid));
    }

    /** Starts a session for {@code uid}: its new login token. */
    public String openSession(int uid) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, String.valueOf(uid));
        return token;
    }

    public static BackendServer start(int port) throws IOException {
        BackendServer backend = new BackendServer(port);
        backend.server.start();
        return backend;
    }

    public void stop() {
        server.stop(0);
    }

    public JSONObject settings() {
        return settings;
    }

    public JSONObject latestVersion() {
        return latestVersion;
    }

    public void setPrivacyPolicy(String text) {
        privacyPolicy = text;
    }

    public JSONArray globalAds() {
        return globalAds;
    }

    public Map<String, JSONObject> shareWords() {
        return shareWords;
    }

    private boolean isLoggedIn(Map<String, String> form) {
        return currentUser(form) != null;
    }

    public static JSONObject ok(Object data) {
        return envelope(0, "", data);
    }

    public static JSONObject envelope(int ret, String text, Object data) {
        JSONObject body = new JSONObject();
        body.put("ret", ret);
        body.put("text", text);
        body.put("data", data);
        return body;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = parseForm(exchange.getRequestURI().getRawQuery());
        form.putAll(parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
        JSONObject params = null;
        if (form.get("data") != null) {
            params = JSON.parseObject(form.get("data")).getJSONObject("params");
        }
        if (params == null) {
            params = new JSONObject();
        }
        RawRoute raw = rawRoutes.get(path);
        if (raw != null) {
            byte[] content;
            synchronized (this) {
                content = raw.answer(form);
            }
            exchange.getResponseHeaders().set("Content-Type", rawTypes.get(path));
            exchange.sendResponseHeaders(200, content.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(content);
            }
            return;
        }
        Route route = path.startsWith(API) ? routes.get(path.substring(API.length())) : null;
        JSONObject body;
        int status = 200;
        synchronized (this) {
            body = route == null ? null : route.answer(form, params);
        }
        if (body == null) {
            status = 404;
            body = envelope(404, "no such endpoint: " + path, null);
        }
        byte[] bytes = body.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parseForm(String raw) throws IOException {
        Map<String, String> form = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return form;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return form;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
