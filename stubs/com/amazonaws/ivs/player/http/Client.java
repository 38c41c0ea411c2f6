// Stand-in for the Amazon IVS player SDK, which the package registry used by this build does not
// serve: the HTTP transport that OkHttpConnectionClient implements.
package com.amazonaws.ivs.player.http;

public interface Client {
    void execute(Request request, ResponseCallback callback);

    void release();
}
