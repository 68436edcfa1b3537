/*
 * Booking confirmation for one fund: the fund id and name come from the intent. Rate, period and
 * minimum amount are shown only when the FundListItem cached under "Fund"/"fundItem" has the same
 * id. The user's real name and phone come from the "config" prefs. The button checks only that an
 * amount was entered, builds buyInfo for FundAppointmentCallback, and posts id, money and comment
 * to fund/appointment. The amount field also has a text watcher and a focus listener from this
 * package, which use the package-private fields.
 */
package com.galrono.firstp2p.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galrono.firstp2p.AppConfig;
import com.galrono.firstp2p.BaseActivity;
import com.galrono.firstp2p.R;
import com.galrono.firstp2p.appsupport.AppUtils;
import com.galrono.firstp2p.network.RequestSender;
import com.galrono.firstp2p.util.DialogUtil;
import com.galrono.firstp2p.vo.FundAppointmentConfirmVo;
import com.galrono.firstp2p.vo.FundListItem;
import com.galrono.firstp2p.vo.RequestVo;

import java.util.HashMap;

/**
 * 预约确认: the fund (from the Fund/fundItem the list saved), the user's name and phone, the amount
 * and a comment; the booking goes to the server, which checks the amount.
 */
public class FundAppointmentConfirmActivity extends BaseActivity {

	/**
	 * Package-private for the amount listeners; this class never reads or writes it.
	 */
	int amountEditStart;
	EditText amountEdit;
	EditText commentEdit;
	int fundId;
	String fundName;
	String buyInfo;

	@Override
	protected void initViews() {
		setContentView(R.layout.invest_confirm_activity_fund);
		amountEdit = findView(R.id.fundappointment_money);
		commentEdit = findView(R.id.fundappointment_comment);
	}

	@Override
	protected void initListeners() {
		findViewById(R.id.backImg).setOnClickListener(this);
		findViewById(R.id.fundappointment_button).setOnClickListener(this);
		amountEdit.addTextChangedListener(new FundAppointmentAmountWatcher(this));
		amountEdit.setOnFocusChangeListener(new FundAppointmentFocusListener(this));
	}

	@Override
	protected void initData() {
		// A missing extra gives 0, which then matches a cached item only if that item's id is also
		// 0.
		fundId = getIntent().getIntExtra("FundId", 0);
		fundName = getIntent().getStringExtra("FundName");
		((TextView) findViewById(R.id.fund_name)).setText(fundName);
		FundListItem item = AppConfig.getInstance(this).getValue("Fund", "fundItem");
		// For example, if the list cached fund 12 and this screen opens for FundId 12, the three
		// rows are filled. If it opens for 15, they keep whatever the layout shows.
		if (item != null && item.getId() == fundId) {
			((TextView) findViewById(R.id.year_rate)).setText(item.getIncome_min() + "%-" + item.getIncome_max() + "%");
			((TextView) findViewById(R.id.period)).setText(item.getRepay_time());
			((TextView) findViewById(R.id.fund_confirm_minmoney)).setText(item.getLoan_money_min() + getString(R.string.yuan));
		}
		((TextView) findViewById(R.id.fundappointment_realname)).setText(AppUtils.getStringPref(this, "config", "key_usertruename"));
		((TextView) findViewById(R.id.fundappointment_phone)).setText(AppUtils.getStringPref(this, "config", "mobile"));
	}

	@Override
	protected void initTitleBar() {
		setTitle(getString(R.string.appointment_confirm));
	}

	@Override
	protected void onViewClicked(View v) {
		switch (v.getId()) {
		case R.id.backImg:
			finish();
			break;
		case R.id.fundappointment_button:
			String money = amountEdit.getText().toString();
			// Only emptiness is checked here; whether the amount is allowed is left to the server.
			if (TextUtils.isEmpty(money)) {
				showToast("请输入预约金额");
				return;
			}
			// With fund "A" and amount "5000", buyInfo is "A 5000" followed by the yuan string. It
			// is set before the request so the callback can read it.
			buyInfo = fundName + " " + money + getString(R.string.yuan);
			DialogUtil.showLoading(this, null);
			RequestVo vo = new RequestVo();
			vo.setRequestUrl("fund/appointment");
			vo.type = "post";
			vo.context = this;
			vo.obj = FundAppointmentConfirmVo.class;
			vo.requestDataMap = new HashMap<String, String>();
			// The int id is sent as a decimal string, for example 12 becomes "12".
			vo.requestDataMap.put("id", "" + fundId);
			vo.requestDataMap.put("money", money);
			vo.requestDataMap.put("comment", commentEdit.getText().toString());
			RequestSender.send(vo, new FundAppointmentCallback(this, this), getHandler());
			break;
		}
	}
}
