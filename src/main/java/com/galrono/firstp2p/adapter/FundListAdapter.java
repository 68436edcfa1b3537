/*
 * Shows funds in ListView rows of item_fund_list and wires each row's button to a
 * FundItemClickListener. getView reuses recycled rows through a FundViewHolder tag and writes each
 * field, or an empty string when it is missing. It formats the expected return as a range or a
 * single percentage, and styles the button as open only for status 1. The listener reads this
 * adapter's context and ClickThrottle and writes its static click fields on each tap.
 */
package com.galrono.firstp2p.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.galrono.firstp2p.BaseActivity;
import com.galrono.firstp2p.R;
import com.galrono.firstp2p.util.StringUtil;
import com.galrono.firstp2p.util.ClickThrottle;
import com.galrono.firstp2p.vo.FundListItem;

import java.util.List;

public class FundListAdapter extends BaseAdapter {
	Context context;
	private List<FundListItem> items;
	/**
	 * Because these are static, the flag and the recorded id and name are shared by every instance
	 * and outlive any one adapter.
	 */
	public static boolean clicked = true;
	public static int clickedFundId;
	public static String clickedFundName;
	/**
	 * A single throttle per adapter is shared by the listeners of all its rows.
	 */
	public ClickThrottle clickGuard = new ClickThrottle();

	public FundListAdapter(Context context, List<FundListItem> items,
			BaseActivity activityInstance) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Unlike getItemId, which returns only the position, this returns the FundListItem itself.
		return items != null ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FundListItem fundItem = items.get(position);
		FundViewHolder holder;
		if (convertView == null) {
			holder = new FundViewHolder();
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.item_fund_list, null);

			holder.nameText = (TextView) convertView
					.findViewById(R.id.item_fund_name);
			holder.repayTimeText = (TextView) convertView
					.findViewById(R.id.item_fund_list_time);
			holder.incomeRateText = (TextView) convertView
					.findViewById(R.id.item_fund_list_rate);
			holder.minMoneyText = (TextView) convertView
					.findViewById(R.id.item_fund_list_min_money);
			holder.applyNumText = (TextView) convertView
					.findViewById(R.id.item_fund_list_apply_num);
			holder.investButton = (Button) convertView
					.findViewById(R.id.invest_list_button);
			convertView.setTag(holder);

		}

		else {
			holder = (FundViewHolder) convertView.getTag();
		}

		// 更新基金信息
		if (fundItem != null) {
			// A null field empties its view, so a recycled row keeps no value of the previous fund.
			if (fundItem.getName() != null) {
				holder.nameText.setText(fundItem.getName());
			} else {
				holder.nameText.setText("");
			}
			if (fundItem.getRepay_time() != null) {
				// Both a bold typeface and the fake-bold paint flag are applied; the paint flag
				// draws bold even when the font has no bold style.
				holder.repayTimeText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				holder.repayTimeText.getPaint().setFakeBoldText(true);
				holder.repayTimeText.setText(fundItem.getRepay_time());
			} else {
				holder.repayTimeText.setText("");
			}
			holder.incomeRateText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			holder.incomeRateText.getPaint().setFakeBoldText(true);
			//处理预期收益率
			if(!StringUtil.isEmpty(fundItem.getIncome_min())&&!StringUtil.isEmpty(fundItem.getIncome_max())){
				holder.incomeRateText.setText(fundItem.getIncome_min() + "%~" + fundItem.getIncome_max() + "%");
			}else if(!StringUtil.isEmpty(fundItem.getIncome_min())){
				holder.incomeRateText.setText(fundItem.getIncome_min() + "%");
			}else if(!StringUtil.isEmpty(fundItem.getIncome_max())){
				holder.incomeRateText.setText(fundItem.getIncome_max() + "%");
			}else{
				holder.incomeRateText.setText("");
			}
			if (fundItem.getLoan_money_min() != null) {
				holder.minMoneyText.setText(fundItem.getLoan_money_min() + "起");
			} else {
				holder.minMoneyText.setText("");
			}
			if (fundItem.getSubscribe_count() != null) {
				holder.applyNumText.setText("已预约" + fundItem.getSubscribe_count()
						+ "人");
			} else {
				holder.applyNumText.setText("");
			}
			// Every status other than 1, including 2, gets the ended drawable and "已结束".
			if (1 != fundItem.getStatus()) {
				holder.investButton
						.setBackgroundResource(R.drawable.setting_invest_complete);
				holder.investButton.setText("已结束");
			} else {
				holder.investButton
						.setBackgroundResource(R.drawable.setting_invest_button);
				holder.investButton.setText("预约");
			}
		}

		// A new listener is set on each bind, replacing the one left by the row's previous item,
		// so a recycled button acts on the fund now shown.
		FundItemClickListener listener = new FundItemClickListener(this, fundItem);
		holder.investButton.setOnClickListener(listener);
		return convertView;
	}

	public class FundViewHolder {
		TextView nameText;
		TextView repayTimeText;
		TextView incomeRateText;
		TextView minMoneyText;
		TextView applyNumText;
		Button investButton;
	}
}
