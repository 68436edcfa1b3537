/*
 * Network callback that opens the quick-invest fragment once the coupon for a chosen product
 * arrives. Into the fragment's arguments it packs the amount, the minimum and the product id that
 * SearchResultEventListener stored on SearchResultActivity, together with the returned CouponVo.
 */
package com.galrono.firstp2p.activity;

import android.content.Context;
import android.os.Bundle;

import com.galrono.firstp2p.fragments.FastInvestFragment;
import com.galrono.firstp2p.network.RequestCallback;
import com.galrono.firstp2p.util.DialogUtil;
import com.galrono.firstp2p.vo.CouponVo;

class CouponSelectCallback extends RequestCallback<CouponVo> {

    final SearchResultActivity activity;

    CouponSelectCallback(SearchResultActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(CouponVo result) {

        // There is no onFailure override, so a failed request falls to RequestCallback's own
        // handling and no fragment opens.
        DialogUtil.hideLoading();
        FastInvestFragment fragment = new FastInvestFragment();
        Bundle args = new Bundle();
        args.putString("money_loan", activity.investMoney);//欲投金额
        args.putString("min", activity.minMoney);//起投金额
        args.putString("position", activity.clickPosition);//点击位置
        // result goes into the arguments as returned, including when it is null.
        args.putSerializable("codevo", result);
        fragment.setArguments(args);
        fragment.showIfActive(activity.getSupportFragmentManager(), "fastinvest", activity.getActivity());
    }
}
