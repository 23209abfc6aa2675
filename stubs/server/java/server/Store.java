package server;

import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The replacement server's state (part of the stubs/server stand-in): every kind of record is a
 * list of JSON-like maps, first read from seed.json; routes read and change them in memory.
 * Sign-in tokens and the SMS codes the server sends are kept here too.
 */
public class Store {
    private final Map<String, Object> data;
    /** token -> userid */
    final Map<String, String> tokens = new HashMap<>();
    /** mobile -> last SMS code sent to it */
    final Map<String, String> smsCodes = new HashMap<>();

    Store(Map<String, Object> data) {
        this.data = data;
    }

    /** A store filled from seed.json on the class path. */
    public static Store load() {
        try (Reader in = new InputStreamReader(Store.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8)) {
            Map<String, Object> data = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
                    .create().fromJson(in, new TypeToken<Map<String, Object>>() {
                    }.getType());
            return new Store(data);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The records of one kind (an empty list, kept, when the seed has none). */
    @SuppressWarnings("unchecked")
    public List<Map<String, Object>> list(String kind) {
        return (List<Map<String, Object>>) data.computeIfAbsent(kind, k -> new ArrayList<>());
    }

    /** A single seeded object, such as the service phone. */
    @SuppressWarnings("unchecked")
    public Map<String, Object> obj(String kind) {
        return (Map<String, Object>) data.computeIfAbsent(kind, k -> new LinkedHashMap<>());
    }

    /** The first record of kind whose key has this value, or null. */
    public Map<String, Object> find(String kind, String key, String value) {
        for (Map<String, Object> m : list(kind)) {
            if (value.equals(str(m.get(key)))) return m;
        }
        return null;
    }

    /** The records of kind whose key has this value. */
    public List<Map<String, Object>> where(String kind, String key, String value) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : list(kind)) {
            if (value.equals(str(m.get(key)))) out.add(m);
        }
        return out;
    }

    /** Adds a record to kind with the next free number under key, and returns it. */
    public Map<String, Object> add(String kind, String key, Map<String, Object> record) {
        long max = 0;
        for (Map<String, Object> m : list(kind)) {
            try {
                max = Math.max(max, Long.parseLong(str(m.get(key))));
            } catch (NumberFormatException e) {
                // not a number: not counted
            }
        }
        record.put(key, String.valueOf(max + 1));
        list(kind).add(record);
        return record;
    }

    /**
     * The kinds of readable items (favourites, history, comments and likes point at them). News
     * comes last: a news row that opens a video, lecture or event carries that item's id and url.
     */
    static final String[] CONTENT = {"articles", "videos", "zhibos", "clubs", "projects", "specials", "councils", "issues", "news"};

    /** The readable item with this id (and catid, when given), or null. */
    public Map<String, Object> item(String id, String catid) {
        for (String kind : CONTENT) {
            for (Map<String, Object> m : list(kind)) {
                if (id.equals(str(m.get("id"))) && (catid.isEmpty() || catid.equals(str(m.get("catid"))))) return m;
            }
        }
        return null;
    }

    /** The readable item at this address, or null. */
    public Map<String, Object> itemByUrl(String url) {
        for (String kind : CONTENT) {
            for (Map<String, Object> m : list(kind)) {
                if (url.equals(str(m.get("url"))) || url.equals(str(m.get("shareurl")))) return m;
            }
        }
        return null;
    }

    /**
     * The favourites tab an item belongs to (the app asks for catid 1 articles, 11 audio, 29 live
     * lectures): news and magazine articles 1, audio 11, other video 12, live 29, others 30.
     */
    public String modelOf(Map<String, Object> item) {
        if (list("zhibos").contains(item)) return "29";
        if (list("videos").contains(item)) return str(item.get("type")).equals("sound") ? "11" : "12";
        if (list("news").contains(item) || list("articles").contains(item)) return "1";
        return "30";
    }

    public Map<String, Object> userByToken(String token) {
        String id = token.isEmpty() ? null : tokens.get(token);
        return id == null ? null : find("users", "userid", id);
    }

    public String issueToken(Map<String, Object> user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, str(user.get("userid")));
        return token;
    }

    /** The last SMS code sent to mobile (for tests and the README's example). */
    public String lastSmsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    public static String str(Object o) {
        if (o == null) return "";
        if (o instanceof Double && (Double) o == Math.rint((Double) o)) return String.valueOf(((Double) o).longValue());
        return String.valueOf(o);
    }

    /** An amount of money or points ("12.50"); 0 when empty. */
    public static double money(Object o) {
        try {
            return Double.parseDouble(str(o));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    public static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /** A copy of record with only these keys ("" for the missing ones). */
    public static Map<String, Object> pick(Map<String, Object> record, String... keys) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (String k : keys) {
            Object v = record.get(k);
            out.put(k, v == null ? "" : v);
        }
        return out;
    }

    public static Map<String, Object> map(Object... pairs) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) out.put((String) pairs[i], pairs[i + 1]);
        return out;
    }
}
