/*
 * Click handler created for each list row. It hands the row's server entry to the adapter's
 * enclosing TestServerPicker, which saves it as the chosen test URL.
 */
package com.galrono.firstp2p.appsupport;

import android.view.View;

class ServerItemClickListener implements android.view.View.OnClickListener {
	final TestServerPicker.ServerListAdapter adapter;
	final TestServerPicker.ServerEntry entry;

	ServerItemClickListener(TestServerPicker.ServerListAdapter adapter, TestServerPicker.ServerEntry entry) {
		super();
		this.adapter = adapter;
		this.entry = entry;
	}

	@Override
	public void onClick(View arg0) {
		adapter.getPicker().selectServer(entry);

	}
}
