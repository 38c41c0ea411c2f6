// Part of the backend replacement (see Backend): a stand-in for Amazon S3, which is not to be had
// here. The app's S3 client, its endpoint set to this server (Global.S3_ENDPOINT), writes objects
// with PUT /<bucket>/<key> and reads them with GET /<bucket>/<key>; the bytes are kept in memory.
// It serves the app's two buckets: the one its code names, and the one of the Firestore seed.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class S3 implements HttpHandler {

    /** The crash logs' and the tickets' bucket, which the app's code names. */
    static final String APP_BUCKET = "rtfnlblog";
    /** The digital products' bucket: the Firestore seed's appProperties.ABNFD. */
    static final String DOWNLOAD_BUCKET = "test-bucket";

    /** The stored objects by "bucket/key". */
    public final Map<String, byte[]> objects = new ConcurrentHashMap<>();

    private final Backend backend;

    S3(Backend backend) {
        this.backend = backend;
        backend.onPrefix("/" + APP_BUCKET + "/", this);
        backend.onPrefix("/" + DOWNLOAD_BUCKET + "/", this);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String object = exchange.getRequestURI().getPath().substring(1);
        byte[] body = exchange.getRequestBody().readAllBytes();
        byte[] reply = new byte[0];
        int status = 200;
        if (exchange.getRequestMethod().equals("PUT")) {
            // A signed streaming upload sends the bytes in aws-chunked encoding.
            String sha = exchange.getRequestHeaders().getFirst("x-amz-content-sha256");
            if (sha != null && sha.startsWith("STREAMING-")) {
                body = dechunk(body);
            }
            objects.put(object, body);
            exchange.getResponseHeaders().set("ETag", "\"" + md5(body) + "\"");
        } else if (exchange.getRequestMethod().equals("GET") && objects.containsKey(object)) {
            reply = objects.get(object);
            exchange.getResponseHeaders().set("ETag", "\"" + md5(reply) + "\"");
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        } else {
            status = 404;
            reply = "<Error><Code>NoSuchKey</Code><Message>The specified key does not exist.</Message></Error>"
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/xml");
        }
        exchange.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    /** Chunks of "<hex size>;chunk-signature=...\r\n<bytes>\r\n", ending with a chunk of size 0. */
    private static byte[] dechunk(byte[] body) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int i = 0;
        while (i < body.length) {
            int eol = i;
            while (body[eol] != '\r') {
                eol++;
            }
            String header = new String(body, i, eol - i, StandardCharsets.US_ASCII);
            int size = Integer.parseInt(header.split(";")[0].trim(), 16);
            if (size == 0) {
                break;
            }
            out.write(body, eol + 2, size);
            i = eol + 2 + size + 2;
        }
        return out.toByteArray();
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
