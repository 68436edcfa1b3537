package com.melnetec.plugin.activity;

import android.content.DialogInterface;

import com.melnetec.plugin.utils.CommonUtil;
import com.melnetec.plugin.utils.ResourceUtils;
import com.melnetec.plugin.views.OnPasswdInputListener;

class InputPasswdActivity$4 implements OnPasswdInputListener {
    final InputPasswdActivity activity;

    InputPasswdActivity$4(InputPasswdActivity activity) {
        this.activity = activity;
    }

    public void onTextChange() {
        if (this.activity.mNewEditSix.getInputText().length() == 6) {
            if (this.activity.mNewEditSix.getInputText().equals(this.activity.mOldEditSix.getInputText())) {
                CommonUtil.showConfirmDialog(this.activity.mContext, ResourceUtils.getString(this.activity.mContext, "up_different_pw"), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        InputPasswdActivity$4.this.activity.mNewEditSix.setInputText("");
                        dialog.dismiss();
                    }
                });
                return;
            }
            this.activity.mNewView.setVisibility(8);
            this.activity.mConfirmView.setVisibility(0);
            this.activity.mKeyboard.setInputEditText(this.activity.mConfirmEditSix);
        }
    }
}
