/*
 * Stand-in for the Starling backend's auctions (送拍 / 拍卖, part of the backend stand-in, see BackendServer).
 * An item sent for auction to a society (table "auction", money in cents) goes: -1 bond unpaid (saveAuction writes
 * a bill of workType 5) → 0 waiting for review (bond paid) → 1 rejected (bond back to the balance; may be sent again)
 * or 2 passed → 3 scheduled (setShootingTime: items one after another, LOT_MINUTES each) → 4 on auction → 5 sold
 * (the highest bidder wins; an order of collectionType 2 is written for the winner) or 6 unsold (流拍); the bond goes
 * back when the auction ends. Times move lazily: every call and socket message first settles what is due.
 * Bids go over the society's websocket room /websocket/{groupId}_{userId} (SocketHub). A member sends
 * {"type":"bid","auctionId":N,"bidPrice":P} ({"type":"info"[,"auctionId"]} asks for the current state). Messages out
 * are SocketAuctionDetail objects: type "info" (getType 1), "bid" (2), "end" (3), "start" (4); a bid of at least the
 * current price + markUp (the first: at least the starting price) becomes the current price and is sent to the whole
 * room with offerFlag 1; any other bid is answered to the bidder alone with offerFlag 0 and msg saying why.
 */
package com.bf.starling.backend;

import com.bf.starling.backend.BackendServer.Req;
import com.bf.starling.backend.SocketHub.Peer;
import com.bf.starling.backend.Store.User;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.bf.starling.backend.BackendServer.fail;
import static com.bf.starling.backend.Commerce.money;
import static com.bf.starling.backend.Commerce.num;
import static com.bf.starling.backend.Commerce.text;
import static com.bf.starling.backend.Commerce.yuan;
import static com.bf.starling.backend.Commerce.yuanText;

final class AuctionApi {
    static final int WORK_BOND = 5;
    static final int UNPAID = -1, WAITING = 0, REJECTED = 1, PASSED = 2, SCHEDULED = 3, LIVE = 4, SOLD = 5, UNSOLD = 6;
    static final long LOT_MINUTES = 5;

    private final BackendServer server;
    private final Store store;

    private AuctionApi(BackendServer server) {
        this.server = server;
        this.store = server.store;
    }

    static void register(BackendServer s) {
        AuctionApi a = new AuctionApi(s);
        s.api("saveAuction", a::save);
        s.api("auctionDetail", a::detail);
        s.api("auctionExamine", a::examine);
        s.api("auctionRecord", a::records);
        s.api("auctionRecordCountInfo", a::counts);
        s.api("examineRecord", r -> a.groupList(r, x -> num(x, "state") >= REJECTED, "examineTime"));
        s.api("collAuctionRecord", r -> a.groupList(r, x -> num(x, "state") == SOLD || num(x, "state") == UNSOLD, "endTime"));
        s.api("getAuctionRecord", a::byIds);
        s.api("setShootingTime", a::setShootingTime);
        s.api("auctionPreview", a::preview);
        s.api("auctionRemind", a::remind);
        s.api("myAuction", a::myAuction);
        PayApi.onPaid(WORK_BOND, new PayApi.PayHook() {
            @Override
            public void check(BackendServer srv, Map<String, Object> bill) {
                if (num(Commerce.row(srv.store, "auction", num(bill, "businessId"), "拍品不存在"), "state") != UNPAID) throw fail("该拍品无需支付保证金");
            }

            @Override
            public void paid(BackendServer srv, Map<String, Object> bill) {
                Map<String, Object> x = srv.store.table("auction").get(num(bill, "businessId"));
                x.put("state", WAITING);
                x.put("bondPaid", true);
            }
        });
    }

    /** The room handler for SocketHub.auctionHandler (set once the sockets exist). */
    static SocketHub.RoomHandler socketHandler(BackendServer s) {
        return new AuctionApi(s)::onSocket;
    }

    // ---- time ----

    /** Starts what is due and ends what is over (the winner gets an order, the bond goes back), telling the rooms. */
    private void settle() {
        long now = store.now();
        for (Map<String, Object> x : store.table("auction").values()) {
            int st = num(x, "state");
            if (st == SCHEDULED && now >= money(x, "shootingTime")) {
                x.put("state", LIVE);
                broadcast(x, "start", 4);
                st = LIVE;
            }
            if (st == LIVE && now >= money(x, "endTime")) end(x);
        }
    }

    private void end(Map<String, Object> x) {
        int winner = num(x, "bidUser");
        x.put("state", winner > 0 ? SOLD : UNSOLD);
        if (winner > 0) {
            x.put("winnerId", winner);
            x.put("transactionPrice", money(x, "price"));
            Map<String, Object> o = OrderApi.newOrder(store, OrderApi.AUCTION, num(x, "id"), text(x, "collectionName"), Commerce.cover(x, "listFile"),
                    winner, num(x, "createUser"), money(x, "price"));
            x.put("orderId", o.get("id"));
        }
        if (Boolean.TRUE.equals(x.get("bondPaid"))) {
            x.put("bondPaid", false);
            WalletApi.credit(store, num(x, "createUser"), money(x, "bond"), "拍卖保证金退还：" + x.get("collectionName"));
        }
        broadcast(x, "end", 3);
    }

    // ---- sending for auction ----

    private Map<String, Object> auction(int id) {
        settle();
        Map<String, Object> x = store.table("auction").get(id);
        if (x == null) throw fail("拍品不存在");
        return x;
    }

    /** SendAShotFaBuBean (id > 0: one's own rejected or unpaid item sent again). Answers SaveAuctionBean (the bond to pay). */
    private Object save(Req r) {
        User me = r.user();
        int groupId = r.num("groupId", 0);
        if (groupId <= 0) throw fail("请选择送拍的社团");
        if (Commerce.groupGrade(store, groupId, me.id) == 0) throw fail("您不是该社团成员，无法送拍");
        String name = r.need("collectionName", "请输入您藏品的名称");
        long bond = Commerce.cents(r, "collectionBond", "请输入您拍品的保证金");
        if (bond <= 0) throw fail("保证金金额不能为0");
        String size = r.need("collectionSize", "请输入您藏品的尺寸");
        String years = r.need("collectionYears", "请输入您藏品的年代");
        String phase = MarketApi.conditionName(store, r.str("phaseId"), "请输入您藏品的品相");
        long start = Commerce.cents(r, "collectionStartingPrice", "请输入您藏品的价格");
        if (start < 0) throw fail("起拍价不能小于0");
        long markUp = Commerce.cents(r, "markUp", "请输入您拍品每次最低加价");
        if (markUp <= 0) throw fail("加价幅度不能为0");
        String describe = r.need("collectionDescribe", "请输入您藏品的描述");
        List<Map<String, Object>> files = Commerce.media(store, r, "listFile", me.id);
        if (files.isEmpty()) throw fail("请上传图片或视频");
        Map<String, Object> x = new LinkedHashMap<>();
        int id = r.num("id", 0);
        if (id > 0) {
            x = auction(id);
            if (num(x, "createUser") != me.id) throw fail("只能修改自己的拍品");
            if (num(x, "state") != UNPAID && num(x, "state") != REJECTED) throw fail("该拍品正在审核或拍卖中，无法修改");
        }
        x.put("createUser", me.id);
        x.put("groupId", groupId);
        x.put("collectionName", name);
        x.put("collectionSize", size);
        x.put("collectionYears", years);
        x.put("phaseId", r.str("phaseId").trim());
        x.put("phaseName", phase);
        x.put("startPrice", start);
        x.put("markUp", markUp);
        x.put("bond", bond);
        x.put("collectionDescribe", describe);
        x.put("listFile", files);
        x.put("state", UNPAID);
        for (String k : new String[]{"examineDescribe", "examineFile", "examineName", "examineTime"}) x.put(k, "");
        x.put("examineFileDuration", 0L);
        x.put("updateTime", store.time());
        if (id <= 0) store.insert("auction", x);
        String billCode = PayApi.newBill(store, me.id, WORK_BOND, num(x, "id"), bond, "拍卖保证金：" + name);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("billCode", billCode);
        m.put("title", name);
        m.put("imgUrl", Commerce.cover(x, "listFile"));
        m.put("businessId", x.get("id"));
        m.put("money", yuan(bond));
        m.put("workType", WORK_BOND);
        return m;
    }

    /** AuctionDetailBean; middleShotState 1 when the caller won it. */
    private Object detail(Req r) {
        User me = r.user();
        Map<String, Object> x = auction(r.num("id", 0));
        if (num(x, "state") == UNPAID && num(x, "createUser") != me.id) throw fail("拍品不存在");
        Map<String, Object> m = new LinkedHashMap<>();
        int owner = num(x, "createUser");
        m.put("id", x.get("id"));
        for (String k : new String[]{"collectionName", "collectionSize", "collectionDescribe", "collectionYears", "phaseId", "phaseName",
                "examineDescribe", "examineFile", "examineFileDuration", "examineName", "examineTime", "state", "groupId"}) m.put(k, x.get(k));
        m.put("collectionStartingPrice", yuanText(money(x, "startPrice")));
        m.put("markUp", yuan(money(x, "markUp")));
        m.put("collectionBond", yuan(money(x, "bond")));
        m.put("groupName", Commerce.groupName(store, num(x, "groupId")));
        m.put("transactionPrice", yuanText(money(x, "transactionPrice")));
        m.put("currentPrice", yuanText(money(x, "price")));
        m.put("shootingTime", Commerce.time(money(x, "shootingTime")));
        m.put("endTime", Commerce.time(money(x, "endTime")));
        m.put("baseFileList", Commerce.mediaOf(x, "listFile", 4));
        m.put("middleShotState", num(x, "state") == SOLD && num(x, "winnerId") == me.id ? 1 : 0);
        m.put("createUser", owner);
        m.put("nickName", Commerce.nick(store, owner));
        m.put("avatarUrl", Commerce.avatar(store, owner));
        m.put("createTime", x.get("createTime"));
        return m;
    }

    /** {id, state 2 pass / 1 reject, examineDescribe, examineFile, examineFileDuration}, by the society's managers. */
    private Object examine(Req r) {
        User me = r.user();
        Map<String, Object> x = auction(r.num("id", 0));
        if (!Commerce.groupManager(store, num(x, "groupId"), me)) throw fail("没有审核权限");
        if (num(x, "state") != WAITING) throw fail(num(x, "state") == UNPAID ? "该拍品尚未支付保证金" : "该拍品已审核");
        int state = r.num("state", 0);
        if (state != PASSED && state != REJECTED) throw fail("审核状态不正确");
        String describe = r.str("examineDescribe"), file = r.str("examineFile");
        boolean hasText = describe != null && !describe.trim().isEmpty(), hasFile = file != null && !file.trim().isEmpty();
        if (state == REJECTED && !hasText && !hasFile) throw fail("请输入您的观点或者录制语音");
        x.put("state", state);
        x.put("examineDescribe", hasText ? describe.trim() : "");
        x.put("examineFile", hasFile ? file.trim() : "");
        x.put("examineFileDuration", hasFile ? (long) r.num("examineFileDuration", 0) : 0L);
        x.put("examineUserId", me.id);
        x.put("examineName", me.nickname);
        x.put("examineTime", store.time());
        if (state == REJECTED && Boolean.TRUE.equals(x.get("bondPaid"))) {
            x.put("bondPaid", false);
            WalletApi.credit(store, num(x, "createUser"), money(x, "bond"), "拍卖保证金退还：" + x.get("collectionName"));
        }
        return null;
    }

    // ---- lists ----

    /** AuctionRecordBean. */
    private Map<String, Object> item(Map<String, Object> x, int viewer) {
        Map<String, Object> m = new LinkedHashMap<>();
        int owner = num(x, "createUser");
        for (String k : new String[]{"id", "collectionName", "collectionSize", "collectionYears", "createTime", "state", "groupId"}) m.put(k, x.get(k));
        m.put("collectionStartingPrice", yuan(money(x, "startPrice")));
        m.put("imgUrl", Commerce.cover(x, "listFile"));
        m.put("type", 0);
        m.put("createUser", owner);
        m.put("nickName", Commerce.nick(store, owner));
        m.put("avatarUrl", Commerce.avatar(store, owner));
        m.put("middleShotState", num(x, "state") == SOLD && num(x, "winnerId") == viewer ? 1 : 0);
        m.put("shootingTime", Commerce.time(money(x, "shootingTime")));
        return m;
    }

    private List<Map<String, Object>> items(Req r, List<Map<String, Object>> rows, int viewer) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> x : r.page(rows)) out.add(item(x, viewer));
        return out;
    }

    /** state -1 (or none) all, 0 waiting, 1 rejected, 2 passed and waiting to be auctioned.
     *  type 1: the caller's items in every society; type 0: the caller's in groupId; no type: the society's (paid) items. */
    private Object records(Req r) {
        User me = r.user();
        settle();
        int state = r.num("state", -1), type = r.num("type", -1), groupId = Commerce.idOrZero(r, "groupId");
        return items(r, Commerce.newest(store.rows("auction", x -> {
            int st = num(x, "state");
            boolean who = type == 1 ? num(x, "createUser") == me.id
                    : type == 0 ? num(x, "createUser") == me.id && num(x, "groupId") == groupId
                    : num(x, "groupId") == groupId && st != UNPAID;
            return who && (state == -1 || (state == PASSED ? st == PASSED || st == SCHEDULED : st == state));
        })), me.id);
    }

    /** The caller's items by the send-record tabs: reviewed = waiting (未审核), refuse = rejected, adopt = passed. */
    private Object counts(Req r) {
        User me = r.user();
        settle();
        int waiting = 0, rejected = 0, passed = 0;
        for (Map<String, Object> x : store.rows("auction", x -> num(x, "createUser") == me.id)) {
            int st = num(x, "state");
            if (st == WAITING) waiting++;
            else if (st == REJECTED) rejected++;
            else if (st >= PASSED) passed++;
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("reviewed", waiting);
        m.put("refuse", rejected);
        m.put("adopt", passed);
        return m;
    }

    /** The society's items that pass the filter, latest (by the time key) first. */
    private Object groupList(Req r, java.util.function.Predicate<Map<String, Object>> filter, String timeKey) {
        User me = r.user();
        settle();
        int groupId = r.num("groupId", 0);
        if (groupId <= 0) throw fail("请选择社团");
        List<Map<String, Object>> rows = store.rows("auction", x -> num(x, "groupId") == groupId && filter.test(x));
        rows.sort(Comparator.comparing((Map<String, Object> x) -> String.valueOf(x.get(timeKey) instanceof Long l ? Commerce.time(l) : text(x, timeKey)))
                .reversed());
        return items(r, rows, me.id);
    }

    /** {groupId, collectionId: [ids]}: those items (waiting to be auctioned), in that order. */
    private Object byIds(Req r) {
        User me = r.user();
        settle();
        int groupId = r.num("groupId", 0);
        List<Map<String, Object>> out = new ArrayList<>();
        for (int id : Commerce.ids(r, "collectionId")) {
            Map<String, Object> x = store.table("auction").get(id);
            if (x == null || num(x, "groupId") != groupId || (num(x, "state") != PASSED && num(x, "state") != SCHEDULED)) throw fail("拍品不存在或不是待拍卖状态");
            out.add(item(x, me.id));
        }
        return out;
    }

    /** {groupId, shootingTime "yyyy-MM-dd HH:mm:ss", collectionId: [ids in auction order]}: one lot after another. */
    private Object setShootingTime(Req r) {
        User me = r.user();
        settle();
        int groupId = r.num("groupId", 0);
        if (!Commerce.groupManager(store, groupId, me)) throw fail("没有设置权限");
        long start = Commerce.millis(r.need("shootingTime", "请选择开拍时间"), "开拍时间格式不正确");
        if (start <= store.now()) throw fail("开拍时间不能早于当前时间");
        List<Integer> ids = Commerce.ids(r, "collectionId");
        if (ids.isEmpty()) throw fail("暂无待拍卖的藏品");
        List<Map<String, Object>> lots = new ArrayList<>();
        for (int id : ids) {
            Map<String, Object> x = store.table("auction").get(id);
            if (x == null || num(x, "groupId") != groupId || (num(x, "state") != PASSED && num(x, "state") != SCHEDULED)) throw fail("拍品不存在或不是待拍卖状态");
            if (lots.contains(x)) throw fail("拍卖顺序中有重复的藏品");
            lots.add(x);
        }
        long lot = LOT_MINUTES * 60_000L;
        for (int i = 0; i < lots.size(); i++) {
            Map<String, Object> x = lots.get(i);
            x.put("state", SCHEDULED);
            x.put("sessionTime", start);
            x.put("sortNo", i + 1);
            x.put("shootingTime", start + i * lot);
            x.put("endTime", start + (i + 1) * lot);
        }
        return null;
    }

    // ---- preview and reminders ----

    /** {auctionTime "yyyy-M-d", groupId}: that day's sessions of the society, each with its lots (AuctionPreviewBean). */
    private Object preview(Req r) {
        User me = r.user();
        settle();
        int groupId = r.num("groupId", 0);
        String day;
        try {
            SimpleDateFormat in = new SimpleDateFormat("yyyy-M-d");
            in.setLenient(false);
            day = new SimpleDateFormat("yyyy-MM-dd").format(in.parse(r.need("auctionTime", "请选择日期").trim()));
        } catch (java.text.ParseException e) {
            throw fail("日期格式不正确");
        }
        Map<Long, List<Map<String, Object>>> sessions = new java.util.TreeMap<>();
        for (Map<String, Object> x : store.rows("auction", x -> num(x, "groupId") == groupId && num(x, "state") >= SCHEDULED)) {
            if (Commerce.time(money(x, "sessionTime")).startsWith(day)) sessions.computeIfAbsent(money(x, "sessionTime"), k -> new ArrayList<>()).add(x);
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map.Entry<Long, List<Map<String, Object>>> e : sessions.entrySet()) {
            e.getValue().sort(Comparator.comparingInt(x -> num(x, "sortNo")));
            List<Map<String, Object>> lots = new ArrayList<>();
            for (Map<String, Object> x : e.getValue()) {
                Map<String, Object> c = new LinkedHashMap<>(item(x, me.id));
                c.put("collectionStartingPrice", yuanText(money(x, "startPrice")));
                lots.add(c);
            }
            String time = Commerce.time(e.getKey());
            Map<String, Object> s = new LinkedHashMap<>();
            s.put("previewTime", time);
            s.put("previewState", reminder(me.id, groupId, time) == null ? 0 : 1);
            s.put("collList", lots);
            out.add(s);
        }
        return out;
    }

    private Map<String, Object> reminder(int userId, int groupId, String time) {
        for (Map<String, Object> m : store.table("auctionRemind").values()) {
            if (num(m, "userId") == userId && num(m, "groupId") == groupId && text(m, "remindTime").equals(time)) return m;
        }
        return null;
    }

    /** {remindTime (a session's start), groupId}: sets the reminder, or takes it off if set. */
    private Object remind(Req r) {
        User me = r.user();
        settle();
        int groupId = r.num("groupId", 0);
        long time = Commerce.millis(r.need("remindTime", "请选择拍卖场次"), "拍卖场次不存在");
        String text = Commerce.time(time);
        Map<String, Object> old = reminder(me.id, groupId, text);
        Map<String, Object> m = new LinkedHashMap<>();
        if (old != null) {
            store.table("auctionRemind").remove(num(old, "id"));
            m.put("previewState", 0);
            return m;
        }
        if (store.rows("auction", x -> num(x, "groupId") == groupId && money(x, "sessionTime") == time).isEmpty()) throw fail("拍卖场次不存在");
        if (time <= store.now()) throw fail("该场拍卖已开始");
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("userId", me.id);
        row.put("groupId", groupId);
        row.put("remindTime", text);
        store.insert("auctionRemind", row);
        m.put("previewState", 1);
        return m;
    }

    /** type 0 我发起的: the caller's items from scheduling on; 1 我参与的: items the caller bid on. */
    private Object myAuction(Req r) {
        User me = r.user();
        settle();
        if (r.num("type", 0) == 1) {
            List<Integer> bidOn = new ArrayList<>();
            for (Map<String, Object> b : store.rows("auctionBid", b -> num(b, "userId") == me.id)) if (!bidOn.contains(num(b, "auctionId"))) bidOn.add(num(b, "auctionId"));
            return items(r, Commerce.newest(store.rows("auction", x -> bidOn.contains(num(x, "id")))), me.id);
        }
        return items(r, Commerce.newest(store.rows("auction", x -> num(x, "createUser") == me.id && num(x, "state") >= SCHEDULED)), me.id);
    }

    // ---- the auction room ----

    /** SocketAuctionDetail of the item (+ msg). */
    private String message(Map<String, Object> x, String type, int getType, int offerFlag, String msg, int viewer) {
        Map<String, Object> m = new LinkedHashMap<>();
        int owner = num(x, "createUser"), bidder = num(x, "bidUser");
        m.put("id", x.get("id"));
        m.put("auctionId", x.get("id"));
        m.put("groupId", x.get("groupId"));
        m.put("createUser", owner);
        m.put("createUserName", Commerce.nick(store, owner));
        m.put("createUserUrl", Commerce.avatar(store, owner));
        m.put("collectionName", x.get("collectionName"));
        m.put("imgUrl", Commerce.cover(x, "listFile"));
        m.put("collectionStartingPrice", yuan(money(x, "startPrice")));
        m.put("collectionBond", yuan(money(x, "bond")));
        m.put("markUp", yuan(money(x, "markUp")));
        m.put("shootingTime", money(x, "shootingTime"));
        m.put("endTime", money(x, "endTime"));
        m.put("countDown", Math.max(0, money(x, "endTime") - store.now()));
        m.put("getType", getType);
        m.put("type", type);
        m.put("state", x.get("state"));
        m.put("bidPrice", yuan(money(x, "price")));
        m.put("bidUser", bidder);
        m.put("bidNickName", Commerce.nick(store, bidder));
        m.put("bidAvatar", Commerce.avatar(store, bidder));
        m.put("nickName", Commerce.nick(store, viewer));
        m.put("avatarUrl", Commerce.avatar(store, viewer));
        m.put("bondState", num(x, "state") >= PASSED ? 1 : 0);
        m.put("winnerId", num(x, "winnerId"));
        m.put("transactionPrice", yuan(money(x, "transactionPrice")));
        m.put("offerFlag", offerFlag);
        m.put("msg", msg);
        return server.gson.toJson(m);
    }

    private void broadcast(Map<String, Object> x, String type, int getType) {
        if (server.sockets != null) server.sockets.sendToRoom(String.valueOf(x.get("groupId")), message(x, type, getType, 1, "", num(x, "bidUser")), null);
    }

    /** The item on auction in the room (or the one asked for, if it belongs to the room). */
    private Map<String, Object> roomAuction(Peer from, JsonObject msg) {
        int asked = msg.has("auctionId") ? msg.get("auctionId").getAsInt() : msg.has("id") ? msg.get("id").getAsInt() : 0;
        Map<String, Object> found = null;
        for (Map<String, Object> x : store.table("auction").values()) {
            if (!String.valueOf(x.get("groupId")).equals(from.room())) continue;
            if (asked > 0 ? num(x, "id") == asked : num(x, "state") == LIVE) found = x;
        }
        return found;
    }

    private void onSocket(Peer from, JsonObject msg) {
        settle();
        String type = msg.has("type") && !msg.get("type").isJsonNull() ? msg.get("type").getAsString() : msg.has("bidPrice") ? "bid" : "";
        Map<String, Object> x;
        try {
            x = roomAuction(from, msg);
        } catch (RuntimeException bad) {
            x = null;
        }
        String room = from.room();
        if (type.equals("info")) {
            if (x != null) server.sockets.sendToUser(room, from.userId(), message(x, "info", 1, 1, "", from.userId()));
            else server.sockets.sendToUser(room, from.userId(), "{\"type\":\"info\",\"getType\":1,\"offerFlag\":0,\"msg\":\"当前没有正在拍卖的拍品\"}");
            return;
        }
        if (!type.equals("bid")) {
            BackendServer.log("auction room " + room + ": ignored " + msg);
            return;
        }
        String refused = bid(x, from.userId(), msg);
        if (refused == null) broadcast(x, "bid", 2);
        else if (x != null) server.sockets.sendToUser(room, from.userId(), message(x, "bid", 2, 0, refused, from.userId()));
        else server.sockets.sendToUser(room, from.userId(), "{\"type\":\"bid\",\"getType\":2,\"offerFlag\":0,\"msg\":\"" + refused + "\"}");
    }

    /** Takes the bid; answers why not, or null when it is the new price. */
    private String bid(Map<String, Object> x, int userId, JsonObject msg) {
        if (x == null) return "拍品不存在";
        int st = num(x, "state");
        if (st < LIVE) return "拍卖尚未开始";
        if (st > LIVE) return "拍卖已结束";
        if (num(x, "createUser") == userId) return "不能竞拍自己的拍品";
        if (Commerce.groupGrade(store, num(x, "groupId"), userId) == 0) return "您不是该社团成员，无法出价";
        if (num(x, "bidUser") == userId) return "您已是当前最高出价";
        long price;
        try {
            price = Commerce.cents(msg.get(msg.has("bidPrice") ? "bidPrice" : "price").getAsString());
        } catch (RuntimeException e) {
            return "请输入出价金额";
        }
        long least = num(x, "bidUser") == 0 ? money(x, "startPrice") : money(x, "price") + money(x, "markUp");
        if (price < least) return "出价不能低于￥" + yuanText(least);
        x.put("price", price);
        x.put("bidUser", userId);
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("auctionId", x.get("id"));
        b.put("userId", userId);
        b.put("cents", price);
        store.insert("auctionBid", b);
        return null;
    }
}
