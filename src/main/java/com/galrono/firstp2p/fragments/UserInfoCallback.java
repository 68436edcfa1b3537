/*
 * Handles the user-info reply: stores and shows the balance, saves the login data, and on the
 * first load prefills the amount.
 */
package com.galrono.firstp2p.fragments;

import android.content.Context;

import com.galrono.firstp2p.R;
import com.galrono.firstp2p.appsupport.LoginInfoStore;
import com.galrono.firstp2p.network.RequestCallback;
import com.galrono.firstp2p.vo.LoginVo;

class UserInfoCallback extends RequestCallback<LoginVo> {
  final FastInvestFragment outer;

  UserInfoCallback(FastInvestFragment fragment, Context context, String source) {
    super(context);
    outer = fragment;
    this.source = source;
  }

  /**
   * Either "Recharge_N" or "Recharge_Y" from loadUserInfo(); of the two, only "Recharge_N" passes
   * the prefill test below.
   */
  final String source;

  @Override
  public void onSuccess(LoginVo loginVo) {
    if (loginVo != null) {
      outer.money = loginVo.getMoney();
      outer.accountNumText.setText(outer.money + outer.activity.getString(R.string.yuan));
      LoginInfoStore.saveLoginInfoWithRefresh(outer.activity, loginVo);
      // Prefill the amount with the smaller of the balance and the loan amount
      if ("Recharge_N".endsWith(source)) {
        try {
          // A failed parse keeps the earlier value, 0 at first. Example: balance "1,200.50" and
          // loan "5000" prefill "1200.50".
          outer.balance = Float.parseFloat(outer.money.replace(",", ""));
          outer.loanMoneyValue = Float.parseFloat(outer.loanMoney);
        } catch (Exception e) {
        }
        outer.editNum.setText(outer.balance < outer.loanMoneyValue ? outer.money.replace(",", "") : outer.loanMoney);
      }
    }
  }
}
