/*
 * Entry point for callers. It wraps the request, callback and handler in a RequestTask and hands
 * it to the shared TaskExecutor, so send returns at once and results arrive through the handler.
 */
package com.galrono.firstp2p.network;

import android.os.Handler;

import com.galrono.firstp2p.util.TaskExecutor;
import com.galrono.firstp2p.vo.RequestVo;

public class RequestSender {

    /**
     * 发送请求
     */
    public static void send(RequestVo request, RequestCallback callback, Handler handler) {
        RequestTask task = new RequestTask(request, callback, handler);
        TaskExecutor.getInstance().execute(task);
    }
}
