/*
 * Network callback for the final registration request. Success hides the loading dialog and calls
 * RegistActivity.onRegistSuccess.
 */
package com.galrono.firstp2p.activity;

import android.content.Context;

import com.galrono.firstp2p.network.RequestCallback;
import com.galrono.firstp2p.util.DialogUtil;

class RegistSuccessCallback extends RequestCallback<Object> {

    final RegistActivity activity;

    RegistSuccessCallback(RegistActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        DialogUtil.hideLoading();
        activity.onRegistSuccess();
    }

    @Override
    public void onFailure(String errCode, String errDesc) {
        // The error is not shown here; it goes only to the superclass's onFailure, which runs
        // before the dialog is hidden.
        super.onFailure(errCode, errDesc);
        DialogUtil.hideLoading();
    }
}
