/*
 * Stand-in for the Starling backend's collections market (part of the backend stand-in, see BackendServer):
 * collections posted for sale (table "collection": price in cents, state 0 on sale / 1 sold, patternType 0 open to
 * bargaining / 1 fixed price), the condition grades (品相) they are posted with, browsing, searching, the seller's
 * own list, deleting, the bargaining check, and the share page /api/web/getCollectionDetails (plain HTML).
 * Buying is OrderApi's: an order reserves the collection while it is unpaid and sells it once paid.
 */
package com.bf.starling.backend;

import com.bf.starling.backend.BackendServer.Html;
import com.bf.starling.backend.BackendServer.Req;
import com.bf.starling.backend.Store.User;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.bf.starling.backend.BackendServer.fail;
import static com.bf.starling.backend.Commerce.money;
import static com.bf.starling.backend.Commerce.num;
import static com.bf.starling.backend.Commerce.text;
import static com.bf.starling.backend.Commerce.yuan;
import static com.bf.starling.backend.Commerce.yuanText;

final class MarketApi {
    static final int ON_SALE = 0, SOLD = 1;
    private static final String[] CONDITIONS = {"全品", "近全品", "九五品", "九品", "八五品", "八品", "七品及以下"};

    private final Store store;

    private MarketApi(BackendServer server) {
        this.store = server.store;
    }

    static void register(BackendServer s) {
        MarketApi a = new MarketApi(s);
        s.api("conditionList", r -> conditions(a.store));
        s.api("saveCollection", a::save);
        s.api("releaseCollection", a::mine);
        s.api("releaseDetail", r -> {
            r.user();
            return a.detail(a.collection(r.num("value", r.num("id", r.num("collectionId", 0)))));
        });
        s.api("findCollect", a::find);
        s.api("searchCollect", a::search);
        s.api("deleteCollection", a::delete);
        s.api("bargaining", a::bargaining);
        s.route("/api/web/getCollectionDetails", a::page);
    }

    // ---- condition grades ----

    static List<Map<String, Object>> conditions(Store store) {
        if (store.table("condition").isEmpty()) {
            for (String name : CONDITIONS) {
                Map<String, Object> c = new LinkedHashMap<>();
                c.put("phaseName", name);
                c.put("createUser", 0);
                c.put("updateUser", 0);
                c.put("updateTime", store.time());
                c.put("isDeleted", 0);
                store.insert("condition", c);
            }
        }
        return store.rows("condition", c -> num(c, "isDeleted") == 0);
    }

    /** The grade's name for a phaseId; an unknown one fails. */
    static String conditionName(Store store, String phaseId, String msg) {
        for (Map<String, Object> c : conditions(store)) if (String.valueOf(c.get("id")).equals(phaseId == null ? "" : phaseId.trim())) return text(c, "phaseName");
        throw fail(msg);
    }

    // ---- collections ----

    Map<String, Object> collection(int id) {
        Map<String, Object> c = store.table("collection").get(id);
        if (c == null || Boolean.TRUE.equals(c.get("deleted"))) throw fail("藏品不存在或已删除");
        return c;
    }

    /** PostCollectionFaBuBean; id > 0 edits one's own unsold collection. Answers the id (as text). */
    private Object save(Req r) {
        User me = r.user();
        if (r.num("hairCollectionUserId", me.id) != me.id) throw fail("只能发布自己的藏品");
        String name = r.need("collectionName", "请输入您藏品的名称");
        String size = r.need("collectionSize", "请输入您藏品的尺寸");
        String years = r.need("collectionYears", "请输入您藏品的年代");
        String phase = conditionName(store, r.str("phaseId"), "请输入您藏品的品相");
        long price = Commerce.cents(r, "collectionPrice", "请输入您藏品的价格");
        if (price <= 0) throw fail("藏品价格必须大于0");
        String describe = r.need("collectionDescribe", "请输入您藏品的描述");
        List<Map<String, Object>> files = Commerce.media(store, r, "listFile", me.id);
        if (files.isEmpty()) throw fail("请上传图片或视频");
        int pattern = r.num("patternType", 0);
        if (pattern != 0 && pattern != 1) throw fail("请选择售卖方式");
        Map<String, Object> c = new LinkedHashMap<>();
        int id = r.num("id", 0);
        if (id > 0) {
            c = collection(id);
            if (num(c, "userId") != me.id) throw fail("只能修改自己的藏品");
            if (num(c, "state") == SOLD) throw fail("该藏品已售出，无法修改");
            if (OrderApi.activeOrder(store, 1, id) != null) throw fail("该藏品有进行中的订单，无法修改");
        }
        c.put("userId", me.id);
        c.put("collectionType", 0);
        c.put("collectionName", name);
        c.put("collectionSize", size);
        c.put("collectionYears", years);
        c.put("phaseId", r.str("phaseId").trim());
        c.put("phaseName", phase);
        c.put("patternType", pattern);
        c.put("price", price);
        c.put("collectionDescribe", describe);
        c.put("listFile", files);
        c.put("updateTime", store.time());
        if (id <= 0) {
            c.put("state", ON_SALE);
            c.put("deleted", false);
            c.put("transactionPrice", 0L);
            c.put("transactionUserId", 0);
            c.put("transactionTime", "");
            store.insert("collection", c);
        }
        return String.valueOf(c.get("id"));
    }

    /** ReleaseCollectionBean. */
    private Map<String, Object> item(Map<String, Object> c) {
        Map<String, Object> m = new LinkedHashMap<>();
        int state = num(c, "state");
        m.put("id", c.get("id"));
        m.put("collectionName", c.get("collectionName"));
        m.put("collectionDescribe", c.get("collectionDescribe"));
        m.put("collectionPictureUrl", Commerce.cover(c, "listFile"));
        m.put("fileType", Commerce.coverType(c, "listFile"));
        m.put("collectionSize", c.get("collectionSize"));
        m.put("collectionYears", c.get("collectionYears"));
        m.put("collectionPrice", yuan(money(c, "price")));
        m.put("collectionBond", 0.0);
        m.put("collectionStartingPrice", 0.0);
        m.put("markUp", 0.0);
        m.put("phaseId", c.get("phaseId"));
        m.put("patternType", c.get("patternType"));
        m.put("state", state);
        m.put("isSold", state == SOLD ? 1 : 0);
        m.put("hairCollectionUserId", c.get("userId"));
        m.put("createUser", c.get("userId"));
        m.put("updateUser", c.get("userId"));
        m.put("createTime", c.get("createTime"));
        m.put("updateTime", c.get("updateTime"));
        m.put("transactionPrice", yuan(money(c, "transactionPrice")));
        m.put("transactionUserId", c.get("transactionUserId"));
        m.put("transactionTime", c.get("transactionTime"));
        return m;
    }

    /** The user's own collections; type 1: only those still on sale (to send again). */
    private Object mine(Req r) {
        int me = r.user().id;
        boolean onSaleOnly = r.num("type", 0) == 1;
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : r.page(Commerce.newest(store.rows("collection", c -> num(c, "userId") == me
                && !Boolean.TRUE.equals(c.get("deleted")) && (!onSaleOnly || num(c, "state") == ON_SALE))))) out.add(item(c));
        return out;
    }

    /** ReleaseDetailBean. */
    private Map<String, Object> detail(Map<String, Object> c) {
        Map<String, Object> m = new LinkedHashMap<>();
        int seller = num(c, "userId");
        m.put("id", c.get("id"));
        m.put("collectionPictureUrl", Commerce.cover(c, "listFile"));
        m.put("collectionName", c.get("collectionName"));
        m.put("collectionSize", c.get("collectionSize"));
        m.put("collectionPrice", yuanText(money(c, "price")));
        m.put("collectionYears", c.get("collectionYears"));
        m.put("collectionDescribe", c.get("collectionDescribe"));
        m.put("userId", seller);
        m.put("nickName", Commerce.nick(store, seller));
        m.put("avatarUrl", Commerce.avatar(store, seller));
        m.put("patternType", c.get("patternType"));
        m.put("state", c.get("state"));
        m.put("phaseId", c.get("phaseId"));
        m.put("phaseName", c.get("phaseName"));
        m.put("listUrl", Commerce.mediaOf(c, "listFile", 1));
        return m;
    }

    /** FindCollectBean. */
    private Map<String, Object> card(Map<String, Object> c) {
        Map<String, Object> m = new LinkedHashMap<>();
        int seller = num(c, "userId");
        m.put("id", c.get("id"));
        m.put("userId", seller);
        m.put("nickName", Commerce.nick(store, seller));
        m.put("avatarUrl", Commerce.avatar(store, seller));
        m.put("collectionName", c.get("collectionName"));
        m.put("collectionDescribe", c.get("collectionDescribe"));
        m.put("collectionPrice", yuanText(money(c, "price")));
        m.put("fileUrl", Commerce.cover(c, "listFile"));
        m.put("fileType", Commerce.coverType(c, "listFile"));
        m.put("patternType", c.get("patternType"));
        return m;
    }

    private List<Map<String, Object>> onSale(Req r, java.util.function.Predicate<Map<String, Object>> also) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : r.page(Commerce.newest(store.rows("collection", c -> !Boolean.TRUE.equals(c.get("deleted"))
                && num(c, "state") == ON_SALE && also.test(c))))) out.add(card(c));
        return out;
    }

    /** type 0 推荐: everything on sale; 1 好友: the user's friends' collections. */
    private Object find(Req r) {
        User me = r.user();
        if (r.num("type", 0) == 1) {
            List<Integer> friends = Commerce.friends(store, me.id);
            return onSale(r, c -> friends.contains(num(c, "userId")));
        }
        return onSale(r, c -> !Commerce.blocked(store, me.id, num(c, "userId")));
    }

    private Object search(Req r) {
        User me = r.user();
        String name = r.need("name", "请输入内容").toLowerCase();
        return onSale(r, c -> !Commerce.blocked(store, me.id, num(c, "userId"))
                && (text(c, "collectionName").toLowerCase().contains(name) || text(c, "collectionDescribe").toLowerCase().contains(name)));
    }

    private Object delete(Req r) {
        User me = r.user();
        Map<String, Object> c = collection(r.num("id", 0));
        if (num(c, "userId") != me.id) throw fail("只能删除自己的藏品");
        if (OrderApi.activeOrder(store, 1, num(c, "id")) != null) throw fail("该藏品有进行中的订单，无法删除");
        c.put("deleted", true);
        return null;
    }

    /** blackState: neither side has blacklisted the other; collectionState: still on sale with no order holding it. */
    private Object bargaining(Req r) {
        User me = r.user();
        Map<String, Object> c = collection(r.num("collectionId", 0));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("blackState", !Commerce.blocked(store, me.id, num(c, "userId")));
        m.put("collectionState", num(c, "state") == ON_SALE && OrderApi.activeOrder(store, 1, num(c, "id")) == null);
        return m;
    }

    // ---- the share page ----

    private static String esc(Object o) {
        return String.valueOf(o).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    @SuppressWarnings("unchecked")
    private Object page(Req r) {
        Map<String, Object> c = collection(r.num("collectionId", 0));
        StringBuilder h = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>藏品-" + esc(c.get("collectionName")) + "</title></head><body>");
        h.append("<h1>").append(esc(c.get("collectionName"))).append("</h1>");
        h.append("<p>价格：￥").append(yuanText(money(c, "price"))).append(num(c, "state") == SOLD ? "（已售出）" : "").append("</p>");
        h.append("<p>卖家：").append(esc(Commerce.nick(store, num(c, "userId")))).append("</p>");
        h.append("<p>尺寸：").append(esc(c.get("collectionSize"))).append("</p><p>年代：").append(esc(c.get("collectionYears")))
                .append("</p><p>品相：").append(esc(c.get("phaseName"))).append("</p>");
        h.append("<p>").append(esc(c.get("collectionDescribe"))).append("</p>");
        for (Map<String, Object> f : (List<Map<String, Object>>) c.get("listFile")) {
            h.append(num(f, "fileType") == 2 ? "<video controls src=\"" + esc(f.get("fileUrl")) + "\"></video>"
                    : "<img style=\"max-width:100%\" src=\"" + esc(f.get("fileUrl")) + "\">");
        }
        return new Html(h.append("</body></html>").toString());
    }
}
