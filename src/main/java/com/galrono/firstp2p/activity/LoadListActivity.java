/*
 * Lists the user's investment records under one of four status filters, with pull-to-refresh and
 * load-more through XListView. The three id arrays run in parallel and are indexed by the status
 * value, so entry i of each array belongs to the same tab. Each page is requested from
 * account/loads with the current status, and the answer goes to RecordListCallback together with
 * its offset. refreshList creates the adapter once and afterwards only notifies it.
 */
package com.galrono.firstp2p.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.galrono.firstp2p.BaseActivity;
import com.galrono.firstp2p.R;
import com.galrono.firstp2p.adapter.InvestRecordAdapter;
import com.galrono.firstp2p.network.RequestSender;
import com.galrono.firstp2p.util.DialogUtil;
import com.galrono.firstp2p.util.ShareHelper;
import com.galrono.firstp2p.view.XListView;
import com.galrono.firstp2p.vo.InvestRecodeItem;
import com.galrono.firstp2p.vo.RequestVo;

import java.util.ArrayList;

/**
 * 投资项目：按状态筛选，下拉刷新、加载更多；赎回成功后可发红包
 */
public class LoadListActivity extends BaseActivity implements XListView.XListViewListener {

	private static final int[] TYPE_IDS = { R.id.load_list_type_all, R.id.load_list_type_investing,
			R.id.load_list_type_repaying, R.id.load_list_type_payoff };
	private static final int[] TEXT_IDS = { R.id.load_list_text_all, R.id.load_list_text_investing,
			R.id.load_list_text_repaying, R.id.load_list_text_payoff };
	private static final int[] IMG_IDS = { R.id.load_list_img_all, R.id.load_list_img_investing,
			R.id.load_list_img_repaying, R.id.load_list_img_payoff };

	ArrayList<InvestRecodeItem> records = new ArrayList<InvestRecodeItem>();
	InvestRecordAdapter adapter;
	XListView listView;
	String bonusBidFinished;
	String bonusContent;
	String bonusAmount;
	String bonusUrl;
	String bonusTitle;
	String bonusImage;
	ShareHelper shareHelper;
	Dialog bonusDialog;
	/** 0 全部，1 投资中，2 还款中，3 已还清 */
	private int status;

	@Override
	protected void initViews() {
		setContentView(R.layout.load_list_activity);
		listView = RecordListViews.setUp(this, R.id.load_list_xlistview, true, R.string.no_invest_recode);
	}

	@Override
	protected void initListeners() {
		findViewById(R.id.backImg).setOnClickListener(this);
		for (int id : TYPE_IDS) {
			findViewById(id).setOnClickListener(this);
		}
		listView.setXListViewListener(this);
		registerCallback(new RedeemEventListener(this));
	}

	@Override
	protected void initData() {
		selectType(0);
	}

	@Override
	protected void initTitleBar() {
		setTitle(getString(R.string.investment_projects));
	}

	@Override
	protected void onViewClicked(View v) {
		if (v.getId() == R.id.backImg) {
			finish();
			return;
		}
		for (int i = 0; i < TYPE_IDS.length; i++) {
			// Tapping the tab that is already selected does nothing, so no duplicate first-page
			// request is sent.
			if (v.getId() == TYPE_IDS[i] && i != status) {
				selectType(i);
			}
		}
	}

	private void selectType(int type) {
		// status must be set before loadRecords, because loadRecords reads it into the request.
		status = type;
		for (int i = 0; i < TYPE_IDS.length; i++) {
			((TextView) findView(TEXT_IDS[i])).setTextColor(getColorValue(i == type ? R.color.darkpink : R.color.thingray));
			findViewById(IMG_IDS[i]).setVisibility(i == type ? View.VISIBLE : View.INVISIBLE);
		}
		DialogUtil.showLoading(this, null);
		// A filter change always restarts from offset 0 with a page size of 10.
		loadRecords(0, 10);
	}

	void loadRecords(int offset, int count) {
		RequestVo requestVo = RecordListViews.pageRequest(this, "account/loads", InvestRecodeItem.class, offset, count);
		requestVo.requestDataMap.put("status", String.valueOf(status));
		RequestSender.send(requestVo, new RecordListCallback(this, this, offset), getHandler());
	}

	void stopLoading() {
		RecordListViews.stopLoading(listView);
	}

	void showEmptyView(boolean show) {
		RecordListViews.showEmptyView(this, show);
	}

	void refreshList() {
		if (adapter == null) {
			// The adapter holds the records list itself, so callbacks must change that list in
			// place. Assigning a new list to the field would leave the adapter showing the old
			// one.
			adapter = new InvestRecordAdapter(this, records);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	void showBonusDialog(String title, String msg) {
		bonusDialog = DialogUtil.showRedPacketDialog(this, 0, title, msg, new ShareDialogListener(this));
		bonusDialog.show();
	}

	@Override
	public void onRefresh() {
		loadRecords(0, 10);
	}

	@Override
	public void onLoadMore() {
		// The next page starts after what is already loaded: with 20 records, this requests offset
		// 20 and count 10.
		loadRecords(records.size(), 10);
	}

	@Override
	protected void onDestroy() {
		if (shareHelper != null) {
			shareHelper.release();
		}
		super.onDestroy();
	}
}
