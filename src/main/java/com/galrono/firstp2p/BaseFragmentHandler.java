/*
 * Fragment counterpart of BaseActivityHandler. When a message has what 40002, it hides the loading
 * dialog, clears the login state and starts login, using the fragment's activity at the moment the
 * message is handled. Other codes do nothing.
 */
package com.galrono.firstp2p;

import android.os.Handler;
import android.os.Message;

import com.galrono.firstp2p.appsupport.AppUtils;
import com.galrono.firstp2p.util.DialogUtil;

class BaseFragmentHandler extends Handler {

    final BaseFragment fragment;

    BaseFragmentHandler(BaseFragment baseFragment) {
        this.fragment = baseFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 40002:
                DialogUtil.hideLoading();
                MobileApplication.instance.clearLoginState(fragment.getActivity());
                AppUtils.startLogin(fragment.getActivity(), true);
                break;
            default:
                break;
        }
    }

}
