/*
 * Runnable that tidies the search result list after a page load fails. It stops the loading
 * indicator and turns off pull-to-load-more.
 */
package com.galrono.firstp2p.activity;

class InvestListFailRunnable implements Runnable {

    final SearchResultListCallback request;

    InvestListFailRunnable(SearchResultListCallback request) {
        this.request = request;
    }

    @Override
    public void run() {

        request.activity.stopLoad();

        // Only a failure on page 0 clears lastItem and shows the empty view; later pages keep the
        // rows already loaded.
        if (request.pageIndex == 0) {
            request.activity.lastItem = null;
            request.activity.showEmptyView(true);
        }

        request.activity.listView.setPullLoadEnable(false);
    }
}
