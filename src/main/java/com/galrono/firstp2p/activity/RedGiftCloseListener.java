/*
 * Click listener that finishes WebViewRedGiftActivity whenever the view it is attached to is
 * tapped.
 */
package com.galrono.firstp2p.activity;

import android.view.View;

/**
 * 关闭当前红包页面
 */
class RedGiftCloseListener implements View.OnClickListener {

	final WebViewRedGiftActivity activity;
	
	RedGiftCloseListener(WebViewRedGiftActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
