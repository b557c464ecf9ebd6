// Stand-in for the app's backend server and its Qiniu storage: uploads and publishing a thread.
// - The Qiniu form upload (what the Qiniu SDK posts to the upload host that R.string.qiniu_upload_host names, "/qiniu"):
//   checks the upload token (signed by this server, not expired) and the crc32, refuses a key that is already held
//   (Qiniu's 614), holds the bytes in memory and answers their key (as "key" and "name") and, for an image, its size
//   (as "width"/"height" and "w"/"h", the names the app's uploaders read). GET /qiniu/KEY gives a file back; a file of
//   a private space only with the signed download URL.
// - tool/get-upload-token and tool/upload-token: an upload token for the signed-in user (private space for the
//   api types listed in seed.json's "upload_private_api_types"); tool/download-token: signed download URLs of files held.
// - The forum attachment upload (R.string.upload_img_url, tool/upload, multipart: token, action, fid, attachment_file):
//   holds an image and answers its aid; refuses a request without a session, a file that is not an image and a board
//   listed in "upload_closed_fids".
// - forum/post-new-thread: a new thread in a board (content with attachment aids, or image-text paragraphs whose
//   images are upload keys), added to the "threads" that the forum endpoints answer from; images into a board listed
//   in "upload_closed_fids" are refused here too.
package com.galteno.forum.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.zip.CRC32;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

import static com.galteno.forum.backend.BackendServer.envelope;
import static com.galteno.forum.backend.BackendServer.ok;

/**
 * Registers the upload routes on the server. The token routes and forum/post-new-thread answer
 * through server.route, while the Qiniu host and the attachment upload read raw multipart bodies
 * through routeHttp, write their own answers and lock on the server while they do. All of them
 * keep their state in server.data(): upload_files by key, upload_attachments and threads. Every
 * upload token and download URL is an HMAC-SHA1 over a secret drawn anew in each register call, so
 * it holds only for the server that made it, whereas Qiniu signs with the account's fixed secret
 * key.
 */
final class UploadRoutes {

    /** The upload host's path: form uploads are posted to it, files are read under it. */
    private static final String QINIU = "/qiniu";
    private static final String ACCESS_KEY = "galteno";
    private static final long TOKEN_SECONDS = 3600;
    private static final String NOT_LOGGED_IN = "请先登录";

    private UploadRoutes() {
    }

    static void register(final BackendServer server) {
        final byte[] secret = UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8);
        final String host = "http://localhost:" + BackendServer.PORT + QINIU;

        server.route("tool/get-upload-token", (form, params) -> uploadToken(server, secret, host, form, 0));
        server.route("tool/upload-token", (form, params) -> uploadToken(server, secret, host, form, params.getIntValue("api_type")));

        // tool/download-token: signed download URLs of the files sent (by key), in their order
        server.route("tool/download-token", (form, params) -> {
            if (server.currentUser(form) == null) {
                return envelope(1, NOT_LOGGED_IN, null);
            }
            JSONArray urls = new JSONArray();
            JSONArray sent = params.getJSONArray("files");
            for (int i = 0; sent != null && i < sent.size(); i++) {
                String key = sent.getJSONObject(i).getString("key");
                if (key == null || !files(server).containsKey(key)) {
                    return envelope(1, "文件不存在", null);
                }
                long deadline = System.currentTimeMillis() / 1000 + TOKEN_SECONDS;
                String url = host + "/" + key + "?e=" + deadline;
                urls.add(url + "&token=" + ACCESS_KEY + ":" + sign(secret, url));
            }
            JSONObject data = new JSONObject();
            data.put("urls", urls);
            return ok(data);
        });

        server.routeHttp(QINIU, exchange -> {
            synchronized (server) {
                if ("POST".equals(exchange.getRequestMethod())) {
                    formUpload(server, secret, exchange);
                } else {
                    download(server, secret, exchange);
                }
            }
        });

        // the forum attachment upload: answers the aid that a thread or reply then names
        server.routeHttp("/v4_0/tool/upload", exchange -> {
            synchronized (server) {
                Map<String, Part> parts = multipart(exchange);
                JSONObject user = server.sessionUser(text(parts, "token"));
                Part file = parts.get("attachment_file");
                JSONObject body;
                if (user == null) {
                    body = envelope(1, NOT_LOGGED_IN, null);
                } else if (!"attupload".equals(text(parts, "action"))) {
                    body = envelope(1, "不支持的操作", null);
                } else if (board(server, text(parts, "fid")) == null) {
                    body = envelope(1, "版块不存在", null);
                } else if (closedFids(server).contains(Integer.parseInt(text(parts, "fid")))) {
                    body = envelope(1, "本版块不允许上传图片", null);
                } else if (file == null || image(file.bytes) == null) {
                    body = envelope(1, "只能上传图片", null);
                } else {
                    JSONArray attachments = list(server, "upload_attachments");
                    int aid = attachments.size() + 1;
                    String key = "attach_" + aid + ".jpg";
                    hold(server, key, file.bytes, user.getIntValue("uid"), false);
                    JSONObject attachment = new JSONObject();
                    attachment.put("aid", aid);
                    attachment.put("key", key);
                    attachment.put("uid", user.getIntValue("uid"));
                    attachments.add(attachment);
                    JSONObject data = new JSONObject();
                    data.put("aid", String.valueOf(aid));
                    data.put("url", host + "/" + key);
                    body = ok(data);
                }
                answer(exchange, 200, body, null);
            }
        });

        // forum/post-new-thread: content with attachments (images: [{aid}]) or image-text paragraphs
        // (content: [{inputContent, imagePath: [{url: key, type}]}]) with topic type and classification
        server.route("forum/post-new-thread", (form, params) -> {
            JSONObject user = server.currentUser(form);
            if (user == null) {
                return envelope(1, NOT_LOGGED_IN, null);
            }
            JSONObject board = board(server, params.getString("fid"));
            if (board == null) {
                return envelope(1, "版块不存在", null);
            }
            String title = params.getString("title") == null ? "" : params.getString("title").trim();
            String content = params.getString("content") == null ? "" : params.getString("content");
            JSONArray images = new JSONArray();
            if (params.containsKey("images")) {
                for (Object o : params.getJSONArray("images")) {
                    JSONObject attachment = attachment(server, ((JSONObject) o).getIntValue("aid"), user.getIntValue("uid"));
                    if (attachment == null) {
                        return envelope(1, "附件不存在", null);
                    }
                    images.add(host + "/" + attachment.getString("key"));
                }
            } else if (content.startsWith("[")) {
                StringBuilder text = new StringBuilder();
                for (Object o : JSON.parseArray(content)) {
                    JSONObject paragraph = (JSONObject) o;
                    if (paragraph.getString("inputContent") != null) {
                        text.append(text.length() == 0 ? "" : "\n").append(paragraph.getString("inputContent"));
                    }
                    JSONArray paths = paragraph.getJSONArray("imagePath");
                    for (int i = 0; paths != null && i < paths.size(); i++) {
                        String key = paths.getJSONObject(i).getString("url");
                        if (!files(server).containsKey(key)) {
                            return envelope(1, "附件不存在", null);
                        }
                        if (paths.getJSONObject(i).getIntValue("type") == 0) {
                            images.add(host + "/" + key);
                        }
                    }
                }
                content = text.toString();
            }
            if (title.isEmpty()) {
                return envelope(1, "请输入标题", null);
            }
            if (!images.isEmpty() && closedFids(server).contains(board.getIntValue("fid"))) {
                return envelope(1, "本版块不允许上传图片", null);
            }
            if (content.trim().isEmpty() && images.isEmpty()) {
                return envelope(1, "请输入内容", null);
            }
            if (board.getIntValue("type_required") == 1 && params.getIntValue("typeid") <= 0) {
                return envelope(1, "请选择主题分类", null);
            }
            JSONArray threads = server.data().getJSONArray("threads");
            int tid = 1;
            for (Object o : threads) {
                tid = Math.max(tid, ((JSONObject) o).getIntValue("tid") + 1);
            }
            JSONObject thread = new JSONObject();
            thread.put("tid", tid);
            thread.put("fid", board.getIntValue("fid"));
            thread.put("uid", user.getIntValue("uid"));
            thread.put("typeid", params.getIntValue("typeid"));
            thread.put("sortid", params.getIntValue("sortid"));
            String classify = params.getString("classify");
            thread.put("classify", classify == null || classify.isEmpty() ? new JSONObject() : JSON.parseObject(classify));
            thread.put("digest", 0);
            thread.put("title", title);
            thread.put("content", content.trim());
            thread.put("images", images);
            thread.put("dateline", System.currentTimeMillis() / 1000);
            thread.put("views", 0);
            thread.put("likes", new JSONArray());
            thread.put("collects", new JSONArray());
            thread.put("replies", new JSONArray());
            threads.add(thread);
            JSONObject data = new JSONObject();
            data.put("tid", tid);
            data.put("tips", "发帖成功");
            return ok(data);
        });
    }

    /** An upload token as Qiniu makes it: access key, signature, and the put policy (scope, deadline, uploader). */
    private static JSONObject uploadToken(BackendServer server, byte[] secret, String host, Map<String, String> form, int apiType) {
        JSONObject user = server.currentUser(form);
        if (user == null) {
            return envelope(1, NOT_LOGGED_IN, null);
        }
        boolean isPrivate = list(server, "upload_private_api_types").contains(apiType);
        JSONObject policy = new JSONObject();
        policy.put("scope", isPrivate ? "galteno-private" : "galteno");
        policy.put("deadline", System.currentTimeMillis() / 1000 + TOKEN_SECONDS);
        policy.put("endUser", user.getString("uid"));
        String encoded = base64(policy.toJSONString().getBytes(StandardCharsets.UTF_8));
        JSONObject data = new JSONObject();
        data.put("upload_token", ACCESS_KEY + ":" + sign(secret, encoded) + ":" + encoded);
        data.put("rename", 1);
        data.put("secret", isPrivate ? 1 : 0);
        data.put("host", host);
        return ok(data);
    }

    private static void formUpload(BackendServer server, byte[] secret, HttpExchange exchange) throws IOException {
        Map<String, Part> parts = multipart(exchange);
        String token = text(parts, "token");
        String[] pieces = token == null ? new String[0] : token.split(":");
        JSONObject policy = null;
        if (pieces.length == 3 && ACCESS_KEY.equals(pieces[0]) && sign(secret, pieces[2]).equals(pieces[1])) {
            policy = JSON.parseObject(new String(Base64.getUrlDecoder().decode(pieces[2]), StandardCharsets.UTF_8));
        }
        Part file = parts.get("file");
        if (policy == null) {
            answer(exchange, 401, error("bad token"), null);
            return;
        }
        if (policy.getLongValue("deadline") < System.currentTimeMillis() / 1000) {
            answer(exchange, 401, error("token out of date"), null);
            return;
        }
        if (file == null) {
            answer(exchange, 400, error("file is empty"), null);
            return;
        }
        CRC32 crc = new CRC32();
        crc.update(file.bytes);
        if (parts.containsKey("crc32") && !text(parts, "crc32").equals(String.valueOf(crc.getValue()))) {
            answer(exchange, 406, error("crc32 not match"), null);
            return;
        }
        // With no key given, Qiniu names the file by its etag hash; this stub names it by the
        // plain SHA-1 hex of the bytes instead.
        String key = parts.containsKey("key") ? text(parts, "key") : sha1(file.bytes);
        if (files(server).containsKey(key)) {
            answer(exchange, 614, error("file exists"), null);
            return;
        }
        JSONObject held = hold(server, key, file.bytes, policy.getIntValue("endUser"), policy.getString("scope").endsWith("private"));
        // Qiniu's default answer body is hash and key. This stub gives no hash and adds name and
        // the image size, although the policy it signed sets no returnBody.
        JSONObject body = new JSONObject();
        body.put("key", key);
        body.put("name", key);
        if (held.containsKey("width")) {
            body.put("width", held.getIntValue("width"));
            body.put("height", held.getIntValue("height"));
            body.put("w", held.getIntValue("width"));
            body.put("h", held.getIntValue("height"));
        }
        answer(exchange, 200, body, null);
    }

    private static void download(BackendServer server, byte[] secret, HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JSONObject file = path.length() > QINIU.length() + 1 ? files(server).getJSONObject(path.substring(QINIU.length() + 1)) : null;
        if (file != null && file.getBooleanValue("private")) {
            String query = exchange.getRequestURI().getRawQuery();
            int at = query == null ? -1 : query.indexOf("&token=");
            String url = "http://" + exchange.getRequestHeaders().getFirst("Host") + path + "?" + (at < 0 ? "" : query.substring(0, at));
            long deadline = at < 0 || !query.startsWith("e=") ? 0 : Long.parseLong(query.substring(2, at));
            if (at < 0 || deadline < System.currentTimeMillis() / 1000
                    || !URLDecoder.decode(query.substring(at + 7), "UTF-8").equals(ACCESS_KEY + ":" + sign(secret, url))) {
                answer(exchange, 401, error("download token not specified or invalid"), null);
                return;
            }
        }
        if (file == null) {
            answer(exchange, 404, error("no such file"), null);
            return;
        }
        answer(exchange, 200, null, (byte[]) file.get("bytes"));
    }

    /** Holds the bytes under key: who sent them, their size, and an image's width and height. */
    private static JSONObject hold(BackendServer server, String key, byte[] bytes, int uid, boolean secret) {
        JSONObject file = new JSONObject();
        file.put("key", key);
        file.put("uid", uid);
        file.put("size", bytes.length);
        file.put("private", secret);
        file.put("bytes", bytes);
        BufferedImage image = image(bytes);
        if (image != null) {
            file.put("width", image.getWidth());
            file.put("height", image.getHeight());
        }
        files(server).put(key, file);
        return file;
    }

    private static JSONObject files(BackendServer server) {
        JSONObject files = server.data().getJSONObject("upload_files");
        if (files == null) {
            files = new JSONObject();
            server.data().put("upload_files", files);
        }
        return files;
    }

    private static JSONArray list(BackendServer server, String name) {
        JSONArray list = server.data().getJSONArray(name);
        if (list == null) {
            list = new JSONArray();
            server.data().put(name, list);
        }
        return list;
    }

    private static JSONArray closedFids(BackendServer server) {
        return list(server, "upload_closed_fids");
    }

    private static JSONObject attachment(BackendServer server, int aid, int uid) {
        for (Object o : list(server, "upload_attachments")) {
            JSONObject attachment = (JSONObject) o;
            if (attachment.getIntValue("aid") == aid && attachment.getIntValue("uid") == uid) {
                return attachment;
            }
        }
        return null;
    }

    private static JSONObject board(BackendServer server, String fid) {
        for (Object o : server.data().getJSONArray("boards")) {
            if (((JSONObject) o).getString("fid").equals(fid)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private static BufferedImage image(byte[] bytes) {
        try {
            return ImageIO.read(new ByteArrayInputStream(bytes));
        } catch (IOException e) {
            return null;
        }
    }

    private static JSONObject error(String text) {
        JSONObject body = new JSONObject();
        body.put("error", text);
        return body;
    }

    /** Writes a JSON body (with the request id that Qiniu's answers carry) or raw bytes. */
    private static void answer(HttpExchange exchange, int status, JSONObject json, byte[] raw) throws IOException {
        byte[] bytes = json != null ? json.toJSONString().getBytes(StandardCharsets.UTF_8) : raw;
        exchange.getResponseHeaders().set("Content-Type", json != null ? "application/json; charset=utf-8" : "application/octet-stream");
        exchange.getResponseHeaders().set("X-Reqid", UUID.randomUUID().toString().replace("-", ""));
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A part of a multipart/form-data body. */
    private static final class Part {
        final byte[] bytes;

        Part(byte[] bytes) {
            this.bytes = bytes;
        }
    }

    private static String text(Map<String, Part> parts, String name) {
        Part part = parts.get(name);
        return part == null ? null : new String(part.bytes, StandardCharsets.UTF_8);
    }

    /** The parts of the request's multipart/form-data body, by field name. */
    private static Map<String, Part> multipart(HttpExchange exchange) throws IOException {
        Map<String, Part> parts = new HashMap<>();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = readAll(exchange.getRequestBody());
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            return parts;
        }
        byte[] boundary = ("--" + type.substring(at + 9).replace("\"", "").trim()).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, boundary, 0);
        while (start >= 0) {
            int headersFrom = start + boundary.length + 2;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersFrom);
            int next = indexOf(body, boundary, headersFrom);
            if (headersEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, headersFrom, headersEnd - headersFrom, StandardCharsets.UTF_8);
            int name = headers.indexOf("name=\"");
            if (name >= 0) {
                byte[] content = new byte[next - 2 - (headersEnd + 4)];
                System.arraycopy(body, headersEnd + 4, content, 0, content.length);
                parts.put(headers.substring(name + 6, headers.indexOf('"', name + 6)), new Part(content));
            }
            start = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static String sign(byte[] secret, String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret, "HmacSHA1"));
            return base64(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String sha1(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String base64(byte[] bytes) {
        return Base64.getUrlEncoder().encodeToString(bytes);
    }
}
