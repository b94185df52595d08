// Stands in for the app's backend: one small HTTP server on a free loopback port that answers
// every path the app calls, computed from in-memory state seeded from stubs/server/seed.json.
// Tests and the app's start command start it and point the app at baseUrl() with osp.server.
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class BackendServer {

    /** A handler for one path; it answers the JSON envelope or throws Fail. */
    interface Route {
        JsonObject handle(Req req);
    }

    /** Paths answered without an Access-Token. */
    private static final Set<String> OPEN = new HashSet<>(Arrays.asList("/v1/app/login-text-code",
            "/v1/app/login-voice-code", "/v1/app/login", "/v1/app/check-update", "/v1/app/get-oss-token"));
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    private final Store store;
    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Map<String, Route> routes = new HashMap<>();

    private BackendServer(Store store, HttpServer http) {
        this.store = store;
        this.http = http;
        new UserRoutes(store, this).register(routes);
        new WorkRoutes(store).register(routes);
        new MasterRoutes(store).register(routes);
    }

    /** Starts a server on a free loopback port, seeded from stubs/server/seed.json (relative to the working directory). */
    public static BackendServer start() {
        try {
            Store store = new Store(Paths.get("stubs", "server", "seed.json"));
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            BackendServer server = new BackendServer(store, http);
            http.createContext("/", server::serve);
            http.setExecutor(server.executor);
            http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** e.g. http://127.0.0.1:PORT */
    public String baseUrl() {
        String host = http.getAddress().getAddress().getHostAddress();
        return "http://" + (host.contains(":") ? "[" + host + "]" : host) + ":" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** The code the last SMS or call to this mobile carried, or null if none was sent. */
    public String lastCode(String mobile) {
        synchronized (store) {
            return store.inbox.get(mobile);
        }
    }

    /** Publishes a version for check-update to offer: update option "1" is optional, any other forced. */
    public void setVersion(String version, String updateOption) {
        synchronized (store) {
            JsonObject offered = store.seed.getAsJsonObject("version");
            offered.addProperty("new_version_code", version);
            offered.addProperty("update_option", updateOption);
        }
    }

    /** Rows per page of every paged answer, until the server stops (10 otherwise). */
    public void setPageSize(int rows) {
        synchronized (store) {
            Store.pageSize = rows;
        }
    }

    /** Plays what the app itself cannot do to a work (e.g. its master starting it): sets one field. */
    public void setWorkField(String workId, String key, int value) {
        synchronized (store) {
            store.work(workId).addProperty(key, value);
        }
    }

    // ---- envelope helpers for the route groups

    static JsonObject ok(JsonElement data) {
        return ok(data, "");
    }

    static JsonObject ok(JsonElement data, String message) {
        JsonObject body = envelope(200, message);
        body.add("data", data);
        return body;
    }

    private static JsonObject envelope(int status, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("status", status);
        body.addProperty("message", message);
        return body;
    }

    /** A seed URL that starts with "/" points at this server. */
    String absolute(String url) {
        return url.startsWith("/") ? baseUrl() + url : url;
    }

    // ---- HTTP

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/download/")) {
                byte[] apk = apk(path);
                send(exchange, apk == null ? 404 : 200, "application/vnd.android.package-archive", apk == null ? new byte[0] : apk);
                return;
            }
            if (path.startsWith("/h5/")) {
                String page = "<html><head><meta charset=\"utf-8\"></head><body><h1>" + path.substring(4) + "</h1></body></html>";
                send(exchange, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> params = params(exchange);
            Route route = routes.get(path);
            int httpStatus = 200;
            JsonObject body;
            synchronized (store) {
                String token = exchange.getRequestHeaders().getFirst("Access-Token");
                String userId = token == null ? null : store.tokenUser.get(token);
                if (route == null) {
                    httpStatus = 404;
                    body = envelope(404, "没有这个接口: " + path);
                } else if (!OPEN.contains(path) && userId == null) {
                    httpStatus = 401;
                    body = envelope(401, "登录已失效，请重新登录");
                } else if (!OPEN.contains(path) && !token.equals(store.userToken.get(userId))) {
                    httpStatus = 409;
                    body = envelope(409, "您的账号已在其他设备登录");
                } else {
                    JsonObject user = userId == null ? null : store.find("users", userId);
                    try {
                        body = route.handle(new Req(params, user));
                    } catch (Fail fail) {
                        body = envelope(fail.status, fail.getMessage());
                    }
                }
            }
            send(exchange, httpStatus, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "application/json; charset=utf-8",
                    GSON.toJson(envelope(500, String.valueOf(e))).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Params from the query string and from an urlencoded or multipart body; files are skipped. */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data") && type.contains("boundary=")) {
            String boundary = type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) continue;
                String head = part.substring(0, split);
                if (!head.contains("name=\"") || head.contains("filename=")) continue;
                String name = head.substring(head.indexOf("name=\"") + 6);
                name = name.substring(0, name.indexOf('"'));
                String value = part.substring(split + 4).replaceAll("\r\n$", "");
                params.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        } else if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        }
        return params;
    }

    private static void parseForm(String form, Map<String, String> params) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int read; (read = in.read(buffer)) > 0; ) out.write(buffer, 0, read);
        return out.toByteArray();
    }

    /** Where check-update points the app for a version. */
    static String apkPath(String version) {
        return "/download/osp-" + version + ".apk";
    }

    /** The update package check-update offers (an archive naming its version), or null for another path. */
    private byte[] apk(String path) throws IOException {
        String version;
        synchronized (store) {
            version = Store.s(store.seed.getAsJsonObject("version"), "new_version_code");
        }
        if (!path.equals(apkPath(version))) return null;
        // The answer is a zip holding only version.txt, unlike a real Android package, which
        // carries a manifest and compiled code, so it cannot be installed.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write(("version " + version + "\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }
}
