package com.melnetec.plugin.http;

/**
 * Form parameters of a post (loopj's).
 */
public class RequestParams extends com.loopj.android.http.RequestParams {
}
