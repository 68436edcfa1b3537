/*
 * Handles the server reply to an identity verification request made from AuthenticationActivity. A
 * reply whose success code is "00" logs an analytics event and saves three values in the "config"
 * preferences: the passed flag, the real name and the ID number. It then sends broadcasts chosen
 * from the activity's bindCardSource and investSource so a waiting screen can carry on, shows the
 * server message and closes the activity. The loading dialog is hidden on every path.
 */
package com.galrono.firstp2p.activity;

import android.content.Context;
import android.content.Intent;

import com.galrono.firstp2p.appsupport.AppUtils;
import com.galrono.firstp2p.appsupport.AppConfig;
import com.galrono.firstp2p.network.RequestCallback;
import com.galrono.firstp2p.util.DialogUtil;
import com.galrono.firstp2p.util.StringUtil;
import com.galrono.firstp2p.vo.AuthInfoVo;
import com.umeng.analytics.MobclickAgent;

/**
 * 实名认证回调
 */
class AuthVerifyCallback extends RequestCallback<AuthInfoVo> {

	/**
	 * Activity that started the request; its trueName, idNo and source fields are read only when
	 * the reply arrives, so they must be set before the request goes out.
	 */
	final AuthenticationActivity activity;
	
	AuthVerifyCallback(AuthenticationActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	
	@Override
	public void onSuccess(AuthInfoVo result) {

		if (result != null && "00".equals(result.getSuccess())) {
			// 友盟统计
			MobclickAgent.onEvent(activity.getContext(), "idverifysuccess");
			// 身份验证成功
			AppUtils.putIntPref(activity.getContext(), "config", "idcard_passed", 1);
			AppUtils.putStringPref(activity.getContext(), "config", "key_usertruename", activity.trueName);
			AppUtils.putStringPref(activity.getContext(), "config", "idno", activity.idNo);

			// When both sources are set, the card broadcast is sent first, and the investment
			// branch then reuses this variable for its own intent.
			Intent intent = null;
			if (!StringUtil.isEmpty(activity.bindCardSource)) {
				if ("Recharge".endsWith(activity.bindCardSource)) { // 绑卡充值
					intent = new Intent(AppConfig.rechargeAction);
				}
				if ("Withdrawals".endsWith(activity.bindCardSource)) { // 绑卡提现
					intent = new Intent(AppConfig.withdrawalsAction);
				}
				activity.getContext().sendBroadcast(intent);
			}
			// Each investment source name maps to exactly one broadcast action, and the names are
			// all distinct, so at most one of these checks matches.
			if (activity.investSource != null) {
				if ("FastInvest".equals(activity.investSource)) {
					intent = new Intent(AppConfig.fastInvestAction);
				}
				if ("Invest".equals(activity.investSource)) {
					intent = new Intent(AppConfig.investAction);
				}
				if ("FirstFastInvest".equals(activity.investSource)) {
					intent = new Intent(AppConfig.firstFastInvestAction);
				}
				if ("FundFastInvest".equals(activity.investSource)) {
					intent = new Intent(AppConfig.fundAppointmentConfirmAction);
				}
				if("FundInvest".equals(activity.investSource)){
					intent = new Intent(AppConfig.fundDetailWebviewAction);
				}
				if("FundComfirmInvest".equals(activity.investSource)){
					intent = new Intent(AppConfig.fundDetailWebviewAppointmentConfirmAction);
				}
				activity.getContext().sendBroadcast(intent);
			}

			activity.showMessage(result.getMsg());
			activity.finish();
		}
		DialogUtil.hideLoading();
	}

	@Override
	public void onFailure(String errCode, String errorDesc) {
		DialogUtil.hideLoading();
		activity.showMessage(errorDesc);
	}
}
