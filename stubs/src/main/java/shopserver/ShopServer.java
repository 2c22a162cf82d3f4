// Stand-in for the shop's backend server (every HttpApi endpoint of the app), with real logic
// over the seed data in shopserver/shop-seed.json: banners, categories, goods paging, users by
// token, logout, customer phone, carts, the task list and score credit, the app's latest version.
// It binds 127.0.0.1 only.
// Replies are {"code":1,"msg":...,"data":...}; bad input gets code 0 and a message. Image paths
// in replies point back at this server, which serves one placeholder picture for them.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.ixsario.duomi.config.HttpApi;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Runs every request through one synchronized handler, so the seed data, loaded once and changed
 * in place by logout, cart edits and score credit, is never touched by two requests at once, and
 * changes last only while the process runs. The token comes from the query when given, else from
 * the header. answer routes by path and hands the paths that need a user to answerUser; a null
 * answer becomes a 404. Each reply passes through withHost last.
 */
public class ShopServer {

    private final HttpServer server;
    private final JsonObject data;

    /** Port 0 picks a free port. */
    public ShopServer(int port) throws IOException {
        try (InputStream in = ShopServer.class.getResourceAsStream("/shopserver/shop-seed.json")) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        ShopServer shop = new ShopServer(args.length > 0 ? Integer.parseInt(args[0]) : 8686);
        shop.start();
        System.out.println("Shop server at " + shop.getUrl());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/images/")) {
            try (InputStream in = ShopServer.class.getResourceAsStream("/shopserver/placeholder.png")) {
                send(exchange, "image/png", in.readAllBytes());
            }
            return;
        }
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String token = exchange.getRequestHeaders().getFirst("token");
        if (query.containsKey("token")) {
            token = query.get("token");
        }
        JsonObject reply;
        try {
            JsonObject body = text.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
            reply = answer(path, body, query, findUser(token));
        } catch (RuntimeException e) {
            reply = fail("参数错误");
        }
        if (reply == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
        send(exchange, "application/json; charset=utf-8", withHost(reply, host).toString().getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject answer(String path, JsonObject body, Map<String, String> query, JsonObject user) {
        switch (path) {
            case HttpApi.API_BANNER_ADDONS_SHOP: {
                int viewType = body.get("viewtype").getAsInt();
                JsonArray banners = new JsonArray();
                for (JsonElement banner : data.getAsJsonArray("banners")) {
                    if (banner.getAsJsonObject().get("viewtype").getAsInt() == viewType) {
                        banners.add(banner);
                    }
                }
                return ok(banners);
            }
            case HttpApi.API_ADDONS_SHOP_CATEGORY: {
                int mode = body.get("category_mode").getAsInt();
                if (mode != 1 && mode != 2) {
                    return fail("category_mode 只能是 1 或 2");
                }
                // mode 1: top-level categories only (home grid); mode 2: with their children
                JsonArray categories = data.getAsJsonArray("categories").deepCopy();
                for (JsonElement category : categories) {
                    if (mode == 1) {
                        category.getAsJsonObject().remove("childlist");
                    }
                }
                return ok(categories);
            }
            case HttpApi.API_ADDONS_SHOP_GOODS: {
                int page = Integer.parseInt(query.get("page"));
                int pageNum = Integer.parseInt(query.get("pageNum"));
                if (page < 1 || pageNum < 1) {
                    return fail("page 和 pageNum 须大于 0");
                }
                JsonArray goods = data.getAsJsonArray("goods");
                JsonArray items = new JsonArray();
                // With 23 goods and pageNum 10, page 2 takes indices 10 to 19 and page 3 takes 20
                // to 22; page 4 gives an empty list, still with code 1 and total 23.
                for (int i = (page - 1) * pageNum; i < goods.size() && i < page * pageNum; i++) {
                    items.add(goods.get(i));
                }
                JsonObject hots = new JsonObject();
                hots.addProperty("total", goods.size());
                hots.addProperty("current_page", page);
                hots.add("data", items);
                JsonObject result = new JsonObject();
                result.add("hots", hots);
                return ok(result);
            }
            case HttpApi.API_ADDONS_SHOP_BASE_SET: {
                String key = body.get("key").getAsString();
                JsonElement value = data.getAsJsonObject("base_set").get(key);
                if (value == null) {
                    return fail("没有这项设置：" + key);
                }
                JsonObject result = new JsonObject();
                result.add(key, value);
                return ok(result);
            }
            case HttpApi.API_ADDONS_SHOP_VERSION:
                return ok(data.get("version"));
            case HttpApi.API_SCORE_JOB_LIST: {
                JsonArray jobs = new JsonArray();
                for (JsonElement job : data.getAsJsonArray("jobs")) {
                    JsonObject row = job.getAsJsonObject().deepCopy();
                    row.addProperty("finishnum", user == null ? 0 : finished(user, row.get("jobflag").getAsString()));
                    jobs.add(row);
                }
                return ok(jobs);
            }
            case HttpApi.API_ADDONS_SHOP_USER:
            case HttpApi.API_ADDONS_SHOP_LOGOUT:
            case HttpApi.API_ADDONS_SHOP_CART_LIST:
            case HttpApi.API_ADDONS_SHOP_CART_SET_NUMS:
            case HttpApi.API_ADDONS_SHOP_CART_DEL:
            case HttpApi.API_ADDONS_SHOP_ADD_SCORE:
                return user == null ? fail("请先登录") : answerUser(path, body, query, user);
            default:
                return null;
        }
    }

    private JsonObject answerUser(String path, JsonObject body, Map<String, String> query, JsonObject user) {
        JsonArray cart = user.getAsJsonArray("cart");
        switch (path) {
            case HttpApi.API_ADDONS_SHOP_USER: {
                JsonObject result = new JsonObject();
                result.add("userInfo", user.get("userInfo"));
                return ok(result);
            }
            case HttpApi.API_ADDONS_SHOP_LOGOUT:
                user.remove("token");
                return ok(null);
            case HttpApi.API_ADDONS_SHOP_CART_LIST: {
                JsonArray rows = new JsonArray();
                for (JsonElement item : cart) {
                    JsonObject row = item.getAsJsonObject().deepCopy();
                    JsonObject goods = findById(data.getAsJsonArray("goods"), row.get("goods_id").getAsString());
                    row.add("title", goods.get("title"));
                    row.add("image", goods.get("image"));
                    rows.add(row);
                }
                return ok(rows);
            }
            case HttpApi.API_ADDONS_SHOP_CART_SET_NUMS: {
                JsonObject row = findById(cart, body.get("id").getAsString());
                int nums = body.get("nums").getAsInt();
                if (row == null) {
                    return fail("购物车中没有这件商品");
                }
                if (nums < 1) {
                    return fail("数量不能小于 1");
                }
                row.addProperty("nums", nums);
                return ok(null);
            }
            case HttpApi.API_ADDONS_SHOP_CART_DEL: {
                // Ids come comma-separated, such as "3,7"; the reply succeeds if at least one row
                // was removed, even when other ids matched nothing.
                List<String> ids = Arrays.asList(body.get("id").getAsString().split(","));
                int before = cart.size();
                for (Iterator<JsonElement> it = cart.iterator(); it.hasNext(); ) {
                    if (ids.contains(it.next().getAsJsonObject().get("id").getAsString())) {
                        it.remove();
                    }
                }
                return cart.size() < before ? ok(null) : fail("购物车中没有这些商品");
            }
            default: { // API_ADDONS_SHOP_ADD_SCORE
                String jobFlag = query.get("jobflag");
                JsonObject job = null;
                for (JsonElement element : data.getAsJsonArray("jobs")) {
                    if (element.getAsJsonObject().get("jobflag").getAsString().equals(jobFlag)) {
                        job = element.getAsJsonObject();
                    }
                }
                if (job == null) {
                    return fail("没有这个任务：" + jobFlag);
                }
                int finished = finished(user, jobFlag);
                // With jobnum 3, the fourth credit fails; counts live in the user's finish object
                // and nothing here resets them, so they hold until the server restarts.
                if (finished >= job.get("jobnum").getAsInt()) {
                    return fail("今日任务已完成");
                }
                user.getAsJsonObject("finish").addProperty(jobFlag, finished + 1);
                user.addProperty("score", user.get("score").getAsInt() + job.get("score").getAsInt());
                JsonObject result = new JsonObject();
                result.addProperty("finishnum", finished + 1);
                result.add("score", user.get("score"));
                return ok(result);
            }
        }
    }

    private JsonObject findUser(String token) {
        for (JsonElement user : data.getAsJsonArray("users")) {
            JsonElement userToken = user.getAsJsonObject().get("token");
            // A missing or empty token never matches, and neither does a user whose token was
            // removed by logout.
            if (token != null && !token.isEmpty() && userToken != null && token.equals(userToken.getAsString())) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject findById(JsonArray rows, String id) {
        for (JsonElement row : rows) {
            if (row.getAsJsonObject().get("id").getAsString().equals(id)) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    private static int finished(JsonObject user, String jobFlag) {
        JsonElement count = user.getAsJsonObject("finish").get(jobFlag);
        return count == null ? 0 : count.getAsInt();
    }

    private static JsonObject ok(JsonElement result) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 1);
        reply.addProperty("msg", "成功");
        reply.add("data", result);
        return reply;
    }

    private static JsonObject fail(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 0);
        reply.addProperty("msg", message);
        return reply;
    }

    /** A copy with every "image"/"avatar" path turned into a URL on this server. */
    private static JsonElement withHost(JsonElement element, String host) {
        if (element.isJsonArray()) {
            JsonArray copy = new JsonArray();
            for (JsonElement item : element.getAsJsonArray()) {
                copy.add(withHost(item, host));
            }
            return copy;
        }
        if (!element.isJsonObject()) {
            return element;
        }
        JsonObject copy = new JsonObject();
        for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
            JsonElement value = entry.getValue();
            boolean picture = (entry.getKey().equals("image") || entry.getKey().equals("avatar"))
                    && value.isJsonPrimitive() && value.getAsString().startsWith("/");
            copy.add(entry.getKey(), picture ? new JsonPrimitive(host + value.getAsString()) : withHost(value, host));
        }
        return copy;
    }

    private static Map<String, String> parseQuery(String rawQuery) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                String key = equals < 0 ? pair : pair.substring(0, equals);
                String value = equals < 0 ? "" : pair.substring(equals + 1);
                query.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }
        return query;
    }

    private static void send(HttpExchange exchange, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
