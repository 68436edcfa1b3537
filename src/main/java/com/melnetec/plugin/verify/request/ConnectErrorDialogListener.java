/*
 * Click handler for the connection-error alert that PostResponseHandler.onServerError shows.
 * Pressing the button dismisses the dialog, then reports the failure to the caller's ModelCallback
 * as a BaseModel carrying code "-200" and the localized rz_connect_error text.
 */
package com.melnetec.plugin.verify.request;

import android.content.Context;
import android.content.DialogInterface;

import com.melnetec.plugin.callback.ModelCallback;
import com.melnetec.plugin.model.BaseModel;
import com.melnetec.plugin.utils.ResourceUtils;

class ConnectErrorDialogListener implements DialogInterface.OnClickListener {
    private final Context context;
    private final ModelCallback callback;
    final PostResponseHandler outer;

    ConnectErrorDialogListener(PostResponseHandler handler, Context context, ModelCallback callback) {
        outer = handler;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        BaseModel model = new BaseModel();
        // -200 marks this connect-error case, while the timeout listeners report -100, so a caller
        // can tell the two apart by code.
        model.setRespCode("-200");
        model.setRespMsg(context.getString(ResourceUtils.getStringId(context, "rz_connect_error")));
        callback.onFailure(model);
    }
}
