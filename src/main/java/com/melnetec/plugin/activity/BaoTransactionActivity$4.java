package com.melnetec.plugin.activity;

import android.view.View;

import com.melnetec.plugin.utils.CommonUtil;
import com.melnetec.plugin.utils.ResourceUtils;

/**
 * The recharge link: Bao is paid from the account balance only, which is recharged in the app.
 */
class BaoTransactionActivity$4 implements View.OnClickListener {
  final BaoTransactionActivity activity;

  BaoTransactionActivity$4(BaoTransactionActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    CommonUtil.showMessageDialog(this.activity.mContext,
        ResourceUtils.getString(this.activity.mContext, "up_bao_support_balance_only"));
  }
}
