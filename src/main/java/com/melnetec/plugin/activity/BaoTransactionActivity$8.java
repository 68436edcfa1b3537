package com.melnetec.plugin.activity;

import android.content.Intent;

import com.melnetec.plugin.utils.Constants;
import com.melnetec.plugin.utils.ResourceUtils;
import com.melnetec.plugin.views.ClickSpan;

/**
 * Opens the first agreement page, titled with the same up_bao_protocal1 string shown in the link.
 */
class BaoTransactionActivity$8
  implements ClickSpan.onSpanClickListener
{
  final BaoTransactionActivity activity;

  BaoTransactionActivity$8(BaoTransactionActivity paramBaoTransactionActivity)
  {
    this.activity = paramBaoTransactionActivity;
  }

  @Override
  public void onSpanClick()
  {
    Intent localIntent = new Intent(this.activity.mContext, WebAppActivity.class);
    // The page path is appended to Constants.getBaseUrl(), so it follows whatever base that
    // returns.
    localIntent.putExtra("url", Constants.getBaseUrl() + "/service_gfjj.html");
    localIntent.putExtra("title", ResourceUtils.getString(this.activity.mContext, "up_bao_protocal1"));
    this.activity.startActivity(localIntent);
  }
}
