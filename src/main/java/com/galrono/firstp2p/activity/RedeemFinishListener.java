/*
 * Closes the redeem confirmation web view when event id 1 arrives, logging a warning tagged with
 * the screen's class name first; other event ids do nothing.
 */
package com.galrono.firstp2p.activity;

import com.galrono.firstp2p.appsupport.LogUtil;
import com.galrono.firstp2p.interfaces.EventCallback;

class RedeemFinishListener implements EventCallback {

	final WebViewRedeemActivity activity;

	RedeemFinishListener(WebViewRedeemActivity redeem) {
		this.activity = redeem;
	}

	@Override
	public void onEvent(int eventId, Object... data) {
		if (eventId == 1) {
			LogUtil.logWarning(WebViewRedeemActivity.class.getSimpleName(),
					"赎回确认界面接收到finish消息--CBCODE_REDEEM_FINISH");
			activity.finish();
		}
	}
}
