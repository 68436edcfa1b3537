/*
 * Delivers a parsed result to the callback on the handler's thread.
 */
package com.galrono.firstp2p.network;

final class SuccessRunnable implements Runnable {
    final RequestCallback callback;
    final Object result;

    SuccessRunnable(RequestCallback callback, Object result) {
        this.callback = callback;
        this.result = result;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void run() {
        // A ClassCastException thrown from onSuccess, for example by a result whose type does not
        // match the callback's, is reported as a parse error instead.
        try {
            callback.onSuccess(result);
        } catch (ClassCastException e) {
            callback.onFailure("paser_error", "数据错误！");
        }
    }
}
