package com.galrono.firstp2p.activity;

import android.view.View;
import android.webkit.WebView;

import com.galrono.firstp2p.BaseActivity;
import com.galrono.firstp2p.R;
import com.galrono.firstp2p.appsupport.AppConfig;
import com.galrono.firstp2p.appsupport.AppUtils;
import com.galrono.firstp2p.network.RequestSender;
import com.galrono.firstp2p.network.SignUtil;
import com.galrono.firstp2p.util.DialogUtil;
import com.galrono.firstp2p.vo.DealRedeemVo;
import com.galrono.firstp2p.vo.RequestVo;

import java.util.HashMap;

/**
 * 确认赎回：页面的redeem://链接发出赎回请求
 */
public class WebViewRedeemActivity extends BaseActivity {

	boolean networkError;
	WebView webView;

	@Override
	protected void initViews() {
		setContentView(R.layout.redeem_webview_activity);
		webView = findView(R.id.redeemwebview_wb_main);
		webView.getSettings().setJavaScriptEnabled(true);
	}

	@Override
	protected void initListeners() {
		findViewById(R.id.backImg).setOnClickListener(this);
		webView.setWebViewClient(new RedeemWebViewClient(this));
		registerCallback(new RedeemFinishListener(this));
	}

	@Override
	protected void initData() {
		loadPage();
	}

	@Override
	protected void initTitleBar() {
		setTitle(getIntent().getStringExtra("title"));
	}

	@Override
	protected void onViewClicked(View v) {
		if (v.getId() == R.id.backImg) {
			finish();
		}
	}

	private void loadPage() {
		DialogUtil.showLoading(this, null);
		// For id 42 the url is the server url plus "account/redeem?id=42", then the login
		// parameter, the site id and the signature are added.
		String url = AppUtils.appendLoginParam(AppConfig.getServerUrl() + "account/redeem?id="
				+ getIntent().getStringExtra("id"), "P2P");
		webView.loadUrl(SignUtil.getSignUrl(this, AppUtils.appendSiteId(url)), AppUtils.buildCommonParams(this));
	}

	/**
	 * redeem://?id= 申请赎回
	 */
	void handleRedeemUrl(String url) {
		DialogUtil.showLoading(this, null);
		RequestVo requestVo = new RequestVo();
		requestVo.setRequestUrl("deal/redeem");
		requestVo.type = "post";
		requestVo.context = this;
		requestVo.obj = DealRedeemVo.class;
		requestVo.requestDataMap = new HashMap<String, String>();
		// The id comes from the redeem link in the page, not from the intent.
		requestVo.requestDataMap.put("id", AppUtils.parseQueryParams(url).get("id"));
		RequestSender.send(requestVo, new RedeemAgreeCallback(this, this), getHandler());
	}

	/**
	 * 赎回失败：重新加载页面显示当前状态
	 */
	void onRedeemFailure() {
		// Reloading also shows the loading dialog again, through loadPage.
		loadPage();
	}
}
