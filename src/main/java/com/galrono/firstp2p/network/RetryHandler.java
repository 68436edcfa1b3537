/*
 * Lets HttpClient retry after an IOException until three attempts have been made.
 */
package com.galrono.firstp2p.network;

import java.io.IOException;

import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.protocol.HttpContext;

final class RetryHandler implements HttpRequestRetryHandler {
    @Override
    public boolean retryRequest(IOException exception, int executionCount, HttpContext context) {
        // executionCount counts attempts so far: counts 1 and 2 retry, count 3 stops.
        if (executionCount >= 3) {
            // 如果超过最大重试次数, 那么就不要继续了
            return false;
        }
        return true;
    }
}
