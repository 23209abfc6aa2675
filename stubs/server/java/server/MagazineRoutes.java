package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.Store.str;

/**
 * Replacement-server routes (stubs/server stand-in) for magazines: the magazines (ranked), their
 * issues by year, the articles of a magazine or an issue (for readers who bought it; others get
 * the free preview articles).
 */
class MagazineRoutes {
    static void register(Server s) {
        Store st = s.store;

        s.on("/Magazine/All", r -> {
            List<Map<String, Object>> mags = new ArrayList<>(st.list("magazines"));
            mags.sort((a, b) -> Long.compare(NewsRoutes.count(b, "hits"), NewsRoutes.count(a, "hits")));
            return shown(st, r.user(), mags);
        });

        // The issues of a magazine (of the issue's magazine when magid is an issue), newest first.
        s.on("/Magazine/List", r -> {
            Map<String, Object> issue = st.find("issues", "magid", r.need("magid"));
            String mag = issue != null ? str(issue.get("parentid")) : r.get("magid");
            return shown(st, r.user(), NewsRoutes.newestFirst(st.where("issues", "parentid", mag)));
        });

        // Articles of an issue, or of all the issues of a magazine: only for readers who bought it.
        s.on("/Magazine/Articles", r -> {
            Map<String, Object> u = r.user();
            String magid = r.need("magid");
            if (!bought(st, u, magid)) {
                if (u == null) throw new Server.Fail(300, "请先登录");
                throw new Server.Fail(400, "订阅后才能阅读全部文章");
            }
            return articles(st, u, r.page(articlesOf(st, magid), 10));
        });

        // The free preview articles.
        s.on("/Magazine/Update", r -> {
            List<Map<String, Object>> free = new ArrayList<>();
            for (Map<String, Object> a : articlesOf(st, r.need("magid"))) {
                if (str(a.get("free")).equals("1")) free.add(a);
            }
            return articles(st, r.user(), free);
        });

        // The issues of a magazine grouped by year (type 0 rows), newest year first.
        s.on("/Magazine/Channel", r -> {
            Map<String, List<Map<String, Object>>> years = new LinkedHashMap<>();
            for (Map<String, Object> i : NewsRoutes.newestFirst(st.where("issues", "parentid", r.need("magid")))) {
                years.computeIfAbsent(str(i.get("year")), y -> new ArrayList<>()).add(Store.map("catid", i.get("magid"),
                        "catname", i.get("name"), "month", i.get("month"), "syear", i.get("year"), "image", i.get("image")));
            }
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map.Entry<String, List<Map<String, Object>>> y : years.entrySet()) {
                out.add(Store.map("type", 0, "year", y.getKey(), "subdata", y.getValue()));
            }
            return out;
        });
    }

    private static List<Map<String, Object>> articlesOf(Store st, String magid) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> a : NewsRoutes.newestFirst(st.list("articles"))) {
            Map<String, Object> issue = st.find("issues", "magid", str(a.get("magid")));
            if (magid.equals(str(a.get("magid"))) || issue != null && magid.equals(str(issue.get("parentid")))) out.add(a);
        }
        return out;
    }

    private static List<Map<String, Object>> articles(Store st, Map<String, Object> u, List<Map<String, Object>> list) {
        List<Map<String, Object>> out = NewsRoutes.copies(list);
        for (Map<String, Object> a : out) {
            a.put("is_dz", CommentRoutes.liked(st, u, a) ? 1 : 0);
            if (!a.containsKey("like")) a.put("like", "0");
        }
        return out;
    }

    /**
     * Magazines or issues with sub "1" when the reader may read them, and, for a paid
     * subscription, its first and last day (from, expire).
     */
    private static List<Map<String, Object>> shown(Store st, Map<String, Object> u, List<Map<String, Object>> list) {
        List<Map<String, Object>> out = NewsRoutes.copies(list);
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        for (Map<String, Object> m : out) {
            m.put("itemid", null);
            m.put("sub", bought(st, u, str(m.get("magid"))) ? "1" : "0");
            Map<String, Object> o = paidOrder(st, u, str(m.get("magid")));
            if (o != null) {
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(Long.parseLong(str(o.get(o.containsKey("paytime") ? "paytime" : "addtime"))) * 1000);
                m.put("from", day.format(c.getTime()));
                c.add(Calendar.MONTH, (int) Store.money(o.get("month")));
                m.put("expire", day.format(c.getTime()));
            }
        }
        return out;
    }

    /**
     * Whether the reader may read magid: it is free, or a paid magazine order covers it (an order
     * for a magazine covers all its issues).
     */
    static boolean bought(Store st, Map<String, Object> u, String magid) {
        Map<String, Object> m = st.find("magazines", "magid", magid);
        if (m == null) m = st.find("issues", "magid", magid);
        if (m != null && Store.money(m.get("price")) == 0) return true;
        return paidOrder(st, u, magid) != null;
    }

    /** The reader's paid order for magid or for the magazine of issue magid, or null. */
    private static Map<String, Object> paidOrder(Store st, Map<String, Object> u, String magid) {
        if (u == null) return null;
        Map<String, Object> issue = st.find("issues", "magid", magid);
        for (Map<String, Object> o : st.where("orders", "userid", str(u.get("userid")))) {
            if (!str(o.get("product_type")).equals("1") || !str(o.get("status")).equals("paid")) continue;
            String bought = str(o.get("product_id"));
            if (bought.equals(magid) || issue != null && bought.equals(str(issue.get("parentid")))) return o;
        }
        return null;
    }
}
