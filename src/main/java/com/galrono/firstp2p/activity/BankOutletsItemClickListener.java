/*
 * Click handler for a branch row. A row flagged isSel (the manual-entry row) opens
 * BanksOutLetsDialogActivity with request code 110 and leaves this screen open. Any other row
 * updates the static selection, returns the branch name with code 1005, and finishes.
 */
package com.galrono.firstp2p.activity;

import android.content.Intent;
import android.view.View;

import com.galrono.firstp2p.vo.BranchBanksVo;

class BankOutletsItemClickListener implements View.OnClickListener {

    final SearchBankOutletsActivity.BankOutletsAdapter adapter;
    final BranchBanksVo branch;
    final int position;

    BankOutletsItemClickListener(SearchBankOutletsActivity.BankOutletsAdapter adapter,
                                 BranchBanksVo branch, int position) {
        this.adapter = adapter;
        this.branch = branch;
        this.position = position;
    }

    @Override
    public void onClick(View view) {

        if (branch.isSel()) {
            // 代表找不到网点
            Intent intent = new Intent(adapter.activity.getContext(), BanksOutLetsDialogActivity.class);
            adapter.activity.startActivityForResult(intent, 110);
        } else {
            // The test is on the stored selectedIndex, not the tapped position. In newAddress
            // mode, when selectedIndex is still 0 (the inserted default row), a tap on any row,
            // for example row 3, resets it to -1 instead of storing 3.
            if ("newAddress".equals(adapter.activity.sourceType) && SearchBankOutletsActivity.selectedIndex == 0) {
                // 存在默认插入的网点时清除选中位置
                SearchBankOutletsActivity.selectedIndex = -1;
            } else {
                SearchBankOutletsActivity.selectedIndex = position;
            }
            Intent intent = adapter.activity.getIntent();
            // Only the branch name is returned; no branch id is put on the intent.
            intent.putExtra("key_branchbankname", branch.getName());
            adapter.activity.setResult(1005, intent);// 把结果返回至调用窗口
            adapter.activity.finish();
        }
    }
}
