package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the maker's backend (and the two Bilibili web API calls): a small HTTP server on 127.0.0.1
 * that answers every path the app calls from the data file /backend.json (stubs/server/data/backend.json).
 * Requests reach it when the system property api.base is set to {@link #baseUrl()}.
 */
public class StandInBackend {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer server;
    private final JsonObject data;
    private final Map<String, String> tokenByPhone = new HashMap<>();
    private final Map<String, JsonObject> userByToken = new HashMap<>();
    private final List<String> devices = new ArrayList<>();
    private final List<String> notified = new ArrayList<>();
    private int orderCount = 0;

    private StandInBackend() throws IOException {
        data = JsonParser.parseReader(new InputStreamReader(
                StandInBackend.class.getResourceAsStream("/backend.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
    }

    /** Starts a server on a free port and returns it. */
    public static StandInBackend start() {
        try {
            StandInBackend backend = new StandInBackend();
            backend.server.start();
            return backend;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** A test's own call: makes the user of this token VIP for a year. */
    public synchronized void makeVip(String token) {
        JsonObject user = userByToken.get(token);
        if (user == null) {
            throw new IllegalArgumentException("unknown token " + token);
        }
        Calendar end = Calendar.getInstance();
        end.add(Calendar.YEAR, 1);
        user.addProperty("userType", "1");
        user.addProperty("endDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(end.getTime()));
    }

    /** A test's own call: changes (or adds) the configValue of a config keyword. */
    public synchronized void setConfig(String keyword, String value) {
        JsonObject config = data.getAsJsonObject("config");
        if (!config.has(keyword)) {
            config.add(keyword, new JsonObject());
        }
        config.getAsJsonObject(keyword).addProperty("configValue", value);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        JsonElement answer = answer(ex.getRequestURI().getPath(), q, ex.getRequestHeaders().getFirst("token"));
        byte[] body = answer == null ? new byte[0] : GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(answer == null ? 404 : 200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonElement answer(String path, Map<String, String> q, String token) {
        JsonObject user = token == null ? null : userByToken.get(token);
        switch (path) {
            case "/api/config/get": {
                JsonObject item = data.getAsJsonObject("config").getAsJsonObject(q.get("keyword"));
                JsonArray list = new JsonArray();
                if (item != null) {
                    list.add(item.deepCopy());
                }
                return ok(list);
            }
            case "/api/ad/list": {
                JsonObject ad = data.getAsJsonObject("ads").getAsJsonObject(q.get("code"));
                if (ad == null) {
                    ad = new JsonObject();
                    ad.addProperty("itemsId", "");
                    ad.add("dataList", new JsonArray());
                }
                return ok(ad);
            }
            case "/api/video/list": {
                JsonArray rows = new JsonArray();
                List<JsonElement> all = new ArrayList<>();
                for (JsonElement v : data.getAsJsonArray("videos")) {
                    if (v.getAsJsonObject().get("categoryId").getAsString().equals(q.get("category_id"))) {
                        all.add(v);
                    }
                }
                int size = number(q.get("page_size"), 10);
                int from = (number(q.get("page_index"), 1) - 1) * size;
                for (int i = Math.max(from, 0); i < Math.min(from + size, all.size()); i++) {
                    rows.add(all.get(i));
                }
                JsonObject resp = ok(null);
                resp.addProperty("total", String.valueOf(all.size()));
                resp.add("rows", rows);
                return resp;
            }
            case "/api/product/list": {
                JsonArray list = new JsonArray();
                JsonArray products = data.getAsJsonObject("products").getAsJsonArray(q.get("product_code"));
                if (products != null) {
                    for (JsonElement p : products) {
                        JsonObject copy = p.getAsJsonObject().deepCopy();
                        copy.remove("mweb");
                        list.add(copy);
                    }
                }
                return ok(list);
            }
            case "/api/order/create": {
                if (user == null) {
                    return fail("401", "请先登录");
                }
                JsonObject product = product(q.get("product_id"));
                if (product == null) {
                    return fail("1", "商品不存在");
                }
                orderCount++;
                String outTradeNo = "T" + System.currentTimeMillis() + orderCount;
                boolean mweb = "1".equals(q.get("pay_type")) && product.has("mweb") && product.get("mweb").getAsBoolean();
                JsonObject order = new JsonObject();
                order.addProperty("mwebUrl", mweb ? "https://pay.example/h5?out_trade_no=" + outTradeNo : "");
                order.addProperty("outTradeNo", outTradeNo);
                order.addProperty("payDomain", "https://pay.example");
                order.addProperty("prepayid", "P" + outTradeNo);
                return ok(order);
            }
            case "/api/order/notify":
                notified.add(q.get("prepay_id"));
                return ok(null);
            case "/api/user/login": {
                String phone = q.get("phone");
                if (phone == null || phone.isEmpty()) {
                    return fail("1", "手机号不能为空");
                }
                String newToken = tokenByPhone.get(phone);
                if (newToken == null) {
                    newToken = UUID.randomUUID().toString().replace("-", "");
                    JsonObject u = new JsonObject();
                    u.addProperty("userName", "用户" + phone.substring(Math.max(0, phone.length() - 4)));
                    u.addProperty("avatar", "https://img.example/avatar/default.png");
                    u.addProperty("userType", "0");
                    u.addProperty("endDate", "");
                    tokenByPhone.put(phone, newToken);
                    userByToken.put(newToken, u);
                }
                JsonObject t = new JsonObject();
                t.addProperty("token", newToken);
                return ok(t);
            }
            case "/api/user/info":
                return user == null ? fail("401", "登录已失效") : ok(user.deepCopy());
            case "/api/user/logoff":
                if (user == null) {
                    return fail("401", "登录已失效");
                }
                userByToken.remove(token);
                tokenByPhone.values().remove(token);
                return ok(null);
            case "/api/device/add":
                devices.add(q.get("device_no"));
                return ok(null);
            case "/x/web-interface/view":
            case "/x/player/playurl": {
                // Bilibili's own answer format: "code" is a number, the video is looked up by bvid (and cid)
                JsonObject video = data.getAsJsonObject("bilibili").getAsJsonObject(String.valueOf(q.get("bvid")));
                boolean view = path.endsWith("view");
                JsonObject resp = new JsonObject();
                if (video == null || !(view || video.get("cid").getAsString().equals(q.get("cid")))) {
                    resp.addProperty("code", -404);
                    resp.addProperty("message", "啥都木有");
                    return resp;
                }
                // The data object holds only cid for the view call, or a durl list with one url
                // for playurl, while Bilibili's answers also carry fields such as a video's title
                // and owner, or a stream's quality, size and length.
                JsonObject d = new JsonObject();
                if (view) {
                    d.add("cid", video.get("cid"));
                } else {
                    d.add("durl", JsonParser.parseString("[{\"url\":" + video.get("url") + "}]"));
                }
                resp.addProperty("code", 0);
                resp.addProperty("message", "0");
                resp.add("data", d);
                return resp;
            }
            default:
                return null;
        }
    }

    private JsonObject product(String productId) {
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("products").entrySet()) {
            for (JsonElement p : e.getValue().getAsJsonArray()) {
                if (p.getAsJsonObject().get("productId").getAsString().equals(productId)) {
                    return p.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static JsonObject ok(JsonElement payload) {
        JsonObject resp = fail("0", "success");
        if (payload != null) {
            resp.add("data", payload);
        }
        return resp;
    }

    private static JsonObject fail(String code, String msg) {
        JsonObject resp = new JsonObject();
        resp.addProperty("code", code);
        resp.addProperty("msg", msg);
        return resp;
    }

    private static int number(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                map.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            }
        }
        return map;
    }
}
