/*
 * Applies one deals/search reply to SearchResultActivity: it replaces or extends investList,
 * toggles the empty view and decides whether pull-up stays enabled.
 */
package com.galrono.firstp2p.activity;

import android.content.Context;

import com.galrono.firstp2p.network.RequestCallback;
import com.galrono.firstp2p.vo.InvestListItem;

import java.util.List;

class SearchResultListCallback extends RequestCallback<List<InvestListItem>> {

    final SearchResultActivity activity;
    /**
     * Holds the offset that requestResults used, not a page number; only 0 is treated as a
     * refresh.
     */
    final int pageIndex;

    SearchResultListCallback(SearchResultActivity activity, Context context, int pageIndex) {
        super(context);
        this.activity = activity;
        this.pageIndex = pageIndex;
    }

    @Override
    public void onSuccess(List<InvestListItem> result) {

        // The spinners stop first, so they end whatever the result holds.
        activity.stopLoad();

        activity.stopAnimation();

        if (result != null) {
            // Page 0 is a refresh that replaces the list and resets lastItem. Later pages append.
            if (pageIndex == 0) {
                if (result.size() == 0) {
                    // The empty view depends only on the refresh reply; appended pages never
                    // change it.
                    activity.showEmptyView(true);
                } else {
                    activity.showEmptyView(false);
                }
                activity.investList.clear();
                activity.lastItem = null;
            }

            // Pages hold 10 items. A full page of exactly 10 leaves pull-up enabled, so the next
            // request may return nothing.
            activity.investList.addAll(result);
            activity.notifyDataChanged();

            //判断是否最后一页，设置是否可以上拉加载更多
            if (result.size() < 10) {
                // Example: a reply of 7 rows disables pull-up, while a reply of 10 enables it.
                activity.listView.setPullLoadEnable(false);
            } else {
                activity.listView.setPullLoadEnable(true);
            }
        } else {
            // A null result on page 0 shows the empty view. Any null result stops loading more.
            if (pageIndex == 0) {
                // A null refresh keeps the old rows in investList; only lastItem is reset.
                activity.lastItem = null;
                activity.showEmptyView(true);
            }

            activity.listView.setPullLoadEnable(false);
        }
    }

    @Override
    public void onFailure(String errCode, String errDesc) {
        super.onFailure(errCode, errDesc);
        activity.stopAnimation();//动画
        // Cleanup is posted through activity.handler and matches the null-result branch of
        // onSuccess.
        activity.handler.post(new InvestListFailRunnable(this));
    }
}
