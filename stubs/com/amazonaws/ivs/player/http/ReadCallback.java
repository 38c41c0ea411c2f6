// Stand-in for the Amazon IVS player SDK, which the package registry used by this build does not
// serve: receives the chunks of a response body from a StreamConsumer.
package com.amazonaws.ivs.player.http;

import java.io.IOException;
import java.nio.ByteBuffer;

public interface ReadCallback {
    /** The read timeout to use, in milliseconds. */
    int getTimeout();

    /** len bytes of buffer hold the next chunk; complete marks the end of the body. */
    void onBuffer(ByteBuffer buffer, int len, boolean complete);

    void onError(IOException error);
}
