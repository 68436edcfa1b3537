package com.galrono.firstp2p.activity;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galrono.firstp2p.appsupport.AppUtils;
import com.galrono.firstp2p.network.SignUtil;
import com.galrono.firstp2p.util.DialogUtil;

class FundDetailWebViewClient extends WebViewClient {
	
	final FundDetailWebviewActivity activity;
	
	FundDetailWebViewClient(FundDetailWebviewActivity fundDetailWebviewActivity) {
		this.activity = fundDetailWebviewActivity;
	}

	/**
	 * A link to another host is left to the WebView. Every navigation on the server is taken over:
	 * the URL gets the site id, is signed, and loads with the common header parameters. Returning
	 * true stops the unsigned load.
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView webview, String url) {
		if (!SignUtil.isOurUrl(url)) {
			return false;
		}
		webview.loadUrl(SignUtil.getSignUrl(activity.getActivity(), AppUtils.appendSiteId(url)), AppUtils.buildCommonParams(activity.getContext()));
		return true;
	}
	
	
	
	/**
	 * Hides the loading indicator whenever a page finishes.
	 */
	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		DialogUtil.hideLoading();
	}

	/**
	 * @see android.webkit.WebViewClient#onReceivedSslError(WebView, SslErrorHandler,
	 *      SslError)
	 */
	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		// Any certificate error aborts the load.
		handler.cancel();
	}
		
}
