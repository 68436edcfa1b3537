/*
 * Click listener that finishes WebViewRedGiftDetailActivity whenever the view it is attached to is
 * tapped, closing the detail page.
 */
package com.galrono.firstp2p.activity;

import android.view.View;

/**
 * 关闭当前红包页面 
 */
class RedGiftDetailCloseListener implements View.OnClickListener {
	
	final WebViewRedGiftDetailActivity activity;
	
	RedGiftDetailCloseListener(WebViewRedGiftDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
