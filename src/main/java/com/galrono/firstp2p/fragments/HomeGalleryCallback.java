/*
 * Handles the home banner request. A non-empty list replaces the owner fragment's banner list,
 * puts a new adapter on the pager, resets it to the first page, updates the indicator count and
 * caches the list. A null or empty result hides the product info and the indicator. It writes
 * straight into InvestListFragment's views, so it expects to run on the thread that owns them.
 */
package com.galrono.firstp2p.fragments;

import android.content.Context;
import android.view.View;

import com.galrono.firstp2p.adapter.HomeGalleryAdapter;
import com.galrono.firstp2p.appsupport.AppUtils;
import com.galrono.firstp2p.network.RequestCallback;
import com.galrono.firstp2p.vo.HomeGalleryProject;

import java.io.IOException;
import java.util.List;

/**
 * 首页轮播图片请求处理
 */
class HomeGalleryCallback extends RequestCallback<List<HomeGalleryProject>> {
    final InvestListFragment owner;

    HomeGalleryCallback(InvestListFragment fragment, Context context) {
        super(context);
        owner = fragment;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(List<HomeGalleryProject> result) {
        if (result != null && result.size() != 0) {
            // The list is cleared and refilled in place, so the adapter built next is given the
            // same list instance the fragment keeps.
            owner.bannerList.clear();
            owner.bannerList.addAll(result);
            owner.bannerAdapter = new HomeGalleryAdapter(owner.getAppContext(), owner.bannerList);
            owner.bannerPager.setAdapter(owner.bannerAdapter);
            owner.bannerPager.setCurrentItem(0);
            owner.setBannerCount(owner.bannerList.size());
            try {
                // The cache write is best-effort: an IOException is swallowed, and the banners
                // already shown stay as they are.
                AppUtils.putObjectPref(owner.getAppContext(), "home", "homeGalleryProduct", result);
            } catch (IOException e) {
            }
            owner.productInfo.setVisibility(View.VISIBLE);
            owner.pointContainer.setVisibility(View.VISIBLE);
        } else {
            owner.productInfo.setVisibility(View.GONE);
            owner.pointContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFailure(String errorCode, String errorMessage) {
        // It does not call super, so no toast appears and the loading dialog is not hidden here;
        // it only ends the pull-to-refresh state.
        owner.stopListViewRefresh();
    }

}
