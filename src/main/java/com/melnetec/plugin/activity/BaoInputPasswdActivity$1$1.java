package com.melnetec.plugin.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.melnetec.plugin.callback.ModelCallback;
import com.melnetec.plugin.model.BaseModel;
import com.melnetec.plugin.model.VerifyPayWd;
import com.melnetec.plugin.utils.CommonUtil;
import com.melnetec.plugin.utils.ResourceUtils;

/**
 * Callback for the pay-password check. Every UI change goes through outer.activity.
 */
class BaoInputPasswdActivity$1$1 extends ModelCallback {
	final BaoInputPasswdActivity$1 outer;

	BaoInputPasswdActivity$1$1(BaoInputPasswdActivity$1 outer) {
		super();
		this.outer = outer;
	}

	@Override
	public void onFailure(BaseModel model) {
		this.outer.activity.closeProgressDialog();
		// Clears the typed password so a failed request never leaves old digits in the field.
		this.outer.activity.mPassWd.setInputText("");
	}

	@Override
	public <T> void onModel(T model) {
		String message;
		boolean showFetrieve;
		this.outer.activity.closeProgressDialog();
		VerifyPayWd payWd = (VerifyPayWd) model;
		String status = payWd.getStatus();
		// Status "0" or "00" means the password passed. The transaction then starts in the
		// direction given by mIsTransferIn.
		if (("0".equals(status)) || ("00".equals(status))) {
			this.outer.activity.doTransaction(this.outer.activity.mIsTransferIn);
		} else {
			this.outer.activity.mPassWd.setInputText("");
			showFetrieve = true;
			// Remaining tries are sumTimes minus errorTimes, e.g. 5 and 2 leaves 3. The message
			// shows that number and offers retry or forgot-password.
			if (Integer.valueOf(payWd.sumTimes).intValue() - Integer
					.valueOf(payWd.errorTimes).intValue() > 0) {
				message = String.format(ResourceUtils.getString(
						this.outer.activity.mContext, "up_dialog_verify_pw_error"),
						new Object[] { Integer.valueOf(Integer.valueOf(
								payWd.sumTimes).intValue()
								- Integer.valueOf(payWd.errorTimes).intValue()) });
			} else if (Integer.valueOf(payWd.sumTimes).intValue() <= 0) {
				// A sumTimes of zero or less gives no try count to show, so only a service-busy
				// notice appears.
				showFetrieve = false;
				message = ResourceUtils.getString(this.outer.activity.mContext,
						"up_service_busy");
			} else {
				// Tries are used up, e.g. 5 of 5. Only the limit is shown, and the sole button
				// returns a result.
				showFetrieve = false;
				message = String.format(
						ResourceUtils.getString(this.outer.activity.mContext,
								"up_dialog_verify_try_later"),
						new Object[] { Integer.valueOf(payWd.sumTimes) });
			}
			if (showFetrieve) {
				CommonUtil
						.showConfirmCancelDialog(
								this.outer.activity.mContext,
								message,
								ResourceUtils.getString(this.outer.activity.mContext,
										"up_btn_retry"),
								ResourceUtils.getString(this.outer.activity.mContext,
										"up_btn_forget"),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
										outer.activity.mPassWd.setInputText("");
									}
								}, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										Intent intent = new Intent(outer.activity.mContext,
												ForgetPayPasswdActivity.class);
										intent.putExtra("data", outer.activity.mPayGate);
										intent.putExtra("key_receiver", outer.activity.mCallback);
										outer.activity.startActivity(intent);
										// Finishing here takes this screen off the back stack, so
										// going back from the reset screen does not land on it.
										outer.activity.finish();
									}
								});
			} else {
				CommonUtil.showConfirmDialog(this.outer.activity.mContext, message,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								CommonUtil.sendCancelResult(outer.activity.mCallback,
										outer.activity.mContext);
							}
						});
			}
		}
	}
}
