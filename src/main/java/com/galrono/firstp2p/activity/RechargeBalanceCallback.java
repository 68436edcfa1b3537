/*
 * Network callback that shows the user's balance followed by 元 on the recharge screen and saves
 * the returned LoginVo through LoginInfoStore.
 */
package com.galrono.firstp2p.activity;

import android.content.Context;

import com.galrono.firstp2p.appsupport.LoginInfoStore;
import com.galrono.firstp2p.network.RequestCallback;
import com.galrono.firstp2p.vo.LoginVo;

class RechargeBalanceCallback extends RequestCallback<LoginVo> {

    final RechargeActivity activity;

    RechargeBalanceCallback(RechargeActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(LoginVo result) {
        // A null result changes nothing; with no onFailure override, errors go to
        // RequestCallback's own handling.
        if (result != null) {
            activity.balanceText.setText(result.getMoney() + "元");
            LoginInfoStore.saveLoginInfoWithRefresh(activity, result);
        }
    }
}
