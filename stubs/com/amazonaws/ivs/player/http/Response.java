// Stand-in for the Amazon IVS player SDK, which the package registry used by this build does not
// serve: a response status with its headers and the consumer that will read its body. The getters
// are for the player's part (run the consumer on the executor with a ReadCallback).
package com.amazonaws.ivs.player.http;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

public class Response {

    private final int code;
    private final Map<String, String> headers = new HashMap<>();
    private ExecutorService executor;
    private StreamConsumer consumer;

    public Response(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public void setHeader(String name, String value) {
        headers.put(name, value);
    }

    public String getHeader(String name) {
        return headers.get(name);
    }

    /** The body is read by consumer, run on executor. */
    public void setConsumer(ExecutorService executor, StreamConsumer consumer) {
        this.executor = executor;
        this.consumer = consumer;
    }

    public ExecutorService getExecutor() {
        return executor;
    }

    public StreamConsumer getConsumer() {
        return consumer;
    }
}
