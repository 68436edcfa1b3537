/*
 * Handles signal 7 on the record list, which carries a DealRedeemVo as its first data item. The
 * reply's bonus fields are copied onto the activity, where ShareDialogListener reads them, and a
 * bonus dialog appears when the bonus amount is a positive number. The first page of 10 records is
 * reloaded either way; other signals are ignored.
 */
package com.galrono.firstp2p.activity;

import com.galrono.firstp2p.interfaces.EventCallback;
import com.galrono.firstp2p.util.StringUtil;
import com.galrono.firstp2p.vo.DealRedeemVo;

class RedeemEventListener implements EventCallback {
    final LoadListActivity activity;

    RedeemEventListener(LoadListActivity loadListActivity) {
        this.activity = loadListActivity;
    }

    @Override
    public void onEvent(int signal, Object... data) {
        if (signal == 7) {
            DealRedeemVo dealRedeemVo = (DealRedeemVo) data[0];
            if (dealRedeemVo != null) {
                this.activity.bonusBidFinished = dealRedeemVo.getBonus_bid_finished();
                this.activity.bonusContent = dealRedeemVo.getBonus_content();
                this.activity.bonusAmount = dealRedeemVo.getBonus_ttl();
                this.activity.bonusUrl = dealRedeemVo.getBonus_url();
                this.activity.bonusTitle = dealRedeemVo.getBonus_title();
                this.activity.bonusImage = dealRedeemVo.getBonus_face();
                // The checks run in order, so parseFloat is reached only for non-empty text that
                // passes isNumeric; e.g. "5" shows the dialog, "0" or "" does not.
                if (!StringUtil.isEmpty(this.activity.bonusAmount) && StringUtil.isNumeric(this.activity.bonusAmount) && Float.parseFloat(this.activity.bonusAmount) > 0.0f) {
                    this.activity.showBonusDialog("赎回申请成功", "恭喜您获得" + this.activity.bonusAmount + "个红包");
                }
            }
            this.activity.loadRecords(0, 10);
        }
    }
}
