package com.melnetec.plugin.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.melnetec.plugin.callback.ModelCallback;
import com.melnetec.plugin.model.BaseModel;
import com.melnetec.plugin.model.VerifyPayWd;
import com.melnetec.plugin.utils.CommonUtil;
import com.melnetec.plugin.utils.ResourceUtils;

/**
 * Handles the pay-password verification reply for IdentifyActivity. On success it either continues
 * to payment or returns RESULT_OK to the caller.
 */
class IdentifyActivity$2$1 extends ModelCallback {
	final IdentifyActivity$2 mParent;

	IdentifyActivity$2$1(IdentifyActivity$2 p0) {
		mParent = p0;
	}

	@Override
	public <T> void onModel(T model) {
		mParent.mActivity.closeProgressDialog();
		VerifyPayWd result = (VerifyPayWd) model;
		String status = result.getStatus();
		if ("0".equals(status) || "00".equals(status)) {
			// With isgotopay, PayActivity is opened with the flag stored under BindedPayActivity's
			// simple name. Otherwise the intent is only result data for the caller.
			if (mParent.mActivity.isgotopay) {
				Intent i = new Intent(mParent.mActivity.mContext,
						PayActivity.class);
				i.putExtra(BindedPayActivity.class.getSimpleName(),
						mParent.mActivity.isgotopay);
				i.putExtra("data", mParent.mActivity.mPayGate);
				i.putExtra("key_receiver",
						mParent.mActivity.mCallback);
				mParent.mActivity.startActivity(i);
				mParent.mActivity.finish();
			} else {
				Intent intent = new Intent(mParent.mActivity.mContext,
						LoadingActivity.class);
				mParent.mActivity.setResult(Activity.RESULT_OK, intent);
				mParent.mActivity.finish();
			}
		} else {
			String msg;
			boolean showForgetBtn = true;
			// Branch order: tries left give the retry dialog. A sumTimes of exactly "0" gives the
			// busy text; any other value gives try-later. For example, "5" and "5" show try-later
			// with 5.
			if (Integer.valueOf(result.sumTimes)
					- Integer.valueOf(result.errorTimes) > 0) {// 大于0说明还可以重试
				msg = String.format(
						ResourceUtils.getString(
								mParent.mActivity.mContext,
								"up_dialog_verify_pw_error"),
						Integer.valueOf(result.sumTimes)
								- Integer.valueOf(result.errorTimes));
			} else if ("0".equals(result.sumTimes)) {
				showForgetBtn = false;
				msg = ResourceUtils.getString(mParent.mActivity.mContext,
						"up_service_busy");
			} else {
				showForgetBtn = false;
				msg = String.format(ResourceUtils.getString(
						mParent.mActivity.mContext,
						"up_dialog_verify_try_later"), Integer.valueOf(result.sumTimes));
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
								// Retry only clears the six-digit field.
								mParent.mActivity.mPayEditSix.setInputText("");
							}
						}, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								// Forget goes straight to ForgetPayPasswdActivity with the current
								// mPayGate, with no card lookup, and closes this screen.
								Intent intent;
								intent = new Intent(mParent.mActivity.mContext,
										ForgetPayPasswdActivity.class);
								intent.putExtra("data",
										mParent.mActivity.mPayGate);
								intent.putExtra("key_receiver",
										mParent.mActivity.mCallback);
								mParent.mActivity.startActivity(intent);
								mParent.mActivity.finish();
							}
						});
			} else {
				CommonUtil.showConfirmDialog(mParent.mActivity.mContext, msg,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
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
		// Transport failures only close the progress dialog; the entered digits stay.
		mParent.mActivity.closeProgressDialog();
	}
}
