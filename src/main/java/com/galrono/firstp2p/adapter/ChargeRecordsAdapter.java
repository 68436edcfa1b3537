/*
 * Binds a list of recharge log entries to ListView rows, one records_plan_item layout per entry.
 * getView inflates a row only when no recycled view is offered. It caches the row's four TextViews
 * in a RecordViewHolder stored as the view's tag. It then fills them from the entry at that
 * position and colours the status text by its Chinese wording.
 */
package com.galrono.firstp2p.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galrono.firstp2p.R;
import com.galrono.firstp2p.vo.ChargeRecordsLogItem;

import java.util.List;

public class ChargeRecordsAdapter extends BaseAdapter {

	private Context context;
	private ChargeRecordsLogItem currentItem;
	private List<ChargeRecordsLogItem> items;

	public ChargeRecordsAdapter(Context context,List<ChargeRecordsLogItem> items){
		this.context = context;
		this.items = items;
	}
	
	@Override
	public int getCount() {
		
		// A null list yields zero rows, so getView is never asked for a position.
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		
		return position;
	}

	@Override
	public long getItemId(int position) {
	
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RecordViewHolder holder;
		// Although this is a field, each call reassigns it before use, so it holds the entry of
		// the row being bound at that moment.
		currentItem =items.get(position);
		
		if (convertView == null) {
			holder = new RecordViewHolder();
	
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(
					R.layout.records_plan_item, null);
			
			holder.createTimeText = ((TextView) convertView.findViewById(R.id.records_createtime));
			holder.moneyText = ((TextView) convertView.findViewById(R.id.records_money));
			holder.statusText = ((TextView) convertView.findViewById(R.id.records_status));
			holder.orderNumberText = ((TextView) convertView.findViewById(R.id.records_odder_numbers));
			
			// The tag lets a recycled row skip inflation and the four lookups in the else branch.
			convertView.setTag(holder);
		} else {
			holder = (RecordViewHolder) convertView.getTag();
		}
		holder.createTimeText.setText(currentItem.getCreate_time());
		holder.moneyText.setText(currentItem.getMoney());
		holder.statusText.setText(currentItem.getStatus_cn());
		// A status containing "成功" gets the success colour, one containing "失败" the failure
		// colour, and anything else the in-progress colour. Every branch sets a colour, so a
		// recycled row never keeps the previous entry's colour.
		if(currentItem.getStatus_cn().contains("成功")){
			holder.statusText.setTextColor(context.getResources().getColor(R.color.payment_success));
		}else if(currentItem.getStatus_cn().contains("失败")){
			holder.statusText.setTextColor(context.getResources().getColor(
					R.color.payment_failure));
		}else holder.statusText.setTextColor(context.getResources().getColor(R.color.paying));
		holder.orderNumberText.setText("充值单号: "+currentItem.getNotice_sn());
		return convertView;
	}
	/**
	 * 账户明细相关信息
	 */
	public class RecordViewHolder {

		TextView createTimeText;
		TextView moneyText;
		TextView statusText;
		TextView orderNumberText;

	}
}
