/*
 * Closes the bank-outlet dialog activity when its close control is clicked; no result is set in
 * this class.
 */
package com.galrono.firstp2p.activity;

import android.view.View;

class BanksOutLetsCloseListener implements View.OnClickListener {
	
	final BanksOutLetsDialogActivity activity;
	
	BanksOutLetsCloseListener(BanksOutLetsDialogActivity banksOutLetsDialog) {
		this.activity = banksOutLetsDialog;
	}

	/** (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
