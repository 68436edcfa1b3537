package com.melnetec.plugin.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.melnetec.plugin.callback.ModelCallback;
import com.melnetec.plugin.model.BaseModel;
import com.melnetec.plugin.utils.CommonUtil;
import com.melnetec.plugin.utils.Constants;
import com.melnetec.plugin.utils.ResourceUtils;
import com.melnetec.plugin.views.OnPasswdInputListener;

/**
 * The new password confirmed: it must match, then it is set. Started for a result (by
 * LoadingActivity) the screen answers RESULT_OK; otherwise the host hears of the change.
 */
class InputPasswdActivity$5 implements OnPasswdInputListener {
    final InputPasswdActivity activity;

    InputPasswdActivity$5(InputPasswdActivity activity) {
        this.activity = activity;
    }

    public void onTextChange() {
        if (activity.mConfirmEditSix.getInputText().length() != 6) {
            return;
        }
        if (!activity.mConfirmEditSix.getInputText().equals(activity.mNewEditSix.getInputText())) {
            CommonUtil.showConfirmDialog(activity.mContext, ResourceUtils.getString(activity.mContext, "up_inconsistent_pw"),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            backToNewPasswd();
                        }
                    });
            return;
        }
        StringBuffer url = new StringBuffer();
        url.append(Constants.getBaseUrl()).append("/pay/setPayPasswd").append("?");
        url.append("merchantId=").append(activity.mPayGate.merchantId);
        url.append("&userId=").append(activity.mPayGate.userId);
        url.append("&passwd=").append(CommonUtil.encryptWithPublicKey(activity.mNewEditSix.getInputText()));
        if (activity.mNeedOldPw) {
            url.append("&oldPasswd=").append(CommonUtil.encryptWithPublicKey(activity.mOldEditSix.getInputText()));
        }
        activity.post(url.toString(), true, new ModelCallback() {
            public void onFailure(BaseModel model) {
                activity.closeProgressDialog();
                backToNewPasswd();
            }

            public <T> void onModel(T model) {
                activity.closeProgressDialog();
                if (activity.getCallingActivity() != null) {
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                } else {
                    CommonUtil.sendExitBroadcast(activity.mContext);
                    if (activity.mCallback != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("respMsg", ResourceUtils.getString(activity.mContext,
                                "up_callback_user_update_passwd_success"));
                        activity.mCallback.send(0, bundle);
                    }
                }
            }
        }, BaseModel.class);
    }

    final void backToNewPasswd() {
        activity.mNewEditSix.setInputText("");
        activity.mConfirmEditSix.setInputText("");
        activity.mConfirmView.setVisibility(View.GONE);
        activity.mNewView.setVisibility(View.VISIBLE);
        activity.mKeyboard.setInputEditText(activity.mNewEditSix);
    }
}
