/*
 * Receives app events for WebViewInvestActivity and closes that screen when event type 1 arrives;
 * every other event type is ignored.
 */
package com.galrono.firstp2p.activity;

import com.galrono.firstp2p.appsupport.LogUtil;
import com.galrono.firstp2p.interfaces.EventCallback;

class InvestEventListener implements EventCallback {
	
	final WebViewInvestActivity activity;

	InvestEventListener(WebViewInvestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onEvent(int eventType, Object... objs) {
		if (eventType == 1) {
			LogUtil.logWarning("WebViewInvestActivity","投资详情页接收到finish消息--CBCODE_REDEEM_FINISH");
			activity.finish();
		}
	}
}
