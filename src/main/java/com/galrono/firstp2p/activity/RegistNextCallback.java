/*
 * Network callback for an intermediate registration request. Success hides the loading dialog and
 * advances RegistActivity through goNextStep. Failure hides it and shows the error description as
 * a toast.
 */
package com.galrono.firstp2p.activity;

import android.content.Context;

import com.galrono.firstp2p.network.RequestCallback;
import com.galrono.firstp2p.util.DialogUtil;

class RegistNextCallback extends RequestCallback<Object> {

    final RegistActivity activity;

    RegistNextCallback(RegistActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        DialogUtil.hideLoading();
        activity.goNextStep();
    }

    @Override
    public void onFailure(String errCode, String errDesc) {
        DialogUtil.hideLoading();
        activity.showToast(errDesc);
    }
}
