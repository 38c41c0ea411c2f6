// Stand-in for the Amazon IVS player SDK, which the package registry used by this build does not
// serve: reads a response body, as InputStreamConsumer implements it.
package com.amazonaws.ivs.player.http;

public interface StreamConsumer {
    void consume(ReadCallback callback);
}
