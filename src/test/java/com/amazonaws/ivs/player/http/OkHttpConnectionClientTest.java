/*
 * Exercises OkHttpConnectionClient against a JDK HttpServer on the loopback interface, without
 * Android classes. The execute helper turns the callback API into one future that holds either a
 * Response or the IOException passed to onError. A successful request is read in two stages: first
 * the status and headers, then the body, which the response's consumer delivers to a ReadCallback
 * in chunks on the response's own executor. The last chunk is a zero-length call flagged complete.
 * tearDown stops the server, if one was started, and releases the client.
 */
package com.amazonaws.ivs.player.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

/** The player's side of the http helpers, against a local server (plain JUnit: no android classes). */
public class OkHttpConnectionClientTest {
    /**
     * JUnit makes a new instance for each test method, so every test gets its own client, which
     * tearDown releases.
     */
    private final OkHttpConnectionClient client = new OkHttpConnectionClient();
    private HttpServer server;

    @After
    public void tearDown() {
        // The failure test never starts a server, hence the null check; stop(0) does not wait for
        // open exchanges.
        if (server != null) server.stop(0);
        client.release();
    }

    /** Asks for url and returns the response, or the error handed to onError. */
    private CompletableFuture<Object> execute(String url) {
        // Both callbacks complete the same future, so a single timed get covers success and
        // failure, and the caller casts the result.
        CompletableFuture<Object> outcome = new CompletableFuture<>();
        // The server echoes this Accept value back as Content-Type, which shows that request
        // headers are sent; the body is null for a get.
        client.execute(new Request("get", url, Map.of("Accept", "video/mp2t"), null), new ResponseCallback() {
            @Override public void onResponse(Response response) { outcome.complete(response); }
            @Override public void onError(IOException error) { outcome.complete(error); }
        });
        return outcome;
    }

    @Test
    public void bodyArrivesInChunksWithTheEndMarked() throws Exception {
        // 40,000 bytes is more than two 16 KiB chunks (32,768), so a correct reader needs at least
        // three data chunks plus the end call.
        byte[] body = new byte[40_000];
        // Since 251 does not divide 16,384 (the remainder is 69), the pattern shifts at each chunk
        // boundary, so a dropped or reordered chunk changes the bytes.
        for (int i = 0; i < body.length; i++) body[i] = (byte) (i % 251);
        // Port 0 lets the system pick a free port, which the request URL reads back from
        // getAddress().
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/segment.ts", exchange -> {
            exchange.getResponseHeaders().add("Content-Type", exchange.getRequestHeaders().getFirst("Accept"));
            // A 206 with a fixed length checks that a non-200 success status is passed through
            // unchanged.
            exchange.sendResponseHeaders(206, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();

        Response response = (Response) execute("http://127.0.0.1:" + server.getAddress().getPort() + "/segment.ts")
                .get(10, TimeUnit.SECONDS);
        assertEquals(206, response.getCode());
        // The server sent "Content-Type" but the lookup uses lower case, so header lookup must
        // ignore case.
        assertEquals("video/mp2t", response.getHeader("content-type"));

        ByteArrayOutputStream received = new ByteArrayOutputStream();
        List<String> chunks = new ArrayList<>();
        CompletableFuture<Void> done = new CompletableFuture<>();
        // The body is read on the executor the response supplies, not on the test thread.
        response.getExecutor().execute(() -> response.getConsumer().consume(new ReadCallback() {
            @Override public int getTimeout() { return 10_000; }
            @Override public void onBuffer(ByteBuffer buffer, int len, boolean complete) {
                // Bytes are read by absolute index up to len, so the buffer's position is left
                // alone.
                for (int i = 0; i < len; i++) received.write(buffer.get(i));
                // Each call is logged as its length, with " end" added when complete, for example
                // "16384" or "0 end".
                chunks.add(len + (complete ? " end" : ""));
                if (complete) done.complete(null);
            }
            @Override public void onError(IOException error) { done.completeExceptionally(error); }
        }));
        done.get(10, TimeUnit.SECONDS);

        assertArrayEquals(body, received.toByteArray());
        // The final call carries no bytes and only marks completion.
        assertEquals("0 end", chunks.get(chunks.size() - 1));
        assertTrue(chunks.toString(), chunks.size() > 2);
        for (String chunk : chunks.subList(0, chunks.size() - 1)) {
            // Every earlier call is plain data of at most 16 KiB.
            assertTrue(chunks.toString(), !chunk.endsWith("end") && Integer.parseInt(chunk) <= 16 * 1024);
        }
    }

    @Test
    public void failedRequestReachesTheErrorCallback() throws Exception {
        int closedPort;
        // Binding port 0 and closing the socket at once leaves a port number with nothing
        // listening on it, so the connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        Object outcome = execute("http://127.0.0.1:" + closedPort + "/segment.ts").get(10, TimeUnit.SECONDS);
        // The outcome is used as the failure message, so an unexpected Response is printed.
        assertTrue(String.valueOf(outcome), outcome instanceof IOException);
    }
}
