/*
 * Shows the user's name and phone, or a logged-out state, and routes each settings row to its
 * screen. loginState is read from isLogin in initData and is reset after loginAction or
 * logoutAction broadcasts through a MoreEventListener given this activity. refreshViews reads only
 * the cached loginState, so updateLoginState must run before it. Every click passes the login gate
 * in onViewClicked.
 */
package com.galrono.firstp2p.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galrono.firstp2p.BaseActivity;
import com.galrono.firstp2p.MobileApplication;
import com.galrono.firstp2p.R;
import com.galrono.firstp2p.appsupport.AppConfig;
import com.galrono.firstp2p.appsupport.AppUtils;
import com.galrono.firstp2p.fragments.ConfirmDialogFragment;
import com.galrono.firstp2p.util.UpdateChecker;

/**
 * 更多：登录状态，身份认证、支付设置、手势密码、意见反馈、检查新版本、退出登录
 */
public class MoreActivity extends BaseActivity {

	/**
	 * Cached login flag; refreshViews and onViewClicked read only this value, not isLogin.
	 */
	private boolean loginState;
	private TextView nameText;
	private TextView phoneText;
	private Button loginButton;

	@Override
	protected void initViews() {
		setContentView(R.layout.more);
		nameText = findView(R.id.more_name);
		phoneText = findView(R.id.more_phone_num);
		loginButton = findView(R.id.more_login);
	}

	@Override
	protected void initListeners() {
		// All these rows go to onViewClicked through this activity.
		int[] ids = {R.id.backImg, R.id.more_login, R.id.more_authentication, R.id.more_pay_setting_click,
				R.id.more_gesture_password, R.id.more_feedback, R.id.about_getnewversion};
		for (int id : ids) {
			findViewById(id).setOnClickListener(this);
		}
		addBroadcastAction(AppConfig.loginAction);
		addBroadcastAction(AppConfig.logoutAction);
		addReceiveBroadcastCallBack(new MoreEventListener(this));
	}

	@Override
	protected void initData() {
		updateLoginState(isLogin());
		refreshViews();
	}

	@Override
	protected void initTitleBar() {
		setTitle("更多");
	}

	void updateLoginState(boolean login) {
		loginState = login;
	}

	void refreshViews() {
		if (loginState) {
			// Needs MobileApplication.userInfo to be set whenever loginState is true.
			nameText.setText(MobileApplication.userInfo.getDisplayTitle());
			// The phone number comes from the "config" preferences under "mobile", not from
			// userInfo.
			phoneText.setText(AppUtils.getStringPref(this, "config", "mobile"));
			loginButton.setText("退出登录");
		} else {
			nameText.setText("未登录");
			phoneText.setText("");
			loginButton.setText("登录");
		}
	}

	@Override
	protected void onViewClicked(View v) {
		// The order of checks matters: back, feedback and the update check work while logged out.
		int id = v.getId();
		if (id == R.id.backImg) {
			finish();
		} else if (id == R.id.more_feedback) {
			startActivity(new Intent(this, FeedbackActivity.class));
		} else if (id == R.id.about_getnewversion) {
			new UpdateChecker().checkUpdate(this);
		} else if (!loginState) {
			AppUtils.startLogin(this, false);
		} else if (id == R.id.more_login) {
			// Only asks for confirmation, with the fragment tag "logout"; nothing in this class
			// logs the user out.
			ConfirmDialogFragment.newInstance(getString(R.string.sure_logout)).show(getSupportFragmentManager(), "logout");
		} else if (id == R.id.more_authentication) {
			startActivity(new Intent(this, AuthenticationActivity.class));
		} else if (id == R.id.more_pay_setting_click) {
			startActivity(new Intent(this, PaySettingActivity.class));
		} else if (id == R.id.more_gesture_password) {
			startActivity(new Intent(this, GesturePWSettingActivity.class));
		}
	}
}
