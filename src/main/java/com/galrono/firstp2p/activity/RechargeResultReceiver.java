/*
 * Passes the pay plug-in's recharge outcome back to RechargeActivity, running on that activity's
 * handler.
 */
package com.galrono.firstp2p.activity;

import android.os.Bundle;
import android.os.ResultReceiver;

import com.galrono.firstp2p.MobileApplication;
import com.galrono.firstp2p.util.StringUtil;

/**
 * The pay plug-in's answer to a recharge (0 paid; -1, -2, -3 not paid, with respMsg): the lock is on again, the
 * message shown and the balance fetched anew.
 */
class RechargeResultReceiver extends ResultReceiver {

	final RechargeActivity activity;

	RechargeResultReceiver(RechargeActivity activity) {
		// Uses the activity's handler, so onReceiveResult runs on that handler's thread and may
		// touch views.
		super(activity.getHandler());
		this.activity = activity;
	}

	@Override
	protected void onReceiveResult(int resultCode, Bundle resultData) {
		// resultCode is never read: every outcome turns the lock back on and refreshes the
		// balance.
		MobileApplication.instance.setLockEnabled(true);
		// A null bundle or an empty respMsg shows no toast.
		if (resultData != null && !StringUtil.isEmpty(resultData.getString("respMsg"))) {
			activity.showToast(resultData.getString("respMsg"));
		}
		activity.refreshBalance();
	}
}
