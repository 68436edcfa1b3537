/*
 * Runs whenever the card number text changes and resets the branch selection. It blanks the
 * location and outlet fields and returns the province, city and outlet screens' static indexes to
 * 0, 0 and -1. It also stops the bind button taking clicks and clears the outlet code.
 */
package com.galrono.firstp2p.activity;

import android.text.Editable;
import android.text.TextWatcher;

class SetBankCardTextWatcher implements TextWatcher {

	final SetWithdrawalsBankCardActivity activity;
	
	SetBankCardTextWatcher(SetWithdrawalsBankCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// 将编辑框置空-开户网点
		activity.locationText.setText("  ");
		activity.outletText.setText("  ");

		// 初始化-编辑框点击事件标识
		SearchBankLocationProvinceActivity.selectedIndex = 0;
		SearchBankLocatinCityActivity.selectedIndex = 0;
		SearchBankOutletsActivity.selectedIndex = -1;

		// 将按钮置灰-绑定银行卡
		activity.bindButton.setClickable(false);
		activity.outletCode = "";

	}
	
}
