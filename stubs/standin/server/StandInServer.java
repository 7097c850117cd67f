// Stand-in for the app's own server, which can't be had: a small HTTP server on this machine that
// answers the api/... paths the app calls, from an in-memory store seeded from seed.json beside this
// file, and knows the signed-in user by the bearer token it issued.
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class StandInServer {
    /** One call: its method, path (no leading slash), parameters and signed-in user. */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params;
        /** The bytes of each uploaded file, by its part's name. */
        public final Map<String, byte[]> files = new HashMap<>();
        public final JSONObject user;

        Request(String method, String path, Map<String, String> params, JSONObject user) {
            this.method = method;
            this.path = path;
            this.params = params;
            this.user = user;
        }

        public String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        public int intParam(String name, int defaultValue) {
            try {
                return Integer.parseInt(param(name));
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
    }

    /** An answer that is not 200: its status and message. */
    public static class Failure extends RuntimeException {
        final int status;

        public Failure(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    interface Route {
        Object answer(Request request, String[] groups) throws JSONException;
    }

    /** Each call it was sent, as "METHOD path" and its parameters, for the tests to read. */
    /** The files it serves under downloads/, by name (the app's release packages). */
    public final Map<String, byte[]> files = new java.util.concurrent.ConcurrentHashMap<>();
    /** The files uploaded to api/uploads and api/user/avatar, by their path after uploads/. */
    public final Map<String, byte[]> uploads = new java.util.concurrent.ConcurrentHashMap<>();
    public final List<String> requests = java.util.Collections.synchronizedList(new ArrayList<String>());
    /** A code sent by SMS stays good this long. */
    static final long CODE_LIFETIME_MS = 10 * 60 * 1000;
    /** The last code sent to each mobile, as the phone shows it, and when it was sent. */
    public final Map<String, String> smsCodes = new HashMap<>();
    public final Map<String, Long> smsSentAt = new HashMap<>();
    private final Map<String, JSONArray> store = new HashMap<>();
    private final Map<String, JSONObject> tokens = new HashMap<>();
    private final Map<String, Route> routes = new LinkedHashMap<>();
    private HttpServer server;
    /** Where it answers, once started. */
    String baseUrl = "";

    public StandInServer(InputStream seed) throws IOException, JSONException {
        JSONObject data = new JSONObject(new String(readAll(seed), StandardCharsets.UTF_8));
        for (java.util.Iterator<String> keys = data.keys(); keys.hasNext(); ) {
            String key = keys.next();
            store.put(key, data.getJSONArray(key));
        }
        Routes.register(this);
    }

    /** Seeded from seed.json on the class path. */
    public static StandInServer withSeed() throws IOException, JSONException {
        return new StandInServer(StandInServer.class.getResourceAsStream("seed.json"));
    }

    void route(String method, String pathPattern, Route route) {
        routes.put(method + " " + pathPattern, route);
    }

    public JSONArray table(String name) {
        JSONArray table = store.get(name);
        if (table == null) {
            table = new JSONArray();
            store.put(name, table);
        }
        return table;
    }

    void revokeToken(Request request) {
        tokens.values().removeIf(user -> user == request.user);
    }

    String issueToken(JSONObject user) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, user);
        return token;
    }

    /** Starts on a free port of this machine; returns the base url the app's paths go after. */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        return baseUrl;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        byte[] file = null;
        try {
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            JSONObject user = auth != null && auth.startsWith("Bearer ") ? tokens.get(auth.substring(7).trim()) : null;
            String path = exchange.getRequestURI().getPath().replaceFirst("^/", "");
            Request request = new Request(exchange.getRequestMethod(), path, params, user);
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            byte[] raw = readAll(exchange.getRequestBody());
            if (contentType != null && contentType.startsWith("multipart/form-data")) {
                Multipart.parse(raw, contentType, params, request.files);
            } else {
                parseForm(new String(raw, StandardCharsets.UTF_8), params);
            }
            requests.add(request.method + " " + path + " " + params);
            Object answer = dispatch(request);
            file = answer instanceof byte[] ? (byte[]) answer : null;
            body = String.valueOf(answer);
        } catch (Failure failure) {
            status = failure.status;
            body = error(failure.getMessage());
        } catch (JSONException | RuntimeException e) {
            status = 500;
            body = error(String.valueOf(e));
        }
        byte[] bytes = file != null ? file : body.getBytes(StandardCharsets.UTF_8);
        String fileType = file != null ? java.net.URLConnection.guessContentTypeFromName(exchange.getRequestURI().getPath()) : null;
        exchange.getResponseHeaders().set("Content-Type", file == null ? "application/json; charset=utf-8"
                : fileType != null ? fileType : "application/octet-stream");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Object dispatch(Request request) throws JSONException {
        for (Map.Entry<String, Route> entry : routes.entrySet()) {
            String[] key = entry.getKey().split(" ", 2);
            java.util.regex.Matcher matcher = java.util.regex.Pattern.compile(key[1]).matcher(request.path);
            if (request.method.matches(key[0]) && matcher.matches()) {
                String[] groups = new String[matcher.groupCount()];
                for (int i = 0; i < groups.length; i++) {
                    groups[i] = matcher.group(i + 1);
                }
                return entry.getValue().answer(request, groups);
            }
        }
        throw new Failure(404, "资源不存在");
    }

    private static String error(String message) {
        try {
            return new JSONObject().put("code", 1).put("message", message).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void parseForm(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** The rows of a table, in order. */
    static List<JSONObject> rows(JSONArray table) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        for (int i = 0; i < table.length(); i++) {
            rows.add(table.getJSONObject(i));
        }
        return rows;
    }
}
