package com.melnetec.plugin.activity;

import com.melnetec.plugin.model.VerifyPayWd;
import com.melnetec.plugin.utils.PayRequestUtil;
import com.melnetec.plugin.views.OnPasswdInputListener;

/**
 * Sends the password for checking once six digits are typed.
 */
class BaoInputPasswdActivity$1 implements OnPasswdInputListener {
	final BaoInputPasswdActivity activity;

	BaoInputPasswdActivity$1(BaoInputPasswdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChange() {
		String passwd = activity.mPassWd.getInputText();
		if (passwd.length() == 6) {
			activity.postIgnorStatus(PayRequestUtil.buildVerifyPasswdRequest(activity.mPayGate.merchantId,
					activity.mPayGate.userId, passwd), true, new BaoInputPasswdActivity$1$1(this), VerifyPayWd.class, true);
		}
	}
}
