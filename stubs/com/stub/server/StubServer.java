// Stand-in for the app's server (BasisUrl.host, the api/bbt and api/v1 calls of HttpData,
// HttpCommon and HttpVip): answers on 127.0.0.1 from catalogue.json beside it; every /img/ path
// gets cover.png (a placeholder). Run alone with main, or in a test with start(0).
package com.stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

import static java.nio.charset.StandardCharsets.UTF_8;

public class StubServer {
    private static final int PAGE = 6;

    private final HttpServer server;
    private final JSONObject cat;
    private final byte[] png;
    private final String base;
    private final Random random = new Random();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Client> users = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final List<String> orders = new ArrayList<>();

    /** A user; level, text and due (seconds) are set only by makeVip. */
    private static class Client {
        String id, phone, level = "", text = "";
        long due;
    }

    /** Answered as {"code":code,"msg":message}. */
    private static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private StubServer(int port) throws Exception {
        cat = new JSONObject(new String(read("catalogue.json"), UTF_8));
        png = read("cover.png");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        base = "http://127.0.0.1:" + port();
    }

    /** Starts on the port (0 = any free port). */
    public static StubServer start(int port) {
        try {
            StubServer s = new StubServer(port);
            s.server.start();
            return s;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The last sms code sent to the phone, or null. */
    public synchronized String code(String phone) {
        return codes.get(phone);
    }

    /** Makes the user of the phone a VIP of the first package for one month (tests only). */
    public synchronized void makeVip(String phone) {
        Client c = user(phone);
        LocalDateTime due = LocalDateTime.now().plusMonths(1);
        c.level = "1";
        c.due = due.atZone(ZoneId.systemDefault()).toEpochSecond();
        c.text = due.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"));
    }

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("StubServer on " + s.base + " (run the app with -Dapp.host=" + s.base + ")");
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.startsWith("/img/")) {
            send(ex, "image/png", png);
            return;
        }
        String out;
        try {
            Object data = route(path, form(ex), ex.getRequestHeaders().getFirst("token"));
            out = "{\"code\":200,\"msg\":\"ok\",\"data\":" + data + "}";
        } catch (Fail f) {
            out = "{\"code\":" + f.code + ",\"msg\":" + JSONObject.quote(f.getMessage()) + "}";
        } catch (Exception e) {
            out = "{\"code\":500,\"msg\":\"服务器错误\"}";
        }
        send(ex, "application/json; charset=utf-8", out.getBytes(UTF_8));
    }

    private Object route(String path, Map<String, String> f, String token) throws Exception {
        switch (path) {
            case "/api/bbt/bbt-class-list": {
                JSONArray list = new JSONArray();
                JSONArray cs = cat.getJSONObject("classes").optJSONArray(need(f, "pid"));
                for (int i = 0; cs != null && i < cs.length(); i++) {
                    JSONObject c = cs.getJSONObject(i);
                    list.put(new JSONObject().put("id", c.getInt("id")).put("name", c.getString("name"))
                            .put("image", img("c" + c.getInt("id"))));
                }
                return info(list);
            }
            case "/api/bbt/bbt-album-list": {
                JSONArray as = cat.getJSONObject("albums").optJSONArray(need(f, "pid"));
                JSONArray list = new JSONArray();
                for (int i = from(f), end = i + PAGE; as != null && i < as.length() && i < end; i++) {
                    JSONObject a = as.getJSONObject(i);
                    int id = a.getInt("id");
                    list.put(new JSONObject().put("id", id).put("name", a.getString("name"))
                            .put("banner", img("b" + id)).put("image", img("a" + id))
                            .put("count", a.getJSONArray("tracks").length()).put("content", a.getString("content"))
                            .put("file_type", a.getInt("file_type")));
                }
                return info(list);
            }
            case "/api/bbt/bbt-video-list": {
                JSONObject a = album(Integer.parseInt(need(f, "class_id")));
                JSONArray list = new JSONArray();
                for (int i = from(f), end = i + PAGE; a != null && i < a.getJSONArray("tracks").length() && i < end; i++) {
                    JSONObject t = a.getJSONArray("tracks").getJSONObject(i);
                    int id = a.getInt("id") * 100 + i + 1, type = a.getInt("file_type");
                    list.put(new JSONObject().put("id", id).put("title", t.getString("title"))
                            .put("url", base + "/media/" + id + (type == 2 ? ".mp4" : ".mp3"))
                            .put("time_len", t.getString("time_len")).put("status", t.getInt("status"))
                            .put("file_type", type));
                }
                return info(list);
            }
            case "/api/v1/sms": {
                String phone = need(f, "mobile");
                // Each request makes a new four-digit code from 1000 to 9999, keeps it for
                // code(phone) and only prints it; unlike a real sign-in server, this stub sends no
                // text message to the phone.
                String code = String.valueOf(1000 + random.nextInt(9000));
                codes.put(phone, code);
                System.out.println("短信验证码 " + phone + ": " + code);
                return new JSONObject();
            }
            case "/api/v1/mobile-login": {
                String phone = need(f, "mobile");
                if (!need(f, "code").equals(codes.get(phone))) throw new Fail(400, "验证码错误");
                String t = UUID.randomUUID().toString().replace("-", "");
                tokens.put(t, phone);
                return new JSONObject().put("access_token", t).put("client", client(user(phone)));
            }
            case "/api/v1/user-info":
                return new JSONObject().put("client", client(login(token)));
            case "/api/v1/vip-list":
                return new JSONObject().put("list", cat.getJSONArray("vips")).put("pay_type", cat.getJSONObject("pay_type"));
            case "/api/v1/order": {
                Client c = login(token);
                String vipId = need(f, "vip_id"), type = need(f, "pay_type");
                JSONObject vip = null;
                JSONArray vips = cat.getJSONArray("vips");
                for (int i = 0; i < vips.length(); i++) {
                    if (vips.getJSONObject(i).getString("id").equals(vipId)) vip = vips.getJSONObject(i);
                }
                if (vip == null) throw new Fail(400, "会员套餐不存在");
                if (!type.equals("zfb") && !type.equals("wx")) throw new Fail(400, "不支持的支付方式");
                // Orders are only recorded as unpaid and no route here marks one paid, so in this
                // stub a VIP only comes from makeVip, not from a finished payment as on a real
                // server.
                String no = "S" + System.currentTimeMillis() + orders.size();
                orders.add(no + " " + c.phone + " " + vipId + " " + type + " unpaid");
                System.out.println("订单 " + orders.get(orders.size() - 1));
                if (type.equals("zfb")) {
                    return new JSONObject().put("order_str", "app_id=stub&out_trade_no=" + no
                            + "&total_amount=" + vip.getString("zfb_money"));
                }
                // The WeChat fields are fixed values with the signature "stub", so this stub's
                // order cannot be paid, unlike a real server's signed prepay order.
                return new JSONObject().put("appid", "wxstub").put("partnerid", "stub").put("prepayid", no)
                        .put("package", "Sign=WXPay").put("noncestr", UUID.randomUUID().toString().substring(0, 8))
                        .put("timestamp", String.valueOf(System.currentTimeMillis() / 1000)).put("sign", "stub");
            }
            default:
                throw new Fail(404, "接口不存在");
        }
    }

    private JSONObject album(int id) throws Exception {
        JSONObject all = cat.getJSONObject("albums");
        for (java.util.Iterator<String> it = all.keys(); it.hasNext(); ) {
            JSONArray as = all.getJSONArray(it.next());
            for (int i = 0; i < as.length(); i++) {
                if (as.getJSONObject(i).getInt("id") == id) return as.getJSONObject(i);
            }
        }
        return null;
    }

    private Client user(String phone) {
        return users.computeIfAbsent(phone, p -> {
            Client c = new Client();
            c.id = String.valueOf(10001 + users.size());
            c.phone = p;
            return c;
        });
    }

    private Client login(String token) {
        String phone = token == null ? null : tokens.get(token);
        if (phone == null) throw new Fail(401, "请先登录");
        return users.get(phone);
    }

    private JSONObject client(Client c) throws Exception {
        return new JSONObject().put("id", c.id).put("username", "用户" + c.phone.substring(Math.max(0, c.phone.length() - 4)))
                .put("avatar", img("avatar")).put("level_id", c.level).put("is_vip", c.due > 0 ? 1 : 0)
                .put("vip_due_time_text", c.text).put("vip_due_time", c.due);
    }

    private static JSONObject info(JSONArray list) throws Exception {
        return new JSONObject().put("info", new JSONObject().put("data", list));
    }

    private static int from(Map<String, String> f) {
        return (Integer.parseInt(need(f, "page")) - 1) * PAGE;
    }

    private static String need(Map<String, String> f, String name) {
        String v = f.get(name);
        if (v == null || v.isEmpty()) throw new Fail(400, "缺少参数 " + name);
        return v;
    }

    private String img(String name) {
        return base + "/img/" + name + ".png";
    }

    private static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> f = new HashMap<>();
        for (String kv : new String(ex.getRequestBody().readAllBytes(), UTF_8).split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) f.put(URLDecoder.decode(kv.substring(0, i), UTF_8), URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
        return f;
    }

    private static byte[] read(String name) throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream(name)) {
            return in.readAllBytes();
        }
    }

    private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
