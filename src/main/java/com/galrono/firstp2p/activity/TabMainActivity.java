/*
 * Builds the home screen: a ViewPager holding an investment list and a fund list, two tab titles,
 * and a sliding side menu with a header and a user panel. initViews creates the views, fragments
 * and menu that the other init methods and handlers use, so it has to run before them. Launch and
 * new intents both pass through handleIntent, which handles deal links, push messages and pending
 * investment marks. A pending mark is handed to TabMainActionListener just as a registered
 * broadcast would be. startInvest looks up the latest coupon, and TabMainCouponCallback then opens
 * the prepared intent.
 */
package com.galrono.firstp2p.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrono.firstp2p.BaseActivity;
import com.galrono.firstp2p.R;
import com.galrono.firstp2p.RootActivity;
import com.galrono.firstp2p.appsupport.AppConfig;
import com.galrono.firstp2p.appsupport.AppUtils;
import com.galrono.firstp2p.fragments.ExitDialogFragment;
import com.galrono.firstp2p.fragments.FundListFragment;
import com.galrono.firstp2p.fragments.InvestListFragment;
import com.galrono.firstp2p.network.RequestSender;
import com.galrono.firstp2p.util.DialogUtil;
import com.galrono.firstp2p.util.StringUtil;
import com.galrono.firstp2p.util.UpdateChecker;
import com.galrono.firstp2p.view.LeftMenuView;
import com.galrono.firstp2p.view.PopupPanel;
import com.galrono.firstp2p.view.ResideMenuHeader;
import com.galrono.firstp2p.view.ScrollLineHelper;
import com.galrono.firstp2p.vo.CouponVo;
import com.galrono.firstp2p.vo.InvestListItem;
import com.galrono.firstp2p.vo.RequestVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 首页：P2P、基金两个tab，左侧菜单
 */
public class TabMainActivity extends BaseActivity {

	ViewPager viewPager;
	/**
	 * Index 0 is the InvestListFragment and index 1 is the FundListFragment; setFlag,
	 * TabPageRunnable and the adapter all rely on this order.
	 */
	List<Fragment> fragments = new ArrayList<Fragment>();
	/**
	 * Holds one refresh runnable per tab, at the same index as its fragment.
	 */
	Runnable[] pageRunnables;
	TextView[] tabTitles;
	ScrollLineHelper scrollLine;
	ViewGroup scrollLineContainer;
	// 侧边栏
	PopupPanel slidingMenu;
	LeftMenuView userPanel;
	ResideMenuHeader menuHeader;
	// 点击投资列表传递的参数
	boolean investItemClicked;
	String clickedMoneyLoan;
	String clickedMinMoney;
	String clickedPosition;
	// 手势密码验证后再发送的广播
	int gestureState;
	String pendingAction;
	String pendingExtra;

	@Override
	protected void initViews() {
		setContentView(R.layout.main_new);
		viewPager = findView(R.id.mainnew_vp);
		scrollLineContainer = findView(R.id.titlebar_lin_scrollline);
		tabTitles = new TextView[] { (TextView) findView(R.id.titlebar_tv_title1),
				(TextView) findView(R.id.titlebar_tv_title2) };

		slidingMenu = new PopupPanel(this);
		slidingMenu.attachToActivity(this);
		userPanel = new LeftMenuView(this, slidingMenu);
		menuHeader = new ResideMenuHeader(this);
		slidingMenu.setMenuHeader(menuHeader.getRootView());
		slidingMenu.setMenuContent(userPanel.getRootView());

		fragments.add(InvestListFragment.newInstance(slidingMenu));
		fragments.add(FundListFragment.newInstance());
		// Each runnable refreshes the fragment at the same index in fragments.
		pageRunnables = new Runnable[] { new TabPageRunnable(this, 0), new TabPageRunnable(this, 1) };
		// The adapter reads this same list, so both fragments must be added before it is set.
		viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), fragments));
	}

	@Override
	protected void initListeners() {
		viewPager.setOnPageChangeListener(new TabMainPageListener(this));
		for (int i = 0; i < tabTitles.length; i++) {
			tabTitles[i].setOnClickListener(new TabClickListener(this, i));
		}
		// Both views report to onViewClicked through this activity.
		findViewById(R.id.userinfo).setOnClickListener(this);
		findViewById(R.id.img_search).setOnClickListener(this);
		slidingMenu.setMenuListener(new TabMainMenuListener(this));

		registerCallback(new TabMainEventListener(this));
		// These four actions are the same ones handleIntent maps Investment_Marks to, so a mark in
		// an intent and a broadcast end in the same listener.
		addBroadcastAction(AppConfig.fastInvestAction);
		addBroadcastAction(AppConfig.firstFastInvestAction);
		addBroadcastAction(AppConfig.fundAppointmentConfirmAction);
		addBroadcastAction(AppConfig.fundDetailWebviewAction);
		addReceiveBroadcastCallBack(new TabMainActionListener(this));
	}

	@Override
	protected void initData() {
		// Posting to the container runs the banner work later on the UI thread, not inside
		// initData.
		scrollLineContainer.post(new TabMainBannerRunnable(this));
		// A delay of 0 still defers the init work until after the current message.
		runDelayed(new TabMainInitRunnable(this), 0);
		handleIntent(getIntent());
		new UpdateChecker().checkUpdate((RootActivity) this);
	}

	@Override
	protected void initTitleBar() {
		selectTab(0);
		slidingMenu.setEdg(12);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so that later getIntent calls see this one, not the launch
		// intent.
		setIntent(intent);
		handleIntent(intent);
	}

	/**
	 * 项目链接、推送消息，以及登录后接着完成的投资、基金操作
	 */
	void handleIntent(Intent intent) {
		if (AppUtils.isFirstp2pScheme(intent)) {
			AppUtils.handleDealLink(this, intent, getHandler());
		}
		// A message is shown only when isNotify is true and message is non-empty.
		if (intent.getBooleanExtra("isNotify", false) && !StringUtil.isEmpty(intent.getStringExtra("message"))) {
			showMessage(intent.getStringExtra("message"));
		}
		String marks = intent.getStringExtra("Investment_Marks");
		String action = null;
		if ("FastInvest".equals(marks)) {
			action = AppConfig.fastInvestAction;
		} else if ("FirstFastInvest".equals(marks)) {
			action = AppConfig.firstFastInvestAction;
		} else if ("FundFastInvest".equals(marks)) {
			action = AppConfig.fundAppointmentConfirmAction;
		} else if ("FundInvest".equals(marks)) {
			action = AppConfig.fundDetailWebviewAction;
		}
		// Unknown or absent marks leave action null and nothing is dispatched.
		if (action != null) {
			// The mark is removed so that handling the same intent again, for example through
			// getIntent, does not repeat the investment action.
			intent.removeExtra("Investment_Marks");
			new TabMainActionListener(this).onReceive(action, this, intent);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		userPanel.refreshLoginState();
		menuHeader.refreshUserInfo();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// 登录、注册、提现、设置银行卡回来后刷新菜单里的账户
		if (resultCode == RESULT_OK && isLogin()) {
			userPanel.requestAccountSummary();
		}
	}

	@Override
	public void onBackPressed() {
		// Back closes an open menu first; the exit dialog appears only when the menu is already
		// closed.
		if (slidingMenu.isOpen()) {
			slidingMenu.close();
		} else {
			ExitDialogFragment.newInstance(getString(R.string.sure_exit)).showIfActive(getSupportFragmentManager(),
					"exit", this);
		}
	}

	@Override
	protected void onViewClicked(View v) {
		switch (v.getId()) {
		case R.id.userinfo:
			slidingMenu.open(0);
			break;
		case R.id.img_search:
			startActivity(new Intent(this, SearchActivity.class));
			break;
		}
	}

	/**
	 * 选中tab的标题变色
	 */
	void selectTab(int index) {
		for (int i = 0; i < tabTitles.length; i++) {
			// With index 1, title 0 gets the normal color and title 1 the selected color; an index
			// outside 0..1 leaves both titles normal.
			tabTitles[i].setTextColor(getColorValue(i == index ? R.color.tabsel_tabtext_sel_color
					: R.color.tabsel_tabtext_color));
		}
	}

	void runDelayed(Runnable runnable, long delay) {
		getHandler().postDelayed(runnable, delay);
	}

	/**
	 * 投资列表需要刷新（投资、赎回之后，从后台回来）
	 */
	static void setFlag(TabMainActivity activity, boolean refresh) {
		// The cast holds only while index 0 of fragments is the InvestListFragment.
		InvestListFragment investFragment = (InvestListFragment) activity.fragments.get(0);
		investFragment.setShouldRefresh(refresh);
		investFragment.setRefreshOnLoad(refresh);
	}

	/**
	 * 查询最近使用的优惠码，再进入投资确认页
	 */
	void startInvest(InvestListItem item, Intent intent) {
		// The loading dialog is hidden in TabMainCouponCallback.onSuccess.
		DialogUtil.showLoading(this, null);
		RequestVo vo = new RequestVo();
		vo.setRequestUrl("user/latestFix");
		vo.type = "post";
		vo.context = this;
		vo.obj = CouponVo.class;
		vo.requestDataMap = new HashMap<String, String>();
		vo.requestDataMap.put("pid", item.getProductID());
		// The intent is carried unchanged to the callback, which adds the coupon and starts it.
		RequestSender.send(vo, new TabMainCouponCallback(this, this, intent), getHandler());
	}
}
