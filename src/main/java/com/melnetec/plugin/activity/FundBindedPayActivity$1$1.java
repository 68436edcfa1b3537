package com.melnetec.plugin.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.melnetec.plugin.callback.ModelCallback;
import com.melnetec.plugin.model.BaseModel;
import com.melnetec.plugin.model.VerifyPayWd;
import com.melnetec.plugin.utils.CommonUtil;
import com.melnetec.plugin.utils.Logger;
import com.melnetec.plugin.utils.ResourceUtils;

/**
 * Handles the pay-password verification reply for FundBindedPayActivity. Success notifies the
 * receiver; failure shows a retry or cancel dialog.
 */
class FundBindedPayActivity$1$1 extends ModelCallback {
	final FundBindedPayActivity$1 mParent;

	FundBindedPayActivity$1$1(FundBindedPayActivity$1 p0) {
		mParent = p0;
	}

	@Override
	public <T> void onModel(T model) {
		mParent.mActivity.closeProgressDialog();
		VerifyPayWd result = (VerifyPayWd) model;
		String status = result.getStatus();
		// Both "0" and "00" count as success.
		if ("0".equals(status) || "00".equals(status)) {
			CommonUtil.sendExitBroadcast(mParent.mActivity.mContext);
			Intent intent = mParent.mActivity.getIntent();
			ResultReceiver receiver = (ResultReceiver) intent
					.getParcelableExtra("key_receiver");
			if (receiver != null) {
				Logger.debug("avin", "mCallback is not null");
				Bundle resultData = new Bundle();
				resultData.putString("respMsg",
						result.getRespMsg());
				// Result code 0 carries the server's respMsg to the caller.
				receiver.send(0, resultData);
			} else {
				Logger.debug("avin", "mCallback is  null");
			}
		} else {
			// The entered password is cleared on every rejected attempt, so the next try starts
			// empty.
			mParent.mActivity.mPassWd.setInputText("");
			boolean showForgetBtn = true;
			String msg = "";
			try {
				// Remaining tries are sumTimes minus errorTimes. For example, 5 and 2 give 3,
				// which is shown with the retry and forget buttons. With none left but sumTimes
				// above 0, the try-later text is shown; otherwise the busy text.
				if (Integer.valueOf(result.sumTimes)
						- Integer.valueOf(result.errorTimes) > 0) {// 大于0说明还可以重试
					showForgetBtn = true;
					msg = ResourceUtils.getString(mParent.mActivity.mContext,
							"up_dialog_verify_pw_error");
					msg = String.format(msg, Integer.valueOf(result.sumTimes)
							- Integer.valueOf(result.errorTimes));
				} else if (Integer.valueOf(result.sumTimes) > 0) {
					showForgetBtn = false;
					msg = ResourceUtils.getString(mParent.mActivity.mContext,
							"up_dialog_verify_try_later");
					msg = String.format(msg, Integer.valueOf(result.sumTimes));
				} else {
					showForgetBtn = false;
					msg = ResourceUtils.getString(mParent.mActivity.mContext,
							"up_service_busy");
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
				showForgetBtn = false;
			}

			if (showForgetBtn) {
				CommonUtil.showConfirmCancelDialog(
						mParent.mActivity.mContext,
						msg,
						ResourceUtils.getString(mParent.mActivity.mContext,
								"up_btn_retry"),
						ResourceUtils.getString(mParent.mActivity.mContext,
								"up_btn_forget"),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								mParent.mActivity.mPassWd.setInputText("");

							}
						}, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								// The flag blocks a second lookup from repeated taps until
								// queryFundInfo fails and enables it again.
								if (mParent.mActivity.getNextBtnClickable()) {
									mParent.mActivity.setNextBtnClickable(false);
									mParent.mActivity.queryFundInfo();
								}

							}
						});
			} else {
				CommonUtil.showConfirmDialog(mParent.mActivity.mContext, msg,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								// The single-button dialog ends the whole flow with a cancel
								// result.
								CommonUtil
										.sendCancelResult(
												mParent.mActivity.mCallback,
												mParent.mActivity.mContext);
							}

						});
			}
		}
	}

	@Override
	public void onFailure(BaseModel errorModel) {
		// Transport failures show no dialog; only the input is cleared.
		mParent.mActivity.closeProgressDialog();
		mParent.mActivity.mPassWd.setInputText("");
	}
}
