/*
 * Posted when no active network is found before sending. Its net_error code is what
 * InvestListCallback checks before showing the offline view.
 */
package com.galrono.firstp2p.network;

final class NoNetworkRunnable implements Runnable {
    final RequestCallback callback;

    NoNetworkRunnable(RequestCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.onFailure("net_error", "当前无网络，请检查网络设置！");
    }
}
