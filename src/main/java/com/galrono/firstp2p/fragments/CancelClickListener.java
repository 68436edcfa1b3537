/*
 * Dismisses the given search dialog when its cancel button is clicked and holds no other state.
 */
package com.galrono.firstp2p.fragments;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
	final SearchDialogFragment dialog;
	
	CancelClickListener(SearchDialogFragment dialog) {
		this.dialog = dialog;
	}	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
	
}
