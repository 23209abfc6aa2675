package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static server.Store.str;

/**
 * Replacement-server routes (stubs/server stand-in) for the rest: the service phone, feedback
 * (multipart, with an optional screenshot), the ads host, and small stand-ins for the outside
 * services the app calls (QQ user info, Baidu coordinate conversion and reverse geocoding, in
 * those services' own JSON). /Debug/SmsCode tells a test or the README's example the last SMS code.
 */
class MiscRoutes {
    static void register(Server s) {
        Store st = s.store;

        s.on("/System/Phone", r -> st.obj("phone"));

        s.on("/Feedback/Add", r -> {
            Map<String, Object> u = r.user();
            byte[] image = r.files.get("image");
            st.list("feedback").add(Store.map("userid", u == null ? "" : u.get("userid"), "content", r.need("content"),
                    "os_version", r.get("os_version"), "type", r.get("type"), "device", r.get("device"),
                    "image_bytes", image == null ? 0 : image.length, "time", Store.now()));
            return null;
        });

        // the older client's list of the user's feedback
        s.on("/Feedback/List", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> f : st.where("feedback", "userid", str(r.login().get("userid")))) {
                out.add(Store.pick(f, "content", "time"));
            }
            return Store.map("content", out);
        });

        s.on("/ads/v1/List", r -> st.obj("ads"));

        s.on("/user/get_user_info", r -> {
            Map<String, Object> qq = st.find("qq", "access_token", r.get("access_token"));
            if (qq == null || !r.get("openid").equals(str(qq.get("openid")))) {
                return new Server.Raw(Store.map("ret", 100016, "msg", "access token check failed"));
            }
            return new Server.Raw(Store.map("ret", 0, "msg", "", "nickname", qq.get("nickname"), "figureurl", qq.get("figureurl")));
        });

        // GPS (WGS-84) "lng,lat" to Baidu's BD-09 coordinates.
        s.on("/geoconv/v1/", r -> {
            double[] c = coords(r.get("coords"));
            if (c == null) return new Server.Raw(Store.map("status", 21, "message", "coords error"));
            double x = c[0], y = c[1];
            double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * Math.PI * 3000 / 180);
            double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * Math.PI * 3000 / 180);
            return new Server.Raw(Store.map("status", 0, "result",
                    List.of(Store.map("x", z * Math.cos(theta) + 0.0065, "y", z * Math.sin(theta) + 0.006))));
        });

        // "lat,lng" to the nearest seeded city.
        s.on("/geocoder/v2/", r -> {
            double[] c = coords(r.get("location"));
            if (c == null) return new Server.Raw(Store.map("status", 2, "message", "location error"));
            Map<String, Object> best = null;
            double bestDistance = Double.MAX_VALUE;
            for (Map<String, Object> city : st.list("cities")) {
                double d = Math.pow(Store.money(city.get("lat")) - c[0], 2) + Math.pow(Store.money(city.get("lng")) - c[1], 2);
                if (d < bestDistance) {
                    bestDistance = d;
                    best = city;
                }
            }
            if (best == null) return new Server.Raw(Store.map("status", 2, "message", "no city"));
            return new Server.Raw(Store.map("status", 0, "result", Store.map(
                    "formatted_address", best.get("province") + str(best.get("catname")),
                    "addressComponent", Store.map("province", best.get("province"), "city", best.get("catname"), "country", "中国"))));
        });

        s.on("/Debug/SmsCode", r -> st.lastSmsCode(r.need("mobile")));
    }

    private static double[] coords(String text) {
        String[] parts = text.split(",");
        try {
            return parts.length == 2 ? new double[]{Double.parseDouble(parts[0]), Double.parseDouble(parts[1])} : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
