package com.melnetec.plugin.activity;

import android.view.View;

import com.melnetec.plugin.utils.CommonUtil;

/**
 * Finish: the transfer in is done, the host hears of it and the plug-in closes.
 */
class BaoResultDetailActivity$1 implements View.OnClickListener {
	final BaoResultDetailActivity activity;

	BaoResultDetailActivity$1(BaoResultDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		CommonUtil.sendSuccessResult(activity.mCallback, activity.mContext);
	}
}
