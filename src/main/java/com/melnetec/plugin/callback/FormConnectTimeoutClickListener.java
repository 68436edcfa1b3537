/*
 * Closes the timeout dialog that FormResponseHandler.onTimeout shows, then reports the failure to
 * the caller's ModelCallback as a BaseModel with code "-100" and the localized up_connect_timeout
 * text.
 */
package com.melnetec.plugin.callback;

import android.content.Context;
import android.content.DialogInterface;

import com.melnetec.plugin.model.BaseModel;
import com.melnetec.plugin.utils.ResourceUtils;

class FormConnectTimeoutClickListener implements
		DialogInterface.OnClickListener {
	private final Context context;
	private final ModelCallback callback;
	final FormResponseHandler outer;

	FormConnectTimeoutClickListener(FormResponseHandler outer, Context context,
			ModelCallback callback) {
		this.outer = outer;
		this.context = context;
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		BaseModel response = new BaseModel();
		// Same code and message as the JSON path, so callers need not know which post method they
		// used.
		response.setRespCode("-100");
		response.setRespMsg(this.context.getString(ResourceUtils.getStringId(
				this.context, "up_connect_timeout")));
		// The failure is delivered only after the user confirms, so the caller hears of it when
		// the dialog is dismissed.
		callback.onFailure(response);
	}
}
