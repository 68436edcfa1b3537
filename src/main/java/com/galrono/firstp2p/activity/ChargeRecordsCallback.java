/*
 * Receives the charge-record list request's outcome. It fills the activity's list, or shows the
 * empty state when the result is null or the request fails. The loading dialog is hidden in every
 * path.
 */
package com.galrono.firstp2p.activity;

import android.content.Context;

import com.galrono.firstp2p.adapter.ChargeRecordsAdapter;
import com.galrono.firstp2p.network.RequestCallback;
import com.galrono.firstp2p.util.DialogUtil;
import com.galrono.firstp2p.vo.ChargeRecordsLogItem;

import java.util.List;

class ChargeRecordsCallback extends RequestCallback<List<ChargeRecordsLogItem>> {
	final ChargeRecordsActivity activity;

	ChargeRecordsCallback(ChargeRecordsActivity chargeRecords, Context context) {
		super(context);
		this.activity = chargeRecords;
	}

	@Override
	public void onSuccess(List<ChargeRecordsLogItem> result) {
		// An empty but non-null list still gets an adapter rather than the no-data view.
		if (result != null) {
			// The list is stored on the activity so that the adapter and the activity share one
			// list instance.
			activity.records = result;
			activity.adapter = new ChargeRecordsAdapter(activity.getContext(), activity.records);
			activity.listView.setAdapter(activity.adapter);
		} else {
			activity.showNoData();
		}
		DialogUtil.hideLoading();
	}

	@Override
	public void onFailure(String errorCode, String msg) {
		// The base class handles the failure first, and the local cleanup runs after it.
		super.onFailure(errorCode, msg);
		DialogUtil.hideLoading();
		activity.showNoData();
	}
}
