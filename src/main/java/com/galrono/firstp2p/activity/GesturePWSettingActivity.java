/*
 * Lock-pattern settings: on each resume, the switch and the change row follow
 * BackgroundLockManager.isGestureLockEnabled. Changing the pattern first starts LoginActivity with
 * isVerifyPassword under request 3, and the switch's listener uses LoginActivity as well. Results
 * count only with RESULT_OK and isLoginSuccess true: request 3 opens GesturePWActivity to draw a
 * new pattern, and request 4 clears the stored status and pattern.
 */
package com.galrono.firstp2p.activity;

import android.content.Intent;
import android.view.View;

import com.galrono.firstp2p.AppConfig;
import com.galrono.firstp2p.BaseActivity;
import com.galrono.firstp2p.R;
import com.galrono.firstp2p.appsupport.BackgroundLockManager;
import com.galrono.firstp2p.view.SlideSwitch;

/**
 * 手势密码设置：开关与修改都先验证登录密码（LoginActivity 请求码 3 设置、4 关闭）
 */
public class GesturePWSettingActivity extends BaseActivity {

	SlideSwitch gestureHelper;
	private View changeView;

	@Override
	protected void initViews() {
		setContentView(R.layout.gesture_pw_setting_activity);
		changeView = findView(R.id.gesture_pw_setting_change);
		// The switch is made of three views from the layout: track, thumb and state.
		gestureHelper = new SlideSwitch();
		gestureHelper.setTrackView(findView(R.id.slide_parent));
		gestureHelper.setThumbView(findView(R.id.slide_view));
		gestureHelper.setStateView(findView(R.id.slide_bottom));
	}

	@Override
	protected void initListeners() {
		findViewById(R.id.backImg).setOnClickListener(this);
		changeView.setOnClickListener(this);
		gestureHelper.setListener(new GesturePWSettingLoginListener(this));
	}

	@Override
	protected void initData() {
		// 开关的宽度在布局完成后才有
		changeView.post(new GesturePWSettingRunnable(this));
	}

	@Override
	protected void initTitleBar() {
		setTitle(getString(R.string.gesture_password_setting));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read again on every resume, so the switch matches any change made on GesturePWActivity
		// or LoginActivity.
		boolean enabled = BackgroundLockManager.isGestureLockEnabled(this);
		gestureHelper.setOn(enabled);
		changeView.setVisibility(enabled ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onViewClicked(View v) {
		if (v.getId() == R.id.backImg) {
			finish();
		} else if (v.getId() == R.id.gesture_pw_setting_change) {
			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra("isVerifyPassword", true);
			startActivityForResult(intent, 3);
		}
	}

	String getClassName() {
		// The runtime class's name, so a subclass returns its own name.
		return getClass().getName();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// A cancelled or failed password check leaves the setting unchanged.
		if (resultCode != RESULT_OK || intent == null || !intent.getBooleanExtra("isLoginSuccess", false)) {
			return;
		}
		if (requestCode == 3) {
			// Started with no extras, so GesturePWActivity opens in setting mode and saves the new
			// pattern with status 2.
			startActivity(new Intent(this, GesturePWActivity.class));
		} else if (requestCode == 4) {
			// The same reset that GesturePWActivity applies after a forced re-login: status 0 and
			// an empty pattern.
			AppConfig.getInstance(this).setGesturePasswordStatus(0);
			AppConfig.getInstance(this).setGesturePassword("");
		}
	}
}
