/*
 * Applies a user/info answer to InvestConfirmActivity: it shows the balance, stores the refreshed
 * login info and, for the "Init" request only, prefills an empty amount field.
 */
package com.galrono.firstp2p.activity;

import android.content.Context;
import android.view.View;

import com.galrono.firstp2p.R;
import com.galrono.firstp2p.appsupport.AppUtils;
import com.galrono.firstp2p.appsupport.LoginInfoStore;
import com.galrono.firstp2p.network.RequestCallback;
import com.galrono.firstp2p.vo.LoginVo;

/**
 * 账户余额刷新
 */
class InvestConfirmInfoCallback extends RequestCallback<LoginVo> {
	final InvestConfirmActivity activity;
	final String tag;

	InvestConfirmInfoCallback(InvestConfirmActivity activity, Context context, String tag) {
		super(context);
		this.activity = activity;
		this.tag = tag;
	}

	@Override
	public void onSuccess(LoginVo result) {
		if (result != null) {
			activity.accountText.setText(result.getMoney() + activity.getString(R.string.yuan));
			LoginInfoStore.saveLoginInfoWithRefresh(activity, result);
			// The amount is prefilled with the smaller of the balance and the product's
			// money_loan, with commas stripped from the raw string. For example, if "1,200.50"
			// parses to 1200.5 and "3,000" to 3000, the field gets "1200.50". When the two are
			// equal, money_loan is used.
			if ("Init".equals(tag) && activity.amountEdit.getText().length() == 0) {
				double balance = AppUtils.parseAmount(result.getMoney());
				double loan = AppUtils.parseAmount(activity.investItem.getMoney_loan());
				activity.amountEdit.setText(balance < loan ? result.getMoney().replace(",", "")
						: activity.investItem.getMoney_loan().replace(",", ""));
				activity.amountClearView.setVisibility(View.VISIBLE);
			}
		}
	}
}
