package server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static server.Store.str;

/**
 * Replacement-server routes (stubs/server stand-in) for news: categories, the news pages of a
 * category, city or the home feed, search and hot keywords, hot news, share data, specials,
 * authors and their subscribers, followed labels, and the city lists.
 */
class NewsRoutes {
    static void register(Server s) {
        Store st = s.store;

        s.on("/Category/Index", r -> copies(st.list("categories")));

        // One page of news for a category (slug), a city (local=1) or the home feed (no slug).
        // top=1 also gives the carousel; ids already shown are left out.
        s.on("/Category/News", r -> {
            List<Map<String, Object>> all;
            String slug = r.get("slug");
            if (r.get("local").equals("1")) {
                all = st.where("news", "local", slug);
            } else if (slug.isEmpty()) {
                all = st.where("news", "recommend", "1");
            } else {
                Map<String, Object> cat = st.find("categories", "catdir", slug);
                if (cat == null) throw new Server.Fail(200, "栏目不存在");
                all = st.where("news", "catid", str(cat.get("catid")));
            }
            List<Map<String, Object>> top = new ArrayList<>();
            List<Map<String, Object>> content = new ArrayList<>();
            for (Map<String, Object> n : newestFirst(all)) {
                (str(n.get("top")).equals("1") ? top : content).add(n);
            }
            Set<String> shown = new HashSet<>(Arrays.asList(r.get("ids").split(",")));
            content = r.page(content, 10);
            content.removeIf(n -> shown.contains(str(n.get("id"))));
            return Store.map("content", copies(content), "top", r.get("top").equals("1") ? copies(top) : new ArrayList<>());
        });

        s.on("/Search/List", r -> Store.map("content", copies(r.page(search(st, r), 10))));
        // the older client's search: data is the list itself
        s.on("/Search/News", r -> copies(search(st, r)));

        s.on("/Search/HotKeywords", r -> {
            List<Map<String, Object>> words = new ArrayList<>(st.list("hotkeywords"));
            words.sort(Comparator.comparingLong((Map<String, Object> w) -> Long.parseLong(str(w.get("count")))).reversed());
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> w : words.subList(0, Math.min(10, words.size()))) out.add(Store.pick(w, "keyword"));
            return out;
        });

        // The most read news, with the reader's favourite flag and the comment and like counts.
        s.on("/Category/HotNews", r -> {
            List<Map<String, Object>> news = new ArrayList<>(st.list("news"));
            news.removeIf(n -> !str(n.get("type")).equals("news"));
            news.sort(Comparator.comparingLong((Map<String, Object> n) -> count(n, "views")).reversed());
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> n : news.subList(0, Math.min(10, news.size()))) {
                Map<String, Object> m = new LinkedHashMap<>(n);
                m.put("is_favorite", CommentRoutes.isFavorite(st, r.user(), n) ? "1" : "0");
                m.put("comment_num", String.valueOf(CommentRoutes.comments(st, n).size()));
                m.put("likes_num", String.valueOf(count(n, "like")));
                out.add(m);
            }
            return out;
        });

        // Share data of the item at url; reading it counts as a view.
        s.on("/News/ShareInfo", r -> {
            Map<String, Object> item = st.itemByUrl(r.need("url"));
            if (item == null) throw new Server.Fail(200, "内容不存在");
            CommentRoutes.recordView(st, r.user(), item);
            Map<String, Object> out = Store.pick(item, "id", "catid", "title", "price", "sharepic", "shareurl", "share_content");
            out.put("is_favorite", CommentRoutes.isFavorite(st, r.user(), item) ? "1" : "0");
            return out;
        });

        // Specials of a slug; auth "1" when the reader is a member (the pages are members' reading).
        s.on("/Special/WeeklyList", r -> {
            List<Map<String, Object>> all = r.get("slug").isEmpty() ? st.list("specials") : st.where("specials", "slug", r.get("slug"));
            Map<String, Object> u = r.user();
            return Store.map("auth", u != null && str(u.get("vip")).equals("1") ? "1" : "0",
                    "content", copies(r.page(newestFirst(all, "createtime"), 150)));
        });

        s.on("/Author/Info", r -> {
            Map<String, Object> a = author(st, r);
            Map<String, Object> out = Store.pick(a, "userid", "username", "photo", "description");
            out.put("is_subscribe", subscription(st, r.user(), a) != null ? "1" : "0");
            return out;
        });

        s.on("/Author/News", r -> copies(r.page(newestFirst(st.where("news", "author_id", str(author(st, r).get("userid")))), 10)));

        s.on("/Author/Subscribe", r -> {
            Map<String, Object> u = r.login();
            Map<String, Object> a = author(st, r);
            if (subscription(st, u, a) == null) {
                st.list("subscriptions").add(Store.map("userid", u.get("userid"), "author_id", a.get("userid")));
            }
            return null;
        });

        s.on("/Author/Unsubscribe", r -> {
            st.list("subscriptions").remove(subscription(st, r.login(), author(st, r)));
            return null;
        });

        s.on("/Author/Check", r -> {
            if (subscription(st, r.login(), author(st, r)) == null) throw new Server.Fail(0, "未订阅");
            return null;
        });

        s.on("/Author/MyList", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> sub : st.where("subscriptions", "userid", str(r.login().get("userid")))) {
                Map<String, Object> a = st.find("authors", "userid", str(sub.get("author_id")));
                List<Map<String, Object>> news = newestFirst(st.where("news", "author_id", str(a.get("userid"))));
                out.add(Store.map("author_id", a.get("userid"), "name", a.get("username"), "thumb", a.get("photo"),
                        "description", a.get("description"),
                        "lastupdate", news.isEmpty() ? "" : news.get(0).get("inputtime")));
            }
            return out;
        });

        s.on("/Label/MyList", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> f : st.where("follows", "userid", str(r.login().get("userid")))) {
                Map<String, Object> label = st.find("labels", "label_id", str(f.get("label_id")));
                out.add(Store.map("name", label.get("name"), "label_id", f.get("label_id"), "creat_at", f.get("creat_at")));
            }
            return out;
        });

        s.on("/Label/News", r -> copies(r.page(newestFirst(st.where("news", "label_id", r.need("label_id"))), 10)));
        s.on("/Label/NewsList", r -> copies(r.page(newestFirst(st.where("news", "label_id", r.need("label_id"))), 10)));

        s.on("/Label/Remove", r -> {
            String user = str(r.login().get("userid"));
            st.list("follows").removeIf(f -> user.equals(str(f.get("userid"))) && r.get("label_id").equals(str(f.get("label_id"))));
            return null;
        });

        // The reader's city (the one marked local) and every city.
        s.on("/Local/List", r -> {
            Map<String, Object> local = st.find("cities", "local", "1");
            return Store.map("local", city(local), "cities", cities(st));
        });

        s.on("/Local/VipCity", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> c : st.list("cities")) {
                out.add(Store.map("linkageid", c.get("linkageid"), "name", c.get("catname"), "isselect", "0"));
            }
            return out;
        });
    }

    private static List<Map<String, Object>> search(Store st, Server.Req r) {
        String k = r.need("k");
        Map<String, Object> word = st.find("hotkeywords", "keyword", k);
        if (word == null) st.list("hotkeywords").add(word = Store.map("keyword", k, "count", "0"));
        word.put("count", String.valueOf(Long.parseLong(str(word.get("count"))) + 1));
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> n : newestFirst(st.list("news"))) {
            if (str(n.get("title")).contains(k) || str(n.get("description")).contains(k) || str(n.get("label")).equals(k)) found.add(n);
        }
        return found;
    }

    private static Map<String, Object> author(Store st, Server.Req r) {
        Map<String, Object> a = st.find("authors", "userid", r.need("author_id"));
        if (a == null) throw new Server.Fail(110, "作者不存在");
        return a;
    }

    private static Map<String, Object> subscription(Store st, Map<String, Object> user, Map<String, Object> author) {
        if (user == null) return null;
        for (Map<String, Object> sub : st.where("subscriptions", "userid", str(user.get("userid")))) {
            if (str(sub.get("author_id")).equals(str(author.get("userid")))) return sub;
        }
        return null;
    }

    private static Map<String, Object> city(Map<String, Object> c) {
        return Store.pick(c, "linkageid", "catid", "modelid", "catname", "catdir");
    }

    private static List<Map<String, Object>> cities(Store st) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : st.list("cities")) out.add(city(c));
        return out;
    }

    static long count(Map<String, Object> m, String key) {
        try {
            return Long.parseLong(str(m.get(key)));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static List<Map<String, Object>> newestFirst(List<Map<String, Object>> list) {
        return newestFirst(list, "inputtime");
    }

    static List<Map<String, Object>> newestFirst(List<Map<String, Object>> list, String timeKey) {
        List<Map<String, Object>> out = new ArrayList<>(list);
        out.sort(Comparator.comparingLong((Map<String, Object> m) -> count(m, timeKey)).reversed());
        return out;
    }

    /** Copies, so that fields added to an answer do not change the store. */
    static List<Map<String, Object>> copies(List<Map<String, Object>> list) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : list) out.add(new LinkedHashMap<>(m));
        return out;
    }
}
