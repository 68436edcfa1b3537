/*
 * Reports a form reply that FormResponseHandler rejected for its respCode or status: on confirm
 * the dialog closes and the callback gets the parsed respCode and respMsg.
 */
package com.melnetec.plugin.callback;

import android.content.DialogInterface;

import com.melnetec.plugin.model.BaseModel;

import org.json.JSONObject;

class JsonFormErrorClickListener implements DialogInterface.OnClickListener {
	private final String respCode;
	private final JSONObject json;
	private final ModelCallback callback;
	final FormResponseHandler outer;

	JsonFormErrorClickListener(FormResponseHandler outer, String respCode,
			JSONObject json, ModelCallback callback) {
		this.outer = outer;

		this.respCode = respCode;
		this.json = json;
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		BaseModel response = new BaseModel();
		response.setRespCode(String.valueOf(this.respCode));
		// optString gives an empty string for a missing field, so a reply without respMsg yields
		// an empty message, just as the dialog showed.
		response.setRespMsg(this.json.optString("respMsg"));
		callback.onFailure(response);
	}
}
