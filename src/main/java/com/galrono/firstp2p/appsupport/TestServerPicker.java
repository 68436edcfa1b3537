/*
 * Fills a ListView with one button per server entry. Tapping a button saves that entry's URL in
 * the "tester_patch" preferences under "key_testurl" and shows a toast; the message asks the user
 * to restart the app before the new address is used. The list is built once, on its first request,
 * and starts with the last saved URL.
 */
package com.galrono.firstp2p.appsupport;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.galrono.firstp2p.BaseActivity;
import com.galrono.firstp2p.MobileApplication;

import java.util.ArrayList;

public class TestServerPicker {
	/**
	 * An inner class, so it reads the enclosing picker's list and activity. getItem always returns
	 * null and getItemId always returns 0, so rows are reached only through getServerList.
	 */
	public class ServerListAdapter extends BaseAdapter {

		TestServerPicker getPicker() {
			return TestServerPicker.this;
		}

		@Override
		public int getCount() {
			return getServerList().size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int arg0, View cv, ViewGroup arg2) {

			ServerEntry se = getServerList().get(arg0);

			Button btn;
			// A recycled view is reused as a Button. A new one fills its row with centered text.
			if (cv == null) {
				btn = new Button(activity);
				AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
				btn.setLayoutParams(lp);
				btn.setGravity(Gravity.CENTER);
			} else {
				btn = (Button) cv;
			}

			btn.setText(se.name);
			// A new listener is attached on every bind, because a recycled button may have shown a
			// different entry.
			btn.setOnClickListener(new ServerItemClickListener(this, se));

			return btn;
		}

	}

	ArrayList<ServerEntry> serverList;

	BaseActivity activity;

	public TestServerPicker(BaseActivity activity) {
		super();
		this.activity = activity;
	}

	void selectServer(ServerEntry se) {
		// This writes through MobileApplication.instance, so that field must be set before any
		// tap.
		AppUtils.putStringPref(MobileApplication.instance, "tester_patch", "key_testurl", se.url);
		activity.showToast("选择服务器:" + se.name + "\n 地址:" + se.url + "\n 设置成功!!!" + "请退出程序后重新进入即可使用新地址");

	}

	public static String getLastTestUrl() {
		return AppUtils.getStringPref(MobileApplication.instance, "tester_patch", "key_testurl");
	}

	public void setupListView(ListView lv) {
		lv.setAdapter(new ServerListAdapter());
	}

	public ArrayList<ServerEntry> getServerList() {
		if (null == serverList) {
			serverList = new ArrayList<ServerEntry>();

			// The label and URL come from the same saved preference. A null lookup would become
			// the text "null" through string concatenation.
			serverList.add(new ServerEntry("上次使用:" + getLastTestUrl(), "" + getLastTestUrl()));
			serverList.add(new ServerEntry("test01", "https://test01.api.staging.example/"));
			serverList.add(new ServerEntry("test02", "https://test02.api.staging.example/"));
			serverList.add(new ServerEntry("test03", "https://test03.api.staging.example/"));
			serverList.add(new ServerEntry("test04", "https://test04.api.staging.example/"));
			serverList.add(new ServerEntry("test05", "https://test05.api.staging.example/"));
			serverList.add(new ServerEntry("test06", "https://test06.api.staging.example/"));
			serverList.add(new ServerEntry("test07", "https://test07.api.staging.example/"));

			serverList.add(new ServerEntry("王明本地开发", "https://10.20.9.175:8081/"));
			serverList.add(new ServerEntry("王明本地开发", "http://10.20.9.175:8081/"));
		}

		return serverList;
	}

	/**
	 * Plain holder: name is the button label and url is the value saved on selection.
	 */
	class ServerEntry {
		public ServerEntry(String name, String url) {
			this.name = name;
			this.url = url;
		}

		String name;

		String url;
	}

}
