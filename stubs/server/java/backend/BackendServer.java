// Stand-in for the app's web backend, which cannot be had here: a small in-memory server on the
// JDK's com.sun.net.httpserver that answers every endpoint the app calls (the urls in
// All_API_Listing), with the replies the app's screens parse. Its data starts from
// stubs/server/seed.json on every start; the endpoints themselves live in Store.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The HTTP side: POST base + endpoint (form) or GET base + endpoint?query, GET /img/name for
 * images, and GET /node/member_id.json for a member's chat users (any node name).
 */
public class BackendServer {

    private final HttpServer server;
    private final ExecutorService pool;
    private final Store store;
    /** Each endpoint request as it arrived: method, path and query, then the form body on the next line. */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    private BackendServer(HttpServer server, ExecutorService pool, Store store) {
        this.server = server;
        this.pool = pool;
        this.store = store;
    }

    /** Starts a server on 127.0.0.1:port (0 = any free port) with fresh data read from seedFile. */
    public static BackendServer start(int port, Path seedFile) throws IOException {
        System.setProperty("java.awt.headless", "true");
        Store store = new Store(seedFile);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ExecutorService pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        BackendServer backend = new BackendServer(server, pool, store);
        server.createContext("/", backend::serve);
        server.setExecutor(pool);
        server.start();
        return backend;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The base url the app should use, e.g. http://127.0.0.1:8080/ */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public Store store() {
        return store;
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        URI base = URI.create(System.getProperty("api.base", "http://127.0.0.1:8080/"));
        int port = base.getPort() != -1 ? base.getPort() : 80;
        Path seed = Paths.get(System.getProperty("seed", "stubs/server/seed.json"));
        BackendServer backend = start(port, seed);
        System.out.println("Backend stand-in listening on " + backend.baseUrl() + " (seed " + seed + ")");
    }

    private void serve(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getRawPath();
            String[] parts = path.replaceAll("^/+|/+$", "").split("/");
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host != null ? host : "127.0.0.1:" + port()) + "/";

            if (parts.length == 2 && parts[0].equals("img")) {
                Store.Image img = store.image(decode(parts[1]));
                if (img == null) send(ex, 404, "text/plain; charset=utf-8", "N".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, img.type(), img.bytes());
            } else if (parts.length == 2 && parts[1].endsWith(".json")) {
                String memberId = decode(parts[1].substring(0, parts[1].length() - ".json".length()));
                reply(ex, 200, store.chatUsers(memberId));
            } else if (parts.length == 1 && store.has(parts[0])) {
                Map<String, String> params = new HashMap<>();
                String form = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                requests.add(ex.getRequestMethod() + " " + ex.getRequestURI() + "\n" + form);
                parseForm(ex.getRequestURI().getRawQuery(), params);
                parseForm(form, params);
                String body;
                try {
                    body = store.call(parts[0], params, base);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    body = "N";
                }
                reply(ex, 200, body);
            } else {
                reply(ex, 404, "N");
            }
        }
    }

    private static void reply(HttpExchange ex, int code, String body) throws IOException {
        boolean json = body.startsWith("[") || body.startsWith("{");
        send(ex, code, (json ? "application/json" : "text/plain") + "; charset=utf-8",
                body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Adds the pairs of an application/x-www-form-urlencoded text (or query) to params. */
    private static void parseForm(String form, Map<String, String> params) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            params.put(key, eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }
}
