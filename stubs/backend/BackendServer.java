/*
 * Stand-in for the app's API server (URLConstant.URL), which can't be had: a small HTTP server on
 * 127.0.0.1 that answers every path SyncHelper calls from seed.json (beside this file), keeping
 * sessions, passwords, orders, loans and authentication records in memory.
 * Start: java backend.BackendServer [port]   (default 8080; 0 = a free port)
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import static java.nio.charset.StandardCharsets.UTF_8;

public class BackendServer implements HttpHandler {

    static class User {
        int id, is_black;
        String phone, password, realname, id_no, token, certifyStatus, bankbindStatus, carrierStatus;
        long authedCredit, usedCredit;
        Card card;
        Operator operator;
    }

    static class Card {
        long createDate;
        String remark, bankName, code;
    }

    static class Operator {
        int id;
        String moxie_apikey, location;
    }

    static class Good {
        int id, recommend, status, is_delay;
        String name, category;
        long price;
    }

    static class Order {
        int id, uid, good_id, status, load_id;
        String create_time;
    }

    static class Loan {
        int id, uid, status, overdue_days;
        long reqMoney;
        String create_time;
    }

    static class Seed {
        Map<String, Map<String, Integer>> status;
        List<User> users;
        List<Good> goods;
        List<Order> orders, delayOrders;
        List<Loan> loans;
        int lateFeePerMillePerDay;
        JsonElement category, carousel, company, oss, version;
        Map<String, String> lianlian, banks;
        String moxieApiKey;
    }

    private static final int PAGE_SIZE = 10;
    private final Gson gson = new Gson();
    private final HttpServer server;
    private final Map<String, Integer> sessions = new HashMap<>();
    private byte[] png;
    private Seed d;
    private int lastId;

    public BackendServer(int port) {
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            try (InputStream in = BackendServer.class.getResourceAsStream("/backend/placeholder.png")) {
                png = in.readAllBytes();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", this);
        reset();
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** Reloads the seed data and ends every session. */
    public synchronized void reset() {
        try (InputStreamReader r = new InputStreamReader(BackendServer.class.getResourceAsStream("/backend/seed.json"), UTF_8)) {
            d = gson.fromJson(r, Seed.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        sessions.clear();
        lastId = 1000; // new orders, loans and operator records get ids above every seed id
    }

    /** Opens a session for a seed user, as a login does; returns its JSESSIONID (null: no such phone). */
    public synchronized String openSession(String phone) {
        User u = user(phone);
        if (u == null) return null;
        String sid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sid, u.id);
        return sid;
    }

    public static void main(String[] args) {
        BackendServer s = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        s.start();
        System.out.println("http://127.0.0.1:" + s.getPort() + "/");
    }

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        String[] uri = ex.getRequestURI().toString().split("\\?", 2); // "/mall/x" and "//mall/x" alike
        String path = uri[0].replaceAll("/+", "/").replaceFirst("^/", "");
        if (path.startsWith("img/")) {
            send(ex, "image/png", png);
        } else if (path.startsWith("static/")) {
            String name = path.substring(7);
            send(ex, "text/html;charset=UTF-8", ("<html><head><meta charset=\"utf-8\"><title>" + name
                    + "</title></head><body><h3>" + name + "</h3></body></html>").getBytes(UTF_8));
        } else {
            JsonObject r;
            try {
                r = answer(path, form(ex, uri.length > 1 ? uri[1] : ""), sessionId(ex), ex);
            } catch (RuntimeException e) {
                r = res(500, e.toString());
            }
            send(ex, "application/json;charset=UTF-8", r.toString().getBytes(UTF_8));
        }
    }

    private JsonObject answer(String p, Map<String, String> f, String sid, HttpExchange ex) {
        switch (p) {
            case "login/login": {
                User u = user(f.get("phone"));
                if (u == null || !u.password.equals(f.get("password"))) return res(1, "账号或密码错误");
                u.token = UUID.randomUUID().toString();
                return login(ex, u);
            }
            case "login/loginBytoken":
                for (User u : d.users) if (u.token != null && u.token.equals(f.get("token"))) return login(ex, u);
                return res(1, "登录已过期，请重新登录");
            case "main/getService":
                return ok(abs(d.company));
            case "main/getOSS":
                return ok(abs(d.oss));
            case "main/getVersion":
                return ok(abs(d.version));
            case "main/getCarouselfigure":
                return ok(abs(d.carousel));
            case "mall/getCategory": {
                JsonObject r = res(0, "ok");
                r.add("data", abs(d.category));
                return r;
            }
            case "mall/getGoods": {
                List<JsonObject> l = new ArrayList<>();
                for (Good g : d.goods)
                    if (is(f.get("recommend"), g.recommend) && is(f.get("status"), g.status) && is(f.get("is_delay"), g.is_delay)
                            && g.name.contains(f.get("name")) && (f.get("category").isEmpty() || g.category.equals(f.get("category"))))
                        l.add(good(g));
                return ok(page(l, f.get("page")));
            }
        }
        User u = sid == null || !sessions.containsKey(sid) ? null : user(sessions.get(sid));
        if (u == null) return res(1000, "请先登录");
        switch (p) {
            case "login/logout":
                sessions.remove(sid);
                return res(0, "已退出登录");
            case "user/getCustinfo":
                return ok(userJson(u));
            case "user/changePassword":
                if (!u.password.equals(f.get("oldPassword"))) return res(1, "原密码错误");
                u.password = f.get("newPassword");
                return res(0, "密码修改成功");
            case "mall/getOrders":
                return ok(page(orders(d.orders, u, f.get("status")), f.get("page")));
            case "mall/getDelayOrders":
                return ok(page(orders(d.delayOrders, u, f.get("status")), f.get("page")));
            case "mall/recircle": {
                Order o = order(d.orders, u, f.get("id"));
                if (o == null || o.status != st("order", "待发货")) return res(1, "该订单不能申请回收");
                Loan l = new Loan();
                l.id = ++lastId;
                l.uid = u.id;
                l.reqMoney = good(o.good_id).price;
                l.status = st("loan", "待审核");
                l.create_time = now("yyyy-MM-dd HH:mm:ss");
                d.loans.add(l);
                o.status = st("order", "回收中");
                o.load_id = l.id;
                return res(0, "已申请回收");
            }
            case "mall/orderCompleted": {
                String kind = "order";
                Order o = order(d.orders, u, f.get("id"));
                if (o == null) {
                    kind = "delayOrder";
                    o = order(d.delayOrders, u, f.get("id"));
                }
                if (o == null || o.status != st(kind, "待收货")) return res(1, "该订单不能确认收货");
                o.status = st(kind, "已收货");
                return res(0, "已确认收货");
            }
            case "mall/createDelayOrder": {
                Loan l = loan(u, f.get("load_id"));
                if (l == null) return res(1, "借款不存在");
                Order o = new Order();
                for (Good g : d.goods) if (g.is_delay == 1 && g.status == 1 && o.good_id == 0) o.good_id = g.id;
                o.id = ++lastId;
                o.uid = u.id;
                o.status = st("delayOrder", "待发货");
                o.load_id = l.id;
                o.create_time = now("yyyy-MM-dd HH:mm:ss");
                d.delayOrders.add(o);
                return res(0, "延期订单已创建");
            }
            case "load/getLoad": {
                List<JsonObject> l = new ArrayList<>();
                for (int i = d.loans.size() - 1; i >= 0; i--) {
                    Loan x = d.loans.get(i);
                    if (x.uid != u.id) continue;
                    JsonObject j = new JsonObject();
                    j.addProperty("id", x.id);
                    j.addProperty("reqMoney", x.reqMoney);
                    j.addProperty("status", x.status);
                    j.addProperty("create_time", x.create_time);
                    l.add(j);
                }
                return ok(page(l, f.get("page")));
            }
            case "load/payLoadLianLian":
            case "load/payLoadLLpay":
            case "load/payLoadAlipay":
            case "load/payLoadHCpay": {
                Loan l = loan(u, f.get("id"));
                if (l == null) return res(1, "借款不存在");
                JsonObject po = payOrder(u, l);
                if (p.endsWith("LianLian")) return ok(po);
                String no = po.get("no_order").getAsString(), money = po.get("money_order").getAsString();
                String page = url("/static/" + (p.endsWith("HCpay") ? "hcpay" : "llpay") + ".html?no_order=" + no + "&money_order=" + money);
                JsonObject b = new JsonObject(), x = new JsonObject();
                if (p.endsWith("Alipay")) {
                    x.addProperty("id", "ch_" + no);
                    x.addProperty("object", "charge");
                    x.addProperty("amount", Long.parseLong(money) * 100);
                    x.addProperty("channel", "alipay");
                    x.addProperty("order_no", no);
                    x.addProperty("currency", "cny");
                    x.addProperty("subject", "借款还款");
                    x.addProperty("paid", false);
                    b.add("ch", x);
                } else {
                    if (p.endsWith("LLpay")) x.addProperty("page_url", page);
                    else x.addProperty("hcpay_alipay_info", "?appId=20000067&url=" + URLEncoder.encode(page, UTF_8));
                    b.addProperty("payload", x.toString());
                }
                return ok(b);
            }
            case "user/getBankbindOrder": {
                JsonObject b = u.card == null ? new JsonObject() : gson.toJsonTree(u.card).getAsJsonObject();
                b.addProperty("status", u.bankbindStatus);
                b.addProperty("icon", "127.0.0.1:" + getPort() + "/img/bank.png");
                return ok(b);
            }
            case "user/putBankbind": {
                if (f.get("card").isEmpty()) return res(1, "请输入银行卡号");
                Card c = new Card();
                c.code = f.get("card");
                c.createDate = System.currentTimeMillis();
                c.remark = "";
                c.bankName = "银行卡";
                for (Map.Entry<String, String> b : d.banks.entrySet()) if (c.code.startsWith(b.getKey())) c.bankName = b.getValue();
                u.card = c;
                u.bankbindStatus = "认证中";
                return res(0, "已提交审核");
            }
            case "user/putCarrierAddr":
                if (u.operator == null) {
                    u.operator = new Operator();
                    u.operator.id = ++lastId;
                    u.operator.moxie_apikey = d.moxieApiKey;
                }
                u.operator.location = f.get("location");
                return res(0, "位置已提交");
            case "user/getCarrierOrder":
                if (u.operator == null) return res(1, "请先提交位置信息");
                return ok(gson.toJsonTree(u.operator));
            case "user/putCarrier":
                if (u.operator == null || !f.get("id").equals(u.operator.id + "")) return res(1, "运营商认证记录不存在");
                u.carrierStatus = "认证中";
                return res(0, "已提交运营商认证");
        }
        return res(404, "没有这个接口: " + p);
    }

    private JsonObject login(HttpExchange ex, User u) {
        ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + openSession(u.phone) + "; Path=/");
        return ok(userJson(u));
    }

    private JsonObject userJson(User u) {
        JsonObject j = gson.toJsonTree(u).getAsJsonObject();
        j.remove("password");
        j.remove("card");
        j.remove("operator");
        return j;
    }

    private JsonObject good(Good g) {
        JsonObject j = new JsonObject();
        j.addProperty("id", g.id);
        j.addProperty("name", g.name);
        j.addProperty("price", g.price);
        j.addProperty("images", url("/img/good" + g.id + "_1.png") + "," + url("/img/good" + g.id + "_2.png"));
        j.addProperty("category", g.category);
        return j;
    }

    /** The user's orders of one list, newest first, filtered by status ("" = all). */
    private List<JsonObject> orders(List<Order> list, User u, String status) {
        List<JsonObject> l = new ArrayList<>();
        for (int i = list.size() - 1; i >= 0; i--) {
            Order o = list.get(i);
            if (o.uid != u.id || !is(status, o.status)) continue;
            JsonObject j = good(good(o.good_id));
            j.remove("category");
            j.addProperty("id", o.id);
            j.addProperty("status", o.status);
            Loan loan = null;
            for (Loan x : d.loans) if (x.id == o.load_id) loan = x;
            j.addProperty("loadStatus", loan == null ? -1 : loan.status);
            j.addProperty("create_time", o.create_time);
            j.addProperty("load_id", o.load_id);
            l.add(j);
        }
        return l;
    }

    /** The LianLian order of a loan: late fee from its overdue days, money_order = reqMoney + late_fee, MD5-signed. */
    private JsonObject payOrder(User u, Loan l) {
        long lateFee = l.reqMoney * l.overdue_days * d.lateFeePerMillePerDay / 1000;
        String time = now("yyyyMMddHHmmss");
        JsonObject risk = new JsonObject();
        risk.addProperty("frms_ware_category", "2009");
        risk.addProperty("user_info_full_name", u.realname);
        risk.addProperty("user_info_id_no", u.id_no);
        TreeMap<String, String> m = new TreeMap<>();
        m.put("busi_partner", "101001");
        m.put("no_order", "LN" + l.id + "T" + time);
        m.put("dt_order", time);
        m.put("name_goods", "借款还款");
        m.put("notify_url", url("/other/llpayNotify"));
        m.put("sign_type", "MD5");
        m.put("valid_order", "10080");
        m.put("id_no", u.id_no);
        m.put("acct_name", u.realname);
        m.put("card_no", u.card == null ? "" : u.card.code);
        m.put("risk_item", risk.toString());
        m.put("oid_partner", d.lianlian.get("oid_partner"));
        m.put("money_order", String.valueOf(l.reqMoney + lateFee));
        StringBuilder s = new StringBuilder();
        for (Map.Entry<String, String> e : m.entrySet()) s.append(e.getKey()).append('=').append(e.getValue()).append('&');
        JsonObject j = gson.toJsonTree(m).getAsJsonObject();
        j.addProperty("sign", md5(s + "key=" + d.lianlian.get("key")));
        j.addProperty("late_fee", String.valueOf(lateFee));
        return j;
    }

    private static String md5(String s) {
        try {
            StringBuilder h = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(UTF_8))) h.append(String.format("%02x", b));
            return h.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private JsonObject page(List<JsonObject> l, String page) {
        int p = page.isEmpty() ? 1 : Integer.parseInt(page);
        JsonArray a = new JsonArray();
        for (int i = (p - 1) * PAGE_SIZE; i >= 0 && i < l.size() && i < p * PAGE_SIZE; i++) a.add(l.get(i));
        JsonObject b = new JsonObject();
        b.addProperty("pages", (l.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        b.add("list", a);
        return b;
    }

    /** A copy with every string starting with "/" made an absolute URL on this server. */
    private JsonElement abs(JsonElement e) {
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) a.add(abs(x));
            return a;
        }
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) o.add(x.getKey(), abs(x.getValue()));
            return o;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("/")) return new JsonPrimitive(url(e.getAsString()));
        return e;
    }

    private String url(String path) {
        return "http://127.0.0.1:" + getPort() + path;
    }

    /** A form filter: "" matches everything, otherwise the value must equal it. */
    private static boolean is(String filter, int value) {
        return filter.isEmpty() || Integer.parseInt(filter) == value;
    }

    private int st(String kind, String name) {
        return d.status.get(kind).get(name);
    }

    private User user(String phone) {
        for (User u : d.users) if (u.phone.equals(phone)) return u;
        return null;
    }

    private User user(int id) {
        for (User u : d.users) if (u.id == id) return u;
        return null;
    }

    private Good good(int id) {
        for (Good g : d.goods) if (g.id == id) return g;
        return null;
    }

    private static Order order(List<Order> list, User u, String id) {
        for (Order o : list) if (o.uid == u.id && (o.id + "").equals(id)) return o;
        return null;
    }

    private Loan loan(User u, String id) {
        for (Loan l : d.loans) if (l.uid == u.id && (l.id + "").equals(id)) return l;
        return null;
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    private static JsonObject res(int code, String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("msg", msg);
        return r;
    }

    private static JsonObject ok(JsonElement body) {
        JsonObject r = res(0, "ok");
        r.add("body", body);
        return r;
    }

    /** The form fields of the body (and query); a missing field reads as "". */
    private static Map<String, String> form(HttpExchange ex, String query) throws IOException {
        String s = query + "&" + new String(ex.getRequestBody().readAllBytes(), UTF_8);
        Map<String, String> m = new HashMap<String, String>() {
            @Override
            public String get(Object k) {
                return containsKey(k) ? super.get(k) : "";
            }
        };
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) m.put(URLDecoder.decode(kv.substring(0, i), UTF_8), URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
        return m;
    }

    private static String sessionId(HttpExchange ex) {
        String c = ex.getRequestHeaders().getFirst("Cookie");
        if (c != null) for (String part : c.split(";")) if (part.trim().startsWith("JSESSIONID=")) return part.trim().substring(11);
        return null;
    }

    private static void send(HttpExchange ex, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, b.length);
        ex.getResponseBody().write(b);
        ex.close();
    }
}
