/*
 * Runs on the activity's handler after a failed income log request: stops the loading indicator
 * and shows the empty view only when no grouped items are on screen.
 */
package com.galrono.firstp2p.activity;

class IncomeLogEmptyRunnable implements Runnable {
    final IncomeLogCallback callback;

    IncomeLogEmptyRunnable(IncomeLogCallback incomeLogCallback) {
        this.callback = incomeLogCallback;
    }

    @Override
    public void run() {
        this.callback.activity.stopLoading();
        if (this.callback.activity.groupedItems.size() == 0) {
            this.callback.activity.showEmptyView(true);
        }
    }
}
