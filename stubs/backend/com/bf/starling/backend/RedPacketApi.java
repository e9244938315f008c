/*
 * Stand-in for the Starling backend's red envelopes (part of the backend stand-in, see BackendServer).
 * createRedPacket writes the envelope and its bill (workType 3); once paid (PayApi) it is split into its shares
 * (a private one: one share; a society one: random shares, 拼手气) and may be opened (rob) for 24 hours; what is
 * left after that goes back to the sender's balance. rob answers code 0 (got a share, credited to the balance),
 * 51001 (already opened by you), 51002 (all taken), 51003 (expired), as KaiHongBaoDialog reads them.
 */
package com.bf.starling.backend;

import com.bf.starling.backend.BackendServer.ApiError;
import com.bf.starling.backend.BackendServer.Req;
import com.bf.starling.backend.Store.User;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.bf.starling.backend.BackendServer.fail;
import static com.bf.starling.backend.Commerce.money;
import static com.bf.starling.backend.Commerce.num;
import static com.bf.starling.backend.Commerce.yuan;

final class RedPacketApi {
    static final int WORK_RED_PACKET = 3, TYPE_PRIVATE = 1, TYPE_GROUP = 2, MAX_NUMBER = 100;
    static final long LIFETIME = 24 * 3600_000L, MAX_CENTS = 20_000_00L;

    private final Store store;

    private RedPacketApi(BackendServer server) {
        this.store = server.store;
    }

    static void register(BackendServer s) {
        RedPacketApi a = new RedPacketApi(s);
        s.api("createRedPacket", a::create);
        s.api("rob", a::rob);
        s.api("redPacketRecord", a::record);
        s.api("receiveRecord", a::received);
        s.api("sendRecord", a::sent);
        s.api("redPacketRecordHead", a::head);
        PayApi.onPaid(WORK_RED_PACKET, new PayApi.PayHook() {
            @Override
            public void check(BackendServer srv, Map<String, Object> bill) {
                if (num(Commerce.row(srv.store, "redPacket", num(bill, "businessId"), "红包不存在"), "payState") != 0) throw fail("该红包已支付");
            }

            @Override
            public void paid(BackendServer srv, Map<String, Object> bill) {
                new RedPacketApi(srv).split(srv.store.table("redPacket").get(num(bill, "businessId")));
            }
        });
    }

    private Object create(Req r) {
        User me = r.user();
        int type = r.num("type", TYPE_GROUP);
        if (type != TYPE_PRIVATE && type != TYPE_GROUP) throw fail("红包类型不正确");
        long cents = Commerce.cents(r, "money", "请输入红包金额");
        int number = type == TYPE_PRIVATE ? 1 : r.num("number", 0);
        int groupId = r.num("groupId", 0), receiver = r.num("receiverUserId", 0);
        if (number <= 0) throw fail("请输入红包个数");
        if (number > MAX_NUMBER) throw fail("红包个数不能超过" + MAX_NUMBER + "个");
        if (cents <= 0) throw fail("请输入红包金额");
        if (cents > MAX_CENTS) throw fail("单次红包金额不能超过" + Commerce.yuanText(MAX_CENTS) + "元");
        if (cents < number) throw fail("单个红包金额不可低于0.01元");
        if (type == TYPE_PRIVATE) {
            if (receiver == me.id) throw fail("不能给自己发红包");
            Commerce.user(store, receiver);
        } else {
            if (groupId <= 0) throw fail("请选择群聊");
            if (Commerce.groupGrade(store, groupId, me.id) == 0) throw fail("您不是该群成员");
            if (number > Commerce.groupSize(store, groupId)) throw fail("红包个数不可超过当前群聊人数");
        }
        String title = r.str("title") == null || r.str("title").trim().isEmpty() ? "恭喜发财，大吉大利" : r.str("title").trim();
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("createUserId", me.id);
        p.put("groupId", type == TYPE_GROUP ? groupId : 0);
        p.put("receiverUserId", type == TYPE_PRIVATE ? receiver : 0);
        p.put("money", yuan(cents));
        p.put("cents", cents);
        p.put("number", number);
        p.put("title", title);
        p.put("type", type);
        p.put("payState", 0);
        store.insert("redPacket", p);
        p.put("billCode", PayApi.newBill(store, me.id, WORK_RED_PACKET, (int) p.get("id"), cents, "发红包"));
        Map<String, Object> out = new LinkedHashMap<>();
        for (String k : new String[]{"billCode", "createTime", "createUserId", "groupId", "id", "money", "number", "receiverUserId", "title", "type"}) out.put(k, p.get(k));
        return out;
    }

    /** Paid: the shares are fixed now (random for a society envelope, each at least 0.01). */
    private void split(Map<String, Object> p) {
        long left = money(p, "cents");
        int n = num(p, "number");
        List<Long> shares = new ArrayList<>();
        for (int i = n; i > 1; i--) {          // 二倍均值: at most twice the mean of what is left, leaving 0.01 for each other share
            long upper = Math.max(1, Math.min(left * 2 / i, left - (i - 1)));
            long share = Math.min(upper, 1 + (long) (store.random.nextDouble() * upper));
            shares.add(share);
            left -= share;
        }
        shares.add(left);
        p.put("shares", shares);
        p.put("payState", 1);
        p.put("paidAt", store.now());
        p.put("refunded", false);
    }

    private Map<String, Object> packet(Req r) {
        Map<String, Object> p = store.table("redPacket").get(r.num("id", 0));
        if (p == null || num(p, "payState") != 1) throw fail("红包不存在");
        settle(p);
        return p;
    }

    private List<Map<String, Object>> receives(Map<String, Object> p) {
        return store.rows("redPacketReceive", x -> num(x, "redPacketId") == num(p, "id"));
    }

    private boolean expired(Map<String, Object> p) {
        return store.now() >= money(p, "paidAt") + LIFETIME;
    }

    /** Expired with shares left: they go back to the sender. */
    private void settle(Map<String, Object> p) {
        if (!expired(p) || Boolean.TRUE.equals(p.get("refunded"))) return;
        long taken = 0;
        for (Map<String, Object> x : receives(p)) taken += money(x, "cents");
        p.put("refunded", true);
        WalletApi.credit(store, num(p, "createUserId"), money(p, "cents") - taken, "红包过期退款");
    }

    private Object rob(Req r) {
        User me = r.user();
        Map<String, Object> p = packet(r);
        if (num(p, "type") == TYPE_PRIVATE && num(p, "receiverUserId") != me.id) {
            throw fail(num(p, "createUserId") == me.id ? "不能领取自己发的私聊红包" : "这不是发给您的红包");
        }
        if (num(p, "type") == TYPE_GROUP && Commerce.groupGrade(store, num(p, "groupId"), me.id) == 0) throw fail("您不是该群成员");
        List<Map<String, Object>> got = receives(p);
        for (Map<String, Object> x : got) if (num(x, "userId") == me.id) throw new ApiError(51001, "您已领取过该红包");
        if (got.size() >= num(p, "number")) throw new ApiError(51002, "手慢了，红包已被抢完");
        if (expired(p)) throw new ApiError(51003, "红包已过期");
        @SuppressWarnings("unchecked") long share = ((List<Long>) p.get("shares")).get(got.size());
        Map<String, Object> x = new LinkedHashMap<>();
        x.put("redPacketId", p.get("id"));
        x.put("userId", me.id);
        x.put("cents", share);
        store.insert("redPacketReceive", x);
        WalletApi.credit(store, me.id, share, "领取红包");
        return null;
    }

    private Object record(Req r) {
        User me = r.user();
        Map<String, Object> p = packet(r);
        int sender = num(p, "createUserId");
        if (num(p, "type") == TYPE_PRIVATE && me.id != sender && me.id != num(p, "receiverUserId")) throw fail("红包不存在");
        List<Map<String, Object>> got = receives(p);
        long best = 0, mine = -1;
        for (Map<String, Object> x : got) {
            best = Math.max(best, money(x, "cents"));
            if (num(x, "userId") == me.id) mine = money(x, "cents");
        }
        boolean finished = got.size() >= num(p, "number");
        List<Map<String, Object>> vos = new ArrayList<>();
        for (Map<String, Object> x : got) {
            Map<String, Object> v = new LinkedHashMap<>();
            v.put("receiveAvatarUrl", Commerce.avatar(store, num(x, "userId")));
            v.put("receiveNickName", Commerce.nick(store, num(x, "userId")));
            v.put("credit", Commerce.yuanText(money(x, "cents")));
            v.put("createTime", x.get("createTime"));
            v.put("state", finished && num(p, "type") == TYPE_GROUP && got.size() > 1 && money(x, "cents") == best ? 1 : 0);   // 1 运气王
            vos.add(v);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("avatarUrl", Commerce.avatar(store, sender));
        m.put("nickName", Commerce.nick(store, sender));
        m.put("title", p.get("title"));
        m.put("money", mine >= 0 ? yuan(mine) : p.get("money"));
        m.put("total", p.get("number"));
        m.put("receiveNumber", got.size());
        // for the viewer: 1 opened by you, 2 all taken, 3 expired, 0 still to open
        m.put("redEnvelopeType", mine >= 0 ? 1 : finished ? 2 : expired(p) ? 3 : 0);
        m.put("userRedPacketRecordVos", vos);
        return m;
    }

    private static Map<String, Object> records(Req r, List<Map<String, Object>> all) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("records", r.page(all));
        m.put("total", all.size());
        return m;
    }

    private Object received(Req r) {
        int me = r.user().id;
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> x : Commerce.newest(store.rows("redPacketReceive", x -> num(x, "userId") == me))) {
            Map<String, Object> p = store.table("redPacket").get(num(x, "redPacketId"));
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", p.get("id"));
            item.put("name", Commerce.nick(store, num(p, "createUserId")));
            item.put("title", p.get("title"));
            item.put("createTime", x.get("createTime"));
            item.put("money", yuan(money(x, "cents")));
            item.put("number", p.get("number"));
            item.put("receiveNumber", receives(p).size());
            all.add(item);
        }
        return records(r, all);
    }

    private Object sent(Req r) {
        int me = r.user().id;
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> p : Commerce.newest(store.rows("redPacket", p -> num(p, "createUserId") == me && num(p, "payState") == 1))) {
            settle(p);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", p.get("id"));
            item.put("name", p.get("title"));
            item.put("title", p.get("title"));
            item.put("createTime", p.get("createTime"));
            item.put("money", p.get("money"));
            item.put("number", p.get("number"));
            item.put("receiveNumber", receives(p).size());
            all.add(item);
        }
        return records(r, all);
    }

    /** type 1: what I received; 0: what I sent (paid envelopes). */
    private Object head(Req r) {
        User me = r.user();
        boolean receivedSide = r.num("type", 1) == 1;
        long sum = 0;
        int count = 0;
        if (receivedSide) {
            for (Map<String, Object> x : store.rows("redPacketReceive", x -> num(x, "userId") == me.id)) { sum += money(x, "cents"); count++; }
        } else {
            for (Map<String, Object> p : store.rows("redPacket", p -> num(p, "createUserId") == me.id && num(p, "payState") == 1)) { sum += money(p, "cents"); count++; }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("avatarUrl", me.avatarUrl);
        m.put("nickName", me.nickname);
        m.put("sumMoney", yuan(sum));
        m.put("count", count);
        return m;
    }
}
