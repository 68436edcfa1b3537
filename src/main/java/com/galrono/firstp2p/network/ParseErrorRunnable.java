/*
 * Posted when the response JSON cannot be read; it reports paser_error with a data-error message.
 */
package com.galrono.firstp2p.network;

final class ParseErrorRunnable implements Runnable {
    final RequestCallback callback;

    ParseErrorRunnable(RequestCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.onFailure("paser_error", "数据错误！");
    }
}
