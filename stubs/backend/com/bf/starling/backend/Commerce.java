/*
 * Stand-in for the Starling backend (part of the backend stand-in, see BackendServer): small helpers shared by
 * the commerce areas (auctions, market and orders, wallet and red envelopes, appraisal, payments) — money in
 * cents, rows, media lists, user summaries, and read-only look-ups into the social areas' tables (friends,
 * blacklist, society members, societies, addresses).
 */
package com.bf.starling.backend;

import com.bf.starling.backend.BackendServer.Req;
import com.bf.starling.backend.Store.User;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.bf.starling.backend.BackendServer.fail;

final class Commerce {
    private Commerce() { }

    // ---- money: kept in cents (long), answered in yuan ----

    /** The amount (yuan, as the app types it) in cents; empty = the check fails with msg. */
    static long cents(Req r, String key, String msg) {
        return cents(r.need(key, msg));
    }

    static long cents(String yuan) {
        try {
            BigDecimal v = new BigDecimal(yuan.trim());
            if (v.stripTrailingZeros().scale() > 2) throw fail("金额最多保留两位小数");
            return v.movePointRight(2).setScale(0, RoundingMode.UNNECESSARY).longValueExact();
        } catch (NumberFormatException | ArithmeticException e) {
            throw fail("金额格式不正确");
        }
    }

    /** Cents of an amount another area keeps as a yuan number (double) or text, rounded to the cent. */
    static long centsOf(Object yuan) {
        try {
            return BigDecimal.valueOf(Double.parseDouble(String.valueOf(yuan))).setScale(2, RoundingMode.HALF_UP).movePointRight(2).longValueExact();
        } catch (NumberFormatException | ArithmeticException e) {
            return 0;
        }
    }

    static double yuan(long cents) {
        return BigDecimal.valueOf(cents).movePointLeft(2).doubleValue();
    }

    static String yuanText(long cents) {
        return BigDecimal.valueOf(cents).movePointLeft(2).setScale(2, RoundingMode.UNNECESSARY).toPlainString();
    }

    static long money(Map<String, Object> row, String key) {
        Object v = row.get(key);
        return v == null ? 0 : ((Number) v).longValue();
    }

    // ---- rows ----

    static int num(Map<String, Object> row, String key) {
        Object v = row.get(key);
        if (v instanceof Number n) return n.intValue();
        if (v instanceof String s && s.matches("-?\\d+")) return Integer.parseInt(s);
        return 0;
    }

    static String text(Map<String, Object> row, String key) {
        Object v = row.get(key);
        return v == null ? "" : String.valueOf(v);
    }

    static Map<String, Object> row(Store store, String table, int id, String missing) {
        Map<String, Object> row = store.table(table).get(id);
        if (row == null) throw fail(missing);
        return row;
    }

    /** Newest first. */
    static List<Map<String, Object>> newest(List<Map<String, Object>> rows) {
        rows.sort(Comparator.comparingInt((Map<String, Object> m) -> num(m, "id")).reversed());
        return rows;
    }

    /** A code like the app shows for orders and bills: prefix + time + 4 random digits. */
    static String code(Store store, String prefix) {
        return prefix + new SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date(store.now())) + store.newDigits(4);
    }

    /** Parses "yyyy-MM-dd HH:mm:ss" (the form store.time() writes) into millis; a bad text fails with msg. */
    static long millis(String time, String msg) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            f.setLenient(false);
            return f.parse(time.trim()).getTime();
        } catch (ParseException | RuntimeException e) {
            throw fail(msg);
        }
    }

    static String time(long millis) {
        return millis <= 0 ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(millis));
    }

    // ---- ids and lists from the body ----

    /** An id the app may send as "null" or "" (an absent intent extra turned into text): 0 then. */
    static int idOrZero(Req r, String key) {
        String v = r.str(key);
        return v != null && v.trim().matches("\\d+") ? Integer.parseInt(v.trim()) : 0;
    }

    /** The ints in a JSON array (numbers or numeric strings) or in a comma-separated text. */
    static List<Integer> ids(Req r, String key) {
        List<Integer> out = new ArrayList<>();
        JsonElement e = r.json.get(key);
        List<String> parts = new ArrayList<>();
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) if (!x.isJsonNull()) parts.add(x.getAsString());
        } else if (r.str(key) != null) {
            parts.addAll(List.of(r.str(key).replaceAll("[\\[\\]\"]", "").split(",")));
        }
        for (String p : parts) {
            if (p.trim().isEmpty()) continue;
            try {
                out.add(Integer.parseInt(p.trim()));
            } catch (NumberFormatException bad) {
                throw fail("参数格式错误: " + key);
            }
        }
        return out;
    }

    /** The media list of a body (listFile / fileList / imgUrls: [{fileUrl, fileType 1 image 2 video, fileDuration}]) as stored rows. */
    static List<Map<String, Object>> media(Store store, Req r, String key, int userId) {
        List<Map<String, Object>> out = new ArrayList<>();
        JsonElement e = r.json.get(key);
        if (e == null || !e.isJsonArray()) return out;
        for (JsonElement x : (JsonArray) e) {
            if (!x.isJsonObject()) continue;
            JsonObject o = x.getAsJsonObject();
            String url = o.has("fileUrl") && !o.get("fileUrl").isJsonNull() ? o.get("fileUrl").getAsString() : "";
            if (url.trim().isEmpty()) continue;
            Map<String, Object> f = new LinkedHashMap<>();
            f.put("id", store.newId());
            f.put("fileName", o.has("fileName") && !o.get("fileName").isJsonNull() ? o.get("fileName").getAsString() : "");
            f.put("fileDuration", o.has("fileDuration") && !o.get("fileDuration").isJsonNull() ? o.get("fileDuration").getAsLong() : 0L);
            f.put("fileType", o.has("fileType") && !o.get("fileType").isJsonNull() && o.get("fileType").getAsInt() == 2 ? 2 : 1);
            f.put("fileUrl", url.trim());
            f.put("createUser", userId);
            f.put("createTime", store.time());
            out.add(f);
        }
        return out;
    }

    /** The stored media list with the row it belongs to (relationId / relationType), as the app's file beans read it. */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> mediaOf(Map<String, Object> row, String key, int relationType) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> f : (List<Map<String, Object>>) row.getOrDefault(key, List.of())) {
            Map<String, Object> m = new LinkedHashMap<>(f);
            m.put("relationId", row.get("id"));
            m.put("relationType", relationType);
            m.put("updateUser", f.get("createUser"));
            m.put("updateTime", f.get("createTime"));
            out.add(m);
        }
        return out;
    }

    /** The first picture of a media list (a video's URL if there is no picture), or "". */
    @SuppressWarnings("unchecked")
    static String cover(Map<String, Object> row, String key) {
        List<Map<String, Object>> files = (List<Map<String, Object>>) row.getOrDefault(key, List.of());
        for (Map<String, Object> f : files) if (num(f, "fileType") == 1) return text(f, "fileUrl");
        return files.isEmpty() ? "" : text(files.get(0), "fileUrl");
    }

    @SuppressWarnings("unchecked")
    static int coverType(Map<String, Object> row, String key) {
        List<Map<String, Object>> files = (List<Map<String, Object>>) row.getOrDefault(key, List.of());
        for (Map<String, Object> f : files) if (num(f, "fileType") == 1) return 1;
        return files.isEmpty() ? 1 : 2;
    }

    // ---- users ----

    static User user(Store store, int id) {
        User u = store.users.get(id);
        if (u == null) throw fail("用户不存在");
        return u;
    }

    static String nick(Store store, int id) {
        User u = store.users.get(id);
        return u == null ? "" : u.nickname;
    }

    static String avatar(Store store, int id) {
        User u = store.users.get(id);
        return u == null ? "" : u.avatarUrl;
    }

    // ---- look-ups into the social areas' tables (friend, black, societyMember, society, address) ----

    /** Whether either user has put the other on the blacklist (black {userId, blackUserId}). */
    static boolean blocked(Store store, int a, int b) {
        return !store.rows("black", x -> (num(x, "userId") == a && num(x, "blackUserId") == b)
                || (num(x, "userId") == b && num(x, "blackUserId") == a)).isEmpty();
    }

    /** The user's friends (friend {userId, friendId}). */
    static List<Integer> friends(Store store, int userId) {
        List<Integer> out = new ArrayList<>();
        for (Map<String, Object> f : store.rows("friend", x -> num(x, "userId") == userId)) out.add(num(f, "friendId"));
        return out;
    }

    /** The user's grade in a society (societyMember {groupId, userId, userGrade}: 1 leader, 2 deputy, 3 admin, 4 member), 0 if none. */
    static int groupGrade(Store store, int groupId, int userId) {
        for (Map<String, Object> m : store.rows("societyMember", x -> num(x, "groupId") == groupId && num(x, "userId") == userId)) return num(m, "userGrade");
        return 0;
    }

    static int groupSize(Store store, int groupId) {
        return store.rows("societyMember", x -> num(x, "groupId") == groupId).size();
    }

    /** Whether the user may manage the society's auctions: its leader, deputy or an admin, or platform staff. */
    static boolean groupManager(Store store, int groupId, User u) {
        int grade = groupGrade(store, groupId, u.id);
        return u.isSimple != 0 || (grade >= 1 && grade <= 3);
    }

    static String groupName(Store store, int groupId) {
        Map<String, Object> g = store.table("society").get(groupId);
        return g == null ? "" : text(g, "groupName");
    }

    /** The user's shipping address with this id (address {userId, name, phone, provinces, address, isDefault, deleteFlag}), or null. */
    static Map<String, Object> address(Store store, int id, int userId) {
        Map<String, Object> a = store.table("address").get(id);
        return a == null || num(a, "userId") != userId || num(a, "deleteFlag") != 0 ? null : a;
    }

    /** The user's default shipping address (else the first), or null. */
    static Map<String, Object> defaultAddress(Store store, int userId) {
        Map<String, Object> first = null;
        for (Map<String, Object> a : store.rows("address", x -> num(x, "userId") == userId && num(x, "deleteFlag") == 0)) {
            if (num(a, "isDefault") == 1) return a;
            if (first == null) first = a;
        }
        return first;
    }

    // ---- what needs the sockets or the other areas' answers ----

    /**
     * Run last in BackendServer's constructor: sets the auction room handler; answers isPayment {orderNo | billCode}
     * in front of whichever isPayment is registered (the eyesight-to-kill area's, if any, keeps the {id} form); and adds
     * the commerce badges to getUserInfo (one's own: buyUserCount / sellUserCount orders changed since last listed,
     * auctionCount send-records waiting for review, appraisalCount appraisals waiting for the expert) and to
     * getGroupInfo, if that area is there (auctionCount items waiting for review, collectAuctionCount items to schedule).
     */
    static void registerLate(BackendServer s) {
        s.sockets.auctionHandler = AuctionApi.socketHandler(s);
        BackendServer.Handler isPayment = s.handler("isPayment");
        PayApi pay = new PayApi(s);
        s.api("isPayment", r -> r.str("orderNo") != null || r.str("billCode") != null || isPayment == null ? pay.isPayment(r) : isPayment.handle(r));
        BackendServer.Handler userInfo = s.handler("getUserInfo"), groupInfo = s.handler("getGroupInfo");
        if (userInfo != null) s.api("getUserInfo", r -> userBadges(s.store, r.user(), userInfo.handle(r)));
        if (groupInfo != null) s.api("getGroupInfo", r -> groupBadges(s.store, groupInfo.handle(r)));
    }

    @SuppressWarnings("unchecked")
    private static Object userBadges(Store store, User me, Object answer) {
        if (!(answer instanceof Map<?, ?> a) || num((Map<String, Object>) a, "userId") != me.id) return answer;
        Map<String, Object> m = (Map<String, Object>) a;
        OrderApi.expire(store);
        m.put("buyUserCount", store.rows("order", o -> num(o, "buyUserId") == me.id && !Boolean.TRUE.equals(o.get("buyerRead"))).size());
        m.put("sellUserCount", store.rows("order", o -> num(o, "sellUserId") == me.id && !Boolean.TRUE.equals(o.get("sellerRead"))).size());
        m.put("auctionCount", store.rows("auction", x -> num(x, "createUser") == me.id && num(x, "state") == AuctionApi.WAITING).size());
        m.put("appraisalCount", store.rows("appraisal", x -> num(x, "expertUserId") == me.id && Boolean.TRUE.equals(x.get("paid"))
                && num(x, "appraisalState") == 0).size());
        return m;
    }

    @SuppressWarnings("unchecked")
    private static Object groupBadges(Store store, Object answer) {
        if (!(answer instanceof Map<?, ?> a)) return answer;
        Map<String, Object> m = (Map<String, Object>) a;
        int groupId = num(m, "groupId") != 0 ? num(m, "groupId") : num(m, "id");
        m.put("auctionCount", store.rows("auction", x -> num(x, "groupId") == groupId && num(x, "state") == AuctionApi.WAITING).size());
        m.put("collectAuctionCount", store.rows("auction", x -> num(x, "groupId") == groupId && num(x, "state") == AuctionApi.PASSED).size());
        return m;
    }

    static <T> List<T> list(Collection<T> c) {
        return new ArrayList<>(c);
    }
}
