/*
 * Adapts the player's Request and ResponseCallback to OkHttp. execute turns a Request into an
 * okhttp3 request, enqueues it asynchronously and registers a Cancellable that cancels the OkHttp
 * call. On a response, it builds the player's Response from the status and headers and attaches an
 * InputStreamConsumer that reads the body on the dispatcher's executor. Both the failure and
 * response paths check cancellation under request.lock(), so a request already cancelled gets no
 * callback.
 */
package com.amazonaws.ivs.player.http;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

class OkHttpConnectionClient implements Client {
    private OkHttpClient client;

    OkHttpConnectionClient() {
        // Connect, read and write each time out after 10 seconds.
        client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();
    }

    @Override
    public void release() {
        // Shuts down the dispatcher's executor, which also runs the body consumers set up in
        // onResponse. Tasks already submitted still run, but new ones are not accepted.
        client.dispatcher().executorService().shutdown();
    }

    @Override
    public void execute(final Request request, final ResponseCallback callback) {
        final okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
        RequestBody requestBody = null;
        if (request.getContent() != null) {
            byte[] dst;
            ByteBuffer bytes = request.getContent();
            // Copies the bytes between the content buffer's position and limit. get advances that
            // buffer's position by the same count.
            dst = new byte[bytes.remaining()];
            bytes.get(dst);
            requestBody = RequestBody.create(dst);
        }
        builder.url(request.getUrl());
        // Locale.ROOT keeps the uppercased method name independent of the device locale, for
        // example of Turkish dotted-i rules.
        builder.method(request.getMethod().toString().toUpperCase(Locale.ROOT), requestBody);
        for (Map.Entry<String, String> entry : request.getHeaders().entrySet()) {
            builder.addHeader(entry.getKey(), entry.getValue());
        }
        okhttp3.Request okhttp3Request = builder.build();
        final Call call = client.newCall(okhttp3Request);
        // Cancelling the Request cancels the OkHttp call, which then ends in onFailure, where the
        // lock check drops the error.
        request.setCancellable(new Request.Cancellable() {
            @Override
            public void cancel() {
                call.cancel();
            }
        });
        call.enqueue(new OkHttpResponseCallback(request, callback));
    }

    class OkHttpResponseCallback implements Callback {
        private final Request request;
        private final ResponseCallback callback;

        OkHttpResponseCallback(Request request, ResponseCallback callback) {
            this.request = request;
            this.callback = callback;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            e.printStackTrace();
            synchronized(request.lock()) {
                if (!request.isCancelled()) {
                    callback.onError(e);
                }
            }
        }

        @Override
        public void onResponse(final Call call, final okhttp3.Response okResponse) {
            synchronized(request.lock()) {
                if (!request.isCancelled()) {
                    com.amazonaws.ivs.player.http.Response response = new com.amazonaws.ivs.player.http.Response(okResponse.code());
                    for (Map.Entry<String, List<String>> headerEntry : okResponse.headers().toMultimap().entrySet()) {
                        List<String> values = headerEntry.getValue();
                        // Only the first value of each header is kept, and a header whose value
                        // list is empty maps to an empty string.
                        response.setHeader(headerEntry.getKey(), values.isEmpty() ? "" : values.get(0));
                    }
                    InputStreamConsumer.Provider provider = new InputStreamConsumer.Provider() {
                        @Override
                        public InputStream getInputStream(int timeout) throws IOException {
                            ResponseBody body = okResponse.body();
                            if (body == null) {
                                throw new IOException("No body");
                            }
                            return body.byteStream();
                        }
                    };
                    response.setConsumer(client.dispatcher().executorService(), new InputStreamConsumer(request, provider));
                    callback.onResponse(response);
                } else {
                    // Nobody reads a cancelled request's body: give its connection back.
                    okResponse.close();
                }
            }
        }
    }
}
