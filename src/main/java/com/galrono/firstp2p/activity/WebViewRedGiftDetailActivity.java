package com.galrono.firstp2p.activity;

import android.view.View;
import android.webkit.WebView;

import com.galrono.firstp2p.BaseActivity;
import com.galrono.firstp2p.R;
import com.galrono.firstp2p.appsupport.AppConfig;
import com.galrono.firstp2p.appsupport.AppUtils;
import com.galrono.firstp2p.network.SignUtil;
import com.galrono.firstp2p.util.ShareHelper;

import java.util.HashMap;

/**
 * 红包详情：红包页面中的普通链接在这里打开
 */
public class WebViewRedGiftDetailActivity extends BaseActivity {

	boolean networkError;
	WebView webView;
	ShareHelper shareHelper;
	private String url;

	@Override
	protected void initViews() {
		setContentView(R.layout.webview_redgift_activity);
		webView = findView(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		url = getIntent().getStringExtra("keyredgiftdetailurl");
	}

	@Override
	protected void initListeners() {
		findViewById(R.id.close_btn).setOnClickListener(new RedGiftDetailCloseListener(this));
		webView.setWebViewClient(new RedGiftDetailWebViewClient(this));
	}

	@Override
	protected void initData() {
		loadPage(url);
	}

	@Override
	protected void initTitleBar() {
		setTitle(getString(R.string.redgift));
	}

	@Override
	protected void onViewClicked(View v) {
	}

	private void loadPage(String pageUrl) {
		// The url is already absolute; the login parameter P2P is added, then the site id, then
		// the signature.
		String signed = AppUtils.appendSiteId(AppUtils.appendLoginParam(pageUrl, "P2P"));
		webView.loadUrl(SignUtil.getSignUrl(this, signed), AppUtils.buildCommonParams(this));
	}

	/**
	 * 同红包页面：领取、分享、刷新
	 */
	void handleBonusUrl(String bonusUrl) {
		HashMap<String, String> params = AppUtils.parseQueryParams(bonusUrl);
		if (bonusUrl.startsWith("bonus://receive")) {
			// Because loadPage here adds no server prefix, the receive path is prefixed with the
			// server url.
			loadPage(AppConfig.getServerUrl() + "bonus/receive?id=" + params.get("id"));
		} else if (bonusUrl.startsWith("bonus://share")) {
			shareHelper = new ShareHelper(this, params.get("face"));
			shareHelper.share(this, params.get("title"), params.get("url"), params.get("content"));
		} else if (bonusUrl.startsWith("bonus://refresh")) {
			loadPage(url);
		}
	}

	@Override
	protected void onDestroy() {
		if (shareHelper != null) {
			shareHelper.release();
		}
		super.onDestroy();
	}
}
