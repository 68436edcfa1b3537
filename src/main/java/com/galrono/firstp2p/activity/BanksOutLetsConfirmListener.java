/*
 * On click, hands the outlet text typed in the dialog back to the calling activity and closes the
 * dialog.
 */
package com.galrono.firstp2p.activity;

import android.content.Intent;
import android.view.View;

class BanksOutLetsConfirmListener implements View.OnClickListener{
	final BanksOutLetsDialogActivity activity;
	
	BanksOutLetsConfirmListener(BanksOutLetsDialogActivity banksOutLetsDialog) {
		this.activity = banksOutLetsDialog;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.putExtra("key_bankoutlets", activity.bankOutletsText.getText().toString());
		intent.putExtra("address", "newAddress");
		// The caller sees result code 111 with the "key_bankoutlets" text and a fixed "address"
		// extra. The result must be set before finish for it to be delivered.
		activity.setResult(111, intent);
		activity.finish();
	}

}
