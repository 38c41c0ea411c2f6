// Stand-in for the app's own REST backend, which is not to be had here: a small HTTP server on
// this machine that answers the paths the app calls (Global.KEY_BASE_URL + path) with the form
// parameters it sends and the JSON fields it reads, doing the work in memory. Each area of the app
// registers its paths in a class of its own beside this one (Accounts, ...), called from the
// constructor, with its catalogue in a seed file beside it (seed("accounts") reads accounts.json).
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class Backend {

    /** Answers one path: the request's form and query parameters in, the JSON reply out. */
    public interface Api {
        Object answer(Map<String, String> params) throws Exception;
    }

    private final Map<String, Api> routes = new HashMap<>();
    private final HttpServer server;

    /** Customer records by customer id, shared by every area. */
    public final Map<String, JSONObject> customers = new LinkedHashMap<>();

    /** The S3 object store (see S3). */
    public final S3 s3;

    private Backend(int port) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        s3 = new S3(this);
        Accounts.register(this);
        Pages.register(this);
        Home.register(this);
        Orders.register(this);
        Addresses.register(this);
        Shop.register(this);
        Profile.register(this);
    }

    /** Starts a backend on the given port of this machine (0: any free port). */
    public static Backend start(int port) throws Exception {
        Backend backend = new Backend(port);
        backend.server.start();
        return backend;
    }

    public void stop() {
        server.stop(0);
    }

    /** The address the app calls: Global.KEY_BASE_URL and appProperties.apiURL. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void on(String path, Api api) {
        routes.put(path, api);
    }

    /** Hands every request whose path starts with the prefix (e.g. "/bucket/") to the handler, as it comes. */
    public void onPrefix(String pathPrefix, HttpHandler handler) {
        server.createContext(pathPrefix, handler);
    }

    /** The seed file of an area, e.g. seed("accounts") reads backend/accounts.json. */
    public static JSONObject seed(String name) throws Exception {
        try (InputStream in = Backend.class.getResourceAsStream(name + ".json")) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** The entry of the list whose key has the value, or null. */
    static JSONObject find(JSONArray list, String key, String value) throws Exception {
        for (int i = 0; list != null && i < list.length(); i++) {
            if (list.getJSONObject(i).getString(key).equals(value)) {
                return list.getJSONObject(i);
            }
        }
        return null;
    }

    /** A failed answer: {reply: {status: 0, error: {description}}}. */
    static JSONObject error(String reply, String description) throws Exception {
        return new JSONObject().put(reply, new JSONObject().put("status", 0)
                .put("error", new JSONObject().put("description", description)));
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        Api api = routes.get(path);
        int status = 200;
        String body;
        if (api == null) {
            status = 404;
            body = "{}";
        } else {
            try {
                Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
                params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
                synchronized (this) {
                    body = String.valueOf(api.answer(params));
                }
            } catch (Exception e) {
                status = 500;
                body = "{}";
            }
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> params = new HashMap<>();
        if (form == null || form.isEmpty()) {
            return params;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }
}
