package server;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.Store.str;

/**
 * Replacement-server routes (stubs/server stand-in) for the points shop, addresses, orders
 * (unpaid until paid; paying in points takes the points), invoices, membership prices, daily
 * point tasks and the commission account with its withdrawals. Alipay and WeChat are not here:
 * the pay parameters are made and signed, but no payment ever comes back, so those orders stay
 * unpaid.
 */
class ShopRoutes {
    private static final String[] ADDRESS = {"id", "consignee", "mobile", "status", "province", "province_name", "city",
            "city_name", "county", "county_name", "full_address", "address"};

    static void register(Server s) {
        Store st = s.store;

        // Goods by shop category; top=1 also gives the carousel goods.
        s.on("/Shop/List", r -> {
            List<Map<String, Object>> content = new ArrayList<>();
            for (Map<String, Object> cat : st.list("shopcats")) {
                List<Map<String, Object>> goods = st.where("goods", "cid", str(cat.get("cid")));
                if (!goods.isEmpty()) content.add(Store.map("catname", cat.get("catname"), "list", NewsRoutes.copies(goods)));
            }
            return Store.map("top", r.get("top").equals("1") ? NewsRoutes.copies(st.where("goods", "top", "1")) : new ArrayList<>(),
                    "content", r.page(content, 100));
        });

        s.on("/Shop/Province", r -> st.obj("provinces"));

        s.on("/Shop/Address", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> a : st.where("addresses", "userid", str(r.login().get("userid")))) out.add(Store.pick(a, ADDRESS));
            return out;
        });

        // action add, edit or delete; status 1 makes it the default address.
        s.on("/Shop/ChangeAddress", r -> {
            Map<String, Object> u = r.login();
            String action = r.need("action");
            Map<String, Object> a = null;
            for (Map<String, Object> m : st.where("addresses", "userid", str(u.get("userid")))) {
                if (str(m.get("id")).equals(r.get("id"))) a = m;
            }
            if (action.startsWith("del")) {
                st.list("addresses").remove(a);
                return null;
            }
            if (action.equals("add")) {
                a = st.add("addresses", "id", Store.map("userid", u.get("userid")));
            } else if (a == null) {
                throw new Server.Fail(500, "地址不存在");
            }
            for (String f : new String[]{"consignee", "mobile", "province", "city", "county"}) a.put(f, r.need(f));
            a.put("province_name", place(st, r.get("province"), r.get("city"), r.get("county"), 0));
            a.put("city_name", place(st, r.get("province"), r.get("city"), r.get("county"), 1));
            a.put("county_name", place(st, r.get("province"), r.get("city"), r.get("county"), 2));
            // The app sends the street as full_address, edits it again as address, and shows
            // full_address as the whole address.
            a.put("address", r.need("full_address"));
            a.put("full_address", a.get("province_name") + " " + a.get("city_name") + " " + a.get("county_name") + " " + a.get("address"));
            a.put("status", r.get("status").equals("1") ? "1" : "0");
            if (r.get("status").equals("1")) {
                for (Map<String, Object> m : st.where("addresses", "userid", str(u.get("userid")))) {
                    if (m != a) m.put("status", "0");
                }
            }
            return null;
        });

        // A goods order: pay_type 3 in cash (price), 4 in points (price holds the points).
        s.on("/Shop/CreateOrder", r -> {
            Map<String, Object> u = r.login();
            Map<String, Object> goods = st.find("goods", "pid", r.need("buycarid"));
            if (goods == null) throw new Server.Fail(500, "商品不存在");
            Map<String, Object> address = st.find("addresses", "id", r.get("address"));
            if (address == null || !str(address.get("userid")).equals(str(u.get("userid")))) throw new Server.Fail(500, "请先填写收货地址");
            boolean points = r.get("pay_type").equals("4");
            int quantity = Math.max(1, r.num("quantity", 1));
            // Money goods sell at the discount price when there is one, as the goods screen shows.
            double price = Store.money(goods.get("discount_price")) > 0 ? Store.money(goods.get("discount_price")) : Store.money(goods.get("price"));
            double total = points ? Store.money(goods.get("points")) * quantity
                    : price * quantity + Store.money(goods.get("shipping_base_fee"));
            Map<String, Object> o = order(st, u, points ? "4" : "3", str(goods.get("pid")), total, str(goods.get("name")),
                    str(goods.get("thumb")));
            o.put("address", address.get("id"));
            o.put("quantity", String.valueOf(quantity));
            o.put("usernote", r.get("usernote"));
            if (!r.get("invoice_type").isEmpty() && !r.get("invoice_content").equals("不开发票")) {
                st.add("invoices", "id", Store.map("userid", u.get("userid"), "order_sn", o.get("trade_sn"),
                        "type", r.get("invoice_type"), "head", r.get("invoice_head"), "company", r.get("invoice_company"),
                        "name", goods.get("name"), "code", r.get("invoice_code"), "content", r.get("invoice_content"),
                        "pic", goods.get("thumb")));
            }
            return orderAnswer(u, o);
        });

        // A magazine (type 1, or the older magid) or activity (type 5) order, or membership
        // (type 2, or the older groupid 9/10) for the money given.
        s.on("/Payment/CreateOrder", r -> {
            Map<String, Object> u = r.login();
            String id = r.get("magid").isEmpty() ? r.get("id") : r.get("magid");
            String type = r.get("magid").isEmpty() ? r.get("type") : "1";
            if (!r.get("groupid").isEmpty()) type = "2";
            Map<String, Object> o;
            if (type.equals("1")) {
                Map<String, Object> m = st.find("magazines", "magid", id);
                if (m == null) m = st.find("issues", "magid", id);
                if (m == null) throw new Server.Fail(922, "杂志id错误");
                if (MagazineRoutes.bought(st, u, id)) throw new Server.Fail(921, "杂志已订阅");
                // the older client names the months (1, 6 or 12) as itemid; a year by default
                String months = r.get("itemid").isEmpty() ? "12" : r.get("itemid");
                o = order(st, u, "1", id, Store.money(m.get("price")) * Integer.parseInt(months) / 12, str(m.get("name")),
                        str(m.get("image")));
                o.put("month", months);
            } else if (type.equals("5")) {
                Map<String, Object> c = st.find("clubs", "id", r.need("id"));
                if (c == null) throw new Server.Fail(200, "活动不存在");
                o = order(st, u, "5", id, Store.money(c.get("price")), str(c.get("title")), str(c.get("thumb")));
            } else if (type.equals("2")) {
                // A membership level: the older client names it by groupid, the newer one sends
                // the price of the level it shows; the order is at the level's price.
                Map<String, Object> vip = st.obj("vip");
                String level = r.get("groupid").equals("10") ? "vip_19800" : r.get("groupid").equals("9") ? "vip_1980" : null;
                for (String k : vip.keySet()) {
                    if (level == null && Store.money(((Map<?, ?>) vip.get(k)).get("money")) == Store.money(r.need("money"))) level = k;
                }
                if (level == null) throw new Server.Fail(500, "金额不正确");
                o = order(st, u, "2", level, Store.money(((Map<?, ?>) vip.get(level)).get("money")), "会员购买", "");
                o.put("month", "12");
            } else {
                throw new Server.Fail(500, "订单类型不正确");
            }
            return orderAnswer(u, o);
        });

        s.on("/Payment/Order", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> o : NewsRoutes.newestFirst(st.where("orders", "userid", str(r.login().get("userid"))), "addtime")) {
                out.add(Store.pick(o, "id", "month", "payment", "money", "status", "trial", "trade_sn", "addtime", "product_type", "mag"));
            }
            return out;
        });

        s.on("/Payment/OrderDelete", r -> {
            st.list("orders").remove(own(st, r));
            return null;
        });

        s.on("/Payment/OrderCheck", r -> orderAnswer(r.login(), own(st, r)));

        // What the pay SDK needs for an unpaid order: Alipay's order string or WeChat's parameters.
        s.on("/Payment/UnifiedOrder", r -> {
            Map<String, Object> o = own(st, r);
            if (!str(o.get("status")).equals("unpay")) throw new Server.Fail(0, "订单已支付");
            String payment = r.need("payment");
            o.put("payment", payment);
            String sn = str(o.get("trade_sn"));
            if (payment.equals("wxpay")) {
                Map<String, Object> wx = Store.map("appid", "YOUR_WECHAT_APP_ID", "partnerid", "1900000109",
                        "prepayid", "wx" + sn, "noncestr", sign(sn + Store.now()).substring(0, 16), "timestamp", Store.now());
                wx.put("sign", sign(wx.toString()).toUpperCase());
                return wx;
            }
            String biz = "app_id=YOUR_ALIPAY_APP_ID&method=alipay.trade.app.pay&out_trade_no=" + sn
                    + "&total_amount=" + o.get("money") + "&subject=" + str(((Map<?, ?>) o.get("mag")).get("catname"));
            return biz + "&sign=" + sign(biz);
        });

        s.on("/Payment/PayByPoint", r -> {
            Map<String, Object> u = r.login();
            Map<String, Object> o = own(st, r);
            if (!str(o.get("status")).equals("unpay")) throw new Server.Fail(0, "订单已支付");
            if (!str(o.get("product_type")).equals("4")) throw new Server.Fail(500, "该订单不能用积分支付");
            int cost = (int) Store.money(o.get("money"));
            if (UserRoutes.points(u) < cost) throw new Server.Fail(0, "积分不足");
            u.put("point", String.valueOf(UserRoutes.points(u) - cost));
            o.put("status", "paid");
            o.put("payment", "ksjpay");
            o.put("paytime", Store.now());
            o.put("trial", "2");
            Map<String, Object> goods = st.find("goods", "pid", str(o.get("product_id")));
            if (goods != null) goods.put("sell", NewsRoutes.count(goods, "sell") + NewsRoutes.count(o, "quantity"));
            return null;
        });

        // Invoices of the user's orders: status 1 once the order is paid.
        s.on("/Payment/Invoice", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> i : st.where("invoices", "userid", str(r.login().get("userid")))) {
                Map<String, Object> m = Store.pick(i, "id", "head", "pic", "type", "name", "company", "order_sn", "content");
                Map<String, Object> o = st.find("orders", "trade_sn", str(i.get("order_sn")));
                boolean paid = o != null && str(o.get("status")).equals("paid");
                m.put("status", paid ? "1" : "0");
                m.put("paytime", o == null ? "" : o.get("addtime"));   // shown as the order's time
                out.add(m);
            }
            return out;
        });

        s.on("/Local/VipInfo", r -> st.obj("vip"));

        s.on("/Task/CheckSign", r -> {
            if (doneToday(st, r.login(), "sign") == 0) throw new Server.Fail(0, "今天还没有签到");
            return null;
        });
        s.on("/Task/Sign", r -> task(st, r.login(), "sign"));
        // Points for checking in at an event: once for each check-in.
        s.on("/Task/ActivitySign", r -> {
            Map<String, Object> u = r.login();
            for (Map<String, Object> a : st.where("applies", "userid", str(u.get("userid")))) {
                if (a.containsKey("checkin") && !a.containsKey("rewarded")) {
                    Map<String, Object> out = task(st, u, "activity_sign");
                    a.put("rewarded", Store.now());
                    return out;
                }
            }
            throw new Server.Fail(0, "没有可领取积分的活动签到");
        });
        s.on("/Task/Comment", r -> task(st, r.login(), "comment"));
        s.on("/Task/Favorite", r -> task(st, r.login(), "favorite"));
        s.on("/Task/Share", r -> task(st, r.login(), "share"));

        // The balance, the withdrawals left today, and alipay_user_id "1" once an Alipay
        // account is bound (the app reads that flag).
        s.on("/Brokerage/Info", r -> {
            Map<String, Object> u = r.login();
            Map<String, Object> rule = st.obj("brokerage");
            return Store.map("brokerage", String.format("%.2f", Store.money(u.get("brokerage"))),
                    "num", String.valueOf(Math.max(0, NewsRoutes.count(rule, "day_up") - withdrawalsToday(st, u))),
                    "title", rule.get("title"), "alipay_user_id", str(u.get("alipay_user_id")).isEmpty() ? "0" : "1");
        });

        // Commission records: type 1 commission earned, 2 withdrawn; status 1 done.
        s.on("/Brokerage/List", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> w : NewsRoutes.newestFirst(st.where("brokerage_log", "userid", str(r.login().get("userid"))), "create_at")) {
                out.add(Store.pick(w, "trade_no", "amount", "status", "type", "create_at"));
            }
            return out;
        });

        // Share data of an item carrying the user as referrer.
        s.on("/Brokerage/Share", r -> {
            Map<String, Object> u = r.login();
            Map<String, Object> item = st.item(r.need("id"), r.get("catid"));
            if (item == null) throw new Server.Fail(200, "内容不存在");
            st.list("shares").add(Store.map("userid", u.get("userid"), "id", item.get("id"), "time", Store.now()));
            Map<String, Object> out = Store.pick(item, "id", "catid", "title", "price", "sharepic", "share_content");
            out.put("shareurl", str(item.get("shareurl")) + (str(item.get("shareurl")).contains("?") ? "&" : "?") + "referrer=" + u.get("userid"));
            out.put("is_favorite", CommentRoutes.isFavorite(st, u, item) ? "1" : "0");
            return out;
        });

        s.on("/Brokerage/AlipayAuth", r -> {
            String info = "apiname=com.alipay.account.auth&app_id=YOUR_ALIPAY_APP_ID&auth_type=AUTHACCOUNT&target_id="
                    + r.login().get("userid");
            return info + "&sign=" + sign(info);
        });

        s.on("/Brokerage/BindAlipay", r -> {
            r.login().put("alipay_user_id", "2088" + sign(r.need("auth_code")).substring(0, 12).replaceAll("[a-f]", "0"));
            return null;
        });

        s.on("/Brokerage/Withdraw", r -> {
            Map<String, Object> u = r.login();
            if (str(u.get("alipay_user_id")).isEmpty()) throw new Server.Fail(0, "请先绑定支付宝");
            double amount = Store.money(r.need("amount"));
            if (amount <= 0) throw new Server.Fail(500, "提现金额不正确");
            if (withdrawalsToday(st, u) >= NewsRoutes.count(st.obj("brokerage"), "day_up")) throw new Server.Fail(0, "今日提现次数已用完");
            if (amount > Store.money(u.get("brokerage"))) throw new Server.Fail(0, "佣金余额不足");
            u.put("brokerage", String.format("%.2f", Store.money(u.get("brokerage")) - amount));
            st.list("brokerage_log").add(Store.map("userid", u.get("userid"), "trade_no", "TX" + System.nanoTime(),
                    "amount", String.format("%.2f", amount), "status", "1", "type", "2", "create_at", Store.now()));
            return null;
        });
    }

    /** A new unpaid order of the user. */
    private static Map<String, Object> order(Store st, Map<String, Object> u, String type, String productId, double money,
                                             String name, String image) {
        String sn = "SN" + System.currentTimeMillis() + st.list("orders").size();
        Map<String, Object> o = Store.map("userid", u.get("userid"), "trade_sn", sn, "product_type", type,
                "product_id", productId, "money", money == Math.rint(money) ? String.valueOf((long) money) : String.format("%.2f", money),
                "status", "unpay", "trial", "1", "payment", "", "month", "", "addtime", Store.now(),
                "mag", Store.map("image", image, "catname", name));
        return st.add("orders", "id", o);
    }

    private static Map<String, Object> orderAnswer(Map<String, Object> u, Map<String, Object> o) {
        Map<String, Object> m = Store.pick(o, "money", "trial", "trade_sn", "addtime");
        m.put("order_sn", o.get("trade_sn"));
        m.put("total", o.get("money"));
        m.put("content", ((Map<?, ?>) o.get("mag")).get("catname"));
        m.put("username", u.get("username"));
        m.put("contactname", u.get("nickname"));
        m.put("judge", o.get("product_type"));
        return m;
    }

    /** The user's order with the sn parameter. */
    private static Map<String, Object> own(Store st, Server.Req r) {
        Map<String, Object> o = st.find("orders", "trade_sn", r.need("sn"));
        if (o == null || !str(o.get("userid")).equals(str(r.login().get("userid")))) throw new Server.Fail(500, "订单不存在");
        return o;
    }

    /** The name of a province (level 0), city (1) or county (2) from the province tree. */
    @SuppressWarnings("unchecked")
    private static String place(Store st, String province, String city, String county, int level) {
        for (Map<String, Object> big : (List<Map<String, Object>>) st.obj("provinces").get("content")) {
            Map<String, Object> p = (Map<String, Object>) big.get("province");
            if (!province.equals(str(p.get("id")))) continue;
            if (level == 0) return str(p.get("name"));
            for (Map<String, Object> c : (List<Map<String, Object>>) p.get("cities")) {
                if (!city.equals(str(c.get("id")))) continue;
                if (level == 1) return str(c.get("name"));
                for (Object k : (List<Object>) c.get("counties")) {
                    if (str(k).startsWith(county + "_")) return str(k).substring(county.length() + 1);
                }
            }
        }
        return "";
    }

    /** Points for a task, within its daily limit (day_up); the first time ever gives first_reward. */
    private static Map<String, Object> task(Store st, Map<String, Object> u, String name) {
        @SuppressWarnings("unchecked")
        Map<String, Object> rule = (Map<String, Object>) st.obj("tasks").get(name);
        if (doneToday(st, u, name) >= NewsRoutes.count(rule, "day_up")) throw new Server.Fail(0, "今日" + rule.get("taskname") + "积分已达上限");
        boolean first = true;
        for (Map<String, Object> l : st.where("pointlog", "userid", str(u.get("userid")))) {
            if (name.equals(l.get("task"))) first = false;
        }
        long reward = NewsRoutes.count(rule, first && NewsRoutes.count(rule, "first_reward") > 0 ? "first_reward" : "each_reward");
        u.put("point", String.valueOf(UserRoutes.points(u) + reward));
        st.list("pointlog").add(Store.map("userid", u.get("userid"), "task", name, "date", Store.today(), "points", reward));
        Map<String, Object> out = new LinkedHashMap<>(rule);
        out.put("userid", u.get("userid"));
        out.put("each_reward", String.valueOf(reward));   // the app shows this as the points just given
        return out;
    }

    private static int doneToday(Store st, Map<String, Object> u, String name) {
        int n = 0;
        for (Map<String, Object> l : st.where("pointlog", "userid", str(u.get("userid")))) {
            if (name.equals(l.get("task")) && Store.today().equals(l.get("date"))) n++;
        }
        return n;
    }

    private static int withdrawalsToday(Store st, Map<String, Object> u) {
        int n = 0;
        for (Map<String, Object> w : st.where("brokerage_log", "userid", str(u.get("userid")))) {
            if (str(w.get("type")).equals("2")
                    && Store.today().equals(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(Long.parseLong(str(w.get("create_at"))) * 1000)))) n++;
        }
        return n;
    }

    private static String sign(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
