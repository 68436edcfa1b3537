package com.melnetec.plugin.activity;

import com.melnetec.plugin.model.VerifyPayWd;
import com.melnetec.plugin.utils.PayRequestUtil;
import com.melnetec.plugin.views.OnPasswdInputListener;

/**
 * Sends the password for checking once six digits are typed.
 */
class FundBindedPayActivity$1 implements OnPasswdInputListener {
    final FundBindedPayActivity mActivity;

    FundBindedPayActivity$1(FundBindedPayActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onTextChange() {
        String passwd = mActivity.mPassWd.getInputText();
        if (passwd.length() == 6) {
            mActivity.postIgnorStatus(PayRequestUtil.buildVerifyPasswdRequest(mActivity.mMerchantId, mActivity.mUserId,
                    passwd) + "&fundMerchantId=" + mActivity.mFundMerchantId, true,
                    new FundBindedPayActivity$1$1(this), VerifyPayWd.class, true);
        }
    }
}
