/*
 * Stand-in for the Starling backend's appraisal (鉴定) area (part of the backend stand-in, see BackendServer).
 * The experts are the platform's appraisers (users with isSimple != 0; each gets an expert row on first use, its
 * expertId = its userId, its fee JD_FEE). addAppraisal writes the request and its bill (workType 1); once paid
 * it waits in the expert's queue (getAppraisalList); identificationResults records the verdict and pays the fee
 * to the expert's balance; getCertificateInfoAddress draws the certificate (a PNG served under /files/) once.
 */
package com.bf.starling.backend;

import com.bf.starling.backend.BackendServer.Part;
import com.bf.starling.backend.BackendServer.Req;
import com.bf.starling.backend.Store.User;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import static com.bf.starling.backend.BackendServer.fail;
import static com.bf.starling.backend.Commerce.money;
import static com.bf.starling.backend.Commerce.num;
import static com.bf.starling.backend.Commerce.text;
import static com.bf.starling.backend.Commerce.yuan;

final class AppraisalApi {
    static final int WORK_APPRAISAL = 1;
    static final long JD_FEE = 50_00;

    private final BackendServer server;
    private final Store store;

    private AppraisalApi(BackendServer server) {
        this.server = server;
        this.store = server.store;
    }

    static void register(BackendServer s) {
        AppraisalApi a = new AppraisalApi(s);
        s.api("getAdminExpertList", r -> {
            r.user();
            return a.experts();
        });
        s.api("getAdminExpertInfo", r -> {
            r.user();
            List<Map<String, Object>> experts = a.experts();
            if (experts.isEmpty()) throw fail("暂无鉴定专家");
            return experts.get(0);
        });
        s.api("addAppraisal", a::add);
        s.api("getMyAppraisal", a::mine);
        s.api("getAppraisalList", a::queue);
        s.api("getAppraisalInfo", r -> a.view(a.visible(r, r.user())));
        s.api("identificationResults", a::results);
        s.api("getCertificateInfoAddress", a::certificate);
        PayApi.onPaid(WORK_APPRAISAL, new PayApi.PayHook() {
            @Override
            public void check(BackendServer srv, Map<String, Object> bill) {
                Map<String, Object> row = Commerce.row(srv.store, "appraisal", num(bill, "businessId"), "鉴定不存在");
                if (Boolean.TRUE.equals(row.get("paid"))) throw fail("该鉴定已支付");
            }

            @Override
            public void paid(BackendServer srv, Map<String, Object> bill) {
                Map<String, Object> row = srv.store.table("appraisal").get(num(bill, "businessId"));
                row.put("paid", true);
                row.put("payType", bill.get("payType"));
                row.put("createTime", srv.store.time());       // enters the queue now
            }
        });
    }

    // ---- experts ----

    /** The expert rows of the platform's appraisers, kept in step with their names and avatars. */
    private List<Map<String, Object>> experts() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (User u : store.users.values()) {
            if (u.isSimple == 0) continue;
            Map<String, Object> e = store.table("expert").computeIfAbsent(u.id, k -> {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("expertId", u.id);
                row.put("userId", String.valueOf(u.id));
                row.put("introduce", "平台认证鉴定师，从事古玩收藏品鉴定");
                row.put("jdMoney", yuan(JD_FEE));
                return row;
            });
            e.put("expertName", u.nickname);
            e.put("headImgUrl", u.avatarUrl);
            out.add(e);
        }
        return out;
    }

    private Map<String, Object> expert(int expertId) {
        for (Map<String, Object> e : experts()) if (num(e, "expertId") == expertId) return e;
        throw fail("鉴定专家不存在");
    }

    // ---- requests ----

    private Object add(Req r) {
        User me = r.user();
        String detail = r.need("articleDetail", "请输入您藏品的描述");
        List<Map<String, Object>> files = Commerce.media(store, r, "fileList", me.id);
        if (files.isEmpty()) throw fail("请上传图片或视频");
        Map<String, Object> e = expert(r.num("expertId", 0));
        long fee = Commerce.cents(String.valueOf(e.get("jdMoney")));
        if (r.str("appraisalPrice") != null && Commerce.cents(r.str("appraisalPrice")) != fee) throw fail("鉴定费用有误，请退出重试");
        if (num(e, "expertId") == me.id) throw fail("不能请自己鉴定");
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("userId", me.id);
        row.put("expertId", e.get("expertId"));
        row.put("expertUserId", num(e, "expertId"));
        row.put("articleDetail", detail);
        row.put("title", detail.length() > 20 ? detail.substring(0, 20) : detail);
        row.put("fileList", files);
        row.put("fee", fee);
        row.put("paid", false);
        row.put("payType", 0);
        row.put("appraisalState", 0);          // 0 waiting, 1 appraised
        store.insert("appraisal", row);
        row.put("billCode", PayApi.newBill(store, me.id, WORK_APPRAISAL, (int) row.get("id"), fee, "鉴定费"));
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("appraisalId", row.get("id"));
        out.put("appraisalState", 0);
        out.put("appraisalCover", Commerce.cover(row, "fileList"));
        out.put("appraisalPrice", yuan(fee));
        for (String k : new String[]{"articleDetail", "billCode", "createTime", "expertId", "expertUserId", "payType", "title", "userId"}) out.put(k, row.get(k));
        return out;
    }

    /** GetMyAppraisalBean. */
    private Map<String, Object> view(Map<String, Object> row) {
        Map<String, Object> m = new LinkedHashMap<>();
        int owner = num(row, "userId"), expert = num(row, "expertUserId");
        m.put("appraisalId", row.get("id"));
        m.put("title", row.get("title"));
        m.put("articleDetail", row.get("articleDetail"));
        m.put("appraisalState", row.get("appraisalState"));
        m.put("createTime", row.get("createTime"));
        m.put("identificationTime", text(row, "identificationTime"));
        m.put("userId", owner);
        m.put("avatarUrl", Commerce.avatar(store, owner));
        m.put("nickname", Commerce.nick(store, owner));
        m.put("expertId", row.get("expertId"));
        m.put("expertName", Commerce.nick(store, expert));
        m.put("appraisalPrice", yuan(money(row, "fee")));
        for (String k : new String[]{"evaluateMoney", "years", "appraisalDescribe", "appraisalCommentFileUrl"}) m.put(k, text(row, k));
        m.put("appraisalCommentFileTime", num(row, "appraisalCommentFileTime"));
        List<Map<String, Object>> files = new ArrayList<>();
        for (Map<String, Object> f : Commerce.mediaOf(row, "fileList", 3)) {
            Map<String, Object> x = new LinkedHashMap<>();
            x.put("fileUrl", f.get("fileUrl"));
            x.put("fileType", f.get("fileType"));
            x.put("fileDuration", f.get("fileDuration"));
            files.add(x);
        }
        m.put("fileList", files);
        return m;
    }

    private List<Map<String, Object>> page(Req r, List<Map<String, Object>> rows) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : r.page(Commerce.newest(rows))) out.add(view(row));
        return out;
    }

    /** appraisalState 0 waiting / 1 appraised / 2 (or none) all; paid requests only. */
    private Object mine(Req r) {
        int me = r.user().id, state = r.num("appraisalState", 2);
        return page(r, store.rows("appraisal", x -> num(x, "userId") == me && Boolean.TRUE.equals(x.get("paid"))
                && (state == 2 || num(x, "appraisalState") == state)));
    }

    private Object queue(Req r) {
        User me = r.user();
        if (me.isSimple == 0) throw fail("没有鉴定权限");
        int state = r.num("appraisalState", 0);
        return page(r, store.rows("appraisal", x -> num(x, "expertUserId") == me.id && Boolean.TRUE.equals(x.get("paid"))
                && (state == 2 || num(x, "appraisalState") == state)));
    }

    /** The paid request, seen by its owner or its expert. */
    private Map<String, Object> visible(Req r, User me) {
        Map<String, Object> row = store.table("appraisal").get(r.num("appraisalId", r.num("id", 0)));
        if (row == null || !Boolean.TRUE.equals(row.get("paid")) || (num(row, "userId") != me.id && num(row, "expertUserId") != me.id)) {
            throw fail("鉴定不存在");
        }
        return row;
    }

    private Object results(Req r) {
        User me = r.user();
        Map<String, Object> row = visible(r, me);
        if (num(row, "expertUserId") != me.id) throw fail("没有鉴定权限");
        if (num(row, "appraisalState") != 0) throw fail("该藏品已鉴定");
        String years = r.need("years", "请输入藏品的年代");
        String value = r.need("evaluateMoney", "请输入预估价值");
        String describe = r.str("appraisalDescribe"), voice = r.str("appraisalCommentFileUrl");
        boolean hasText = describe != null && !describe.trim().isEmpty(), hasVoice = voice != null && !voice.trim().isEmpty();
        if (!hasText && !hasVoice) throw fail("请输入描述或者录制语音");
        row.put("years", years);
        row.put("evaluateMoney", value);
        row.put("appraisalDescribe", hasText ? describe.trim() : "");
        row.put("appraisalCommentFileUrl", hasVoice ? voice.trim() : "");
        row.put("appraisalCommentFileTime", hasVoice ? r.num("appraisalCommentFileTime", 0) : 0);
        row.put("appraisalState", 1);
        row.put("identificationTime", store.time());
        WalletApi.credit(store, me.id, money(row, "fee"), "鉴定收入：" + row.get("title"));
        return null;
    }

    private Object certificate(Req r) throws IOException {
        User me = r.user();
        Map<String, Object> row = visible(r, me);
        if (num(row, "appraisalState") != 1) throw fail("鉴定尚未完成，暂无证书");
        if (text(row, "certPhoto").isEmpty()) row.put("certPhoto", server.saveFile(new Part("file", "certificate-" + row.get("id") + ".png", "image/png", draw(row))));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("oldCertificateOid", row.get("id"));
        m.put("certPhoto", row.get("certPhoto"));
        return m;
    }

    /** The certificate: the request's number, title, verdict and expert, drawn on a plain card (Chinese labels where a font has the glyphs). */
    private byte[] draw(Map<String, Object> row) throws IOException {
        BufferedImage img = new BufferedImage(720, 480, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setColor(new Color(0xFFF8E7));
        g.fillRect(0, 0, 720, 480);
        g.setColor(new Color(0x8B5A2B));
        g.drawRect(16, 16, 688, 448);
        String[] values = {String.valueOf(row.get("id")), text(row, "title"), text(row, "years"), text(row, "evaluateMoney"),
                Commerce.nick(store, num(row, "expertUserId")), text(row, "identificationTime")};
        Font font = cjkFont(String.join("", values) + "鉴定证书编号藏品年代估值鉴定师日期");
        boolean cjk = font.canDisplayUpTo("鉴定证书") == -1;
        String[] labels = cjk ? new String[]{"编号", "藏品", "年代", "估值", "鉴定师", "日期"} : new String[]{"No.", "Item", "Era", "Value", "Expert", "Date"};
        g.setFont(font.deriveFont(Font.BOLD, 34f));
        g.drawString(cjk ? "鉴定证书" : "Certificate of Appraisal", 60, 90);
        g.setFont(font.deriveFont(Font.PLAIN, 22f));
        for (int i = 0; i < labels.length; i++) g.drawString(labels[i] + ": " + values[i], 60, 160 + i * 44);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** An installed font that has the text's glyphs, else the plain sans-serif one. */
    private static Font cjkFont(String text) {
        for (Font f : java.awt.GraphicsEnvironment.getLocalGraphicsEnvironment().getAllFonts()) {
            if (f.canDisplayUpTo(text) == -1) return f.deriveFont(Font.PLAIN, 22f);
        }
        return new Font(Font.SANS_SERIF, Font.PLAIN, 22);
    }
}
