/*
 * When the amount field loses focus, its cursor moves back to position 0; gaining focus changes
 * nothing.
 */
package com.galrono.firstp2p.activity;

import android.view.View;

class FundAppointmentFocusListener implements View.OnFocusChangeListener {
	
	final FundAppointmentConfirmActivity activity;

	FundAppointmentFocusListener(FundAppointmentConfirmActivity fundAppointmentConfirmActivity) {
		this.activity = fundAppointmentConfirmActivity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if(!hasFocus){
			activity.amountEdit.setSelection(0);
		}
	}
}
