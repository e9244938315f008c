/*
 * Stand-in for the Starling backend's payments (part of the backend stand-in, see BackendServer).
 * Whatever the app pays for (appraisal fee 1, gift 2, red envelope 3, balance top-up 4, auction bond 5, order 6,
 * eyesight-to-kill bounty 8 — PubPayDto.workType) is first written as a bill (newBill) by the area that sells it;
 * that area registers a PayHook for its workType to check the bill before payment and to act once it is paid.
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

    /** An area's part in paying its bills. Both run with the store locked. */
    public interface PayHook {
        /** Checks the bill can still be paid (throw BackendServer.fail / ApiError if not). */
        default void check(BackendServer s, Map<String, Object> bill) { }

        /** The bill has just been paid. */
        void paid(BackendServer s, Map<String, Object> bill);
    }

    private static final Map<Integer, PayHook> HOOKS = new ConcurrentHashMap<>();

    private final BackendServer server;
    private final Store store;

    private PayApi(BackendServer server) {
        this.server = server;
        this.store = server.store;
    }

    static void register(BackendServer s) {
        PayApi a = new PayApi(s);
        s.api("pubPay", a::pubPay);
        s.api("isPayment", a::isPayment);
    }

    public static void onPaid(int workType, PayHook hook) {
        HOOKS.put(workType, hook);
    }

    /** A new unpaid bill for something the user is to pay; returns its billCode. */
    public static String newBill(Store store, int userId, int workType, int businessId, long cents, String title) {
        return newBill(store, userId, workType, businessId, cents, title, Commerce.code(store, "B"));
    }

    /** The same with a given billCode (an order pays under its orderCode). */
    public static String newBill(Store store, int userId, int workType, int businessId, long cents, String title, String billCode) {
        for (Map<String, Object> old : store.rows("bill", b -> num(b, "workType") == workType && num(b, "businessId") == businessId
                && num(b, "payState") == 0)) old.put("payState", -1);      // an earlier unpaid bill for the same thing is void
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
        PayHook hook = HOOKS.get(num(bill, "workType"));
        if (hook != null) hook.check(server, bill);
        if (payType == 3) {
            if (num(bill, "workType") == 4) throw fail("余额充值请使用微信或支付宝支付");
            WalletApi.debit(store, me.id, money(bill, "money"), text(bill, "title"));
            billPaid(bill, 3);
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

    private void billPaid(Map<String, Object> bill, int payType) {
        bill.put("payState", 1);
        bill.put("payType", payType);
        bill.put("payTime", store.time());
        PayHook hook = HOOKS.get(num(bill, "workType"));
        if (hook != null) hook.paid(server, bill);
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
                    HOOKS.getOrDefault(num(bill, "workType"), (x, y) -> { }).check(s, bill);
                    a.billPaid(bill, num(order, "payType"));
                } catch (BackendServer.ApiError e) {      // the thing can no longer be had: the money goes back
                    WalletApi.credit(s.store, num(order, "userId"), money(order, "money"), "支付退款：" + e.getMessage());
                }
            }
            return true;
        }
    }

    // ---- isPayment ----

    /** {orderNo} a payment order's state; {billCode} a bill's; {id[, workType]} whether the thing with that id is paid for. */
    private Object isPayment(Req r) {
        r.user();
        String orderNo = r.str("orderNo"), billCode = r.str("billCode");
        if (orderNo != null && !orderNo.isEmpty()) {
            for (Map<String, Object> o : store.table("payOrder").values()) if (text(o, "orderNo").equals(orderNo)) return num(o, "payState") == 1;
            throw fail("支付订单不存在");
        }
        int id = r.num("id", r.num("businessId", 0)), workType = r.num("workType", 0);
        if ((billCode == null || billCode.isEmpty()) && id == 0) throw fail("缺少订单信息");
        boolean found = false;
        for (Map<String, Object> b : store.table("bill").values()) {
            boolean match = billCode != null && !billCode.isEmpty() ? text(b, "billCode").equals(billCode)
                    : num(b, "businessId") == id && (workType == 0 || num(b, "workType") == workType);
            if (!match) continue;
            if (num(b, "payState") == 1) return true;
            found = true;
        }
        if (!found) throw fail("订单不存在");
        return false;
    }
}
