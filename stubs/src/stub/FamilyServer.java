// Stand-in for the app's backend server (for local development and tests only).
// A small HTTP server bound to 127.0.0.1 that answers the app's calls from the files in a data
// folder (users.json, example.json, space.json, version.json, images/, update/), re-read on every request.
package stub;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.*;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.*;

import static java.nio.charset.StandardCharsets.UTF_8;

public class FamilyServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Set<String> LOGGED_IN = Set.of("/account/bindinfo", "/family/lists", "/fm/timeline",
            "/fm/timeImage", "/fm/notTimeImage", "/fm/photolist", "/fm/category_fySpace_file", "/fm/family_pic");

    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, String> approvals = new ConcurrentHashMap<>(); // QR uuid -> approving usr_id
    private final File data;
    private final HttpServer server;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);

    private FamilyServer(int port, File dataDir) throws IOException {
        data = dataDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(pool);
        server.createContext("/", ex -> {
            try { handle(ex); } catch (Exception e) { e.printStackTrace(); } finally { ex.close(); }
        });
    }

    public static FamilyServer start(int port, File dataDir) throws IOException {
        FamilyServer s = new FamilyServer(port, dataDir);
        s.server.start();
        return s;
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.getInteger("stub.port", 18090);
        File dir = new File(System.getProperty("stub.data", "stubs/data"));
        start(port, dir);
        System.out.println("Backend stand-in listening on http://127.0.0.1:" + port + "/ (data " + dir.getAbsolutePath() + ")");
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), raw = ex.getRequestURI().getRawQuery();
        requests.add(raw == null ? path : path + "?" + raw);
        Map<String, String> f = form(new String(ex.getRequestBody().readAllBytes(), UTF_8));
        JsonArray users = read("users.json").getAsJsonArray();
        JsonObject me = null;
        for (JsonElement u : users)
            if (s(u, "usr_id").equals(ex.getRequestHeaders().getFirst("usr_id"))
                    && s(u, "usr_token").equals(ex.getRequestHeaders().getFirst("usr_token"))) me = u.getAsJsonObject();
        if (me == null && LOGGED_IN.contains(path)) { json(ex, code("3")); return; }
        JsonObject space = read("space.json").getAsJsonObject(), o = code("0");
        JsonObject out = switch (path) {
            case "/account/login/" -> {
                JsonObject u = find(users, "usr_name", f.get("usr_name"));
                yield u != null && s(u, "usr_pwd").equals(b64(f.get("usr_pwd"))) ? login(u) : code("1");
            }
            case "/account/exampleUser" -> {
                JsonObject e = read("example.json").getAsJsonObject(), u = find(users, "usr_id", s(e, "usr_id"));
                yield u != null && s(e, "key").equals(f.get("key")) ? login(u) : code("1");
            }
            case "/usr/initAuth" -> { approvals.remove(f.getOrDefault("uuid", "")); yield o; }
            case "/usr/isauth" -> {
                JsonObject u = find(users, "usr_id", approvals.get(f.getOrDefault("uuid", "")));
                yield u != null ? login(u) : code("1");
            }
            case "/usr/approve" -> {
                JsonObject u = find(users, "usr_name", f.get("usr_name"));
                if (u == null || !s(u, "usr_pwd").equals(f.get("usr_pwd"))) yield code("1");
                approvals.put(f.getOrDefault("uuid", ""), s(u, "usr_id"));
                yield o;
            }
            case "/account/bindinfo" -> { o.addProperty("username", s(me, "mail")); yield o; }
            case "/family/lists" -> {
                if (!s(me, "home_id").equals(f.get("space_id"))) yield code("4");
                JsonArray a = new JsonArray();
                for (JsonElement u : users)
                    if (s(u, "home_id").equals(f.get("space_id"))) a.add(obj("usr_id", s(u, "usr_id"), "usr_name", s(u, "usr_name")));
                o.add("data", a);
                yield o;
            }
            case "/fm/timeline" -> {
                TreeSet<String> days = new TreeSet<>(Comparator.reverseOrder()); // "" (undated) sorts last
                for (JsonObject p : photos(space, null)) days.add(date(s(p, "photo_datetime")));
                JsonArray a = new JsonArray();
                for (String d : days) a.add(d.isEmpty() ? obj("express", "nottime", "tag", "未知时间") : obj("express", d, "tag", d));
                o.add("data", a);
                yield o;
            }
            case "/fm/timeImage", "/fm/notTimeImage" -> {
                String express = path.equals("/fm/timeImage") ? f.getOrDefault("express", "") : null;
                o.add("data", page(photos(space, null).stream()
                        .filter(p -> express == null ? s(p, "photo_datetime").isEmpty() : s(p, "photo_datetime").startsWith(express))
                        .sorted((a, b) -> s(b, "photo_datetime").compareTo(s(a, "photo_datetime"))).map(this::bean).toList(), f));
                yield o;
            }
            case "/fm/photolist" -> {
                List<JsonObject> list = new ArrayList<>();
                for (JsonElement al : space.getAsJsonArray("albums"))
                    list.add(obj("f_id", s(al, "f_id"), "f_name", s(al, "f_name"), "f_create", s(al, "f_create"),
                            "f_size", String.valueOf(al.getAsJsonObject().getAsJsonArray("photos").size())));
                o.add("files", page(list, f));
                yield o;
            }
            case "/fm/category_fySpace_file" -> {
                if (find(space.getAsJsonArray("albums"), "f_id", f.get("f_id")) == null) yield code("2");
                o.add("files", page(photos(space, f.get("f_id")).stream().map(this::bean).toList(), f));
                yield o;
            }
            case "/fm/family_pic" -> {
                JsonObject best = null;
                for (JsonObject p : photos(space, f.getOrDefault("f_pid", "")))
                    if (best == null || s(p, "photo_datetime").compareTo(s(best, "photo_datetime")) > 0) best = p;
                if (best == null) yield code("2");
                for (Map.Entry<String, JsonElement> e : bean(best).entrySet()) o.add(e.getKey(), e.getValue());
                yield o;
            }
            case "/version/versionUpdateTV" -> {
                JsonObject v = read("version.json").getAsJsonObject();
                String host = ex.getRequestHeaders().getFirst("Host");
                if (host == null) host = "127.0.0.1:" + server.getAddress().getPort();
                o.addProperty("version", v.get("version").getAsInt());
                o.addProperty("download_path", "http://" + host + "/version/download/" + s(v, "file"));
                yield o;
            }
            default -> null;
        };
        if (out != null) { json(ex, out); return; }
        // the GET calls that answer bytes or HTML
        if (path.equals("/fm/download/preview/")) {
            if (me == null) { send(ex, 403, "text/plain", "forbidden".getBytes(UTF_8)); return; }
            String target = null;
            for (String kv : (raw == null ? "" : raw).split("&"))
                if (kv.startsWith("target=")) target = b64(URLDecoder.decode(kv.substring(7).replace("+", "%2B"), UTF_8));
            JsonObject p = target == null ? null : find(photos(space, null), "f_id", target);
            file(ex, p == null ? null : new File(data, "images/" + s(p, "file")), "image/png");
        } else if (path.equals("/pic/TV/accountInfo.html")) accountInfo(ex, users, space, form(raw == null ? "" : raw));
        else if (path.startsWith("/version/download/"))
            file(ex, new File(data, "update/" + path.substring(18)), "application/vnd.android.package-archive");
        else if (path.startsWith("/pic/thumb/") || path.startsWith("/pic/compress/"))
            file(ex, new File(data, "images/" + path.substring(path.indexOf('/', 5) + 1)), "image/png");
        else file(ex, null, null);
    }

    private void accountInfo(HttpExchange ex, JsonArray users, JsonObject space, Map<String, String> q) throws IOException {
        JsonObject u = find(users, "usr_id", q.get("uId"));
        if (u == null || !s(u, "usr_name").equals(q.get("userName"))) {
            send(ex, 404, "text/html;charset=utf-8", "<html><body><p>未找到该用户</p></body></html>".getBytes(UTF_8));
            return;
        }
        String home = s(u, "home_id"), mail = s(u, "mail");
        StringBuilder members = new StringBuilder();
        for (JsonElement m : users)
            if (s(m, "home_id").equals(home)) members.append("<li>").append(s(m, "usr_name")).append("</li>");
        String html = "<html><head><meta charset=\"utf-8\"><title>账号信息</title></head><body><h2>账号信息</h2>"
                + "<p>用户名：" + s(u, "usr_name") + "</p><p>用户ID：" + s(u, "usr_id") + "</p>"
                + "<p>绑定邮箱：" + (mail.isEmpty() ? "未绑定" : mail) + "</p>"
                + "<p>家庭空间：" + (s(space, "space_id").equals(home) ? s(space, "name") : "") + "</p>"
                + "<p>家庭成员：</p><ul>" + members + "</ul></body></html>";
        send(ex, 200, "text/html;charset=utf-8", html.getBytes(UTF_8));
    }

    private JsonElement read(String name) throws IOException {
        return JsonParser.parseString(Files.readString(new File(data, name).toPath(), UTF_8));
    }

    private JsonObject bean(JsonObject p) {
        String dt = s(p, "photo_datetime"), file = s(p, "file");
        return obj("f_id", s(p, "f_id"), "f_name", s(p, "f_name"), "f_create", date(dt),
                "photo_datetime", dt, "f_size", String.valueOf(new File(data, "images/" + file).length()),
                "thumbnailM_name", "thumb/" + file, "compressaddr", "compress/" + file);
    }

    // the photos of one album (albumId) or of all albums (null), in data order
    private static List<JsonObject> photos(JsonObject space, String albumId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement al : space.getAsJsonArray("albums"))
            if (albumId == null || s(al, "f_id").equals(albumId))
                for (JsonElement p : al.getAsJsonObject().getAsJsonArray("photos")) list.add(p.getAsJsonObject());
        return list;
    }

    private static String date(String datetime) { // "yyyy-MM-dd" part, or "" when undated
        return datetime.length() >= 10 ? datetime.substring(0, 10) : "";
    }

    private static JsonArray page(List<JsonObject> list, Map<String, String> f) {
        int c = num(f.get("cursor")), n = num(f.get("offset"));
        int from = c < 0 ? 0 : Math.min(c, list.size());
        int to = c < 0 || n < 0 ? list.size() : Math.min(list.size(), from + n);
        JsonArray a = new JsonArray();
        list.subList(from, to).forEach(a::add);
        return a;
    }

    private static JsonObject login(JsonObject u) {
        return obj("code", "0", "usr_name", s(u, "usr_name"), "usr_id", s(u, "usr_id"),
                "usr_token", s(u, "usr_token"), "home_id", s(u, "home_id"));
    }

    private static JsonObject code(String c) {
        return obj("code", c);
    }

    private static JsonObject obj(String... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) o.addProperty(keysAndValues[i], keysAndValues[i + 1]);
        return o;
    }

    private static JsonObject find(Iterable<? extends JsonElement> items, String key, String value) {
        for (JsonElement e : items) if (s(e, key).equals(value)) return e.getAsJsonObject();
        return null;
    }

    private static String s(JsonElement o, String key) {
        JsonElement e = o.getAsJsonObject().get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static Map<String, String> form(String body) {
        Map<String, String> m = new HashMap<>();
        for (String kv : body.split("&")) {
            if (kv.isEmpty()) continue;
            String[] p = kv.split("=", 2);
            m.put(URLDecoder.decode(p[0], UTF_8), p.length > 1 ? URLDecoder.decode(p[1], UTF_8) : "");
        }
        return m;
    }

    private static String b64(String s) {
        try { return s == null ? null : new String(Base64.getDecoder().decode(s.trim()), UTF_8); }
        catch (IllegalArgumentException e) { return null; }
    }

    private static int num(String s) {
        try { return Integer.parseInt(s.trim()); } catch (Exception e) { return -1; }
    }

    private static void json(HttpExchange ex, JsonObject o) throws IOException {
        send(ex, 200, "application/json;charset=utf-8", GSON.toJson(o).getBytes(UTF_8));
    }

    private static void file(HttpExchange ex, File f, String type) throws IOException {
        if (f == null || !f.isFile()) send(ex, 404, "text/plain", "not found".getBytes(UTF_8));
        else send(ex, 200, type, Files.readAllBytes(f.toPath()));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
    }
}
