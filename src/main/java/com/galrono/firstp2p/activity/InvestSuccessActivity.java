/*
 * Shown after a successful bid. It displays a congratulation, the product title and a message,
 * refreshes the balance through user/info, and opens a red-gift dialog when a positive bonus count
 * is passed. Every value comes from intent extras under the KEY_ constants, plus a plain "message"
 * extra, so the launching screen must use these keys. Both exit paths clear back to
 * TabMainActivity, and one of them then opens LoadListActivity.
 */
package com.galrono.firstp2p.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.galrono.firstp2p.BaseActivity;
import com.galrono.firstp2p.R;
import com.galrono.firstp2p.fragments.RedGiftDialogFragment;
import com.galrono.firstp2p.network.RequestSender;
import com.galrono.firstp2p.util.StringUtil;
import com.galrono.firstp2p.vo.LoginVo;
import com.galrono.firstp2p.vo.RequestVo;

/**
 * 投资成功：刷新余额，获得红包时弹出发红包对话框
 */
public class InvestSuccessActivity extends BaseActivity {

	public static final String KEY_TITLE = "key_title";
	public static final String KEY_DEAL_ID = "key_deal_id";
	public static final String KEY_BONUS_AMOUNT = "key_bonus_amount";
	public static final String KEY_BONUS_URL = "key_bonus_url";
	public static final String KEY_BONUS_TITLE = "key_bonus_title";
	public static final String KEY_BONUS_CONTENT = "key_bonus_content";
	public static final String KEY_BONUS_IMAGE = "key_bonus_image";
	public static final String KEY_BONUS_COUPON = "key_bonus_coupon";

	RedGiftDialogFragment redGiftDialog;

	@Override
	protected void initViews() {
		setContentView(R.layout.invest_success_activity);
		Intent intent = getIntent();
		String title = intent.getStringExtra(KEY_TITLE);
		((TextView) findView(R.id.investsuccess_tv_tips1)).setText(getString(R.string.invest_success_congratulations));
		((TextView) findView(R.id.investsuccess_tv_tips2)).setText(StringUtil.isEmpty(title) ? "" : title);
		// Priority for the third line: "message" if it is non-empty, otherwise the
		// KEY_BONUS_COUPON extra, otherwise empty text.
		String message = intent.getStringExtra("message");
		((TextView) findView(R.id.investsuccess_tv_tips3)).setText(StringUtil.isEmpty(message)
				? StringUtil.isEmpty(intent.getStringExtra(KEY_BONUS_COUPON)) ? "" : intent.getStringExtra(KEY_BONUS_COUPON)
				: message);
	}

	@Override
	protected void initListeners() {
		findViewById(R.id.backImg).setOnClickListener(this);
		findViewById(R.id.investsuccess_btn_close).setOnClickListener(this);
		findViewById(R.id.investsuccess_btn_loadlist).setOnClickListener(this);
	}

	@Override
	protected void initData() {
		RequestVo requestVo = new RequestVo();
		requestVo.setRequestUrl("user/info");
		requestVo.type = "post";
		requestVo.context = this;
		requestVo.obj = LoginVo.class;
		RequestSender.send(requestVo, new LoginInfoCallback(this, this), getHandler());
		String count = getIntent().getStringExtra(KEY_BONUS_AMOUNT);
		// The dialog appears only when the count passes isNumeric and parses above zero, so "3"
		// shows it while "0" or an empty value does not. The reference is kept so that onDestroy
		// can call releaseSender.
		if (StringUtil.isNumeric(count) && Integer.parseInt(count) > 0) {
			redGiftDialog = RedGiftDialogFragment.newInstance();
			redGiftDialog.setGiftCount(count);
			redGiftDialog.setUserName(getIntent().getStringExtra(KEY_BONUS_TITLE));
			redGiftDialog.setBlessing(getIntent().getStringExtra(KEY_BONUS_URL));
			redGiftDialog.setMobile(getIntent().getStringExtra(KEY_BONUS_CONTENT));
			redGiftDialog.setAddress(getIntent().getStringExtra(KEY_BONUS_IMAGE));
			redGiftDialog.setAmount(getIntent().getStringExtra(KEY_BONUS_COUPON));
			redGiftDialog.showIfActive(getSupportFragmentManager(), "redgift", this);
		}
	}

	@Override
	protected void initTitleBar() {
		setTitle(getString(R.string.invest_success));
	}

	@Override
	protected void onViewClicked(View v) {
		switch (v.getId()) {
		case R.id.investsuccess_btn_loadlist:
			// The order matters: backToMain first clears the stack down to the main screen and
			// finishes this page, then LoadListActivity is started on top, so Back from the list
			// lands on the main screen.
			backToMain();
			startActivity(new Intent(this, LoadListActivity.class));
			break;
		case R.id.backImg:
		case R.id.investsuccess_btn_close:
			backToMain();
			break;
		default:
			break;
		}
	}

	/**
	 * 关闭投资确认和项目详情，回到首页
	 */
	private void backToMain() {
		Intent intent = new Intent(this, TabMainActivity.class);
		// CLEAR_TOP removes every activity above an existing TabMainActivity, such as the confirm
		// and detail pages. SINGLE_TOP delivers the intent to that instance instead of creating a
		// new one.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onDestroy() {
		if (redGiftDialog != null) {
			redGiftDialog.releaseSender();
		}
		super.onDestroy();
	}
}
