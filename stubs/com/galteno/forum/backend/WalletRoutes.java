// Stand-in for the app's backend server: orders and their payment, red packets, the wallet's details.
// Answers from what BackendServer holds (seeded from seed.json): "wallets" (per uid: balance, pay password,
// the balance's details and the red packets the user got), "orders" (the classified ads' orders too) and "red_packets". Paying with the balance
// checks the pay password the wallet holds; Alipay and WeChat Pay get an order string and prepay fields, and
// no payment from them ever reaches this server, so such an order stays unpaid.
package com.galteno.forum.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Random;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import static com.galteno.forum.backend.BackendServer.envelope;
import static com.galteno.forum.backend.BackendServer.ok;

/**
 * Registers the order, red packet and wallet routes on the server, each reading and changing the
 * JSON held in server.data(). Money passes through cents and yuan as whole cents, so sums stay
 * exact. A red packet is stored as a packet plus an order with the same id. Paying that order from
 * the balance marks the packet sent and, for target_type 0, puts it into the target's envelopes.
 * package/open then hands out the shares worked out at send time, in order.
 */
final class WalletRoutes {

    /** The app's R.string.upload_key: it encrypts the pay password it sends (DensityUtil.encrypt). */
    private static final String UPLOAD_KEY = "galteno";
    private static final int PAGE_SIZE = 20;
    /** Red packet targets, in SendPacketEntity.RedPacketTargetType's order. */
    private static final String[] SOURCES = {"聊天红包", "群红包", "帖子分享红包", "拍拍分享红包", "分类信息分享红包"};
    private static final Random RANDOM = new Random();

    private WalletRoutes() {
    }

    static void register(final BackendServer server) {
        server.route("order/get-order-for-pay", (form, params) -> {
            JSONObject me = server.currentUser(form);
            if (me == null) {
                return envelope(1122, "请先登录", null);
            }
            JSONObject order = order(server, me, params.getIntValue("order_id"));
            if (order == null) {
                return envelope(1, "订单不存在", null);
            }
            if (order.getIntValue("status") == 1) {
                return envelope(1, "订单已支付", null);
            }
            JSONObject data = new JSONObject();
            data.put("title", order.getString("title"));
            data.put("price", order.getString("price"));
            data.put("balance", wallet(server, me).getString("balance"));
            data.put("need_address", 0);
            data.put("address", new JSONArray());
            return ok(data);
        });
        // pay_type: 1 balance (a free order), 2 balance with the pay password, 4 WeChat Pay, 8 Alipay
        server.route("order/pay-order", (form, params) -> {
            JSONObject me = server.currentUser(form);
            if (me == null) {
                return envelope(1122, "请先登录", null);
            }
            JSONObject order = order(server, me, params.getIntValue("order_id"));
            if (order == null || order.getIntValue("status") == 1) {
                return envelope(1, order == null ? "订单不存在" : "订单已支付", null);
            }
            JSONObject data = new JSONObject();
            int payType = params.getIntValue("pay_type");
            if (payType == 8) {
                // A real Alipay app order string is signed (sign, sign_type) and carries
                // out_trade_no, total_amount and subject inside biz_content. This one has no
                // signature and puts those fields at the top level.
                data.put("ali", "app_id=" + UPLOAD_KEY + "&method=alipay.trade.app.pay&out_trade_no=" + order.getString("order_id")
                        + "&total_amount=" + order.getString("price") + "&subject=" + order.getString("title"));
                return ok(data);
            }
            if (payType == 4) {
                JSONObject wx = new JSONObject();
                wx.put("appid", "wx" + UPLOAD_KEY);
                wx.put("partnerid", UPLOAD_KEY);
                wx.put("prepayid", "wx" + order.getString("order_id"));
                wx.put("packageValue", "Sign=WXPay");
                wx.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
                wx.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                // WeChat Pay signs the sorted key=value pairs of appid, noncestr, package,
                // partnerid, prepayid and timestamp with the merchant key. Here the sign is only
                // the lowercase MD5 hex of prepayid, noncestr and timestamp run together, and
                // prepayid is made from the order id rather than issued by WeChat Pay.
                wx.put("sign", md5(wx.getString("prepayid") + wx.getString("noncestr") + wx.getString("timestamp")));
                data.put("wx", wx);
                return ok(data);
            }
            if (payType != 1 && payType != 2) {
                return envelope(1, "不支持的支付方式", null);
            }
            JSONObject wallet = wallet(server, me);
            long price = cents(order.getString("price"));
            if (price > 0) {
                if (wallet.getString("pay_password").isEmpty()) {
                    return envelope(1, "请先设置支付密码", null);
                }
                if (payType != 2 || !wallet.getString("pay_password").equals(decrypt(params.getString("password")))) {
                    return envelope(1, "支付密码错误", null);
                }
                if (cents(wallet.getString("balance")) < price) {
                    return envelope(1, "余额不足", null);
                }
            }
            change(wallet, -price, order.getString("title"), uid(me));
            order.put("status", 1);
            ClassifyRoutes.paid(server, order);
            JSONObject packet = packet(server, order.getIntValue("pid"));
            if (packet != null) {
                packet.put("status", 1);
                JSONObject target = server.findUser(packet.getIntValue("target_id"));
                if (packet.getIntValue("target_type") == 0 && target != null) {
                    envelopeFor(server, wallet(server, target), packet);
                }
            }
            return ok(data);
        });
        // the app reports what Alipay or WeChat answered; only this server's own records make an order paid
        server.route("order/pay-result", (form, params) -> {
            JSONObject me = server.currentUser(form);
            JSONObject order = me == null ? null : order(server, me, params.getIntValue("order_id"));
            return order == null ? envelope(1, "订单不存在", null) : ok(order.getIntValue("status"));
        });
        // leaving the pay screen keeps the order, unpaid, to be paid later
        server.route("order/create-order", (form, params) -> {
            JSONObject me = server.currentUser(form);
            JSONObject order = me == null ? null : order(server, me, params.getIntValue("order_id"));
            return order == null ? envelope(1, "订单不存在", null) : ok(order.getIntValue("order_id"));
        });

        // a new red packet and the order that pays it (same id); data = the order's id
        server.route("package/send", (form, params) -> {
            JSONObject me = server.currentUser(form);
            if (me == null) {
                return envelope(1122, "请先登录", null);
            }
            int num = params.getIntValue("num");
            long money;
            try {
                money = cents(params.getString("money"));
            } catch (RuntimeException e) {
                money = 0;
            }
            if (num < 1) {
                return envelope(1, "请选择红包个数", null);
            }
            if (money < num) {
                return envelope(1, "单个红包金额不可低于0.01元", null);
            }
            int id = nextId(server);
            JSONArray shares = new JSONArray();
            long left = money;
            for (int i = num; i > 1; i--) {
                long share = money / num;
                if (params.getIntValue("type") == 1) { // 拼手气：1 分到剩余平均的两倍，给后面每个至少留 1 分
                    share = 1 + RANDOM.nextInt((int) Math.min(left - (i - 1), 2 * left / i));
                }
                shares.add(yuan(share));
                left -= share;
            }
            shares.add(yuan(left));
            JSONObject packet = new JSONObject();
            packet.put("pid", id);
            packet.put("uid", uid(me));
            packet.put("target_type", params.getIntValue("target_type"));
            packet.put("target_id", params.getIntValue("target_id"));
            packet.put("type", params.getIntValue("type"));
            packet.put("num", num);
            packet.put("money", yuan(money));
            packet.put("msg", params.getString("msg"));
            packet.put("status", 0);
            packet.put("shares", shares);
            packet.put("received", new JSONArray());
            server.data().getJSONArray("red_packets").add(packet);
            JSONObject order = new JSONObject();
            order.put("order_id", id);
            order.put("uid", uid(me));
            order.put("title", "发红包");
            order.put("price", yuan(money));
            order.put("status", 0);
            order.put("pid", id);
            server.data().getJSONArray("orders").add(order);
            return ok(id);
        });
        // open a red packet: from a chat by pid, from "my red packets" by user_envelope_id
        server.route("package/open", (form, params) -> {
            JSONObject me = server.currentUser(form);
            if (me == null) {
                return envelope(1122, "请先登录", null);
            }
            JSONObject wallet = wallet(server, me);
            JSONObject got = null;
            for (Object o : wallet.getJSONArray("envelopes")) {
                JSONObject e = (JSONObject) o;
                if (e.getIntValue("user_envelope_id") == params.getIntValue("user_envelope_id")
                        || params.getIntValue("pid") > 0 && e.getIntValue("envelope_id") == params.getIntValue("pid")) {
                    got = e;
                }
            }
            JSONObject packet = packet(server, got != null ? got.getIntValue("envelope_id") : params.getIntValue("pid"));
            if (packet == null || packet.getIntValue("status") != 1) {
                return envelope(1, "红包不存在", null);
            }
            if (packet.getIntValue("target_type") == 0 && packet.getIntValue("target_id") != uid(me)) {
                return envelope(1, packet.getIntValue("uid") == uid(me) ? "红包已发出，等待对方领取" : "这不是发给你的红包", null);
            }
            if (got == null) {
                got = envelopeFor(server, wallet, packet);
            }
            if (got.getIntValue("status") == 1) {
                JSONArray received = packet.getJSONArray("received");
                got.put("open_time", now());
                if (received.size() < packet.getIntValue("num")) {
                    String share = packet.getJSONArray("shares").getString(received.size());
                    JSONObject receiver = new JSONObject();
                    receiver.put("uid", uid(me));
                    receiver.put("money", share);
                    receiver.put("time", got.getString("open_time"));
                    received.add(receiver);
                    change(wallet, cents(share), "领取红包", packet.getIntValue("uid"));
                    got.put("reward", "¥" + share + " 已存入钱包");
                    got.put("status", 3);
                } else {
                    got.put("status", 2);
                }
            }
            JSONObject content = new JSONObject();
            content.put("user_envelope_id", got.getIntValue("user_envelope_id"));
            content.put("status", got.getIntValue("status"));
            content.put("open_time", got.getString("open_time"));
            if (got.getIntValue("status") != 2) {
                JSONObject item = new JSONObject();
                item.put("union_name", got.getString("reward"));
                content.put("item", item);
            }
            return ok(content);
        });
        // confirm taking a prize (a red packet waiting for it, status 4)
        server.route("package/recv", (form, params) -> {
            JSONObject me = server.currentUser(form);
            if (me == null) {
                return envelope(1122, "请先登录", null);
            }
            for (Object o : wallet(server, me).getJSONArray("envelopes")) {
                JSONObject e = (JSONObject) o;
                if (e.getIntValue("user_envelope_id") == params.getIntValue("user_envelope_id") && e.getIntValue("status") == 4) {
                    e.put("status", 5);
                    return ok(null);
                }
            }
            return envelope(1, "该红包无需确认领取", null);
        });
        server.route("package/detail", (form, params) -> {
            JSONObject me = server.currentUser(form);
            if (me == null) {
                return envelope(1122, "请先登录", null);
            }
            JSONObject packet = packet(server, params.getIntValue("pid"));
            if (packet == null || packet.getIntValue("status") != 1) {
                return envelope(1, "红包不存在", null);
            }
            JSONObject data = new JSONObject();
            data.put("pid", packet.getIntValue("pid"));
            data.put("username", server.findUser(packet.getIntValue("uid")).getString("nickname"));
            data.put("msg", packet.getString("msg"));
            data.put("money", packet.getString("money"));
            data.put("num", packet.getIntValue("num"));
            JSONArray list = new JSONArray();
            long received = 0;
            for (Object o : packet.getJSONArray("received")) {
                JSONObject r = (JSONObject) o;
                JSONObject receiver = (JSONObject) r.clone();
                receiver.put("username", server.findUser(r.getIntValue("uid")).getString("nickname"));
                list.add(receiver);
                received += cents(r.getString("money"));
                if (r.getIntValue("uid") == uid(me)) {
                    data.put("my_money", r.getString("money"));
                }
            }
            data.put("received_num", list.size());
            data.put("received_money", yuan(received));
            data.put("list", list);
            return ok(data);
        });
        server.route("package/record", (form, params) -> {
            JSONObject me = server.currentUser(form);
            return me == null ? envelope(1122, "请先登录", null)
                    : ok(page(wallet(server, me).getJSONArray("envelopes"), params.getIntValue("page")));
        });

        server.route("wallet/bill-list", (form, params) -> {
            JSONObject me = server.currentUser(form);
            if (me == null) {
                return envelope(1122, "请先登录", null);
            }
            JSONObject wallet = wallet(server, me);
            JSONArray list = new JSONArray();
            for (Object o : page(wallet.getJSONArray("details"), params.getIntValue("page"))) {
                JSONObject detail = (JSONObject) o;
                JSONObject user = server.findUser(detail.getIntValue("uid"));
                JSONObject row = new JSONObject();
                row.put("user_id", detail.getIntValue("uid"));
                row.put("user_name", user.getString("nickname"));
                row.put("user_icon", user.getString("faceurl"));
                row.put("created_at", detail.getString("time"));
                row.put("content", detail.getString("title"));
                row.put("img", "");
                row.put("img_text", detail.getString("money"));
                row.put("from_type", 2);
                row.put("from_id", detail.getIntValue("uid"));
                list.add(row);
            }
            JSONObject data = new JSONObject();
            data.put("balance", wallet.getString("balance"));
            data.put("list", list);
            return ok(data);
        });
        server.route("wallet/cash-index", (form, params) -> {
            JSONObject me = server.currentUser(form);
            if (me == null) {
                return envelope(1122, "请先登录", null);
            }
            JSONArray list = new JSONArray();
            for (Object o : page(wallet(server, me).getJSONArray("details"), params.getIntValue("page"))) {
                JSONObject row = new JSONObject();
                row.put("num", ((JSONObject) o).getString("money"));
                row.put("time", ((JSONObject) o).getString("time"));
                list.add(row);
            }
            JSONObject data = new JSONObject();
            data.put("list", list);
            return ok(data);
        });
    }

    private static int uid(JSONObject user) {
        return user.getIntValue("uid");
    }

    /** The user's wallet; a user without one gets an empty wallet and no pay password. */
    private static JSONObject wallet(BackendServer server, JSONObject user) {
        JSONObject wallets = server.data().getJSONObject("wallets");
        JSONObject wallet = wallets.getJSONObject(user.getString("uid"));
        if (wallet == null) {
            wallet = JSONObject.parseObject("{\"balance\":\"0.00\",\"pay_password\":\"\",\"details\":[],\"envelopes\":[]}");
            wallets.put(user.getString("uid"), wallet);
        }
        return wallet;
    }

    /** Changes the balance by {@code amount} cents and writes it in the wallet's details. */
    private static void change(JSONObject wallet, long amount, String title, int counterpart) {
        wallet.put("balance", yuan(cents(wallet.getString("balance")) + amount));
        JSONObject detail = new JSONObject();
        detail.put("title", title);
        detail.put("money", (amount > 0 ? "+" : amount < 0 ? "-" : "") + yuan(Math.abs(amount)));
        detail.put("uid", counterpart);
        detail.put("time", now());
        wallet.getJSONArray("details").add(detail);
    }

    /** A red packet waiting in the user's "my red packets" (status 1). */
    private static JSONObject envelopeFor(BackendServer server, JSONObject wallet, JSONObject packet) {
        int id = 0;
        for (Object w : server.data().getJSONObject("wallets").values()) {
            for (Object e : ((JSONObject) w).getJSONArray("envelopes")) {
                id = Math.max(id, ((JSONObject) e).getIntValue("user_envelope_id"));
            }
        }
        JSONObject e = new JSONObject();
        e.put("user_envelope_id", id + 1);
        e.put("envelope_id", packet.getIntValue("pid"));
        e.put("name", server.findUser(packet.getIntValue("uid")).getString("nickname") + "的红包");
        e.put("source", SOURCES[packet.getIntValue("target_type")]);
        e.put("get_time", now());
        e.put("status", 1);
        wallet.getJSONArray("envelopes").add(e);
        return e;
    }

    private static JSONObject order(BackendServer server, JSONObject user, int orderId) {
        for (Object o : server.data().getJSONArray("orders")) {
            JSONObject order = (JSONObject) o;
            if (order.getIntValue("order_id") == orderId && order.getIntValue("uid") == uid(user)) {
                return order;
            }
        }
        return null;
    }

    private static JSONObject packet(BackendServer server, int pid) {
        for (Object o : server.data().getJSONArray("red_packets")) {
            if (((JSONObject) o).getIntValue("pid") == pid) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private static int nextId(BackendServer server) {
        int id = 0;
        for (Object o : server.data().getJSONArray("orders")) {
            id = Math.max(id, ((JSONObject) o).getIntValue("order_id"));
        }
        for (Object o : server.data().getJSONArray("red_packets")) {
            id = Math.max(id, ((JSONObject) o).getIntValue("pid"));
        }
        return id + 1;
    }

    /** One page (1-based) of {@code all}, newest first. */
    private static JSONArray page(JSONArray all, int page) {
        JSONArray result = new JSONArray();
        for (int i = all.size() - 1 - (Math.max(page, 1) - 1) * PAGE_SIZE; i >= 0 && result.size() < PAGE_SIZE; i--) {
            result.add(all.get(i));
        }
        return result;
    }

    private static long cents(String yuan) {
        return new BigDecimal(yuan.trim()).movePointRight(2).longValueExact();
    }

    private static String yuan(long cents) {
        return BigDecimal.valueOf(cents, 2).toPlainString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    /** The pay password as the app encrypted it: AES/ECB over MD5(upload_key), Base64. */
    private static String decrypt(String encrypted) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(
                    MessageDigest.getInstance("MD5").digest(UPLOAD_KEY.getBytes(StandardCharsets.UTF_8)), "AES"));
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
