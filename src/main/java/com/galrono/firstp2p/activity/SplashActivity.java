/*
 * Starts background setup, push, the category request and, for a logged-in user, the user info
 * request, then moves on after SPLASH_DELAY. navigate is chosen once in initData and posted on the
 * handler. Starting the re-login screen (request 40002) removes that post, and its return runs
 * navigate directly, so the next page opens once either way.
 */
package com.galrono.firstp2p.activity;

import android.content.Intent;
import android.view.View;

import com.baidu.frontia.Frontia;
import com.galrono.firstp2p.BaseActivity;
import com.galrono.firstp2p.R;
import com.galrono.firstp2p.appsupport.AppConfig;
import com.galrono.firstp2p.appsupport.AppUtils;
import com.galrono.firstp2p.network.RequestSender;
import com.galrono.firstp2p.vo.CateVo;
import com.galrono.firstp2p.vo.LoginVo;
import com.galrono.firstp2p.vo.RequestVo;

/**
 * 启动页：扫描下载优惠码、加载项目类别、刷新登录用户信息，停留片刻后进入下一页
 */
public class SplashActivity extends BaseActivity {

	/** 启动页停留时间 */
	static final long SPLASH_DELAY = 1500;

	Intent nextIntent;
	/** 停留后跳转到下一页 */
	Runnable navigate;
	boolean fromNotification;
	boolean loading;

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_splash);
	}

	@Override
	protected void initListeners() {
	}

	@Override
	protected void initData() {
		fromNotification = getIntent().getBooleanExtra("isNotify", false);
		new SplashInitThread(this).start();
		// 启动推送，绑定结果由 MyPushMessageReceiver 保存
		Frontia.init(this, AppConfig.getBaiduPushKey());
		Frontia.getPush().start();
		requestCateList();
		// isLogin gates only the user info refresh; categories are always requested.
		if (isLogin()) {
			requestUserInfo();
		}
		// 链接打开的直接进入首页，由首页打开项目详情
		if (AppUtils.isFirstp2pScheme(getIntent())) {
			// Link launches keep the whole intent; other launches pass only its extras, which may
			// be null.
			navigate = new SplashOpenMainRunnable(this, getIntent());
		} else {
			navigate = new SplashNavigateRunnable(this, getIntent().getExtras());
		}
		// SPLASH_DELAY is in milliseconds, so the next page opens after 1.5 s unless re-login
		// removes the post.
		getHandler().postDelayed(navigate, SPLASH_DELAY);
	}

	/** 登录失效打开重新登录页时，不再跳转盖住它 */
	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		if (requestCode == 40002) {
			// removeCallbacks drops only this exact Runnable; other posts on the handler stay.
			getHandler().removeCallbacks(navigate);
		}
		super.startActivityForResult(intent, requestCode);
	}

	/** 重新登录页返回（登录成功或退出）后继续跳转 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (requestCode == 40002) {
			// Runs at once, with no second delay, whatever the result code.
			navigate.run();
		}
	}

	@Override
	protected void initTitleBar() {
	}

	@Override
	protected void onViewClicked(View v) {
	}

	void setLoading(boolean loading) {
		this.loading = loading;
	}

	/** 项目类别 */
	private void requestCateList() {
		setLoading(true);
		RequestVo vo = new RequestVo();
		vo.setRequestUrl("deals/types");
		vo.type = "get";
		vo.context = this;
		vo.obj = CateVo.class;
		RequestSender.send(vo, new CateListCallback(this, this), getHandler());
	}

	/** 登录用户信息 */
	private void requestUserInfo() {
		RequestVo vo = new RequestVo();
		vo.setRequestUrl("user/info");
		vo.type = "post";
		vo.context = this;
		vo.obj = LoginVo.class;
		RequestSender.send(vo, new LoginSaveCallback(this, this), getHandler());
	}
}
