/*
 * Stand-in for the Starling backend's orders (part of the backend stand-in, see BackendServer).
 * An order (table "order") buys a market collection (collectionType 1, raw /api/Order/addOrder at its price, or made at
 * the agreed price when a bargain in a private letter is agreed, see MessageApi) or a won auction item
 * (collectionType 2, written by AuctionApi when the auction ends). It is paid under its orderCode as a bill of
 * workType 6 (PayApi); the money waits with the platform until the buyer confirms receipt, then goes to the seller
 * (of an auction lot, SOCIETY_PERCENT goes to the fund of the society that auctioned it, SocietyApi.addCapital).
 * state: 1 unpaid, 2 paid (to ship), 3 shipped, 4 done, 5 cancelled, 6 return / refund; an unpaid market order is
 * cancelled after UNPAID_LIMIT. Returns (table "orderReturn"), type 1 refund only / 2 send the goods back, returnState:
 * 0 asked, 1 agreed (goods to send back), 2 refused, 3 goods sent back, 4 refunded (to the buyer's balance).
 * Shipments (table "shipment") keep the tracking events GetLogistics answers.
 */
package com.bf.starling.backend;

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

final class OrderApi {
    static final int WORK_ORDER = 6, COLLECTION = 1, AUCTION = 2;
    static final int UNPAID = 1, PAID = 2, SHIPPED = 3, DONE = 4, CANCELLED = 5, RETURN = 6;
    static final long UNPAID_LIMIT = 30 * 60_000L, REMIND_GAP = 3600_000L, SOCIETY_PERCENT = 10;
    private static final String[][] SHIPPERS = {{"SF", "顺丰速运"}, {"ZTO", "中通快递"}, {"YTO", "圆通速递"}, {"STO", "申通快递"},
            {"YD", "韵达速递"}, {"JTSD", "极兔速递"}, {"EMS", "EMS"}, {"JD", "京东物流"}, {"DBL", "德邦快递"}};
    private static final String[] REASONS = {"商品与描述不符", "商品存在质量问题", "收到商品破损", "卖家发错货", "不想要了", "其他"};

    private final Store store;

    private OrderApi(BackendServer server) {
        this.store = server.store;
    }

    static void register(BackendServer s) {
        OrderApi a = new OrderApi(s);
        s.route("/api/Order/addOrder", a::addOrder);
        s.api("addOrderAddress", a::addOrderAddress);
        s.api("buyOrders", r -> a.list(r, true));
        s.api("sellerOrders", r -> a.list(r, false));
        s.api("cancelOrder", a::cancel);
        s.api("buyWarn", a::buyWarn);
        s.api("confirm", a::confirm);
        s.api("sellerSendOff", a::sellerSendOff);
        s.api("salesReturn", a::salesReturn);
        s.api("returnRecordInfo", a::returnRecordInfo);
        s.api("getTBillReturnReasonList", r -> a.reference("returnReason"));
        s.api("sellerSalesReturn", a::sellerSalesReturn);
        s.api("sellerConsent", a::sellerConsent);
        s.api("sellerRepulse", a::sellerRepulse);
        s.api("buySalesReturn", a::buySalesReturn);
        s.api("buySendOff", a::buySendOff);
        s.api("revocation", a::revocation);
        s.api("sellerConfirm", a::sellerConfirm);
        s.api("getShipper", r -> a.reference("shipper"));
        s.api("GetLogistics", a::logistics);
        s.api("getOrderUnReadCount", a::unread);
        PayApi.onPaid(WORK_ORDER, new PayApi.PayHook() {
            @Override
            public void check(BackendServer srv, Map<String, Object> bill) {
                Map<String, Object> o = Commerce.row(srv.store, "order", num(bill, "businessId"), "订单不存在");
                expire(srv.store);
                if (num(o, "state") != UNPAID) throw fail(num(o, "state") == CANCELLED ? "订单已取消，请重新下单" : "订单已支付，请勿重复支付");
                if (num(o, "addressId") == 0) throw fail("请选择收货地址");
            }

            @Override
            public void paid(BackendServer srv, Map<String, Object> bill) {
                new OrderApi(srv).paid(srv.store.table("order").get(num(bill, "businessId")));
            }
        });
    }

    // ---- reference rows ----

    private List<Map<String, Object>> reference(String table) {
        if (store.table(table).isEmpty()) {
            if (table.equals("shipper")) {
                for (String[] s : SHIPPERS) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("shipperCode", s[0]);
                    row.put("shipperName", s[1]);
                    row.put("updateTime", store.time());
                    store.insert(table, row);
                }
            } else {
                for (String reason : REASONS) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("reason", reason);
                    store.insert(table, row);
                }
            }
        }
        return Commerce.list(store.table(table).values());
    }

    // ---- orders ----

    /** The order of that thing still in play (unpaid, paid, shipped or in a return), or null. */
    static Map<String, Object> activeOrder(Store store, int collectionType, int collectionId) {
        expire(store);
        for (Map<String, Object> o : store.table("order").values()) {
            int st = num(o, "state");
            if (num(o, "collectionType") == collectionType && num(o, "collectionId") == collectionId
                    && (st == UNPAID || st == PAID || st == SHIPPED || st == RETURN)) return o;
        }
        return null;
    }

    /** A new unpaid order and its bill (billCode = orderCode). */
    static Map<String, Object> newOrder(Store store, int type, int collectionId, String name, String picture, int buyer, int seller, long cents) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("orderCode", Commerce.code(store, "D"));
        o.put("collectionType", type);
        o.put("collectionId", collectionId);
        o.put("collectionName", name);
        o.put("collectionPictureUrl", picture);
        o.put("buyUserId", buyer);
        o.put("sellUserId", seller);
        o.put("cents", cents);
        o.put("state", UNPAID);
        o.put("returnState", 0);
        o.put("isReturn", 0);
        o.put("type", 0);
        o.put("addressId", 0);
        for (String k : new String[]{"name", "phone", "provinces", "address", "logisticsCompany", "trackingNumber", "payTime"}) o.put(k, "");
        o.put("createdAt", store.now());
        o.put("remindAt", 0L);
        o.put("buyerRead", true);
        o.put("sellerRead", false);
        store.insert("order", o);
        PayApi.newBill(store, buyer, WORK_ORDER, (int) o.get("id"), cents, (type == AUCTION ? "拍品：" : "藏品：") + name, text(o, "orderCode"));
        return o;
    }

    /** The bargain on a collection agreed between users a and b, one of them its seller: the buyer's unpaid order at price (yuan). */
    static void bargainAgreed(Store store, int collectionId, int a, int b, String price) {
        Map<String, Object> c = store.table("collection").get(collectionId);
        if (c == null || Boolean.TRUE.equals(c.get("deleted")) || num(c, "state") != MarketApi.ON_SALE || activeOrder(store, COLLECTION, collectionId) != null) return;
        int seller = num(c, "userId");
        if (seller != a && seller != b) return;
        newOrder(store, COLLECTION, collectionId, text(c, "collectionName"), Commerce.cover(c, "listFile"), seller == a ? b : a, seller, Commerce.cents(price));
    }

    /** Unpaid market orders past the limit are cancelled (their collection is free again). */
    static void expire(Store store) {
        for (Map<String, Object> o : store.table("order").values()) {
            if (num(o, "state") == UNPAID && num(o, "collectionType") == COLLECTION && store.now() - money(o, "createdAt") > UNPAID_LIMIT) {
                o.put("state", CANCELLED);
                PayApi.voidBill(store, WORK_ORDER, num(o, "id"));
            }
        }
    }

    private void changed(Map<String, Object> o, boolean byBuyer) {
        o.put(byBuyer ? "sellerRead" : "buyerRead", false);
    }

    private void paid(Map<String, Object> o) {
        o.put("state", PAID);
        o.put("payTime", store.time());
        changed(o, true);
        if (num(o, "collectionType") == COLLECTION) {
            Map<String, Object> c = store.table("collection").get(num(o, "collectionId"));
            c.put("state", MarketApi.SOLD);
            c.put("transactionPrice", o.get("cents"));
            c.put("transactionUserId", o.get("buyUserId"));
            c.put("transactionTime", store.time());
        }
    }

    /** The order by "id" (or orderCode), the caller being its buyer (buyer = true) or seller. */
    private Map<String, Object> order(Req r, User me, boolean buyer) {
        expire(store);
        Map<String, Object> o = null;
        String code = r.str("orderCode");
        if (code != null && !code.isEmpty()) {
            for (Map<String, Object> x : store.table("order").values()) if (text(x, "orderCode").equals(code)) o = x;
        } else {
            o = store.table("order").get(r.num("id", r.num("orderId", 0)));
        }
        if (o == null || num(o, buyer ? "buyUserId" : "sellUserId") != me.id) throw fail("订单不存在");
        return o;
    }

    /** Raw /api/Order/addOrder {collectionId, money}: CollectionOrderBean. An unpaid order of one's own for it is answered again. */
    private Object addOrder(Req r) {
        User me = r.user();
        Map<String, Object> c = store.table("collection").get(r.num("collectionId", 0));
        if (c == null || Boolean.TRUE.equals(c.get("deleted"))) throw fail("藏品不存在或已删除");
        if (num(c, "userId") == me.id) throw fail("自己不能购买自己的藏品");
        if (num(c, "state") == MarketApi.SOLD) throw fail("该藏品已售出");
        if (Commerce.blocked(store, me.id, num(c, "userId"))) throw fail("对方已将您拉黑，无法购买");
        if (r.str("money") != null && Commerce.cents(r.str("money")) != money(c, "price")) throw fail("订单金额与藏品价格不符，请刷新后重试");
        Map<String, Object> o = activeOrder(store, COLLECTION, num(c, "id"));
        if (o != null && num(o, "buyUserId") != me.id) throw fail("该藏品已被他人下单");
        if (o == null) {
            o = newOrder(store, COLLECTION, num(c, "id"), text(c, "collectionName"), Commerce.cover(c, "listFile"), me.id, num(c, "userId"), money(c, "price"));
        } else if (num(o, "state") != UNPAID) {
            throw fail("您已购买该藏品");
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", o.get("id"));
        m.put("orderCode", o.get("orderCode"));
        m.put("collectionId", o.get("collectionId"));
        m.put("collectionName", o.get("collectionName"));
        m.put("collectionPictureUrl", o.get("collectionPictureUrl"));
        m.put("collectionType", o.get("collectionType"));
        m.put("money", yuanText(money(o, "cents")));
        m.put("state", o.get("state"));
        return m;
    }

    private Object addOrderAddress(Req r) {
        User me = r.user();
        Map<String, Object> o = order(r, me, true);
        if (num(o, "state") != UNPAID && num(o, "state") != PAID) throw fail("订单已发货，无法修改收货地址");
        Map<String, Object> a = Commerce.address(store, r.num("userAddressId", 0), me.id);
        if (a == null) throw fail("收货地址不存在");
        o.put("addressId", a.get("id"));
        for (String k : new String[]{"name", "phone", "provinces", "address"}) o.put(k, text(a, k));
        return null;
    }

    /** BuyOrdersBean / SellerOrdersBean; state 0 all, else that state. Listing marks them read. */
    private Object list(Req r, boolean buyer) {
        User me = r.user();
        expire(store);
        int state = r.num("state", 0);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> o : r.page(Commerce.newest(store.rows("order", o -> num(o, buyer ? "buyUserId" : "sellUserId") == me.id
                && (state == 0 || num(o, "state") == state))))) {
            o.put(buyer ? "buyerRead" : "sellerRead", true);
            Map<String, Object> m = new LinkedHashMap<>();
            for (String k : new String[]{"id", "orderCode", "collectionId", "collectionName", "collectionPictureUrl", "collectionType", "state",
                    "returnState", "isReturn", "type", "trackingNumber", "logisticsCompany", "createTime", "payTime"}) m.put(k, o.get(k));
            int other = num(o, buyer ? "sellUserId" : "buyUserId");
            if (buyer) {
                m.put("money", yuan(money(o, "cents")));
                m.put("collectionUserId", other);
                m.put("collectionUserName", Commerce.nick(store, other));
                m.put("collectionUserUrl", Commerce.avatar(store, other));
            } else {
                m.put("money", yuanText(money(o, "cents")));
                m.put("nickName", Commerce.nick(store, other));
                m.put("buyUserId", other);
                for (String k : new String[]{"name", "phone", "provinces"}) m.put(k, o.get(k));
                m.put("address", text(o, "provinces") + text(o, "address"));
            }
            out.add(m);
        }
        return out;
    }

    private Object cancel(Req r) {
        Map<String, Object> o = order(r, r.user(), true);
        if (num(o, "state") == CANCELLED) throw fail("订单已取消");
        if (num(o, "state") != UNPAID) throw fail("订单已支付，无法取消");
        if (num(o, "collectionType") == AUCTION) throw fail("拍卖成交的订单不能取消");
        o.put("state", CANCELLED);
        PayApi.voidBill(store, WORK_ORDER, num(o, "id"));
        changed(o, true);
        return null;
    }

    private Object buyWarn(Req r) {
        Map<String, Object> o = order(r, r.user(), true);
        if (num(o, "state") != PAID) throw fail("当前订单无需提醒发货");
        if (store.now() - money(o, "remindAt") < REMIND_GAP) throw fail("您已提醒过卖家发货，请稍后再试");
        o.put("remindAt", store.now());
        o.put("remindCount", num(o, "remindCount") + 1);
        changed(o, true);
        return null;
    }

    // ---- shipping ----

    private Map<String, Object> ship(Map<String, Object> o, Req r, String kind, String station) {
        String company = r.need("logisticsCompany", "请选择快递公司");
        String number = r.need("trackingNumber", "请输入物流单号");
        boolean known = false;
        for (Map<String, Object> s : reference("shipper")) known |= text(s, "shipperName").equals(company);
        if (!known) throw fail("请选择快递公司");
        if (!number.matches("[A-Za-z0-9]{6,30}")) throw fail("物流单号格式不正确");
        Map<String, Object> s = new LinkedHashMap<>();
        s.put("orderId", o.get("id"));
        s.put("kind", kind);
        s.put("logisticsCompany", company);
        s.put("trackingNumber", number);
        s.put("events", new ArrayList<Map<String, Object>>());
        store.insert("shipment", s);
        event(s, station + "，" + company + "，运单号：" + number);
        return s;
    }

    @SuppressWarnings("unchecked")
    private void event(Map<String, Object> shipment, String station) {
        if (shipment == null) return;
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("acceptTime", store.time());
        e.put("acceptStation", station);
        ((List<Map<String, Object>>) shipment.get("events")).add(0, e);
    }

    private Map<String, Object> shipment(Map<String, Object> o, String kind) {
        Map<String, Object> found = null;
        for (Map<String, Object> s : store.table("shipment").values()) if (num(s, "orderId") == num(o, "id") && text(s, "kind").equals(kind)) found = s;
        return found;
    }

    private Object sellerSendOff(Req r) {
        Map<String, Object> o = order(r, r.user(), false);
        if (num(o, "state") == UNPAID) throw fail("请等待待对方付款");
        if (num(o, "state") != PAID) throw fail("订单已发货");
        Map<String, Object> s = ship(o, r, "send", "卖家已发货");
        o.put("logisticsCompany", s.get("logisticsCompany"));
        o.put("trackingNumber", s.get("trackingNumber"));
        o.put("state", SHIPPED);
        changed(o, false);
        return null;
    }

    private Object confirm(Req r) {
        Map<String, Object> o = order(r, r.user(), true);
        if (num(o, "state") != SHIPPED) throw fail(num(o, "state") == PAID ? "卖家尚未发货" : "当前订单无法确认收货");
        o.put("state", DONE);
        o.put("finishTime", store.time());
        event(shipment(o, "send"), "买家已确认收货");
        long share = num(o, "collectionType") == AUCTION ? money(o, "cents") * SOCIETY_PERCENT / 100 : 0;
        if (share > 0) SocietyApi.addCapital(store, num(store.table("auction").get(num(o, "collectionId")), "groupId"), share / 100.0,
                "拍品成交：" + o.get("collectionName"), text(o, "collectionPictureUrl"));
        WalletApi.credit(store, num(o, "sellUserId"), money(o, "cents") - share, "出售" + (num(o, "collectionType") == AUCTION ? "拍品：" : "藏品：") + o.get("collectionName"));
        changed(o, true);
        return null;
    }

    private Object logistics(Req r) {
        User me = r.user();
        String number = r.need("trackingNumber", "暂无物流信息");
        for (Map<String, Object> s : Commerce.newest(store.rows("shipment", s -> text(s, "trackingNumber").equals(number)))) {
            Map<String, Object> o = store.table("order").get(num(s, "orderId"));
            if (num(o, "buyUserId") != me.id && num(o, "sellUserId") != me.id) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("logisticCode", number);
            m.put("logisticsCompany", s.get("logisticsCompany"));
            m.put("logisticsDetails", s.get("events"));
            return m;
        }
        throw fail("暂无物流信息");
    }

    // ---- returns ----

    private Map<String, Object> lastReturn(Map<String, Object> o) {
        Map<String, Object> found = null;
        for (Map<String, Object> x : store.table("orderReturn").values()) if (num(x, "orderId") == num(o, "id")) found = x;
        return found;
    }

    private void returnState(Map<String, Object> o, Map<String, Object> ret, int state, boolean byBuyer) {
        o.put("returnState", state);
        if (ret != null) ret.put("state", state);
        changed(o, byBuyer);
    }

    /** The money goes back from the seller's balance to the buyer's. */
    private void refund(Map<String, Object> o, Map<String, Object> ret) {
        long cents = money(ret, "cents");
        if (WalletApi.balance(store, num(o, "sellUserId")) < cents) throw fail("卖家余额不足，暂无法退款，请先充值");
        WalletApi.debit(store, num(o, "sellUserId"), cents, "退款：" + o.get("collectionName"));
        WalletApi.credit(store, num(o, "buyUserId"), cents, "退款：" + o.get("collectionName"));
    }

    /** ShenQingTuiHuoBean {orderId, type, money, cause, remark, listFile}: after receipt, once (again after a refusal). */
    private Object salesReturn(Req r) {
        User me = r.user();
        Map<String, Object> o = order(r, me, true);
        boolean again = num(o, "state") == RETURN && num(o, "returnState") == 2;
        if (!again && (num(o, "state") != DONE || num(o, "isReturn") != 0)) throw fail("当前订单无法申请退货");
        int type = r.num("type", 0);
        if (type != 1 && type != 2) throw fail("请选择退款方式");
        String cause = r.need("cause", "请选择退款原因");
        String remark = r.need("remark", "请输入补充说明");
        List<Map<String, Object>> files = Commerce.media(store, r, "listFile", me.id);
        if (files.isEmpty()) throw fail("请上传图片或视频");
        long cents = r.str("money") == null || r.str("money").isEmpty() ? money(o, "cents") : Commerce.cents(r.str("money"));
        if (cents <= 0 || cents > money(o, "cents")) throw fail("退款金额不能超过订单金额");
        Map<String, Object> ret = new LinkedHashMap<>();
        ret.put("orderId", o.get("id"));
        ret.put("orderCode", o.get("orderCode"));
        ret.put("type", type);
        ret.put("cents", cents);
        ret.put("cause", cause);
        ret.put("remark", remark);
        ret.put("listUrl", files);
        ret.put("refusalCause", "");
        store.insert("orderReturn", ret);
        o.put("state", RETURN);
        o.put("isReturn", 1);
        o.put("type", type);
        returnState(o, ret, 0, true);
        return null;
    }

    private Map<String, Object> returnOf(Map<String, Object> o) {
        Map<String, Object> ret = lastReturn(o);
        if (ret == null || num(o, "state") != RETURN) throw fail("该订单没有退货申请");
        return ret;
    }

    /** Buyer or seller: the order's last return request (ReturnRecordInfoBean). */
    private Object returnRecordInfo(Req r) {
        User me = r.user();
        Map<String, Object> o = store.table("order").get(r.num("id", r.num("orderId", 0)));
        if (o == null || (num(o, "buyUserId") != me.id && num(o, "sellUserId") != me.id)) throw fail("订单不存在");
        Map<String, Object> ret = lastReturn(o);
        if (ret == null) throw fail("该订单没有退货申请");
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : new String[]{"id", "orderCode", "type", "cause", "remark", "state", "refusalCause", "createTime"}) m.put(k, ret.get(k));
        m.put("money", yuanText(money(ret, "cents")));
        m.put("listUrl", Commerce.mediaOf(ret, "listUrl", 2));
        return m;
    }

    /** SellerSalesReturnBean {orderCode}: the return as the seller sees it, with the buyer's shipping address. */
    private Object sellerSalesReturn(Req r) {
        Map<String, Object> o = order(r, r.user(), false);
        Map<String, Object> ret = returnOf(o);
        int buyer = num(o, "buyUserId");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", ret.get("id"));
        m.put("orderId", o.get("id"));
        for (String k : new String[]{"orderCode", "collectionName", "collectionPictureUrl", "collectionType", "name", "phone", "provinces"}) m.put(k, o.get(k));
        m.put("address", text(o, "provinces") + text(o, "address"));
        m.put("buyUserId", buyer);
        m.put("nickName", Commerce.nick(store, buyer));
        m.put("avatarUrl", Commerce.avatar(store, buyer));
        for (String k : new String[]{"type", "cause", "remark", "refusalCause", "createTime", "state"}) m.put(k, ret.get(k));
        m.put("money", yuanText(money(ret, "cents")));
        m.put("listUrl", Commerce.mediaOf(ret, "listUrl", 2));
        m.put("logisticsCompany", text(ret, "logisticsCompany"));
        m.put("trackingNumber", text(ret, "trackingNumber"));
        return m;
    }

    private Object sellerConsent(Req r) {
        Map<String, Object> o = order(r, r.user(), false);
        Map<String, Object> ret = returnOf(o);
        if (num(o, "returnState") != 0) throw fail("该退货申请已处理");
        if (num(ret, "type") == 1) {          // refund only: paid back at once
            refund(o, ret);
            returnState(o, ret, 4, false);
        } else {
            returnState(o, ret, 1, false);
        }
        return null;
    }

    private Object sellerRepulse(Req r) {
        Map<String, Object> o = order(r, r.user(), false);
        Map<String, Object> ret = returnOf(o);
        String cause = r.need("refusalCause", "请输入拒绝原因");
        if (num(o, "returnState") != 0) throw fail("该退货申请已处理");
        ret.put("refusalCause", cause);
        returnState(o, ret, 2, false);
        return null;
    }

    /** BuySalesReturnBean {id}: the return as the buyer sees it, with the seller's address to send the goods back to. */
    private Object buySalesReturn(Req r) {
        User me = r.user();
        Map<String, Object> o = store.table("order").get(r.num("id", 0));
        if (o == null || (num(o, "buyUserId") != me.id && num(o, "sellUserId") != me.id)) throw fail("订单不存在");
        Map<String, Object> ret = returnOf(o);
        int buyer = num(o, "buyUserId"), seller = num(o, "sellUserId");
        Map<String, Object> to = Commerce.defaultAddress(store, seller);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("name", to == null ? Commerce.nick(store, seller) : text(to, "name"));
        m.put("phone", to == null ? "" : text(to, "phone"));
        m.put("address", to == null ? "卖家暂未设置收货地址，请联系卖家" : text(to, "provinces") + text(to, "address"));
        m.put("sellUserId", seller);
        m.put("nickName", Commerce.nick(store, seller));
        m.put("avatarUrl", Commerce.avatar(store, seller));
        m.put("buyUserId", buyer);
        m.put("buyName", Commerce.nick(store, buyer));
        m.put("buyAvatarUrl", Commerce.avatar(store, buyer));
        for (String k : new String[]{"type", "refusalCause", "state"}) m.put(k, ret.get(k));
        m.put("logisticsCompany", text(ret, "logisticsCompany"));
        m.put("trackingNumber", text(ret, "trackingNumber"));
        return m;
    }

    private Object buySendOff(Req r) {
        Map<String, Object> o = order(r, r.user(), true);
        Map<String, Object> ret = returnOf(o);
        if (num(ret, "type") != 2 || num(o, "returnState") != 1) throw fail(num(o, "returnState") == 0 ? "请等待卖家同意退货" : "当前无需寄回商品");
        Map<String, Object> s = ship(o, r, "return", "买家已寄回商品");
        ret.put("logisticsCompany", s.get("logisticsCompany"));
        ret.put("trackingNumber", s.get("trackingNumber"));
        returnState(o, ret, 3, true);
        return null;
    }

    private Object revocation(Req r) {
        Map<String, Object> o = order(r, r.user(), true);
        Map<String, Object> ret = returnOf(o);
        int st = num(o, "returnState");
        if (st == 3) throw fail("商品已寄回，无法撤销");
        if (st == 4) throw fail("退款已完成，无法撤销");
        ret.put("state", -1);          // revoked
        o.put("state", DONE);
        o.put("returnState", 0);
        o.put("type", 0);
        changed(o, true);
        return null;
    }

    /** The seller has the goods back: the buyer is refunded. */
    private Object sellerConfirm(Req r) {
        Map<String, Object> o = order(r, r.user(), false);
        Map<String, Object> ret = returnOf(o);
        if (num(o, "returnState") != 3) throw fail("请等待对方寄回商品");
        refund(o, ret);
        event(shipment(o, "return"), "卖家已确认收到退货");
        returnState(o, ret, 4, false);
        return null;
    }

    /** Orders whose state changed since the user last listed them: as buyer and as seller. */
    private Object unread(Req r) {
        int me = r.user().id;
        expire(store);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("buyUnReadCount", store.rows("order", o -> num(o, "buyUserId") == me && !Boolean.TRUE.equals(o.get("buyerRead"))).size());
        m.put("sellUnReadCount", store.rows("order", o -> num(o, "sellUserId") == me && !Boolean.TRUE.equals(o.get("sellerRead"))).size());
        return m;
    }
}
