/*
 * Lists cash transaction records with a single layout that is restyled per item. Adapter type 1
 * turns the row into a date header, while types 0 and 2 show a full transaction. The colors and
 * the unit text are resolved once in the constructor. Each bind also attaches a
 * MoneyLogClickListener, which opens details only for type 0.
 */
package com.galrono.firstp2p.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrono.firstp2p.R;
import com.galrono.firstp2p.vo.MoneyLogItem;

import java.util.ArrayList;

/**
 * 现金交易记录Adapter
 */
public class MoneyLogAdapter extends BaseAdapter {
	private ArrayList<MoneyLogItem> items;
	Context context;
	private int greenColor;
	private int orangeColor;
	private String yuanUnit;

	public MoneyLogAdapter(Context con, ArrayList<MoneyLogItem> objects) {
		context = con;
		items = objects;
		this.yuanUnit = con.getString(R.string.amount_yuan);
		// Amounts starting with a minus sign are drawn green and all others orange. Both colors
		// are fetched once here rather than on each bind.
		this.greenColor = context.getResources().getColor(
				R.color.green_text_color);
		this.orangeColor = context.getResources().getColor(
				R.color.orange_text_color);
	}

	@Override
	public int getCount() {
		return (items != null) ? items.size() : 0;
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
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.money_log_item, null);
			viewHolder.type = (TextView) convertView
					.findViewById(R.id.transaction_type);
			viewHolder.remark = (TextView) convertView
					.findViewById(R.id.transaction_note);
			viewHolder.amount = (TextView) convertView
					.findViewById(R.id.transaction_number);
			viewHolder.time = (TextView) convertView
					.findViewById(R.id.transaction_time);
			viewHolder.topLine = convertView
					.findViewById(R.id.money_log_v_topline);
			viewHolder.itemLayout = (LinearLayout) convertView
					.findViewById(R.id.transaction_item);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Rows whose adapter type is not 0, 1 or 2 get no text or styling below and keep whatever
		// the recycled view last showed.
		MoneyLogItem item = items.get(position);
		// 顶部日期显示
		if (item.getAdapterType() == 1) {
			// A header row puts the date in the remark view and hides the type, time and divider.
			// The amount view shows only the unit, in gray.
			viewHolder.remark.setText(items.get(position).getTime());
			viewHolder.type.setVisibility(View.GONE);
			viewHolder.amount.setText(yuanUnit);
			viewHolder.topLine.setVisibility(View.GONE);
			viewHolder.time.setVisibility(View.GONE);
			viewHolder.amount.setTextColor(context.getResources().getColor(
					R.color.thingray));
			// Every branch sets visibility, text color and background explicitly, because one
			// layout serves both kinds and a recycled view may carry the other kind's state.
			convertView.setBackgroundColor(context.getResources().getColor(
					R.color.morebg));
		} else if (item.getAdapterType() == 0 || item.getAdapterType() == 2) {
			String money = item.getMoney();
			// The sign test is on the raw text: "-50.00" turns green, "50.00" orange, and a null
			// money goes orange.
			if (money != null && money.startsWith("-")) {
				viewHolder.amount.setTextColor(greenColor);
			} else {
				viewHolder.amount.setTextColor(orangeColor);
			}
			viewHolder.remark.setText(item.getRemark());
			viewHolder.type.setVisibility(View.VISIBLE);
			viewHolder.time.setVisibility(View.VISIBLE);
			viewHolder.time.setText(item.getTime());
			viewHolder.type.setText(item.getType());
			viewHolder.amount.setText(money);
			viewHolder.topLine.setVisibility(View.VISIBLE);
			convertView.setBackgroundColor(Color.WHITE);

		}

		// Item点击事件
		viewHolder.itemLayout.setOnClickListener(new MoneyLogClickListener(this, item));

		return convertView;
	}

	/** 现金交易记录Holder */
	public class ViewHolder {
		TextView type; // 交易类型
		TextView remark; // 交易备注
		TextView amount; // 交易金额
		TextView time; // 交易时间
		View topLine; // 分割线
		LinearLayout itemLayout;
	}
}
