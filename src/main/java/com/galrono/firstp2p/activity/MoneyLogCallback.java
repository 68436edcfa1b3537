/*
 * Fills the money log activity's list one page at a time. Page 0 resets moneyLogs, groupedItems
 * and groupKeys and drops the adapter; new items are appended, passed to groupItems with the old
 * size, and shown through refreshList. Failures post MoneyLogEmptyRunnable on the activity's
 * handler.
 */
package com.galrono.firstp2p.activity;

import android.content.Context;

import com.galrono.firstp2p.network.RequestCallback;
import com.galrono.firstp2p.vo.MoneyLogItem;

import java.util.List;

class MoneyLogCallback extends RequestCallback<List<MoneyLogItem>> {
    final MoneyLogActivity activity;
    final int pageIndex;

    MoneyLogCallback(MoneyLogActivity moneyLogActivity, Context context, int pageIndex) {
        super(context);
        this.activity = moneyLogActivity;
        this.pageIndex = pageIndex;
    }

    @Override
    public void onSuccess(List<MoneyLogItem> moneyLogItems) {
        this.activity.stopLoading();
        if (moneyLogItems != null) {
            if (moneyLogItems.size() == 0) {
                // An empty later page keeps the current list on screen; only an empty first page
                // shows the empty view.
                if (this.pageIndex == 0) {
                    this.activity.showEmptyView(true);
                }
            } else {
                this.activity.showEmptyView(false);
                if (this.pageIndex == 0) {
                    if (this.activity.moneyLogs != null) {
                        this.activity.moneyLogs.clear();
                        this.activity.groupedItems.clear();
                        this.activity.groupKeys.clear();
                    }
                    this.activity.adapter = null;
                }
                // Size before the append, handed to groupItems; e.g. with 20 old logs and 20 new
                // ones the new ones sit at indices 20 to 39.
                int originalSize = this.activity.moneyLogs.size();
                this.activity.moneyLogs.addAll(moneyLogItems);
                this.activity.groupItems(originalSize);
                this.activity.refreshList();
            }
            // Pages here hold 20 items; a shorter page, an empty one included, turns pulling for
            // more off.
            if (moneyLogItems.size() < 20) {
                this.activity.listView.setPullLoadEnable(false);
            } else {
                this.activity.listView.setPullLoadEnable(true);
            }
        } else if (this.pageIndex == 0) {
            this.activity.showEmptyView(true);
        }
    }

    @Override
    public void onFailure(String code, String msg) {
        super.onFailure(code, msg);
        this.activity.handler.post(new MoneyLogEmptyRunnable(this));
    }
}
