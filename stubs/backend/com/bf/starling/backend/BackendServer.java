/*
 * Stand-in for the Starling app's backend server (the HTTP API behind AppConstants.SERVER_URL and the
 * websockets behind AppConstants.WEBSOCKET_URL), which can't be had here. A small working replacement:
 * JDK HttpServer + Gson for HTTP, Java-WebSocket for the sockets, data in memory (Store), on 127.0.0.1.
 *
 * - HTTP port: System property starling.server.port (default 8086); websocket port: starling.websocket.port (default 8087).
 * - Retrofit calls: POST /api/app/<methodName>, JSON body (a bare body such as getConfigure's "report" or releaseDetail's
 *   id reads as key "value"), method list as in APIService; the raw OkHttpUtils paths (/api/user/..., /api/Order/addOrder,
 *   /api/Certification/verified, /api/index/addAndroidIosErrorInfo, /common/uploadFileListUrl, /api/web/getCollectionDetails);
 *   uploaded files are served back at GET /files/<name>.
 * - Answers {code, msg, data}: code 0 = success, CODE_FAIL with a message when a request is wrong or a check fails,
 *   CODE_LOGOUT (401 = AppConstants.LOGOUT) when a user is needed and the Authorization token is absent or unknown, CODE_NOT_YET for a Retrofit
 *   method whose area is not written yet, CODE_NO_SUCH_PATH for any other path.
 * - Tests: BackendServer.start() (idempotent per JVM) / stop(); hooks lastSmsCode(phone), issueWxCode(openId, unionid),
 *   advanceClock(ms), reset(). It also runs on its own: main().
 * - A staff account is seeded: phone STAFF_PHONE, password STAFF_PASSWORD (customer service, reviewer and appraiser).
 */
package com.bf.starling.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

public final class BackendServer {
    public static final int CODE_OK = 0, CODE_FAIL = 400, CODE_LOGOUT = 401, CODE_NO_SUCH_PATH = 404, CODE_NOT_YET = 501;
    public static final String STAFF_PHONE = "13800000000", STAFF_PASSWORD = "starling123", SERVICE_PHONE = "4008000000";

    /** Every method of the app's Retrofit interface (APIService), each answered at /api/app/<name>. */
    static final Set<String> RETROFIT_METHODS = new HashSet<>(Arrays.asList((
            "GetLogistics addAppraisal addBlack addFriend addGroupUser addMyFriendsGroup addOrderAddress agreeFriend applyGroup "
            + "applyList applyOperation appointment approvalCertification auctionDetail auctionExamine auctionPreview auctionRecord "
            + "auctionRecordCountInfo auctionRemind balanceRecharge bargaining buyOrders buySalesReturn buySendOff buyWarn cancelOrder "
            + "changePassword changePhone clearApply collAuctionRecord conditionList confirm createEyeKill createGroup createRedPacket "
            + "createReport createTopic defUserAddress delContacts delUserAddress delUserBankcard deleteCollection deleteFriend "
            + "deleteMyDynamic dissolutionGroup distributionCapital drawMoney empty examineRecord findCollect forgetPassword "
            + "getAdminExpertInfo getAdminExpertList getAgreeCount getAllUserList getAppraisalInfo getAppraisalList getAuctionRecord "
            + "getBalance getBankCardTypeList getBankList getBlackList getCapital getCapitalList getCategoryList "
            + "getCertificateInfoAddress getCertificationInfo getCertificationList getConfigure getEyeKillList getGiftList "
            + "getGroupByUser getGroupInfo getGroupList getGroupUserList getHomeMessageCount getIsTabooState getMyAppraisal "
            + "getNewFriend getOrderUnReadCount getRecordList getRecordList2 getRecordList3 getRecordList4 getRegion getShipper getSms "
            + "getTBillReturnReasonList getTopUpAmounts getTopUpInstructions getTopicById getTopicList getTopicState getTopicUserList "
            + "getTradingRecord getUnreadMessageCount getUserAddressAppList getUserAddressInfo getUserBankcardAppList "
            + "getUserCertification getUserDynamicList getUserInfo identificationResults isBlack isJoinSociety isPayment loginBind "
            + "myAuction myFriendLists myRecentContacts notDisturb outGroup phoneLogin phonePasswordLogin postNews pubPay "
            + "pushReadState receiveRecord redPacketRecord redPacketRecordHead register rejectFriend releaseCollection releaseDetail "
            + "returnRecordInfo revocation rob salesReturn saveAuction saveCollection saveUserAddress saveUserBankcard searchCollect "
            + "searchFriend searchGroup searchTopic sellerConfirm sellerConsent sellerOrders sellerRepulse sellerSalesReturn "
            + "sellerSendOff sendGift sendRecord setShootingTime tabooState unbind updUserAddress updUserInfo updateGroup").split(" ")));

    /** A failed check: answered as {code, msg, data: null}. */
    public static final class ApiError extends RuntimeException {
        public final int code;

        public ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public static ApiError fail(String msg) {
        return new ApiError(CODE_FAIL, msg);
    }

    /** A handler's answer that is an HTML page rather than the JSON envelope. */
    public record Html(String page) { }

    public interface Handler {
        Object handle(Req r) throws Exception;
    }

    public static final class Part {
        public final String name, filename, contentType;
        public final byte[] bytes;

        Part(String name, String filename, String contentType, byte[] bytes) {
            this.name = name; this.filename = filename; this.contentType = contentType; this.bytes = bytes;
        }
    }

    /** One request: its JSON body, form fields or multipart parts, and the caller's token. */
    public final class Req {
        public final String path;
        public final JsonObject json;
        public final Map<String, String> fields = new HashMap<>();
        public final List<Part> files = new ArrayList<>();
        public final String token;

        Req(HttpExchange ex) throws IOException {
            path = ex.getRequestURI().getPath();
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            token = auth == null ? "" : auth.replaceFirst("^Bearer\\s+", "").trim();
            String query = ex.getRequestURI().getRawQuery();
            if (query != null) parseForm(query);
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            JsonObject parsed = new JsonObject();
            if (type.startsWith("multipart/")) {
                parseMultipart(body, type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1"));
            } else if (type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8));
            } else if (body.length > 0) {
                JsonElement e;
                try {
                    e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                } catch (RuntimeException bad) {
                    throw fail("请求体不是合法的 JSON");
                }
                if (e.isJsonObject()) parsed = e.getAsJsonObject();
                else parsed.add("value", e);     // a bare value (string or array) posted as the body
            }
            json = parsed;
        }

        /** The value of a key (JSON body, then form/multipart/query fields) as a string, or null. */
        public String str(String key) {
            JsonElement e = json.get(key);
            if (e != null && !e.isJsonNull()) return e.isJsonPrimitive() ? e.getAsString() : e.toString();
            return fields.get(key);
        }

        /** A non-empty value, else the check fails with msg. */
        public String need(String key, String msg) {
            String v = str(key);
            if (v == null || v.trim().isEmpty()) throw fail(msg);
            return v.trim();
        }

        public int num(String key, int def) {
            String v = str(key);
            if (v == null || v.trim().isEmpty()) return def;
            try {
                return (int) Double.parseDouble(v.trim());
            } catch (NumberFormatException e) {
                throw fail("参数格式错误: " + key);
            }
        }

        public Part file(String name) {
            for (Part p : files) if (p.name.equals(name) && p.bytes.length > 0) return p;
            return null;
        }

        /** The calling user, from the Authorization token; absent or unknown token = logged out. */
        public Store.User user() {
            Integer id = token.isEmpty() ? null : store.tokens.get(token);
            if (id == null || !store.users.containsKey(id)) {
                throw new ApiError(CODE_LOGOUT, token.isEmpty() ? "请先登录" : "登录已失效，请重新登录");
            }
            return store.users.get(id);
        }

        /** pageNo (from 1) / pageSize (default 10) slice of a list. */
        public <T> List<T> page(List<T> all) {
            int size = Math.max(1, num("pageSize", 10)), from = (Math.max(1, num("pageNo", 1)) - 1) * size;
            return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
        }

        private void parseForm(String s) {
            for (String kv : s.split("&")) {
                if (kv.isEmpty()) continue;
                int i = kv.indexOf('=');
                String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8);
                fields.put(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
            }
        }

        private void parseMultipart(byte[] body, String boundary) {
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;   // closing delimiter
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                int next = indexOf(body, delim, headEnd < 0 ? start : headEnd);
                if (headEnd < 0 || next < 0) break;
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                byte[] content = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));   // minus CRLF
                String name = header(head, "name"), filename = header(head, "filename");
                String ctype = head.replaceFirst("(?is).*content-type:\\s*([^\\r\\n]+).*", "$1");
                if (filename == null) fields.put(name, new String(content, StandardCharsets.UTF_8));
                else files.add(new Part(name, filename, ctype.equals(head) ? "application/octet-stream" : ctype.trim(), content));
                pos = next;
            }
        }

        private String header(String head, String attr) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?i)[; ]" + attr + "=\"([^\"]*)\"").matcher(head);
            return m.find() ? m.group(1) : null;
        }
    }

    private static BackendServer instance;

    public final Store store = new Store();
    public final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final Map<String, Handler> routes = new HashMap<>();
    private final HttpServer http;
    public final SocketHub sockets;

    private BackendServer(int httpPort, int wsPort) throws Exception {
        seed();
        AccountApi.register(this);
        MessageApi.register(this);
        FriendApi.register(this);
        SocietyApi.register(this);
        TopicApi.register(this);
        ProfileApi.register(this);
        PayApi.register(this);
        WalletApi.register(this);
        RedPacketApi.register(this);
        MarketApi.register(this);
        OrderApi.register(this);
        AuctionApi.register(this);
        AppraisalApi.register(this);
        route("/common/uploadFileListUrl", this::upload);
        route("/api/index/addAndroidIosErrorInfo", r -> {
            Map<String, Object> report = new LinkedHashMap<>();
            report.put("type", r.num("type", 0));
            report.put("error", r.need("error", "缺少错误信息"));
            store.insert("errorReport", report);
            log("app error report: " + report.get("error"));
            return null;
        });
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 0);
        http.setExecutor(Executors.newFixedThreadPool(4, task -> {
            Thread t = new Thread(task, "backend-http");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::exchange);
        sockets = new SocketHub(this, new InetSocketAddress("127.0.0.1", wsPort));
        EyeKillApi.register(this);      // after the sockets: it sets the eyesight-to-kill room handler
        Commerce.registerLate(this);      // after the sockets and the other areas: the auction room, counts in their answers
        http.start();
        try {
            sockets.startAndWait();
        } catch (Exception e) {
            http.stop(0);
            throw e;
        }
    }

    /** Starts the stand-in (once per JVM; later calls return the running one). */
    public static synchronized BackendServer start() {
        if (instance == null) {
            try {
                instance = new BackendServer(Integer.getInteger("starling.server.port", 8086), Integer.getInteger("starling.websocket.port", 8087));
            } catch (Exception e) {
                throw new IllegalStateException("backend stand-in could not start: " + e, e);
            }
            log("listening on " + instance.serverUrl() + " and " + instance.websocketUrl());
        }
        return instance;
    }

    public static synchronized void stop() {
        if (instance == null) return;
        instance.http.stop(0);
        try {
            instance.sockets.stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        instance = null;
    }

    public static void main(String[] args) throws InterruptedException {
        BackendServer s = start();
        Runtime.getRuntime().addShutdownHook(new Thread(BackendServer::stop));
        System.out.println("Starling backend stand-in: " + s.serverUrl() + " (HTTP), " + s.websocketUrl() + " (websockets); "
                + "staff login " + STAFF_PHONE + " / " + STAFF_PASSWORD + ". Ctrl-C stops it.");
        Thread.currentThread().join();
    }

    public String serverUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public String websocketUrl() {
        return "ws://127.0.0.1:" + sockets.getPort();
    }

    // ---- test hooks ----

    /** The last SMS code sent to the phone (null if none). */
    public String lastSmsCode(String phone) {
        synchronized (store) {
            Store.Code c = store.sms.get(phone);
            return c == null ? null : c.value;
        }
    }

    /** Plays WeChat's OAuth: a one-use auth code for this WeChat account, as WeChat hands it to the app (SendAuth.Resp.code). */
    public String issueWxCode(String openId, String unionid) {
        synchronized (store) {
            String code = "wx" + store.newDigits(12);
            store.wxCodes.put(code, new Store.Code(code, null, openId, unionid, store.now() + Store.CODE_TTL));
            return code;
        }
    }

    /** Plays the payment provider's "paid" notice for a WeChat Pay / Alipay payment order (see PayApi.markPaid). */
    public boolean markPaid(String orderNo) {
        return PayApi.markPaid(this, orderNo);
    }

    /** Moves the server's clock forward (code expiry). */
    public void advanceClock(long millis) {
        synchronized (store) {
            store.clockOffset += millis;
        }
    }

    /** Forgets all data and seeds the staff account again. */
    public void reset() {
        synchronized (store) {
            store.users.clear(); store.tokens.clear(); store.sms.clear(); store.wxCodes.clear();
            store.files.clear(); store.tables.clear(); store.clockOffset = 0;
            seed();
        }
    }

    private void seed() {
        Store.User staff = store.newUser(STAFF_PHONE, STAFF_PASSWORD);
        staff.nickname = "官方客服";
        staff.isOfficial = 1;
        staff.isSimple = 1;
        staff.certificationState = 1;
    }

    // ---- the frame ----

    /** Registers a handler for a full path. */
    public void route(String path, Handler h) {
        routes.put(path, h);
    }

    /** Registers a handler for a Retrofit method: POST /api/app/<name>. */
    public void api(String name, Handler h) {
        if (!RETROFIT_METHODS.contains(name)) throw new IllegalArgumentException("not an APIService method: " + name);
        route("/api/app/" + name, h);
    }

    /** The handler registered for a Retrofit method (null if none yet), for an area that extends another area's answer. */
    public Handler handler(String name) {
        return routes.get("/api/app/" + name);
    }

    public static void log(String s) {
        System.out.println("[backend] " + s);
    }

    private void exchange(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try (ex) {
            if (path.startsWith("/files/")) {
                Store.StoredFile f;
                synchronized (store) {
                    f = store.files.get(path.substring("/files/".length()));
                }
                if (f == null) send(ex, 404, "text/plain; charset=utf-8", "no such file".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, f.contentType(), f.bytes());
                return;
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            Object data = null;
            int code = CODE_OK;
            String msg = "success";
            try {
                Handler h = routes.get(path);
                if (h == null) {
                    String name = path.startsWith("/api/app/") ? path.substring("/api/app/".length()) : null;
                    throw RETROFIT_METHODS.contains(name) || path.equals("/api/Order/addOrder") || path.equals("/api/web/getCollectionDetails")
                            ? new ApiError(CODE_NOT_YET, "接口暂未实现: " + path) : new ApiError(CODE_NO_SUCH_PATH, "接口不存在: " + path);
                }
                Req r = new Req(ex);
                synchronized (store) {
                    data = h.handle(r);
                }
            } catch (ApiError e) {
                code = e.code;
                msg = e.getMessage();
            } catch (Exception e) {
                code = 500;
                msg = "服务器错误: " + e;
                e.printStackTrace();
            }
            log(ex.getRequestMethod() + " " + path + " -> " + code + (code == CODE_OK ? "" : " " + msg));
            if (data instanceof Html html) {
                send(ex, 200, "text/html; charset=utf-8", html.page().getBytes(StandardCharsets.UTF_8));
                return;
            }
            answer.put("code", code);
            answer.put("msg", msg);
            answer.put("data", data);
            send(ex, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---- files ----

    /** Keeps an uploaded file and returns the URL it is served at. */
    public String saveFile(Part p) {
        String ext = p.filename.contains(".") ? p.filename.substring(p.filename.lastIndexOf('.')).replaceAll("[^.A-Za-z0-9]", "") : "";
        String name = store.newId() + "-" + Long.toHexString(store.random.nextLong()) + ext;
        store.files.put(name, new Store.StoredFile(p.contentType, p.bytes));
        return serverUrl() + "/files/" + name;
    }

    /** /common/uploadFileListUrl: form part "type", files as parts "file"; answers the list of their URLs (UploadFile.data). */
    private Object upload(Req r) {
        r.user();
        List<String> urls = new ArrayList<>();
        for (Part p : r.files) if (p.name.equals("file") && p.bytes.length > 0) urls.add(saveFile(p));
        if (urls.isEmpty()) throw fail("请选择要上传的文件");
        return urls;
    }
}
