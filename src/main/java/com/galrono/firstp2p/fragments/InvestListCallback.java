/*
 * Applies one page of the investment list to the owning fragment. Page 0 replaces the list and is
 * cached, later pages are appended, and a page shorter than ten items turns off load-more. A
 * failure re-enables the reload button and stops refreshing. It shows the no-network layout only
 * when nothing has been loaded yet.
 */
package com.galrono.firstp2p.fragments;

import android.content.Context;
import android.view.View;

import com.galrono.firstp2p.adapter.InvestListAdapter;
import com.galrono.firstp2p.appsupport.AppUtils;
import com.galrono.firstp2p.network.RequestCallback;
import com.galrono.firstp2p.util.DialogUtil;
import com.galrono.firstp2p.vo.InvestListItem;

import java.io.IOException;
import java.util.List;

/**
 * 投资列表请求处理
 */
class InvestListCallback extends RequestCallback<List<InvestListItem>> {
    final InvestListFragment owner;
    /**
     * Zero-based page this request asked for; 0 means a fresh load that replaces what is shown.
     */
    final int pageIndex;

    InvestListCallback(InvestListFragment fragment, Context context, int pageIndex) {
        super(context);
        owner = fragment;
        this.pageIndex = pageIndex;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(List<InvestListItem> result) {
        DialogUtil.hideLoading();
        owner.reloadButton.setEnabled(true);// 设置重试按钮为可用
        owner.noNetworkLayout.setVisibility(View.GONE);
        owner.listView.setVisibility(View.VISIBLE);
        owner.stopListViewRefresh();
        if (result != null) {
            // Only a first-page load discards earlier rows; later pages are added after them.
            if (pageIndex == 0 && owner.investList != null && owner.investList.size() > 0) {
                owner.investList.clear();
            }
            owner.investList.addAll(result);
            if(result.size() > 0 && pageIndex == 0){
                // Static, so the first item of the newest first page stays selected across
                // fragment instances.
                InvestListFragment.selectedInvestItem = owner.investList.get(0);
            }
            
            // The adapter is created once over the shared list. Later pages only notify it, which
            // works because investList is changed in place.
            if (owner.investAdapter == null) {
                owner.investAdapter = new InvestListAdapter(owner.getAppContext(), owner.investList, owner.getBaseActivity(), true);
                owner.listView.setAdapter(owner.investAdapter);
            } else {
                owner.investAdapter.notifyDataSetChanged();
            }
            // Ten is taken as the page size. A page of 7 items marks the end, while exactly 10
            // keeps load-more on even if no further page exists.
            if (result.size() < 10) {// 不足10个是，最后一页
                owner.listView.setPullLoadEnable(false);
            } else {
                owner.listView.setPullLoadEnable(true);
            }
            if (pageIndex == 0) {
                try {
                    // Only the first page is cached, so the stored list holds at most one page.
                    AppUtils.putObjectPref(owner.getAppContext(), "deals", "investList", result);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // A null result also comes from an empty data field, since ResponseParser returns null
            // for [], so paging ends here too.
            owner.listView.setPullLoadEnable(false);
        }
    }

    @Override
    public void onFailure(String errorCode, String errorMessage) {
        // super hides the loading dialog and toasts the message.
        super.onFailure(errorCode, errorMessage);
        DialogUtil.hideLoading();
        owner.reloadButton.setEnabled(true);// 设置重试按钮为可用
        // net_error comes from NoNetworkRunnable. When rows are already shown they stay visible,
        // and only the toast appears.
        if (errorCode.equals("net_error") && owner.investList.size() == 0) {
            owner.noNetworkLayout.setVisibility(View.VISIBLE);
            owner.listView.setVisibility(View.GONE);
        }
        owner.stopListViewRefresh();
    }

}
