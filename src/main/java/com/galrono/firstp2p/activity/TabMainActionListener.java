/*
 * Turns broadcast actions received by TabMainActivity into screen launches, reading selections
 * from static fields of the list adapters and fragments. Fast invest opens the invest confirm
 * screen for the adapter's selected item. First fast invest does the same, but only when fragments
 * are loaded and the first one is non-null. Fund appointment confirm opens the appointment screen,
 * fund detail opens the detail web page, and other actions are ignored. The static fields must be
 * set before the matching broadcast is sent.
 */
package com.galrono.firstp2p.activity;

import android.content.Context;
import android.content.Intent;

import com.galrono.firstp2p.RootActivity;
import com.galrono.firstp2p.adapter.FundListAdapter;
import com.galrono.firstp2p.adapter.InvestListAdapter;
import com.galrono.firstp2p.appsupport.AppConfig;
import com.galrono.firstp2p.fragments.FundListFragment;
import com.galrono.firstp2p.fragments.InvestListFragment;

class TabMainActionListener implements RootActivity.ActivityActionListener {

	final TabMainActivity activity;
	
	TabMainActionListener(TabMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(String action, Context context, Intent intent) {
		// 快速投资
		if (action.equals(AppConfig.fastInvestAction)) {
			
			// The received intent is replaced rather than forwarded, so any extras sent with the
			// broadcast are dropped and only the static selections are passed.
			intent = new Intent(activity.getContext(), InvestConfirmActivity.class);
			intent.putExtra("investitem", InvestListAdapter.investItem);
			intent.putExtra("position", InvestListAdapter.selectedProductId);
			intent.putExtra("status", InvestListAdapter.defaultFlagValue);
			activity.startInvest(InvestListAdapter.investItem, intent);
		}

		// 快捷投资
		if (action.equals(AppConfig.firstFastInvestAction)) {
			
			if (activity.fragments.size() > 0) { // 数据加载的情况下点击
				if (activity.fragments.get(0) != null) { // 第一个tab--首页
					Intent confirmIntent = new Intent(activity.getContext(), InvestConfirmActivity.class);
					confirmIntent.putExtra("investitem", InvestListAdapter.investItem);
					confirmIntent.putExtra("position", InvestListAdapter.selectedProductId);
					confirmIntent.putExtra("status", InvestListAdapter.defaultFlagValue);

					// The item handed to startInvest comes from InvestListFragment, while the
					// extras come from InvestListAdapter.
					activity.startInvest(InvestListFragment.selectedInvestItem, confirmIntent);
				}
			}
		}
		
		// 认购基金
		if (action.equals(AppConfig.fundAppointmentConfirmAction)) {
			Intent appointmentIntent = new Intent(activity, FundAppointmentConfirmActivity.class);
			appointmentIntent.putExtra("FundId", FundListAdapter.clickedFundId);
			appointmentIntent.putExtra("FundName", FundListAdapter.clickedFundName);
			activity.startActivity(appointmentIntent);
		}
				
		// 打开基金详情页
		if (action.equals(AppConfig.fundDetailWebviewAction)) {
			Intent detailIntent = new Intent(activity, FundDetailWebviewActivity.class);
			detailIntent.putExtra("FundId", FundListFragment.selectedFundId);
			detailIntent.putExtra("FundName", FundListFragment.selectedFundName);
			detailIntent.putExtra("FundStatus", FundListFragment.selectedFundStatus);
			activity.startActivity(detailIntent);
		}
	}
}
