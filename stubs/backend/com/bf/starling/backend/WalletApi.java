/*
 * Stand-in for the Starling backend's wallet (part of the backend stand-in, see BackendServer): each user's balance
 * (table "wallet", keyed by userId, in cents) and its records (table "trade"), top-up (a bill of workType 4, paid by
 * WeChat Pay / Alipay through PayApi, credited when paid), withdrawal to a bank card, the user's bank cards, and the
 * banks, card types, top-up amounts and instructions the screens offer (reference rows, written on first use).
 * Money the social areas pay out (eyeKillPrize {userId, money}: eyesight-to-kill prizes; capitalDistribution {userId,
 * money}: society funds given to a member) is credited to the balances before any balance is read or used.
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

final class WalletApi {
    static final int WORK_TOP_UP = 4;
    private static final String[] BANKS = {"中国工商银行", "中国农业银行", "中国银行", "中国建设银行", "交通银行", "中国邮政储蓄银行",
            "招商银行", "浦发银行", "中信银行", "中国光大银行", "华夏银行", "中国民生银行", "广发银行", "兴业银行", "平安银行"};
    private static final String[] CARD_TYPES = {"储蓄卡", "信用卡"};
    private static final long[] TOP_UP_CENTS = {600, 3000, 6800, 12800, 32800, 64800};
    private static final String[] TOP_UP_NOTES = {"充值金额将存入您的钱包余额，可用于支付鉴定费、保证金、红包、礼物和订单。",
            "充值仅支持微信支付，支付成功后余额即时到账。", "余额可提现至本人绑定的银行卡。", "如有疑问请联系官方客服。"};

    private final Store store;

    private WalletApi(BackendServer server) {
        this.store = server.store;
    }

    static void register(BackendServer s) {
        WalletApi a = new WalletApi(s);
        s.api("getBalance", r -> Commerce.yuanText(balance(a.store, r.user().id)));
        s.api("getTradingRecord", a::tradingRecord);
        s.api("getTopUpAmounts", r -> a.reference("topUpAmount"));
        s.api("getTopUpInstructions", r -> a.reference("topUpInstruction"));
        s.api("balanceRecharge", a::balanceRecharge);
        s.api("drawMoney", a::drawMoney);
        s.api("saveUserBankcard", a::saveBankcard);
        s.api("getUserBankcardAppList", r -> {
            int me = r.user().id;
            return Commerce.newest(a.store.rows("bankcard", c -> num(c, "userId") == me && num(c, "deleteFlag") == 0));
        });
        s.api("delUserBankcard", a::delBankcards);
        s.api("getBankList", r -> a.reference("bank"));
        s.api("getBankCardTypeList", r -> a.reference("bankCardType"));
        PayApi.onPaid(WORK_TOP_UP, new PayApi.PayHook() {
            @Override
            public void check(BackendServer srv, Map<String, Object> bill) {
                if (num(Commerce.row(srv.store, "recharge", num(bill, "businessId"), "充值订单不存在"), "payState") != 0) throw fail("该充值已完成");
            }

            @Override
            public void paid(BackendServer srv, Map<String, Object> bill) {
                Map<String, Object> recharge = srv.store.table("recharge").get(num(bill, "businessId"));
                recharge.put("payState", 1);
                credit(srv.store, num(recharge, "userId"), money(recharge, "cents"), "余额充值");
            }
        });
    }

    // ---- balance (used by the other areas) ----

    private static Map<String, Object> wallet(Store store, int userId) {
        return store.table("wallet").computeIfAbsent(userId, k -> {
            Map<String, Object> w = new LinkedHashMap<>();
            w.put("userId", userId);
            w.put("balance", 0L);
            return w;
        });
    }

    static long balance(Store store, int userId) {
        payouts(store);
        return money(wallet(store, userId), "balance");
    }

    /** Credits the social areas' payouts not yet paid (rows marked paidOut once done). */
    private static void payouts(Store store) {
        String[][] sources = {{"eyeKillPrize", "眼力杀奖金"}, {"capitalDistribution", "社团资金分配"}};
        for (String[] src : sources) {
            for (Map<String, Object> p : store.rows(src[0], p -> !Boolean.TRUE.equals(p.get("paidOut")))) {
                p.put("paidOut", true);
                move(store, num(p, "userId"), Commerce.centsOf(p.get("money")), src[1]);
            }
        }
    }

    static void credit(Store store, int userId, long cents, String remark) {
        move(store, userId, cents, remark);
    }

    /** Takes the money from the balance; not enough = the check fails. */
    static void debit(Store store, int userId, long cents, String remark) {
        if (balance(store, userId) < cents) throw fail("余额不足，请先充值");
        move(store, userId, -cents, remark);
    }

    private static void move(Store store, int userId, long cents, String remark) {
        if (cents == 0) return;
        Map<String, Object> w = wallet(store, userId);
        w.put("balance", money(w, "balance") + cents);
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("userId", userId);
        t.put("remark", remark);
        t.put("deaType", cents > 0 ? 1 : 2);          // 1 income, 2 expense
        t.put("deaMoney", yuan(Math.abs(cents)));
        t.put("balance", yuan(money(w, "balance")));
        store.insert("trade", t);
    }

    private Object tradingRecord(Req r) {
        int me = r.user().id, deaType = r.num("deaType", 0);
        payouts(store);
        List<Map<String, Object>> all = Commerce.newest(store.rows("trade", t -> num(t, "userId") == me
                && (deaType == 0 || num(t, "deaType") == deaType)));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("records", r.page(all));
        m.put("total", all.size());
        m.put("current", Math.max(1, r.num("pageNo", 1)));
        m.put("size", Math.max(1, r.num("pageSize", 10)));
        return m;
    }

    // ---- reference rows ----

    private List<Map<String, Object>> reference(String table) {
        if (store.table(table).isEmpty()) {
            int n = switch (table) {
                case "bank" -> BANKS.length;
                case "bankCardType" -> CARD_TYPES.length;
                case "topUpAmount" -> TOP_UP_CENTS.length;
                default -> TOP_UP_NOTES.length;
            };
            for (int i = 0; i < n; i++) {
                Map<String, Object> row = new LinkedHashMap<>();
                switch (table) {
                    case "bank" -> row.put("bankName", BANKS[i]);
                    case "bankCardType" -> row.put("bankCode", CARD_TYPES[i]);
                    case "topUpAmount" -> row.put("money", yuan(TOP_UP_CENTS[i]));
                    default -> row.put("instructions", TOP_UP_NOTES[i]);
                }
                row.put("deleteFlag", 0);
                row.put("updateTime", store.time());
                store.insert(table, row);
            }
        }
        return store.rows(table, x -> num(x, "deleteFlag") == 0);
    }

    // ---- top-up and withdrawal ----

    private Object balanceRecharge(Req r) {
        User me = r.user();
        long cents = Commerce.cents(r, "money", "请选择充值的金额");
        boolean offered = false;
        for (Map<String, Object> a : reference("topUpAmount")) offered |= Commerce.cents(String.valueOf(a.get("money"))) == cents;
        if (!offered) throw fail("请选择充值的金额");
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("userId", me.id);
        row.put("money", yuan(cents));
        row.put("cents", cents);
        row.put("payState", 0);
        store.insert("recharge", row);
        row.put("billCode", PayApi.newBill(store, me.id, WORK_TOP_UP, (int) row.get("id"), cents, "余额充值"));
        Map<String, Object> out = new LinkedHashMap<>(row);
        out.remove("cents");
        return out;
    }

    private Object drawMoney(Req r) {
        User me = r.user();
        int cardId = r.num("bankcardId", 0);
        if (cardId <= 0) throw fail("请选择银行卡");
        Map<String, Object> card = store.table("bankcard").get(cardId);
        if (card == null || num(card, "userId") != me.id || num(card, "deleteFlag") != 0) throw fail("请选择银行卡");
        long cents = Commerce.cents(r, "money", "请输入提现金额");
        if (cents < 1) throw fail("提现金额不能小于0.01");
        if (cents > balance(store, me.id)) throw fail("提现金额不能大于钱包余额");
        String number = text(card, "cardNumber");
        debit(store, me.id, cents, "提现到" + card.get("bankName") + "(尾号" + number.substring(Math.max(0, number.length() - 4)) + ")");
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("userId", me.id);
        row.put("bankcardId", cardId);
        row.put("money", yuan(cents));
        row.put("state", 0);          // 0 paying out to the card
        store.insert("withdrawal", row);
        return null;
    }

    // ---- bank cards ----

    private Object saveBankcard(Req r) {
        User me = r.user();
        String customerName = r.need("customerName", "请输入持卡人姓名");
        String cardNumber = r.need("cardNumber", "请输入卡号").replace(" ", "");
        String bankName = r.need("bankName", "请选择银行");
        String bankCode = r.need("bankCode", "请选择卡类型");
        if (!cardNumber.matches("\\d{12,19}")) throw fail("银行卡号格式不正确");
        boolean bankOk = false, typeOk = false;
        for (Map<String, Object> b : reference("bank")) bankOk |= text(b, "bankName").equals(bankName);
        for (Map<String, Object> t : reference("bankCardType")) typeOk |= text(t, "bankCode").equals(bankCode);
        if (!bankOk) throw fail("请选择银行");
        if (!typeOk) throw fail("请选择卡类型");
        if (!store.rows("bankcard", c -> num(c, "userId") == me.id && num(c, "deleteFlag") == 0
                && text(c, "cardNumber").equals(cardNumber)).isEmpty()) throw fail("该银行卡已添加");
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("userId", me.id);
        row.put("customerName", customerName);
        row.put("cardNumber", cardNumber);
        row.put("bankName", bankName);
        row.put("bankCode", bankCode);
        row.put("deleteFlag", 0);
        row.put("type", false);          // the list's selection mark, kept by the app
        store.insert("bankcard", row);
        return null;
    }

    private Object delBankcards(Req r) {
        User me = r.user();
        List<Integer> ids = Commerce.ids(r, "bankCardList");
        if (ids.isEmpty()) throw fail("请选择银行卡");
        List<Map<String, Object>> cards = new ArrayList<>();
        for (int id : ids) {
            Map<String, Object> c = store.table("bankcard").get(id);
            if (c == null || num(c, "userId") != me.id || num(c, "deleteFlag") != 0) throw fail("银行卡不存在");
            cards.add(c);
        }
        for (Map<String, Object> c : cards) c.put("deleteFlag", 1);
        return null;
    }
}
