package com.galrono.firstp2p.activity;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galrono.firstp2p.appsupport.AppUtils;
import com.galrono.firstp2p.network.SignUtil;
import com.galrono.firstp2p.util.DialogUtil;

/**
 * Routes every page inside the invest detail WebView through a signed URL.
 */
class InvestDetailWebViewClient extends WebViewClient {
    final InvestDetailWebviewActivity activity;

    InvestDetailWebViewClient(InvestDetailWebviewActivity investDetailWebviewActivity) {
        this.activity = investDetailWebviewActivity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // A link to another host is left to the WebView. Every navigation on the server is reloaded
        // with the site id appended, signed, and sent with the common headers. Returning true stops
        // the WebView's own unsigned load.
        if (!SignUtil.isOurUrl(url)) {
            return false;
        }
        view.loadUrl(SignUtil.getSignUrl(this.activity.getActivity(), AppUtils.appendSiteId(url)), AppUtils.buildCommonParams(this.activity.getContext()));
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        DialogUtil.hideLoading();
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Pages with an invalid certificate are not loaded
        handler.cancel();
    }
}
