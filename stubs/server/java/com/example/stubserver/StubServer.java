/*
 * StubServer: a stand-in for the app's server (test scope). It serves, on 127.0.0.1, the endpoints that
 * ApiService declares, from the data files it ships (stubs/server/data/*.json) and the media files in
 * stubs/server/files/. A generic engine: each route of a data file names its table and kind (one, list,
 * array, page, insert). It filters, pages and records orders (inserts) for real; nothing it does marks
 * an order paid: only a test's own call of recordPaidOrderForTest records one. Runs and tests point
 * Constant.BASE_URL at baseUrl().
 */
package com.example.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubServer {
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final Pattern VAR = Pattern.compile("\\$\\{(\\w+)\\}");
    private static final Pattern INTEGER = Pattern.compile("-?(0|[1-9]\\d{0,17})");

    private final Map<String, JsonArray> tables = new LinkedHashMap<>();
    private final List<JsonObject> routes = new ArrayList<>();
    private final File filesDir;
    private HttpServer http;
    private ExecutorService executor;
    private volatile String currentUser;

    private StubServer(File dataDir, File filesDir) throws IOException {
        this.filesDir = filesDir;
        File[] files = dataDir.listFiles((d, n) -> n.endsWith(".json"));
        if (files == null) throw new IOException("no data dir " + dataDir);
        Arrays.sort(files);
        for (File f : files) {
            try (Reader r = new InputStreamReader(Files.newInputStream(f.toPath()), StandardCharsets.UTF_8)) {
                JsonObject root = JsonParser.parseReader(r).getAsJsonObject();
                if (root.has("tables")) {
                    for (Map.Entry<String, JsonElement> t : root.getAsJsonObject("tables").entrySet()) {
                        table(t.getKey()).addAll(t.getValue().getAsJsonArray());
                    }
                }
                if (root.has("routes")) {
                    for (JsonElement route : root.getAsJsonArray("routes")) routes.add(route.getAsJsonObject());
                }
            }
        }
        JsonArray users = tables.get("users");
        if (users != null && users.size() > 0) currentUser = str(users.get(0).getAsJsonObject().get("id"));
    }

    public static StubServer start(File dataDir, File filesDir) throws IOException {
        StubServer s = new StubServer(dataDir, filesDir);
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        s.executor = Executors.newCachedThreadPool();
        s.http.setExecutor(s.executor);
        s.http.createContext("/", s::handle);
        s.http.start();
        return s;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public void setCurrentUser(String id) {
        currentUser = id;
    }

    /** Tests only: records a paid class order for the user, as the real server would after a payment. */
    public synchronized void recordPaidOrderForTest(int userId, int classId) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("userId", String.valueOf(userId));
        params.put("classId", String.valueOf(classId));
        params.put("kind", "class");
        params.put("status", "paid");
        insert(table("video_orders"), new JsonObject(), params);
    }

    /** stubs/server/<name>, looked for from the working directory upward. */
    public static File defaultDir(String name) {
        for (File d = new File("").getAbsoluteFile(); d != null; d = d.getParentFile()) {
            File f = new File(d, "stubs/server/" + name);
            if (f.isDirectory()) return f;
        }
        return new File("stubs/server/" + name);
    }

    // ---------------------------------------------------------------- requests

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            if (path.startsWith("files/") && ex.getRequestMethod().equals("GET")) {
                serveFile(ex, path.substring("files/".length()));
                return;
            }
            Map<String, String> params = new LinkedHashMap<>();
            JsonObject route = findRoute(ex.getRequestMethod(), path);
            if (route == null) {
                System.err.println("StubServer: no route " + ex.getRequestMethod() + " " + path);
                sendJson(ex, 404, envelope(0, "no route " + ex.getRequestMethod() + " " + path, JsonNull.INSTANCE));
                return;
            }
            readParams(ex, params);
            sendJson(ex, 200, answer(route, params));
        } catch (RuntimeException e) {
            e.printStackTrace();
            sendJson(ex, 500, envelope(0, String.valueOf(e), JsonNull.INSTANCE));
        } finally {
            ex.close();
        }
    }

    /** First route with this method and path. */
    private JsonObject findRoute(String method, String path) {
        for (JsonObject r : routes) {
            if (method.equalsIgnoreCase(r.get("method").getAsString())
                    && path.equals(r.get("path").getAsString().replaceFirst("^/+", ""))) {
                return r;
            }
        }
        return null;
    }

    private void readParams(HttpExchange ex, Map<String, String> params) throws IOException {
        parseForm(ex.getRequestURI().getRawQuery(), params);
        byte[] body = ex.getRequestBody().readAllBytes();
        if (body.length == 0) return;
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
        String text = new String(body, StandardCharsets.UTF_8);
        if (type.contains("json") || text.trim().startsWith("{")) {
            JsonElement json = JsonParser.parseString(text);
            if (json.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                    if (!e.getValue().isJsonNull()) params.put(e.getKey(), str(e.getValue()));
                }
            }
        } else {
            parseForm(text, params);
        }
    }

    private static void parseForm(String s, Map<String, String> params) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    // ---------------------------------------------------------------- kinds

    private synchronized JsonObject answer(JsonObject route, Map<String, String> params) {
        String kind = route.get("kind").getAsString();
        String tableName = route.has("table") ? route.get("table").getAsString() : "";
        if (kind.equals("insert")) {
            JsonObject row = insert(table(tableName), route, params);
            // "pick": answer one column of the new row (an order's text for the payment SDK) instead of the row
            return envelope(1, "成功", route.has("pick") ? row.get(route.get("pick").getAsString()) : row);
        }
        List<JsonObject> rows = filter(tables.getOrDefault(tableName, new JsonArray()), route, params);
        JsonObject data = new JsonObject();
        switch (kind) {
            case "one":
                return rows.isEmpty() ? envelope(0, "无数据", JsonNull.INSTANCE) : envelope(1, "成功", rows.get(0));
            case "array":
                return envelope(1, "成功", toArray(rows));
            case "list":
                data.add("list", toArray(rows));
                data.addProperty("total", rows.size());
                return envelope(1, "成功", data);
            case "page":
                int page = Math.max(1, number(params.get(routeString(route, "page", "page")), 1));
                int size = Math.max(1, number(params.get(routeString(route, "size", "size")), 20));
                int from = (int) Math.min((long) (page - 1) * size, rows.size());
                data.add("list", toArray(rows.subList(from, Math.min(from + size, rows.size()))));
                data.addProperty("total", rows.size());
                data.addProperty("pageNum", page);
                data.addProperty("pageSize", size);
                return envelope(1, "成功", data);
            default:
                throw new IllegalStateException("unknown kind " + kind + " in route " + route.get("path"));
        }
    }

    private List<JsonObject> filter(JsonArray table, JsonObject route, Map<String, String> params) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : table) {
            JsonObject row = e.getAsJsonObject();
            if (matches(row, route, "where", params, false) && matches(row, route, "like", params, true)) out.add(row);
        }
        return out;
    }

    private boolean matches(JsonObject row, JsonObject route, String key, Map<String, String> params, boolean like) {
        if (!route.has(key)) return true;
        for (Map.Entry<String, JsonElement> c : route.getAsJsonObject(key).entrySet()) {
            String param = c.getValue().getAsString();
            String want = param.equals("@currentUser") ? currentUser : params.get(param);
            if (want == null || want.isEmpty()) continue;
            JsonElement v = row.get(c.getKey());
            if (v == null || v.isJsonNull()) return false;
            String have = str(v);
            if (like ? !have.contains(want) : !have.equals(want)) return false;
        }
        return true;
    }

    /** New row: auto "id" (max numeric id + 1), all params, then "set" with ${param}/${id}. */
    private JsonObject insert(JsonArray table, JsonObject route, Map<String, String> params) {
        long max = 0;
        for (JsonElement e : table) {
            JsonElement id = e.getAsJsonObject().get("id");
            if (id != null && id.isJsonPrimitive() && INTEGER.matcher(id.getAsString()).matches()) {
                max = Math.max(max, Long.parseLong(id.getAsString()));
            }
        }
        long id = max + 1;
        JsonObject row = new JsonObject();
        row.addProperty("id", id);
        for (Map.Entry<String, String> p : params.entrySet()) {
            if (!p.getKey().equals("id")) row.add(p.getKey(), value(p.getValue()));
        }
        if (route.has("set")) {
            for (Map.Entry<String, JsonElement> s : route.getAsJsonObject("set").entrySet()) {
                JsonElement v = s.getValue();
                if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString() && VAR.matcher(v.getAsString()).find()) {
                    v = value(substitute(v.getAsString(), params, id));
                }
                row.add(s.getKey(), v.deepCopy());
            }
        }
        table.add(row);
        return row;
    }

    private static String substitute(String text, Map<String, String> params, long id) {
        Matcher m = VAR.matcher(text);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            String name = m.group(1);
            String v = name.equals("id") ? String.valueOf(id) : params.getOrDefault(name, "");
            m.appendReplacement(sb, Matcher.quoteReplacement(v));
        }
        return m.appendTail(sb).toString();
    }

    // ---------------------------------------------------------------- output

    private JsonObject envelope(int code, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.add("data", withBase(data));
        return o;
    }

    /** A copy with every "${BASE}" in a string replaced by baseUrl(). */
    private JsonElement withBase(JsonElement e) {
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().contains("${BASE}")) {
            return new JsonPrimitive(e.getAsString().replace("${BASE}", baseUrl()));
        } else if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) a.add(withBase(x));
            return a;
        } else if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) o.add(x.getKey(), withBase(x.getValue()));
            return o;
        }
        return e;
    }

    private static void sendJson(HttpExchange ex, int status, JsonObject body) throws IOException {
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        File f = new File(filesDir, name).getCanonicalFile();
        if (!f.isFile() || !f.getPath().startsWith(filesDir.getCanonicalPath() + File.separator)) {
            sendJson(ex, 404, envelope(0, "no file " + name, JsonNull.INSTANCE));
            return;
        }
        ex.getResponseHeaders().set("Content-Type", contentType(f.getName()));
        ex.sendResponseHeaders(200, f.length());
        try (OutputStream out = ex.getResponseBody()) {
            Files.copy(f.toPath(), out);
        }
    }

    private static String contentType(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        switch (ext) {
            case "wav": return "audio/wav";
            case "mp4": return "video/mp4";
            case "png": return "image/png";
            default: return "application/octet-stream";
        }
    }

    // ---------------------------------------------------------------- values

    private JsonArray table(String name) {
        return tables.computeIfAbsent(name, k -> new JsonArray());
    }

    private static String routeString(JsonObject route, String key, String fallback) {
        return route.has(key) ? route.get(key).getAsString() : fallback;
    }

    private static JsonArray toArray(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject r : rows) a.add(r);
        return a;
    }

    /** Integers (no leading zeros) are stored as numbers, anything else as a string. */
    private static JsonElement value(String s) {
        return INTEGER.matcher(s).matches() ? new JsonPrimitive(Long.parseLong(s)) : new JsonPrimitive(s);
    }

    private static String str(JsonElement e) {
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static int number(String s, int fallback) {
        try {
            return s == null || s.isEmpty() ? fallback : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
