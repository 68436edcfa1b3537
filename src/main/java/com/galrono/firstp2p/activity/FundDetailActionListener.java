/*
 * Closes the fund-detail web view screen when it receives event id 1; any other event id is
 * ignored.
 */
package com.galrono.firstp2p.activity;

import com.galrono.firstp2p.interfaces.EventCallback;

class FundDetailActionListener implements EventCallback {

	final FundDetailWebviewActivity activity;

	FundDetailActionListener(FundDetailWebviewActivity fundDetailWebviewActivity) {
		this.activity = fundDetailWebviewActivity;
	}

	@Override
	public void onEvent(int eventId, Object... data) {
		if (eventId == 1) {
			activity.finish();
		}
	}
}
