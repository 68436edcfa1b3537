/*
 * Network callback for creating a recharge order. On success it passes the returned merchant id,
 * user id, order id, sign and trust flag to RechargeActivity.startRecharge. On failure it shows
 * the error description as a toast; both paths hide the loading dialog.
 */
package com.galrono.firstp2p.activity;

import android.content.Context;

import com.galrono.firstp2p.MobileApplication;
import com.galrono.firstp2p.network.RequestCallback;
import com.galrono.firstp2p.util.DialogUtil;
import com.galrono.firstp2p.vo.RechargeVo;

class RechargeCallback extends RequestCallback<RechargeVo> {

    final RechargeActivity activity;

    RechargeCallback(RechargeActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(RechargeVo result) {
        if (result != null) {
            // The application lock is disabled before startRecharge runs; with a null result it is
            // left unchanged and nothing starts.
            MobileApplication.instance.setLockEnabled(false);
            activity.startRecharge(result.getMerchantId(), result.getUserId(),
                    result.getOutOrderId(), result.getSign(), result.getTrustP2PFlag());
        }
        DialogUtil.hideLoading();
    }

    @Override
    public void onFailure(String errCode, String errDesc) {
        DialogUtil.hideLoading();
        activity.showToast(errDesc);
    }
}
