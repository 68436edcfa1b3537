package com.galrono.firstp2p.activity;

import android.content.Intent;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galrono.firstp2p.util.StringUtil;

class RedGiftDetailWebViewClient extends WebViewClient {

	final WebViewRedGiftDetailActivity activity;

	RedGiftDetailWebViewClient(WebViewRedGiftDetailActivity redGiftDetail) {
		this.activity = redGiftDetail;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.indexOf("bonus://") != -1 && url.startsWith("bonus://")) {
			activity.handleBonusUrl(url);
		} else {
			// An empty or null URL is dropped without opening anything.
			if (!StringUtil.isEmpty(url)) {
				Intent intent = new Intent(activity.getContext(), WebViewRedGiftDetailActivity.class);
				intent.putExtra("keyredgiftdetailurl", url);
				activity.startActivity(intent);
			}
		}
		// Always true, so this web view never follows a clicked link by itself.
		return true;
	}

	/**
	 * Any certificate error aborts the load.
	 */
	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		handler.cancel();
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// Once a host lookup has failed, the finished page is replaced by a fixed offline message.
		if (activity.networkError) {
			// Loaded with a null base URL as text/html in UTF-8.
			activity.webView.loadDataWithBaseURL(null,
					"\u5f53\u524d\u65e0\u7f51\u7edc,\u8bf7\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e", "text/html", "UTF-8",
					null);
		}

	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		// Only host lookup failures set the flag, and this class never clears it.
		if (errorCode == WebViewClient.ERROR_HOST_LOOKUP) {
			activity.networkError = true;
		}
	}
}
