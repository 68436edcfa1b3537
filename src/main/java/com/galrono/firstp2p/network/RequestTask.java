/*
 * Runnable that carries one request with its callback and handler. When a TaskExecutor thread runs
 * it, it calls RequestExecutor.execute, which posts the outcome back through the handler.
 */
package com.galrono.firstp2p.network;

import android.os.Handler;

import com.galrono.firstp2p.vo.RequestVo;

public class RequestTask implements Runnable {
    private RequestVo request;
    private RequestCallback callback;
    private Handler handler;

    public RequestTask(RequestVo request, RequestCallback callback, Handler handler) {
        super();
        this.request = request;
        this.callback = callback;
        this.handler = handler;
    }

    @Override
    public void run() {
        RequestExecutor.execute(request, callback, handler);
    }

}
