/*
 * Handles taps on a fund row's button built by FundListAdapter. Each tap marks the adapter clicked
 * and derives a state from the application's login and authentication states. Unless the adapter's
 * ClickThrottle reports a fast repeat, it routes by fund status: status 2 opens login or the
 * detail web view, and status 1 opens login, authentication or appointment confirmation. The
 * tapped fund's id and name are then recorded on the adapter.
 */
package com.galrono.firstp2p.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galrono.firstp2p.BaseActivity;
import com.galrono.firstp2p.MobileApplication;
import com.galrono.firstp2p.activity.AuthenticationActivity;
import com.galrono.firstp2p.activity.FundAppointmentConfirmActivity;
import com.galrono.firstp2p.activity.FundDetailWebviewActivity;
import com.galrono.firstp2p.activity.LoginActivity;
import com.galrono.firstp2p.appsupport.AppUtils;
import com.galrono.firstp2p.appsupport.StateMapper;
import com.galrono.firstp2p.fragments.FundListFragment;
import com.galrono.firstp2p.vo.FundListItem;

import java.io.IOException;

class FundItemClickListener implements View.OnClickListener {
	
	final FundListAdapter adapter;
	final FundListItem fundItem;
	
	FundItemClickListener(FundListAdapter adapter, FundListItem fundItem) {
		this.adapter = adapter;
		this.fundItem = fundItem;
		
	}

	@Override
	public void onClick(View view) {
		adapter.clicked = true;
		int fundId = fundItem.getId();
		String fundName = fundItem.getName();
		// Both states are read through adapter.context, so that context must be a BaseActivity
		// whose application is a MobileApplication, or the casts throw.
		int status = StateMapper.resolveState(
			((MobileApplication )((BaseActivity)adapter.context).getApplication()).getLoginState(),
			((MobileApplication )((BaseActivity)adapter.context).getApplication()).getAuthState());
		// 防止重复点击
		if (!adapter.clickGuard.isFastClick()) {
			// Before navigating, the fund is copied into FundListFragment's static fields so the
			// next screen can find it there.
			if (fundItem.getStatus() == 2) {
				FundListFragment.selectedFundStatus = fundItem.getStatus();
				FundListFragment.selectedFundName = fundItem.getName();
				FundListFragment.selectedFundId = fundItem.getId();
				// State 0 goes to login tagged "FundInvest"; states 1, 2 and any other value all
				// fall through to the same detail page.
				switch (status){
				case 0:
					Intent intent = new Intent(adapter.context, LoginActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("Investment_Marks", "FundInvest");
					intent.putExtras(bundle);
					adapter.context.startActivity(intent);
					break;
				case 1:	
				case 2:
				default:
					intent = new Intent(adapter.context, FundDetailWebviewActivity.class);
					intent.putExtra("FundId", fundId);
					intent.putExtra("FundName",fundName);
					intent.putExtra("FundStatus", fundItem.getStatus());
					adapter.context.startActivity(intent);
				}
			}
			// 可预约：保存基金信息后按登录状态跳转
			else if (fundItem.getStatus() == 1) {
				try {
					// The fund is saved before navigating; a failed write is only printed, and
					// navigation still happens.
					AppUtils.putObjectPref(adapter.context, "Fund", "fundItem",fundItem);
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				switch (status){
				case 0:
					Intent intent = new Intent(adapter.context, LoginActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("Investment_Marks", "FundFastInvest");
					intent.putExtras(bundle);
					adapter.context.startActivity(intent);
					break;
				case 1: 
					intent = new Intent(adapter.context, AuthenticationActivity.class);
					Bundle itemAuth = new Bundle();
					itemAuth.putString("Investment_Marks", "FundFastInvest");
					intent.putExtras(itemAuth);
					adapter.context.startActivity(intent);
					break;
				case 2:
				default:
					intent = new Intent(adapter.context, FundAppointmentConfirmActivity.class);
					intent.putExtra("FundId", fundId);
					intent.putExtra("FundName",fundName);
					adapter.context.startActivity(intent);
				}
			}
			
			// These are recorded whenever the throttle lets the tap through, even for a status
			// that opened nothing.
			adapter.clickedFundId = fundId;
			adapter.clickedFundName = fundName;
		}

	}


}
