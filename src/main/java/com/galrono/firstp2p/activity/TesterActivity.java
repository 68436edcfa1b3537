/*
 * Fills a list through TestServerPicker and leaves every other lifecycle hook empty, because all
 * picking and saving happens in that helper.
 */
package com.galrono.firstp2p.activity;

import android.view.View;
import android.widget.ListView;

import com.galrono.firstp2p.BaseActivity;
import com.galrono.firstp2p.R;
import com.galrono.firstp2p.appsupport.TestServerPicker;

/**
 * 测试服务器选择（开发用）：列出 TestServerPicker 的服务器，点一行保存其地址
 */
public class TesterActivity extends BaseActivity {

	@Override
	protected void initViews() {
		setContentView(R.layout.tester_activity);
		new TestServerPicker(this).setupListView((ListView) findView(R.id.tester_lv));
	}

	@Override
	protected void initListeners() {
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initTitleBar() {
	}

	@Override
	protected void onViewClicked(View v) {
	}
}
