/*
 * Opens TransactionRecordsActivity for a tapped cash transaction, passing its type, full time,
 * remark and amount as extras. Only items of adapter type 0 react; headers (type 1) and type 2
 * rows ignore the tap.
 */
package com.galrono.firstp2p.adapter;

import android.content.Intent;
import android.view.View;

import com.galrono.firstp2p.activity.TransactionRecordsActivity;
import com.galrono.firstp2p.vo.MoneyLogItem;

class MoneyLogClickListener implements View.OnClickListener {

    private final MoneyLogAdapter parent;
    private final MoneyLogItem item;

    MoneyLogClickListener(MoneyLogAdapter parent, MoneyLogItem item) {
        this.parent = parent;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (this.item.getAdapterType() == 0) {
            Intent transactionRecordsIntent = new Intent(
                    this.parent.context,
                    TransactionRecordsActivity.class
            );
            transactionRecordsIntent.putExtra("transactiontype", this.item.getType());
            // Sends getWholeTime rather than the getTime value the row displays.
            transactionRecordsIntent.putExtra("transactiontime", this.item.getWholeTime());
            transactionRecordsIntent.putExtra("transactioninfo", this.item.getRemark());
            transactionRecordsIntent.putExtra("transactionmoney", this.item.getMoney());
            this.parent.context.startActivity(transactionRecordsIntent);
        }
    }
}
