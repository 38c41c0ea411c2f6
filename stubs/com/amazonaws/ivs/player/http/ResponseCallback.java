// Stand-in for the Amazon IVS player SDK, which the package registry used by this build does not
// serve: receives the outcome of Client.execute.
package com.amazonaws.ivs.player.http;

import java.io.IOException;

public interface ResponseCallback {
    void onResponse(Response response);

    void onError(IOException error);
}
