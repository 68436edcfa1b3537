package com.melnetec.plugin.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melnetec.plugin.model.WXBQuerryEarnRecordModel;
import com.melnetec.plugin.model.WXBQuerryTradeModel;
import com.melnetec.plugin.utils.ResourceUtils;

/**
 * Rows of the records: a transfer (time, amount) or a day's earning (date, amount).
 */
class BaoQueryActivity$ListAdapter extends BaseAdapter {
    final BaoQueryActivity activity;

    BaoQueryActivity$ListAdapter(BaoQueryActivity activity) {
        this.activity = activity;
    }

    public int getCount() {
        return activity.dataList.size();
    }

    public Object getItem(int position) {
        return activity.dataList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(
                    ResourceUtils.getLayoutId(activity, "up_trans_record_list_item"), parent, false);
        }
        TextView time = (TextView) convertView.findViewById(ResourceUtils.getId(activity, "time"));
        TextView amount = (TextView) convertView.findViewById(ResourceUtils.getId(activity, "amount"));
        Object row = activity.dataList.get(position);
        if (row instanceof WXBQuerryTradeModel.TradeDetail) {
            time.setText(((WXBQuerryTradeModel.TradeDetail) row).tradeTime);
            amount.setText(((WXBQuerryTradeModel.TradeDetail) row).tradeAmount);
        } else if (row instanceof WXBQuerryEarnRecordModel.Revenue) {
            time.setText(((WXBQuerryEarnRecordModel.Revenue) row).revenueDate);
            amount.setText(((WXBQuerryEarnRecordModel.Revenue) row).revenue);
        }
        return convertView;
    }
}
