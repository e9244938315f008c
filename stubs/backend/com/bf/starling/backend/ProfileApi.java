/*
 * Stand-in for the Starling backend's "my profile and settings" API (part of the backend stand-in, see BackendServer):
 * password and phone changes (SMS code to the account's phone), WeChat unbinding, configuration texts by key
 * (getConfigure: agreements as HTML, "report" = whether reporting is open), the region tree, shipping addresses,
 * and the counts getUserInfo takes from the friends, societies and posts areas.
 */
package com.bf.starling.backend;

import com.bf.starling.backend.BackendServer.Req;
import com.bf.starling.backend.Store.User;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.bf.starling.backend.BackendServer.fail;

final class ProfileApi {
    /** The configuration texts (getConfigure keys). */
    private static final String[][] CONFIGURE = {
            {"report", "1"},
            {"USER_REGISTRATION_AGREEMENT", "<h3>用户协议</h3><p>欢迎使用本应用。注册即表示您同意遵守本协议及相关法律法规，妥善保管账号，不发布违法违规内容。</p>"},
            {"PRIVACY_POLICY", "<h3>隐私政策</h3><p>我们仅在提供服务所必需的范围内收集您的手机号、昵称、头像等信息，不会向第三方出售您的个人信息。</p>"},
            {"GENERAL_APPRAISAL_DESCRIPTION", "<h3>普通鉴定说明</h3><p>请上传藏品清晰的多角度图片或视频，鉴定结果由所选专家给出，仅供参考。</p>"},
            {"APPLY_OFFICIAL_APPRAISAL_DESCRIPTION", "<h3>送拍说明</h3><p>送拍藏品须经社团管理员审核，审核通过后按设定时间上拍。</p>"},
            {"BIDDING_SERVICE_MARGIN_SPECIFICATION", "<h3>拍卖保证金说明</h3><p>参与竞拍需缴纳保证金，拍卖结束后未成交的保证金原路退回。</p>"},
            {"AUCTION_INFORMATION", "<h3>拍卖须知</h3><p>出价即视为认可拍品现状，落槌后买家须按时付款。</p>"},
            {"SALES_SHOW", "<h3>藏品售卖说明</h3><p>发布的藏品须真实合法，描述与实物相符。</p>"},
            {"COLLECTION_TO_BAN_THAT", "<h3>藏品禁售说明</h3><p>禁止发布出土文物、国家禁止交易的文物及仿冒品。</p>"},
    };
    /** province, its code, then city / district lists: "code name" entries; a city's districts follow it after "|". */
    private static final String[][] REGIONS = {
            {"110000 北京市", "110100 北京市|110101 东城区,110102 西城区,110105 朝阳区,110108 海淀区"},
            {"310000 上海市", "310100 上海市|310101 黄浦区,310104 徐汇区,310115 浦东新区"},
            {"440000 广东省", "440100 广州市|440104 越秀区,440106 天河区", "440300 深圳市|440304 福田区,440305 南山区"},
            {"330000 浙江省", "330100 杭州市|330102 上城区,330106 西湖区", "330200 宁波市|330203 海曙区,330212 鄞州区"},
            {"320000 江苏省", "320100 南京市|320102 玄武区,320106 鼓楼区", "320500 苏州市|320508 姑苏区,320506 吴中区"},
    };

    private final Store store;

    private ProfileApi(BackendServer server) {
        this.store = server.store;
    }

    static void register(BackendServer s) {
        ProfileApi a = new ProfileApi(s);
        s.api("changePassword", a::changePassword);
        s.api("changePhone", a::changePhone);
        s.api("unbind", a::unbind);
        s.api("getConfigure", a::configure);
        s.api("getRegion", a::region);
        s.api("saveUserAddress", r -> a.saveAddress(r, null));
        s.api("updUserAddress", r -> a.saveAddress(r, a.address(r)));
        s.api("getUserAddressAppList", a::addressList);
        s.api("getUserAddressInfo", a::address);
        s.api("delUserAddress", a::delAddress);
        s.api("defUserAddress", a::defAddress);
        BackendServer.Handler base = s.handler("getUserInfo");
        s.api("getUserInfo", r -> a.counts(r, base.handle(r)));
    }

    private static int i(Object o) {
        return o == null ? 0 : ((Number) o).intValue();
    }

    // ---- password, phone, WeChat ----

    /** Checks the SMS code sent to the phone and uses it up. */
    private void useSms(String phone, String captcha) {
        if (captcha == null || captcha.trim().isEmpty()) throw fail("请输入验证码");
        Store.Code c = store.sms.get(phone);
        if (c == null) throw fail("请先获取验证码");
        if (store.now() > c.expiresAt) throw fail("验证码已过期，请重新获取");
        if (!c.value.equals(captcha.trim())) throw fail("验证码错误");
        store.sms.remove(phone);
    }

    private Object changePassword(Req r) {
        User me = r.user();
        String password = r.need("password", "请输入您的新密码");
        String confirm = r.need("newPassword", "请确认您的新密码");
        if (!password.equals(confirm)) throw fail("两次密码输入不一致");
        if (password.length() < 6) throw fail("密码不能少于6位");
        useSms(me.phone, r.str("captcha"));
        store.setPassword(me, password);
        return null;
    }

    private Object changePhone(Req r) {
        User me = r.user();
        String phone = r.need("newPhone", "请输入您的新手机号");
        if (!phone.matches("1\\d{10}")) throw fail("手机号格式不正确");
        if (phone.equals(me.phone)) throw fail("新手机号不能与原手机号相同");
        if (store.byPhone(phone) != null) throw fail("该手机号已被其他账号使用");
        useSms(me.phone, r.str("captcha"));
        me.phone = phone;
        return null;
    }

    private Object unbind(Req r) {
        User me = r.user();
        if (me.wxOpenId.isEmpty()) throw fail("您还未绑定微信");
        me.wxOpenId = "";
        me.unionid = "";
        return null;
    }

    // ---- configuration and regions ----

    private Object configure(Req r) {
        String key = r.need("value", "缺少配置项").replaceAll("^\"|\"$", "");
        for (String[] c : CONFIGURE) if (c[0].equals(key)) return c[1];
        throw fail("配置项不存在: " + key);
    }

    private static Map<String, Object> node(String entry) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("datavalue", entry.substring(0, entry.indexOf(' ')));
        m.put("dataname", entry.substring(entry.indexOf(' ') + 1));
        return m;
    }

    private Object region(Req r) {
        String code = r.str("areaCode") == null ? "" : r.str("areaCode").trim();
        List<Map<String, Object>> out = new ArrayList<>();
        for (String[] p : REGIONS) {
            Map<String, Object> province = node(p[0]);
            List<Map<String, Object>> cities = new ArrayList<>();
            for (int k = 1; k < p.length; k++) {
                String[] parts = p[k].split("\\|");
                Map<String, Object> city = node(parts[0]);
                List<Map<String, Object>> districts = new ArrayList<>();
                for (String d : parts[1].split(",")) districts.add(node(d));
                city.put("districtlist", districts);
                cities.add(city);
            }
            province.put("citylist", cities);
            if (code.isEmpty() || code.equals(province.get("datavalue"))) out.add(province);
        }
        if (out.isEmpty()) throw fail("地区不存在");
        return out;
    }

    // ---- shipping addresses ----

    private List<Map<String, Object>> addresses(int userId) {
        return store.rows("address", a -> i(a.get("userId")) == userId && i(a.get("deleteFlag")) == 0);
    }

    private Map<String, Object> address(Req r) {
        User me = r.user();
        Map<String, Object> a = store.table("address").get(r.num("id", 0));
        if (a == null || i(a.get("userId")) != me.id || i(a.get("deleteFlag")) != 0) throw fail("收货地址不存在");
        return a;
    }

    private void makeDefault(Map<String, Object> a) {
        for (Map<String, Object> other : addresses(i(a.get("userId")))) other.put("isDefault", other == a ? 1 : 0);
    }

    private Object saveAddress(Req r, Map<String, Object> a) {
        User me = r.user();
        String name = r.need("name", "请输入收货人姓名"), phone = r.need("phone", "请输入收货人手机号");
        if (!phone.matches("1\\d{10}")) throw fail("收货人手机号格式不正确");
        String provinces = r.need("provinces", "请选择省市区"), address = r.need("address", "请输入详细地址");
        if (a == null) {
            a = new LinkedHashMap<>();
            a.put("userId", me.id);
            a.put("deleteFlag", 0);
            a.put("isDefault", 0);
            store.insert("address", a);
        }
        a.put("name", name);
        a.put("phone", phone);
        a.put("provinces", provinces);
        a.put("address", address);
        if (r.num("isDefault", 0) == 1 || addresses(me.id).size() == 1) makeDefault(a);
        else a.put("isDefault", 0);
        return null;
    }

    private Object addressList(Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> a : addresses(r.user().id)) out.add(i(a.get("isDefault")) == 1 ? 0 : out.size(), a);
        return out;
    }

    private Object delAddress(Req r) {
        Map<String, Object> a = address(r);
        a.put("deleteFlag", 1);
        List<Map<String, Object>> rest = addresses(i(a.get("userId")));
        if (i(a.get("isDefault")) == 1 && !rest.isEmpty()) makeDefault(rest.get(rest.size() - 1));
        a.put("isDefault", 0);
        return null;
    }

    private Object defAddress(Req r) {
        Map<String, Object> a = address(r);
        if (r.num("isDefault", 1) == 1) makeDefault(a);
        else a.put("isDefault", 0);
        return null;
    }

    // ---- getUserInfo's counts from the other areas ----

    private Object counts(Req r, Object profile) {
        if (!(profile instanceof Map<?, ?> p)) return profile;
        @SuppressWarnings("unchecked") Map<String, Object> m = (Map<String, Object>) p;
        User me = r.user(), u = store.users.get(i(m.get("userId")));
        Map<String, Object> society = SocietyApi.societyOf(store, u.id);
        m.put("groupName", society == null ? "" : society.get("groupName"));
        m.put("groupId", society == null ? 0 : society.get("id"));
        List<Map<String, Object>> dynamics = TopicApi.dynamics(store, u.id);
        m.put("dynamicQuantity", dynamics.size());
        m.put("dynamics", dynamics.subList(0, Math.min(3, dynamics.size())));
        m.put("isFriend", FriendApi.isFriend(store, me.id, u.id) ? 1 : 0);
        m.put("ifBlack", !FriendApi.blocked(store, me.id, u.id) && !FriendApi.blocked(store, u.id, me.id));
        return m;
    }
}
