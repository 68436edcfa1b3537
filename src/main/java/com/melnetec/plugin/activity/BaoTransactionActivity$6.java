package com.melnetec.plugin.activity;

import android.util.Log;
import android.widget.TextView;

import com.melnetec.plugin.utils.CommonUtil;
import com.melnetec.plugin.views.ClearableEditText;

/**
 * Re-validates the amount on every edit, then updates mInputLegal, the over-limit tip and the
 * confirm button.
 */
class BaoTransactionActivity$6
  implements ClearableEditText.OnTextChangedListener
{
  final BaoTransactionActivity activity;
  private final TextView val$exceedTip;

  BaoTransactionActivity$6(BaoTransactionActivity paramBaoTransactionActivity, TextView paramTextView)
  {
    this.activity = paramBaoTransactionActivity;
    this.val$exceedTip = paramTextView;
  }

  @Override
  public void onTextChanged()
  {
    String str = this.activity.mEditText.getText().toString();
    try
    {
      float f = Float.parseFloat(str);
      // Only an amount above mLimit shows the tip (0 is VISIBLE). Zero, negative and unparseable
      // input, including empty text, are illegal but keep the tip hidden (4 is INVISIBLE).
      if (f > this.activity.mLimit)
      {
        this.activity.mInputLegal = false;
        this.val$exceedTip.setVisibility(0);
      }
      else if (f <= 0.0F)
      {
        this.activity.mInputLegal = false;
        this.val$exceedTip.setVisibility(4);
      }
      else
      {
        this.activity.mInputLegal = true;
        this.val$exceedTip.setVisibility(4);
      }
    }
    catch (NumberFormatException localNumberFormatException)
    {
      this.activity.mInputLegal = false;
      this.val$exceedTip.setVisibility(4);
    }
    // mIsTransferIn is tested first because mCheckBtn is null in transfer-out. Short-circuit
    // evaluation keeps mCheckBtn from being read there.
    if (((!this.activity.mIsTransferIn) || (this.activity.mCheckBtn.isSelected())) && (this.activity.mInputLegal) && (!CommonUtil.isEmptyString(str)) && (!this.val$exceedTip.isShown()))
    {
      Log.v("exceedTip", "-----" + this.val$exceedTip.isShown());
      this.activity.setNextBtnEnable(true);
      return;
    }
    this.activity.setNextBtnEnable(false);
  }
}
