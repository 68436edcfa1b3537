/*
 * Loads the list of banks from payment/bankList behind a loading dialog and lets the user narrow
 * it by typed text. BankNameCallback handles the reply, and SearchBankNameWatcher switches between
 * search and showAllList, which only swap the adapter's rows. The chosen row is marked by its
 * position, compared against the static selectedIndex, and row taps go to
 * BankNameItemClickListener.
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
import com.galrono.firstp2p.network.RequestSender;
import com.galrono.firstp2p.util.DialogUtil;
import com.galrono.firstp2p.vo.AreaVo;
import com.galrono.firstp2p.vo.RequestVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择开户银行：银行列表（BankNameCallback），输入文字按名称筛选；选中的银行以 1002 返回。
 */
public class SearchBankNameActivity extends BaseActivity {

	/** The row last chosen, marked in the list. */
	static int selectedIndex = -1;

	/**
	 * The full bank list; filtering never removes entries from it.
	 */
	ArrayList<AreaVo> dataList = new ArrayList<AreaVo>();
	ListView listView;
	BankNameAdapter adapter;
	View headerView;
	View subHeaderView;
	View searchResultView;
	private TextView noRecordView;
	private EditText searchEdit;
	private boolean searchMode;

	@Override
	protected void initViews() {
		setContentView(R.layout.searchbankoutlets_activity);
		headerView = findViewById(R.id.search_img_searchlogo);
		subHeaderView = findViewById(R.id.search_tv_searchhint);
		searchResultView = findViewById(R.id.search_result);
		searchEdit = findView(R.id.srarch_edit_find);
		listView = findView(R.id.search_lv_city);
		noRecordView = findView(R.id.search_tv_norecode);
	}

	@Override
	protected void initListeners() {
		findViewById(R.id.backImg).setOnClickListener(this);
		searchEdit.addTextChangedListener(new SearchBankNameWatcher(this));
	}

	@Override
	protected void initData() {
		setLoading(true);
		RequestVo vo = new RequestVo();
		vo.setRequestUrl("payment/bankList");
		vo.type = "get";
		vo.context = this;
		vo.obj = AreaVo.class;
		RequestSender.send(vo, new BankNameCallback(this, this), getHandler());
	}

	@Override
	protected void initTitleBar() {
		setTitle(getString(R.string.search_bankname));
	}

	@Override
	protected void onViewClicked(View v) {
		if (v.getId() == R.id.backImg) {
			finish();
		}
	}

	/** Banks whose name contains the text. */
	void search(String text) {
		List<AreaVo> found = new ArrayList<AreaVo>();
		for (AreaVo vo : dataList) {
			// Matches on the name alone, case-sensitive and without the pinyin rule that
			// SearchListAdapter.matches adds; empty text keeps every bank.
			if (vo.getName().contains(text)) {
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
		// adapter is never assigned in this class, so while it is null showList skips the rows and
		// only updates the label.
		if (adapter != null) {
			adapter.setData(list);
			adapter.notifyDataSetChanged();
		}
		// The no-record label needs both an empty list and searchMode, so an empty full list shows
		// nothing.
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

	class BankNameAdapter extends SearchListAdapter<AreaVo> {
		final SearchBankNameActivity activity = SearchBankNameActivity.this;

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.search_list_name_item, parent, false);
			}
			AreaVo vo = data.get(position);
			((TextView) convertView.findViewById(R.id.searchdialog_tv_name)).setText(vo.getName());
			// The static selectedIndex outlives this screen, so reopening it marks the position
			// chosen before; -1 marks nothing.
			convertView.findViewById(R.id.searchdialog_img_logo).setVisibility(
					position == selectedIndex ? View.VISIBLE : View.GONE);
			// Each bind makes a new listener holding this row's position and bank within the list
			// now shown, whether filtered or full.
			convertView.findViewById(R.id.searchbankname_lin_name).setOnClickListener(
					new BankNameItemClickListener(this, position, vo));
			return convertView;
		}
	}
}
