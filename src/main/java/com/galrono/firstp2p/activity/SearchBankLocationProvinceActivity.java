/*
 * Lists provinces for the bank card form. It draws a cached list at once when one exists and
 * always asks payment/bankZone for a fresh one, whose reply BankProvinceCallback handles. Rows of
 * type TITLE are pinyin letter headers placed among the provinces. The text watcher switches
 * between search and showAllList, both of which only replace the adapter's rows while dataList
 * keeps the full list. A city chosen on the city screen comes back through onActivityResult and is
 * passed on unchanged.
 */
package com.galrono.firstp2p.activity;

import android.content.Intent;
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
import com.galrono.firstp2p.util.DialogUtil;
import com.galrono.firstp2p.view.SideBar;
import com.galrono.firstp2p.vo.BankLocationVo;
import com.galrono.firstp2p.vo.RequestVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择开户所在地（省）：按拼音排序、带首字母分组的省份列表（先显示缓存 deals/banklocationlist，再由
 * BankProvinceCallback 刷新），侧边字母条定位，输入文字筛选。只有一个城市的省份以 109 直接返回，其余进入
 * 城市列表，城市的结果 108 原样转回。
 */
public class SearchBankLocationProvinceActivity extends BaseActivity {

	/**
	 * Request code under which a city-screen answer is forwarded; answers under any other request
	 * code are ignored by onActivityResult.
	 */
	private static final int REQUEST_CITY = 107;

	/** The row last chosen; the card screen passes it back in as "selindex". */
	static int selectedIndex;

	ArrayList<BankLocationVo> dataList = new ArrayList<BankLocationVo>();
	ListView listView;
	BankProvinceAdapter adapter;
	SideBar sideBar;
	View headerView;
	View subHeaderView;
	View searchResultView;
	private TextView noRecordView;
	private EditText searchEdit;
	private boolean searchMode;

	@Override
	protected void initViews() {
		setContentView(R.layout.searchbanklocationprovince_activity);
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
		searchEdit.addTextChangedListener(new SearchBankProvinceWatcher(this));
	}

	@Override
	protected void initData() {
		// With no cached list, adapter stays null here, so showList checks for null before using
		// it.
		ArrayList<BankLocationVo> cached = AppConfig.getInstance(this).getValue("deals", "banklocationlist");
		if (cached != null) {
			dataList = cached;
			adapter = new BankProvinceAdapter();
			adapter.setData(dataList);
			listView.setAdapter(adapter);
			sideBar.bind(listView, adapter);
		} else {
			// The loading dialog is shown only when there is nothing to draw yet; with a cache the
			// list stays usable while the request runs.
			setLoading(true);
		}
		// The request is sent whether or not a cached list was shown.
		RequestVo vo = new RequestVo();
		vo.setRequestUrl("payment/bankZone");
		vo.type = "get";
		vo.context = this;
		vo.obj = BankLocationVo.class;
		RequestSender.send(vo, new BankProvinceCallback(this, this), getHandler());
	}

	@Override
	protected void initTitleBar() {
		setTitle(getString(R.string.search_banklocation));
	}

	@Override
	protected void onViewClicked(View v) {
		if (v.getId() == R.id.backImg) {
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a 108 answer to the city request closes this screen; a cancelled city screen leaves
		// the province list open for another choice.
		if (requestCode == REQUEST_CITY && resultCode == 108) {
			// The city screen's intent is handed back as it came, so its keys reach the card form
			// unchanged.
			setResult(108, data);
			finish();
		}
	}

	/** The "selindex" text as a row of dataList: 0 when it is missing or outside the list. */
	int parseIndex(String selindex) {
		int index;
		try {
			// Integer.parseInt also throws NumberFormatException on null, so a missing extra gives
			// 0. Example: with 3 rows, "5", "-1" and "x" all give 0, while "2" gives 2.
			index = Integer.parseInt(selindex);
		} catch (NumberFormatException e) {
			index = 0;
		}
		return index >= 0 && index < dataList.size() ? index : 0;
	}

	void onDataSorted() {
		// Unlike showList, this shows the no-record label for an empty dataList even outside
		// search mode.
		noRecordView.setVisibility(dataList.isEmpty() ? View.VISIBLE : View.GONE);
	}

	/** Provinces whose name contains the text or whose pinyin starts with it; no letter rows. */
	void search(String text) {
		List<BankLocationVo> found = new ArrayList<BankLocationVo>();
		for (BankLocationVo vo : dataList) {
			// Letter header rows are skipped, so results hold provinces only; empty text matches
			// every province.
			if (vo.getType() != BankLocationVo.TYPE_TITLE && SearchListAdapter.matches(vo, text)) {
				found.add(vo);
			}
		}
		showList(found);
		searchResultView.setVisibility(View.VISIBLE);
	}

	void showAllList() {
		showList(dataList);
	}

	private void showList(List<BankLocationVo> list) {
		// adapter is null when initData found no cached list; the label is still updated.
		if (adapter != null) {
			adapter.setData(list);
			adapter.notifyDataSetChanged();
		}
		noRecordView.setVisibility(list.isEmpty() && searchMode ? View.VISIBLE : View.GONE);
	}

	void setSearchMode(boolean searchMode) {
		this.searchMode = searchMode;
	}

	void setLoading(boolean loading) {
		if (loading) {
			DialogUtil.showLoading(this, null);
		} else {
			DialogUtil.hideLoading();
		}
	}

	class BankProvinceAdapter extends SearchListAdapter<BankLocationVo> {
		final SearchBankLocationProvinceActivity activity = SearchBankLocationProvinceActivity.this;

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.search_list_item, parent, false);
			}
			BankLocationVo vo = data.get(position);
			TextView name = (TextView) convertView.findViewById(R.id.searchdialog_tv_name);
			View logo = convertView.findViewById(R.id.searchdialog_img_logo);
			// Letter rows (type 2) head each pinyin group and can't be chosen.
			if (vo.getType() == BankLocationVo.TYPE_TITLE) {
				name.setText(vo.getName().toUpperCase());
				logo.setVisibility(View.GONE);
				convertView.setBackgroundColor(getResources().getColor(R.color.search_item_title_bg));
				// setOnClickListener makes a view clickable even when given null, so
				// setClickable(false) has to come after it.
				convertView.setOnClickListener(null);
				convertView.setClickable(false);
			} else {
				name.setText(vo.getName());
				logo.setVisibility(vo.isSel() ? View.VISIBLE : View.GONE);
				// A recycled view may have been a header row, so background and click listener are
				// reset on every bind; setOnClickListener also makes the row clickable again.
				convertView.setBackgroundColor(getResources().getColor(R.color.white));
				convertView.setOnClickListener(new BankProvinceItemClickListener(this, vo, position));
			}
			return convertView;
		}
	}
}
