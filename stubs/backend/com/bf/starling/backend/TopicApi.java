/*
 * Stand-in for the Starling backend's topics and posts API (part of the backend stand-in, see BackendServer).
 * - A topic is a chat room whose id is the topicId; it is open for TOPIC_HOURS after it is created (getTopicState,
 *   topicStatus 1 open / 0 closed). Its online number is the room's members as the IM reports them (MessageApi), its
 *   heat (topicActivity) the messages reported in the room plus its online number. Lists are ordered by heat.
 * - Posts (动态): postNews {content, imgUrls[{fileUrl,fileType,fileDuration}]}, getUserDynamicList {userId}, deleteMyDynamic {id}.
 */
package com.bf.starling.backend;

import com.bf.starling.backend.BackendServer.Req;
import com.bf.starling.backend.Store.User;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.bf.starling.backend.BackendServer.fail;

final class TopicApi {
    static final int TOPIC_HOURS = 24;
    private final Store store;

    private TopicApi(BackendServer server) {
        this.store = server.store;
    }

    static void register(BackendServer s) {
        TopicApi a = new TopicApi(s);
        s.api("createTopic", a::createTopic);
        s.api("getTopicList", r -> {
            r.user();
            return r.page(a.topics(""));
        });
        s.api("searchTopic", r -> {
            r.user();
            return r.page(a.topics(r.need("name", "请输入内容")));
        });
        s.api("getTopicState", r -> {
            r.user();
            return a.open(a.topic(r));
        });
        s.api("getTopicById", a::topicById);
        s.api("getTopicUserList", a::topicUsers);
        s.api("postNews", a::postNews);
        s.api("getUserDynamicList", a::dynamicList);
        s.api("deleteMyDynamic", a::deleteDynamic);
    }

    private static int i(Object o) {
        return o == null ? 0 : ((Number) o).intValue();
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** The files of a request list [{fileUrl, fileType, fileDuration, fileName}] as rows. */
    private static List<Map<String, Object>> files(Req r, String key, String missing) {
        List<Map<String, Object>> out = new ArrayList<>();
        JsonElement e = r.json.get(key);
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                JsonObject f = x.getAsJsonObject();
                if (text(f, "fileUrl").isEmpty()) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("fileName", text(f, "fileName"));
                m.put("fileDuration", f.has("fileDuration") && !f.get("fileDuration").isJsonNull() ? f.get("fileDuration").getAsLong() : 0L);
                m.put("fileType", f.has("fileType") && !f.get("fileType").isJsonNull() ? f.get("fileType").getAsInt() : 1);
                m.put("fileUrl", text(f, "fileUrl"));
                out.add(m);
            }
        }
        if (out.isEmpty()) throw fail(missing);
        return out;
    }

    // ---- topics ----

    private Map<String, Object> topic(Req r) {
        String id = r.str("topicId") != null ? r.str("topicId") : r.need("id", "缺少话题");
        Map<String, Object> t = id.trim().matches("\\d+") ? store.table("topic").get(Integer.parseInt(id.trim())) : null;
        if (t == null) throw fail("话题不存在");
        return t;
    }

    private boolean open(Map<String, Object> t) {
        return store.now() < ((Number) t.get("endAt")).longValue();
    }

    private Object createTopic(Req r) {
        User me = r.user();
        String title = r.need("topicTitle", "请输入话题名称");
        List<Map<String, Object>> files = files(r, "fileList", "请上传图片或视频");
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long now = store.now(), end = now + TOPIC_HOURS * 3600_000L;
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("topicUserId", me.id);
        t.put("topicTitle", title);
        t.put("topicCover", files.get(0).get("fileUrl"));
        t.put("fileList", files);
        t.put("topicCreateTime", f.format(new Date(now)));
        t.put("topicEndTime", f.format(new Date(end)));
        t.put("endAt", end);
        store.insert("topic", t);
        for (Map<String, Object> file : files) {
            file.put("id", store.newId());
            file.put("relationId", t.get("id"));
            file.put("relationType", 1);
            file.put("createUser", me.id);
            file.put("createTime", t.get("createTime"));
            file.put("updateUser", me.id);
            file.put("updateTime", t.get("createTime"));
        }
        return card(t, true);
    }

    /** The topic as TopicListBean / CreateTopicBean2 (full adds topicType). */
    private Map<String, Object> card(Map<String, Object> t, boolean full) {
        String room = String.valueOf(t.get("id"));
        int online = MessageApi.chatroomMembers(store, room).size();
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("topicId", t.get("id"));
        m.put("topicUserId", t.get("topicUserId"));
        m.put("topicTitle", t.get("topicTitle"));
        m.put("topicCover", t.get("topicCover"));
        m.put("topicCreateTime", t.get("topicCreateTime"));
        m.put("topicEndTime", t.get("topicEndTime"));
        if (full) m.put("topicType", 0);
        m.put("topicOnlineNumber", online);
        m.put("topicActivity", MessageApi.messageCount(store, MessageApi.CHATROOM, room) + online);
        m.put("topicStatus", open(t) ? 1 : 0);
        return m;
    }

    private List<Map<String, Object>> topics(String name) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> t : store.rows("topic", t -> ((String) t.get("topicTitle")).contains(name))) out.add(card(t, false));
        out.sort(Comparator.comparingInt((Map<String, Object> m) -> i(m.get("topicStatus")))
                .thenComparingInt(m -> i(m.get("topicActivity"))).reversed());
        return out;
    }

    private Object topicById(Req r) {
        r.user();
        Map<String, Object> t = topic(r);
        Map<String, Object> c = card(t, false);
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : new String[]{"topicId", "topicTitle", "topicOnlineNumber", "topicActivity", "topicStatus"}) m.put(k, c.get(k));
        m.put("fileList", t.get("fileList"));
        return m;
    }

    private Object topicUsers(Req r) {
        User me = r.user();
        Map<String, Object> t = topic(r);
        List<Map<String, Object>> out = new ArrayList<>();
        for (int id : MessageApi.chatroomMembers(store, String.valueOf(t.get("id")))) {
            User u = store.users.get(id);
            if (u == null || u.id == me.id) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("avatarUrl", u.avatarUrl);
            m.put("nickname", u.nickname);
            m.put("phone", "");
            m.put("userId", u.id);
            out.add(m);
        }
        return out;
    }

    // ---- posts ----

    /** The user's posts, newest first. */
    static List<Map<String, Object>> dynamics(Store store, int userId) {
        List<Map<String, Object>> rows = store.rows("dynamic", d -> i(d.get("userId")) == userId);
        List<Map<String, Object>> out = new ArrayList<>();
        for (int k = rows.size() - 1; k >= 0; k--) out.add(rows.get(k));
        return out;
    }

    private Object postNews(Req r) {
        User me = r.user();
        String content = r.need("content", "请输入动态的标题");
        List<Map<String, Object>> imgs = files(r, "imgUrls", "请选择图片或者视频");
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("userId", me.id);
        d.put("content", content);
        d.put("imgUrls", imgs);
        store.insert("dynamic", d);
        for (Map<String, Object> img : imgs) {
            img.put("id", store.newId());
            img.put("userDynamicId", d.get("id"));
        }
        return null;
    }

    private Object dynamicList(Req r) {
        User me = r.user();
        String who = r.str("userId");
        User u = who == null || who.trim().isEmpty() ? me : store.users.get(who.trim().matches("\\d+") ? Integer.parseInt(who.trim()) : -1);
        if (u == null) throw fail("用户不存在");
        if (u != me && FriendApi.blocked(store, u.id, me.id)) throw fail("对方已将您拉黑，无法查看动态");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> d : dynamics(store, u.id)) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", d.get("id"));
            m.put("nickName", u.nickname);
            m.put("avatarUrl", u.avatarUrl);
            m.put("ifMe", u == me);
            m.put("content", d.get("content"));
            m.put("createTime", d.get("createTime"));
            m.put("imgUrls", d.get("imgUrls"));
            out.add(m);
        }
        return r.page(out);
    }

    private Object deleteDynamic(Req r) {
        User me = r.user();
        Map<String, Object> d = store.table("dynamic").get(r.num("id", 0));
        if (d == null) throw fail("动态不存在");
        if (i(d.get("userId")) != me.id) throw fail("只能删除自己的动态");
        store.table("dynamic").remove(i(d.get("id")));
        return null;
    }
}
