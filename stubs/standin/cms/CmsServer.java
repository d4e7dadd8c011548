package standin.cms;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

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
import java.util.concurrent.Executors;

/**
 * Stand-in for the CMS server that commands the art frames (the real server is not rebuilt).
 * It serves the paths of unnamed.HttpService on a loopback port, answers with the envelope
 * {code, message, data}, keeps in memory what the app sends and answers from it. It starts with a
 * small data set (CmsData.seed). Code 4020 = not logged in / token invalid; 4026 = the account has
 * logged in elsewhere since this token was issued.
 *
 * Run alone: java -cp target/classes:$(deps) standin.cms.CmsServer [port]
 */
public class CmsServer {
    public static final int OK = 200;
    public static final int TOKEN_INVALID = 4020;
    public static final int LOGGED_IN_ELSEWHERE = 4026;

    /** A refused request: the code and message go into the envelope. */
    public static class Fail extends RuntimeException {
        final int code;

        public Fail(int code, String message) {
            super(message);
            this.code = code;
        }

        /** The text, refused with emptyMessage when it is missing or blank. */
        static String unlessBlank(String text, String emptyMessage) {
            if (text == null || text.trim().isEmpty()) {
                throw new Fail(400, emptyMessage);
            }
            return text;
        }
    }

    /** One call: its query parameters, JSON or form body (if any) and the logged-in user's id. */
    public static class Call {
        public final Map<String, String> query;
        public final Map<String, Object> body;
        public final String path;
        String userId;

        Call(String path, Map<String, String> query, Map<String, Object> body) {
            this.path = path;
            this.query = query;
            this.body = body;
        }

        public String q(String name) {
            String v = query.get(name);
            return v != null ? v : field(name);
        }

        /** A field of the body alone, as credentials are sent. */
        public String field(String name) {
            return body == null || body.get(name) == null ? null : String.valueOf(body.get(name));
        }

        public int qInt(String name, int def) {
            String v = q(name);
            return v == null || v.isEmpty() || v.equals("null") ? def : Integer.parseInt(v);
        }

        public String userId() {
            return userId;
        }
    }

    /** An answer sent as an HTML page instead of the JSON envelope (e.g. a preview page). */
    public static class Html {
        final String page;

        public Html(String page) {
            this.page = page;
        }
    }

    public interface Handler {
        Object handle(Call call);
    }

    /** Answers a request itself, outside the envelope (the object storage part of the stand-in). */
    public interface RawHandler {
        void handle(HttpExchange exchange) throws IOException;
    }

    private final ObjectMapper json = new ObjectMapper();
    private final Map<String, Handler> open = new HashMap<>();
    private final Map<String, Handler> secured = new HashMap<>();
    private final Map<String, RawHandler> raw = new HashMap<>();
    /** token -> user id of every token issued and not yet replaced. */
    private final Map<String, String> tokens = new HashMap<>();
    /** Tokens replaced by a later login of the same account. */
    private final Map<String, String> replaced = new HashMap<>();
    public final CmsData data = CmsData.seed();
    private HttpServer server;

    public CmsServer() {
        CmsRoutes.register(this);
        CmsRoutesAccount.register(this);
        CmsRoutesScan.register(this);
        CmsRoutesDevices.register(this);
        CmsRoutesPublish.register(this);
        CmsRoutesRemote.register(this);
        CmsRoutesMine.register(this);
        CmsRoutesPlans.register(this);
        CmsRoutesPhotoSdk.register(this);
    }

    /** A path anyone may call (login, register, SMS codes ...). */
    public void open(String path, Handler handler) {
        open.put(path, handler);
    }

    /** A path that needs a valid login token. */
    public void secured(String path, Handler handler) {
        secured.put(path, handler);
    }

    /** Paths under prefix (first path segment) are answered by the handler as they are. */
    public void raw(String prefix, RawHandler handler) {
        raw.put(prefix, handler);
    }

    /** Issues a new token for the user; the user's older tokens now answer 4026. */
    public synchronized String issueToken(String userId) {
        for (Map.Entry<String, String> e : new ArrayList<>(tokens.entrySet())) {
            if (e.getValue().equals(userId)) {
                tokens.remove(e.getKey());
                replaced.put(e.getKey(), userId);
            }
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, userId);
        return token;
    }

    /** The user a valid token belongs to, else null. */
    public synchronized String userOf(String token) {
        return tokens.get(token);
    }

    /** Back to the starting data set, with no one logged in. */
    public synchronized void reset() {
        data.fill();
        tokens.clear();
        replaced.clear();
    }

    /** Starts on the loopback interface; port 0 picks a free port. */
    public CmsServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "cms-standin");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        return this;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The base URL to give the app (ends with '/'). */
    public String baseUrl() {
        return "http://" + server.getAddress().getHostString() + ":" + port() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Map<String, Object> envelope = new LinkedHashMap<>();
        RawHandler rawHandler = raw.get(exchange.getRequestURI().getPath().replaceFirst("^/", "").split("/")[0]);
        if (rawHandler != null) {
            synchronized (this) {
                rawHandler.handle(exchange);
            }
            return;
        }
        try {
            String path = exchange.getRequestURI().getPath().replaceFirst("^/", "");
            Call call = new Call(path, parseQuery(exchange.getRequestURI().getRawQuery()), readBody(exchange));
            Object data;
            synchronized (this) {
                if (open.containsKey(path)) {
                    data = open.get(path).handle(call);
                } else if (secured.containsKey(path) || path.startsWith("cms/plan/update/")) {
                    String token = exchange.getRequestHeaders().getFirst("token");
                    if (token != null && replaced.containsKey(token)) {
                        throw new Fail(LOGGED_IN_ELSEWHERE, "您的账号已在其他设备登录，请重新登录");
                    }
                    if (token == null || !tokens.containsKey(token)) {
                        throw new Fail(TOKEN_INVALID, "登录已失效，请重新登录");
                    }
                    call.userId = tokens.get(token);
                    Handler h = secured.get(path);
                    if (h == null) {
                        h = secured.get("cms/plan/update/{id}");
                        call.query.put("id", path.substring("cms/plan/update/".length()));
                    }
                    data = h.handle(call);
                } else {
                    send(exchange, 404, "{}");
                    return;
                }
            }
            if (data instanceof Html) {
                send(exchange, 200, "text/html; charset=utf-8", ((Html) data).page);
                return;
            }
            envelope.put("code", OK);
            envelope.put("message", "success");
            envelope.put("data", data);
        } catch (Fail f) {
            envelope.put("code", f.code);
            envelope.put("message", f.getMessage());
            envelope.put("data", null);
        } catch (RuntimeException e) {
            envelope.put("code", 500);
            envelope.put("message", String.valueOf(e.getMessage()));
            envelope.put("data", null);
        }
        send(exchange, 200, json.writeValueAsString(envelope));
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", body);
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        send(exchange, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    /** Answers with the bytes as the body (none when empty). */
    static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> readBody(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            byte[] bytes = in.readAllBytes();
            if (bytes.length == 0) {
                return null;
            }
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                return new HashMap<>(parseQuery(new String(bytes, StandardCharsets.UTF_8)));
            }
            return json.readValue(bytes, Map.class);
        }
    }

    public static void main(String[] args) throws IOException {
        CmsServer server = new CmsServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("CMS stand-in listening at " + server.baseUrl());
    }

    /** Page of a list: pageNo from 1; pageSize 0 means all. */
    public static <T> Map<String, Object> page(List<T> all, int pageNo, int pageSize) {
        int size = pageSize <= 0 ? Math.max(all.size(), 1) : pageSize;
        int no = Math.max(pageNo, 1);
        int from = Math.min((no - 1) * size, all.size());
        int to = Math.min(from + size, all.size());
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("pageNo", no);
        page.put("pageCount", (all.size() + size - 1) / size);
        page.put("totalCount", all.size());
        page.put("list", new ArrayList<>(all.subList(from, to)));
        return page;
    }
}
