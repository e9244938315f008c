/*
 * Stand-in for the Starling backend's friends and profiles API (part of the backend stand-in, see BackendServer):
 * friend lists and requests, the blacklist, muting/banning by official accounts, reports, gifts and the user list.
 * - addBlack type "0" adds to the blacklist, "1" takes off (as ProfileSettingsActivity sends them).
 * - isBlack answers true when nothing blocks: without type, "I have not blacklisted the user"; with type 1, neither side has.
 * - tabooState: state 0 mute / 1 unmute / 2 ban / 3 unban; tabooType 1 = one day, 2 = three days, 3 = five days, 0 = for good.
 *   getIsTabooState answers the caller's own state: tabooState true = may speak, closeState true = account not banned.
 * - sendGift makes an unpaid gift order (table giftOrder, state 0): billCode, and giftUserId = the order id, which the app
 *   passes to pubPay as businessId (workType 2); the payments area marks it paid.
 */
package com.bf.starling.backend;

import com.bf.starling.backend.BackendServer.Req;
import com.bf.starling.backend.Store.User;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.bf.starling.backend.BackendServer.fail;

final class FriendApi {
    private static final long DAY = 24 * 3600_000L;
    private final BackendServer server;
    private final Store store;

    private FriendApi(BackendServer server) {
        this.server = server;
        this.store = server.store;
    }

    static void register(BackendServer s) {
        FriendApi a = new FriendApi(s);
        s.api("myFriendLists", r -> a.friendList(r.user().id));
        s.api("addMyFriendsGroup", r -> a.friendList(r.user().id));
        s.api("searchFriend", a::search);
        s.api("getAllUserList", a::allUsers);
        s.api("addFriend", a::addFriend);
        s.api("getNewFriend", a::newFriends);
        s.api("agreeFriend", r -> a.answer(r, 1));
        s.api("rejectFriend", r -> a.answer(r, 2));
        s.api("empty", a::empty);
        s.api("getAgreeCount", r -> pendingApplies(a.store, r.user().id).size());
        s.api("deleteFriend", a::deleteFriend);
        s.api("isJoinSociety", r -> SocietyApi.societyOf(a.store, r.user().id) == null ? "0" : "1");
        s.api("addBlack", a::addBlack);
        s.api("getBlackList", a::blackList);
        s.api("isBlack", a::isBlack);
        s.api("tabooState", a::tabooState);
        s.api("getIsTabooState", a::isTabooState);
        s.api("createReport", a::createReport);
        s.api("getGiftList", r -> {
            r.user();
            return a.gifts();
        });
        s.api("sendGift", a::sendGift);
    }

    private static int i(Object o) {
        return o == null ? 0 : ((Number) o).intValue();
    }

    private User other(Req r, String key) {
        String id = r.need(key, "缺少用户");
        User u = id.matches("\\d+") ? store.users.get(Integer.parseInt(id)) : null;
        if (u == null) throw fail("用户不存在");
        return u;
    }

    // ---- friends ----

    static boolean isFriend(Store store, int a, int b) {
        return !store.rows("friend", f -> i(f.get("userId")) == a && i(f.get("friendId")) == b).isEmpty();
    }

    static boolean blocked(Store store, int by, int whom) {
        return !store.rows("black", b -> i(b.get("userId")) == by && i(b.get("blackUserId")) == whom).isEmpty();
    }

    /** A user as MyFriendListsBean. */
    static Map<String, Object> brief(Store store, User u, int userGrade) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userId", u.id);
        m.put("nickName", u.nickname);
        m.put("avatarUrl", u.avatarUrl);
        m.put("userGrade", userGrade);
        m.put("isJoinSociety", SocietyApi.societyOf(store, u.id) == null ? 0 : 1);
        m.put("type", 0);
        return m;
    }

    private List<Map<String, Object>> friendList(int me) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> f : store.rows("friend", f -> i(f.get("userId")) == me)) {
            User u = store.users.get(i(f.get("friendId")));
            if (u != null) out.add(brief(store, u, 0));
        }
        return out;
    }

    private Object search(Req r) {
        User me = r.user();
        String q = r.need("parameter", "请输入内容");
        List<Map<String, Object>> out = new ArrayList<>();
        for (User u : store.users.values()) {
            if (u.id != me.id && (u.nickname.contains(q) || u.phone.equals(q) || String.valueOf(u.id).equals(q))) out.add(brief(store, u, 0));
        }
        return r.page(out);
    }

    private Object allUsers(Req r) {
        User me = r.user();
        List<Map<String, Object>> out = new ArrayList<>();
        for (User u : store.users.values()) {
            if (u.id == me.id) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("userId", String.valueOf(u.id));
            m.put("avatarUrl", u.avatarUrl);
            m.put("nickName", u.nickname);
            out.add(m);
        }
        return out;
    }

    private void befriend(int a, int b) {
        if (isFriend(store, a, b)) return;
        for (int[] p : new int[][]{{a, b}, {b, a}}) {
            Map<String, Object> f = new LinkedHashMap<>();
            f.put("userId", p[0]);
            f.put("friendId", p[1]);
            store.insert("friend", f);
        }
    }

    /** Friend requests to the user still waiting for an answer. */
    static List<Map<String, Object>> pendingApplies(Store store, int me) {
        return store.rows("friendApply", f -> i(f.get("friendUserId")) == me && i(f.get("state")) == 0);
    }

    private Object addFriend(Req r) {
        User me = r.user(), u = other(r, "friendUserId");
        if (u.id == me.id) throw fail("不能添加自己为好友");
        if (isFriend(store, me.id, u.id)) throw fail("对方已经是您的好友");
        if (blocked(store, me.id, u.id)) throw fail("请先将对方移出黑名单");
        if (blocked(store, u.id, me.id)) throw fail("对方拒绝添加您为好友");
        for (Map<String, Object> f : pendingApplies(store, me.id)) {
            if (i(f.get("userId")) == u.id) {         // the other side asked first: adding each other makes friends
                f.put("state", 1);
                befriend(me.id, u.id);
                return null;
            }
        }
        for (Map<String, Object> f : pendingApplies(store, u.id)) {
            if (i(f.get("userId")) == me.id) throw fail("您已发送过好友申请，请等待对方同意");
        }
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("userId", me.id);
        f.put("friendUserId", u.id);
        String text = r.str("applyText");
        f.put("applyText", text == null || text.trim().isEmpty() ? "我是" + me.nickname : text.trim());
        f.put("state", 0);            // 0 waiting, 1 agreed, 2 rejected
        store.insert("friendApply", f);
        return null;
    }

    private Object newFriends(Req r) {
        User me = r.user();
        List<Map<String, Object>> out = new ArrayList<>();
        List<Map<String, Object>> rows = store.rows("friendApply", f -> i(f.get("friendUserId")) == me.id);
        for (int k = rows.size() - 1; k >= 0; k--) {
            Map<String, Object> f = rows.get(k);
            User u = store.users.get(i(f.get("userId")));
            if (u == null) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("applyId", f.get("id"));
            m.put("applyText", f.get("applyText"));
            m.put("avatarUrl", u.avatarUrl);
            m.put("nickName", u.nickname);
            m.put("state", f.get("state"));
            m.put("userId", u.id);
            out.add(m);
        }
        return r.page(out);
    }

    private Object answer(Req r, int state) {
        User me = r.user();
        Map<String, Object> f = store.table("friendApply").get(r.num("applyId", 0));
        if (f == null || i(f.get("friendUserId")) != me.id) throw fail("好友申请不存在");
        if (i(f.get("state")) != 0) throw fail("该申请已处理");
        f.put("state", state);
        if (state == 1) befriend(me.id, i(f.get("userId")));
        return null;
    }

    private Object empty(Req r) {
        User me = r.user();
        if (!store.table("friendApply").values().removeIf(f -> i(f.get("friendUserId")) == me.id)) throw fail("暂无好友申请");
        return null;
    }

    private Object deleteFriend(Req r) {
        User me = r.user(), u = other(r, "friendUserId");
        if (!isFriend(store, me.id, u.id)) throw fail("对方不是您的好友");
        store.table("friend").values().removeIf(f -> i(f.get("userId")) == me.id && i(f.get("friendId")) == u.id
                || i(f.get("userId")) == u.id && i(f.get("friendId")) == me.id);
        return null;
    }

    // ---- blacklist ----

    private Object addBlack(Req r) {
        User me = r.user(), u = other(r, "userId");
        if (u.id == me.id) throw fail("不能将自己加入黑名单");
        String type = r.need("type", "缺少操作类型");
        if (type.equals("0")) {
            if (blocked(store, me.id, u.id)) throw fail("对方已在黑名单中");
            Map<String, Object> b = new LinkedHashMap<>();
            b.put("userId", me.id);
            b.put("blackUserId", u.id);
            store.insert("black", b);
        } else if (type.equals("1")) {
            if (!store.table("black").values().removeIf(b -> i(b.get("userId")) == me.id && i(b.get("blackUserId")) == u.id)) {
                throw fail("对方不在黑名单中");
            }
        } else {
            throw fail("操作类型不正确");
        }
        return null;
    }

    private Object blackList(Req r) {
        User me = r.user();
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> b : store.rows("black", b -> i(b.get("userId")) == me.id)) {
            User u = store.users.get(i(b.get("blackUserId")));
            if (u == null) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("avatarUrl", u.avatarUrl);
            m.put("nickName", u.nickname);
            m.put("userId", u.id);
            out.add(m);
        }
        return r.page(out);
    }

    private Object isBlack(Req r) {
        User me = r.user(), u = other(r, "userId");
        return !blocked(store, me.id, u.id) && !("1".equals(r.str("type")) && blocked(store, u.id, me.id));
    }

    // ---- mute and ban (official accounts) ----

    /** Whether the user is muted ("mute") or banned ("ban") now. */
    static boolean taboo(Store store, int userId, String kind) {
        long now = store.now();
        for (Map<String, Object> t : store.rows("taboo", t -> i(t.get("userId")) == userId && kind.equals(t.get("kind")))) {
            long until = ((Number) t.get("until")).longValue();
            if (until == 0 || until > now) return true;
        }
        return false;
    }

    private Object tabooState(Req r) {
        User me = r.user(), u = other(r, "userId");
        if (me.isOfficial == 0) throw fail("没有操作权限");
        if (u.id == me.id || u.isOfficial != 0) throw fail("不能对该用户进行此操作");
        int state = r.num("state", -1);
        String kind = state == 0 || state == 1 ? "mute" : "ban";
        switch (state) {
            case 0, 2 -> {
                int type = r.num("tabooType", -1);
                if (type < 0 || type > 3) throw fail(state == 0 ? "请选择禁言时长" : "请选择封号时长");
                long[] days = {0, 1, 3, 5};
                store.table("taboo").values().removeIf(t -> i(t.get("userId")) == u.id && kind.equals(t.get("kind")));
                Map<String, Object> t = new LinkedHashMap<>();
                t.put("userId", u.id);
                t.put("kind", kind);
                t.put("until", type == 0 ? 0L : store.now() + days[type] * DAY);
                t.put("byUserId", me.id);
                store.insert("taboo", t);
            }
            case 1, 3 -> {
                if (!taboo(store, u.id, kind)) throw fail(state == 1 ? "该用户未被禁言" : "该用户未被封号");
                store.table("taboo").values().removeIf(t -> i(t.get("userId")) == u.id && kind.equals(t.get("kind")));
            }
            default -> throw fail("操作类型不正确");
        }
        return null;
    }

    private Object isTabooState(Req r) {
        User me = r.user();
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("tabooState", !taboo(store, me.id, "mute"));
        m.put("closeState", !taboo(store, me.id, "ban"));
        return m;
    }

    // ---- reports ----

    private Object createReport(Req r) {
        User me = r.user();
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userId", me.id);
        m.put("describeInfo", r.need("describeInfo", "请输入问题描述"));
        m.put("contact", r.need("contact", "请输入您的联系方式"));
        m.put("fileUrl", r.str("fileUrl") == null ? "" : r.str("fileUrl"));
        m.put("state", 0);
        store.insert("report", m);
        return null;
    }

    // ---- gifts ----

    private List<Map<String, Object>> gifts() {
        if (store.table("gift").isEmpty()) {
            Object[][] seed = {{"玫瑰", 1.0}, {"棒棒糖", 5.0}, {"香槟", 18.0}, {"钻戒", 52.0}, {"跑车", 99.0}};
            for (Object[] g : seed) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("giftName", g[0]);
                m.put("giftPictureUrl", server.saveFile(new BackendServer.Part("file", "gift.png", "image/png", EyeKillApi.placeholderPng(g[0].hashCode()))));
                m.put("giftPrice", g[1]);
                m.put("drawRatio", 0.7);
                m.put("deleteFlag", 0);
                m.put("createUser", 0);
                m.put("updateUser", 0);
                m.put("type", 0);
                store.insert("gift", m);
                m.put("updateTime", m.get("createTime"));
            }
        }
        return store.rows("gift", g -> i(g.get("deleteFlag")) == 0);
    }

    private Object sendGift(Req r) {
        User me = r.user(), u = other(r, "givenGiftUserId");
        if (u.id == me.id) throw fail("不能给自己送礼物");
        gifts();
        Map<String, Object> gift = store.table("gift").get(r.num("giftId", 0));
        if (gift == null || i(gift.get("deleteFlag")) != 0) throw fail("请选择需要赠送的礼物");
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("billCode", "GF" + store.now() + store.newDigits(4));
        o.put("userId", me.id);
        o.put("receiverUserId", u.id);
        o.put("giftId", gift.get("id"));
        o.put("giftName", gift.get("giftName"));
        o.put("money", gift.get("giftPrice"));
        o.put("state", 0);        // 0 unpaid, 1 paid
        store.insert("giftOrder", o);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("billCode", o.get("billCode"));
        m.put("giftUserId", o.get("id"));
        m.put("money", o.get("money"));
        return m;
    }
}
