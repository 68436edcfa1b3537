/*
 * Network callback that fills SearchBankNameActivity's list. On success it stores the returned
 * list on the activity and binds a freshly created BankNameAdapter to its list view. Either
 * outcome hides the loading dialog.
 */
package com.galrono.firstp2p.activity;

import android.content.Context;

import com.galrono.firstp2p.network.RequestCallback;
import com.galrono.firstp2p.util.DialogUtil;
import com.galrono.firstp2p.vo.AreaVo;

import java.util.ArrayList;

class BankNameCallback extends RequestCallback<ArrayList<AreaVo>> {

    final SearchBankNameActivity activity;

    BankNameCallback(SearchBankNameActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(ArrayList<AreaVo> result) {

        // A null result leaves the previous list and adapter in place.
        if (result != null) {
            activity.dataList = result;
            activity.adapter = activity.new BankNameAdapter();
            activity.adapter.setData(activity.dataList);
            activity.listView.setAdapter(activity.adapter);
        }

        DialogUtil.hideLoading();
    }

    @Override
    public void onFailure(String errCode, String errDesc) {
        DialogUtil.hideLoading();
        // Only the failure path clears the activity's loading flag; onSuccess does not call
        // setLoading(false).
        activity.setLoading(false);
    }
}
