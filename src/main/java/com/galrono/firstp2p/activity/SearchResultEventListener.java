/*
 * Event listener that, on event type 4, copies the investment just picked in InvestListAdapter
 * onto SearchResultActivity from that adapter's static fields and sets hasSelected. Every other
 * event type is ignored.
 */
package com.galrono.firstp2p.activity;

import com.galrono.firstp2p.adapter.InvestListAdapter;
import com.galrono.firstp2p.interfaces.EventCallback;

class SearchResultEventListener implements EventCallback {

    final SearchResultActivity activity;

    SearchResultEventListener(SearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(int eventType, Object... data) {
        if (eventType == 4) {
            activity.hasSelected = true;
            activity.investMoney = InvestListAdapter.selectedMoneyLoan;//欲投金额
            activity.minMoney = InvestListAdapter.selectedMinMoney;//起投金额
            // clickPosition receives the product id, which CouponSelectCallback later passes to
            // the quick-invest fragment as the "position" argument.
            activity.clickPosition = InvestListAdapter.selectedProductId;//点击位置
        }

    }
}
