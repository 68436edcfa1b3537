/*
 * Click handler for the alert PostResponseHandler shows when a JSON reply has a status other than
 * "0" or "00". After dismissing the dialog, it passes ModelCallback.onFailure a BaseModel built
 * from the reply's respCode and respMsg.
 */
package com.melnetec.plugin.verify.request;

import android.content.DialogInterface;

import com.melnetec.plugin.callback.ModelCallback;
import com.melnetec.plugin.model.BaseModel;

import org.json.JSONObject;

class JsonErrorDialogListener implements DialogInterface.OnClickListener {
    private final String respCode;
    private final JSONObject json;
    private final ModelCallback callback;
    final PostResponseHandler outer;

    JsonErrorDialogListener(PostResponseHandler handler, String respCode, JSONObject json, ModelCallback callback) {
        outer = handler;
        this.respCode = respCode;
        this.json = json;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        BaseModel model = new BaseModel();
        model.setRespCode(respCode + "");
        // For {"status":"1","respCode":"E01"} with no respMsg, the model gets code "E01" and
        // message "", since optString returns "" for a missing key.
        model.setRespMsg(json.optString("respMsg"));
        callback.onFailure(model);
    }
}
