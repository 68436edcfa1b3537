/*
 * Completion handler for the deal search started by AppUtils.handleDealLink. On success it takes
 * the first InvestListItem, points the original deep-link intent at InvestDetailWebviewActivity
 * with the item, the deal id as position, its status and a refresh flag, and starts it from the
 * requesting context. An empty or null list does nothing, and failures get RequestCallback's
 * default handling.
 */
package com.galrono.firstp2p.appsupport;

import android.content.Context;
import android.content.Intent;

import com.galrono.firstp2p.activity.InvestDetailWebviewActivity;
import com.galrono.firstp2p.network.RequestCallback;
import com.galrono.firstp2p.vo.InvestListItem;

import java.util.List;

final class InvestListCallback extends RequestCallback<List<InvestListItem>> {
	final Intent intent;
	final Context startContext;
	final String position;

	InvestListCallback(Context context, Intent intent, Context startContext, String position) {
		super(context);
		this.intent = intent;
		this.startContext = startContext;
		this.position = position;
	}

	@Override
	public void onSuccess(List<InvestListItem> body) {
		if (body != null && body.size() > 0) {
			InvestListItem item = body.get(0);
			intent.setClass(startContext, InvestDetailWebviewActivity.class);
			intent.putExtra("investitem", item);
			intent.putExtra("position", position);
			intent.putExtra("status", item.getStats());
			intent.putExtra("special_or_common", "commonInvest");
			intent.putExtra("needrefresh", true);
			startContext.startActivity(intent);
		}
	}

	@Override
	public void onFailure(String errorCode, String errorMessage) {
		super.onFailure(errorCode, errorMessage);
	}

}
