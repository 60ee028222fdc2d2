/*
 * Stand-in for the rider app's backend: the in-memory state (seeded from seed.json) and the rules of
 * every REST path the app calls. Answers are built from the state; wrong input gets code 400 with a
 * message, a missing or unknown token code 401.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

class Rules {

    /** A broken rule, answered as {"code":code,"message":message}. */
    static class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A route's answer when it has its own message. */
    record Reply(String message, Object data) {
    }

    interface Route {
        Object run(Map<String, String> p, JsonObject rider);
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final String PUSH_VOICE = "rider_push_order_to_rider_msg";
    /** Order states: 3 waiting for a rider, 4 to pick up, 5 delivering, 6 done, 7 cancelled. */
    static final int WAITING = 3, PICK_UP = 4, DELIVERING = 5, DONE = 6, CANCELLED = 7;

    /** Paths answered without a token: the app calls them before login. */
    static final Set<String> OPEN = Set.of("auth/code", "auth/login", "init/appTest", "init/getWebSocket",
            "init/getVersion", "init/getAllVoice", "common/agreement", "up/hide");

    final JsonObject db;
    final String baseUrl;
    final String wsUrl;
    final String cosSecretId;
    final String cosSecretKey;
    final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    final Map<String, Integer> tokens = new ConcurrentHashMap<>();
    final Map<String, Route> routes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextId = 1000;
    PushSocket push;

    Rules(String seedJson, String baseUrl, String wsUrl) {
        String today = LocalDate.now().toString();
        this.db = JsonParser.parseString(seedJson.replace("{today}", today)
                .replace("{yesterday}", LocalDate.now().minusDays(1).toString())).getAsJsonObject();
        this.baseUrl = baseUrl;
        this.wsUrl = wsUrl;
        // The COS secret id and key are fresh random hex on each start, so common/cos_info hands
        // out well-formed but non-working credentials.
        this.cosSecretId = "AKID" + hex(16);
        this.cosSecretKey = hex(16);
        // The Android download link points back at this server's own cos/ path, not at the COS
        // bucket itself.
        db.getAsJsonObject("version").getAsJsonObject("android")
                .addProperty("downloadUrl", baseUrl + "cos/" + bucket() + "/app/rider.apk");
        routes();
    }

    // ---- helpers ----

    static String envelope(int code, String message, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.add("data", GSON.toJsonTree(data));
        return GSON.toJson(o);
    }

    static ApiError bad(String message) {
        return new ApiError(400, message);
    }

    static String need(Map<String, String> p, String key, String message) {
        String v = p.get(key);
        if (v == null || v.trim().isEmpty()) {
            throw bad(message);
        }
        return v.trim();
    }

    static int intOf(Map<String, String> p, String key, String message) {
        try {
            return Integer.parseInt(need(p, key, message));
        } catch (NumberFormatException e) {
            throw bad(message);
        }
    }

    /** A non-negative amount with two decimals. */
    static BigDecimal moneyOf(Map<String, String> p, String key, String message) {
        try {
            BigDecimal v = new BigDecimal(need(p, key, message)).setScale(2, RoundingMode.HALF_UP);
            if (v.signum() < 0) {
                throw bad(message);
            }
            return v;
        } catch (NumberFormatException e) {
            throw bad(message);
        }
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    static String today() {
        return LocalDate.now().toString();
    }

    String hex(int bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes; i++) {
            sb.append(String.format("%02x", random.nextInt(256)));
        }
        return sb.toString();
    }

    JsonArray table(String name) {
        return db.getAsJsonArray(name);
    }

    List<JsonObject> rows(String table, Predicate<JsonObject> keep) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : table(table)) {
            if (keep.test(e.getAsJsonObject())) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    /** The row whose key has the given value (compared as text), or null. */
    JsonObject find(String table, String key, Object value) {
        List<JsonObject> found = rows(table, o -> str(o, key).equals(String.valueOf(value)));
        return found.isEmpty() ? null : found.get(0);
    }

    JsonObject rider(int id) {
        return find("riders", "id", id);
    }

    Integer riderOfToken(String token) {
        return tokens.get(token);
    }

    String bucket() {
        return str(db.getAsJsonObject("cos"), "bucket");
    }

    JsonObject voice(String type) {
        return find("voices", "type", type);
    }

    String voiceUrl(String type) {
        return baseUrl + "voice/" + type + ".wav";
    }

    List<JsonObject> ordersOf(JsonObject rider, int state) {
        return rows("orders", o -> num(o, "rider_id") == num(rider, "id") && num(o, "state") == state);
    }

    /** An order as the app's ShopinfoBean reads it: the order with its shop inside. */
    JsonObject orderView(JsonObject order) {
        JsonObject v = order.deepCopy();
        v.add("shop", find("shops", "id", num(order, "shop_id")).deepCopy());
        return v;
    }

    /** The rider's order in the given state, or an error. */
    JsonObject ownOrder(JsonObject rider, Map<String, String> p, int state) {
        JsonObject order = find("orders", "id", intOf(p, "id", "订单id错误"));
        if (order == null || num(order, "rider_id") != num(rider, "id")) {
            throw bad("订单不存在");
        }
        if (num(order, "state") != state) {
            throw bad("订单状态已变更，请刷新");
        }
        return order;
    }

    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    // ---- push ----

    String pushMessage(JsonObject order) {
        JsonObject msg = new JsonObject();
        msg.addProperty("type", PUSH_VOICE);
        msg.addProperty("path", voiceUrl(PUSH_VOICE));
        msg.addProperty("cycle_count", num(voice(PUSH_VOICE), "cycle_count"));
        msg.addProperty("order_id", num(order, "id"));
        JsonObject inner = new JsonObject();
        inner.add("data", msg);
        return envelope(200, "新订单", inner);
    }

    /** Pushes every waiting order to the rider if it is online and connected. */
    synchronized void pushWaitingTo(int riderId) {
        if (push == null || num(rider(riderId), "in_line") != 1) {
            return;
        }
        for (JsonObject order : rows("orders", o -> num(o, "state") == WAITING)) {
            push.send(riderId, pushMessage(order));
        }
    }

    /** Adds a waiting order (fields of the seed's new_order_template, overridden by json) and pushes it. */
    synchronized int addWaitingOrder(String json) {
        JsonObject order = db.getAsJsonObject("new_order_template").deepCopy();
        JsonParser.parseString(json).getAsJsonObject().entrySet().forEach(e -> order.add(e.getKey(), e.getValue()));
        int id = nextId++;
        order.addProperty("id", id);
        order.addProperty("state", WAITING);
        order.addProperty("rider_id", 0);
        order.addProperty("created_at", now());
        order.addProperty("get_code", String.format("%04d", random.nextInt(10000)));
        if (find("shops", "id", num(order, "shop_id")) == null) {
            throw bad("shop not found: " + num(order, "shop_id"));
        }
        table("orders").add(order);
        for (JsonElement r : table("riders")) {
            if (push != null && num(r.getAsJsonObject(), "in_line") == 1) {
                push.send(num(r.getAsJsonObject(), "id"), pushMessage(order));
            }
        }
        return id;
    }

    synchronized void ping(int riderId, double lat, double lng) {
        JsonObject r = rider(riderId);
        r.addProperty("lat", lat);
        r.addProperty("lng", lng);
        r.addProperty("ping_at", now());
    }

    // ---- routes ----

    private void get(String path, Route r) {
        routes.put("GET " + path, r);
    }

    private void post(String path, Route r) {
        routes.put("POST " + path, r);
    }

    private void routes() {
        // init and common settings
        get("init/appTest", (p, r) -> num(db, "app_test"));
        get("init/getWebSocket", (p, r) -> wsUrl);
        get("init/getVersion", (p, r) -> {
            if (!"rider".equals(p.get("type"))) {
                throw bad("未知的应用类型");
            }
            return db.get("version");
        });
        get("init/getAllVoice", (p, r) -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : table("voices")) {
                JsonObject v = e.getAsJsonObject().deepCopy();
                v.addProperty("path", voiceUrl(str(v, "type")));
                out.add(v);
            }
            return out;
        });
        get("common/agreement", (p, r) -> {
            JsonElement text = db.getAsJsonObject("agreements").get(need(p, "type", "缺少协议类型"));
            if (text == null) {
                throw bad("协议不存在");
            }
            return text.getAsString();
        });
        get("up/hide", (p, r) -> {
            JsonElement hide = db.getAsJsonObject("up_hide").get(need(p, "system", "缺少system参数"));
            if (hide == null) {
                throw bad("未知的系统");
            }
            JsonObject o = new JsonObject();
            o.add("is_hide", hide);
            return o;
        });
        get("common/cos_info", (p, r) -> {
            JsonObject cos = db.getAsJsonObject("cos");
            JsonObject config = new JsonObject();
            config.addProperty("COS_BUCKET", bucket());
            config.addProperty("COS_REGION", str(cos, "region"));
            config.addProperty("COS_SECRET_ID", cosSecretId);
            config.addProperty("COS_SECRET_KEY", cosSecretKey);
            JsonObject o = new JsonObject();
            o.add("config", config);
            return o;
        });

        // login
        post("auth/code", (p, r) -> {
            String phone = need(p, "username", "请输入手机号码");
            if (!phone.matches("1\\d{10}")) {
                throw bad("手机号码格式不正确");
            }
            if (find("riders", "phone", phone) == null) {
                throw bad("该手机号未注册骑手");
            }
            String code = String.format("%06d", random.nextInt(1_000_000));
            smsCodes.put(phone, code);
            // The code is only printed to the server console; no SMS is sent.
            System.out.println("[stub] SMS code for " + phone + ": " + code);
            return new Reply("验证码已发送", null);
        });
        post("auth/login", (p, r) -> {
            if (!"rider".equals(p.get("type"))) {
                throw bad("登录类型错误");
            }
            String phone = need(p, "username", "请输入手机号码");
            String code = need(p, "code", "请输入验证码");
            if (!code.equals(smsCodes.get(phone))) {
                throw bad("验证码错误");
            }
            smsCodes.remove(phone);
            String token = hex(24);
            tokens.put(token, num(find("riders", "phone", phone), "id"));
            JsonObject o = new JsonObject();
            o.addProperty("token", token);
            return new Reply("登录成功", o);
        });

        // rider and home
        get("rider/auth/info", (p, r) -> {
            JsonObject o = new JsonObject();
            o.addProperty("name", str(r, "name"));
            o.addProperty("day_order_num", String.valueOf(ordersOf(r, DONE).stream()
                    .filter(x -> str(x, "ok_at").startsWith(today())).count()));
            o.addProperty("money", str(r, "balance"));
            o.addProperty("in_line", num(r, "in_line"));
            return o;
        });
        get("rider/auth/ke_fu", (p, r) -> str(db, "ke_fu"));
        get("rider/home/cate", (p, r) -> table("cates"));
        post("rider/home/line", (p, r) -> {
            String type = need(p, "type", "缺少type参数");
            if (!type.equals("1") && !type.equals("0")) {
                throw bad("type只能是1（上线）或0（下线）");
            }
            r.addProperty("in_line", Integer.parseInt(type));
            if (type.equals("0")) {
                if (push != null) {
                    push.kick(num(r, "id"), 410, "已下线");
                }
                return new Reply("已下线", null);
            }
            pushWaitingTo(num(r, "id"));
            return new Reply("已上线", null);
        });
        post("rider/home/jie", (p, r) -> {
            JsonObject order = find("orders", "id", intOf(p, "id", "订单id错误"));
            if (order == null) {
                throw bad("订单不存在");
            }
            if (num(order, "state") != WAITING) {
                throw bad("订单已被接走");
            }
            if (num(r, "in_line") != 1) {
                throw bad("请先上线");
            }
            order.addProperty("rider_id", num(r, "id"));
            order.addProperty("state", PICK_UP);
            order.addProperty("jie_at", now());
            order.addProperty("jie_seq", nextId++);
            order.addProperty("rider_jie_lat", p.getOrDefault("rider_jie_lat", ""));
            order.addProperty("rider_jie_lng", p.getOrDefault("rider_jie_lng", ""));
            return new Reply("接单成功", null);
        });
        get("rider/home/get_to_shop_info", (p, r) -> {
            JsonObject newest = ordersOf(r, PICK_UP).stream()
                    .max(Comparator.comparing((JsonObject o) -> num(o, "jie_seq")).thenComparing(o -> str(o, "jie_at")))
                    .orElseThrow(() -> bad("没有待取货的订单"));
            return find("shops", "id", num(newest, "shop_id"));
        });
        get("rider/home/new_task", (p, r) -> {
            // ids: every waiting order now; lists: the waiting orders not among the ids the app sent.
            List<String> seen = List.of(p.getOrDefault("ids", "").split(","));
            JsonArray ids = new JsonArray();
            JsonArray lists = new JsonArray();
            for (JsonObject o : rows("orders", x -> num(x, "state") == WAITING)) {
                ids.add(num(o, "id"));
                if (seen.contains(String.valueOf(num(o, "id")))) {
                    continue;
                }
                JsonObject shop = find("shops", "id", num(o, "shop_id"));
                JsonObject t = new JsonObject();
                t.addProperty("order_id", num(o, "id"));
                t.addProperty("start_address", str(shop, "area"));
                t.addProperty("end_address", str(o, "user_address"));
                t.addProperty("km", r.has("lat") ? String.format("%.1fkm", km(r.get("lat").getAsDouble(),
                        r.get("lng").getAsDouble(), Double.parseDouble(str(shop, "lat")), Double.parseDouble(str(shop, "lng")))) : "");
                t.addProperty("order_type", num(o, "order_type"));
                t.addProperty("need_at", num(o, "need_at"));
                t.addProperty("at", LocalDateTime.parse(str(o, "created_at"), TIME).plusMinutes(num(o, "need_at"))
                        .format(DateTimeFormatter.ofPattern("HH:mm")));
                t.addProperty("created_at", str(o, "created_at"));
                lists.add(t);
            }
            JsonObject out = new JsonObject();
            out.add("ids", ids);
            out.add("lists", lists);
            return out;
        });

        // orders
        get("rider/order/lists", (p, r) -> {
            String type = p.getOrDefault("type", "");
            if (!type.equals("4") && !type.equals("5") && !type.equals("6")) {
                throw bad("订单类型错误");
            }
            JsonArray out = new JsonArray();
            ordersOf(r, Integer.parseInt(type)).stream().sorted(Comparator.comparing((JsonObject o) -> num(o, "id")).reversed())
                    .forEach(o -> out.add(orderView(o)));
            return out;
        });
        post("rider/order/take", (p, r) -> {
            JsonObject order = ownOrder(r, p, PICK_UP);
            order.addProperty("take_img", need(p, "img", "请上传取货照片"));
            order.addProperty("state", DELIVERING);
            order.addProperty("take_at", now());
            return new Reply("取货成功", null);
        });
        post("rider/order/ok", (p, r) -> {
            JsonObject order = ownOrder(r, p, DELIVERING);
            JsonArray imgs = new JsonArray();
            for (String s : need(p, "imgs", "请上传送达照片").split(",")) {
                if (!s.trim().isEmpty()) {
                    imgs.add(s.trim());
                }
            }
            if (imgs.size() == 0 || imgs.size() > 3) {
                throw bad("送达照片需1到3张");
            }
            order.add("ok_imgs", imgs);
            order.addProperty("state", DONE);
            order.addProperty("ok_at", now());
            // credit the rider's balance and today's balance-log day
            BigDecimal earn = new BigDecimal(str(order, "rider_get_cost_price"));
            r.addProperty("balance", new BigDecimal(str(r, "balance")).add(earn).setScale(2, RoundingMode.HALF_UP).toPlainString());
            JsonObject day = rows("balance_log", d -> num(d, "rider_id") == num(r, "id") && str(d, "day").equals(today()))
                    .stream().findFirst().orElse(null);
            if (day == null) {
                day = new JsonObject();
                day.addProperty("rider_id", num(r, "id"));
                day.addProperty("day", today());
                day.add("data", new JsonArray());
                table("balance_log").add(day);
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("title", "订单收入");
            entry.addProperty("no", String.valueOf(num(order, "id")));
            entry.addProperty("cost_price", earn.setScale(2, RoundingMode.HALF_UP).toPlainString());
            day.getAsJsonArray("data").add(entry);
            return new Reply("订单已送达", null);
        });

        // balance, statistics, cards
        get("rider/balance/tong_ji", (p, r) -> {
            String type = p.getOrDefault("type", "");
            String prefix = type.equals("day") ? today() : type.equals("month") ? today().substring(0, 7) : null;
            if (prefix == null) {
                throw bad("统计类型错误，应为day或month");
            }
            JsonObject o = new JsonObject();
            o.addProperty("ok_order_num", String.valueOf(ordersOf(r, DONE).stream()
                    .filter(x -> str(x, "ok_at").startsWith(prefix)).count()));
            o.addProperty("fail_order_num", String.valueOf(ordersOf(r, CANCELLED).stream()
                    .filter(x -> str(x, "cancel_at").startsWith(prefix)).count()));
            return o;
        });
        get("rider/balance/lists", (p, r) -> {
            JsonArray out = new JsonArray();
            rows("balance_log", d -> num(d, "rider_id") == num(r, "id")).stream()
                    .sorted(Comparator.comparing((JsonObject d) -> str(d, "day")).reversed()).forEach(d -> {
                        BigDecimal sum = BigDecimal.ZERO.setScale(2);
                        JsonArray data = new JsonArray();
                        for (JsonElement e : d.getAsJsonArray("data")) {
                            sum = sum.add(new BigDecimal(str(e.getAsJsonObject(), "cost_price")));
                            data.add(e);
                        }
                        JsonObject v = new JsonObject();
                        v.addProperty("day", str(d, "day"));
                        v.addProperty("shou_ru", sum.toPlainString());
                        v.add("data", data);
                        out.add(v);
                    });
            return out;
        });
        post("rider/balance/ti", (p, r) -> {
            BigDecimal amount = moneyOf(p, "number", "请输入正确的提现金额");
            if (amount.signum() <= 0) {
                throw bad("提现金额必须大于0");
            }
            BigDecimal balance = new BigDecimal(str(r, "balance"));
            if (amount.compareTo(balance) > 0) {
                throw bad("提现金额不能大于可提现余额");
            }
            JsonObject card = find("cards", "id", intOf(p, "card_id", "请选择提现账户"));
            if (card == null || num(card, "rider_id") != num(r, "id")) {
                throw bad("提现账户不存在");
            }
            r.addProperty("balance", balance.subtract(amount).setScale(2, RoundingMode.HALF_UP).toPlainString());
            JsonObject w = new JsonObject();
            w.addProperty("id", nextId++);
            w.addProperty("rider_id", num(r, "id"));
            w.addProperty("card_id", num(card, "id"));
            w.addProperty("number", amount.toPlainString());
            w.addProperty("created_at", now());
            table("withdrawals").add(w);
            return new Reply("提现申请已提交", null);
        });
        get("rider/balance/can_for_withdrawal_card", (p, r) -> {
            JsonArray out = new JsonArray();
            rows("cards", c -> num(c, "rider_id") == num(r, "id")).forEach(out::add);
            return out;
        });
        post("rider/user/bind_card", (p, r) -> {
            JsonObject card = new JsonObject();
            card.addProperty("id", nextId++);
            card.addProperty("rider_id", num(r, "id"));
            fillCard(card, p);
            table("cards").add(card);
            return new Reply("添加成功", null);
        });
        post("rider/user/edit_bind_card", (p, r) -> {
            fillCard(ownCard(r, p), p);
            return new Reply("修改成功", null);
        });
        post("rider/user/del_bind_card", (p, r) -> {
            table("cards").remove(ownCard(r, p));
            return new Reply("删除成功", null);
        });

        // rider messages
        get("rider/notice/cates", (p, r) -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : table("message_cates")) {
                JsonObject cate = e.getAsJsonObject();
                List<JsonObject> msgs = messagesOf(r, str(cate, "id"));
                JsonObject v = new JsonObject();
                v.addProperty("id", str(cate, "id"));
                v.addProperty("title", str(cate, "title"));
                v.addProperty("content", msgs.isEmpty() ? "" : str(msgs.get(0), "content"));
                v.addProperty("created_at", msgs.isEmpty() ? "" : str(msgs.get(0), "created_at"));
                v.addProperty("no_read_num", msgs.stream().filter(m -> num(m, "is_read") == 0).count());
                out.add(v);
            }
            return out;
        });
        get("rider/notice/lists2", (p, r) -> {
            String cate = need(p, "cate_id", "缺少cate_id");
            if (find("message_cates", "id", cate) == null) {
                throw bad("消息分类不存在");
            }
            Map<String, JsonArray> byDay = new LinkedHashMap<>();
            for (JsonObject m : messagesOf(r, cate)) {
                byDay.computeIfAbsent(str(m, "created_at").substring(0, 10), k -> new JsonArray()).add(m);
            }
            JsonArray out = new JsonArray();
            byDay.forEach((day, msgs) -> {
                JsonObject g = new JsonObject();
                g.addProperty("at", day);
                g.add("messages", msgs);
                out.add(g);
            });
            return out;
        });
        get("rider/notice/read2", (p, r) -> {
            rows("messages", m -> num(m, "rider_id") == num(r, "id")).forEach(m -> m.addProperty("is_read", 1));
            return new Reply("已全部标记为已读", null);
        });

        // shop notices
        get("shop/notice/cate", (p, r) -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : table("notice_cates")) {
                JsonObject v = e.getAsJsonObject().deepCopy();
                v.addProperty("is_mark", rows("notices", n -> num(n, "notice_id") == num(v, "id") && num(n, "is_read") == 0).isEmpty() ? 0 : 1);
                out.add(v);
            }
            return out;
        });
        get("shop/notice/lists", (p, r) -> {
            int type = intOf(p, "notice_id", "缺少notice_id");
            if (find("notice_cates", "id", type) == null) {
                throw bad("通知类型不存在");
            }
            JsonArray out = new JsonArray();
            rows("notices", n -> num(n, "notice_id") == type).stream()
                    .sorted(Comparator.comparing((JsonObject n) -> str(n, "created_at")).reversed()).forEach(out::add);
            return out;
        });
        post("shop/notice/read", (p, r) -> {
            JsonObject n = find("notices", "id", intOf(p, "id", "通知id错误"));
            if (n == null) {
                throw bad("通知不存在");
            }
            n.addProperty("is_read", 1);
            return new Reply("已读", null);
        });
        post("shop/notice/all_read", (p, r) -> {
            int type = intOf(p, "notice_id", "缺少notice_id");
            if (find("notice_cates", "id", type) == null) {
                throw bad("通知类型不存在");
            }
            rows("notices", n -> num(n, "notice_id") == type).forEach(n -> n.addProperty("is_read", 1));
            return new Reply("已全部标记为已读", null);
        });

        // goods and goods categories
        get("shop/product/lists", (p, r) -> {
            String name = p.getOrDefault("name", "");
            JsonArray out = new JsonArray();
            rows("goods", g -> str(g, "name").contains(name)).forEach(out::add);
            return out;
        });
        post("shop/product/store", (p, r) -> {
            JsonObject g = new JsonObject();
            g.addProperty("_id", String.valueOf(nextId++));
            fillGoods(g, p);
            table("goods").add(g);
            return new Reply("添加成功", null);
        });
        post("shop/product/update", (p, r) -> {
            fillGoods(goods(p), p);
            return new Reply("修改成功", null);
        });
        post("shop/product/delete", (p, r) -> {
            table("goods").remove(goods(p));
            return new Reply("删除成功", null);
        });
        get("shop/cate/lists", (p, r) -> table("goods_cates"));
        post("shop/cate/store", (p, r) -> {
            JsonObject c = new JsonObject();
            c.addProperty("_id", String.valueOf(nextId++));
            c.addProperty("name", cateName(p, null));
            table("goods_cates").add(c);
            return new Reply("添加成功", null);
        });
        post("shop/cate/update", (p, r) -> {
            JsonObject c = cate(p);
            c.addProperty("name", cateName(p, c));
            return new Reply("修改成功", null);
        });
        post("shop/cate/delete", (p, r) -> {
            JsonObject c = cate(p);
            if (find("goods", "cate_id", str(c, "_id")) != null) {
                throw bad("该分类下还有商品，不能删除");
            }
            table("goods_cates").remove(c);
            return new Reply("删除成功", null);
        });
    }

    private JsonObject ownCard(JsonObject rider, Map<String, String> p) {
        JsonObject card = find("cards", "id", intOf(p, "id", "账户id错误"));
        if (card == null || num(card, "rider_id") != num(rider, "id")) {
            throw bad("账户不存在");
        }
        return card;
    }

    /** type bank (name, number 12-19 digits, bank) or ali (name, account). */
    private static void fillCard(JsonObject card, Map<String, String> p) {
        String type = need(p, "type", "请选择账户类型");
        if (!type.equals("bank") && !type.equals("ali")) {
            throw bad("账户类型只能是bank或ali");
        }
        String name = need(p, "name", "请输入姓名");
        String number = need(p, "number", type.equals("bank") ? "请输入银行卡号" : "请输入支付宝账号").replace(" ", "");
        String bank = "";
        if (type.equals("bank")) {
            if (!number.matches("\\d{12,19}")) {
                throw bad("银行卡号格式不正确");
            }
            bank = need(p, "bank", "请输入开户银行");
        } else if (!number.matches("1\\d{10}") && !number.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw bad("支付宝账号应为手机号或邮箱");
        }
        card.addProperty("type", type);
        card.addProperty("name", name);
        card.addProperty("number", number);
        card.addProperty("bank", bank);
    }

    /** The rider's messages of one category, newest first. */
    private List<JsonObject> messagesOf(JsonObject rider, String cate) {
        List<JsonObject> out = rows("messages", m -> num(m, "rider_id") == num(rider, "id") && str(m, "cate_id").equals(cate));
        out.sort(Comparator.comparing((JsonObject m) -> str(m, "created_at")).reversed());
        return out;
    }

    private JsonObject goods(Map<String, String> p) {
        JsonObject g = find("goods", "_id", need(p, "id", "商品id错误"));
        if (g == null) {
            throw bad("商品不存在");
        }
        return g;
    }

    private void fillGoods(JsonObject g, Map<String, String> p) {
        String name = need(p, "name", "请输入商品名称");
        BigDecimal price = moneyOf(p, "price", "请输入正确的售价");
        BigDecimal linePrice = moneyOf(p, "line_price", "请输入正确的划线价格");
        int cateId = intOf(p, "cate_id", "请选择商品分类");
        if (find("goods_cates", "_id", cateId) == null) {
            throw bad("商品分类不存在");
        }
        String cover = need(p, "cover", "请上传商品封面");
        String up = p.getOrDefault("is_up", "");
        if (!up.equals("1") && !up.equals("0")) {
            throw bad("is_up只能是1或0");
        }
        JsonArray slides = new JsonArray();
        for (String s : p.getOrDefault("slides", "").split(",")) {
            if (!s.trim().isEmpty()) {
                slides.add(s.trim());
            }
        }
        g.addProperty("name", name);
        g.addProperty("price", price.toPlainString());
        g.addProperty("line_price", linePrice.toPlainString());
        g.addProperty("cate_id", cateId);
        g.addProperty("cover", cover);
        g.addProperty("is_up", Integer.parseInt(up));
        g.add("slides", slides);
    }

    private JsonObject cate(Map<String, String> p) {
        JsonObject c = find("goods_cates", "_id", need(p, "id", "分类id错误"));
        if (c == null) {
            throw bad("分类不存在");
        }
        return c;
    }

    private String cateName(Map<String, String> p, JsonObject self) {
        String name = need(p, "name", "请输入分类名称");
        JsonObject same = find("goods_cates", "name", name);
        if (same != null && same != self) {
            throw bad("分类名称已存在");
        }
        return name;
    }
}
