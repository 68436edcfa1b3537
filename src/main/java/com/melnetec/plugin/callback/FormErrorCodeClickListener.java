/*
 * Completes the failure dialog shown by FormResponseHandler.onFailure: on confirm the dialog
 * closes and the callback gets the HTTP status as text for its code.
 */
package com.melnetec.plugin.callback;

import android.content.DialogInterface;

import com.melnetec.plugin.model.BaseModel;

class FormErrorCodeClickListener implements DialogInterface.OnClickListener {
	private final int errorCode;
	private final String message;
	private final ModelCallback callback;
	final FormResponseHandler outer;

	FormErrorCodeClickListener(FormResponseHandler outer, int errorCode,
			String message, ModelCallback callback) {
		this.outer = outer;

		this.errorCode = errorCode;
		this.message = message;
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		BaseModel response = new BaseModel();
		response.setRespCode(String.valueOf(this.errorCode));
		// Unlike the dialog, which shows a fixed busy text, the message here is the raw response
		// body, and it may be empty or null.
		response.setRespMsg(this.message);
		callback.onFailure(response);
	}
}
