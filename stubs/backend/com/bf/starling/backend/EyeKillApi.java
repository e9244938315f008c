/*
 * Stand-in for the Starling backend's eyesight-to-kill game (眼力杀, part of the backend stand-in, see BackendServer):
 * its HTTP methods and its websocket room /websocket/t{id}_{userId} (SocketHub).
 *
 * The game: the landlord (地主) creates it with a bounty in an item category (createEyeKill) and pays the bounty
 * (pubPay workType 8, businessId = id: the payments area calls paid()); it is then listed (getEyeKillList) until a
 * challenger (决斗者) pays the same bounty (paid() again; a later payer gets code 51111 "已被别人抢先一步答题！").
 * Both then get the same QUESTIONS museum pieces, each to be dated: the options (categoryList) are dynasties, and each
 * question has ANSWER_MS to answer (countDown = its deadline, epoch ms); an unanswered one counts as wrong.
 * Whoever dates more pieces right wins the pot (both bounties); a draw gives each their bounty back. The prizes are
 * written to table eyeKillPrize {userId, eyeKillId, money} for the wallet area to pay out.
 *
 * Socket messages (SocketEyeKill {id, museumList, museumAll, state, type}), sent on joining and on every change:
 * type "1" to a player: state 0 waiting for the challenger, 1 answering (museumList = [the question]), 2 done, waiting
 * for the other; type "2" to a spectator while the game runs (museumList = [landlord's question, challenger's question]);
 * type "3" to everyone when it ends (museumAll = the result, with every piece's answers). Before the game starts a
 * spectator gets type "1" state 0 too. A player answers with {type:"t1", museumListId, museumId, categoryId, userId, eyeKillId}.
 */
package com.bf.starling.backend;

import com.bf.starling.backend.BackendServer.ApiError;
import com.bf.starling.backend.BackendServer.Req;
import com.bf.starling.backend.SocketHub.Peer;
import com.bf.starling.backend.Store.User;
import com.google.gson.JsonObject;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import static com.bf.starling.backend.BackendServer.fail;

final class EyeKillApi {
    static final int QUESTIONS = 3, CODE_SEAT_TAKEN = 51111;
    static final long ANSWER_MS = 30_000;
    private static final int WAITING_PAYMENT = 0, WAITING_CHALLENGER = 1, PLAYING = 2, FINISHED = 3;
    private static final String[] DYNASTIES = {"商", "西周", "战国", "汉", "唐", "宋", "元", "明", "清"};
    /** Category, then its pieces: name, dynasty (index in DYNASTIES), level. */
    private static final String[][][] PIECES = {
            {{"瓷器"}, {"青花缠枝莲纹梅瓶", "7", "一级文物"}, {"粉彩百鹿尊", "8", "一级文物"}, {"汝窑天青釉洗", "5", "一级文物"}, {"三彩骆驼载乐俑", "4", "一级文物"}},
            {{"玉器"}, {"玉琮", "0", "一级文物"}, {"金缕玉衣", "3", "一级文物"}, {"白玉龙纹带钩", "2", "二级文物"}, {"青玉云龙纹炉", "8", "二级文物"}},
            {{"书画"}, {"清明上河图", "5", "一级文物"}, {"富春山居图", "6", "一级文物"}, {"汉宫春晓图", "7", "一级文物"}, {"五牛图", "4", "一级文物"}},
            {{"青铜器"}, {"后母戊鼎", "0", "一级文物"}, {"毛公鼎", "1", "一级文物"}, {"曾侯乙编钟", "2", "一级文物"}, {"铜奔马", "3", "一级文物"}},
            {{"杂项"}, {"掐丝珐琅缠枝莲纹瓶", "7", "二级文物"}, {"剔红花卉纹盘", "6", "二级文物"}, {"犀角雕仙槎杯", "8", "二级文物"}, {"舞马衔杯纹银壶", "4", "一级文物"}},
    };

    private final BackendServer server;
    private final Store store;
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(task -> {
        Thread t = new Thread(task, "backend-eyekill");
        t.setDaemon(true);
        return t;
    });

    private EyeKillApi(BackendServer server) {
        this.server = server;
        this.store = server.store;
    }

    static void register(BackendServer s) {
        EyeKillApi a = new EyeKillApi(s);
        s.api("getCategoryList", r -> {
            r.user();
            return a.categories();
        });
        s.api("createEyeKill", a::create);
        s.api("getEyeKillList", a::list);
        s.api("isPayment", r -> a.isPlayer(a.game(r), r.user().id));
        s.sockets.eyeKillHandler = new Room(a);
    }

    /** The room handler of the eyesight-to-kill sockets. */
    private record Room(EyeKillApi api) implements SocketHub.RoomHandler {
        @Override
        public void onMessage(Peer from, JsonObject message) {
            api.onMessage(from, message);
        }

        @Override
        public void onJoin(Peer peer) {
            api.sendState(api.store.table("eyeKill").get(Integer.parseInt(peer.room().substring(1))), peer.userId());
        }
    }

    private static int i(Object o) {
        return o == null ? 0 : ((Number) o).intValue();
    }

    private static long l(Object o) {
        return o == null ? 0 : ((Number) o).longValue();
    }

    /** A small plain PNG (the stand-in's picture of a piece or a gift). */
    static byte[] placeholderPng(int seed) {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = new Color(0x40 + (seed & 0x7f), 0x40 + (seed >> 8 & 0x7f), 0x40 + (seed >> 16 & 0x7f)).getRGB();
        for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    // ---- categories and the museum pieces ----

    private List<Map<String, Object>> categories() {
        if (store.table("eyeKillCategory").isEmpty()) {
            for (int c = 0; c < PIECES.length; c++) {
                Map<String, Object> cat = new LinkedHashMap<>();
                cat.put("name", PIECES[c][0][0]);
                cat.put("position", c + 1);
                cat.put("rclassId", 0);
                cat.put("delFlag", "0");
                store.insert("eyeKillCategory", cat);
                cat.put("addTime", cat.get("createTime"));
                cat.put("updateTime", cat.get("createTime"));
                for (int p = 1; p < PIECES[c].length; p++) {
                    Map<String, Object> piece = new LinkedHashMap<>();
                    piece.put("categoryId", cat.get("id"));
                    piece.put("name", PIECES[c][p][0]);
                    piece.put("dynasty", Integer.parseInt(PIECES[c][p][1]) + 1);      // dynasty ids from 1
                    piece.put("levelName", PIECES[c][p][2]);
                    String png = PIECES[c][p][0];
                    piece.put("fileUrl", server.saveFile(new BackendServer.Part("file", "piece.png", "image/png", placeholderPng(png.hashCode()))));
                    store.insert("museumPiece", piece);
                    piece.put("culturalRelicNo", String.format("WW%05d", i(piece.get("id"))));
                }
            }
        }
        return new ArrayList<>(store.table("eyeKillCategory").values());
    }

    private static Map<String, Object> option(int dynasty) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("id", dynasty);
        o.put("name", DYNASTIES[dynasty - 1]);
        o.put("panDuan", false);
        return o;
    }

    // ---- HTTP ----

    private Map<String, Object> game(Req r) {
        String id = r.str("eyeKillId") != null ? r.str("eyeKillId") : r.need("id", "缺少眼力杀");
        Map<String, Object> g = id.trim().matches("\\d+") ? store.table("eyeKill").get(Integer.parseInt(id.trim())) : null;
        if (g == null) throw fail("眼力杀不存在");
        return g;
    }

    private boolean isPlayer(Map<String, Object> g, int userId) {
        return i(g.get("userId")) == userId && i(g.get("state")) != WAITING_PAYMENT || i(g.get("duelId")) == userId;
    }

    private Object create(Req r) {
        User me = r.user();
        String name = r.need("name", "请输入您的眼力杀标题");
        double money;
        try {
            money = Double.parseDouble(r.need("moneyReward", "请输入您的眼力杀赏金"));
        } catch (NumberFormatException e) {
            throw fail("请输入您的眼力杀赏金");
        }
        if (money < 0.01) throw fail("眼力杀赏金不能小于0.01");
        categories();
        Map<String, Object> cat = store.table("eyeKillCategory").get(r.num("categoryId", 0));
        if (cat == null) throw fail("请选择题目分类");
        Map<String, Object> g = new LinkedHashMap<>();
        g.put("userId", me.id);
        g.put("name", name);
        g.put("moneyReward", Math.round(money * 100) / 100.0);
        g.put("categoryId", cat.get("id"));
        g.put("state", WAITING_PAYMENT);
        g.put("duelId", 0);
        store.insert("eyeKill", g);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", g.get("id"));
        m.put("moneyReward", g.get("moneyReward"));
        return m;
    }

    private Object list(Req r) {
        r.user();
        List<Map<String, Object>> rows = store.rows("eyeKill", g -> i(g.get("state")) == WAITING_CHALLENGER || i(g.get("state")) == PLAYING);
        List<Map<String, Object>> out = new ArrayList<>();
        for (int k = rows.size() - 1; k >= 0; k--) {
            Map<String, Object> g = rows.get(k);
            User u = store.users.get(i(g.get("userId")));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("avatarUrl", u.avatarUrl);
            m.put("categoryId", g.get("categoryId"));
            m.put("categoryName", store.table("eyeKillCategory").get(i(g.get("categoryId"))).get("name"));
            m.put("id", String.valueOf(g.get("id")));
            m.put("moneyReward", String.format("%.2f", (double) g.get("moneyReward")));
            m.put("name", g.get("name"));
            m.put("userId", u.id);
            m.put("userName", u.nickname);
            m.put("state", g.get("state"));
            out.add(m);
        }
        return out;
    }

    /**
     * The bounty of the game was paid by the user (for the payments area, pubPay workType 8 with businessId = the game's id;
     * call it before taking the money: it fails when the user may not pay, with CODE_SEAT_TAKEN when the challenger's seat is gone).
     */
    static void paid(BackendServer server, int eyeKillId, int userId) {
        ((Room) server.sockets.eyeKillHandler).api().pay(eyeKillId, userId);
    }

    void pay(int eyeKillId, int userId) {
        Map<String, Object> g = store.table("eyeKill").get(eyeKillId);
        if (g == null) throw fail("眼力杀不存在");
        int state = i(g.get("state"));
        boolean landlord = i(g.get("userId")) == userId;
        if (state == WAITING_PAYMENT) {
            if (!landlord) throw fail("该眼力杀尚未开放");
            g.put("state", WAITING_CHALLENGER);
            broadcast(g, 0);
        } else if (state == WAITING_CHALLENGER) {
            if (landlord) throw fail("不能挑战自己的眼力杀");
            g.put("duelId", userId);
            start(g);
        } else {
            throw new ApiError(CODE_SEAT_TAKEN, "已被别人抢先一步答题！");
        }
    }

    // ---- the game ----

    private void start(Map<String, Object> g) {
        List<Map<String, Object>> pieces = store.rows("museumPiece", p -> i(p.get("categoryId")) == i(g.get("categoryId")));
        Collections.shuffle(pieces, store.random);
        for (int n = 0; n < QUESTIONS; n++) {
            Map<String, Object> piece = pieces.get(n);
            List<Integer> wrong = new ArrayList<>();
            for (int d = 1; d <= DYNASTIES.length; d++) if (d != i(piece.get("dynasty"))) wrong.add(d);
            Collections.shuffle(wrong, store.random);
            List<Integer> options = new ArrayList<>(wrong.subList(0, 3));
            options.add(i(piece.get("dynasty")));
            Collections.shuffle(options, store.random);
            Map<String, Object> q = new LinkedHashMap<>();
            q.put("eyeKillId", g.get("id"));
            q.put("rowNo", n + 1);
            q.put("museumId", piece.get("id"));
            q.put("options", options);
            store.insert("eyeKillQuestion", q);
        }
        g.put("state", PLAYING);
        for (int player : players(g)) ask(g, player);
        broadcast(g, 0);
    }

    private static int[] players(Map<String, Object> g) {
        return new int[]{i(g.get("userId")), i(g.get("duelId"))};
    }

    private List<Map<String, Object>> questions(Map<String, Object> g) {
        List<Map<String, Object>> qs = store.rows("eyeKillQuestion", q -> i(q.get("eyeKillId")) == i(g.get("id")));
        qs.sort((x, y) -> i(x.get("rowNo")) - i(y.get("rowNo")));
        return qs;
    }

    private Map<String, Object> answer(Map<String, Object> q, int userId) {
        for (Map<String, Object> a : store.rows("eyeKillAnswer", a -> i(a.get("questionId")) == i(q.get("id")) && i(a.get("userId")) == userId)) return a;
        return null;
    }

    /** The player's current question (null when all are answered). */
    private Map<String, Object> current(Map<String, Object> g, int userId) {
        for (Map<String, Object> q : questions(g)) if (answer(q, userId) == null) return q;
        return null;
    }

    /** Starts the player's clock on the current question. */
    private void ask(Map<String, Object> g, int userId) {
        Map<String, Object> q = current(g, userId);
        if (q == null) return;
        long deadline = System.currentTimeMillis() + ANSWER_MS;
        g.put("deadline" + userId, deadline);
        int gameId = i(g.get("id")), questionId = i(q.get("id"));
        timer.schedule(() -> {
            synchronized (store) {
                Map<String, Object> game = store.table("eyeKill").get(gameId);
                if (game == null || i(game.get("state")) != PLAYING) return;
                Map<String, Object> now = current(game, userId);
                if (now != null && i(now.get("id")) == questionId && l(game.get("deadline" + userId)) == deadline) answered(game, now, userId, 0);
            }
        }, ANSWER_MS + 300, TimeUnit.MILLISECONDS);
    }

    private void answered(Map<String, Object> g, Map<String, Object> q, int userId, int dynasty) {
        Map<String, Object> piece = store.table("museumPiece").get(i(q.get("museumId")));
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("eyeKillId", g.get("id"));
        a.put("questionId", q.get("id"));
        a.put("userId", userId);
        a.put("categoryId", dynasty);
        a.put("correct", dynasty == i(piece.get("dynasty")));
        store.insert("eyeKillAnswer", a);
        ask(g, userId);
        boolean done = true;
        for (int p : players(g)) done &= current(g, p) == null;
        if (done) finish(g);
        broadcast(g, done ? 0 : userId);
    }

    private void onMessage(Peer from, JsonObject msg) {
        Map<String, Object> g = store.table("eyeKill").get(Integer.parseInt(from.room().substring(1)));
        String type = msg.has("type") ? msg.get("type").getAsString() : "";
        if (g == null || !type.equals("t1")) {
            BackendServer.log("eyesight-to-kill room " + from.room() + ": message ignored: " + msg);
            return;
        }
        Map<String, Object> q = current(g, from.userId());
        int listId = msg.has("museumListId") ? msg.get("museumListId").getAsInt() : 0;
        int dynasty = msg.has("categoryId") ? msg.get("categoryId").getAsInt() : 0;
        @SuppressWarnings("unchecked") List<Integer> options = q == null ? List.of() : (List<Integer>) q.get("options");
        if (i(g.get("state")) != PLAYING || !isPlayer(g, from.userId()) || q == null || i(q.get("id")) != listId || !options.contains(dynasty)) {
            BackendServer.log("eyesight-to-kill room " + from.room() + ": answer refused from user " + from.userId() + ": " + msg);
            sendState(g, from.userId());
            return;
        }
        answered(g, q, from.userId(), dynasty);
    }

    private void finish(Map<String, Object> g) {
        g.put("state", FINISHED);
        int landlord = i(g.get("userId")), duel = i(g.get("duelId"));
        int lc = score(g, landlord), dc = score(g, duel);
        double stake = (double) g.get("moneyReward");
        if (lc == dc) {
            prize(g, landlord, stake);
            prize(g, duel, stake);
        } else {
            prize(g, lc > dc ? landlord : duel, stake * 2);
        }
    }

    private void prize(Map<String, Object> g, int userId, double money) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("userId", userId);
        p.put("eyeKillId", g.get("id"));
        p.put("money", money);
        store.insert("eyeKillPrize", p);
    }

    private int score(Map<String, Object> g, int userId) {
        int n = 0;
        for (Map<String, Object> q : questions(g)) {
            Map<String, Object> a = answer(q, userId);
            if (a != null && (boolean) a.get("correct")) n++;
        }
        return n;
    }

    // ---- socket messages ----

    /** A player's question as MuseumCollection (the last one, marked state 2, once all are answered). */
    private Map<String, Object> view(Map<String, Object> g, int userId) {
        Map<String, Object> q = current(g, userId);
        List<Map<String, Object>> qs = questions(g);
        boolean done = q == null;
        if (done) q = qs.get(qs.size() - 1);
        Map<String, Object> piece = store.table("museumPiece").get(i(q.get("museumId")));
        User u = store.users.get(userId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", q.get("id"));
        m.put("museumId", String.valueOf(piece.get("id")));
        m.put("museumName", piece.get("name"));
        m.put("filePath", piece.get("fileUrl"));
        Map<String, Object> file = new LinkedHashMap<>();
        file.put("fileType", 1);
        file.put("fileUrl", piece.get("fileUrl"));
        m.put("imgUrlList", List.of(file));
        m.put("fileType", 1);
        m.put("dynastyUserId", userId);
        m.put("dynastyUserName", u.nickname);
        m.put("dynastyUserUrl", u.avatarUrl);
        List<Map<String, Object>> options = new ArrayList<>();
        @SuppressWarnings("unchecked") List<Integer> ids = (List<Integer>) q.get("options");
        for (int d : ids) options.add(option(d));
        m.put("categoryList", options);
        m.put("countDown", done ? 0L : l(g.get("deadline" + userId)));
        m.put("rowNo", q.get("rowNo"));
        m.put("allRowNo", qs.size());
        m.put("state", done ? 2 : 1);
        return m;
    }

    private Map<String, Object> result(Map<String, Object> g) {
        User landlord = store.users.get(i(g.get("userId"))), duel = store.users.get(i(g.get("duelId")));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("duelId", duel.id);
        m.put("duelName", duel.nickname);
        m.put("duelUrl", duel.avatarUrl);
        m.put("duelCount", score(g, duel.id));
        m.put("landlordId", String.valueOf(landlord.id));
        m.put("landlordName", landlord.nickname);
        m.put("landlordUrl", landlord.avatarUrl);
        m.put("landlordCount", score(g, landlord.id));
        List<Map<String, Object>> pieces = new ArrayList<>();
        for (Map<String, Object> q : questions(g)) {
            Map<String, Object> piece = store.table("museumPiece").get(i(q.get("museumId")));
            Map<String, Object> a = answer(q, landlord.id), b = answer(q, duel.id);
            Map<String, Object> p = new LinkedHashMap<>();
            p.put("numberAsc", q.get("rowNo"));
            p.put("duelName", duel.nickname);
            p.put("duelUrl", duel.avatarUrl);
            p.put("duelDynasty", b == null || i(b.get("categoryId")) == 0 ? "未作答" : DYNASTIES[i(b.get("categoryId")) - 1]);
            p.put("landlordName", landlord.nickname);
            p.put("landlordUrl", landlord.avatarUrl);
            p.put("landlordDynasty", a == null || i(a.get("categoryId")) == 0 ? "未作答" : DYNASTIES[i(a.get("categoryId")) - 1]);
            p.put("dynastyName", DYNASTIES[i(piece.get("dynasty")) - 1]);
            p.put("titleName", piece.get("name"));
            p.put("levelName", piece.get("levelName"));
            p.put("culturalRelicNo", piece.get("culturalRelicNo"));
            p.put("fileType", 1);
            p.put("filePathList", List.of(piece.get("fileUrl")));
            pieces.add(p);
        }
        m.put("museumList", pieces);
        double pot = 0;
        for (Map<String, Object> p : store.rows("eyeKillPrize", p -> i(p.get("eyeKillId")) == i(g.get("id")))) pot = Math.max(pot, (double) p.get("money"));
        m.put("money", String.format("%.2f", pot));
        return m;
    }

    /** The state message for one member of the room. */
    private String state(Map<String, Object> g, int userId) {
        int state = i(g.get("state"));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", g.get("id"));
        List<Map<String, Object>> list = new ArrayList<>();
        m.put("museumList", list);
        m.put("museumAll", state == FINISHED ? result(g) : null);
        if (state == FINISHED) {
            m.put("state", 1);
            m.put("type", "3");
        } else if (state == PLAYING && isPlayer(g, userId)) {
            Map<String, Object> v = view(g, userId);
            if (i(v.get("state")) == 1) list.add(v);
            m.put("state", v.get("state"));
            m.put("type", "1");
        } else if (state == PLAYING) {
            for (int p : players(g)) list.add(view(g, p));
            m.put("state", 1);
            m.put("type", "2");
        } else {
            m.put("state", 0);
            m.put("type", "1");
        }
        return server.gson.toJson(m);
    }

    private void sendState(Map<String, Object> g, int userId) {
        if (g == null) return;
        server.sockets.sendToUser("t" + g.get("id"), userId, state(g, userId));
    }

    /**
     * Sends the members of the game's room their state: everyone, or (changed = a player whose question moved on) that
     * player and the spectators; the other player's question stays as it is on the screen.
     */
    private void broadcast(Map<String, Object> g, int changed) {
        for (int userId : new java.util.LinkedHashSet<>(server.sockets.members("t" + g.get("id")))) {
            if (changed == 0 || userId == changed || !isPlayer(g, userId)) sendState(g, userId);
        }
    }
}
