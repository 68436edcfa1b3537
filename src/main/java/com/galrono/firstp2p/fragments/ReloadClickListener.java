/*
 * Retries the first investment-list page from the no-network screen, showing the loading dialog
 * first.
 */
package com.galrono.firstp2p.fragments;

import android.view.View;

import com.galrono.firstp2p.util.DialogUtil;

/** 点击重新加载按钮监听 */
class ReloadClickListener implements View.OnClickListener {
	final InvestListFragment fragment;
	
	ReloadClickListener(InvestListFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onClick(View v) {
		DialogUtil.showLoading(fragment.getBaseActivity(), null);//显示进度条
		// Disabled so repeated taps cannot queue duplicate requests.
		fragment.reloadButton.setEnabled(false);//设置为不可用
		fragment.requestInvestList(0, 10);//请求服务端，刷新列表数据
		
	}
	
}
