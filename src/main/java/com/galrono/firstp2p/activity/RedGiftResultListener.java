/*
 * Forwards share result codes to WebViewRedGiftActivity.onShareResult and reports every event as
 * consumed.
 */
package com.galrono.firstp2p.activity;

import com.galrono.firstp2p.interfaces.EventConsumer;

/**
 * 红包页面，返回事件监听 
 */
class RedGiftResultListener implements EventConsumer {

	final WebViewRedGiftActivity activity;
	
	RedGiftResultListener(WebViewRedGiftActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean consume(int resultCode, Object... objs) {
		
		switch (resultCode) {
		case -1:
			break;
		// The codes are swapped on the way through: result code 1 becomes share state 2 and code 2
		// becomes state 1, while -1 and other codes do nothing.
		case 1: // 分享成功
			activity.onShareResult(2);
			break;
		case 2: // 分享失败
			activity.onShareResult(1);

		default:
			break;
		}
		return true;
	}
}
