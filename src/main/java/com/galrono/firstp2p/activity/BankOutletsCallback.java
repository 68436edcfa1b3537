/*
 * Network callback that builds SearchBankOutletsActivity's branch list and binds a new
 * BankOutletsAdapter to it. In newAddress mode it may first prepend the previously set branch
 * name. Every successful call, including one with a null result, appends a manual-entry row
 * flagged with setSel(true), which BankOutletsItemClickListener checks to open the manual-input
 * screen instead of returning a branch.
 */
package com.galrono.firstp2p.activity;

import android.content.Context;

import com.galrono.firstp2p.network.RequestCallback;
import com.galrono.firstp2p.util.DialogUtil;
import com.galrono.firstp2p.util.StringUtil;
import com.galrono.firstp2p.vo.BranchBanksVo;

import java.util.ArrayList;

class BankOutletsCallback extends RequestCallback<ArrayList<BranchBanksVo>> {

    final SearchBankOutletsActivity activity;

    BankOutletsCallback(SearchBankOutletsActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(ArrayList<BranchBanksVo> result) {

        if (result != null) {
            activity.branchList = result;
            // The default row is inserted only when sourceType is "newAddress" and
            // defaultBranchName is non-empty; in that case selectedIndex becomes 0 so the default
            // row shows as chosen.
            if (!StringUtil.isEmpty(activity.sourceType) && "newAddress".equals(activity.sourceType)) {
                // 列表第一项显示之前设置的网点名称，作为默认选择
                BranchBanksVo vo = new BranchBanksVo();
                if (!StringUtil.isEmpty(activity.defaultBranchName)) {
                    vo.setName(activity.defaultBranchName);
                    activity.branchList.add(0, vo);
                    SearchBankOutletsActivity.selectedIndex = 0;
                }
            }
            // The loading flag is cleared only on a non-null result; with null it stays set while
            // the one-row list is still shown.
            activity.setLoading(false);
        }

        // The manual-entry row is built for every onSuccess call, so a null result still produces
        // a list holding just this row.
        BranchBanksVo vo = new BranchBanksVo();
        vo.setName("找不到网点，手工填写");
        vo.setSel(true); // 标记该项为手工填写入口
        if (result == null) {
            activity.branchList = new ArrayList<BranchBanksVo>();
            activity.branchList.add(0, vo);
        } else {
            // branchList and result are the same list object, so result.size() already counts any
            // prepended default row and this insert lands at the end. For example, 3 branches plus
            // a default row give size 4, and the manual row goes to index 4.
            activity.branchList.add(result.size(), vo);
        }

        activity.adapter = activity.new BankOutletsAdapter();
        activity.adapter.setData(activity.branchList);
        activity.listView.setAdapter(activity.adapter);

        DialogUtil.hideLoading();
    }

    @Override
    public void onFailure(String errCode, String errDesc) {
        DialogUtil.hideLoading();
        activity.setLoading(false);
    }
}
