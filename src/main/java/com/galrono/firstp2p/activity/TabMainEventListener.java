/*
 * Dispatches app events for TabMainActivity by type. Type 0 sets the activity flag from the first
 * argument, and type 3 copies the invest list's selected loan, minimum amount and product id. Type
 * 8 locks the sliding menu and blocks its focus, type 5 opens it if closed, and type 6 handles a
 * gesture password result. Types 0 and 6 need at least one argument.
 */
package com.galrono.firstp2p.activity;

import com.galrono.firstp2p.adapter.InvestListAdapter;
import com.galrono.firstp2p.appsupport.AppUtils;
import com.galrono.firstp2p.appsupport.LogUtil;
import com.galrono.firstp2p.interfaces.EventCallback;

class TabMainEventListener implements EventCallback {

	final TabMainActivity activity;
	
	TabMainEventListener(TabMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onEvent(int eventType, Object... objs) {
		
		if (eventType == 0) {
			TabMainActivity.setFlag(activity, Boolean.parseBoolean(objs[0].toString()));
		} else if (eventType == 3) {
			// 点击投资列表传递的参数
			activity.investItemClicked = true;
			activity.clickedMoneyLoan = InvestListAdapter.selectedMoneyLoan;
			activity.clickedMinMoney = InvestListAdapter.selectedMinMoney;
			activity.clickedPosition = InvestListAdapter.selectedProductId;
		} else if (eventType == 8) { // 侧边栏是否获取焦点的控制-禁止
			activity.slidingMenu.setLocked(true);
			activity.slidingMenu.setFocusBlocked(true);
		} else if (eventType == 5) {
			LogUtil.logInfo("need open menu");
			
			// 侧边栏未开启时打开
			if (!activity.slidingMenu.isOpen()) 
				activity.slidingMenu.open(0);

		} else if (eventType == 6) { // 侧边栏手势密码
			// A result of 1 while gestureState is 1 sends the pending broadcast if one exists,
			// then clears it and resets the state to 0; any other combination changes nothing.
			int type = Integer.parseInt(objs[0].toString());
			if (activity.gestureState == 1) {
				if (type == 1) {
					if (activity.pendingAction != null) {
						AppUtils.sendTaggedBroadcast(activity.getContext(), activity.pendingAction, activity.pendingExtra);
					}

					activity.pendingAction = null;
					activity.gestureState = 0;
				}
			}
		}
	}
}
