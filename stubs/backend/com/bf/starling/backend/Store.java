/*
 * Stand-in for the Starling backend's database (part of the backend stand-in, see BackendServer):
 * everything lives in memory — users and their login tokens, SMS and WeChat codes, uploaded files,
 * and plain tables of rows (one Map per row) for the other areas.
 */
package com.bf.starling.backend;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Store {
    /** Lifetime of an SMS or WeChat code. */
    public static final long CODE_TTL = 5 * 60_000L;

    public static final class User {
        public int id;
        public String phone, passwordHash = "", salt, nickname, avatarUrl = "", birthday = "", area = "", sign = "";
        public String wxOpenId = "", unionid = "", createTime, groupChatId = "";
        public int gender, isOfficial, isSimple, certificationState;
    }

    public static final class Code {
        public final String value, phone, openId, unionid;
        public final long expiresAt;

        Code(String value, String phone, String openId, String unionid, long expiresAt) {
            this.value = value; this.phone = phone; this.openId = openId; this.unionid = unionid; this.expiresAt = expiresAt;
        }
    }

    public record StoredFile(String contentType, byte[] bytes) { }

    final SecureRandom random = new SecureRandom();
    public long clockOffset;
    public final Map<Integer, User> users = new LinkedHashMap<>();
    public final Map<String, Integer> tokens = new HashMap<>();      // token -> userId
    public final Map<String, Code> sms = new HashMap<>();            // phone -> last code sent
    public final Map<String, Code> wxCodes = new HashMap<>();        // WeChat auth code -> openId/unionid
    public final Map<String, StoredFile> files = new HashMap<>();    // name under /files/
    public final Map<String, Map<Integer, Map<String, Object>>> tables = new HashMap<>();
    private int nextId = 1;

    public long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    public String time() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(now()));
    }

    public int newId() {
        return nextId++;
    }

    // ---- users ----

    public User newUser(String phone, String password) {
        User u = new User();
        u.id = newId();
        u.phone = phone;
        u.nickname = "用户" + phone.substring(phone.length() - 4);
        u.createTime = time();
        setPassword(u, password);
        users.put(u.id, u);
        return u;
    }

    public User byPhone(String phone) {
        for (User u : users.values()) if (u.phone.equals(phone)) return u;
        return null;
    }

    public User byOpenId(String openId) {
        for (User u : users.values()) if (!openId.isEmpty() && u.wxOpenId.equals(openId)) return u;
        return null;
    }

    public void setPassword(User u, String password) {
        u.salt = Long.toHexString(random.nextLong());
        u.passwordHash = password == null || password.isEmpty() ? "" : hash(u.salt + password);
    }

    public boolean checkPassword(User u, String password) {
        return !u.passwordHash.isEmpty() && password != null && u.passwordHash.equals(hash(u.salt + password));
    }

    /** A new login token for the user; the token of an earlier login stops working. */
    public String login(User u) {
        tokens.values().removeIf(id -> id == u.id);
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        tokens.put(token, u.id);
        return token;
    }

    public String tokenOf(int userId) {
        for (Map.Entry<String, Integer> e : tokens.entrySet()) if (e.getValue() == userId) return e.getKey();
        return "";
    }

    // ---- codes ----

    public String newDigits(int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) b.append(random.nextInt(10));
        return b.toString();
    }

    // ---- plain tables for the other areas ----

    public Map<Integer, Map<String, Object>> table(String name) {
        return tables.computeIfAbsent(name, k -> new LinkedHashMap<>());
    }

    /** Adds the row with a new "id" and "createTime" (if absent); returns the row. */
    public Map<String, Object> insert(String table, Map<String, Object> row) {
        int id = newId();
        row.put("id", id);
        row.putIfAbsent("createTime", time());
        table(table).put(id, row);
        return row;
    }

    public List<Map<String, Object>> rows(String table, java.util.function.Predicate<Map<String, Object>> filter) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : table(table).values()) if (filter.test(row)) out.add(row);
        return out;
    }

    static String hash(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
