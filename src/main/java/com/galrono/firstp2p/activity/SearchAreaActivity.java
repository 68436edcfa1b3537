/*
 * The adapter keeps two lists: allData is everything loaded, and data is what is on screen. search
 * narrows only data, and showAllList replaces both. searchMode is set from outside through
 * setSearchMode and decides whether a finished load may redraw the full list. The server request
 * in initData goes to SearchAreaCallback, which gets this activity.
 */
package com.galrono.firstp2p.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galrono.firstp2p.AppConfig;
import com.galrono.firstp2p.BaseActivity;
import com.galrono.firstp2p.R;
import com.galrono.firstp2p.network.RequestSender;
import com.galrono.firstp2p.view.SideBar;
import com.galrono.firstp2p.vo.AreaVo;
import com.galrono.firstp2p.vo.RequestVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择地区: "不限" and the pinyin-sorted areas cached in deals/arealist, refreshed from the
 * server; typing filters them by name or pinyin. The choice goes back as key_searchareaid /
 * key_searchareaname.
 */
public class SearchAreaActivity extends BaseActivity {

	View headerView;
	View subHeaderView;
	SideBar sideBar;
	ListView listView;
	TextView noRecordView;
	EditText searchEdit;
	SearchAreaAdapter adapter;
	/**
	 * While true, a finished load does not replace the filtered results on screen.
	 */
	boolean searchMode;

	@Override
	protected void initViews() {
		setContentView(R.layout.searcharea_activity);
		headerView = findViewById(R.id.search_img_searchlogo);
		subHeaderView = findViewById(R.id.search_tv_searchhint);
		searchEdit = findView(R.id.srarch_edit_find);
		listView = findView(R.id.search_lv_city);
		noRecordView = findView(R.id.search_tv_norecode);
		sideBar = findView(R.id.search_sidebar);
		adapter = new SearchAreaAdapter();
		listView.setAdapter(adapter);
		// The side bar works on the same list view and adapter.
		sideBar.bind(listView, adapter);
	}

	@Override
	protected void initListeners() {
		searchEdit.addTextChangedListener(new SearchAreaWatcher(this));
		findViewById(R.id.backImg).setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// The cached areas show at once, before the server answers.
		showAllList();
		// A true value changes nothing; only the later false call redraws.
		setLoading(true);
		RequestVo vo = new RequestVo();
		vo.setRequestUrl("deals/area");
		vo.type = "get";
		vo.context = this;
		vo.obj = AreaVo.class;
		RequestSender.send(vo, new SearchAreaCallback(this, this), getHandler());
	}

	@Override
	protected void initTitleBar() {
		setTitle(getString(R.string.search_area));
	}

	@Override
	protected void onViewClicked(View v) {
		if (v.getId() == R.id.backImg) {
			finish();
		}
	}

	void showAllList() {
		ArrayList<AreaVo> cached = AppConfig.getInstance(this).getValue("deals", "arealist");
		ArrayList<AreaVo> list = new ArrayList<AreaVo>();
		// The 不限 row always comes first, with id "0" and TYPE_ALL.
		list.add(new AreaVo("0", getString(R.string.no_limite), AreaVo.TYPE_ALL, ""));
		if (cached != null) {
			list.addAll(cached);
		}
		// The mark comes from the launching intent, so every rebuild re-marks the area passed in.
		String selectedId = getIntent().getStringExtra("key_searchareaid");
		for (AreaVo vo : list) {
			// Each area must have a non-null ID; a null selectedId just leaves every row unmarked.
			vo.setSel(vo.getID().equals(selectedId));
		}
		adapter.setData(list);
	}

	/** Areas whose name contains the text or whose pinyin starts with it. */
	void search(String text) {
		List<AreaVo> found = new ArrayList<AreaVo>();
		// Scans allData, so each keystroke filters the full list and not the previous result.
		for (AreaVo vo : adapter.allData) {
			// The 不限 row never appears in search results.
			if (vo.getType() != AreaVo.TYPE_ALL && SearchListAdapter.matches(vo, text)) {
				found.add(vo);
			}
		}
		// Assigned directly instead of through setData, so allData keeps the full list.
		adapter.data = found;
		adapter.notifyDataSetChanged();
		// No match hides the list and shows the no-record view.
		showList(found.size() > 0, found.size() == 0);
	}

	void showList(boolean showList, boolean showNoRecord) {
		listView.setVisibility(showList ? View.VISIBLE : View.GONE);
		noRecordView.setVisibility(showNoRecord ? View.VISIBLE : View.GONE);
	}

	void setSearchMode(boolean searchMode) {
		this.searchMode = searchMode;
	}

	/** The end of loading shows what SearchAreaCallback cached, unless a search is on screen. */
	void setLoading(boolean loading) {
		if (!loading && !searchMode) {
			showAllList();
		}
	}

	class SearchAreaAdapter extends SearchListAdapter<AreaVo> {
		final SearchAreaActivity activity = SearchAreaActivity.this;
		/**
		 * Starts as the superclass's initial data until setData replaces it.
		 */
		List<AreaVo> allData = data;

		@Override
		void setData(List<AreaVo> list) {
			// allData must be set before super.setData, so a later search scans the new full list.
			allData = list;
			super.setData(list);
			notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.search_list_item, parent, false);
			}
			AreaVo vo = data.get(position);
			((TextView) convertView.findViewById(R.id.searchdialog_tv_name)).setText(vo.getName());
			convertView.findViewById(R.id.searchdialog_img_logo).setVisibility(vo.isSel() ? View.VISIBLE : View.GONE);
			// A new listener is created for each bind, so a recycled row always points at the area
			// it shows now.
			convertView.setOnClickListener(new AreaItemClickListener(this, vo));
			return convertView;
		}
	}
}
