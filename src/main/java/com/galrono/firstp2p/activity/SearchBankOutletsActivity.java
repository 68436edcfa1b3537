/*
 * Lists one bank's outlets in one city, fetched from payment/branchList with the ids the card form
 * passed in, and lets the user narrow them by typed text. BankOutletsCallback handles the reply
 * into branchList, and search and showAllList only swap the adapter's rows. An answer to request
 * 110 with result 111 carries a hand-typed outlet and is sent on to the card form with the same
 * result code as a picked outlet.
 */
package com.galrono.firstp2p.activity;

import android.content.Intent;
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
import com.galrono.firstp2p.vo.BranchBanksVo;
import com.galrono.firstp2p.vo.RequestVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 选择开户网点：所选银行在所选城市的网点（BankOutletsCallback），末行“找不到网点，手工填写”打开
 * BanksOutLetsDialogActivity；选中或填写的网点以 1005 返回。
 */
public class SearchBankOutletsActivity extends BaseActivity {

	/**
	 * Request code whose answer, with result 111, carries a hand-typed outlet.
	 */
	private static final int REQUEST_TYPE_IN = 110;

	/** The row last chosen, -1 for none. */
	static int selectedIndex = -1;

	/**
	 * Every outlet row, including any row flagged isSel, which search always keeps.
	 */
	ArrayList<BranchBanksVo> branchList = new ArrayList<BranchBanksVo>();
	ListView listView;
	BankOutletsAdapter adapter;
	View headerView;
	View subHeaderView;
	/** "newAddress" when the outlet was typed by hand before; defaultBranchName is then offered first. */
	String sourceType;
	String defaultBranchName;
	private EditText searchEdit;
	private boolean searchMode;

	@Override
	protected void initViews() {
		setContentView(R.layout.searchbankoutlets_activity);
		headerView = findViewById(R.id.search_img_searchlogo);
		subHeaderView = findViewById(R.id.search_tv_searchhint);
		searchEdit = findView(R.id.srarch_edit_find);
		listView = findView(R.id.search_lv_city);
	}

	@Override
	protected void initListeners() {
		findViewById(R.id.backImg).setOnClickListener(this);
		searchEdit.addTextChangedListener(new SearchBankOutletsWatcher(this));
	}

	@Override
	protected void initData() {
		// Both are null unless an outlet was typed by hand before; the card form passes in its own
		// saved values.
		sourceType = getIntent().getStringExtra("sourceType");
		defaultBranchName = getIntent().getStringExtra("defaultBranchName");
		setLoading(true);
		RequestVo vo = new RequestVo();
		vo.setRequestUrl("payment/branchList");
		vo.requestDataMap = new HashMap<String, String>();
		// String.valueOf turns a missing id into the text "null", which is then sent as the
		// parameter value.
		vo.requestDataMap.put("bankId", String.valueOf(getIntent().getStringExtra("bankId")));
		vo.requestDataMap.put("cityId", String.valueOf(getIntent().getStringExtra("cityId")));
		vo.type = "get";
		vo.context = this;
		vo.obj = BranchBanksVo.class;
		RequestSender.send(vo, new BankOutletsCallback(this, this), getHandler());
	}

	@Override
	protected void initTitleBar() {
		setTitle(getString(R.string.search_bankoutlets));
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
		// The typed-in outlet goes back to the card screen like a chosen one.
		if (requestCode == REQUEST_TYPE_IN && resultCode == 111 && data != null) {
			// The incoming intent is reused as the result, so its extras, such as bankId and
			// cityId, go back along with the outlet name and the address flag.
			Intent intent = getIntent();
			intent.putExtra("key_branchbankname", data.getStringExtra("key_bankoutlets"));
			intent.putExtra("address", data.getStringExtra("address"));
			setResult(1005, intent);
			finish();
		}
	}

	/** Outlets whose name contains the text; the typed-in row stays last. */
	void search(String text) {
		List<BranchBanksVo> found = new ArrayList<BranchBanksVo>();
		for (BranchBanksVo vo : branchList) {
			// Rows flagged isSel pass every filter; empty text keeps all outlets.
			if (vo.isSel() || vo.getName().contains(text)) {
				found.add(vo);
			}
		}
		showList(found);
	}

	void showAllList() {
		showList(branchList);
	}

	private void showList(List<BranchBanksVo> list) {
		// adapter is never assigned in this class, so the rows change only once it is set; this
		// screen has no no-record label.
		if (adapter != null) {
			adapter.setData(list);
			adapter.notifyDataSetChanged();
		}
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

	class BankOutletsAdapter extends SearchListAdapter<BranchBanksVo> {
		final SearchBankOutletsActivity activity = SearchBankOutletsActivity.this;

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.search_list_location_outlets_item, parent, false);
			}
			BranchBanksVo vo = data.get(position);
			TextView name = (TextView) convertView.findViewById(R.id.outlets_tv_name);
			name.setText(vo.getName());
			// Orange marks the last chosen position only outside search mode, because positions in
			// a filtered list differ; every other row is blue.
			name.setTextColor(getResources().getColor(position == selectedIndex && !searchMode
					? R.color.search_item_orange : R.color.search_item_blue));
			// The listener keeps the row's position within the list now shown.
			convertView.findViewById(R.id.outlets_lin_name).setOnClickListener(
					new BankOutletsItemClickListener(this, vo, position));
			return convertView;
		}
	}
}
