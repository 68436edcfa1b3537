/*
 * Runs on the handler after a failed money log request: stops the loading indicator and always
 * shows the empty view, whatever page failed.
 */
package com.galrono.firstp2p.activity;

class MoneyLogEmptyRunnable implements Runnable {
    final MoneyLogCallback callback;

    MoneyLogEmptyRunnable(MoneyLogCallback moneyLogCallback) {
        this.callback = moneyLogCallback;
    }

    @Override
    public void run() {
        this.callback.activity.stopLoading();
        this.callback.activity.showEmptyView(true);
    }
}
