/*
 * Opens a page whose title and url come from the intent. The url is signed and loaded with the
 * common parameters, and SignWebViewClient handles the navigation.
 */
package com.galrono.firstp2p.activity;

import android.view.View;
import android.webkit.WebView;

import com.galrono.firstp2p.BaseActivity;
import com.galrono.firstp2p.R;
import com.galrono.firstp2p.appsupport.AppUtils;
import com.galrono.firstp2p.network.SignUtil;
import com.galrono.firstp2p.util.DialogUtil;

/**
 * 通用网页：标题和地址由Intent传入，本站地址带签名加载
 */
public class WebViewActivity extends BaseActivity {

	String title;
	WebView webView;

	@Override
	protected void initViews() {
		setContentView(R.layout.webview_activity);
		webView = findView(R.id.webview);
	}

	@Override
	protected void initListeners() {
		findViewById(R.id.backImg).setOnClickListener(this);
		// JavaScript is switched on here, before initData loads the page.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new SignWebViewClient(this));
	}

	@Override
	protected void initData() {
		// initTitleBar reads this field, so initData must run before it or the title is null.
		title = getIntent().getStringExtra("title");
		String url = getIntent().getStringExtra("url");
		DialogUtil.showLoading(this, null);
		// 只有本站地址会被签名，其他地址原样加载
		url = SignUtil.getSignUrl(this, url);
		webView.loadUrl(url, AppUtils.buildCommonParams(this));
	}

	@Override
	protected void initTitleBar() {
		setTitle(title);
	}

	@Override
	protected void onViewClicked(View v) {
		if (v.getId() == R.id.backImg) {
			finish();
		}
	}
}
