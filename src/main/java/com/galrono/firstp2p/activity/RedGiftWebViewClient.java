package com.galrono.firstp2p.activity;

import android.content.Intent;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galrono.firstp2p.util.DialogUtil;
import com.galrono.firstp2p.util.StringUtil;

/**
 * 红包页面WebView回调
 */
class RedGiftWebViewClient extends WebViewClient {

	final WebViewRedGiftActivity activity;
	
	RedGiftWebViewClient(WebViewRedGiftActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		
		if (url.indexOf("bonus://") != -1 && url.startsWith("bonus://")) {
			// 跳转协议-领取、分享、刷新页面
			WebViewRedGiftActivity.handleBonusUrl(activity, url);
		} else if(!StringUtil.isEmpty(url)){
			
			//如果页面中红包详情的链接，则拦截链接，直接在原生界面打开
			Intent intent = new Intent(activity.getContext(), WebViewRedGiftDetailActivity.class);
			intent.putExtra("keyredgiftdetailurl", url);
			activity.startActivity(intent);
		}
		// Returning true stops the web view from loading any link itself, empty links included.
		return true;
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			handler.cancel();
	}
	
	/**
	 * 网络不可用时，显示"当前无网络,请检查网络设置"
	 */
	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (activity.networkError) {
			activity.webView.loadDataWithBaseURL(null,
					"当前无网络,请检查网络设置", "text/html", "UTF-8", null);
		}
		DialogUtil.hideLoading();
	}

	/**
	 * 判断网络是否连接，如果未连接，修改标记变量--网络是否可用
	 */
	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

		// 网络未连接
		if (errorCode == ERROR_HOST_LOOKUP) {
			activity.networkError = true;
		}
	}
}
