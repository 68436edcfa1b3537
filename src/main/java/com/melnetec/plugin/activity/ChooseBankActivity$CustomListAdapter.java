package com.melnetec.plugin.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnetec.plugin.model.Bank;
import com.melnetec.plugin.model.BankInfor;
import com.melnetec.plugin.utils.ResourceUtils;

/**
 * Rows come from activity.mItems. getItem returns the position itself, not the bank.
 */
class ChooseBankActivity$CustomListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	final ChooseBankActivity activity;

	public ChooseBankActivity$CustomListAdapter(ChooseBankActivity activity, Context context) {
		super();
		this.activity = activity;
		mInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		// An absent list shows no rows.
		return activity.mItems != null ? activity.mItems.size() : 0;
	}

	public Object getItem(int position) {
		return Integer.valueOf(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ChooseBankActivity$CustomListAdapter$ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(ResourceUtils.getLayoutId(activity.mContext, "up_select_bank_item"), null);
			holder = new ChooseBankActivity$CustomListAdapter$ViewHolder(this);
			holder.bankLimitLayout = (LinearLayout) convertView.findViewById(ResourceUtils.getViewId(activity.mContext, "bank_limit_layout"));
			holder.bankLimit = (TextView) convertView.findViewById(ResourceUtils.getViewId(activity.mContext, "bank_limit"));
			holder.bankName = (TextView) convertView.findViewById(ResourceUtils.getViewId(activity.mContext, "bank_name"));
			holder.bankLogo = (ImageView) convertView.findViewById(ResourceUtils.getViewId(activity.mContext, "bank_logo"));
			convertView.setTag(holder);
		} else {
			holder = (ChooseBankActivity$CustomListAdapter$ViewHolder) convertView.getTag();
		}

		if (activity.mItems != null && activity.mItems.size() > position) {
			Bank bank = activity.mItems.banks.get(position);
			String bankCode = bank.getBankCode().toLowerCase();

			// Both the amount and the bank's limit must be numeric strings, since this comparison
			// sits outside the try below. An amount above the limit gets the choose-card logo and
			// gray limit text.
			if (activity.mAmount != null && Double.valueOf(activity.mAmount).doubleValue() > Double.valueOf(activity.mItems.banks.get(position).getLimit()).doubleValue()) {
				int logo = BankInfor.getBankDrawableIdForChooseCard(activity.mContext, bankCode, activity.mItems.banks.get(position).getLimit(), activity.mAmount);
				Drawable mdrawable = activity.mContext.getResources().getDrawable(logo);
				holder.bankLogo.setImageDrawable(mdrawable);
				holder.bankLogo.setBackgroundDrawable(null);
				holder.bankLimit.setTextColor(activity.mContext.getResources().getColor(ResourceUtils.getColorId(activity.mContext, "up_gray3")));
			} else {

				// Falls back to the default logo when the "up_" + bank code lookup gives no
				// positive id. An over-limit logo left by a recycled row is cleared first.
				holder.bankLogo.setImageDrawable(null);
				if (ResourceUtils.getDrawableId(activity.mContext, "up_"+bankCode) > 0) {
					holder.bankLogo.setBackgroundResource(ResourceUtils.getDrawableId(activity.mContext, "up_"+bankCode));
				} else {
					holder.bankLogo.setBackgroundResource(ResourceUtils.getDrawableId(activity.mContext, "up_default_bank_normal"));
				}
				holder.bankLimit.setTextColor(activity.mContext.getResources().getColor(ResourceUtils.getColorId(activity.mContext, "up_orange_color")));
			}
			String bankName = bank.getBankName();
			holder.bankName.setText(bankName);
			if (activity.mIsNeedLimit) {
				try {
					// The limit is divided by 100 and truncated. For example, 500000 shows 5000
					// with the yuan suffix, 5000000 shows 5 with the wan suffix, and 1234567 shows
					// "1.23" with the wan suffix.
					long limit = (long) (Double.valueOf(bank.getLimit()) / 100.0);
					if (limit < 10000)
						holder.bankLimit.setText((new StringBuilder(String.valueOf(limit))).append(ResourceUtils.getString(activity.mContext, "up_yuan")).toString());
					else if (limit % 10000L == 0)
						holder.bankLimit.setText((new StringBuilder(String.valueOf(limit / 10000L))).append(ResourceUtils.getString(activity.mContext, "up_wan")).toString());
					else
						holder.bankLimit.setText(String.format("%.2f", new Object[] { Float.valueOf((float) limit / 10000F) }) + ResourceUtils.getString(activity.mContext, "up_wan"));
				} catch (Exception ex) {
					// A limit that fails to parse leaves the row's earlier limit text in place.
					ex.printStackTrace();
				}
			}
		}
		// Set on every row so recycled views pick up the current setting.
		holder.bankLimitLayout.setVisibility(activity.mIsNeedLimit ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
