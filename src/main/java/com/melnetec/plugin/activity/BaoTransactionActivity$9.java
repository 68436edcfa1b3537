package com.melnetec.plugin.activity;

import android.content.Intent;

import com.melnetec.plugin.utils.Constants;
import com.melnetec.plugin.utils.ResourceUtils;
import com.melnetec.plugin.views.ClickSpan;

/**
 * Opens the second agreement page, titled with the same up_bao_protocal2 string shown in the link.
 */
class BaoTransactionActivity$9
  implements ClickSpan.onSpanClickListener
{
  final BaoTransactionActivity activity;

  BaoTransactionActivity$9(BaoTransactionActivity paramBaoTransactionActivity)
  {
    this.activity = paramBaoTransactionActivity;
  }

  @Override
  public void onSpanClick()
  {
    Intent localIntent = new Intent(this.activity.mContext, WebAppActivity.class);
    // The page path is appended to Constants.getBaseUrl(), so it follows whatever base that
    // returns.
    localIntent.putExtra("url", Constants.getBaseUrl() + "/service_wxb.html");
    localIntent.putExtra("title", ResourceUtils.getString(this.activity.mContext, "up_bao_protocal2"));
    this.activity.startActivity(localIntent);
  }
}
