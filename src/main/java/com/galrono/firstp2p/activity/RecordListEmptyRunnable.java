/*
 * Runs on the handler after a failed record request: stops loading, shows the empty view only when
 * page 0 failed, and turns pull-to-load off for any page.
 */
package com.galrono.firstp2p.activity;

class RecordListEmptyRunnable implements Runnable {
    final RecordListCallback callback;

    RecordListEmptyRunnable(RecordListCallback recordListCallback) {
        this.callback = recordListCallback;
    }

    @Override
    public void run() {
        this.callback.activity.stopLoading();
        if (this.callback.pageIndex == 0) {
            this.callback.activity.showEmptyView(true);
        }
        this.callback.activity.listView.setPullLoadEnable(false);
    }
}
