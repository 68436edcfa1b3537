package com.galrono.firstp2p.activity;

import android.view.View;
import android.webkit.WebView;

import com.galrono.firstp2p.BaseActivity;
import com.galrono.firstp2p.R;
import com.galrono.firstp2p.appsupport.AppConfig;
import com.galrono.firstp2p.appsupport.AppUtils;
import com.galrono.firstp2p.network.SignUtil;
import com.galrono.firstp2p.util.DialogUtil;
import com.galrono.firstp2p.util.ShareHelper;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;

import java.util.HashMap;

/**
 * 我的红包：页面中的bonus://链接由原生处理（领取、分享、刷新）
 */
public class WebViewRedGiftActivity extends BaseActivity {

	boolean networkError;
	WebView webView;
	ShareHelper shareHelper;
	/**
	 * Kept so that onDestroy unregisters the same instance that initListeners registered.
	 */
	private RedGiftShareListener shareListener;

	@Override
	protected void initViews() {
		setContentView(R.layout.webview_redgift_activity);
		webView = findView(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
	}

	@Override
	protected void initListeners() {
		findViewById(R.id.close_btn).setOnClickListener(new RedGiftCloseListener(this));
		webView.setWebViewClient(new RedGiftWebViewClient(this));
		shareListener = new RedGiftShareListener(new RedGiftResultListener(this));
		UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL).getConfig().registerListener(shareListener);
	}

	@Override
	protected void initData() {
		DialogUtil.showLoading(this, null);
		loadPage("bonus/index");
	}

	@Override
	protected void initTitleBar() {
		setTitle(getString(R.string.redgift));
	}

	@Override
	protected void onViewClicked(View v) {
	}

	void loadPage(String path) {
		// The path is added to the server url, then the login parameter P2P and the site id are
		// appended, then the url is signed; for example, "bonus/receive?id=7" arrives with its
		// query already in place.
		String url = AppUtils.appendLoginParam(AppConfig.getServerUrl() + path, "P2P");
		webView.loadUrl(SignUtil.getSignUrl(this, AppUtils.appendSiteId(url)), AppUtils.buildCommonParams(this));
	}

	/**
	 * bonus://receive?id= 领取红包，bonus://share?title=&content=&url=&face= 发红包，bonus://refresh 刷新
	 */
	static void handleBonusUrl(WebViewRedGiftActivity activity, String url) {
		HashMap<String, String> params = AppUtils.parseQueryParams(url);
		if (url.startsWith("bonus://receive")) {
			activity.loadPage("bonus/receive?id=" + params.get("id"));
		} else if (url.startsWith("bonus://share")) {
			// The face value goes to the ShareHelper constructor; title, url and content go to
			// share.
			activity.shareHelper = new ShareHelper(activity, params.get("face"));
			activity.shareHelper.share(activity, params.get("title"), params.get("url"), params.get("content"));
		} else if (url.startsWith("bonus://refresh")) {
			activity.loadPage("bonus/index");
		}
	}

	/**
	 * 2 分享成功：刷新页面显示红包的新状态
	 */
	void onShareResult(int result) {
		// Other result codes leave the page as it is.
		if (result == 2) {
			loadPage("bonus/index");
		}
	}

	@Override
	protected void onDestroy() {
		// Unregistered before super.onDestroy so the service holds no listener that refers to a
		// destroyed activity.
		UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL).unregisterListener(shareListener);
		if (shareHelper != null) {
			shareHelper.release();
		}
		super.onDestroy();
	}
}
