package com.galrono.firstp2p.activity;

import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galrono.firstp2p.appsupport.AppUtils;
import com.galrono.firstp2p.util.DialogUtil;

/**
 * 投资页面WebView回调
 */
class InvestWebViewClient extends WebViewClient {

	final WebViewInvestActivity activity;
	
	InvestWebViewClient(WebViewInvestActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		activity.navigated = true;

		// Starts as true so telephone links and unknown schemes are consumed rather than loaded;
		// only the http branch can change it.
		boolean bret = true;
		// 拨打电话处理
		if (AppUtils.isTelPrompt(url)) {
			AppUtils.dialNumber(activity.getContext(), url);
		} else {
			if (url.startsWith("http")) {
				if (!TextUtils.isEmpty(activity.title)) {
					activity.setTitleText(activity.title);
				}
				bret = super.shouldOverrideUrlLoading(view, url);
				
			} else if (url.indexOf("applyredeem://")!=-1 && url.startsWith("applyredeem://")) {// 投资、赎回完成，
				activity.handleRedeemUrl(url);
			}
		}
		return bret;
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
