package com.melnetec.plugin.activity;

import android.content.DialogInterface;
import android.view.View;

import com.melnetec.plugin.utils.CommonUtil;
import com.melnetec.plugin.utils.ResourceUtils;

/**
 * Back: asks, then gives the flow up.
 */
class InputPasswdActivity$2 implements View.OnClickListener {
    final InputPasswdActivity activity;

    InputPasswdActivity$2(InputPasswdActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        CommonUtil.showConfirmCancelDialog(activity.mContext, ResourceUtils.getString(activity.mContext,
                activity.mNeedOldPw ? "up_cancel_reset_pw" : "up_cancel_set_pw"), null, null,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        CommonUtil.sendCancelResult(activity.mCallback, activity.mContext);
                    }
                }, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }
}
