/*
 * Handles the bank card query sent by LeftMenuView.startWithdrawals and decides where the
 * withdrawal flow goes next. With no card bound it shows a prompt dialog. With a card but no bank
 * zone it opens the card setup screen, and otherwise it opens the withdrawal screen. Both success
 * and failure first hide the loading indicator that startWithdrawals showed.
 */
package com.galrono.firstp2p.view;

import android.content.Context;
import android.content.Intent;

import com.galrono.firstp2p.R;
import com.galrono.firstp2p.activity.SetWithdrawalsBankCardActivity;
import com.galrono.firstp2p.activity.WithdrawalsActivity;
import com.galrono.firstp2p.appsupport.AppUtils;
import com.galrono.firstp2p.network.RequestCallback;
import com.galrono.firstp2p.util.DialogUtil;
import com.galrono.firstp2p.util.StringUtil;
import com.galrono.firstp2p.vo.QueryBank;

class BankCardCallback extends RequestCallback<QueryBank> {
    final LeftMenuView menu;

    /**
     * 获取已绑定提现银行卡
     */
    BankCardCallback(LeftMenuView leftmenuview, Context context) {
        super(context);
        menu = leftmenuview;
    }

    public void onSuccess(QueryBank querybank) {
        DialogUtil.hideLoading();
        // A null response and an empty card number are treated alike. The dialog uses action id
        // 1001 with the menu as listener, so the menu's onPositive dismisses it, and it is shown
        // only while the activity is not destroyed.
        if (querybank == null || StringUtil.isEmpty(querybank.getBankcard())) {
            // 无提现卡
            menu.dialog = com.galrono.firstp2p.util.DialogUtil.showAckDialog(menu.activity, 1001, "尚未设置提现银行卡", AppUtils.getAppString(R.string.withdrawals_content), menu);
            if(!menu.activity.isDestory()){
                menu.dialog.show();
            }
        } else if (!StringUtil.isEmpty(querybank.getBankcard())) {
            if (!StringUtil.isEmpty(querybank.getBankzone())) {
                // 跳转提现页面
                Intent setwithdrawalsbankcardintent = new Intent(menu.activity, WithdrawalsActivity.class);
                menu.activity.startActivityForResult(setwithdrawalsbankcardintent, 116);
            } else {
                // The queried card travels as an extra together with a marker string. The
                // activity's onActivityResult receives request code 112 from this screen and 116
                // from the withdrawal screen.
                Intent setwithdrawalsbankcardintent = new Intent(menu.activity, SetWithdrawalsBankCardActivity.class);
                setwithdrawalsbankcardintent.putExtra("Investment_Marks", "WithDrawals");
                setwithdrawalsbankcardintent.putExtra("queryBank", querybank);
                // 跳转设置提现银行卡
                menu.activity.startActivityForResult(setwithdrawalsbankcardintent, 112);
            }
        }
    }

    /**
     * Failure also hides the loading indicator and shows the server message.
     */
    public void onFailure(String errorCode, String msg) {
        DialogUtil.hideLoading();
        menu.activity.showMessage(msg);
    }
}
