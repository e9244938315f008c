/*
 * Stand-in for the Starling backend's message records (part of the backend stand-in, see BackendServer):
 * the conversation list, message history, read marks and unread counts.
 *
 * The live messages go through the IM (RongCloud), not through this server. As with RongCloud's server-side
 * "message routing", the IM reports each delivered message to the app server, and chat-room joins/quits too:
 * - POST /rongcloud/message (form or JSON): fromUserId, toUserId (user id, society id or chat-room id), channelType
 *   (PERSON, GROUP or CHATROOM), objectName (e.g. app:PrivateChatMsg), content (the message's JSON, as encode() makes it),
 *   msgTimestamp (ms, optional), msgUID (optional; a repeated one is stored once). A private bargain card agreed
 *   (type 1, collectionState 1) makes the buyer's unpaid order at its currentPrice (OrderApi.bargainAgreed).
 * - POST /rongcloud/chatroom (JSON array, as RongCloud's chat-room status sync): [{chatRoomId, userIds:[..], type}],
 *   type 1 = joined, 2 = quit, 3 = destroyed (0 = created is accepted and changes nothing).
 * History answers (getRecordList for a society, getRecordList2 private, getRecordList3 topic room, getRecordList4
 * eyesight-to-kill room "t"+id) are the reported contents, oldest first, each with msgTimeStamp set to its time;
 * keys groupType, targetId (or id), msgTimeStamp (only older messages), pageSize (default 20).
 * groupType 1 = private conversation (target = the other user), 2 = society group (target = its groupChatId).
 */
package com.bf.starling.backend;

import com.bf.starling.backend.BackendServer.Req;
import com.bf.starling.backend.Store.User;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.bf.starling.backend.BackendServer.fail;

final class MessageApi {
    static final String PERSON = "PERSON", GROUP = "GROUP", CHATROOM = "CHATROOM";
    private final Store store;

    private MessageApi(BackendServer server) {
        this.store = server.store;
    }

    static void register(BackendServer s) {
        MessageApi a = new MessageApi(s);
        s.route("/rongcloud/message", a::record);
        s.route("/rongcloud/chatroom", a::chatroomEvents);
        s.api("getRecordList2", r -> a.history(r, PERSON, String.valueOf(a.targetUser(r).id)));
        s.api("getRecordList", r -> a.history(r, GROUP, target(r)));
        s.api("getRecordList3", r -> a.history(r, CHATROOM, target(r)));
        s.api("getRecordList4", r -> a.history(r, CHATROOM, target(r).startsWith("t") ? target(r) : "t" + target(r)));
        s.api("pushReadState", a::pushReadState);
        s.api("myRecentContacts", a::recentContacts);
        s.api("delContacts", a::delContacts);
        s.api("getUnreadMessageCount", r -> {
            User me = r.user();
            return String.valueOf(a.unreadPrivate(me.id) + a.unreadGroup(me.id));
        });
        s.api("getHomeMessageCount", a::homeCount);
    }

    private static int i(Object o) {
        return o == null ? 0 : ((Number) o).intValue();
    }

    private static String target(Req r) {
        for (String k : new String[]{"targetId", "id", "groupId", "topicId", "chatroomId"}) {
            String v = r.str(k);
            if (v != null && !v.trim().isEmpty()) return v.trim();
        }
        throw fail("缺少会话对象");
    }

    private User targetUser(Req r) {
        String t = target(r);
        User u = t.matches("\\d+") ? store.users.get(Integer.parseInt(t)) : null;
        if (u == null) throw fail("用户不存在");
        return u;
    }

    // ---- what the IM reports ----

    private Object record(Req r) {
        String channel = r.need("channelType", "缺少会话类型").toUpperCase();
        String from = r.need("fromUserId", "缺少发送者"), to = r.need("toUserId", "缺少接收者");
        if (!from.matches("\\d+") || !store.users.containsKey(Integer.parseInt(from))) throw fail("发送者不存在");
        switch (channel) {
            case PERSON -> {
                if (!to.matches("\\d+") || !store.users.containsKey(Integer.parseInt(to))) throw fail("接收者不存在");
            }
            case GROUP -> {
                if (!to.matches("\\d+") || SocietyApi.member(store, Integer.parseInt(to), Integer.parseInt(from)) == null) {
                    throw fail("发送者不是该社团成员");
                }
            }
            case CHATROOM -> { }
            default -> throw fail("不支持的会话类型: " + channel);
        }
        JsonObject content;
        try {
            JsonElement e = JsonParser.parseString(r.need("content", "缺少消息内容"));
            content = e.getAsJsonObject();
        } catch (RuntimeException e) {
            throw fail("消息内容不是合法的 JSON");
        }
        String uid = r.str("msgUID");
        if (uid != null && !store.rows("message", m -> uid.equals(m.get("msgUID"))).isEmpty()) return null;
        long ts = System.currentTimeMillis();
        String t = r.str("msgTimestamp");
        if (t == null && content.has("msgTimeStamp") && !content.get("msgTimeStamp").isJsonNull()) t = content.get("msgTimeStamp").getAsString();
        if (t != null && t.trim().matches("\\d+")) ts = Long.parseLong(t.trim());
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("channel", channel);
        row.put("fromUserId", Integer.parseInt(from));
        row.put("targetId", to);
        row.put("objectName", r.str("objectName") == null ? "" : r.str("objectName"));
        row.put("content", content);
        row.put("msgTimeStamp", ts);
        row.put("msgUID", uid);
        store.insert("message", row);
        if (channel.equals(PERSON) && content.has("collectionState") && content.get("type").getAsInt() == 1 && content.get("collectionState").getAsInt() == 1) {
            OrderApi.bargainAgreed(store, content.get("collectionId").getAsInt(), Integer.parseInt(from), Integer.parseInt(to), content.get("currentPrice").getAsString());
        }
        return null;
    }

    private Object chatroomEvents(Req r) {
        JsonElement all = r.json.has("value") ? r.json.get("value") : r.json;
        for (JsonElement e : all.isJsonArray() ? all.getAsJsonArray() : List.of(all)) {
            JsonObject ev = e.getAsJsonObject();
            if (!ev.has("chatRoomId")) throw fail("缺少聊天室");
            String room = ev.get("chatRoomId").getAsString();
            int type = ev.has("type") ? ev.get("type").getAsInt() : -1;
            if (type == 3) store.table("chatroomMember").values().removeIf(m -> room.equals(m.get("roomId")));
            if ((type == 1 || type == 2) && ev.has("userIds")) {
                for (JsonElement u : ev.getAsJsonArray("userIds")) {
                    int userId = u.getAsInt();
                    store.table("chatroomMember").values().removeIf(m -> room.equals(m.get("roomId")) && i(m.get("userId")) == userId);
                    if (type == 1) {
                        Map<String, Object> m = new LinkedHashMap<>();
                        m.put("roomId", room);
                        m.put("userId", userId);
                        store.insert("chatroomMember", m);
                    }
                }
            } else if (type != 0 && type != 3) {
                throw fail("不支持的聊天室事件: " + type);
            }
        }
        return null;
    }

    /** The users in a chat room (as the IM reported joins and quits). */
    static List<Integer> chatroomMembers(Store store, String room) {
        List<Integer> out = new ArrayList<>();
        for (Map<String, Object> m : store.rows("chatroomMember", m -> room.equals(m.get("roomId")))) out.add(i(m.get("userId")));
        return out;
    }

    static int messageCount(Store store, String channel, String target) {
        return store.rows("message", m -> channel.equals(m.get("channel")) && target.equals(m.get("targetId"))).size();
    }

    // ---- conversations ----

    /** The messages of one conversation of the user, oldest first. */
    private List<Map<String, Object>> conversation(int me, String channel, String target) {
        String mine = String.valueOf(me);
        List<Map<String, Object>> out = store.rows("message", m -> {
            if (!channel.equals(m.get("channel"))) return false;
            if (!channel.equals(PERSON)) return target.equals(m.get("targetId"));
            return i(m.get("fromUserId")) == me && target.equals(m.get("targetId"))
                    || String.valueOf(m.get("fromUserId")).equals(target) && mine.equals(m.get("targetId"));
        });
        if (channel.equals(GROUP)) {
            Map<String, Object> member = SocietyApi.member(store, Integer.parseInt(target), me);
            long since = member == null ? Long.MAX_VALUE : ((Number) member.get("joinTime")).longValue();
            out.removeIf(m -> ((Number) m.get("msgTimeStamp")).longValue() < since);
        }
        out.sort(Comparator.comparingLong(m -> ((Number) m.get("msgTimeStamp")).longValue()));
        return out;
    }

    private Object history(Req r, String channel, String target) {
        User me = r.user();
        if (channel.equals(GROUP) && !target.matches("\\d+")) throw fail("社团不存在");
        String before = r.str("msgTimeStamp");
        long until = before == null || !before.trim().matches("\\d+") ? Long.MAX_VALUE : Long.parseLong(before.trim());
        List<Map<String, Object>> all = conversation(me.id, channel, target);
        all.removeIf(m -> ((Number) m.get("msgTimeStamp")).longValue() >= until);
        int size = Math.max(1, r.num("pageSize", 20));
        List<JsonObject> out = new ArrayList<>();
        for (Map<String, Object> m : all.subList(Math.max(0, all.size() - size), all.size())) {
            JsonObject c = ((JsonObject) m.get("content")).deepCopy();
            c.addProperty("msgTimeStamp", String.valueOf(m.get("msgTimeStamp")));
            out.add(c);
        }
        return out;
    }

    private static String key(int groupType, String target) {
        return (groupType == 2 ? "G:" : "P:") + target;
    }

    /** The time up to which the user has read (or cleared) the conversation. */
    private long mark(String table, int userId, String conv) {
        for (Map<String, Object> m : store.rows(table, m -> i(m.get("userId")) == userId && conv.equals(m.get("conv")))) {
            return ((Number) m.get("ts")).longValue();
        }
        return 0;
    }

    private void setMark(String table, int userId, String conv, long ts) {
        for (Map<String, Object> m : store.rows(table, m -> i(m.get("userId")) == userId && conv.equals(m.get("conv")))) {
            m.put("ts", Math.max(ts, ((Number) m.get("ts")).longValue()));
            return;
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userId", userId);
        m.put("conv", conv);
        m.put("ts", ts);
        store.insert(table, m);
    }

    private int unread(int me, String channel, String target) {
        long seen = Math.max(mark("readMark", me, key(channel.equals(GROUP) ? 2 : 1, target)),
                mark("hiddenContact", me, key(channel.equals(GROUP) ? 2 : 1, target)));
        int n = 0;
        for (Map<String, Object> m : conversation(me, channel, target)) {
            if (i(m.get("fromUserId")) != me && ((Number) m.get("msgTimeStamp")).longValue() > seen) n++;
        }
        return n;
    }

    /** The other users the user has private messages with. */
    private List<String> partners(int me) {
        List<String> out = new ArrayList<>();
        for (Map<String, Object> m : store.rows("message", m -> PERSON.equals(m.get("channel")))) {
            String p = i(m.get("fromUserId")) == me ? (String) m.get("targetId")
                    : String.valueOf(me).equals(m.get("targetId")) ? String.valueOf(m.get("fromUserId")) : null;
            if (p != null && !out.contains(p)) out.add(p);
        }
        return out;
    }

    int unreadPrivate(int me) {
        int n = 0;
        for (String p : partners(me)) n += unread(me, PERSON, p);
        return n;
    }

    int unreadGroup(int me) {
        Map<String, Object> society = SocietyApi.societyOf(store, me);
        return society == null ? 0 : unread(me, GROUP, String.valueOf(society.get("id")));
    }

    private Object pushReadState(Req r) {
        User me = r.user();
        int groupType = r.num("groupType", 1);
        if (groupType != 1 && groupType != 2) throw fail("会话类型不正确");
        String from = r.need("fromUserId", "缺少会话对象");
        String ts = r.str("msgTimeStamp");
        setMark("readMark", me.id, key(groupType, from), ts != null && ts.trim().matches("\\d+") ? Long.parseLong(ts.trim()) : System.currentTimeMillis());
        return null;
    }

    /** A short text for a message in the conversation list. */
    private static String summary(JsonObject c) {
        String text = c.has("message") && !c.get("message").isJsonNull() ? c.get("message").getAsString() : "";
        if (!text.isEmpty()) return text;
        String[][] kinds = {{"voiceUrl", "[语音]"}, {"imgUrl", "[图片]"}, {"videoUrl", "[视频]"}, {"redEnvelopeTitle", "[红包]"},
                {"bargainTitle", "[藏品]"}, {"societyName", "[社团]"}, {"topicName", "[话题]"}};
        for (String[] k : kinds) if (c.has(k[0]) && !c.get(k[0]).isJsonNull() && !c.get(k[0]).getAsString().isEmpty()) return k[1];
        return "[消息]";
    }

    private static String shortTime(long ts) {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        boolean today = day.format(new Date(ts)).equals(day.format(new Date()));
        return new SimpleDateFormat(today ? "HH:mm" : "MM-dd").format(new Date(ts));
    }

    private Map<String, Object> contact(int me, int groupType, String id, String name, String avatar) {
        String channel = groupType == 2 ? GROUP : PERSON;
        List<Map<String, Object>> msgs = conversation(me, channel, id);
        if (msgs.isEmpty()) return null;
        Map<String, Object> last = msgs.get(msgs.size() - 1);
        long ts = ((Number) last.get("msgTimeStamp")).longValue();
        if (ts <= mark("hiddenContact", me, key(groupType, id))) return null;
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("avatarUrl", avatar);
        c.put("groupType", groupType);
        c.put("id", Integer.parseInt(id));
        c.put("nickName", name);
        c.put("content", summary((JsonObject) last.get("content")));
        c.put("unreadMessageCount", unread(me, channel, id));
        c.put("stampTime", String.valueOf(ts));
        c.put("resultStampTime", shortTime(ts));
        return c;
    }

    private List<Map<String, Object>> contacts(int me) {
        List<Map<String, Object>> out = new ArrayList<>();
        Map<String, Object> society = SocietyApi.societyOf(store, me);
        if (society != null) {
            Map<String, Object> c = contact(me, 2, String.valueOf(society.get("id")), (String) society.get("groupName"), (String) society.get("groupHeadPortrait"));
            if (c != null) out.add(c);
        }
        for (String p : partners(me)) {
            User u = store.users.get(Integer.parseInt(p));
            Map<String, Object> c = u == null ? null : contact(me, 1, p, u.nickname, u.avatarUrl);
            if (c != null) out.add(c);
        }
        out.sort(Comparator.comparingLong((Map<String, Object> c) -> Long.parseLong((String) c.get("stampTime"))).reversed());
        return out;
    }

    private Object recentContacts(Req r) {
        return r.page(contacts(r.user().id));
    }

    private Object delContacts(Req r) {
        User me = r.user();
        int type = r.num("type", 1);
        String target = r.need("targetId", "缺少会话对象");
        for (Map<String, Object> c : contacts(me.id)) {
            if (target.equals(String.valueOf(c.get("id"))) && i(c.get("groupType")) == type) {
                setMark("hiddenContact", me.id, key(type, target), Long.parseLong((String) c.get("stampTime")));
                return true;
            }
        }
        throw fail("会话不存在");
    }

    private Object homeCount(Req r) {
        User me = r.user();
        Map<String, Object> society = SocietyApi.societyOf(store, me.id);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("groupCount", unreadGroup(me.id));
        m.put("userMsgCount", unreadPrivate(me.id));
        m.put("friendCount", FriendApi.pendingApplies(store, me.id).size());
        m.put("myCount", me.isSimple == 0 ? 0 : store.rows("certification", c -> i(c.get("state")) == 0).size());
        m.put("groupId", society == null ? 0 : society.get("id"));
        m.put("groupName", society == null ? "" : society.get("groupName"));
        return m;
    }
}
