/*
 * Success screen after a booking: it shows the KEY_BUY_INFO text from the intent and sends event 1
 * to the callback pooled for FundDetailWebviewActivity. Both clickable views just finish.
 */
package com.galrono.firstp2p.activity;

import android.view.View;
import android.widget.TextView;

import com.galrono.firstp2p.BaseActivity;
import com.galrono.firstp2p.R;
import com.galrono.firstp2p.appsupport.AppUtils;

/**
 * 预约成功: what was booked (KEY_BUY_INFO). The fund's detail page closes behind it (event 1), so
 * closing this screen returns to the fund list.
 */
public class FundBuySuccessActivity extends BaseActivity {

	public static final String KEY_BUY_INFO = "key_buy_info";

	@Override
	protected void initViews() {
		setContentView(R.layout.fund_buy_success_activity);
	}

	@Override
	protected void initListeners() {
		findViewById(R.id.backImg).setOnClickListener(this);
		findViewById(R.id.fund_buy_success_btn_close).setOnClickListener(this);
	}

	@Override
	protected void initData() {
		((TextView) findViewById(R.id.fund_buy_success_tv_tips1)).setText(getIntent().getStringExtra(KEY_BUY_INFO));
		// Sent every time initData runs, so the detail screen's pooled callback gets event 1 as
		// soon as this screen opens.
		AppUtils.dispatchToPool(FundDetailWebviewActivity.class, 1);
	}

	@Override
	protected void initTitleBar() {
		setTitle(getString(R.string.appointment_success));
	}

	@Override
	protected void onViewClicked(View v) {
		// Only backImg and the close button have this screen as listener, so any click finishes
		// it.
		finish();
	}
}
