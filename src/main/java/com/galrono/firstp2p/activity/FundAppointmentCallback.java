/*
 * Handles the fund appointment confirmation. A non-null result closes the confirm screen and opens
 * the purchase-success screen, passing the activity's buyInfo. A failure hides loading and shows
 * the server message as a toast.
 */
package com.galrono.firstp2p.activity;

import android.content.Context;
import android.content.Intent;

import com.galrono.firstp2p.network.RequestCallback;
import com.galrono.firstp2p.util.DialogUtil;
import com.galrono.firstp2p.vo.FundAppointmentConfirmVo;

class FundAppointmentCallback extends RequestCallback<FundAppointmentConfirmVo> {

	final FundAppointmentConfirmActivity activity;
	FundAppointmentCallback(FundAppointmentConfirmActivity fundAppointmentConfirmActivity, Context context) {
		super(context);
		this.activity = fundAppointmentConfirmActivity;
	}

	@Override
	public void onSuccess(FundAppointmentConfirmVo result) {
		DialogUtil.hideLoading();
		if (result != null) {
			// The confirm screen is finished first, so going back from the success screen skips
			// it.
			activity.finish();
			Intent intent = new Intent(activity, FundBuySuccessActivity.class);
			intent.putExtra(FundBuySuccessActivity.KEY_BUY_INFO, activity.buyInfo);
			activity.startActivity(intent);
		}
	}

	@Override
	public void onFailure(String errorCode, String msg) {
		DialogUtil.hideLoading();
		activity.showToast(msg);
	}
}
