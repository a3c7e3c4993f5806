// Local stand-in for the app's account server (register, login, password, account deletion, VIP prices).
// Users live in memory only; no payment is ever taken or seen, so updateVip always answers unpaid.
package accountserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AccountServer {

    static class User {
        String appid;
        String createDate;
        int isVip;
        String loginType;
        String nickName;
        String password;
        String username;
        String vipDay;
        String vipType;
    }

    static class Goods {
        String appName = "文案助手";
        String key, productKey, productName, productOriginalPrice, productPrice;
        String productState = "1";

        Goods(String key, String productKey, String productName, String price, String originalPrice) {
            this.key = key;
            this.productKey = productKey;
            this.productName = productName;
            this.productPrice = price;
            this.productOriginalPrice = originalPrice;
        }
    }

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final Map<String, User> users = new ConcurrentHashMap<>();
    private final HttpServer server;
    private final ExecutorService pool;

    private AccountServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newFixedThreadPool(4);
        server.setExecutor(pool);
        server.createContext("/", this::handle);
        server.start();
    }

    public static AccountServer start(int port) {
        try {
            return new AccountServer(port);
        } catch (IOException e) {
            throw new RuntimeException("cannot start account server on port " + port, e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public void makeVip(String username, String vipType, String vipDay) {
        User u = users.get(username);
        if (u == null) {
            throw new IllegalArgumentException("no such user: " + username);
        }
        synchronized (u) {
            u.isVip = 1;
            u.vipType = vipType;
            u.vipDay = vipDay;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = "POST".equals(ex.getRequestMethod()) ? ex.getRequestURI().getPath() : "";
            Map<String, String> p = parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            Object answer;
            switch (path) {
                case "/api/doRegister": answer = register(p); break;
                case "/api/dologin": answer = login(p); break;
                case "/api/updatePsw": answer = updatePassword(p); break;
                case "/api/delAccount": answer = deleteAccount(p); break;
                case "/api/queryVipPriceByKey": answer = vipPrices(p.get("key")); break;
                case "/api/updateVip": answer = reply(0, "订单未支付", null); break;
                default:
                    send(ex, 404, "{\"code\":404,\"msg\":\"not found\"}");
                    return;
            }
            send(ex, 200, gson.toJson(answer));
        } finally {
            ex.close();
        }
    }

    private Map<String, Object> register(Map<String, String> p) {
        String username = p.get("username");
        String pwd = p.get("pwd");
        if (isEmpty(username) || isEmpty(pwd)) {
            return reply(0, "参数错误", null);
        }
        User u = new User();
        u.username = username;
        u.password = pwd;
        u.loginType = p.getOrDefault("loginType", "1");
        u.nickName = isEmpty(p.get("nickName")) ? username : p.get("nickName");
        u.createDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        u.appid = p.get("appid");
        if (users.putIfAbsent(username, u) != null) {
            return reply(1, "账号已存在", null);
        }
        return reply(200, "注册成功", u);
    }

    private Map<String, Object> login(Map<String, String> p) {
        User u = users.get(String.valueOf(p.get("username")));
        if (u == null) {
            return reply(0, "账号不存在", null);
        }
        synchronized (u) {
            if (!u.password.equals(p.get("pwd"))) {
                return reply(0, "密码错误", null);
            }
            return reply(200, "登录成功", u);
        }
    }

    private Map<String, Object> updatePassword(Map<String, String> p) {
        User u = users.get(String.valueOf(p.get("username")));
        String newPsw = p.get("newPsw");
        if (u == null) {
            return reply(0, "原密码错误", null);
        }
        if (isEmpty(newPsw)) {
            return reply(0, "参数错误", null);
        }
        synchronized (u) {
            if (!u.password.equals(p.get("oldPsw"))) {
                return reply(0, "原密码错误", null);
            }
            u.password = newPsw;
            return reply(200, "修改成功", u);
        }
    }

    private Map<String, Object> deleteAccount(Map<String, String> p) {
        User u = users.get(String.valueOf(p.get("username")));
        if (u != null && u.password.equals(p.get("password")) && users.remove(u.username, u)) {
            return reply(200, "注销成功", null);
        }
        return reply(0, "注销失败", null);
    }

    private Map<String, Object> vipPrices(String key) {
        List<Goods> list = new ArrayList<>();
        list.add(new Goods(key, "forever", "永久会员", "68", "198"));
        list.add(new Goods(key, "year", "年度会员", "38", "98"));
        list.add(new Goods(key, "month", "月度会员", "12", "30"));
        return reply(200, "", list);
    }

    private Map<String, Object> reply(int code, String msg, Object obj) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        if (obj != null) {
            m.put("obj", obj instanceof User ? gson.toJsonTree(obj) : obj);
        }
        return m;
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> m = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static void send(HttpExchange ex, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        AccountServer s = start(port);
        System.out.println("Account server stand-in running at " + s.baseUrl());
        Thread.currentThread().join();
    }
}
