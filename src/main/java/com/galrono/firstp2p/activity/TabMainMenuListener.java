/*
 * Popup panel listener that asks the user panel for an account summary each time the menu opens
 * while logged in; closing does nothing.
 */
package com.galrono.firstp2p.activity;

import com.galrono.firstp2p.view.PopupPanel;

class TabMainMenuListener implements PopupPanel.MenuListener {

	final TabMainActivity activity;
	
	TabMainMenuListener(TabMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMenuOpened() {
		// 如果登陆了，就加载
		if (activity.isLogin()) {
			activity.userPanel.requestAccountSummary();
		}
	}

	@Override
	public void onMenuClosed() {
	}
}
