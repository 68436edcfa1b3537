package com.melnetec.plugin.activity;

import com.melnetec.plugin.model.VerifyPayWd;
import com.melnetec.plugin.utils.PayRequestUtil;
import com.melnetec.plugin.views.OnPasswdInputListener;

/**
 * Sends the password for checking once six digits are typed.
 */
class IdentifyActivity$2 implements OnPasswdInputListener {
    final IdentifyActivity mActivity;

    IdentifyActivity$2(IdentifyActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onTextChange() {
        String passwd = mActivity.mPayEditSix.getInputText();
        if (passwd.length() == 6) {
            mActivity.postIgnorStatus(PayRequestUtil.buildVerifyPasswdRequest(mActivity.mPayGate.merchantId,
                    mActivity.mPayGate.userId, passwd), true, new IdentifyActivity$2$1(this), VerifyPayWd.class, true);
        }
    }
}
