package com.melnetec.plugin.activity;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnetec.plugin.utils.CommonUtil;
import com.melnetec.plugin.utils.ResourceUtils;

/**
 * Reads activity.bankList on every call rather than keeping a copy, so a replaced list shows after
 * notifyDataSetChanged.
 */
class EscrowChooseBankActivity$ListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	final EscrowChooseBankActivity activity;

	public EscrowChooseBankActivity$ListAdapter(EscrowChooseBankActivity activity) {
		super();
		this.activity = activity;
		mInflater = LayoutInflater.from(activity.mContext);
	}

	public int getCount() {
		return activity.bankList.size();
	}

	public Object getItem(int position) {
		return activity.bankList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		EscrowChooseBankActivity$ListAdapter$ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(ResourceUtils.getLayoutId(activity.mContext, "up_choose_bank_item_layout"), null);
			holder = new EscrowChooseBankActivity$ListAdapter$ViewHolder(this);
			holder.bankIcon = (ImageView) convertView.findViewById(ResourceUtils.getViewId(activity.mContext, "im_bank_icon"));
			holder.bankName = (TextView) convertView.findViewById(ResourceUtils.getViewId(activity.mContext, "tv_bank"));
			convertView.setTag(holder);
		} else {
			holder = (EscrowChooseBankActivity$ListAdapter$ViewHolder) convertView.getTag();
		}
		// An id of 0 means no icon for this bank code, so the branch icon is used instead. Either
		// way it is set as the background, not the image.
		int imgid = CommonUtil.getBankIconId(activity.mContext, activity.bankList.get(position).bankCode);
		if (0 != imgid) {
			Drawable im_bank_icon = activity.mContext.getResources().getDrawable(imgid);
			holder.bankIcon.setBackgroundDrawable(im_bank_icon);
		} else {
			holder.bankIcon.setBackgroundDrawable(activity.mContext.getResources().getDrawable(ResourceUtils.getDrawableId(activity.mContext, "up_bank_branch_icon")));
		}
		holder.bankName.setText(activity.bankList.get(position).bankName);
		return convertView;
	}
}
