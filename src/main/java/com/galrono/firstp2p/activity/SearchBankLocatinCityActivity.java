/*
 * Shows the cities handed over by the province screen as a pinyin-sorted list that can be filtered
 * by typed text. initData builds the list once: it marks the preselected city, sorts the list,
 * then binds BankCityAdapter and the side bar to the same ListView. SearchBankCityWatcher then
 * drives search, showAllList and setSearchMode, which only swap the adapter's rows while dataList
 * keeps every city. Row taps go to BankCityItemClickListener.
 */
package com.galrono.firstp2p.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galrono.firstp2p.BaseActivity;
import com.galrono.firstp2p.R;
import com.galrono.firstp2p.util.PinyinComparator;
import com.galrono.firstp2p.view.SideBar;
import com.galrono.firstp2p.vo.AreaVo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 选择开户所在地（市）：省份列表传来的城市（TransmitLocaionCity），按拼音排序，侧边字母条定位，输入文字筛选；
 * 选中的城市连同省份以 108 返回。
 */
public class SearchBankLocatinCityActivity extends BaseActivity {

	/** The row last chosen. */
	static int selectedIndex;

	/**
	 * The full city list; search and showAllList never change it, they only point the adapter at
	 * it or at a new filtered list.
	 */
	ArrayList<AreaVo> dataList = new ArrayList<AreaVo>();
	ListView listView;
	BankCityAdapter adapter;
	SideBar sideBar;
	View headerView;
	View subHeaderView;
	View searchResultView;
	private TextView noRecordView;
	private EditText searchEdit;
	private boolean searchMode;

	@Override
	protected void initViews() {
		setContentView(R.layout.searchbanklocationcity_activity);
		headerView = findViewById(R.id.search_img_searchlogo);
		subHeaderView = findViewById(R.id.search_tv_searchhint);
		searchResultView = findViewById(R.id.search_result);
		searchEdit = findView(R.id.srarch_edit_find);
		listView = findView(R.id.search_lv_city);
		noRecordView = findView(R.id.search_tv_norecode);
		sideBar = findView(R.id.search_sidebar);
	}

	@Override
	protected void initListeners() {
		findViewById(R.id.backImg).setOnClickListener(this);
		searchEdit.addTextChangedListener(new SearchBankCityWatcher(this));
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void initData() {
		// Without the extra, dataList stays the empty list and the screen shows no rows.
		ArrayList<AreaVo> cities = (ArrayList<AreaVo>) getIntent().getSerializableExtra("TransmitLocaionCity");
		if (cities != null) {
			dataList = cities;
		}
		int sel;
		try {
			// A missing extra also makes Integer.parseInt throw NumberFormatException, so it falls
			// back to -1 just like unparsable text.
			sel = Integer.parseInt(getIntent().getStringExtra("selindex"));
		} catch (NumberFormatException e) {
			sel = -1;
		}
		// The index counts rows in the order received, so the mark is set before sorting and then
		// moves with its city; for example "2" flags the third city received, wherever it sorts
		// to. Out-of-range values mark nothing.
		if (sel >= 0 && sel < dataList.size()) {
			dataList.get(sel).setSel(true);
		}
		// Sorts dataList in place, so the adapter and the side bar both see the sorted order.
		Collections.sort(dataList, new PinyinComparator());
		adapter = new BankCityAdapter();
		adapter.setData(dataList);
		listView.setAdapter(adapter);
		sideBar.bind(listView, adapter);
	}

	@Override
	protected void initTitleBar() {
		setTitle(getIntent().getStringExtra("TransmitLocaionProvices"));
	}

	@Override
	protected void onViewClicked(View v) {
		if (v.getId() == R.id.backImg) {
			finish();
		}
	}

	/** Cities whose name contains the text or whose pinyin starts with it. */
	void search(String text) {
		List<AreaVo> found = new ArrayList<AreaVo>();
		for (AreaVo vo : dataList) {
			if (SearchListAdapter.matches(vo, text)) {
				found.add(vo);
			}
		}
		showList(found);
		searchResultView.setVisibility(View.VISIBLE);
	}

	void showAllList() {
		showList(dataList);
	}

	private void showList(List<AreaVo> list) {
		adapter.setData(list);
		adapter.notifyDataSetChanged();
		// The no-record label shows only for an empty list while searchMode is set, so
		// setSearchMode has to be called before the list is shown.
		noRecordView.setVisibility(list.isEmpty() && searchMode ? View.VISIBLE : View.GONE);
	}

	void setSearchMode(boolean searchMode) {
		this.searchMode = searchMode;
	}

	class BankCityAdapter extends SearchListAdapter<AreaVo> {
		final SearchBankLocatinCityActivity activity = SearchBankLocatinCityActivity.this;

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.search_list_location_city_item, parent, false);
			}
			AreaVo vo = data.get(position);
			((TextView) convertView.findViewById(R.id.searchdialog_tv_name)).setText(vo.getName());
			// The check mark comes from the city's own isSel flag, so it follows the city into
			// filtered lists.
			convertView.findViewById(R.id.searchdialog_img_logo).setVisibility(vo.isSel() ? View.VISIBLE : View.GONE);
			convertView.findViewById(R.id.searchbankcity_lin_name).setOnClickListener(
					new BankCityItemClickListener(this, position, vo));
			return convertView;
		}
	}
}
