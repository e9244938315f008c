/*
 * Stand-in for the Starling backend's account API (part of the backend stand-in, see BackendServer):
 * SMS codes, phone/password/WeChat login, register, password reset, WeChat binding, the user's info,
 * and real-name verification with its review. The RongCloud token of a user is "rong-" + userId.
 */
package com.bf.starling.backend;

import com.bf.starling.backend.BackendServer.Part;
import com.bf.starling.backend.BackendServer.Req;
import com.bf.starling.backend.Store.User;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.bf.starling.backend.BackendServer.fail;

final class AccountApi {
    private final BackendServer server;
    private final Store store;

    private AccountApi(BackendServer server) {
        this.server = server;
        this.store = server.store;
    }

    static void register(BackendServer s) {
        AccountApi a = new AccountApi(s);
        s.api("getSms", a::getSms);
        s.api("phoneLogin", a::phoneLogin);
        s.api("phonePasswordLogin", a::phonePasswordLogin);
        s.api("register", a::register);
        s.api("forgetPassword", a::forgetPassword);
        s.route("/api/user/wxLogin", a::wxLogin);
        s.route("/api/user/LoginBind", a::loginBind);
        s.route("/api/user/getComUerById", r -> {
            r.user();
            return info(a.userById(r.num("id", 0)), "");
        });
        s.api("getUserInfo", r -> {
            User me = r.user();
            return a.profile(a.userById(r.num("userId", me.id)), me);
        });
        s.api("updUserInfo", a::updUserInfo);
        s.route("/api/Certification/verified", a::verified);
        s.api("getUserCertification", r -> r.user().certificationState == 1);
        s.api("getCertificationList", a::certificationList);
        s.api("getCertificationInfo", a::certificationInfo);
        s.api("approvalCertification", a::approveCertification);
    }

    // ---- SMS codes ----

    private static String phone(Req r, String key) {
        String phone = r.need(key, "请输入手机号");
        if (!phone.matches("1\\d{10}")) throw fail("手机号格式不正确");
        return phone;
    }

    private Object getSms(Req r) {
        String phone = phone(r, "phone");
        String code = store.newDigits(6);
        store.sms.put(phone, new Store.Code(code, phone, null, null, store.now() + Store.CODE_TTL));
        // The code is only printed to the server's standard output here and no SMS goes out, so a
        // tester reads it from that log to pass it back as captcha.
        System.out.println("SMS to " + phone + ": " + code);
        return null;
    }

    /** Checks the SMS code sent to the phone and uses it up (call it after the request's other checks). */
    private void useSms(String phone, String captcha) {
        if (captcha == null || captcha.trim().isEmpty()) throw fail("请输入验证码");
        Store.Code c = store.sms.get(phone);
        if (c == null) throw fail("请先获取验证码");
        if (store.now() > c.expiresAt) throw fail("验证码已过期，请重新获取");
        if (!c.value.equals(captcha.trim())) throw fail("验证码错误");
        store.sms.remove(phone);
    }

    // ---- login, register, password ----

    /** The WeChat account to attach on login (wxOpenId, unionid from a wxLogin that found no user), checked against u (may be null). */
    private String[] wxToBind(Req r, User u) {
        String openId = r.str("wxOpenId");
        if (openId == null || openId.isEmpty()) return null;
        User other = store.byOpenId(openId);
        if (other != null && other != u) throw fail("该微信已绑定其他账号");
        if (u != null && !u.wxOpenId.isEmpty() && !u.wxOpenId.equals(openId)) throw fail("该手机号已绑定其他微信");
        String unionid = r.str("unionid");
        return new String[]{openId, unionid == null ? "" : unionid};
    }

    /** Logs the user in (binding the WeChat account, if any): UserInfo with a new token. The request's groupId
     *  (the society an OpenInstall invitation named) is for the societies area to act on. */
    private Object login(User u, String[] wx) {
        if (wx != null) {
            u.wxOpenId = wx[0];
            u.unionid = wx[1];
        }
        return info(u, store.login(u));
    }

    private Object phoneLogin(Req r) {
        String phone = phone(r, "phone");
        User u = store.byPhone(phone);
        String[] wx = wxToBind(r, u);
        useSms(phone, r.str("captcha"));
        if (u == null) u = store.newUser(phone, null);     // the code proves the phone: a first SMS login opens the account
        return login(u, wx);
    }

    private Object phonePasswordLogin(Req r) {
        String phone = phone(r, "phone");
        String password = r.need("password", "请输入密码");
        User u = store.byPhone(phone);
        if (u == null || !store.checkPassword(u, password)) throw fail("手机号或密码错误");
        return login(u, wxToBind(r, u));
    }

    private static String newPassword(Req r) {
        String password = r.need("password", "请设置密码");
        String confirm = r.str("confirmPassword");
        if (confirm == null || confirm.isEmpty()) throw fail("请再次确认您的密码");
        if (!password.equals(confirm.trim())) throw fail("两次密码输入不一致");
        return password;
    }

    private Object register(Req r) {
        String phone = phone(r, "phone");
        if (store.byPhone(phone) != null) throw fail("该手机号已注册，请直接登录");
        String password = newPassword(r);
        useSms(phone, r.str("captcha"));
        return login(store.newUser(phone, password), null);
    }

    private Object forgetPassword(Req r) {
        String phone = phone(r, "phone");
        User u = store.byPhone(phone);
        if (u == null) throw fail("该手机号未注册");
        String password = newPassword(r);
        useSms(phone, r.str("captcha"));
        store.setPassword(u, password);
        return null;
    }

    // ---- WeChat ----

    /** The WeChat account behind a one-use auth code (see BackendServer.issueWxCode). */
    private Store.Code wxAccount(String code) {
        Store.Code c = store.wxCodes.remove(code);
        if (c == null || store.now() > c.expiresAt) throw fail("微信授权已失效，请重新授权");
        return c;
    }

    /** /api/user/wxLogin, form field code: a bound account logs in; otherwise userId 0 with the wxOpenId/unionid to bind a phone to. */
    private Object wxLogin(Req r) {
        Store.Code wx = wxAccount(r.need("code", "缺少微信授权码"));
        User u = store.byOpenId(wx.openId);
        if (u != null) return info(u, store.login(u));
        User unbound = new User();
        unbound.phone = "";
        unbound.nickname = "";
        unbound.wxOpenId = wx.openId;
        unbound.unionid = wx.unionid == null ? "" : wx.unionid;
        return info(unbound, "");
    }

    /** /api/user/LoginBind {phone, wxCode}: binds a WeChat account to the logged-in user. */
    private Object loginBind(Req r) {
        User u = r.user();
        if (!u.phone.equals(r.need("phone", "请输入手机号"))) throw fail("手机号与当前账号不符");
        Store.Code wx = wxAccount(r.need("wxCode", "缺少微信授权码"));
        User other = store.byOpenId(wx.openId);
        if (other != null && other != u) throw fail("该微信已绑定其他账号");
        u.wxOpenId = wx.openId;
        u.unionid = wx.unionid == null ? "" : wx.unionid;
        return null;
    }

    // ---- the user's info ----

    User userById(int id) {
        User u = store.users.get(id);
        if (u == null) throw fail("用户不存在");
        return u;
    }

    /** The user as the app's UserInfo; token "" leaves out the login token and the IM token. */
    static Map<String, Object> info(User u, String token) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("authorization", token);
        m.put("userId", u.id);
        m.put("phone", u.phone);
        m.put("nickname", u.nickname);
        m.put("avatarUrl", u.avatarUrl);
        m.put("gender", u.gender);
        m.put("birthday", u.birthday);
        m.put("province", "");
        m.put("city", "");
        m.put("area", u.area);
        m.put("sign", u.sign);
        m.put("synopsis", "");
        m.put("password", "");
        m.put("ryToken", token.isEmpty() ? "" : "rong-" + u.id);
        m.put("wxOpenId", u.wxOpenId);
        m.put("unionid", u.unionid);
        m.put("dynamicNum", 0);
        m.put("friendNum", 0);
        m.put("grade", 0);
        m.put("isOfficial", u.isOfficial);
        m.put("certificationState", u.certificationState);
        m.put("groupChatId", u.groupChatId);
        return m;
    }

    /** The user as GetUserInfoBean (my page, my info, another user's profile); the phone only for oneself. */
    Map<String, Object> profile(User u, User viewer) {
        boolean self = u == viewer;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userId", u.id);
        m.put("phone", self ? u.phone : "");
        m.put("nickName", u.nickname);
        m.put("avatarUrl", u.avatarUrl);
        m.put("gender", u.gender);
        m.put("birthday", u.birthday);
        m.put("area", u.area);
        m.put("sign", u.sign);
        m.put("createTime", u.createTime);
        m.put("isOfficial", u.isOfficial);
        m.put("isSimple", u.isSimple);
        m.put("certificationState", u.certificationState);
        m.put("certificationCount", self && u.isSimple != 0 ? pendingCertifications().size() : 0);
        m.put("groupChatId", u.groupChatId.isEmpty() ? 0 : Integer.parseInt(u.groupChatId));
        m.put("groupName", "");
        m.put("dynamicQuantity", 0);
        m.put("dynamics", new ArrayList<>());
        m.put("isFriend", 0);
        m.put("ifBlack", false);
        User service = null;
        for (User s : store.users.values()) if (s.isOfficial == 1 && service == null) service = s;
        m.put("customerServiceId", service == null ? 0 : service.id);
        m.put("customerServicePhone", BackendServer.SERVICE_PHONE);
        return m;
    }

    private Object updUserInfo(Req r) {
        User u = r.user();
        if (r.num("userId", u.id) != u.id) throw fail("只能修改自己的资料");
        String phone = r.str("phone");
        if (phone != null && !phone.equals(u.phone)) {
            phone = phone(r, "phone");
            if (store.byPhone(phone) != null) throw fail("该手机号已被其他账号使用");
        }
        String nickname = r.str("nickname");
        if (nickname != null && nickname.trim().isEmpty()) throw fail("请输入您的昵称");
        if (nickname != null) u.nickname = nickname.trim();
        if (phone != null) u.phone = phone;
        if (r.str("avatarUrl") != null) u.avatarUrl = r.str("avatarUrl");
        if (r.str("birthday") != null) u.birthday = r.str("birthday");
        if (r.str("area") != null) u.area = r.str("area");
        if (r.str("sign") != null) u.sign = r.str("sign");
        u.gender = r.num("gender", u.gender);
        return info(u, r.token);
    }

    // ---- real-name verification ----

    private List<Map<String, Object>> pendingCertifications() {
        return store.rows("certification", row -> (int) row.get("state") == 0);
    }

    private static User reviewer(Req r) {
        User u = r.user();
        if (u.isSimple == 0) throw fail("没有审核权限");
        return u;
    }

    /** /api/Certification/verified (multipart): nickName, sign and the files avatar, front, negative. */
    private Object verified(Req r) {
        User u = r.user();
        if (u.certificationState == 1) throw fail("您已完成实名认证");
        for (Map<String, Object> row : pendingCertifications()) if ((int) row.get("userId") == u.id) throw fail("实名认证审核中，请勿重复提交");
        Part front = r.file("front"), negative = r.file("negative"), avatar = r.file("avatar");
        if (front == null) throw fail("请上传身份证的正面");
        if (negative == null) throw fail("请上传身份证的反面");
        String nickName = r.need("nickName", "请输入您的昵称");
        if (avatar == null) throw fail("请上传头像");
        String sign = r.need("sign", "请输入您的签名");
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("userId", u.id);
        row.put("nickName", nickName);
        row.put("sign", sign);
        row.put("avatarUrl", server.saveFile(avatar));
        row.put("front", server.saveFile(front));
        row.put("negative", server.saveFile(negative));
        row.put("name", "");
        row.put("idNubmer", "");
        row.put("state", 0);          // 0 waiting, 1 passed, 2 rejected
        store.insert("certification", row);
        return info(u, r.token);
    }

    private Object certificationList(Req r) {
        reviewer(r);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> row : pendingCertifications()) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("certificationId", row.get("id"));
            item.put("userId", row.get("userId"));
            item.put("avatarUrl", row.get("avatarUrl"));
            item.put("nickName", row.get("nickName"));
            item.put("createTime", row.get("createTime"));
            list.add(item);
        }
        return r.page(list);
    }

    private Object certificationInfo(Req r) {
        User me = r.user();
        int userId = r.num("userId", me.id);
        if (userId != me.id && me.isSimple == 0) throw fail("没有审核权限");
        Map<String, Object> last = null;
        for (Map<String, Object> row : store.rows("certification", row -> (int) row.get("userId") == userId)) last = row;
        if (last == null) throw fail("暂无实名认证信息");
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : new String[]{"id", "userId", "name", "idNubmer", "front", "negative", "createTime"}) m.put(k, last.get(k));
        return m;
    }

    private Object approveCertification(Req r) {
        User me = reviewer(r);
        Map<String, Object> row = store.table("certification").get(r.num("certificationId", 0));
        if (row == null) throw fail("认证申请不存在");
        int state = r.num("state", 0);
        if (state != 1 && state != 2) throw fail("审核状态不正确");
        if ((int) row.get("state") != 0) throw fail("该申请已审核");
        row.put("state", state);
        row.put("reviewerId", me.id);
        row.put("reviewTime", store.time());
        User u = store.users.get((int) row.get("userId"));
        if (state == 1 && u != null) {
            u.certificationState = 1;
            u.nickname = (String) row.get("nickName");
            u.sign = (String) row.get("sign");
            u.avatarUrl = (String) row.get("avatarUrl");
        }
        return null;
    }
}
