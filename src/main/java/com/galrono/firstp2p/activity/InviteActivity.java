package com.galrono.firstp2p.activity;

import android.view.View;
import android.webkit.WebView;

import com.galrono.firstp2p.AppConfig;
import com.galrono.firstp2p.BaseActivity;
import com.galrono.firstp2p.R;
import com.galrono.firstp2p.appsupport.AppUtils;
import com.galrono.firstp2p.network.SignUtil;
import com.galrono.firstp2p.util.ShareHelper;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;

import java.util.HashMap;

/**
 * 邀请好友：页面的invite://share链接分享邀请，其他链接签名后在本页打开
 */
public class InviteActivity extends BaseActivity {

	boolean loadFailed;
	WebView webView;
	private ShareHelper shareHelper;
	private SharePostListener shareListener;

	@Override
	protected void initViews() {
		setContentView(R.layout.invitenew);
		webView = findView(R.id.invitenew_wv);
		webView.getSettings().setJavaScriptEnabled(true);
	}

	@Override
	protected void initListeners() {
		findViewById(R.id.backImg).setOnClickListener(this);
		webView.setWebViewClient(new InviteWebViewClient(this));
		shareListener = new SharePostListener(this);
	}

	@Override
	protected void initData() {
		handleUrl(com.galrono.firstp2p.appsupport.AppConfig.getServerUrl() + "invite/index");
	}

	@Override
	protected void initTitleBar() {
		setTitle(getString(R.string.invite_friends));
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// 登录状态变化后（标记被重置）重新加载
		if (!AppConfig.getInstance(this).isInviteActivityLoaded()) {
			initData();
		}
	}

	@Override
	protected void onViewClicked(View v) {
		if (v.getId() == R.id.backImg) {
			finish();
		}
	}

	void handleUrl(String url) {
		if (url.startsWith("invite://share")) {
			// title, url and content are read from the link's query; a missing key gives null from
			// HashMap.get. The listener is registered on the shared UM social service before
			// sharing and removed again in onDestroy.
			HashMap<String, String> params = AppUtils.parseQueryParams(url);
			shareHelper = new ShareHelper(this);
			UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL).getConfig().registerListener(shareListener);
			shareHelper.share(this, params.get("title"), params.get("url"), params.get("content"));
		} else {
			loadFailed = false;
			findViewById(R.id.invitenew_wait).setVisibility(View.VISIBLE);
			// The login parameter goes in before the site id, and signing runs last on the full
			// URL.
			String signed = AppUtils.appendSiteId(AppUtils.appendLoginParam(url, "P2P"));
			webView.loadUrl(SignUtil.getSignUrl(this, signed), AppUtils.buildCommonParams(this));
		}
	}

	void stopLoading() {
		findViewById(R.id.invitenew_wait).setVisibility(View.GONE);
	}

	@Override
	protected void onDestroy() {
		UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL).unregisterListener(shareListener);
		if (shareHelper != null) {
			shareHelper.release();
		}
		super.onDestroy();
	}
}
