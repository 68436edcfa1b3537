/*
 * Handles the server reply to a bank card binding request from SetWithdrawalsBankCardActivity. A
 * "00" success code logs an analytics event and saves the bound card's number, bank name and icon
 * in the "config" preferences. It then builds an acknowledgement dialog with id 1001 that reports
 * back to the activity. The loading dialog is hidden on every path.
 */
package com.galrono.firstp2p.activity;

import android.app.Dialog;
import android.content.Context;

import com.galrono.firstp2p.appsupport.AppUtils;
import com.galrono.firstp2p.network.RequestCallback;
import com.galrono.firstp2p.util.DialogUtil;
import com.galrono.firstp2p.vo.AddBankVo;
import com.umeng.analytics.MobclickAgent;

/**
 * 绑定银行卡调用的回调
 */
class BindBankCallback extends RequestCallback<AddBankVo> {

	final SetWithdrawalsBankCardActivity activity;
	
	BindBankCallback(SetWithdrawalsBankCardActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSuccess(AddBankVo result) {

		if (result != null && "00".equals(result.getSuccess())) {
			// 友盟统计
			MobclickAgent.onEvent(activity.getContext(), "bankbindsuccess");
			// 绑定成功
			AppUtils.putStringPref(activity.getContext(), "config", "bank_no", result.getBank()
					.getBank_no());
			AppUtils.putStringPref(activity.getContext(), "config", "bank", result.getBank().getBank());
			AppUtils.putStringPref(activity.getContext(), "config", "bank_icon", result.getBank()
					.getBank_icon());
			
			Dialog dialog = DialogUtil.showAckDialog(activity.getActivity(),
					1001, "",
					result.getMsg().toString(), activity);
			// The dialog is always built but shown only while the activity is not being destroyed,
			// because a dialog cannot attach to a destroyed activity's window.
			if (!activity.isDestory()) {
				dialog.show();
			}
		}
		DialogUtil.hideLoading();
	}

	@Override
	public void onFailure(String errCode, String errorDesc) {
		DialogUtil.hideLoading();
		activity.showMessage(errorDesc);
	}
}
