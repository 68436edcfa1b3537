/*
 * Click handler for a bank-name row. It records the position in SearchBankNameActivity's static
 * selectedIndex and returns the row's id and name with code 1002 before finishing.
 */
package com.galrono.firstp2p.activity;

import android.content.Intent;
import android.view.View;

import com.galrono.firstp2p.vo.AreaVo;

class BankNameItemClickListener implements View.OnClickListener {

    final SearchBankNameActivity.BankNameAdapter adapter;
    final int position;
    final AreaVo area;

    BankNameItemClickListener(SearchBankNameActivity.BankNameAdapter adapter, int position,
                              AreaVo area) {
        this.adapter = adapter;
        this.position = position;
        this.area = area;
    }

    @Override
    public void onClick(View view) {
        SearchBankNameActivity.selectedIndex = position;
        Intent intent = adapter.activity.getIntent();
        // These keys are the same ones AreaItemClickListener writes, so only the result code 1002
        // tells this result apart from an area result.
        intent.putExtra("key_searchareaid", area.getID());
        intent.putExtra("key_searchareaname", area.getName());
        adapter.activity.setResult(1002, intent);// 把结果返回至调用窗口
        adapter.activity.finish();
    }
}
