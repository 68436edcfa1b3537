/*
 * Fills the loan plan activity's income list from one page of results. It writes into the
 * activity's shared lists incomeLogs, groupedItems, groupPositions and groupKeys, regroups through
 * groupIncomeLogs, and either builds a new IncomeLogAdapter or notifies the existing one. Failures
 * are handed to IncomeLogEmptyRunnable on the activity's handler. Both paths clear the activity's
 * isLoading flag at the end.
 */
package com.galrono.firstp2p.activity;

import android.content.Context;

import com.galrono.firstp2p.adapter.IncomeLogAdapter;
import com.galrono.firstp2p.network.RequestCallback;
import com.galrono.firstp2p.vo.IncomeLogItem;

import java.util.List;

class IncomeLogCallback extends RequestCallback<List<IncomeLogItem>> {
    final LoanPlanActivity activity;
    /**
     * Zero-based page being loaded; page 0 is a fresh load that replaces earlier data.
     */
    final int pageIndex;

    IncomeLogCallback(LoanPlanActivity loanPlanActivity, Context context, int pageIndex) {
        super(context);
        this.activity = loanPlanActivity;
        this.pageIndex = pageIndex;
    }

    @Override
    public void onSuccess(List<IncomeLogItem> incomeLogItems) {
        this.activity.stopLoading();
        if (incomeLogItems != null) {
            // An empty page shows the empty view on any page and leaves pull-to-load as it was.
            if (incomeLogItems.size() == 0) {
                this.activity.showEmptyView(true);
            } else {
                this.activity.showEmptyView(false);
                if (this.pageIndex == 0 && this.activity.incomeLogs != null) {
                    this.activity.incomeLogs.clear();
                    this.activity.groupedItems.clear();
                    this.activity.groupPositions.clear();
                    this.activity.groupKeys.clear();
                    // Dropping the adapter makes the code below build a new one over the freshly
                    // cleared groupedItems.
                    this.activity.adapter = null;
                }
                this.activity.incomeLogs.addAll(incomeLogItems);
                this.activity.groupIncomeLogs();
                if (this.activity.adapter == null) {
                    this.activity.adapter = new IncomeLogAdapter(this.activity.getContext(), this.activity.groupedItems);
                    this.activity.listView.setAdapter(this.activity.adapter);
                } else {
                    this.activity.adapter.notifyDataSetChanged();
                }
                // A page shorter than 10 items is taken as the last one; e.g. 7 items turns
                // pulling for more off, 10 keeps it on.
                if (incomeLogItems.size() < 10) {
                    this.activity.listView.setPullLoadEnable(false);
                } else {
                    this.activity.listView.setPullLoadEnable(true);
                }
            }
        } else {
            this.activity.listView.setPullLoadEnable(false);
            if (this.pageIndex == 0) {
                this.activity.showEmptyView(true);
            }
        }
        // Cleared last, so LoanPlanEventListener reports not loading only after the list has been
        // updated.
        this.activity.isLoading = false;
    }

    @Override
    public void onFailure(String code, String msg) {
        super.onFailure(code, msg);
        this.activity.handler.post(new IncomeLogEmptyRunnable(this));
        this.activity.isLoading = false;
    }
}
