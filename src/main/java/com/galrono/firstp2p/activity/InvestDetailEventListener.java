/*
 * Reacts to activity actions on the invest detail web view; only AppConfig.investAction acts and
 * opens the invest confirm screen. The intent carries the activity's current invest item plus the
 * product id and status kept in InvestListAdapter's static fields, which InvestListCallback sets
 * after a successful list load; startInvest launches it.
 */
package com.galrono.firstp2p.activity;

import android.content.Context;
import android.content.Intent;

import com.galrono.firstp2p.RootActivity;
import com.galrono.firstp2p.adapter.InvestListAdapter;
import com.galrono.firstp2p.appsupport.AppConfig;

class InvestDetailEventListener implements RootActivity.ActivityActionListener {
    final InvestDetailWebviewActivity activity;

    InvestDetailEventListener(InvestDetailWebviewActivity investDetailWebviewActivity) {
        this.activity = investDetailWebviewActivity;
    }

    @Override
    public void onReceive(String action, Context context, Intent intent) {
        if (action.equals(AppConfig.investAction)) {
            Intent confirmIntent = new Intent(this.activity.getContext(), InvestConfirmActivity.class);
            confirmIntent.putExtra("investitem", this.activity.investItem);
            confirmIntent.putExtra("position", InvestListAdapter.selectedProductId);
            confirmIntent.putExtra("status", InvestListAdapter.defaultFlagValue);
            this.activity.startInvest(confirmIntent);
        }
    }
}
