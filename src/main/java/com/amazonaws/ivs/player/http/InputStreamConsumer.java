/*
 * Reads a response body from an InputStream obtained lazily through Provider and copies each chunk
 * into one reused direct buffer for a ReadCallback. The last call always has zero bytes and is
 * flagged complete. Chunks and any IOException are not delivered once the Request is cancelled,
 * which is checked under the request's lock. The stream is closed before any error is reported.
 */
package com.amazonaws.ivs.player.http;

import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Stream consumer that uses Java InputStream to consume from connection
 */
class InputStreamConsumer implements StreamConsumer {
    /**
     * 1024 * 16 = 16384 bytes, used for both the byte array and the direct buffer.
     */
    private static final int BUFFER_SIZE = 1024 * 16;

    interface Provider {
        InputStream getInputStream(int timeout) throws IOException;
    }

    private final Request request;
    private final Provider provider;

    InputStreamConsumer(Request request, Provider provider) {
        this.request = request;
        this.provider = provider;
    }

    @Override
    public void consume(ReadCallback callback) {
        IOException error = null;
        InputStream is = null;
        try {
            is = provider.getInputStream(callback.getTimeout());
            ByteBuffer buffer = ByteBuffer.allocateDirect(BUFFER_SIZE);
            byte[] tmp = new byte[BUFFER_SIZE];
            int read;
            boolean complete = false;
            while (!complete && !request.isCancelled()) {
                read = is.read(tmp);
                ((Buffer) buffer).rewind();
                if (read == -1) {
                    complete = true;
                    read = 0;
                } else {
                    buffer.put(tmp, 0, read);
                }
                synchronized(request.lock()) {
                    if (!request.isCancelled()) {
                        callback.onBuffer(buffer, read, complete);
                    }
                }
            }
        } catch (IOException e) {
            error = e;
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
        }
        if (error != null) {
            synchronized(request.lock()) {
                if (!request.isCancelled()) {
                    callback.onError(error);
                }
            }
        }
    }
}
