/*
 * Enables the detail screen's invest button when the first listed product is open for investing.
 * Only when the list is non-empty and its first item has stats 1 does it change the button's
 * background, enable it, and store that item, its product id and its stats in InvestListAdapter's
 * static fields, which InvestDetailEventListener reads later. Otherwise the button is left as it
 * was.
 */
package com.galrono.firstp2p.activity;

import android.content.Context;

import com.galrono.firstp2p.R;
import com.galrono.firstp2p.adapter.InvestListAdapter;
import com.galrono.firstp2p.network.RequestCallback;
import com.galrono.firstp2p.vo.InvestListItem;

import java.util.List;

class InvestListCallback extends RequestCallback<List<InvestListItem>> {
    final InvestDetailWebviewActivity activity;

    InvestListCallback(InvestDetailWebviewActivity investDetailWebviewActivity, Context context) {
        super(context);
        this.activity = investDetailWebviewActivity;
    }

    @Override
    public void onSuccess(List<InvestListItem> data) {
        if (data != null && !data.isEmpty() && data.get(0).getStats() == 1) {
            this.activity.investButton.setBackgroundResource(R.drawable.setting_invest_button);
            this.activity.investButton.setEnabled(true);
            InvestListAdapter.investItem = data.get(0);
            InvestListAdapter.selectedProductId = data.get(0).getProductID();
            InvestListAdapter.defaultFlagValue = data.get(0).getStats();
        }
    }

    @Override
    public void onFailure(String code, String msg) {
        // Only the base failure handling runs; the button keeps its current state.
        super.onFailure(code, msg);
    }
}
