package com.melnetec.plugin.activity;

import android.content.DialogInterface;

import com.melnetec.plugin.callback.ModelCallback;
import com.melnetec.plugin.model.BaseModel;
import com.melnetec.plugin.model.VerifyPayWd;
import com.melnetec.plugin.utils.CommonUtil;
import com.melnetec.plugin.utils.ResourceUtils;

class InputPasswdActivity$3$1 extends ModelCallback {
    final InputPasswdActivity$3 listener;

    InputPasswdActivity$3$1(InputPasswdActivity$3 listener) {
        this.listener = listener;
    }

    public void onFailure(BaseModel failModel) {
        this.listener.activity.closeProgressDialog();
    }

    public <T> void onModel(T response) {
        boolean z = true;
        this.listener.activity.closeProgressDialog();
        String message;
        VerifyPayWd model = (VerifyPayWd) response;
        if (model.getStatus().equals("0") || model.getStatus().equals("00")) {
            this.listener.activity.mOldView.setVisibility(8);
            this.listener.activity.mNewView.setVisibility(0);
            this.listener.activity.mNewEditSix.postInvalidate();
            this.listener.activity.mKeyboard.setInputEditText(this.listener.activity.mNewEditSix);
            this.listener.activity.titleView.setTitle(ResourceUtils.getString(this.listener.activity.mContext, "up_title_set_pay_pw"));
            return;
        }
        if (Integer.valueOf(model.sumTimes).intValue() - Integer.valueOf(model.errorTimes).intValue() > 0) {
            message = String.format(ResourceUtils.getString(this.listener.activity.mContext, "up_dialog_verify_pw_error"), new Object[]{Integer.valueOf(Integer.valueOf(model.sumTimes).intValue() - Integer.valueOf(model.errorTimes).intValue())});
        } else if (Integer.valueOf(model.sumTimes).intValue() > 0) {
            message = String.format(ResourceUtils.getString(this.listener.activity.mContext, "up_dialog_verify_try_later"), new Object[]{Integer.valueOf(model.sumTimes)});
            z = false;
        } else {
            message = ResourceUtils.getString(this.listener.activity.mContext, "up_service_busy");
            z = false;
        }
        final boolean finalTempLeftTimes = z;
        CommonUtil.showConfirmDialog(this.listener.activity.mContext, message, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                InputPasswdActivity$3$1.this.listener.activity.mOldEditSix.setInputText("");
                if (!finalTempLeftTimes) {
                    CommonUtil.sendCancelResult(InputPasswdActivity$3$1.this.listener.activity.mCallback, InputPasswdActivity$3$1.this.listener.activity.mContext);
                }
            }
        });
    }
}
