/*
 * Standalone fund list: initViews adds a FundListFragment into layout_content. initListeners
 * registers the fund appointment-confirm and detail actions, which FundMainActionReceiver handles.
 * Back is the only view given a click listener, and any click finishes the screen.
 */
package com.galrono.firstp2p.activity;

import android.view.View;

import com.galrono.firstp2p.BaseActivity;
import com.galrono.firstp2p.R;
import com.galrono.firstp2p.appsupport.AppConfig;
import com.galrono.firstp2p.fragments.FundListFragment;

/**
 * The fund list on its own screen; after ID verification its broadcasts open the booking or the
 * fund's detail (FundMainActionReceiver).
 */
public class FundMainActivity extends BaseActivity {

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_fund);
		// Adds the fragment every time initViews runs.
		getSupportFragmentManager().beginTransaction().add(R.id.layout_content, FundListFragment.newInstance()).commit();
	}

	@Override
	protected void initListeners() {
		findViewById(R.id.backImg).setOnClickListener(this);
		// Both actions go into this screen's broadcast list, so they reach FundMainActionReceiver
		// only while the screen exists.
		addBroadcastAction(AppConfig.fundAppointmentConfirmAction);
		addBroadcastAction(AppConfig.fundDetailWebviewAction);
		addReceiveBroadcastCallBack(new FundMainActionReceiver(this));
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initTitleBar() {
		setTitle(getString(R.string.tab_2_title));
	}

	@Override
	protected void onViewClicked(View v) {
		// Only backImg is wired to this handler, so finishing on any click is enough.
		finish();
	}
}
