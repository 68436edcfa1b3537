/*
 * Reacts to the appointment-confirm action sent to the fund-detail screen by opening the
 * appointment confirm screen with the fund's id and name. Other actions are ignored.
 */
package com.galrono.firstp2p.activity;

import android.content.Context;
import android.content.Intent;

import com.galrono.firstp2p.RootActivity;
import com.galrono.firstp2p.appsupport.AppConfig;

class FundDetailActionReceiver implements RootActivity.ActivityActionListener {
	
	final FundDetailWebviewActivity activity;

	FundDetailActionReceiver(FundDetailWebviewActivity fundDetailWebviewActivity) {
		this.activity = fundDetailWebviewActivity;
	}

	@Override
	public void onReceive(String action, Context context, Intent intent) {
		if (action.equals(AppConfig.fundDetailWebviewAppointmentConfirmAction)) {
			Intent in=new Intent(activity,FundAppointmentConfirmActivity.class);
			// The id and name are read from static fields on FundDetailWebviewActivity, so they
			// are whatever values were last stored there.
			in.putExtra("FundId", FundDetailWebviewActivity.fundId);
			in.putExtra("FundName", FundDetailWebviewActivity.fundName);
			activity.startActivity(in);
		}
	}
	
}
