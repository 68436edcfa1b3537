/*
 * Carries a failure the server reported, namely the errno and the error text from the JSON body,
 * to the callback's onFailure when the handler runs it.
 */
package com.galrono.firstp2p.network;

final class ErrorRunnable implements Runnable {
    final RequestCallback callback;
    final String errorCode;
    final String errorMessage;

    ErrorRunnable(RequestCallback callback, String errorCode, String errorMessage) {
        this.callback = callback;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public void run() {
        callback.onFailure(errorCode, errorMessage);
    }
}
