package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.Store.str;

/**
 * Replacement-server routes (stubs/server stand-in) for club events and live-lecture sign-ups
 * (402 when full), check-ins at an event, questions to an event, projects and their enquiries,
 * and the council pages.
 */
class ClubRoutes {
    private static final String[] CLUB1 = {"id", "inputtime", "title", "thumb", "catid", "description", "readpoint", "url",
            "content", "address", "number", "area", "share_content", "sharepic", "shareurl", "activitytime",
            "activitystatus", "invite_url", "show_button"};

    static void register(Server s) {
        Store st = s.store;

        // Events of a slug (all when empty), newest first; top=1 also gives the carousel.
        s.on("/Club/List", r -> {
            List<Map<String, Object>> all = r.get("slug").isEmpty() ? st.list("clubs") : st.where("clubs", "slug", r.get("slug"));
            List<Map<String, Object>> top = new ArrayList<>();
            for (Map<String, Object> c : all) {
                if (str(c.get("top")).equals("1")) top.add(c);
            }
            return Store.map("content", shown(st, r.user(), r.page(NewsRoutes.newestFirst(all), 10)),
                    "top", r.get("top").equals("1") ? shown(st, r.user(), top) : new ArrayList<>());
        });

        s.on("/Club/Detail", r -> {
            Map<String, Object> c = club(st, r);
            CommentRoutes.recordView(st, r.user(), c);
            Map<String, Object> out = Store.pick(shown(st, r.user(), List.of(c)).get(0), CLUB1);
            out.put("is_apply", applied(st, r.user(), c) ? "1" : "0");
            return out;
        });

        // the older client's event page: the event and its answered questions
        s.on("/Club/Show", r -> {
            Map<String, Object> c = club(st, r);
            List<Map<String, Object>> answers = new ArrayList<>();
            for (Map<String, Object> q : st.where("questions", "id", str(c.get("id")))) {
                answers.add(Store.pick(q, "guestid", "introduce", "reply", "addtime", "name"));
            }
            return Store.map("content", shown(st, r.user(), List.of(c)).get(0), "answer", answers);
        });

        s.on("/Club/My", r -> {
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Map<String, Object> a : st.where("applies", "userid", str(r.login().get("userid")))) {
                Map<String, Object> c = st.item(str(a.get("id")), str(a.get("catid")));
                if (c != null && st.list("clubs").contains(c)) mine.add(c);
            }
            return Store.map("content", shown(st, r.user(), r.page(mine, 10)), "top", new ArrayList<>());
        });

        // Signs the user up for an event or a live lecture; 402 when it is full.
        s.on("/Apply/Add", r -> {
            Map<String, Object> u = r.login();
            Map<String, Object> item = st.item(r.need("id"), r.get("catid"));
            if (item == null) throw new Server.Fail(200, "活动不存在");
            if (applied(st, u, item)) throw new Server.Fail(0, "您已报名");
            // an unpaid sign-up keeps its place: the app orders and pays again
            if (signUp(st, u, item) == null) {
                long capacity = NewsRoutes.count(item, "number");
                if (capacity > 0 && applies(st, item) >= capacity) throw new Server.Fail(402, "报名人数已满");
                st.list("applies").add(Store.map("userid", u.get("userid"), "id", item.get("id"), "catid", item.get("catid"),
                        "post_name", r.get("post_name").isEmpty() ? u.get("nickname") : r.get("post_name"),
                        "post_mobile", r.get("post_mobile").isEmpty() ? u.get("mobile") : r.get("post_mobile"),
                        "post_num", r.get("post_num"), "time", Store.now()));
            }
            return Store.pick(item, "share_content", "sharepic", "shareurl", "url");
        });

        // Checks a signed-up user in at the event (scanning its QR code).
        s.on("/Apply/CheckIn", r -> {
            Map<String, Object> item = st.item(r.need("id"), r.get("catid"));
            String uid = r.get("uid").isEmpty() ? str(r.login().get("userid")) : r.get("uid");
            Map<String, Object> u = st.find("users", "userid", uid);
            if (item == null) throw new Server.Fail(200, "活动不存在");
            Map<String, Object> apply = signUp(st, u, item);
            if (apply == null) throw new Server.Fail(0, "您未报名该活动");
            if (apply.containsKey("checkin")) throw new Server.Fail(0, "您已签到");
            apply.put("checkin", Store.now());
            return null;
        });

        // the older client's scan: the event, with flag 1 when the user has checked in
        s.on("/Apply/CheckActive", r -> {
            Map<String, Object> item = st.item(r.need("id"), r.get("catid"));
            if (item == null) throw new Server.Fail(200, "活动不存在");
            Map<String, Object> apply = signUp(st, st.find("users", "userid", r.get("uid")), item);
            Map<String, Object> out = Store.pick(item, "title", "inputtime", "content", "address", "thumb");
            out.put("flag", apply != null && apply.containsKey("checkin") ? "1" : "0");
            return List.of(out);
        });

        s.on("/Answer/Add", r -> {
            Map<String, Object> u = r.login();
            Map<String, Object> c = club(st, r);
            st.list("questions").add(Store.map("id", c.get("id"), "guestid", u.get("userid"), "name", u.get("nickname"),
                    "introduce", r.need("introduce"), "shouji", r.get("shouji"), "reply", "", "addtime", Store.now()));
            return null;
        });

        s.on("/News/ImageText", r -> {
            Map<String, Object> item = st.item(r.need("id"), r.get("catid"));
            Object articles = item == null ? null : item.get("articles");
            return articles == null ? new ArrayList<>() : articles;
        });

        // Projects of a category slug (cateid); top=1 also gives the carousel.
        s.on("/Jiameng/Item", r -> {
            List<Map<String, Object>> all = r.get("cateid").isEmpty() ? st.list("projects") : st.where("projects", "slug", r.get("cateid"));
            List<Map<String, Object>> top = new ArrayList<>();
            for (Map<String, Object> p : all) {
                if (str(p.get("top")).equals("1")) top.add(p);
            }
            return Store.map("content", NewsRoutes.copies(r.page(all, 10)),
                    "top", r.get("top").equals("1") ? NewsRoutes.copies(top) : new ArrayList<>());
        });

        // An enquiry about a project: name, mobile and message.
        s.on("/Jiameng/Guestbook", r -> {
            if (st.item(r.need("id"), "") == null) throw new Server.Fail(200, "项目不存在");
            if (!r.need("mobile").matches("1\\d{10}")) throw new Server.Fail(500, "手机号格式不正确");
            Map<String, Object> u = r.user();
            st.list("guestbook").add(Store.map("id", r.get("id"), "nickname", r.need("nickname"), "mobile", r.get("mobile"),
                    "content", r.need("content"), "userid", u == null ? "" : u.get("userid"), "time", Store.now()));
            return null;
        });

        // the council page's header; count is the number of members listed
        s.on("/Council/Info", r -> {
            Map<String, Object> info = new LinkedHashMap<>(st.obj("council"));
            info.put("count", String.valueOf(st.list("councils").size()));
            return info;
        });
        s.on("/Council/List", r -> NewsRoutes.copies(r.page(st.list("councils"), 10)));
    }

    private static Map<String, Object> club(Store st, Server.Req r) {
        for (Map<String, Object> c : st.where("clubs", "id", r.need("id"))) {
            if (r.get("catid").isEmpty() || r.get("catid").equals(str(c.get("catid")))) return c;
        }
        throw new Server.Fail(200, "活动不存在");
    }

    /** The user's sign-up for the item, or null. */
    static Map<String, Object> signUp(Store st, Map<String, Object> u, Map<String, Object> item) {
        if (u == null) return null;
        for (Map<String, Object> a : st.where("applies", "userid", str(u.get("userid")))) {
            if (str(a.get("id")).equals(str(item.get("id"))) && str(a.get("catid")).equals(str(item.get("catid")))) return a;
        }
        return null;
    }

    /**
     * Whether the user's sign-up holds: a free event (readpoint, the price the app shows, is 0), a
     * member, or a paid event order (type 5); otherwise the sign-up waits for payment.
     */
    static boolean applied(Store st, Map<String, Object> u, Map<String, Object> item) {
        if (signUp(st, u, item) == null) return false;
        if (Store.money(item.get("readpoint")) <= 0 || str(u.get("vip")).equals("1")) return true;
        for (Map<String, Object> o : st.where("orders", "userid", str(u.get("userid")))) {
            if (str(o.get("product_type")).equals("5") && str(o.get("product_id")).equals(str(item.get("id")))
                    && str(o.get("status")).equals("paid")) return true;
        }
        return false;
    }

    static int applies(Store st, Map<String, Object> item) {
        int n = 0;
        for (Map<String, Object> a : st.where("applies", "id", str(item.get("id")))) {
            if (str(a.get("catid")).equals(str(item.get("catid")))) n++;
        }
        return n;
    }

    /** Events with the sign-up count and the reader's sign-up flag. */
    static List<Map<String, Object>> shown(Store st, Map<String, Object> u, List<Map<String, Object>> list) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : list) {
            Map<String, Object> m = new LinkedHashMap<>(c);
            m.remove("articles");
            m.put("count", String.valueOf(applies(st, c)));
            m.put("is_apply", applied(st, u, c) ? "1" : "0");
            out.add(m);
        }
        return out;
    }
}
