package server;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static server.Store.str;

/**
 * Replacement-server routes (stubs/server stand-in) for accounts: sign-up and sign-in (password,
 * SMS code, QQ/WeChat id), the SMS codes the server sends, the profile and its changes.
 */
class UserRoutes {
    /** The profile fields the app reads (KSJSignIn); all are sent, "" when unset. */
    static final String[] PROFILE = {"userid", "avatar", "vip_sn", "overduedate", "comment", "favorite", "point",
            "username", "nickname", "mobile", "perfect", "signature", "sex", "email", "thumb", "company", "industry",
            "company_service", "company_info", "wechatcard", "vip", "pay_from", "referrer", "tag", "isnew", "groupid",
            "areaid", "history", "office", "share_content", "sharepic", "shareurl", "identity", "weixin_id", "realname"};
    /** The fields User/Update may change. */
    static final String[] EDITABLE = {"nickname", "sex", "email", "signature", "company", "office", "realname",
            "referrer", "vip_sn", "weixin_id", "company_info", "company_service", "industry", "areaid", "mobile"};
    private static final String[] ADDRESS = {"province", "province_name", "city", "city_name", "county", "county_name",
            "full_address"};
    private static final Random RANDOM = new Random();

    static void register(Server s) {
        Store st = s.store;

        s.on("/User/Login", r -> {
            String type = r.get("type");
            Map<String, Object> u;
            if (type.isEmpty()) {
                String name = r.get("username");
                if (name.isEmpty() || r.get("password").isEmpty()) throw new Server.Fail(100, "请输入账号和密码");
                u = st.find("users", "username", name);
                if (u == null) u = st.find("users", "mobile", name);
                if (u == null) throw new Server.Fail(101, "用户不存在");
                if (!str(u.get("password")).equals(r.get("password"))) throw new Server.Fail(102, "密码错误");
            } else {
                // QQ / WeChat / Weibo: cid is that service's user id
                String cid = r.get("cid");
                if (cid.isEmpty()) throw new Server.Fail(100, "缺少第三方账号");
                u = null;
                for (Map<String, Object> m : st.where("users", "cid", cid)) {
                    if (type.equals(str(m.get("type")))) u = m;
                }
                if (u == null) {
                    u = newUser(st, type + "_" + cid, r.get("nickname"), "", "");
                    u.put("type", type);
                    u.put("cid", cid);
                }
            }
            u.put("baiduid", r.get("baiduid"));
            return signedIn(st, u, st.issueToken(u));
        });

        s.on("/User/LoginSms", r -> {
            String mobile = r.need("mobile");
            checkCode(st, mobile, r.get("code"));
            Map<String, Object> u = st.find("users", "mobile", mobile);
            if (u == null) u = newUser(st, mobile, mobile, mobile, "");
            return signedIn(st, u, st.issueToken(u));
        });

        // Without code: send one. With code and password: sign up. With code only: bind the mobile.
        s.on("/User/VerifyMobile", r -> {
            String mobile = r.need("mobile");
            Map<String, Object> owner = st.find("users", "mobile", mobile);
            if (r.get("code").isEmpty()) {
                if (owner != null && r.get("type").equals("register")) throw new Server.Fail(111, "该手机号已注册");
                sendCode(st, mobile);
                return null;
            }
            checkCode(st, mobile, r.get("code"));
            if (!r.get("password").isEmpty()) {
                if (owner != null || st.find("users", "username", mobile) != null) {
                    throw new Server.Fail(111, "该手机号已注册");
                }
                return profile(st, newUser(st, mobile, mobile, mobile, r.get("password")));
            }
            Map<String, Object> u = r.login();
            if (owner != null && owner != u) throw new Server.Fail(602, "该手机号已绑定");
            u.put("mobile", mobile);
            return null;
        });

        // Without code: send one. With it: set the new password.
        s.on("/User/FindPassword", r -> {
            String mobile = r.need("mobile");
            List<Map<String, Object>> users = st.where("users", "mobile", mobile);
            if (users.isEmpty()) throw new Server.Fail(110, "该手机号未注册");
            if (r.get("code").isEmpty()) {
                sendCode(st, mobile);
                return null;
            }
            checkCode(st, mobile, r.get("code"));
            String password = r.need("password");
            for (Map<String, Object> u : users) u.put("password", password);
            return null;
        });

        s.on("/User/Info", r -> signedIn(st, r.login(), r.token()));

        // Several accounts on one mobile: keep this one, add the others' points to it.
        s.on("/User/MultiAccount", r -> {
            Map<String, Object> u = r.login();
            String mobile = str(u.get("mobile"));
            Iterator<Map<String, Object>> it = st.list("users").iterator();
            while (it.hasNext()) {
                Map<String, Object> other = it.next();
                if (other != u && !mobile.isEmpty() && mobile.equals(str(other.get("mobile")))) {
                    u.put("point", String.valueOf(points(u) + points(other)));
                    st.tokens.values().remove(str(other.get("userid")));
                    it.remove();
                }
            }
            return null;
        });

        s.on("/User/Logout", r -> {
            st.tokens.remove(r.token());
            return null;
        });

        s.on("/User/Delete", r -> {
            Map<String, Object> u = r.login();
            st.list("users").remove(u);
            st.tokens.values().removeIf(id -> id.equals(str(u.get("userid"))));
            return null;
        });

        s.on("/User/Update", r -> {
            Map<String, Object> u = r.login();
            String email = r.get("email");
            if (!email.isEmpty() && !email.equals(str(u.get("email")))) {
                if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Server.Fail(113, "邮箱格式不正确");
                Map<String, Object> owner = st.find("users", "email", email);
                if (owner != null && owner != u) throw new Server.Fail(112, "该邮箱已被使用");
            }
            String mobile = r.get("mobile");
            Map<String, Object> owner = mobile.isEmpty() ? null : st.find("users", "mobile", mobile);
            if (owner != null && owner != u) throw new Server.Fail(602, "该手机号已绑定");
            for (String f : EDITABLE) {
                if (r.p.containsKey(f)) u.put(f, r.get(f));
            }
            // the industry is sent as its id and shown by name
            Map<String, Object> industry = st.find("industries", "linkageid", r.get("industry"));
            if (industry != null) u.put("industry", industry.get("name"));
            if (r.p.containsKey("full_address")) address(u).put("full_address", r.get("full_address"));
            if (!r.get("password").isEmpty()) u.put("password", r.get("password"));
            return null;
        });

        s.on("/User/Point", r -> {
            Map<String, Object> u = r.login();
            return Store.map("point", String.valueOf(points(u)),
                    "comment", String.valueOf(st.where("comments", "userid", str(u.get("userid"))).size()),
                    "favorite", String.valueOf(st.where("favorites", "userid", str(u.get("userid"))).size()));
        });
    }

    static Map<String, Object> newUser(Store st, String username, String nickname, String mobile, String password) {
        Map<String, Object> u = new LinkedHashMap<>();
        for (String f : PROFILE) u.put(f, "");
        u.put("username", username);
        u.put("nickname", nickname);
        u.put("mobile", mobile);
        u.put("password", password);
        u.put("point", "0");
        u.put("vip", "0");
        u.put("groupid", "2");
        u.put("pay_from", "0");
        u.put("isnew", "1");
        return st.add("users", "userid", u);
    }

    static int points(Map<String, Object> u) {
        try {
            return Integer.parseInt(str(u.get("point")));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The profile the app shows and keeps: every PROFILE field and the address. */
    static Map<String, Object> profile(Store st, Map<String, Object> u) {
        Map<String, Object> out = Store.pick(u, PROFILE);
        String id = str(u.get("userid"));
        out.put("comment", String.valueOf(st.where("comments", "userid", id).size()));
        out.put("favorite", String.valueOf(st.where("favorites", "userid", id).size()));
        out.put("history", String.valueOf(st.where("views", "userid", id).size()));
        out.put("address", Store.pick(address(u), ADDRESS));
        return out;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> address(Map<String, Object> u) {
        return (Map<String, Object>) u.computeIfAbsent("address", k -> new LinkedHashMap<>());
    }

    /** The profile with the token, and multi_account "1" when other accounts share the mobile. */
    private static Map<String, Object> signedIn(Store st, Map<String, Object> u, String token) {
        Map<String, Object> out = profile(st, u);
        out.put("token", token);
        String mobile = str(u.get("mobile"));
        boolean multi = !mobile.isEmpty() && st.where("users", "mobile", mobile).size() > 1;
        out.put("multi_account", multi ? "1" : "0");
        out.put("multi_tips", multi ? "该手机号关联了多个账号，将合并为当前账号" : "");
        return out;
    }

    private static void sendCode(Store st, String mobile) {
        if (!mobile.matches("1\\d{10}")) throw new Server.Fail(500, "手机号格式不正确");
        st.smsCodes.put(mobile, String.format("%04d", RANDOM.nextInt(10000)));
    }

    private static void checkCode(Store st, String mobile, String code) {
        if (code.isEmpty() || !code.equals(st.smsCodes.get(mobile))) throw new Server.Fail(104, "验证码错误");
        st.smsCodes.remove(mobile);
    }

    /** Users as the friend lists show them (KSJFriend). */
    static List<Map<String, Object>> friends(List<Map<String, Object>> users) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> u : users) {
            out.add(Store.pick(u, "userid", "nickname", "realname", "company", "industry", "groupid", "thumb", "pay_from"));
        }
        return out;
    }
}
