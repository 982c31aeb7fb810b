// Stand-in for the app's server, which can't be had here: answers each call of net/KyzhApi on
// 127.0.0.1, working out every reply from the request and data.json beside it. Image paths
// ("/img/...") are served as one placeholder picture. Start it with: mvn -q compile exec:java
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.StringJoiner;

public final class StubServer {
    static final String DIR = "stubs/server/";
    static final int PAGE_SIZE = 6;

    private final JsonObject data;
    private final HttpServer http;

    /** Starts on [port] of 127.0.0.1; 0 takes a free port. */
    public StubServer(int port) throws IOException {
        data = new JsonParser().parse(new String(Files.readAllBytes(Paths.get(DIR + "data.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        StubServer server = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Stand-in server at http://127.0.0.1:" + server.port() + "/");
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        String type = "application/json; charset=utf-8";
        int status = 200;
        if (path.startsWith("/img/")) {
            body = Files.readAllBytes(Paths.get(DIR + "placeholder.png"));
            type = "image/png";
        } else {
            Map<String, String> q = params(exchange.getRequestURI().getRawQuery());
            q.putAll(params(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            Object reply = path.endsWith("get_game_list_z") ? gameList(q) : answer(q.getOrDefault("ac", ""), q);
            if (reply == null) {
                status = 404;
                reply = code(0, "未找到");
            }
            String host = "\"http://" + exchange.getRequestHeaders().getFirst("Host") + "/img/";
            body = reply.toString().replace("\"/img/", host).getBytes(StandardCharsets.UTF_8);
            if (reply instanceof String) type = "text/plain; charset=utf-8";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Object answer(String ac, Map<String, String> q) {
        String uid = q.getOrDefault("uid", "");
        switch (ac) {
            case "game_info": {
                JsonObject game = game(q.get("id"));
                return game == null ? null : withId(game, q.get("id"));
            }
            case "details": {
                JsonObject game = game(q.get("id"));
                if (game == null) return null;
                JsonObject reply = new JsonObject();
                JsonArray imgs = new JsonArray();
                for (JsonElement url : game.getAsJsonArray("imgs")) {
                    JsonObject img = new JsonObject();
                    img.add("imageurl", url);
                    imgs.add(img);
                }
                reply.add("imgs", imgs);
                reply.add("fuli_info", game.get("fuli_info"));
                return reply;
            }
            case "game": {
                JsonArray games = new JsonArray();
                for (JsonElement id : list(data.getAsJsonObject("bt"), q.get("type"))) {
                    games.add(summary(id.getAsString(), "id", "name", "biaoqian", "type", "icon"));
                }
                return wrap("game", games);
            }
            case "account_info_new": {
                JsonObject found = object(data.getAsJsonObject("lookups").getAsJsonObject(q.get("package")), uid);
                return found != null ? found : code(0, "暂无可购买的账号");
            }
            case "app_channer_new": {
                JsonObject result = code(1, "");
                result.add("data", data.getAsJsonObject("channels").get(q.get("channel")));
                return wrap("result", result);
            }
            case "user_fuli_no": {
                JsonObject reply = code(1, "");
                reply.add("data", accounts(list(data.getAsJsonObject("accounts"), uid)));
                return reply;
            }
            case "user_list_lb_oy_oppo_one":
                return accounts(list(data.getAsJsonObject("new_accounts"), uid));
            case "index": {
                JsonArray top = new JsonArray();
                for (JsonElement id : data.getAsJsonArray("top")) {
                    top.add(summary(id.getAsString(), "id", "name", "point", "biaoqian", "type", "fuli_info", "icon"));
                }
                return wrap("top", wrap("list", top));
            }
            case "fenlei": {
                JsonArray sorts = new JsonArray();
                for (JsonElement s : data.getAsJsonArray("sorts")) {
                    JsonObject sort = s.getAsJsonObject(), item = new JsonObject(), games = new JsonObject();
                    JsonArray list = new JsonArray();
                    for (JsonElement id : sort.getAsJsonArray("games")) {
                        list.add(summary(id.getAsString(), "id", "name", "icon"));
                    }
                    item.add("id", sort.get("id"));
                    item.add("type", sort.get("type"));
                    item.add("list", list);
                    sorts.add(item);
                }
                return sorts;
            }
            case "user_datas": {
                JsonObject user = object(data.getAsJsonObject("users"), uid);
                return wrap("user", user != null ? user : new JsonObject());
            }
            case "re_info_zswh_new": {
                JsonObject user = object(data.getAsJsonObject("users"), uid);
                if (user == null) return "请先登录";
                new JsonParser().parse(q.getOrDefault("data", "{}")).getAsJsonObject().entrySet()
                        .forEach(e -> user.add(e.getKey(), e.getValue()));
                return "修改成功";
            }
            default:
                return null;
        }
    }

    /** Page q.page of sort q.sort, with the sort's page count. */
    private JsonObject gameList(Map<String, String> q) {
        JsonArray ids = null;
        for (JsonElement s : data.getAsJsonArray("sorts")) {
            if (s.getAsJsonObject().get("id").getAsString().equals(q.get("sort"))) {
                ids = s.getAsJsonObject().getAsJsonArray("games");
            }
        }
        if (ids == null) return null;
        int page = Math.max(1, Integer.parseInt(q.getOrDefault("page", "1")));
        JsonArray games = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(ids.size(), page * PAGE_SIZE); i++) {
            games.add(summary(ids.get(i).getAsString(), "id", "name", "icon"));
        }
        JsonObject reply = wrap("list", games);
        reply.addProperty("page", page);
        reply.addProperty("total_pages", Math.max(1, (ids.size() + PAGE_SIZE - 1) / PAGE_SIZE));
        return reply;
    }

    /** Account rows, each with its game's name and icon in place of the game's id. */
    private JsonArray accounts(JsonArray rows) {
        JsonArray out = new JsonArray();
        for (JsonElement r : rows) {
            JsonObject row = r.getAsJsonObject().deepCopy(), game = game(row.get("game").getAsString());
            row.add("game", game.get("name"));
            row.add("icon", game.get("icon"));
            out.add(row);
        }
        return out;
    }

    /** The fields [keys] of game [id]; a list of tags becomes one text, the welfare text loses its markup. */
    private JsonObject summary(String id, String... keys) {
        JsonObject game = withId(game(id), id), out = new JsonObject();
        for (String key : keys) {
            JsonElement value = game.get(key);
            if (value.isJsonArray()) {
                StringJoiner text = new StringJoiner(" ");
                value.getAsJsonArray().forEach(tag -> text.add(tag.getAsString()));
                value = new JsonPrimitive(text.toString());
            }
            out.add(key, key.equals("fuli_info") ? new JsonPrimitive(value.getAsString().replaceAll("<[^>]+>", " ").trim()) : value);
        }
        return out;
    }

    private JsonObject game(String id) {
        return object(data.getAsJsonObject("games"), id);
    }

    private static JsonObject withId(JsonObject game, String id) {
        JsonObject out = game.deepCopy();
        out.addProperty("id", id);
        return out;
    }

    private static JsonObject object(JsonObject in, String key) {
        return in != null && key != null && in.has(key) ? in.getAsJsonObject(key) : null;
    }

    private static JsonArray list(JsonObject in, String key) {
        return key != null && in.has(key) ? in.getAsJsonArray(key) : new JsonArray();
    }

    private static JsonObject wrap(String key, JsonElement value) {
        JsonObject out = new JsonObject();
        out.add(key, value);
        return out;
    }

    private static JsonObject code(int code, String message) {
        JsonObject out = new JsonObject();
        out.addProperty("code", code);
        out.addProperty("message", message);
        return out;
    }

    private static Map<String, String> params(String text) {
        Map<String, String> out = new HashMap<>();
        if (text == null) return out;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                out.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return out;
    }
}
