package com.melnetec.plugin.http;

/**
 * The plug-in's HTTP client: loopj's asynchronous client, answering on the caller's looper.
 */
public class AsyncHttpClient extends com.loopj.android.http.AsyncHttpClient {
}
