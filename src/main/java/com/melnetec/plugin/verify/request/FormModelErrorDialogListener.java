/*
 * Click handler for the alert PostFormResponseHandler.onFailure shows after an HTTP failure.
 * Dismissing it passes ModelCallback.onFailure a BaseModel carrying the HTTP status code and the
 * raw response body.
 */
package com.melnetec.plugin.verify.request;

import android.content.DialogInterface;

import com.melnetec.plugin.callback.ModelCallback;
import com.melnetec.plugin.model.BaseModel;

class FormModelErrorDialogListener implements DialogInterface.OnClickListener {
    private final int respCode;
    private final String respMsg;
    private final ModelCallback callback;
    final PostFormResponseHandler outer;

    FormModelErrorDialogListener(PostFormResponseHandler handler, int respCode, String respMsg, ModelCallback callback) {
        outer = handler;
        this.respCode = respCode;
        this.respMsg = respMsg;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        BaseModel model = new BaseModel();
        // The int status becomes its decimal text; for example, 500 becomes "500" and 0 becomes
        // "0".
        model.setRespCode(respCode + "");
        model.setRespMsg(respMsg);
        callback.onFailure(model);
    }
}
