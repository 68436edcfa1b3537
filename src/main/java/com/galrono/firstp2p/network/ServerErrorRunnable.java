/*
 * Reports a non-200 HTTP status as server_error. The message ends with the status code, so a 502
 * reply ends in :502.
 */
package com.galrono.firstp2p.network;

import org.apache.http.HttpResponse;

final class ServerErrorRunnable implements Runnable {
    final RequestCallback callback;
    final HttpResponse response;

    ServerErrorRunnable(RequestCallback callback, HttpResponse response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        callback.onFailure("server_error", "服务器异常:" + response.getStatusLine().getStatusCode());
    }
}
