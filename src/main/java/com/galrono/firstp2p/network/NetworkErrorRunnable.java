/*
 * Posted for any request failure other than a timeout; it reports client_error with a
 * connection-error message.
 */
package com.galrono.firstp2p.network;

final class NetworkErrorRunnable implements Runnable {
    final RequestCallback callback;

    NetworkErrorRunnable(RequestCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.onFailure("client_error", "网络连接异常！");
    }
}
