// Stand-in for the platform server's account service: accounts, sign-in sessions and codes, in memory.
package com.a.server;

import com.a.server.PlatformServer.Fail;
import com.a.server.PlatformServer.Reply;
import com.google.gson.Gson;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Accounts, sessions (token + per-login secret), verification codes and auth codes. */
final class Accounts {
    private static final long TOKEN_TTL = 2 * 3600_000L, CODE_TTL = 600_000L;
    private static final int LIVE = 0, OUT = 1, FORCED = 2;
    private static final Gson GSON = new Gson();

    private static final class Account {
        String uid, suid, username, mobile, email, passwd, type, openid;
    }

    static final class Session {
        final String token, uid, secret;
        long until = System.currentTimeMillis() + TOKEN_TTL;
        int state = LIVE;

        Session(String token, String uid, String secret) {
            this.token = token;
            this.uid = uid;
            this.secret = secret;
        }
    }

    private record Code(String value, long until) {
    }

    private final SecureRandom random = new SecureRandom();
    private final List<Account> accounts = new ArrayList<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, Code> codes = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private final Map<String, Long> authcodes = new HashMap<>();

    synchronized String authcode() {
        String c = hex(8);
        authcodes.put(c, System.currentTimeMillis() + CODE_TTL);
        return c;
    }

    /** Sends (prints) a code for type reg, login or ret to a phone number or e-mail address. */
    synchronized void sendCode(String type, String address, String countryCode, boolean mail) {
        boolean known = find(address) != null;
        if (!"reg".equals(type) && !"login".equals(type) && !"ret".equals(type)) throw new Fail(400, "Invalid code type");
        if ("reg".equals(type) && known) throw new Fail(409, "This account is already registered");
        if (!"reg".equals(type) && !known) throw new Fail(404, "This account is not registered");
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(type + ":" + address, new Code(code, System.currentTimeMillis() + CODE_TTL));
        lastCodes.put(address, code);
        String to = countryCode == null ? address : "+" + countryCode + " " + address;
        System.out.println((mail ? "[MAIL to " : "[SMS to ") + to + "] Your verification code is " + code);
    }

    synchronized String lastCode(String address) {
        return lastCodes.get(address);
    }

    /** type "2" account (no code), "5" phone, "6" e-mail; the name is the username, phone or e-mail. */
    synchronized Map<String, Object> register(String type, String name, String passwd, String code) {
        if (find(name) != null) throw new Fail(409, "This account is already registered");
        if ("2".equals(type) && !name.matches("[A-Za-z0-9_]{5,20}")) throw new Fail(400, "The account name must have 5 to 20 letters, digits or _");
        checkPassword(passwd);
        if (!"2".equals(type)) useCode("reg", name, code);
        Account a = add(type, name);
        a.passwd = passwd;
        if ("5".equals(type)) a.mobile = name;
        if ("6".equals(type)) a.email = name;
        return signIn(a, false);
    }

    synchronized Map<String, Object> visitor() {
        String name;
        do name = "guest" + String.format("%06d", random.nextInt(1_000_000)); while (find(name) != null);
        Account a = add("1", name);
        a.passwd = hex(4);
        return signIn(a, true);
    }

    synchronized Map<String, Object> passwordLogin(String name, String encPasswd, String authcode) {
        useAuthcode(authcode);
        Account a = find(name);
        if (a == null || a.passwd == null || !a.passwd.equals(Aes.de(encPasswd, authcode))) throw new Fail(401, "Wrong account or password");
        return signIn(a, false);
    }

    synchronized Map<String, Object> mobileLogin(String mobile, String code, String authcode) {
        useAuthcode(authcode);
        Account a = find(mobile);
        if (a == null) throw new Fail(404, "This account is not registered");
        useCode("login", mobile, code);
        return signIn(a, false);
    }

    /** Google ("3") or Facebook ("4") by openid; the first sign-in creates the account. */
    synchronized Map<String, Object> openLogin(String type, String openid) {
        if (openid == null || openid.isEmpty()) throw new Fail(400, "Missing openid");
        for (Account a : accounts) if (type.equals(a.type) && openid.equals(a.openid)) return signIn(a, false);
        Account a = add(type, ("3".equals(type) ? "google_" : "fb_") + openid);
        a.openid = openid;
        return signIn(a, false);
    }

    synchronized Reply resetPassword(String address, String encPasswd, String code) {
        Account a = find(address);
        if (a == null || a.passwd == null) throw new Fail(404, "This account is not registered");
        String passwd = Aes.de(encPasswd, code);
        checkPassword(passwd);
        useCode("ret", address, code);
        a.passwd = passwd;
        return new Reply(200, "Password changed", null);
    }

    /**
     * refresh_token = md5(uid + appid + old appid + secret)[16..24) + token, where the old app id is the one user/reInit
     * replaced (the same id when it kept it); a forced-out session cannot refresh.
     */
    synchronized Map<String, Object> refresh(String appid, String refreshToken) {
        Session old = refreshToken == null || refreshToken.length() <= 8 ? null : sessions.get(refreshToken.substring(8));
        String oldAppid = replacedAppids.getOrDefault(appid, appid);
        if (old == null || old.state == FORCED
                || !Aes.md5(old.uid + appid + oldAppid + old.secret).substring(16, 24).equals(refreshToken.substring(0, 8))) {
            throw new Fail(102, "Your login has expired, please log in again");
        }
        sessions.remove(old.token);
        return signIn(byUid(old.uid), false);
    }

    /** The live session named by the request's token: 101 when unknown or logged out, 100 when expired. */
    synchronized Session session(Map<String, String> p) {
        Session s = sessions.get(p.get("token"));
        if (s == null || s.state != LIVE || (p.get("uid") != null && !p.get("uid").equals(s.uid))) {
            throw new Fail(101, s != null && s.state == FORCED ? "You have been logged out" : "Please log in again");
        }
        if (s.until < System.currentTimeMillis()) throw new Fail(100, "Token expired");
        return s;
    }

    synchronized boolean live(String token, String uid) {
        Session s = sessions.get(token);
        return s != null && s.state == LIVE && s.until >= System.currentTimeMillis() && s.uid.equals(uid);
    }

    synchronized void logout(String token) {
        Session s = sessions.get(token);
        if (s != null && s.state == LIVE) s.state = OUT;
    }

    /** The app id that user/reInit hands out instead of the one it is given, or null to keep it. */
    String reInitAppid;
    private final Map<String, String> replacedAppids = new HashMap<>();

    synchronized Map<String, Object> reInit(Session s, String appid) {
        Map<String, Object> m = new LinkedHashMap<>();
        if (reInitAppid != null && !reInitAppid.equals(appid)) replacedAppids.put(reInitAppid, appid);
        m.put("appid", reInitAppid != null ? reInitAppid : appid);
        m.put("extra", "");
        m.put("config", Map.of());
        m.put("cp", loginBean(byUid(s.uid), s, false));
        return m;
    }

    synchronized void expire(String uid) {
        for (Session s : sessions.values()) if (s.uid.equals(uid)) s.until = 0;
    }

    synchronized void forceLogout(String uid) {
        for (Session s : sessions.values()) if (s.uid.equals(uid)) s.state = FORCED;
    }

    private Account add(String type, String username) {
        Account a = new Account();
        a.uid = String.valueOf(100001 + accounts.size());
        a.suid = String.valueOf(200001 + accounts.size());
        a.type = type;
        a.username = username;
        accounts.add(a);
        return a;
    }

    private Account find(String name) {
        if (name == null || name.isEmpty()) return null;
        for (Account a : accounts) if (name.equals(a.username) || name.equals(a.mobile) || name.equals(a.email)) return a;
        return null;
    }

    private Account byUid(String uid) {
        for (Account a : accounts) if (a.uid.equals(uid)) return a;
        throw new Fail(404, "No such user");
    }

    private Map<String, Object> signIn(Account a, boolean withPasswd) {
        Session s = new Session(hex(16), a.uid, hex(8));
        sessions.put(s.token, s);
        System.out.println("[login] uid " + a.uid + " (" + a.username + ")");
        return loginBean(a, s, withPasswd);
    }

    private Map<String, Object> loginBean(Account a, Session s, boolean withPasswd) {
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("uid", a.uid);
        u.put("token", s.token);
        u.put("suid", a.suid);
        u.put("suser", List.of(Map.of("suid", a.suid)));
        u.put("username", a.username);
        if (withPasswd) u.put("passwd", a.passwd);
        u.put("mobile", a.mobile == null ? "" : a.mobile);
        u.put("type", a.type);
        u.put("extra", "");
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("user", Aes.en(GSON.toJson(u), s.secret));
        bean.put("secrect", s.secret);
        return bean;
    }

    private void checkPassword(String passwd) {
        if (passwd == null || passwd.length() < 6) throw new Fail(400, "The password must have at least 6 characters");
    }

    private void useCode(String type, String address, String code) {
        Code c = codes.get(type + ":" + address);
        if (c == null || c.until() < System.currentTimeMillis() || !c.value().equals(code)) throw new Fail(403, "Wrong or expired verification code");
        codes.remove(type + ":" + address);
    }

    private void useAuthcode(String authcode) {
        Long until = authcode == null ? null : authcodes.remove(authcode);
        if (until == null || until < System.currentTimeMillis()) throw new Fail(403, "Authorization expired, please try again");
    }

    private String hex(int bytes) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < bytes; i++) b.append(String.format("%02x", random.nextInt(256)));
        return b.toString();
    }
}
