package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.Store.str;

/**
 * Replacement-server routes (stubs/server stand-in) for connections: members to meet, friend
 * requests (each one a message to the other member, answered by agreeing or refusing), friends,
 * what friends join and read, industries, and the messages with their unread count.
 */
class FriendRoutes {
    private static final String PENDING = "2", ACCEPTED = "1", REFUSED = "3";
    private static final String[] ACTIVITY = {"id", "inputtime", "title", "thumb", "catid", "content", "description",
            "readpoint", "url", "is_apply", "activitystatus", "activitytime", "address", "number", "count", "share_content",
            "sharepic", "shareurl", "invite_url", "image_text", "video", "show_button", "area"};

    static void register(Server s) {
        Store st = s.store;

        // Members of the reader's industry or city who are not friends yet (members, when signed out).
        s.on("/Friend/Interest", r -> {
            Map<String, Object> u = r.user();
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> m : st.list("users")) {
                if (u == null ? str(m.get("vip")).equals("1")
                        : m != u && relation(st, u, m) == null && (same(u, m, "industry") || same(u, m, "areaid"))) out.add(m);
            }
            return UserRoutes.friends(out);
        });

        s.on("/Friend/List", r -> UserRoutes.friends(friends(st, r.login())));

        s.on("/Friend/VipList", r -> {
            Map<String, Object> u = r.user();
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> m : st.where("users", "vip", "1")) {
                if (m != u) out.add(m);
            }
            return UserRoutes.friends(r.page(out, 10));
        });

        // Members matching every non-empty filter: keyword, industry id, branch (a city of
        // /Local/VipCity: members whose area is that city or one of its districts).
        s.on("/Friend/Search", r -> {
            Map<String, Object> industry = st.find("industries", "linkageid", r.get("industry"));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> m : st.list("users")) {
                String k = r.get("keyword");
                if (!k.isEmpty() && !(str(m.get("nickname")) + str(m.get("realname")) + str(m.get("company"))).contains(k)) continue;
                if (!r.get("industry").isEmpty() && (industry == null || !str(industry.get("name")).equals(str(m.get("industry"))))) continue;
                String branch = r.get("club"), area = str(m.get("areaid"));
                if (!branch.isEmpty() && !(area.equals(branch) || branch.length() == 6 && area.length() == 6
                        && branch.endsWith("00") && area.startsWith(branch.substring(0, 4)))) continue;
                if (m != r.user()) out.add(m);
            }
            return UserRoutes.friends(r.page(out, 10));
        });

        // A member's card, with the request states both ways (0 none, 1 friends, 2 pending, 3 refused).
        s.on("/Friend/Info", r -> {
            Map<String, Object> u = r.login();
            Map<String, Object> m = member(st, r.need("to_uid"));
            Map<String, Object> out = UserRoutes.profile(st, m);
            Map<String, Object> mine = request(st, u, m), theirs = request(st, m, u);
            out.put("from_status", mine == null ? "0" : mine.get("status"));
            out.put("to_status", theirs == null ? "0" : theirs.get("status"));
            out.put("num", String.valueOf(friends(st, m).size()));
            out.put("full_address", ((Map<?, ?>) out.get("address")).get("full_address"));
            return out;
        });

        s.on("/Friend/Add", r -> {
            Map<String, Object> u = r.login();
            if (r.get("to_uid").isEmpty()) throw new Server.Fail(600, "需要好友UID");
            Map<String, Object> m = member(st, r.get("to_uid"));
            Map<String, Object> rel = relation(st, u, m);
            if (rel != null && str(rel.get("status")).equals(ACCEPTED)) throw new Server.Fail(601, "该好友已存在");
            if (rel != null && str(rel.get("status")).equals(PENDING)) throw new Server.Fail(0, "已发送过好友申请");
            st.list("relations").remove(rel);
            st.list("relations").add(Store.map("from", u.get("userid"), "to", m.get("userid"), "status", PENDING));
            message(st, m, u, "6", "好友申请", u.get("nickname") + " 请求添加您为好友", "1");
            return null;
        });

        s.on("/Friend/Agree", r -> answer(st, r, ACCEPTED, "3", "已通过您的好友申请"));
        s.on("/Friend/Refuse", r -> answer(st, r, REFUSED, "2", "拒绝了您的好友申请"));

        s.on("/Friend/Delete", r -> {
            Map<String, Object> u = r.login();
            List<String> ids = Arrays.asList(r.need("ids").split(","));
            String me = str(u.get("userid"));
            st.list("relations").removeIf(rel -> me.equals(str(rel.get("from"))) && ids.contains(str(rel.get("to")))
                    || me.equals(str(rel.get("to"))) && ids.contains(str(rel.get("from"))));
            return null;
        });

        // Events friends signed up for (with those friends); recent events when there are none.
        s.on("/Friend/Club", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            List<Map<String, Object>> friends = r.user() == null ? List.of() : friends(st, r.user());
            for (Map<String, Object> c : NewsRoutes.newestFirst(st.list("clubs"))) {
                List<Map<String, Object>> who = new ArrayList<>();
                for (Map<String, Object> f : friends) {
                    if (joined(st, f, str(c.get("id")))) who.add(Store.pick(f, "userid", "thumb"));
                }
                if (friends.isEmpty() || !who.isEmpty()) out.add(activity(st, r.user(), c, who));
            }
            return out;
        });

        // Articles friends are reading (with those friends); recommended news when signed out.
        s.on("/Friend/News", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            if (r.user() == null) {
                for (Map<String, Object> n : NewsRoutes.newestFirst(st.where("news", "recommend", "1"))) {
                    out.add(activity(st, null, n, new ArrayList<>()));
                }
                return out;
            }
            Map<String, List<Map<String, Object>>> readers = new LinkedHashMap<>();
            Map<String, Map<String, Object>> items = new LinkedHashMap<>();
            for (Map<String, Object> f : friends(st, r.user())) {
                for (Map<String, Object> v : st.where("views", "userid", str(f.get("userid")))) {
                    Map<String, Object> item = st.item(str(v.get("id")), str(v.get("catid")));
                    if (item == null || !st.list("news").contains(item)) continue;
                    String key = item.get("id") + ":" + item.get("catid");
                    items.put(key, item);
                    readers.computeIfAbsent(key, k -> new ArrayList<>()).add(Store.pick(f, "userid", "thumb"));
                }
            }
            for (String key : items.keySet()) out.add(activity(st, r.user(), items.get(key), readers.get(key)));
            return out;
        });

        s.on("/Friend/Industry", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            Map<String, Object> u = r.user();
            for (Map<String, Object> i : st.list("industries")) {
                Map<String, Object> m = Store.pick(i, "linkageid", "name");
                m.put("isselect", u != null && str(i.get("name")).equals(str(u.get("industry"))) ? "1" : "0");
                out.add(m);
            }
            return out;
        });

        // The user's messages, newest first; listing them marks them read.
        s.on("/Message/List", r -> {
            List<Map<String, Object>> mine = NewsRoutes.newestFirst(st.where("messages", "send_to_id", str(r.login().get("userid"))), "time");
            List<Map<String, Object>> page = NewsRoutes.copies(r.page(mine, 10));
            for (Map<String, Object> m : mine) m.put("status", "0");
            return Store.map("content", page);
        });

        s.on("/Message/Count", r -> {
            int n = 0;
            for (Map<String, Object> m : st.where("messages", "send_to_id", str(r.login().get("userid")))) {
                if (str(m.get("status")).equals("1")) n++;
            }
            return String.valueOf(n);
        });
    }

    /** Agrees to or refuses the request from send_from_id, and tells its sender. */
    private static Object answer(Store st, Server.Req r, String status, String connection, String text) {
        Map<String, Object> u = r.login();
        Map<String, Object> from = member(st, r.need("send_from_id"));
        Map<String, Object> rel = request(st, from, u);
        if (rel == null || !str(rel.get("status")).equals(PENDING)) throw new Server.Fail(0, "没有待处理的好友申请");
        rel.put("status", status);
        for (Map<String, Object> m : st.where("messages", "send_to_id", str(u.get("userid")))) {
            if (str(m.get("send_from_id")).equals(str(from.get("userid"))) && str(m.get("connection_status")).equals("1")) {
                m.put("connection_status", connection);
            }
        }
        message(st, from, u, "1", "好友申请", u.get("nickname") + " " + text, connection);
        return null;
    }

    private static void message(Store st, Map<String, Object> to, Map<String, Object> from, String type, String subject,
                                String content, String connection) {
        st.add("messages", "messageid", Store.map("send_to_id", to.get("userid"), "send_from_id", from.get("userid"),
                "type", type, "subject", subject, "content", content, "thumb", from.get("thumb"), "status", "1",
                "connection_status", connection, "time", Store.now(),
                "message_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())));
    }

    private static Map<String, Object> member(Store st, String id) {
        Map<String, Object> m = st.find("users", "userid", id);
        if (m == null) throw new Server.Fail(110, "用户不存在");
        return m;
    }

    private static Map<String, Object> request(Store st, Map<String, Object> from, Map<String, Object> to) {
        for (Map<String, Object> rel : st.list("relations")) {
            if (str(rel.get("from")).equals(str(from.get("userid"))) && str(rel.get("to")).equals(str(to.get("userid")))) return rel;
        }
        return null;
    }

    private static Map<String, Object> relation(Store st, Map<String, Object> a, Map<String, Object> b) {
        Map<String, Object> rel = request(st, a, b);
        return rel != null ? rel : request(st, b, a);
    }

    static List<Map<String, Object>> friends(Store st, Map<String, Object> u) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : st.list("users")) {
            Map<String, Object> rel = relation(st, u, m);
            if (m != u && rel != null && str(rel.get("status")).equals(ACCEPTED)) out.add(m);
        }
        return out;
    }

    private static boolean joined(Store st, Map<String, Object> u, String clubId) {
        for (Map<String, Object> a : st.where("applies", "userid", str(u.get("userid")))) {
            if (clubId.equals(str(a.get("id")))) return true;
        }
        return false;
    }

    private static boolean same(Map<String, Object> a, Map<String, Object> b, String key) {
        return !str(a.get(key)).isEmpty() && str(a.get(key)).equals(str(b.get(key)));
    }

    private static Map<String, Object> activity(Store st, Map<String, Object> u, Map<String, Object> item,
                                                List<Map<String, Object>> who) {
        Map<String, Object> m = Store.pick(item, ACTIVITY);
        m.put("count", String.valueOf(ClubRoutes.applies(st, item)));
        m.put("is_apply", ClubRoutes.applied(st, u, item) ? "1" : "0");
        m.put("info", who);
        return m;
    }
}
