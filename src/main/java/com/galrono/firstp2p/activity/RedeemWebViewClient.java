package com.galrono.firstp2p.activity;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galrono.firstp2p.appsupport.AppUtils;
import com.galrono.firstp2p.appsupport.LogUtil;
import com.galrono.firstp2p.util.DialogUtil;

class RedeemWebViewClient extends WebViewClient{
	
	final WebViewRedeemActivity activity;

	RedeemWebViewClient(WebViewRedeemActivity redeem) {
		this.activity = redeem;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {

		LogUtil.logWarning(WebViewRedeemActivity.class.getSimpleName(), "shouldOverrideUrlLoading url:" + url);

		if (AppUtils.isTelPrompt(url)) {
			AppUtils.dialNumber(activity.getContext(), url);
			return true;
		}else if (url.indexOf("redeem://") !=-1 && url.startsWith("redeem://") ) {
			activity.handleRedeemUrl(url);
			return true;
		} else {
			// Returning the base result leaves the WebView to load the URL itself.
			return super.shouldOverrideUrlLoading(view, url);
		}

	}
	
	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		// Cancelling the handler stops the load on any certificate error instead of proceeding.
		handler.cancel();
		DialogUtil.hideLoading();
	}
	
	
	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (activity.networkError) {
			activity.webView.loadDataWithBaseURL(null, "当前无网络,请检查网络设置", "text/html", "UTF-8", null);
		}
		DialogUtil.hideLoading();
	}
	
	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		// Only host-lookup failures set the offline flag; other error codes leave it as it was.
		if (errorCode == WebViewClient.ERROR_HOST_LOOKUP) {
			activity.networkError = true;
		}
	}

}
