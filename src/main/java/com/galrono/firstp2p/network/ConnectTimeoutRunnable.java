/*
 * Posted when a connection cannot be set up in time; it reports client_error with a timeout
 * message to the callback.
 */
package com.galrono.firstp2p.network;

final class ConnectTimeoutRunnable implements Runnable {
    final RequestCallback callback;

    ConnectTimeoutRunnable(RequestCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.onFailure("client_error", "网络连接超时！");
    }
}
