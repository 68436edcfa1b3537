/*
 * Shows a product's detail page in a WebView and routes the invest button according to the user's
 * login, authentication and account states. initData loads the signed detail URL and asks
 * deals/search for this product again, with the answer going to InvestListCallback.
 * CloseEventListener and a listener for the investAction broadcast are registered so other screens
 * can reach this page. When investing is allowed, startInvest fetches the latest coupon before
 * InvestConfirmActivity opens.
 */
package com.galrono.firstp2p.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.galrono.firstp2p.BaseActivity;
import com.galrono.firstp2p.MobileApplication;
import com.galrono.firstp2p.R;
import com.galrono.firstp2p.appsupport.AppConfig;
import com.galrono.firstp2p.appsupport.AppUtils;
import com.galrono.firstp2p.appsupport.StateMapper;
import com.galrono.firstp2p.network.RequestSender;
import com.galrono.firstp2p.network.SignUtil;
import com.galrono.firstp2p.util.DialogUtil;
import com.galrono.firstp2p.util.StringUtil;
import com.galrono.firstp2p.vo.CouponVo;
import com.galrono.firstp2p.vo.InvestListItem;
import com.galrono.firstp2p.vo.RequestVo;

import java.util.HashMap;

/**
 * 项目详情：签名加载项目页面，项目可投时才能点击投资
 */
public class InvestDetailWebviewActivity extends BaseActivity {

	InvestListItem investItem;
	Button investButton;
	WebView webView;
	private String productId;

	@Override
	protected void initViews() {
		setContentView(R.layout.invest_detail_webview_activity);
		investItem = (InvestListItem) getIntent().getSerializableExtra("investitem");
		productId = getIntent().getStringExtra("position");
		// An explicit "position" extra takes priority over the item's own product id.
		if (productId == null && investItem != null) {
			productId = investItem.getProductID();
		}
		investButton = findView(R.id.invest_detail_button);
		webView = findView(R.id.invest_detail_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// 重新查询前不可投资
		investButton.setBackgroundResource(R.drawable.setting_invest_complete);
		investButton.setEnabled(false);
	}

	@Override
	protected void initListeners() {
		findViewById(R.id.backImg).setOnClickListener(this);
		investButton.setOnClickListener(this);
		webView.setWebViewClient(new InvestDetailWebViewClient(this));
		registerCallback(new CloseEventListener(this));
		addBroadcastAction(AppConfig.investAction);
		addReceiveBroadcastCallBack(new InvestDetailEventListener(this));
	}

	@Override
	protected void initData() {
		// The login parameter is added first and the site id second. Signing runs last, on the URL
		// that already carries both.
		String url = AppUtils.appendLoginParam(AppConfig.getServerUrl() + "deal/detail?id=" + productId, "P2P");
		webView.loadUrl(SignUtil.getSignUrl(getActivity(), AppUtils.appendSiteId(url)), AppUtils.buildCommonParams(getContext()));
		DialogUtil.showLoading(this, null);
		// 重新查询项目状态
		RequestVo requestVo = new RequestVo();
		requestVo.setRequestUrl("deals/search");
		requestVo.type = "get";
		requestVo.context = this;
		requestVo.obj = InvestListItem.class;
		requestVo.requestDataMap = new HashMap<String, String>();
		requestVo.requestDataMap.put("deal_id", productId);
		RequestSender.send(requestVo, new InvestListCallback(this, this), getHandler());
	}

	@Override
	protected void initTitleBar() {
		setTitle(investItem != null && !StringUtil.isEmpty(investItem.getTitle()) ? investItem.getTitle()
				: getString(R.string.invest_details));
	}

	@Override
	protected void onViewClicked(View v) {
		switch (v.getId()) {
		case R.id.backImg:
			finish();
			break;
		case R.id.invest_detail_button:
			MobileApplication app = MobileApplication.instance;
			// resolveState reduces the three app states to one value: 0 opens login, 1 opens
			// authentication, and any other value goes straight to investing.
			int state = StateMapper.resolveState(app.getLoginState(), app.getAuthState(), app.getAccountState());
			if (state == 0) {
				// 未登录：详情页留在栈中，登录后回到此页，或认证成功后收到投资广播
				Intent intent = new Intent(this, LoginActivity.class);
				// The current extras are copied into a new Bundle, so LoginActivity also receives
				// investitem and position; it reads "Investment_Marks" and "special_or_common" in
				// its initData. An existing "special_or_common" value is kept, and only a missing
				// one defaults to "commonInvest".
				Bundle bundle = getIntent().getExtras() == null ? new Bundle() : new Bundle(getIntent().getExtras());
				bundle.putString("Investment_Marks", "Invest");
				if (!bundle.containsKey("special_or_common")) {
					bundle.putString("special_or_common", "commonInvest");
				}
				intent.putExtras(bundle);
				startActivity(intent);
			} else if (state == 1) {
				// 未认证：认证成功后收到投资广播
				Intent intent = new Intent(this, AuthenticationActivity.class);
				intent.putExtra("Investment_Marks", "Invest");
				startActivity(intent);
			} else {
				Intent intent = new Intent(this, InvestConfirmActivity.class);
				intent.putExtra("investitem", investItem);
				intent.putExtra("position", productId);
				intent.putExtra("status", investItem.getStats());
				startInvest(intent);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 查询用户最近使用的优惠码，再打开投资确认页
	 */
	void startInvest(Intent intent) {
		// The intent is not started here. It is handed to CouponCallback together with the
		// user/latestFix request for this product, and InvestConfirmActivity reads a coupon from a
		// "codevo" extra in its initData.
		DialogUtil.showLoading(this, null);
		RequestVo requestVo = new RequestVo();
		requestVo.setRequestUrl("user/latestFix");
		requestVo.type = "post";
		requestVo.context = this;
		requestVo.obj = CouponVo.class;
		requestVo.requestDataMap = new HashMap<String, String>();
		requestVo.requestDataMap.put("pid", productId);
		RequestSender.send(requestVo, new CouponCallback(this, this, intent), getHandler());
	}
}
