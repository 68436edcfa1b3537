/*
 * Collects a withdrawal card's number, bank, province, city and outlet and posts them to
 * payment/bindBankcard. Each row opens a picker for a result, and onActivityResult tells the
 * answers apart by result code alone. The bind button becomes clickable only once an outlet
 * arrives. BindBankCallback handles the reply, and a positive answer in dialog 1001 closes the
 * screen with RESULT_OK.
 */
package com.galrono.firstp2p.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galrono.firstp2p.BaseActivity;
import com.galrono.firstp2p.R;
import com.galrono.firstp2p.appsupport.AppUtils;
import com.galrono.firstp2p.network.RequestSender;
import com.galrono.firstp2p.util.DialogUtil;
import com.galrono.firstp2p.vo.AddBankVo;
import com.galrono.firstp2p.vo.QueryBank;
import com.galrono.firstp2p.vo.RequestVo;

import java.util.HashMap;

/**
 * 设置提现银行卡：卡号、开户银行（SearchBankNameActivity）、所在地（SearchBankLocationProvinceActivity，
 * 多城市的省份再经 SearchBankLocatinCityActivity）、开户网点（SearchBankOutletsActivity，或手工填写），
 * 选好网点后才能绑定（BindBankCallback）。
 */
public class SetWithdrawalsBankCardActivity extends BaseActivity implements DialogUtil.DialogActionListener {

	/**
	 * Request codes for the three pickers; onActivityResult never checks them.
	 */
	private static final int REQUEST_BANK = 101;
	private static final int REQUEST_LOCATION = 102;
	private static final int REQUEST_OUTLET = 103;

	TextView locationText;
	TextView outletText;
	Button bindButton;
	String outletCode;
	private EditText cardEdit;
	private TextView bankNameText;
	private String bankId;
	private String provinceId;
	private String cityId;
	/** "newAddress" once the outlet was typed by hand; the outlet screen then offers it first. */
	private String sourceType;
	private String defaultBranchName;

	@Override
	protected void initViews() {
		setContentView(R.layout.set_withdrawals_bankcard_activity);
		cardEdit = findView(R.id.bank_number_edit);
		bankNameText = findView(R.id.bank_name_text);
		locationText = findView(R.id.bank_location_text);
		outletText = findView(R.id.bank_networkname_text);
		bindButton = findView(R.id.bindbank_button);
	}

	@Override
	protected void initListeners() {
		int[] ids = {R.id.backImg, R.id.bank_name_ll, R.id.bank_location_ll, R.id.bank_networkname_ll,
				R.id.bindbank_button};
		for (int id : ids) {
			findViewById(id).setOnClickListener(this);
		}
		cardEdit.addTextChangedListener(new SetBankCardTextWatcher(this));
	}

	/**
	 * Fills in the holder name from the "key_usertruename" preference in "config" and prefills any
	 * card number passed in; the bank, location and outlet ids start unset.
	 */
	@Override
	protected void initData() {
		((TextView) findView(R.id.bank_card_name)).setText(AppUtils.getStringPref(this, "config", "key_usertruename"));
		QueryBank queryBank = (QueryBank) getIntent().getSerializableExtra("queryBank");
		if (queryBank != null) {
			cardEdit.setText(queryBank.getBankcard());
		}
		// Stays unclickable until an outlet comes back with result 1005.
		bindButton.setClickable(false);
	}

	@Override
	protected void initTitleBar() {
		if ("WithDrawals".equals(getIntent().getStringExtra("Investment_Marks"))) {
			setTitle(getString(R.string.setbankcard_withdrawals));
		} else {
			setTitle(getString(R.string.setbankcard_invest));
		}
	}

	@Override
	protected void onViewClicked(View v) {
		int id = v.getId();
		if (id == R.id.backImg) {
			finish();
		} else if (id == R.id.bank_name_ll) {
			startActivityForResult(new Intent(this, SearchBankNameActivity.class), REQUEST_BANK);
		} else if (id == R.id.bank_location_ll) {
			Intent intent = new Intent(this, SearchBankLocationProvinceActivity.class);
			// The static index of the last province picked is passed as text; parseIndex on the
			// province screen turns bad values into 0.
			intent.putExtra("selindex", String.valueOf(SearchBankLocationProvinceActivity.selectedIndex));
			startActivityForResult(intent, REQUEST_LOCATION);
		} else if (id == R.id.bank_networkname_ll) {
			Intent intent = new Intent(this, SearchBankOutletsActivity.class);
			// bankId and cityId are null until those pickers have answered, and the outlet screen
			// then sends "null".
			intent.putExtra("bankId", bankId);
			intent.putExtra("cityId", cityId);
			intent.putExtra("sourceType", sourceType);
			intent.putExtra("defaultBranchName", defaultBranchName);
			startActivityForResult(intent, REQUEST_OUTLET);
		} else if (id == R.id.bindbank_button) {
			bindCard();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A picker left with back returns no data, so every field keeps its value.
		if (data == null) {
			return;
		}
		// Each picker answers under its own result code and keys.
		if (resultCode == 1002) {
			bankId = data.getStringExtra("key_searchareaid");
			bankNameText.setText(data.getStringExtra("key_searchareaname"));
		} else if (resultCode == 109) {
			// Result 109 comes straight from the province screen and 108 from the city screen by
			// way of the province screen; the two spell their keys differently.
			provinceId = data.getStringExtra("key_provices_id");
			cityId = data.getStringExtra("key_city_id");
			// Example: province A and city B show as "A B"; a missing name shows as "null".
			locationText.setText(data.getStringExtra("key_provices_name") + " " + data.getStringExtra("key_city_name"));
		} else if (resultCode == 108) {
			provinceId = data.getStringExtra("key_provicesid");
			cityId = data.getStringExtra("key_cityid");
			locationText.setText(data.getStringExtra("key_provicesname") + " " + data.getStringExtra("key_cityname"));
		} else if (resultCode == 1005) {
			String branch = data.getStringExtra("key_branchbankname");
			outletText.setText(branch);
			// Only a hand-typed outlet sets these; picking a listed outlet later leaves them as
			// they were.
			if ("newAddress".equals(data.getStringExtra("address"))) {
				sourceType = "newAddress";
				defaultBranchName = branch;
			}
			// Changing the bank or the location later does not clear the outlet or disable the
			// button.
			bindButton.setClickable(true);
		}
	}

	private void bindCard() {
		DialogUtil.showLoading(this, null);
		RequestVo vo = new RequestVo();
		vo.setRequestUrl("payment/bindBankcard");
		vo.requestDataMap = new HashMap<String, String>();
		vo.requestDataMap.put("bankcard", cardEdit.getText().toString().trim());
		// Unpicked ids are sent as empty strings rather than left out.
		vo.requestDataMap.put("bankId", bankId == null ? "" : bankId);
		vo.requestDataMap.put("provinceId", provinceId == null ? "" : provinceId);
		vo.requestDataMap.put("cityId", cityId == null ? "" : cityId);
		// The outlet name is read back from its label, whether it was picked or typed.
		vo.requestDataMap.put("branch", outletText.getText().toString().trim());
		vo.type = "post";
		vo.context = this;
		vo.obj = AddBankVo.class;
		RequestSender.send(vo, new BindBankCallback(this, this), getHandler());
	}

	@Override
	public void onPositive(int id) {
		// Only dialog 1001 finishes the screen, with RESULT_OK; other dialog ids do nothing.
		if (id == 1001) {
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public void onNegative(int id) {
	}
}
