/*
 * Stand-in server for every host the app and its SDKs talk to (the app's API, news, ad, video, search and
 * reader-reward servers), none of which can be had here. It runs on loopback. The app reaches it through the
 * setting "stub.server" (a system property holding this server's base URL): each HTTP stack of the code rewrites
 * scheme://host/path?query to <stub.server>/host/path?query, so the first path segment names the original host.
 * Each area registers its hosts with {@link #route}; answers are worked out from what each request says.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class StubServer {

    /** The system property that points the code's hosts at this server. */
    public static final String SETTING = "stub.server";

    /** Answers one request of one host. */
    public interface Route {
        Response handle(Request request) throws Exception;
    }

    /** A request as the route sees it: the original host, the path below it, query and form parameters. */
    public static class Request {
        public String method;
        public String host;
        public String path;
        public Map<String, String> headers = new LinkedHashMap<>();
        public Map<String, String> params = new LinkedHashMap<>();
        public byte[] body = new byte[0];

        public String param(String name) {
            return params.get(name);
        }

        public String header(String name) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                if (e.getKey().equalsIgnoreCase(name)) {
                    return e.getValue();
                }
            }
            return null;
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }

    /** An answer: status, content type, body and extra headers. */
    public static class Response {
        public int status = 200;
        public String contentType = "application/json; charset=utf-8";
        public byte[] body;
        public Map<String, String> headers = new LinkedHashMap<>();

        public static Response text(int status, String contentType, String text) {
            Response r = new Response();
            r.status = status;
            r.contentType = contentType;
            r.body = text.getBytes(StandardCharsets.UTF_8);
            return r;
        }

        public static Response json(String json) {
            return text(200, "application/json; charset=utf-8", json);
        }

        public static Response bytes(int status, String contentType, byte[] body) {
            Response r = new Response();
            r.status = status;
            r.contentType = contentType;
            r.body = body;
            return r;
        }
    }

    private static StubServer running;

    private final HttpServer server;
    private final Map<String, Route> routes = new ConcurrentHashMap<>();

    public StubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", this::serve);
        Areas.register(this);
        server.start();
    }

    /** Starts the server once per JVM on a free port and points the setting at it. */
    public static synchronized StubServer start() throws IOException {
        if (running == null) {
            running = new StubServer(0);
            System.setProperty(SETTING, running.baseUrl());
        }
        return running;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Routes every request whose original host is {@code host} to {@code route}. */
    public void route(String host, Route route) {
        routes.put(host, route);
    }

    private void serve(HttpExchange ex) throws IOException {
        Response res;
        try {
            res = dispatch(read(ex));
        } catch (Exception e) {
            e.printStackTrace();
            res = Response.text(500, "text/plain", String.valueOf(e));
        }
        if (res == null) {
            res = Response.text(404, "text/plain", "no route");
        }
        for (Map.Entry<String, String> h : res.headers.entrySet()) {
            ex.getResponseHeaders().set(h.getKey(), h.getValue());
        }
        ex.getResponseHeaders().set("Content-Type", res.contentType);
        byte[] body = res.body == null ? new byte[0] : res.body;
        ex.sendResponseHeaders(res.status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private Request read(HttpExchange ex) throws IOException {
        Request r = new Request();
        r.method = ex.getRequestMethod();
        String raw = ex.getRequestURI().getRawPath();
        int slash = raw.indexOf('/', 1);
        r.host = slash < 0 ? raw.substring(1) : raw.substring(1, slash);
        r.path = slash < 0 ? "/" : raw.substring(slash);
        for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
            r.headers.put(h.getKey(), h.getValue().get(0));
        }
        parse(ex.getRequestURI().getRawQuery(), r.params);
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            r.body = out.toByteArray();
        }
        String type = r.header("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(r.bodyText(), r.params);
        }
        return r;
    }

    /** Parses a=b&c=d into the map, decoding each part. */
    public static void parse(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (IllegalArgumentException | IOException e) {
                into.put(k, v);
            }
        }
    }

    private Response dispatch(Request r) throws Exception {
        Route route = routes.get(r.host);
        System.out.println("[stub-server] " + r.method + " " + r.host + r.path + (r.params.isEmpty() ? "" : " " + r.params));
        return route == null ? null : route.handle(r);
    }

    /** Runs the server alone: java stubserver.StubServer [port]. */
    public static void main(String[] args) throws Exception {
        StubServer s = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("stub server on " + s.baseUrl() + " (set -D" + SETTING + "=" + s.baseUrl() + ")");
        Thread.currentThread().join();
    }
}
