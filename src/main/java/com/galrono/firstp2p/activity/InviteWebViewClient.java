package com.galrono.firstp2p.activity;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galrono.firstp2p.AppConfig;

/**
 * Routes invite page links to the activity and swaps the page for an offline message when the host
 * lookup failed.
 */
class InviteWebViewClient extends WebViewClient {
    final InviteActivity activity;

    InviteWebViewClient(InviteActivity inviteActivity) {
        this.activity = inviteActivity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true means the WebView never loads the link itself. handleUrl decides what
        // happens.
        this.activity.handleUrl(url);
        return true;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Pages with an invalid certificate are not loaded
        handler.cancel();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // loadFailed is set only by onReceivedError on ERROR_HOST_LOOKUP and cleared by the next
        // link. The offline message replaces the failed http page only, not itself. The loaded flag
        // is stored only for a load with no such error.
        if (this.activity.loadFailed) {
            if (url.startsWith("http")) {
                this.activity.webView.loadDataWithBaseURL(null, "当前无网络,请检查网络设置", "text/html", "UTF-8", null);
            }
        } else {
            AppConfig.getInstance(this.activity.getContext()).setInviteActivityLoaded(true);
        }
        this.activity.stopLoading();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // The host lookup failed, i.e. no network
        if (errorCode == ERROR_HOST_LOOKUP) {
            this.activity.loadFailed = true;
        }
    }
}
