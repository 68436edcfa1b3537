/*
 * Handles the redeem-confirm request. A non-null success shows the server message, notifies three
 * other screens through the dispatch pool and closes this screen. A failure shows the message and
 * lets the activity reset through onRedeemFailure.
 */
package com.galrono.firstp2p.activity;

import android.content.Context;

import com.galrono.firstp2p.appsupport.AppUtils;
import com.galrono.firstp2p.network.RequestCallback;
import com.galrono.firstp2p.util.DialogUtil;
import com.galrono.firstp2p.vo.DealRedeemVo;
import com.umeng.analytics.MobclickAgent;

class RedeemAgreeCallback extends RequestCallback<DealRedeemVo> {

	final WebViewRedeemActivity activity;

	RedeemAgreeCallback(WebViewRedeemActivity redeem, Context context) {
		super(context);
		this.activity = redeem;
	}

	@Override
	public void onSuccess(DealRedeemVo result) {
		// This analytics event is sent even when the result is null.
		MobclickAgent.onEvent(activity, "redeemagreeredeemsuccess");
		DialogUtil.hideLoading();
		if (result != null) {
			activity.showToast(result.getMsg());
			// Each target screen gets its own event id and payload; LoadListActivity receives the
			// redeem result itself.
			AppUtils.dispatchToPool(WebViewInvestActivity.class, 1, "");
			AppUtils.dispatchToPool(LoadListActivity.class, 7, result);
			AppUtils.dispatchToPool(TabMainActivity.class, 0, true);
			activity.finish();
		}

	}

	@Override
	public void onFailure(String errorCode, String msg) {
		super.onFailure(errorCode, msg);
		activity.showToast(msg);
		activity.onRedeemFailure();
	}
}
