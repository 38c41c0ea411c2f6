// Stand-in for Amazon S3, which is not to be had here: the backend replacement's own address also
// answers object reads (GET /bucket/key, path-style, as the AWS SDK sends them to an address like
// 127.0.0.1), and Global.S3_ENDPOINT points the app's S3 clients there. Objects are kept in memory;
// put() seeds them.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class S3 {

    private static final Map<String, byte[]> objects = new ConcurrentHashMap<>();

    public static void put(String bucket, String key, byte[] bytes) {
        objects.put(bucket + "/" + key, bytes);
    }

    /** Answers object reads on the backend's server ahead of its API paths. */
    static void register(HttpServer server, HttpHandler api) {
        server.removeContext("/");
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath().substring(1);
            byte[] object = objects.get(path);
            if (exchange.getRequestMethod().equals("GET") && object != null) {
                reply(exchange, object);
            } else {
                api.handle(exchange);
            }
        });
    }

    private static void reply(HttpExchange exchange, byte[] object) throws IOException {
        try {
            // The SDK checks what it read against the ETag, the object's MD5.
            byte[] md5 = MessageDigest.getInstance("MD5").digest(object);
            exchange.getResponseHeaders().set("ETag", "\"" + String.format("%032x", new BigInteger(1, md5)) + "\"");
        } catch (Exception e) {
            throw new IOException(e);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(200, object.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(object);
        }
    }
}
