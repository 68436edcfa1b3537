/*
 * Fund detail screen: initData reads the fund from the intent into static fields. It hides the
 * booking bar unless the status is 1, and loads the fund/detail page with the login parameter and
 * site id appended, signed, and sent with the common headers. initListeners registers the
 * appointment-confirm broadcast with FundDetailActionReceiver, plus a pooled callback. The booking
 * button sends users on by their login and verification state: to login, to ID verification tagged
 * as a fund booking, or on to the confirmation screen.
 */
package com.galrono.firstp2p.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.galrono.firstp2p.BaseActivity;
import com.galrono.firstp2p.MobileApplication;
import com.galrono.firstp2p.R;
import com.galrono.firstp2p.appsupport.AppConfig;
import com.galrono.firstp2p.appsupport.AppUtils;
import com.galrono.firstp2p.appsupport.StateMapper;
import com.galrono.firstp2p.network.SignUtil;
import com.galrono.firstp2p.util.DialogUtil;

/**
 * 基金详情: the fund's signed page, and the booking button while the fund is open (status 1). Not
 * verified yet, the button goes through ID verification, whose broadcast reopens the booking.
 */
public class FundDetailWebviewActivity extends BaseActivity {

	/** The fund on screen, read by FundDetailActionReceiver after ID verification. */
	public static int fundId;
	/**
	 * Static, so opening another fund's detail overwrites the name and id that this screen and its
	 * receiver read.
	 */
	public static String fundName;
	WebView webView;

	@Override
	protected void initViews() {
		setContentView(R.layout.fund_detail_webview_activity);
		webView = findView(R.id.fund_detail_webview);
	}

	@Override
	protected void initListeners() {
		findViewById(R.id.backImg).setOnClickListener(this);
		findViewById(R.id.fund_detail_button).setOnClickListener(this);
		webView.setWebViewClient(new FundDetailWebViewClient(this));
		addBroadcastAction(AppConfig.fundDetailWebviewAppointmentConfirmAction);
		addReceiveBroadcastCallBack(new FundDetailActionReceiver(this));
		registerCallback(new FundDetailActionListener(this));
	}

	@Override
	protected void initData() {
		fundId = getIntent().getIntExtra("FundId", 0);
		fundName = getIntent().getStringExtra("FundName");
		// A missing FundStatus counts as 1, so the booking bar stays visible.
		if (getIntent().getIntExtra("FundStatus", 1) != 1) {
			findViewById(R.id.bottom_layout).setVisibility(View.GONE);
		}
		String url = AppUtils.appendLoginParam(AppConfig.getServerUrl() + "fund/detail?id=" + fundId, "Fund");
		DialogUtil.showLoading(this, null);
		// The site id is appended before signing, so the signature covers the full URL.
		webView.loadUrl(SignUtil.getSignUrl(this, AppUtils.appendSiteId(url)), AppUtils.buildCommonParams(this));
	}

	@Override
	protected void initTitleBar() {
		// Reads the static name that initData sets from the intent; it is this fund's name only if
		// initData has already run.
		setTitle(fundName);
	}

	@Override
	protected void onViewClicked(View v) {
		switch (v.getId()) {
		case R.id.backImg:
			finish();
			break;
		case R.id.fund_detail_button:
			MobileApplication app = (MobileApplication) getApplication();
			// 0 sends the user to log in, 1 sends them to ID verification, and any other value
			// goes to the confirmation screen.
			int status = StateMapper.resolveState(app.getLoginState(), app.getAuthState());
			if (status == 0) {
				AppUtils.startLogin(this, false);
			} else if (status == 1) {
				Intent auth = new Intent(this, AuthenticationActivity.class);
				Bundle bundle = new Bundle();
				// The Investment_Marks value tells the verification screen which broadcast to send
				// once verification succeeds.
				bundle.putString("Investment_Marks", "FundComfirmInvest");
				auth.putExtras(bundle);
				startActivity(auth);
			} else {
				Intent intent = new Intent(this, FundAppointmentConfirmActivity.class);
				intent.putExtra("FundId", fundId);
				intent.putExtra("FundName", fundName);
				startActivity(intent);
			}
			break;
		}
	}
}
