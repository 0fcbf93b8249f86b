// Stand-in for the SDK's platform server (accounts, sign-in, orders, chat): HTTP on 127.0.0.1, state in memory.
package com.a.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

/**
 * Serves every path of the SDK's ApiService plus oauth2/refreshtoken, the order pay pages and the chat WebSocket.
 * Replies are {"code":200,"msg":...,"data":...}; 100 = token expired, 101 = forced logout.
 */
public final class PlatformServer {
    record Reply(int code, String msg, Object data) {
    }

    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Accounts accounts = new Accounts();
    private final Orders orders = new Orders();
    private final Map<String, Function<Map<String, String>, Object>> routes = new HashMap<>();
    private final Map<String, Map<String, String>> last = new ConcurrentHashMap<>();
    private final Map<String, Integer> statusOnce = new ConcurrentHashMap<>();
    private volatile Map<String, Object> tip;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final HttpServer http;
    private final Chat chat;

    private PlatformServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(executor);
        chat = new Chat(accounts);
        routes();
        http.start();
    }

    /** Starts on 127.0.0.1; port 0 picks a free port. */
    public static PlatformServer start(int port) throws IOException {
        return new PlatformServer(port);
    }

    /** Starts the server, then runs the operator's lines from standard input (see README). */
    public static void main(String[] args) throws IOException {
        PlatformServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8866);
        System.out.println("Platform server stand-in at " + s.url());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.isBlank()) continue;
            try {
                System.out.println(s.operate(line.trim().split(" +", 3)));
            } catch (RuntimeException e) {
                System.out.println("Lines: googlepay on|off, expire UID, logout UID, say UID TEXT, tip TYPE PATH, tip off, fail PATH STATUS, reinit APPID");
            }
        }
    }

    /** One operator line as words (the third takes the rest of the line); returns what it did. */
    private String operate(String[] w) {
        switch (w[0]) {
            case "googlepay":
                setGooglePay(w[1].equals("on"));
                return "New orders are paid " + (w[1].equals("on") ? "with Google Play billing" : "at their pay URL");
            case "expire":
                expireToken(w[1]);
                return "The tokens of uid " + w[1] + " have expired (code 100 until refreshed)";
            case "logout":
                forceLogout(w[1]);
                return "The sessions of uid " + w[1] + " have ended (code 101)";
            case "say":
                return "Said to " + say(w[1], w[2]) + " chat socket(s) of uid " + w[1];
            case "tip":
                boolean off = w[1].equals("off");
                tip(off ? 0 : Integer.parseInt(w[1]), off ? null : w[2]);
                return off ? "Replies carry no tip" : "Replies carry tip type " + w[1] + " with page " + w[2];
            case "fail":
                failNext(w[1], Integer.parseInt(w[2]));
                return "The next reply to " + w[1] + " comes with HTTP status " + w[2];
            case "reinit":
                setReInitAppid(w[1]);
                return "user/reInit hands out app id " + w[1];
            default:
                throw new IllegalArgumentException(w[0]);
        }
    }

    /** The base URL, "http://127.0.0.1:PORT/". */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        chat.stop();
        executor.shutdownNow();
    }

    /** The last verification code sent to a phone number or e-mail address (also printed as the SMS/mail). */
    public String lastCode(String phoneOrEmail) {
        return accounts.lastCode(phoneOrEmail);
    }

    /** The user's tokens expire: their requests get code 100 until refreshed. */
    public void expireToken(String uid) {
        accounts.expire(uid);
    }

    /** The user's sessions end: their requests get code 101 and cannot be refreshed. */
    public void forceLogout(String uid) {
        accounts.forceLogout(uid);
    }

    /** user/reInit hands out this app id from now on (null keeps the client's). */
    public void setReInitAppid(String appid) {
        accounts.reInitAppid = appid;
    }

    /** New orders carry isggpay 1 (Google Play billing) when on, 0 (outside pay URL) when off (the default). */
    public void setGooglePay(boolean on) {
        orders.googlePay = on;
    }

    public boolean paid(String orderid) {
        return orders.paid(orderid);
    }

    /** A chat message from others to the user's bound sockets; returns how many sockets got it. */
    public int say(String uid, String text) {
        return chat.say(uid, text);
    }

    /** Sends a chat ping to every socket now (also done every 30 s). */
    public void ping() {
        chat.ping();
    }

    /** Drops every chat socket, as a lost connection would. */
    public void dropChat() {
        chat.drop();
    }

    /** How many chat pongs the user's bound sockets have sent. */
    public int pongs(String uid) {
        return chat.pongs(uid);
    }

    /** The form fields (and the token header as "token") of the last POST to path, or null. */
    public Map<String, String> last(String path) {
        return last.get(path);
    }

    /** The next reply to path comes with this HTTP status (same body). */
    public void failNext(String path, int status) {
        statusOnce.put(path, status);
    }

    /** From now on every reply whose data is an object carries data.tipType and data.tipPath (a page to show); null stops it. */
    public void tip(int tipType, String tipPath) {
        tip = tipPath == null ? null : Map.of("tipType", tipType, "tipPath", tipPath);
    }

    private void routes() {
        routes.put("scada/active", p -> initBean());
        routes.put("common/loginlist", p -> List.of(mode(1, "#8E8E93", "Guest"), mode(2, "#FF9500", "Account"),
                mode(3, "#4285F4", "Google"), mode(4, "#1877F2", "Facebook")));
        routes.put("common/appTip2", p -> Map.of("title", "User Agreement",
                "content", "Please read and accept the User Agreement and the Privacy Policy before you play."));
        routes.put("Common/getaf", p -> report("getaf", p));
        routes.put("scada/setnetmsg", p -> report("setnetmsg", p));
        routes.put("oauth2/sendReq", p -> Map.of("authcode", accounts.authcode()));
        routes.put("code/sendcode", p -> {
            accounts.sendCode(p.get("type"), field(p, "mobile", "tts"), p.get("countryCode"), false);
            return new Reply(200, "Verification code sent", null);
        });
        routes.put("ecode/sendCode", p -> {
            accounts.sendCode(p.get("type"), field(p, "email", "tts"), null, true);
            return new Reply(200, "Verification code sent", null);
        });
        routes.put("oauth2/accountReg", p -> accounts.register("2", field(p, "username", "tts"),
                field(p, "passwd", p.containsKey("ts") ? "ts" : "tts"), null));
        routes.put("oauth2/mobilereg", p -> accounts.register("5", field(p, "mobile", "tts"),
                field(p, "passwd", p.containsKey("ts") ? "ts" : "tts"), p.get("code")));
        routes.put("oauth2/emailReg", p -> accounts.register("6", field(p, "email", "tts"), field(p, "passwd", "tts"), p.get("code")));
        routes.put("oauth2/visitorreg", p -> accounts.visitor());
        routes.put("oauth2/login", p -> accounts.passwordLogin(field(p, "username", "tts"), p.get("passwd"), p.get("authcode")));
        routes.put("oauth2/mobilelogin", p -> accounts.mobileLogin(field(p, "mobile", "tts"), p.get("code"), p.get("authcode")));
        routes.put("open/oauth/googleLogin", p -> accounts.openLogin("3", openid(p)));
        routes.put("open/oauth/facebookLogin", p -> accounts.openLogin("4", openid(p)));
        routes.put("oauth2/refreshtoken", p -> accounts.refresh(p.get("appid"), p.get("refresh_token")));
        routes.put("oauth2/logout", p -> {
            accounts.logout(p.get("token"));
            return null;
        });
        routes.put("user/mret", p -> accounts.resetPassword(field(p, "mobile", "tts"), p.get("newpw"), p.get("code")));
        routes.put("user/eret", p -> accounts.resetPassword(field(p, "email", "tts"), p.get("newpw"), p.get("code")));
        routes.put("user/reInit", p -> accounts.reInit(accounts.session(p), p.get("appid")));
        routes.put("web/setinfo/propupch", p -> {
            accounts.session(p);
            return Map.of("type", 0, "url", "");
        });
        routes.put("oauth2/loginShowMenu", p -> {
            accounts.session(p);
            return Map.of("tipNum", 0);
        });
        routes.put("scada/gamedata", p -> {
            String uid = accounts.session(p).uid;
            System.out.println("[gamedata] uid " + uid + " server " + p.get("sid") + " role " + p.get("role_id") + " level " + p.get("role_level"));
            Map<String, Object> m = new HashMap<>();
            m.put("tipNum", 0);
            m.put("recharge", orders.recharge(uid));
            return m;
        });
        routes.put("payment/create", p -> orders.create(accounts.session(p).uid, p, url()));
        routes.put("payment/pay", p -> {
            Orders.Order o = orders.own(accounts.session(p).uid, p.get("orderid"));
            Map<String, Object> pay = new LinkedHashMap<>();
            pay.put("callbackurl", URLEncoder.encode(url() + "web/payresult", StandardCharsets.UTF_8));
            pay.put("payid", p.getOrDefault("payid", "web"));
            pay.put("iswap", 1);
            pay.put("payurl", URLEncoder.encode(url() + "pay/" + o.id, StandardCharsets.UTF_8));
            return Map.of("pay", pay);
        });
        routes.put("payment/orderQuery", p -> orders.query(accounts.session(p).uid, p.get("orderid")));
        Function<Map<String, String>, Object> verify =
                p -> orders.verify(accounts.session(p).uid, p.get("orderid"), p.get("productId"), p.get("purchaseToken"));
        routes.put("payaction/Googlepayrecv/index", verify);
        routes.put("payaction/Googlepayrecv/ownpayverify", verify);
    }

    private Map<String, Object> initBean() {
        Map<String, Object> m = new LinkedHashMap<>();
        String web = url() + "web/";
        m.put("tipFixed", 0);
        m.put("tplType", 1);
        m.put("webViewUrl", web + "center");
        m.put("mwebtermsUrl", web + "terms");
        m.put("gifturl", web + "gift");
        m.put("checkgifturl", web + "checkgift");
        m.put("openfcm", 0);
        m.put("realname", 0);
        m.put("enableOnlineService", 1);
        m.put("newsUrl", web + "news");
        m.put("privacyUrl", web + "privacy");
        m.put("packageType", 0);
        m.put("openreg", 1);
        m.put("opensuser", 1);
        m.put("openphonereg", 1);
        m.put("openaccountreg", 1);
        m.put("countryCode", List.of(country("1", "United States"), country("44", "United Kingdom"), country("86", "China"),
                country("852", "Hong Kong"), country("886", "Taiwan"), country("81", "Japan"), country("82", "Korea")));
        m.put("complainUrl", web + "complain");
        m.put("chatUrl", chat.url());
        return m;
    }

    private static Map<String, Object> country(String code, String desc) {
        return Map.of("code", code, "name", "+" + code, "desc", desc);
    }

    private static Map<String, Object> mode(int lgid, String color, String name) {
        return Map.of("lgid", lgid, "bgcolor", color, "name", name, "icon", "");
    }

    private static Object report(String name, Map<String, String> p) {
        System.out.println("[" + name + "] uid " + p.get("uid") + ": " + p.get("domain") + " " + p.get("dettype") + " " + p.get("content"));
        return null;
    }

    /** A form field encrypted with the key held in another field (EnDeHelp.aesEn). */
    private static String field(Map<String, String> p, String name, String keyField) {
        String v = Aes.de(p.get(name), p.get(keyField));
        if (v == null) throw new Fail(400, "Invalid " + name);
        return v;
    }

    private static String openid(Map<String, String> p) {
        try {
            JsonObject data = JsonParser.parseString(p.get("data")).getAsJsonObject();
            return data.has("openid") ? data.get("openid").getAsString() : null;
        } catch (RuntimeException e) {
            throw new Fail(400, "Invalid data");
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            Map<String, String> p = new HashMap<>();
            parse(ex.getRequestURI().getRawQuery(), p);
            parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
            String token = ex.getRequestHeaders().getFirst("token");
            if (token != null) p.put("token", URLDecoder.decode(token, StandardCharsets.UTF_8));
            Function<Map<String, String>, Object> route = routes.get(path);
            if ("GET".equals(ex.getRequestMethod())) {
                page(ex, path);
            } else if (route == null || !"POST".equals(ex.getRequestMethod())) {
                send(ex, 404, "text/plain", "Not found");
            } else {
                last.put(path, p);
                Reply reply;
                try {
                    Object o = route.apply(p);
                    reply = o instanceof Reply r ? r : new Reply(200, "success", o);
                } catch (Fail f) {
                    reply = new Reply(f.code, f.getMessage(), null);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    reply = new Reply(500, "Server error", null);
                }
                System.out.println("[http] " + path + " -> " + reply.code() + " " + reply.msg());
                JsonObject json = gson.toJsonTree(reply).getAsJsonObject();
                Map<String, Object> t = tip;
                if (t != null && json.get("data") instanceof JsonObject d) t.forEach((k, v) -> d.add(k, gson.toJsonTree(v)));
                Integer status = statusOnce.remove(path);
                send(ex, status == null ? 200 : status, "application/json; charset=utf-8", gson.toJson(json));
            }
        } finally {
            ex.close();
        }
    }

    /** GET pay/ORDERID pays the order (the person's or the test's own visit); GET web/NAME is a plain page. */
    private void page(HttpExchange ex, String path) throws IOException {
        String title;
        String body;
        if (path.startsWith("pay/")) {
            Orders.Order o = orders.pay(path.substring(4));
            if (o == null) {
                send(ex, 404, "text/plain", "No such order");
                return;
            }
            title = "Order " + o.id;
            body = "Paid " + o.amount / 100 + "." + String.format("%02d", o.amount % 100) + " for " + o.itemName + ".";
        } else if (path.startsWith("web/")) {
            title = path.substring(4);
            body = "Stand-in page.";
        } else {
            send(ex, 404, "text/plain", "Not found");
            return;
        }
        send(ex, 200, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"width=device-width\"><title>"
                + escape(title) + "</title></head><body><h3>" + escape(title) + "</h3><p>" + escape(body)
                + "</p><button onclick=\"window.JJYH5API&&JJYH5API.closePage()\">Back to game</button></body></html>");
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void parse(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int i = pair.indexOf('=');
            String key = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8);
            into.put(key, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
    }
}
