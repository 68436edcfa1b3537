/*
 * Web view client for WebViewActivity that signs http navigations. Each http link restores the
 * title. Unless the channel matches the app package, the link gets a site id and a signature and
 * is reloaded with common values passed as extra HTTP headers; otherwise default handling applies.
 * Other schemes are consumed, page finish hides the loading dialog, and SSL errors cancel.
 */
package com.galrono.firstp2p.activity;

import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galrono.firstp2p.appsupport.AppUtils;
import com.galrono.firstp2p.network.SignUtil;
import com.galrono.firstp2p.util.DialogUtil;

class SignWebViewClient extends WebViewClient {

	final WebViewActivity activity;
	
	SignWebViewClient(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		boolean ret = true;
		if (url.startsWith("http")) {
			if (!TextUtils.isEmpty(activity.title)) {
				activity.setTitle(activity.title);
			}
			if (!AppUtils.isChannelMatch("com.galrono.firstp2p")) {
				url = AppUtils.appendSiteId(url);
				url = SignUtil.getSignUrl(activity.getActivity(), url);
				activity.webView.loadUrl(url, AppUtils.buildCommonParams(activity.getContext()));
			} else {
				ret = super.shouldOverrideUrlLoading(view, url);
			}
		}
		return ret;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		DialogUtil.hideLoading();
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		handler.cancel();
	}
}
