package com.melnetec.plugin.activity;

import com.melnetec.plugin.model.VerifyPayWd;
import com.melnetec.plugin.utils.PayRequestUtil;
import com.melnetec.plugin.views.OnPasswdInputListener;

/**
 * The old password typed: checked before the new one is asked for.
 */
class InputPasswdActivity$3 implements OnPasswdInputListener {
    final InputPasswdActivity activity;

    InputPasswdActivity$3(InputPasswdActivity activity) {
        this.activity = activity;
    }

    public void onTextChange() {
        String passwd = activity.mOldEditSix.getInputText();
        if (passwd.length() == 6) {
            activity.postIgnorStatus(PayRequestUtil.buildVerifyPasswdRequest(activity.mPayGate.merchantId,
                    activity.mPayGate.userId, passwd), true, new InputPasswdActivity$3$1(this), VerifyPayWd.class, true);
        }
    }
}
