/*
 * Handles the reply to an invest request from the confirm screen. On success it logs two analytics
 * events, one carrying the formatted amount, hides the loading dialog and, for a non-null result,
 * copies the deal title and the reply's bonus fields into an intent for InvestSuccessActivity.
 * Before starting that screen it posts a message to TabMainActivity through
 * AppUtils.dispatchToPool, with arguments chosen by deal type. Failures show the server message as
 * a toast.
 */
package com.galrono.firstp2p.activity;

import android.content.Context;
import android.content.Intent;

import com.galrono.firstp2p.appsupport.AppUtils;
import com.galrono.firstp2p.network.RequestCallback;
import com.galrono.firstp2p.util.DialogUtil;
import com.galrono.firstp2p.vo.BidVo;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

class InvestBidCallback extends RequestCallback<BidVo> {
    final InvestConfirmActivity activity;
    /**
     * Amount as entered by the user; it is formatted only for the analytics event.
     */
    final String amount;

    InvestBidCallback(InvestConfirmActivity investConfirmActivity, Context context, String amount) {
        super(context);
        this.activity = investConfirmActivity;
        this.amount = amount;
    }

    @Override
    public void onSuccess(BidVo result) {
        // Both analytics events fire before the null check, so they are logged for any success
        // reply.
        MobclickAgent.onEvent(this.activity, "investagreeinvestsuccess");
        Map<String, String> map = new HashMap<>();
        // The invested amount is formatted and logged here, and also sent below as KEY_DEAL_ID.
        map.put("__ct__", String.valueOf(AppUtils.formatAmount(this.amount)));
        MobclickAgent.onEvent(this.activity, "amountDeal", map);
        DialogUtil.hideLoading();
        if (result != null) {
            String title = this.activity.investItem.getTitle();
            String bonusAmount = result.getBonus_ttl();
            String bonusUrl = result.getBonus_url();
            String bonusTitle = result.getBonus_title();
            String bonusContent = result.getBonus_content();
            String bonusImg = result.getBonus_face();
            String bonusCoupon = result.getBonus_bid_finished();
            Intent intent = new Intent(this.activity, InvestSuccessActivity.class);
            intent.putExtra(InvestSuccessActivity.KEY_TITLE, title);
            intent.putExtra(InvestSuccessActivity.KEY_DEAL_ID, this.amount);
            intent.putExtra(InvestSuccessActivity.KEY_BONUS_AMOUNT, bonusAmount);
            intent.putExtra(InvestSuccessActivity.KEY_BONUS_URL, bonusUrl);
            intent.putExtra(InvestSuccessActivity.KEY_BONUS_TITLE, bonusTitle);
            intent.putExtra(InvestSuccessActivity.KEY_BONUS_CONTENT, bonusContent);
            intent.putExtra(InvestSuccessActivity.KEY_BONUS_IMAGE, bonusImg);
            intent.putExtra(InvestSuccessActivity.KEY_BONUS_COUPON, bonusCoupon);
            // Deal type 1 dispatches code 8 with an empty string; every other type dispatches code
            // 0 with true. The dispatch always runs before the success screen starts.
            if (this.activity.investItem.getDeal_type() == 1) {
                AppUtils.dispatchToPool(TabMainActivity.class, 8, "");
            } else {
                AppUtils.dispatchToPool(TabMainActivity.class, 0, true);
            }
            this.activity.startActivity(intent);
        }
    }

    @Override
    public void onFailure(String code, String msg) {
        // The base failure handling runs first, then msg is shown as a toast.
        super.onFailure(code, msg);
        this.activity.showToast(msg);
    }
}
