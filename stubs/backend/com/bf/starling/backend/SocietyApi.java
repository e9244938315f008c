/*
 * Stand-in for the Starling backend's societies API (社团, part of the backend stand-in, see BackendServer).
 * A society's id is its group chat id (the RongCloud GROUP target, UserInfo.groupChatId, the auction socket's groupId).
 * A user is in at most one society. userGrade: 1 leader, 2 deputy leader, 3 administrator, 4 member.
 * - getGroupUserList type: 1 and 3 = everyone but the leader, 2 = members, 4 = leader, 5 = deputy, 6 = administrators.
 * - getCapitalList type: 0 all, 1 income, 2 spending; a record's type is 0 income, 1 spending.
 *   addCapital() is for the areas whose money flows into a society's fund: a lot sold in the society's auction brings it
 *   OrderApi.SOCIETY_PERCENT of the price when the buyer confirms receipt (OrderApi.confirm; the seller gets the rest).
 * - phoneLogin / phonePasswordLogin / register with groupId (an OpenInstall invitation) make a user who is in no
 *   society a member of that society.
 */
package com.bf.starling.backend;

import com.bf.starling.backend.BackendServer.Req;
import com.bf.starling.backend.Store.User;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.bf.starling.backend.BackendServer.fail;

final class SocietyApi {
    private final BackendServer server;
    private final Store store;

    private SocietyApi(BackendServer server) {
        this.server = server;
        this.store = server.store;
    }

    static void register(BackendServer s) {
        SocietyApi a = new SocietyApi(s);
        s.api("createGroup", a::createGroup);
        s.api("getGroupList", r -> {
            r.user();
            return r.page(a.societies(""));
        });
        s.api("searchGroup", r -> {
            r.user();
            return r.page(a.societies(r.need("name", "请输入内容")));
        });
        s.api("getGroupInfo", a::groupInfo);
        s.api("getGroupByUser", a::groupByUser);
        s.api("applyGroup", a::applyGroup);
        s.api("applyList", a::applyList);
        s.api("applyOperation", a::applyOperation);
        s.api("clearApply", a::clearApply);
        s.api("addGroupUser", a::addGroupUser);
        s.api("outGroup", a::outGroup);
        s.api("dissolutionGroup", a::dissolve);
        s.api("notDisturb", a::notDisturb);
        s.api("getGroupUserList", a::userList);
        s.api("appointment", a::appointment);
        s.api("updateGroup", a::updateGroup);
        s.api("getCapital", a::capital);
        s.api("getCapitalList", a::capitalList);
        s.api("distributionCapital", a::distribute);
        for (String login : new String[]{"phoneLogin", "phonePasswordLogin", "register"}) {
            BackendServer.Handler base = s.handler(login);
            s.api(login, r -> a.invited(r, base.handle(r)));
        }
    }

    private static int i(Object o) {
        return o == null ? 0 : ((Number) o).intValue();
    }

    // ---- lookups for the other areas ----

    static Map<String, Object> member(Store store, int groupId, int userId) {
        for (Map<String, Object> m : store.rows("societyMember", m -> i(m.get("groupId")) == groupId && i(m.get("userId")) == userId)) return m;
        return null;
    }

    /** The society the user is in, or null. */
    static Map<String, Object> societyOf(Store store, int userId) {
        for (Map<String, Object> m : store.rows("societyMember", m -> i(m.get("userId")) == userId)) return store.table("society").get(i(m.get("groupId")));
        return null;
    }

    static List<Map<String, Object>> members(Store store, int groupId) {
        List<Map<String, Object>> out = store.rows("societyMember", m -> i(m.get("groupId")) == groupId);
        out.sort(Comparator.comparingInt(m -> i(m.get("userGrade"))));
        return out;
    }

    /** Money flowing into a society's fund (income record). */
    static void addCapital(Store store, int groupId, double money, String name, String img) {
        Map<String, Object> g = store.table("society").get(groupId);
        if (g == null) throw fail("社团不存在");
        g.put("capital", (double) g.get("capital") + money);
        g.put("historyCapital", (double) g.get("historyCapital") + money);
        record(store, groupId, 0, money, name, img);
    }

    private static void record(Store store, int groupId, int type, double money, String name, String img) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("groupId", groupId);
        c.put("type", type);
        c.put("capital", String.format("%.2f", money));
        c.put("name", name);
        c.put("img", img);
        store.insert("capitalRecord", c);
    }

    private Map<String, Object> society(Req r) {
        String id = r.need("groupId", "缺少社团");
        Map<String, Object> g = id.matches("\\d+") ? store.table("society").get(Integer.parseInt(id)) : null;
        if (g == null || i(g.get("dissolutionState")) != 0) throw fail("社团不存在或已解散");
        return g;
    }

    /** The caller's membership row; the check fails unless the caller's grade is at most maxGrade. */
    private Map<String, Object> grade(Map<String, Object> g, User me, int maxGrade, String msg) {
        Map<String, Object> m = member(store, i(g.get("id")), me.id);
        if (m == null) throw fail("您不是该社团成员");
        if (i(m.get("userGrade")) > maxGrade) throw fail(msg);
        return m;
    }

    private void join(int groupId, User u, int grade) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("groupId", groupId);
        m.put("userId", u.id);
        m.put("userGrade", grade);
        m.put("notDisturb", 0);
        m.put("joinTime", System.currentTimeMillis());
        store.insert("societyMember", m);
        u.groupChatId = String.valueOf(groupId);
    }

    private void leave(int groupId, int userId) {
        store.table("societyMember").values().removeIf(m -> i(m.get("groupId")) == groupId && i(m.get("userId")) == userId);
        User u = store.users.get(userId);
        if (u != null) u.groupChatId = "";
    }

    private User user(String id) {
        User u = id != null && id.trim().matches("\\d+") ? store.users.get(Integer.parseInt(id.trim())) : null;
        if (u == null) throw fail("用户不存在");
        return u;
    }

    /** The user ids in memberIds [{id, groupId, munite}]. */
    private static List<String> memberIds(Req r) {
        List<String> out = new ArrayList<>();
        JsonElement e = r.json.get("memberIds");
        if (e != null && e.isJsonArray()) for (JsonElement m : e.getAsJsonArray()) out.add(m.getAsJsonObject().get("id").getAsString());
        return out;
    }

    // ---- create, list, view ----

    private Object createGroup(Req r) {
        User me = r.user();
        if (societyOf(store, me.id) != null) throw fail("已经添加社团，不能再次创建");
        String name = r.need("name", "设置社团名称"), purpose = r.need("groupPurpose", "输入社团宗旨");
        String notice = r.need("groupNotice", "输入社团公告"), portrait = r.need("portraitUrl", "请选择社团封面");
        List<User> invited = new ArrayList<>();
        for (String id : memberIds(r)) {
            User u = user(id);
            if (u.id == me.id) continue;
            if (!FriendApi.isFriend(store, me.id, u.id)) throw fail(u.nickname + "不是您的好友");
            if (societyOf(store, u.id) != null) throw fail(u.nickname + "已加入社团");
            invited.add(u);
        }
        Map<String, Object> g = new LinkedHashMap<>();
        g.put("groupName", name);
        g.put("groupPurpose", purpose);
        g.put("groupNotice", notice);
        g.put("groupHeadPortrait", portrait);
        g.put("groupLeader", me.id);
        g.put("capital", 0.0);
        g.put("historyCapital", 0.0);
        g.put("dissolutionState", 0);
        g.put("dissolutionTime", "");
        store.insert("society", g);
        g.put("updatTime", g.get("createTime"));
        int id = i(g.get("id"));
        join(id, me, 1);
        for (User u : invited) join(id, u, 4);
        return String.valueOf(id);
    }

    private List<Map<String, Object>> societies(String name) {
        List<Map<String, Object>> all = store.rows("society", g -> i(g.get("dissolutionState")) == 0 && ((String) g.get("groupName")).contains(name));
        all.sort(Comparator.comparingInt((Map<String, Object> g) -> members(store, i(g.get("id"))).size()).reversed());
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> g : all) {
            int id = i(g.get("id"));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", id);
            m.put("groupName", g.get("groupName"));
            m.put("groupType", 0);
            m.put("groupCode", String.valueOf(id));
            m.put("groupDescribe", g.get("groupPurpose"));
            m.put("dissolutionState", 0);
            m.put("groupLeader", g.get("groupLeader"));
            m.put("groupHeadPortrait", g.get("groupHeadPortrait"));
            List<Map<String, Object>> ms = members(store, id);
            m.put("groupUserCount", ms.size());
            m.put("onLineGroupUserCount", (int) server.sockets.members(String.valueOf(id)).stream().distinct().count());
            m.put("createTime", g.get("createTime"));
            m.put("dissolutionTime", g.get("dissolutionTime"));
            m.put("updatTime", g.get("updatTime"));
            List<Map<String, Object>> users = new ArrayList<>();
            for (Map<String, Object> mm : ms.subList(0, Math.min(5, ms.size()))) {
                User u = store.users.get(i(mm.get("userId")));
                Map<String, Object> gu = new LinkedHashMap<>();
                gu.put("groupId", id);
                gu.put("userId", u.id);
                gu.put("nickName", u.nickname);
                gu.put("avatarUrl", u.avatarUrl);
                users.add(gu);
            }
            m.put("groupUserList", users);
            out.add(m);
        }
        return out;
    }

    private static Map<String, Object> person(User u, int grade, int type) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("userId", u.id);
        p.put("nickName", u.nickname);
        p.put("avatarUrl", u.avatarUrl);
        p.put("type", type);
        p.put("userGrade", grade);
        return p;
    }

    private Object groupInfo(Req r) {
        User me = r.user();
        Map<String, Object> g = society(r);
        int id = i(g.get("id"));
        Map<String, Object> mine = member(store, id, me.id);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", id);
        m.put("groupHeadPortrait", g.get("groupHeadPortrait"));
        m.put("groupName", g.get("groupName"));
        List<Map<String, Object>> ms = members(store, id);
        m.put("groupUserCount", ms.size());
        m.put("groupNotice", g.get("groupNotice"));
        m.put("groupPurpose", g.get("groupPurpose"));
        m.put("groupCapital", g.get("capital"));
        m.put("inGroup", mine == null ? 0 : 1);
        m.put("messageIsOpen", mine == null ? 0 : 1 - i(mine.get("notDisturb")));
        m.put("applyCount", store.rows("societyApply", a -> i(a.get("groupId")) == id && i(a.get("state")) == 0).size());
        m.put("auction_url", "");
        m.put("auctionName", "");
        m.put("groupUserType", mine == null ? 0 : mine.get("notDisturb"));
        m.put("collectAuctionCount", 0);
        m.put("auctionCount", 0);
        List<Map<String, Object>> all = new ArrayList<>(), leader = new ArrayList<>(), deputy = new ArrayList<>(), admin = new ArrayList<>();
        for (Map<String, Object> mm : ms) {
            User u = store.users.get(i(mm.get("userId")));
            int grade = i(mm.get("userGrade"));
            if (all.size() < 13) all.add(person(u, grade, 0));
            if (grade == 1) leader.add(person(u, grade, 0));
            if (grade == 2) deputy.add(person(u, grade, 0));
            if (grade == 3) admin.add(person(u, grade, 0));
        }
        m.put("allUser", all);
        m.put("leader", leader);
        m.put("deputyLeader", deputy);
        m.put("admin", admin);
        return m;
    }

    private Object groupByUser(Req r) {
        User me = r.user();
        Map<String, Object> g = society(r);
        int id = i(g.get("id"));
        Map<String, Object> mine = member(store, id, me.id);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("groupName", g.get("groupName"));
        m.put("groupHeadPortrait", g.get("groupHeadPortrait"));
        m.put("groupUserCount", members(store, id).size());
        m.put("inGroup", mine == null ? 0 : 1);
        m.put("isAuction", 0);
        m.put("auctionCount", 0);
        m.put("nowAuction", 0);
        m.put("examineCount", 0);
        m.put("auctionId", 0);
        m.put("userGrade", mine == null ? 0 : mine.get("userGrade"));
        return m;
    }

    // ---- joining ----

    private Object invited(Req r, Object info) {
        String groupId = r.str("groupId");
        if (groupId == null || !groupId.trim().matches("\\d+") || !(info instanceof Map<?, ?> m)) return info;
        User u = store.users.get(i(m.get("userId")));
        Map<String, Object> g = store.table("society").get(Integer.parseInt(groupId.trim()));
        if (u != null && g != null && i(g.get("dissolutionState")) == 0 && societyOf(store, u.id) == null) {
            join(i(g.get("id")), u, 4);
            @SuppressWarnings("unchecked") Map<String, Object> answer = (Map<String, Object>) m;
            answer.put("groupChatId", u.groupChatId);
        }
        return info;
    }

    private Object applyGroup(Req r) {
        User me = r.user();
        Map<String, Object> g = society(r);
        int id = i(g.get("id"));
        if (member(store, id, me.id) != null) throw fail("您已是该社团成员");
        if (societyOf(store, me.id) != null) throw fail("您已加入其他社团");
        String reason = r.need("reason", "请填写申请内容");
        if (!store.rows("societyApply", a -> i(a.get("groupId")) == id && i(a.get("userId")) == me.id && i(a.get("state")) == 0).isEmpty()) {
            throw fail("您已提交过申请，请等待审核");
        }
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("groupId", id);
        a.put("userId", me.id);
        a.put("reason", reason);
        a.put("state", 0);          // 0 waiting, 1 agreed, 2 rejected
        store.insert("societyApply", a);
        return null;
    }

    private Object applyList(Req r) {
        User me = r.user();
        Map<String, Object> g = society(r);
        grade(g, me, 3, "没有权限查看入团申请");
        List<Map<String, Object>> out = new ArrayList<>();
        List<Map<String, Object>> rows = store.rows("societyApply", a -> i(a.get("groupId")) == i(g.get("id")));
        for (int k = rows.size() - 1; k >= 0; k--) {
            Map<String, Object> a = rows.get(k);
            User u = store.users.get(i(a.get("userId")));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("applyName", u.nickname);
            m.put("reason", a.get("reason"));
            m.put("applyUrl", u.avatarUrl);
            m.put("state", a.get("state"));
            m.put("id", a.get("id"));
            m.put("userId", u.id);
            out.add(m);
        }
        return r.page(out);
    }

    private Object applyOperation(Req r) {
        User me = r.user();
        Map<String, Object> a = store.table("societyApply").get(r.num("id", 0));
        if (a == null) throw fail("入团申请不存在");
        Map<String, Object> g = store.table("society").get(i(a.get("groupId")));
        if (g == null || i(g.get("dissolutionState")) != 0) throw fail("社团不存在或已解散");
        grade(g, me, 3, "没有权限处理入团申请");
        int state = r.num("state", 0);
        if (state != 1 && state != 2) throw fail("操作类型不正确");
        if (i(a.get("state")) != 0) throw fail("该申请已处理");
        User u = store.users.get(i(a.get("userId")));
        if (state == 1 && societyOf(store, u.id) != null) throw fail("该用户已加入其他社团");
        a.put("state", state);
        if (state == 1) join(i(g.get("id")), u, 4);
        return null;
    }

    private Object clearApply(Req r) {
        User me = r.user();
        Map<String, Object> g = society(r);
        grade(g, me, 3, "没有权限清空入团申请");
        if (!store.table("societyApply").values().removeIf(a -> i(a.get("groupId")) == i(g.get("id")))) throw fail("暂无入团申请");
        return null;
    }

    private Object addGroupUser(Req r) {
        User me = r.user();
        Map<String, Object> g = society(r);
        grade(g, me, 3, "没有权限添加社团成员");
        List<User> add = new ArrayList<>();
        for (String id : memberIds(r)) {
            User u = user(id);
            if (societyOf(store, u.id) != null) throw fail(u.nickname + "已加入社团");
            add.add(u);
        }
        if (add.isEmpty()) throw fail("请选择需要添加的好友");
        for (User u : add) join(i(g.get("id")), u, 4);
        return null;
    }

    private Object outGroup(Req r) {
        User me = r.user();
        Map<String, Object> g = society(r);
        int id = i(g.get("id"));
        List<String> ids = memberIds(r);
        if (ids.isEmpty()) {                      // leave the society
            Map<String, Object> mine = grade(g, me, 4, "");
            if (i(mine.get("userGrade")) == 1) throw fail("团长不能退出社团，请先转让团长或解散社团");
            leave(id, me.id);
            return null;
        }
        int myGrade = i(grade(g, me, 3, "没有权限删除社团成员").get("userGrade"));
        List<Integer> out = new ArrayList<>();
        for (String uid : ids) {
            User u = user(uid);
            Map<String, Object> m = member(store, id, u.id);
            if (m == null) throw fail(u.nickname + "不是该社团成员");
            if (u.id == me.id || i(m.get("userGrade")) <= myGrade || myGrade != 1 && i(m.get("userGrade")) != 4) {
                throw fail("没有权限删除" + u.nickname);
            }
            out.add(u.id);
        }
        for (int uid : out) leave(id, uid);
        return null;
    }

    private Object dissolve(Req r) {
        User me = r.user();
        Map<String, Object> g = society(r);
        grade(g, me, 1, "只有团长可以解散社团");
        int id = i(g.get("id"));
        for (Map<String, Object> m : members(store, id)) leave(id, i(m.get("userId")));
        store.table("societyApply").values().removeIf(a -> i(a.get("groupId")) == id);
        g.put("dissolutionState", 1);
        g.put("dissolutionTime", store.time());
        return null;
    }

    private Object notDisturb(Req r) {
        User me = r.user();
        Map<String, Object> mine = grade(society(r), me, 4, "");
        mine.put("notDisturb", 1 - i(mine.get("notDisturb")));
        return mine.get("notDisturb");
    }

    private Object userList(Req r) {
        User me = r.user();
        Map<String, Object> g = society(r);
        int type = r.num("type", 0);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : members(store, i(g.get("id")))) {
            int grade = i(m.get("userGrade"));
            boolean in = switch (type) {
                case 1, 3 -> grade != 1;
                case 2 -> grade == 4;
                case 4 -> grade == 1;
                case 5 -> grade == 2;
                case 6 -> grade == 3;
                default -> true;
            };
            if (!in) continue;
            Map<String, Object> b = FriendApi.brief(store, store.users.get(i(m.get("userId"))), grade);
            b.put("isJoinSociety", 0);        // the member lists pick members, not users to invite
            out.add(b);
        }
        return out;
    }

    private Object appointment(Req r) {
        User me = r.user();
        Map<String, Object> g = society(r);
        grade(g, me, 1, "只有团长可以任命");
        int id = i(g.get("id")), grade = r.num("grade", 0);
        List<Integer> ids = new ArrayList<>();
        JsonElement e = r.json.get("userId");
        if (e != null && e.isJsonArray()) for (JsonElement x : (JsonArray) e) ids.add(user(x.getAsString()).id);
        else if (e != null && !e.isJsonNull() && !e.getAsString().isEmpty()) ids.add(user(e.getAsString()).id);
        for (int uid : ids) {
            Map<String, Object> m = member(store, id, uid);
            if (m == null) throw fail(store.users.get(uid).nickname + "不是该社团成员");
            if (uid == me.id) throw fail("不能任命自己");
        }
        switch (grade) {
            case 1 -> {
                if (ids.size() != 1) throw fail(ids.isEmpty() ? "请选择新团长" : "团长最多选择1个");
                member(store, id, ids.get(0)).put("userGrade", 1);
                member(store, id, me.id).put("userGrade", 4);
                g.put("groupLeader", ids.get(0));
            }
            case 2, 3 -> {
                if (grade == 2 && ids.size() > 1) throw fail("副团长最多选择1个");
                if (grade == 3 && ids.size() > 3) throw fail("管理员最多选择3个");
                for (Map<String, Object> m : members(store, id)) {
                    if (i(m.get("userGrade")) == grade && !ids.contains(i(m.get("userId")))) m.put("userGrade", 4);
                }
                for (int uid : ids) member(store, id, uid).put("userGrade", grade);
            }
            default -> throw fail("任命的职位不正确");
        }
        return null;
    }

    private Object updateGroup(Req r) {
        User me = r.user();
        Map<String, Object> g = society(r);
        grade(g, me, 3, "没有权限修改社团信息");
        String[][] fields = {{"name", "groupName", "请输入社团名称"}, {"groupPurpose", "groupPurpose", "请输入社团宗旨"},
                {"groupNotice", "groupNotice", "请输入社团公告"}, {"portraitUrl", "groupHeadPortrait", "请选择社团封面"}};
        boolean changed = false;
        for (String[] f : fields) {
            String v = r.str(f[0]);
            if (v == null) continue;
            if (v.trim().isEmpty()) throw fail(f[2]);
            g.put(f[1], v.trim());
            changed = true;
        }
        if (!changed) throw fail("没有需要修改的内容");
        g.put("updatTime", store.time());
        return null;
    }

    // ---- the society's fund ----

    private Object capital(Req r) {
        User me = r.user();
        Map<String, Object> g = society(r);
        grade(g, me, 4, "");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("capital", g.get("capital"));
        m.put("historyCapital", g.get("historyCapital"));
        return m;
    }

    private Object capitalList(Req r) {
        User me = r.user();
        Map<String, Object> g = society(r);
        grade(g, me, 4, "");
        int type = r.num("type", 0);
        List<Map<String, Object>> rows = store.rows("capitalRecord", c -> i(c.get("groupId")) == i(g.get("id"))
                && (type == 0 || i(c.get("type")) == type - 1));
        List<Map<String, Object>> out = new ArrayList<>();
        for (int k = rows.size() - 1; k >= 0; k--) out.add(rows.get(k));
        return r.page(out);
    }

    private Object distribute(Req r) {
        User me = r.user();
        Map<String, Object> g = society(r);
        grade(g, me, 1, "只有团长可以分配团建资金");
        String who = r.need("userId", "请选择分配人员");
        User u = user(who);
        if (member(store, i(g.get("id")), u.id) == null) throw fail("该用户不是社团成员");
        double money;
        try {
            money = Double.parseDouble(r.need("capital", "请输入分配金额"));
        } catch (NumberFormatException e) {
            throw fail("请输入正确的分配金额");
        }
        if (money < 0.01) throw fail("分配金额不能小于0.01");
        if (money > (double) g.get("capital") + 1e-9) throw fail("输入金额不能超过当前可分配金额");
        g.put("capital", (double) g.get("capital") - money);
        record(store, i(g.get("id")), 1, money, "分配给" + u.nickname, u.avatarUrl);
        Map<String, Object> credit = new LinkedHashMap<>();          // for the wallet area to pay into the member's balance
        credit.put("userId", u.id);
        credit.put("groupId", g.get("id"));
        credit.put("money", money);
        store.insert("capitalDistribution", credit);
        return null;
    }
}
