/*
 * Shows an investment detail page. InvestWebViewClient and InvestEventListener handle its links,
 * while navigated records that the page has moved on to a contract. Back steps the WebView back
 * only while navigated is set and history exists; otherwise it finishes. handleRedeemUrl turns a
 * redeem link into a WebViewRedeemActivity launch.
 */
package com.galrono.firstp2p.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.galrono.firstp2p.BaseActivity;
import com.galrono.firstp2p.R;
import com.galrono.firstp2p.appsupport.AppUtils;
import com.galrono.firstp2p.network.SignUtil;
import com.galrono.firstp2p.util.DialogUtil;

/**
 * 投资详情：页面中的合同链接在本页打开，applyredeem://申请赎回，telprompt:拨打电话
 */
public class WebViewInvestActivity extends BaseActivity {

	/**
	 * Cleared when onBackPressed steps back, so a second back press finishes the screen.
	 */
	boolean navigated;
	/** 页面内跳转后的标题 */
	String title;
	WebView webView;

	@Override
	protected void initViews() {
		setContentView(R.layout.webview_invest_activity);
		// Holds the othertitle extra; the first title shown comes from the separate title extra.
		title = getIntent().getStringExtra("othertitle");
		webView = findView(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
	}

	@Override
	protected void initListeners() {
		findViewById(R.id.backImg).setOnClickListener(this);
		webView.setWebViewClient(new InvestWebViewClient(this));
		registerCallback(new InvestEventListener(this));
	}

	@Override
	protected void initData() {
		DialogUtil.showLoading(this, null);
		// The site id is appended first, and the result is then signed.
		String url = AppUtils.appendSiteId(getIntent().getStringExtra("url"));
		webView.loadUrl(SignUtil.getSignUrl(this, url), AppUtils.buildCommonParams(this));
	}

	@Override
	protected void initTitleBar() {
		setTitleText(getIntent().getStringExtra("title"));
	}

	@Override
	protected void onViewClicked(View v) {
		if (v.getId() == R.id.backImg) {
			// The back image uses the same logic as the system back key.
			onBackPressed();
		}
	}

	@Override
	public void onBackPressed() {
		// 从合同页返回详情页
		if (navigated && webView.canGoBack()) {
			navigated = false;
			webView.goBack();
			// Restores the detail page title after leaving the contract page.
			setTitleText(getIntent().getStringExtra("title"));
		} else {
			finish();
		}
	}

	void setTitleText(String text) {
		setTitle(text);
	}

	/**
	 * applyredeem://?id= 打开赎回确认页
	 */
	void handleRedeemUrl(String url) {
		Intent intent = new Intent(this, WebViewRedeemActivity.class);
		intent.putExtra("title", "确认赎回");
		// The id query value becomes the id extra, which WebViewRedeemActivity puts into its
		// account/redeem url.
		intent.putExtra("id", AppUtils.parseQueryParams(url).get("id"));
		startActivity(intent);
	}
}
