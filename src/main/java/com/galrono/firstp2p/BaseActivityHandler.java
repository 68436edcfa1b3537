/*
 * Handler built by BaseActivity.getHandler. When a message has what 40002, it hides the loading
 * dialog, clears the login state and opens the login screen through the activity's stored self
 * reference. Other codes are ignored.
 */
package com.galrono.firstp2p;

import android.os.Handler;
import android.os.Message;

import com.galrono.firstp2p.appsupport.AppUtils;
import com.galrono.firstp2p.util.DialogUtil;

class BaseActivityHandler extends Handler {

    final BaseActivity activity;

    BaseActivityHandler(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 40002:
                DialogUtil.hideLoading();
                MobileApplication.instance.clearLoginState(activity.activity);
                AppUtils.startLogin(activity.activity, true);
                break;
            default:
                break;
        }
    }

}
