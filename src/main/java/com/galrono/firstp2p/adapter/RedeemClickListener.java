/*
 * Starts the redeem web page for one investment record when its redeem button is tapped, passing a
 * fixed confirm-redeem title and the record id. InvestRecordAdapter attaches a fresh instance on
 * each bind.
 */
package com.galrono.firstp2p.adapter;

import android.content.Intent;
import android.view.View;

import com.galrono.firstp2p.activity.WebViewRedeemActivity;
import com.galrono.firstp2p.vo.InvestRecodeItem;

class RedeemClickListener implements View.OnClickListener {

    private final InvestRecordAdapter parent;
    private final InvestRecodeItem item;

    RedeemClickListener(InvestRecordAdapter parent, InvestRecodeItem item) {
        this.parent = parent;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.parent.context, WebViewRedeemActivity.class);
        intent.putExtra("title", "确认赎回");
        intent.putExtra("id", this.item.getId());
        this.parent.context.startActivity(intent);
    }
}
