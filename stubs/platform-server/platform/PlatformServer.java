/*
 * Stand-in of the business platform behind PlatformApi, for the app's start and its tests: the
 * real server can't be had here. It listens on 127.0.0.1 at a free port, points the app at itself
 * through the "platform.url" setting, and answers the paths the app calls with the envelope the
 * app reads ({"code":"200","message":..,"data":..}). Its data is a JSON seed file
 * (stubs/platform-server/seed.json, or the file the "platform.seed" setting names); writes that a
 * later screen reads back change the loaded data. Each area's paths live in a *Routes class.
 */
package platform;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PlatformServer {

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** What a handler gets: the verb, the path's {names}, the query and the body's fields. */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> pathParams = new HashMap<>();
        public final Map<String, String> query = new HashMap<>();
        public final JsonObject body;
        public final String token;
        public final byte[] raw;

        Request(String method, String path, String token, byte[] raw, JsonObject body) {
            this.method = method;
            this.path = path;
            this.token = token;
            this.raw = raw;
            this.body = body;
        }

        /** A field of the query, the form or the JSON body, in that order; null when absent. */
        public String param(String name) {
            if (pathParams.containsKey(name)) {
                return pathParams.get(name);
            }
            if (query.containsKey(name)) {
                return query.get(name);
            }
            JsonElement value = body.get(name);
            return value == null || value.isJsonNull() ? null
                    : value.isJsonPrimitive() ? value.getAsString() : value.toString();
        }

        public int intParam(String name, int fallback) {
            String value = param(name);
            return value == null || value.isEmpty() ? fallback : (int) Double.parseDouble(value);
        }
    }

    /** Thrown by a handler to answer with a failure code and message. */
    public static class Failure extends RuntimeException {
        final String code;

        public Failure(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    public interface Handler {
        /** The reply's data (a Gson-serialisable value or a JsonElement), or null for none; a byte[] is sent as it is (a file). */
        Object handle(Request request);
    }

    private static class Route {
        final Pattern pattern;
        final List<String> names = new ArrayList<>();
        final String method;
        final Handler handler;

        Route(String method, String template, Handler handler) {
            this.method = method;
            this.handler = handler;
            Matcher m = Pattern.compile("\\{(\\w+)\\}").matcher(template);
            StringBuffer regex = new StringBuffer();
            while (m.find()) {
                names.add(m.group(1));
                m.appendReplacement(regex, "([^/]+)");
            }
            m.appendTail(regex);
            pattern = Pattern.compile(regex.toString());
        }
    }

    public final JsonObject data;
    /** Login tokens to user ids. */
    final Map<String, Long> sessions = new HashMap<>();
    /** The last SMS code sent to each phone. */
    final Map<String, String> smsCodes = new HashMap<>();
    private final List<Route> routes = new ArrayList<>();
    private final HttpServer http;

    private PlatformServer(JsonObject data) throws IOException {
        this.data = data;
        AccountRoutes.register(this);
        ShippingRoutes.register(this);
        StockRoutes.register(this);
        OrderRoutes.register(this);
        WalletRoutes.register(this);
        GoodsRoutes.register(this);
        CircleRoutes.register(this);
        HomeRoutes.register(this);
        DiscoveryRoutes.register(this);
        InviteRoutes.register(this);
        MeRoutes.register(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
        http.start();
        System.setProperty("platform.url", url());
    }

    /** Starts on the seed the "platform.seed" setting names, by default the shipped one. */
    public static PlatformServer start() throws IOException {
        String seed = System.getProperty("platform.seed", "stubs/platform-server/seed.json");
        String json = new String(Files.readAllBytes(Paths.get(seed)), StandardCharsets.UTF_8);
        return new PlatformServer(new JsonParser().parse(json).getAsJsonObject());
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Answers the path on any verb. */
    public void route(String template, Handler handler) {
        routes.add(new Route(null, template, handler));
    }

    /** Answers the path on this verb only (for paths whose verbs mean different things). */
    public void route(String method, String template, Handler handler) {
        routes.add(new Route(method, template, handler));
    }

    // ---- data helpers for the routes ----

    public JsonArray list(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    /** The first record of the list whose field has the value, or null. */
    public JsonObject find(String list, String field, String value) {
        for (JsonElement e : list(list)) {
            JsonElement v = e.getAsJsonObject().get(field);
            if (v != null && !v.isJsonNull() && v.getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    public JsonObject require(String list, String field, String value) {
        JsonObject record = find(list, field, value);
        if (record == null) {
            throw new Failure("404", "记录不存在");
        }
        return record;
    }

    /** One page of records as SuperItems reads it: {"total":n,"items":[...]} (offset, limit). */
    public JsonObject page(JsonArray records, Request request) {
        int offset = request.intParam("offset", 0);
        int limit = request.intParam("limit", 10);
        JsonArray items = new JsonArray();
        for (int i = offset; i < records.size() && i < offset + limit; i++) {
            items.add(records.get(i));
        }
        JsonObject page = new JsonObject();
        page.addProperty("total", records.size());
        page.add("items", items);
        return page;
    }

    public long nextId(String list) {
        return nextId(list, "id");
    }

    /** One more than the largest numeric value of the field in the list. */
    public long nextId(String list, String field) {
        long max = 0;
        for (JsonElement e : list(list)) {
            JsonElement id = e.getAsJsonObject().get(field);
            if (id != null && id.isJsonPrimitive()) {
                max = Math.max(max, id.getAsLong());
            }
        }
        return max + 1;
    }

    /** The lists of what is paid like an order: by its "orderId", "orderAmount" and "paymentStatus". */
    public static final String[] PAYABLES = {"orders", "rechargeOrders", "freightOrders"};

    /** The next order number: orders, recharge orders and freight charges are numbered alike. */
    public long nextOrderId() {
        long next = 0;
        for (String list : PAYABLES) {
            next = Math.max(next, nextId(list, "orderId"));
        }
        return next;
    }

    /** The records of the list that belong to the user. */
    public JsonArray of(String list, long userId) {
        JsonArray records = new JsonArray();
        for (JsonElement e : list(list)) {
            if (e.getAsJsonObject().get("userId").getAsLong() == userId) {
                records.add(e);
            }
        }
        return records;
    }

    /** A code/name/text triple as the app's Common reads it (statuses, types). */
    public static JsonObject common(int code, String name, String text) {
        JsonObject common = new JsonObject();
        common.addProperty("code", code);
        common.addProperty("name", name);
        common.addProperty("text", text);
        return common;
    }

    /** The account of the request's login token; failure 401 (which logs the app out) if none. */
    public JsonObject account(Request request) {
        Long id = request.token == null ? null : sessions.get(request.token);
        if (id == null) {
            throw new Failure("401", "登录已过期");
        }
        return require("accounts", "userId", String.valueOf(id));
    }

    /** The last SMS code sent to the phone (the stand-in's SMS goes nowhere else). */
    public String smsCode(String cellphone) {
        return smsCodes.get(cellphone);
    }

    // ---- HTTP ----

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] raw = readAll(exchange.getRequestBody());
        Request request = new Request(exchange.getRequestMethod(), path,
                exchange.getRequestHeaders().getFirst("token"), raw, parseBody(exchange, raw));
        parseForm(exchange.getRequestURI().getRawQuery(), request.query);
        JsonObject reply = new JsonObject();
        int status = 200;
        try {
            Route route = match(request);
            if (route == null) {
                status = 404;
                reply.addProperty("code", "404");
                reply.addProperty("message", "no such path: " + path);
            } else {
                Object result = route.handler.handle(request);
                if (result instanceof byte[]) { // a file, answered as it is rather than in the envelope
                    exchange.sendResponseHeaders(200, ((byte[]) result).length);
                    exchange.getResponseBody().write((byte[]) result);
                    exchange.close();
                    return;
                }
                reply.addProperty("code", "200");
                reply.addProperty("message", "成功");
                reply.add("data", result instanceof JsonElement ? (JsonElement) result : GSON.toJsonTree(result));
            }
        } catch (Failure failure) {
            reply.addProperty("code", failure.code);
            reply.addProperty("message", failure.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            reply.addProperty("code", "500");
            reply.addProperty("message", String.valueOf(e));
        }
        byte[] out = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private Route match(Request request) {
        for (Route route : routes) {
            Matcher m = route.pattern.matcher(request.path);
            if (m.matches() && (route.method == null || route.method.equalsIgnoreCase(request.method))) {
                for (int i = 0; i < route.names.size(); i++) {
                    request.pathParams.put(route.names.get(i), m.group(i + 1));
                }
                return route;
            }
        }
        return null;
    }

    private static JsonObject parseBody(HttpExchange exchange, byte[] raw) {
        JsonObject body = new JsonObject();
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        String text = new String(raw, StandardCharsets.UTF_8).trim();
        if (type.contains("json") && text.startsWith("{")) {
            return new JsonParser().parse(text).getAsJsonObject();
        }
        if (type.contains("x-www-form-urlencoded")) {
            Map<String, String> form = new HashMap<>();
            parseForm(text, form);
            for (Map.Entry<String, String> e : form.entrySet()) {
                body.addProperty(e.getKey(), e.getValue());
            }
        }
        return body;
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
