package com.melnetec.plugin.activity;

import android.view.View;
import android.widget.TextView;

import com.melnetec.plugin.utils.CommonUtil;

/**
 * Toggles the agreement checkbox and re-evaluates the confirm button. It is only attached in the
 * transfer-in flow.
 */
class BaoTransactionActivity$5
  implements View.OnClickListener
{
  final BaoTransactionActivity activity;
  private final TextView val$exceedTip;

  BaoTransactionActivity$5(BaoTransactionActivity paramBaoTransactionActivity, TextView paramTextView)
  {
    this.activity = paramBaoTransactionActivity;
    this.val$exceedTip = paramTextView;
  }

  @Override
  public void onClick(View paramView)
  {
    this.activity.mCheckBtn.setSelected(!this.activity.mCheckBtn.isSelected());
    // Uses the same enabling rule as the amount listener: box checked, amount legal and non-empty,
    // and no over-limit tip showing.
    if ((this.activity.mCheckBtn.isSelected()) && (this.activity.mInputLegal) && (!CommonUtil.isEmptyString(this.activity.mEditText.getText().toString())) && (!this.val$exceedTip.isShown()))
    {
      this.activity.setNextBtnEnable(true);
      return;
    }
    this.activity.setNextBtnEnable(false);
  }
}
