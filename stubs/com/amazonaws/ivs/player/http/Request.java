// Stand-in for the Amazon IVS player SDK, which the package registry used by this build does not
// serve: an HTTP request as Client.execute receives it, with its cancellation state.
package com.amazonaws.ivs.player.http;

import java.nio.ByteBuffer;
import java.util.Map;

public class Request {

    /** Stops the transfer that carries a request. */
    public interface Cancellable {
        void cancel();
    }

    private final String method;
    private final String url;
    private final Map<String, String> headers;
    private final ByteBuffer content;
    private final Object lock = new Object();
    private Cancellable cancellable;
    private boolean cancelled;

    /** content may be null for a request without a body. */
    public Request(String method, String url, Map<String, String> headers, ByteBuffer content) {
        this.method = method;
        this.url = url;
        this.headers = headers;
        this.content = content;
    }

    public String getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public ByteBuffer getContent() {
        return content;
    }

    /** The object to hold while checking isCancelled and acting on the answer. */
    public Object lock() {
        return lock;
    }

    public boolean isCancelled() {
        synchronized (lock) {
            return cancelled;
        }
    }

    public void setCancellable(Cancellable cancellable) {
        synchronized (lock) {
            this.cancellable = cancellable;
        }
    }

    /** Marks the request cancelled and stops its transfer, if one has started. */
    public void cancel() {
        synchronized (lock) {
            cancelled = true;
            if (cancellable != null) {
                cancellable.cancel();
            }
        }
    }
}
