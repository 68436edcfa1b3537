/*
 * Base class for request callbacks. Subclasses implement onSuccess, and the default onFailure
 * hides the loading dialog and shows the message as a toast using the stored context.
 */
package com.galrono.firstp2p.network;

import android.content.Context;
import android.widget.Toast;

import com.galrono.firstp2p.util.DialogUtil;

public abstract class RequestCallback<T> {
    /**
     * Used only for the failure toast.
     */
    private Context context;

    public RequestCallback(Context context) {
        this.context = context;
    }

    public abstract void onSuccess(T result);

    public void onFailure(final String errorCode, final String errorMessage) {
        DialogUtil.hideLoading();
        Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
    }
}
