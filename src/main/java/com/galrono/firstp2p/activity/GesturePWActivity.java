/*
 * Lock-pattern screen with two modes. With inputenterpwd set, each drawn pattern is checked
 * against the stored one while the wrong-try count kept in AppConfig is below MAX_WRONG_TIMES.
 * Five misses show PromptDialogFragment, and a successful re-login (request 2) clears the pattern
 * and unlocks. Without it, the user draws a pattern of at least four points twice, and a match
 * saves it with status 2. A pattern is the string of point indices from PatternLockView.getPwd.
 * Unlocking resets the wrong-try count, clears the background flag, dispatches event 6 to
 * TabMainActivity, and opens TabMainActivity unless goback was set.
 */
package com.galrono.firstp2p.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrono.firstp2p.AppConfig;
import com.galrono.firstp2p.BaseActivity;
import com.galrono.firstp2p.R;
import com.galrono.firstp2p.appsupport.AppUtils;
import com.galrono.firstp2p.fragments.PromptDialogFragment;
import com.galrono.firstp2p.view.PatternLockView;

import java.util.HashMap;
import java.util.Map;

/**
 * 手势密码：inputenterpwd 时解锁（goback 时解锁后回到原页面），否则绘制两次设置新手势密码
 */
public class GesturePWActivity extends BaseActivity {

	/** 错误次数达到后需重新登录 */
	private static final int MAX_WRONG_TIMES = 5;

	/**
	 * Package-private fields, shared with GesturePWSelectListener and GesturePWHandler in this
	 * package.
	 */
	PatternLockView gestureView;
	ImageView[] topPoints = new ImageView[9];
	/**
	 * 0 while drawing the first pattern, 1 while confirming it.
	 */
	int drawStep;
	private boolean inputMode;
	private boolean goBack;
	private String firstPwd;
	private TextView messageText;
	private GesturePWHandler gestureHandler;

	@Override
	protected void initViews() {
		setContentView(R.layout.gesture_pw_activity);
		messageText = findView(R.id.gesture_message_top);
		// Index i of the preview dots is view nine_img i, matching the point indices in the
		// pattern string.
		int[] ids = {R.id.nine_img0, R.id.nine_img1, R.id.nine_img2, R.id.nine_img3, R.id.nine_img4, R.id.nine_img5,
				R.id.nine_img6, R.id.nine_img7, R.id.nine_img8};
		for (int i = 0; i < ids.length; i++) {
			topPoints[i] = findView(ids[i]);
		}
		gestureView = new PatternLockView(this);
		gestureView.setBitmapResources(R.drawable.gesture_normal_out_circle, R.drawable.gesture_selected_out_circle,
				R.drawable.gesture_circle);
		// 容器为固定大小，PatternLockView 需要 EXACTLY 的测量
		((ViewGroup) findViewById(R.id.gesture_container2)).addView(gestureView,
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	protected void initListeners() {
		gestureView.setOnPointDrawListener(new GesturePWSelectListener(this));
		// The whole pattern is read when the finger lifts, not point by point.
		gestureView.setOnGestureUpListener(new PatternLockView.OnGestureUpListener() {
			@Override
			public void onGestureUp() {
				onPatternDrawn(gestureView.getPwd());
			}
		});
		registerCallback(new GesturePWFinishListener(this));
	}

	@Override
	protected void initData() {
		// Both default to false, so an intent without extras opens the setting mode.
		inputMode = getIntent().getBooleanExtra("inputenterpwd", false);
		goBack = getIntent().getBooleanExtra("goback", false);
		gestureHandler = new GesturePWHandler(this);
		if (inputMode) {
			findViewById(R.id.gesture_container1).setVisibility(View.GONE);
		}
		messageText.setText(inputMode ? R.string.gesture_input : R.string.gesture_firstsetting);
	}

	@Override
	protected void initTitleBar() {
		TextView title = findView(R.id.gesture_title);
		title.setText(inputMode ? R.string.gesture_password : R.string.gesture_password_setting);
	}

	@Override
	protected void onViewClicked(View v) {
	}

	private void onPatternDrawn(String pwd) {
		AppConfig config = AppConfig.getInstance(this);
		if (inputMode) {
			// The count is checked before the pattern, so once it reaches 5 even the right pattern
			// fails until a re-login resets it. For example, with a count of 5, a correct draw
			// raises the count to 6 and shows the dialog again.
			if (config.getGestureWrongTimes() < MAX_WRONG_TIMES && pwd.equals(config.getGesturePassword())) {
				unlock();
				return;
			}
			// The count is saved through AppConfig, so misses add up across openings of this
			// screen.
			int times = config.getGestureWrongTimes() + 1;
			config.setGestureWrongTimes(times);
			showWrongPattern(pwd);
			if (times >= MAX_WRONG_TIMES) {
				PromptDialogFragment.newInstance(this).show(getSupportFragmentManager(), "gesture_wrong");
			} else {
				// The message shows the tries left: after the 2nd miss it shows 5 - 2 = 3.
				messageText.setText(getString(R.string.gesture_wrong_pw, MAX_WRONG_TIMES - times));
			}
		} else if (pwd.length() < 4) {
			messageText.setText(R.string.gesture_four_point);
			if (drawStep == 0) {
				resetTopPoints();
			}
		} else if (drawStep == 0) {
			firstPwd = pwd;
			drawStep = 1;
			messageText.setText(R.string.gesture_again);
		} else if (pwd.equals(firstPwd)) {
			config.setGesturePassword(pwd);
			config.setGesturePasswordStatus(2);
			showToast(getString(R.string.gesture_setting_success));
			finish();
		} else {
			drawStep = 0;
			resetTopPoints();
			messageText.setText(R.string.gesture_not_equals);
		}
	}

	/** 错误的图案停留一秒，由 GesturePWHandler 清除 */
	private void showWrongPattern(String pwd) {
		Bitmap selected = BitmapFactory.decodeResource(getResources(), R.drawable.gesture_selected_out_circle);
		Map<Integer, Bitmap> bitmaps = new HashMap<Integer, Bitmap>();
		for (int i = 0; i < pwd.length(); i++) {
			// Turns each digit character into its point index, '0' to 0 through '8' to 8, since
			// the nine points fit in one digit each.
			bitmaps.put(pwd.charAt(i) - '0', selected);
		}
		gestureView.setBitmaps(bitmaps);
		// Message 0 after 1000 ms lets GesturePWHandler clear the red pattern.
		gestureHandler.sendEmptyMessageDelayed(0, 1000);
	}

	private void resetTopPoints() {
		for (ImageView point : topPoints) {
			point.setImageResource(R.drawable.gesture_top_normal);
		}
	}

	private void unlock() {
		AppConfig config = AppConfig.getInstance(this);
		config.setGestureWrongTimes(0);
		// Clearing the background flag before leaving stops the lock from being asked for again
		// right away.
		config.setInBackground(false);
		AppUtils.dispatchToPool(TabMainActivity.class, 6, 1);
		if (!goBack) {
			startActivity(new Intent(this, TabMainActivity.class));
		}
		finish();
	}

	@Override
	public void onBackPressed() {
		// 解锁页不能返回到被锁定的页面
		if (inputMode) {
			// Sends the whole task to the background instead of finishing, so the locked screens
			// stay covered.
			moveTaskToBack(true);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// 错误次数过多后重新登录成功：旧手势密码作废
		if (requestCode == 2 && resultCode == RESULT_OK) {
			// Status and pattern are cleared before unlock, which also resets the wrong-try count
			// to 0.
			AppConfig.getInstance(this).setGesturePasswordStatus(0);
			AppConfig.getInstance(this).setGesturePassword("");
			unlock();
		}
	}
}
