package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.Store.str;

/**
 * Replacement-server routes (stubs/server stand-in) for what readers do with an item: comments
 * and replies (a thread per item), likes of comments and items, favourites, and the reading
 * history.
 */
class CommentRoutes {
    private static final String[] COMMENT = {"id", "userid", "username", "thumb", "nickname", "hands", "content",
            "parentid", "childerid", "reply", "creat_at"};

    static void register(Server s) {
        Store st = s.store;

        // Threads of an item, newest first: each first-level comment with all its replies in son.
        s.on("/Comment/List", r -> {
            List<Map<String, Object>> threads = new ArrayList<>();
            for (Map<String, Object> c : NewsRoutes.newestFirst(comments(st, r.get("id"), r.get("cateid")), "creat_at")) {
                if (!str(c.get("parentid")).equals("0")) continue;
                Map<String, Object> t = shown(st, c);
                List<Map<String, Object>> son = new ArrayList<>();
                for (Map<String, Object> reply : st.where("comments", "root", str(c.get("id")))) son.add(shown(st, reply));
                t.put("son", son);
                threads.add(t);
            }
            return r.page(threads, 10);
        });

        s.on("/Comment/Add", r -> {
            Map<String, Object> u = r.login();
            if (r.get("content").isEmpty()) throw new Server.Fail(910, "评论内容不能为空");
            String pid = r.get("pid").isEmpty() ? "0" : r.get("pid");
            String root = pid;
            if (!pid.equals("0")) {
                Map<String, Object> parent = st.find("comments", "id", pid);
                if (parent == null) throw new Server.Fail(910, "回复的评论不存在");
                if (!str(parent.get("root")).equals("0")) root = str(parent.get("root"));
            }
            st.add("comments", "id", Store.map("item", r.need("id"), "cateid", r.get("cateid"), "userid", u.get("userid"),
                    "content", r.get("content"), "parentid", pid, "root", root, "hands", "0", "creat_at", Store.now()));
            return null;
        });

        // Likes a comment (hands + 1), once per reader.
        s.on("/Comment/Like", r -> {
            Map<String, Object> u = r.login();
            Map<String, Object> c = st.find("comments", "id", r.need("commentid"));
            if (c == null) throw new Server.Fail(910, "评论不存在");
            like(st, u, "comment", c, "hands");
            return null;
        });

        // Likes an item (article, hot news), once per reader.
        s.on("/Comment/Attitude", r -> {
            Map<String, Object> u = r.login();
            Map<String, Object> item = st.item(r.need("id"), r.get("cateid"));
            if (item == null) throw new Server.Fail(200, "内容不存在");
            like(st, u, "item", item, "like");
            return null;
        });

        s.on("/Comment/My", r -> {
            Map<String, Object> u = r.login();
            List<Map<String, Object>> out = new ArrayList<>();
            List<Map<String, Object>> mine = st.where("comments", "userid", str(u.get("userid")));
            Collections.reverse(mine); // of two written in one second, the later comes first
            for (Map<String, Object> c : NewsRoutes.newestFirst(mine, "creat_at")) {
                Map<String, Object> item = st.item(str(c.get("item")), str(c.get("cateid")));
                if (item == null) continue;
                Map<String, Object> m = Store.pick(item, "title", "url", "catid", "share_content", "sharepic", "shareurl");
                m.put("id", item.get("id"));
                m.put("commentid", c.get("id"));
                m.put("username", u.get("nickname"));
                m.put("avatar", u.get("thumb"));
                m.put("content", c.get("content"));
                m.put("creat_at", c.get("creat_at"));
                m.put("type", kind(st, item, "zhibo", "video"));
                out.add(m);
            }
            return r.page(out, 10);
        });

        s.on("/Favorite/Add", r -> {
            Map<String, Object> u = r.login();
            Map<String, Object> item = st.item(r.get("id"), r.get("catid"));
            if (item == null) item = st.itemByUrl(r.need("url"));
            if (item == null) throw new Server.Fail(200, "内容不存在");
            if (isFavorite(st, u, item)) throw new Server.Fail(0, "已收藏");
            st.add("favorites", "favid", Store.map("userid", u.get("userid"), "id", item.get("id"), "catid", item.get("catid"),
                    "url", item.get("url"), "model", st.modelOf(item), "addtime", Store.now()));
            return null;
        });

        s.on("/Favorite/Check", r -> {
            Map<String, Object> item = st.itemByUrl(r.need("url"));
            if (item == null || !isFavorite(st, r.login(), item)) throw new Server.Fail(0, "未收藏");
            return null;
        });

        s.on("/Favorite/Remove", r -> {
            String user = str(r.login().get("userid"));
            List<String> ids = Arrays.asList(r.need("fid").split(","));
            st.list("favorites").removeIf(f -> user.equals(str(f.get("userid"))) && ids.contains(str(f.get("favid"))));
            return null;
        });

        // The reader's favourites of one tab (catid 1 articles, 11 audio, 29 live), newest first.
        s.on("/Favorite/List", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            List<Map<String, Object>> favs = st.where("favorites", "userid", str(r.login().get("userid")));
            Collections.reverse(favs); // of two kept in one second, the later comes first
            for (Map<String, Object> f : NewsRoutes.newestFirst(favs, "addtime")) {
                Map<String, Object> item = st.item(str(f.get("id")), str(f.get("catid")));
                String model = str(f.get("model"));
                // the audio-visual tab (catid 11) lists audio and video alike
                if (model.equals("12")) model = "11";
                if (item == null || !r.get("catid").equals(model)) continue;
                Map<String, Object> m = new LinkedHashMap<>(item);
                m.put("favorite_id", f.get("favid"));
                m.put("is_favorite", "1");
                out.add(m);
            }
            return Store.map("content", r.page(out, 10));
        });

        // Reading history by day, newest first.
        s.on("/User/History", r -> {
            Map<String, Map<String, Object>> days = new LinkedHashMap<>();
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
            List<Map<String, Object>> views = st.where("views", "userid", str(r.login().get("userid")));
            Collections.reverse(views); // of two read in one second, the later comes first
            for (Map<String, Object> v : NewsRoutes.newestFirst(views, "time")) {
                Map<String, Object> item = st.item(str(v.get("id")), str(v.get("catid")));
                if (item == null) continue;
                String date = day.format(new Date(NewsRoutes.count(v, "time") * 1000));
                @SuppressWarnings("unchecked")
                List<Map<String, Object>> items = (List<Map<String, Object>>) days
                        .computeIfAbsent(date, d -> Store.map("date", d, "item", new ArrayList<>())).get("item");
                Map<String, Object> h = Store.pick(item, "id", "thumb", "title", "url", "catid");
                h.put("type", kind(st, item, "video", "audio"));
                h.put("inputtime", v.get("time"));
                h.put("modelid", st.modelOf(item));
                items.add(h);
            }
            return r.page(new ArrayList<>(days.values()), 10);
        });

        s.on("/User/ClearHistory", r -> {
            String user = str(r.login().get("userid"));
            st.list("views").removeIf(v -> user.equals(str(v.get("userid"))));
            return null;
        });
    }

    /**
     * The type a reader's list opens the item by: "news" for articles, "sound" for audio, and the
     * list's own words for live lectures and videos (my comments: zhibo / video, history: video /
     * audio, as those lists open them); other items keep their own type.
     */
    private static String kind(Store st, Map<String, Object> item, String live, String video) {
        String model = st.modelOf(item);
        if (model.equals("1")) return "news";
        if (model.equals("29")) return live;
        if (model.equals("11")) return "sound";
        if (model.equals("12")) return video;
        return str(item.get("type"));
    }

    static List<Map<String, Object>> comments(Store st, Map<String, Object> item) {
        return comments(st, str(item.get("id")), str(item.get("catid")));
    }

    private static List<Map<String, Object>> comments(Store st, String id, String catid) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : st.where("comments", "item", id)) {
            if (catid.isEmpty() || catid.equals(str(c.get("cateid")))) out.add(c);
        }
        return out;
    }

    /** A comment as the app shows it: the writer's name and picture, and whom a reply answers. */
    private static Map<String, Object> shown(Store st, Map<String, Object> c) {
        Map<String, Object> m = Store.pick(c, COMMENT);
        Map<String, Object> u = st.find("users", "userid", str(c.get("userid")));
        if (u != null) {
            m.put("username", u.get("nickname"));
            m.put("nickname", u.get("nickname"));
            m.put("thumb", u.get("thumb"));
        }
        Map<String, Object> parent = st.find("comments", "id", str(c.get("parentid")));
        if (parent != null) {
            Map<String, Object> pu = st.find("users", "userid", str(parent.get("userid")));
            m.put("reply", pu == null ? "" : pu.get("nickname"));
            m.put("childerid", parent.get("id"));
        }
        return m;
    }

    private static void like(Store st, Map<String, Object> u, String what, Map<String, Object> target, String counter) {
        String key = what + ":" + target.get("id") + ":" + target.get("catid");
        for (Map<String, Object> l : st.where("likes", "userid", str(u.get("userid")))) {
            if (key.equals(l.get("key"))) throw new Server.Fail(0, "已经赞过了");
        }
        st.list("likes").add(Store.map("userid", u.get("userid"), "key", key));
        target.put(counter, String.valueOf(NewsRoutes.count(target, counter) + 1));
    }

    /** Whether the user has liked the item. */
    static boolean liked(Store st, Map<String, Object> u, Map<String, Object> item) {
        if (u == null) return false;
        String key = "item:" + item.get("id") + ":" + item.get("catid");
        for (Map<String, Object> l : st.where("likes", "userid", str(u.get("userid")))) {
            if (key.equals(l.get("key"))) return true;
        }
        return false;
    }

    static boolean isFavorite(Store st, Map<String, Object> u, Map<String, Object> item) {
        return favorite(st, u, item) != null;
    }

    static Map<String, Object> favorite(Store st, Map<String, Object> u, Map<String, Object> item) {
        if (u == null) return null;
        for (Map<String, Object> f : st.where("favorites", "userid", str(u.get("userid")))) {
            if (str(f.get("id")).equals(str(item.get("id"))) && str(f.get("catid")).equals(str(item.get("catid")))) return f;
        }
        return null;
    }

    /** Counts a view of the item and puts it at the top of the reader's history. */
    static void recordView(Store st, Map<String, Object> u, Map<String, Object> item) {
        item.put("views", String.valueOf(NewsRoutes.count(item, "views") + 1));
        if (u == null) return;
        st.list("views").removeIf(v -> str(v.get("userid")).equals(str(u.get("userid")))
                && str(v.get("id")).equals(str(item.get("id"))) && str(v.get("catid")).equals(str(item.get("catid"))));
        st.list("views").add(Store.map("userid", u.get("userid"), "id", item.get("id"), "catid", item.get("catid"),
                "time", Store.now()));
    }
}
