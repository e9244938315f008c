/*
 * Stand-in for the Starling backend's payments (part of the backend stand-in, see BackendServer).
 * Whatever the app pays for (appraisal fee 1, gift 2, red envelope 3, balance top-up 4, auction bond 5, order 6,
 * eyesight-to-kill bounty 8 — PubPayDto.workType) is a bill (table "bill"): written by the area that sells it (newBill),
 * or, for the social areas' gift orders and eyesight-to-kill games, made here from their rows when first paid for.
 * A PayHook per workType checks the bill can still be paid and does what paying means (it may still refuse then, e.g.
 * the eyesight-to-kill challenger's seat already taken: code 51111; nothing is taken in that case).
 * pubPay {payType 1 Alipay / 2 WeChat Pay / 3 balance, money, billCode, businessId, workType, userId}:
 * - balance: checked and moved here, the bill is paid at once (answer {code 0}).
 * - Alipay / WeChat Pay: a payment order is opened and stays unpaid; the answer carries what PayUtils needs
 *   (Alipay: data.success = the signed order string; WeChat: data = appid, partnerid, prepayid, package, noncestr,
 *   timestamp, sign), plus data.orderNo. Nobody pays it here: only a test calls markPaid(orderNo) (also
 *   BackendServer.markPaid) to play the provider's "paid" notice. isPayment reports the state.
 */
package com.bf.starling.backend;

import com.bf.starling.backend.BackendServer.Req;
import com.bf.starling.backend.Store.User;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.LinkedHashMap;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import static com.bf.starling.backend.BackendServer.fail;
import static com.bf.starling.backend.Commerce.money;
import static com.bf.starling.backend.Commerce.num;
import static com.bf.starling.backend.Commerce.text;
import static com.bf.starling.backend.Commerce.yuanText;

public final class PayApi {
    /** What the app's WeChat registration uses (LoginActivity, AccountSecurityActivity); the stand-in merchant. */
    static final String WX_APP_ID = "YOUR_WX_APP_ID", WX_MCH_ID = "1900000109", ALIPAY_APP_ID = "2021000000000000";
    private static final String SIGN_KEY = "starling-stand-in-pay-key";
    static final int WORK_GIFT = 2, WORK_EYE_KILL = 8;

    /** An area's part in paying its bills. All run with the store locked. */
    public interface PayHook {
        /** Checks the bill can still be paid (throw BackendServer.fail / ApiError if not); changes nothing. */
        default void check(BackendServer s, Map<String, Object> bill) { }

        /** The bill is being paid: do what it pays for (may still refuse by throwing; then nothing is paid). */
        void paid(BackendServer s, Map<String, Object> bill);

        /** For an area that keeps no bills: the payer's bill for that thing, made now (null: no such thing). */
        default Map<String, Object> bill(BackendServer s, User payer, int businessId, String billCode) {
            return null;
        }
    }

    private static final Map<Integer, PayHook> HOOKS = new ConcurrentHashMap<>();

    private final BackendServer server;
    private final Store store;

    PayApi(BackendServer server) {
        this.server = server;
        this.store = server.store;
    }

    static void register(BackendServer s) {
        PayApi a = new PayApi(s);
        s.api("pubPay", a::pubPay);
        s.api("isPayment", a::isPayment);
        onPaid(WORK_GIFT, a.giftHook());
        onPaid(WORK_EYE_KILL, a.eyeKillHook());
    }

    public static void onPaid(int workType, PayHook hook) {
        HOOKS.put(workType, hook);
    }

    /** A new unpaid bill for something the user is to pay; returns its billCode (an unpaid earlier one of theirs for it is void). */
    public static String newBill(Store store, int userId, int workType, int businessId, long cents, String title) {
        return newBill(store, userId, workType, businessId, cents, title, Commerce.code(store, "B"));
    }

    /** The same with a given billCode (an order pays under its orderCode). */
    public static String newBill(Store store, int userId, int workType, int businessId, long cents, String title, String billCode) {
        for (Map<String, Object> old : store.rows("bill", b -> num(b, "workType") == workType && num(b, "businessId") == businessId
                && num(b, "userId") == userId && num(b, "payState") == 0)) old.put("payState", -1);
        Map<String, Object> bill = new LinkedHashMap<>();
        bill.put("billCode", billCode);
        bill.put("userId", userId);
        bill.put("workType", workType);
        bill.put("businessId", businessId);
        bill.put("money", cents);
        bill.put("title", title);
        bill.put("payState", 0);          // 0 unpaid, 1 paid, -1 void
        bill.put("payType", 0);
        bill.put("payTime", "");
        store.insert("bill", bill);
        return billCode;
    }

    /** Voids the unpaid bill of a business (e.g. an order cancelled). */
    public static void voidBill(Store store, int workType, int businessId) {
        for (Map<String, Object> b : store.rows("bill", b -> num(b, "workType") == workType && num(b, "businessId") == businessId
                && num(b, "payState") == 0)) b.put("payState", -1);
    }

    // ---- pubPay ----

    private Map<String, Object> findBill(User me, Req r) {
        String billCode = r.str("billCode");
        int workType = r.num("workType", 0), businessId = r.num("businessId", 0);
        Map<String, Object> bill = null;
        for (Map<String, Object> b : store.table("bill").values()) {
            boolean match = billCode != null && !billCode.isEmpty() ? text(b, "billCode").equals(billCode)
                    : num(b, "workType") == workType && num(b, "businessId") == businessId;
            if (match && num(b, "userId") == me.id && (bill == null || num(b, "payState") != -1)) bill = b;
        }
        PayHook hook = HOOKS.get(workType);
        if (bill == null && hook != null) {
            bill = hook.bill(server, me, businessId, billCode == null ? "" : billCode);
            if (bill != null) store.insert("bill", bill);
        }
        if (bill == null) throw fail("订单不存在");
        if (num(bill, "payState") == 1) throw fail("订单已支付，请勿重复支付");
        if (num(bill, "payState") == -1) throw fail("订单已失效，请重新下单");
        if (workType != 0 && workType != num(bill, "workType")) throw fail("订单信息不一致，请退出重试");
        if (businessId != 0 && businessId != num(bill, "businessId")) throw fail("订单信息不一致，请退出重试");
        if (r.str("money") != null && Commerce.cents(r.str("money")) != money(bill, "money")) throw fail("支付金额不正确");
        return bill;
    }

    private Object pubPay(Req r) {
        User me = r.user();
        if (r.num("userId", me.id) != me.id) throw fail("支付用户与登录用户不一致");
        int payType = r.num("payType", 0);
        if (payType < 1 || payType > 3) throw fail("请选择支付方式");
        Map<String, Object> bill = findBill(me, r);
        hook(bill).check(server, bill);
        if (payType == 3) {
            if (num(bill, "workType") == 4) throw fail("余额充值请使用微信或支付宝支付");
            if (WalletApi.balance(store, me.id) < money(bill, "money")) throw fail("余额不足，请先充值");
            billPaid(bill, 3);
            WalletApi.debit(store, me.id, money(bill, "money"), text(bill, "title"));
            return null;
        }
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("orderNo", Commerce.code(store, payType == 1 ? "ALI" : "WX"));
        order.put("billCode", bill.get("billCode"));
        order.put("userId", me.id);
        order.put("payType", payType);
        order.put("money", bill.get("money"));
        order.put("payState", 0);
        order.put("payTime", "");
        store.insert("payOrder", order);
        return payType == 1 ? alipay(order, bill) : wechat(order);
    }

    /** What PayUtils.startAliPay hands to the Alipay SDK: a signed app-pay order string. */
    private Map<String, Object> alipay(Map<String, Object> order, Map<String, Object> bill) {
        String biz = "{\"out_trade_no\":\"" + order.get("orderNo") + "\",\"total_amount\":\"" + yuanText(money(order, "money"))
                + "\",\"subject\":\"" + text(bill, "title").replace("\"", "'") + "\",\"product_code\":\"QUICK_MSECURITY_PAY\"}";
        Map<String, String> p = new TreeMap<>();
        p.put("app_id", ALIPAY_APP_ID);
        p.put("biz_content", biz);
        p.put("charset", "utf-8");
        p.put("method", "alipay.trade.app.pay");
        p.put("sign_type", "RSA2");
        p.put("timestamp", store.time());
        p.put("version", "1.0");
        StringBuilder s = new StringBuilder();
        for (Map.Entry<String, String> e : p.entrySet()) s.append(e.getKey()).append('=').append(e.getValue()).append('&');
        s.append("sign=").append(digest("SHA-256", s + SIGN_KEY));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("success", s.toString());
        data.put("orderNo", order.get("orderNo"));
        return data;
    }

    /** What PayUtils.pay hands to WeChat's PayReq (signed as WeChat's app payment signs: MD5 of the sorted fields and the key). */
    private Map<String, Object> wechat(Map<String, Object> order) {
        Map<String, String> p = new TreeMap<>();
        p.put("appid", WX_APP_ID);
        p.put("noncestr", Long.toHexString(store.random.nextLong()));
        p.put("package", "Sign=WXPay");
        p.put("partnerid", WX_MCH_ID);
        p.put("prepayid", "wx" + order.get("orderNo"));
        p.put("timestamp", String.valueOf(store.now() / 1000));
        StringBuilder s = new StringBuilder();
        for (Map.Entry<String, String> e : p.entrySet()) s.append(e.getKey()).append('=').append(e.getValue()).append('&');
        Map<String, Object> data = new LinkedHashMap<>(p);
        data.put("sign", digest("MD5", s + "key=" + SIGN_KEY).toUpperCase());
        data.put("orderNo", order.get("orderNo"));
        return data;
    }

    private static String digest(String algorithm, String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance(algorithm).digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static PayHook hook(Map<String, Object> bill) {
        return HOOKS.getOrDefault(num(bill, "workType"), (s, b) -> { });
    }

    /** Does what the bill pays for (which may refuse: then it stays unpaid), then marks it paid. */
    private void billPaid(Map<String, Object> bill, int payType) {
        hook(bill).paid(server, bill);
        bill.put("payState", 1);
        bill.put("payType", payType);
        bill.put("payTime", store.time());
    }

    /**
     * Test hook, playing the payment provider's "paid" notice for an Alipay / WeChat payment order
     * (its orderNo from pubPay's answer, or the billCode it pays). False if there is no such unpaid order.
     * A bill paid meanwhile (or voided) by other means gets the money back on the payer's balance.
     */
    public static boolean markPaid(BackendServer s, String orderNo) {
        synchronized (s.store) {
            Map<String, Object> order = null;
            for (Map<String, Object> o : s.store.table("payOrder").values()) {
                if (num(o, "payState") == 0 && (text(o, "orderNo").equals(orderNo) || text(o, "billCode").equals(orderNo))) order = o;
            }
            if (order == null) return false;
            order.put("payState", 1);
            order.put("payTime", s.store.time());
            Map<String, Object> bill = null;
            for (Map<String, Object> b : s.store.table("bill").values()) if (text(b, "billCode").equals(text(order, "billCode"))) bill = b;
            PayApi a = new PayApi(s);
            if (bill == null || num(bill, "payState") != 0) {
                WalletApi.credit(s.store, num(order, "userId"), money(order, "money"), "重复支付退款");
            } else {
                try {
                    hook(bill).check(s, bill);
                    a.billPaid(bill, num(order, "payType"));
                } catch (BackendServer.ApiError e) {      // the thing can no longer be had: the money goes back
                    WalletApi.credit(s.store, num(order, "userId"), money(order, "money"), "支付退款：" + e.getMessage());
                }
            }
            return true;
        }
    }

    // ---- the social areas' payables: gift orders (FriendApi) and eyesight-to-kill bounties (EyeKillApi) ----

    private static Map<String, Object> billRow(Store store, User payer, int workType, int businessId, long cents, String title, String billCode) {
        Map<String, Object> bill = new LinkedHashMap<>();
        bill.put("billCode", billCode.isEmpty() ? Commerce.code(store, "B") : billCode);
        bill.put("userId", payer.id);
        bill.put("workType", workType);
        bill.put("businessId", businessId);
        bill.put("money", cents);
        bill.put("title", title);
        bill.put("payState", 0);
        bill.put("payType", 0);
        bill.put("payTime", "");
        return bill;
    }

    /** giftOrder {billCode, userId, receiverUserId, giftId, giftName, money, state 0 unpaid / 1 paid}: once paid, the receiver
     *  gets the gift's value times its drawRatio on the balance. */
    private PayHook giftHook() {
        return new PayHook() {
            @Override
            public Map<String, Object> bill(BackendServer s, User payer, int businessId, String billCode) {
                Map<String, Object> o = s.store.table("giftOrder").get(businessId);
                if (o == null || num(o, "userId") != payer.id || (!billCode.isEmpty() && !text(o, "billCode").equals(billCode))) return null;
                return billRow(s.store, payer, WORK_GIFT, businessId, Commerce.centsOf(o.get("money")), "赠送礼物：" + o.get("giftName"), text(o, "billCode"));
            }

            @Override
            public void check(BackendServer s, Map<String, Object> bill) {
                if (num(Commerce.row(s.store, "giftOrder", num(bill, "businessId"), "礼物订单不存在"), "state") != 0) throw fail("该礼物已赠送");
            }

            @Override
            public void paid(BackendServer s, Map<String, Object> bill) {
                Map<String, Object> o = s.store.table("giftOrder").get(num(bill, "businessId"));
                o.put("state", 1);
                Map<String, Object> gift = s.store.table("gift").get(num(o, "giftId"));
                double ratio = gift != null && gift.get("drawRatio") instanceof Number n ? n.doubleValue() : 1.0;
                WalletApi.credit(s.store, num(o, "receiverUserId"), Math.round(money(bill, "money") * ratio), "收到礼物：" + o.get("giftName"));
            }
        };
    }

    /** eyeKill {userId (landlord), name, moneyReward, state, duelId}: the landlord, then one challenger, pays the bounty;
     *  EyeKillApi.paid (called by name, so that this file stands without that area) seats the payer or refuses. */
    private PayHook eyeKillHook() {
        return new PayHook() {
            @Override
            public Map<String, Object> bill(BackendServer s, User payer, int businessId, String billCode) {
                Map<String, Object> g = s.store.table("eyeKill").get(businessId);
                if (g == null) return null;
                return billRow(s.store, payer, WORK_EYE_KILL, businessId, Commerce.centsOf(g.get("moneyReward")), "眼力杀赏金：" + g.get("name"), billCode);
            }

            @Override
            public void paid(BackendServer s, Map<String, Object> bill) {
                try {
                    Class.forName("com.bf.starling.backend.EyeKillApi").getDeclaredMethod("paid", BackendServer.class, int.class, int.class)
                            .invoke(null, s, num(bill, "businessId"), num(bill, "userId"));
                } catch (java.lang.reflect.InvocationTargetException e) {
                    if (e.getCause() instanceof RuntimeException re) throw re;
                    throw new IllegalStateException(e.getCause());
                } catch (ReflectiveOperationException e) {
                    throw fail("眼力杀暂未开放");
                }
            }
        };
    }

    // ---- isPayment ----

    /** {orderNo} a payment order's state; {billCode} a bill's; {id (or eyeKillId, businessId)[, workType]}: whether the caller
     *  has paid for the thing with that id (for an eyesight-to-kill game: whether the caller is one of its players). */
    Object isPayment(Req r) {
        User me = r.user();
        String orderNo = r.str("orderNo"), billCode = r.str("billCode");
        if (orderNo != null && !orderNo.isEmpty()) {
            for (Map<String, Object> o : store.table("payOrder").values()) if (text(o, "orderNo").equals(orderNo)) return num(o, "payState") == 1;
            throw fail("支付订单不存在");
        }
        if (billCode != null && !billCode.isEmpty()) {
            for (Map<String, Object> b : store.table("bill").values()) if (text(b, "billCode").equals(billCode)) return num(b, "payState") == 1;
            throw fail("订单不存在");
        }
        int id = r.num("id", r.num("eyeKillId", r.num("businessId", 0))), workType = r.num("workType", 0);
        if (id == 0) throw fail("缺少订单信息");
        return !store.rows("bill", b -> num(b, "businessId") == id && num(b, "userId") == me.id && num(b, "payState") == 1
                && (workType == 0 || num(b, "workType") == workType)).isEmpty();
    }
}
