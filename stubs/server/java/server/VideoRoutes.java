package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.Store.str;

/**
 * Replacement-server routes (stubs/server stand-in) for video, audio and live lectures: lists,
 * details (a view each), related audio and the lectures of one series.
 */
class VideoRoutes {
    static void register(Server s) {
        Store st = s.store;

        s.on("/Video/List", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> v : NewsRoutes.newestFirst(st.list("videos"))) {
                if ((r.get("slug").isEmpty() || r.get("slug").equals(str(v.get("slug"))))
                        && (r.get("level").isEmpty() || r.get("level").equals(str(v.get("level"))))) out.add(v);
            }
            return Store.map("content", shown(st, r.user(), r.page(out, 10)));
        });

        s.on("/Video/Show", r -> {
            Map<String, Object> v = find(st, "videos", r);
            CommentRoutes.recordView(st, r.user(), v);
            return Store.map("content", shown(st, r.user(), List.of(v)).get(0));
        });

        // The other audio (or video) of the same category as id; the older client gives catid.
        s.on("/Video/RecommendList", r -> {
            String catid = r.get("catid");
            if (catid.isEmpty()) catid = str(find(st, "videos", r).get("catid"));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> v : NewsRoutes.newestFirst(st.where("videos", "catid", catid))) {
                if (!str(v.get("id")).equals(r.get("id"))) out.add(v);
            }
            return Store.map("content", shown(st, r.user(), r.page(out, 10)));
        });

        s.on("/Zhibo/List", r -> {
            List<Map<String, Object>> all = NewsRoutes.newestFirst(st.list("zhibos"));
            List<Map<String, Object>> top = new ArrayList<>();
            for (Map<String, Object> z : all) {
                if (str(z.get("top")).equals("1")) top.add(z);
            }
            return Store.map("top", r.get("top").equals("1") ? shown(st, r.user(), top) : new ArrayList<>(),
                    "content", shown(st, r.user(), r.page(all, 10)));
        });

        s.on("/Zhibo/Show", r -> {
            Map<String, Object> z = find(st, "zhibos", r);
            CommentRoutes.recordView(st, r.user(), z);
            return Store.map("content", shown(st, r.user(), List.of(z)));
        });

        // The media files that videos, audio and lectures name ("/Media/..."), for players and
        // downloads; a path that no record names is not found.
        s.on("/Media/", r -> {
            for (String kind : new String[]{"videos", "zhibos"}) {
                for (Map<String, Object> m : st.list(kind)) {
                    if (r.path.equals(str(m.get("video"))) || r.path.equals(str(m.get("sound")))
                            || r.path.equals(str(m.get("record_url")))) return new Server.Media("audio/wav", clip());
                }
            }
            return new Server.Media("audio/wav", null);
        });

        // The lectures of one series (relation), in order.
        s.on("/Zhibo/Relation", r -> {
            List<Map<String, Object>> out = shown(st, r.user(), st.where("zhibos", "relation", r.need("relation")));
            for (Map<String, Object> z : out) z.put("isselect", 0);
            return out;
        });
    }

    /**
     * One second of a 440 Hz tone as an 8 kHz, 8-bit mono WAV: the clip that every media file of
     * the seed stands for, since nothing here decodes video or audio.
     */
    static byte[] clip() {
        int n = 8000;
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44 + n).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + n).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(n).putInt(n).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes()).putInt(n);
        for (int i = 0; i < n; i++) b.put((byte) (128 + 100 * Math.sin(2 * Math.PI * 440 * i / n)));
        return b.array();
    }

    private static Map<String, Object> find(Store st, String kind, Server.Req r) {
        for (Map<String, Object> m : st.where(kind, "id", r.need("id"))) {
            if (r.get("catid").isEmpty() || r.get("catid").equals(str(m.get("catid")))) return m;
        }
        throw new Server.Fail(200, "内容不存在");
    }

    /** Copies with the reader's favourite and sign-up flags. */
    private static List<Map<String, Object>> shown(Store st, Map<String, Object> u, List<Map<String, Object>> list) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> v : list) {
            Map<String, Object> m = new LinkedHashMap<>(v);
            Map<String, Object> fav = CommentRoutes.favorite(st, u, v);
            m.put("is_favorite", fav != null ? "1" : "0");
            m.put("favorite_id", fav != null ? fav.get("favid") : "");
            m.put("is_attitude", CommentRoutes.liked(st, u, v) ? "1" : "0");
            m.put("is_apply", ClubRoutes.signUp(st, u, v) != null ? "1" : "0");
            out.add(m);
        }
        return out;
    }
}
