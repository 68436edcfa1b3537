/*
 * Routes two action broadcasts on the fund main screen. The appointment action opens the
 * appointment confirm screen, and the detail action opens the fund-detail web view. Each action is
 * checked on its own.
 */
package com.galrono.firstp2p.activity;

import android.content.Context;
import android.content.Intent;

import com.galrono.firstp2p.RootActivity;
import com.galrono.firstp2p.adapter.FundListAdapter;
import com.galrono.firstp2p.appsupport.AppConfig;
import com.galrono.firstp2p.fragments.FundListFragment;

class FundMainActionReceiver implements RootActivity.ActivityActionListener {
	
	final FundMainActivity activity;

	FundMainActionReceiver(FundMainActivity fundMainActivity) {
		this.activity = fundMainActivity;
	}

	@Override
	public void onReceive(String action, Context context, Intent intent) {

		if (action.equals(AppConfig.fundAppointmentConfirmAction)) {
			Intent in=new Intent(activity,FundAppointmentConfirmActivity.class);
			// This route reads the fund last clicked in FundListAdapter's static fields, while the
			// detail route below reads FundListFragment's static selection.
			in.putExtra("FundId", FundListAdapter.clickedFundId);
			in.putExtra("FundName", FundListAdapter.clickedFundName);
			activity.startActivity(in);
		}
		if (action.equals(AppConfig.fundDetailWebviewAction)) {
			Intent in = new Intent(activity.getContext(), FundDetailWebviewActivity.class);
			in.putExtra("FundId", FundListFragment.selectedFundId);
			in.putExtra("FundName", FundListFragment.selectedFundName);
			activity.startActivity(in);
		}
	}

}
