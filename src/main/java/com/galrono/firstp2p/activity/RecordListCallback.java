/*
 * Fills LoadListActivity's record list one page at a time. Page 0 clears the records and drops the
 * adapter before appending; later pages only append, and refreshList updates the view. Failures
 * post RecordListEmptyRunnable on the activity's handler.
 */
package com.galrono.firstp2p.activity;

import android.content.Context;

import com.galrono.firstp2p.network.RequestCallback;
import com.galrono.firstp2p.vo.InvestRecodeItem;

import java.util.List;

class RecordListCallback extends RequestCallback<List<InvestRecodeItem>> {
    final LoadListActivity activity;
    final int pageIndex;

    RecordListCallback(LoadListActivity loadListActivity, Context context, int pageIndex) {
        super(context);
        this.activity = loadListActivity;
        this.pageIndex = pageIndex;
    }

    @Override
    public void onSuccess(List<InvestRecodeItem> data) {
        this.activity.stopLoading();
        if (data != null) {
            // The empty view is decided only on the first page; later pages, even empty ones,
            // leave it as it is.
            if (this.pageIndex == 0) {
                if (data.size() == 0) {
                    this.activity.showEmptyView(true);
                } else {
                    this.activity.showEmptyView(false);
                }
                this.activity.records.clear();
                this.activity.adapter = null;
            }
            this.activity.records.addAll(data);
            this.activity.refreshList();
            // A page shorter than 10 is taken as the last one; e.g. 4 records turn pulling for
            // more off.
            if (data.size() < 10) {
                this.activity.listView.setPullLoadEnable(false);
            } else {
                this.activity.listView.setPullLoadEnable(true);
            }
        } else {
            // A null reply on page 0 shows the empty view and drops the adapter; on any page it
            // stops pulling for more.
            if (this.pageIndex == 0) {
                this.activity.showEmptyView(true);
                this.activity.adapter = null;
            }
            this.activity.listView.setPullLoadEnable(false);
        }
    }

    @Override
    public void onFailure(String code, String msg) {
        super.onFailure(code, msg);
        this.activity.handler.post(new RecordListEmptyRunnable(this));
    }
}
