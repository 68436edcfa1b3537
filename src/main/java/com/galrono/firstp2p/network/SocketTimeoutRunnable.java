/*
 * Posted when a connected socket times out while reading; it reports the same client_error timeout
 * message as ConnectTimeoutRunnable.
 */
package com.galrono.firstp2p.network;

final class SocketTimeoutRunnable implements Runnable {
    final RequestCallback callback;

    SocketTimeoutRunnable(RequestCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.onFailure("client_error", "网络连接超时！");
    }
}
