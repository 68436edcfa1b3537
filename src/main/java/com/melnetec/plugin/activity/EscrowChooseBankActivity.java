/*
 * Shows a list of banks and returns the user's choice to the calling activity. The list comes from
 * the bankList extra when it is non-empty, otherwise from a bankList.html request for the
 * merchantId extra. ListAdapter reads activity.bankList on every call, so filling or replacing
 * that list and then calling notifyDataSetChanged refreshes the rows. Picking a row finishes with
 * result code 1122 and the row position; the back key finishes with 1121; both return the current
 * list.
 */
package com.melnetec.plugin.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melnetec.plugin.callback.ModelCallback;
import com.melnetec.plugin.model.BankListModel;
import com.melnetec.plugin.model.BankModel;
import com.melnetec.plugin.model.BaseModel;
import com.melnetec.plugin.utils.CommonUtil;
import com.melnetec.plugin.utils.Constants;
import com.melnetec.plugin.utils.ResourceUtils;
import com.melnetec.plugin.views.UcfTitleView;
import com.melnetec.plugin.views.UcfToast;

import java.util.ArrayList;

public class EscrowChooseBankActivity extends BaseActivity {

	/**
	 * Shared with ListAdapter, which indexes into it directly; initData replaces it with the
	 * fetched list.
	 */
	ArrayList<BankModel> bankList = new ArrayList<BankModel>();
	Context mContext;
	ListAdapter adapter;
	private ListView mListView;
	private static final String LTAG = "ouou";
	
	private UcfTitleView mTitleView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(ResourceUtils.getLayoutId(mContext, "up_choose_bank_layout"));
		
		mTitleView = (UcfTitleView) findViewById(ResourceUtils.getViewId(this, "title"));
        mTitleView.setLeftButtonVisible(true);
		mTitleView.setTitle(ResourceUtils.getString(this, "vp_card_list"));
		mTitleView.setLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		adapter = new ListAdapter(this);
		mListView = (ListView) findViewById(ResourceUtils.getViewId(mContext, "listview"));
		mListView.setAdapter(adapter);
		
		// 选择银行
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// The position indexes into the bankList sent alongside it, which is in the same
				// order as the rows shown.
				intent.putExtra("selectBankId", position);
				intent.putParcelableArrayListExtra("bankList", bankList);
				setResult(1122, intent);
				finish();
			}
		});
		
		ArrayList<BankModel> intentBankList = getIntent().getParcelableArrayListExtra("bankList");
		// A non-empty list from the intent is copied in and no request is made; a null or empty
		// one falls back to initData.
		if(intentBankList != null && intentBankList.size() != 0){
			bankList.clear();
			bankList.addAll(intentBankList);
			adapter.notifyDataSetChanged();
		}else{
			initData();
		}
		
	}
	
	private void initData() {
		
		String merchantId = getIntent().getStringExtra("merchantId");
		StringBuffer url = new StringBuffer();
		url.append(Constants.getBaseUrl()).append("/bankList.html").append("?");
		url.append("merchantId=").append(merchantId);
		
		// The progress dialog opened here is closed in both the success and the failure callback.
		showProgressDialog();
		postWithoutLoading(url.toString(), true, new ModelCallback() {
			@SuppressWarnings("unchecked")
			@Override
			public <T> void onModel(T model) {
				BankListModel blm = (BankListModel) model;
				// When the response has no banks, a toast is shown and the list stays as it was,
				// empty when reached from onCreate.
				if (blm.banks != null && blm.banks.size() > 0) {
					// The field is replaced rather than filled, which works because the adapter
					// reads activity.bankList on each call.
					bankList = blm.banks;
					adapter.notifyDataSetChanged();
				} else {
					UcfToast.makeText(mContext, 
							ResourceUtils.getString(mContext, "up_no_selectable_bank")).show();
				}
				closeProgressDialog();
			}

			@Override
			public void onFailure(BaseModel baseModel) {
				closeProgressDialog();
			}
		}, BankListModel.class);
	}
	
	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		// The list goes back in the same extra that onCreate reads, so an intent that passes it in
		// again skips the request.
		intent.putParcelableArrayListExtra("bankList", bankList);
		setResult(1121, intent);
		finish();
	};

	static class ListAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		final EscrowChooseBankActivity activity;

		public ListAdapter(EscrowChooseBankActivity activity) {
			super();
			this.activity = activity;
			mInflater = LayoutInflater.from(activity.mContext);
		}

		public int getCount() {
			return activity.bankList.size();
		}

		public Object getItem(int position) {
			return activity.bankList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A new row is inflated and its holder stored as the view's tag; a recycled row reuses
			// the holder from its tag instead of looking up the views again.
			if (convertView == null) {
				convertView = mInflater.inflate(ResourceUtils.getLayoutId(activity.mContext, "up_choose_bank_item_layout"), null);
				holder = new ViewHolder(this);
				holder.bankIcon = (ImageView) convertView.findViewById(ResourceUtils.getViewId(activity.mContext, "im_bank_icon"));
				holder.bankName = (TextView) convertView.findViewById(ResourceUtils.getViewId(activity.mContext, "tv_bank"));
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			int imgid = CommonUtil.getBankIconId(activity.mContext, activity.bankList.get(position).bankCode);
			// An id of 0 means no icon was found for the bank code, so the generic branch icon is
			// shown.
			if (0 != imgid) {
				Drawable im_bank_icon = activity.mContext.getResources().getDrawable(imgid);
				holder.bankIcon.setBackgroundDrawable(im_bank_icon);
			} else {
				holder.bankIcon.setBackgroundDrawable(activity.mContext.getResources().getDrawable(ResourceUtils.getDrawableId(activity.mContext, "up_bank_branch_icon")));
			}
			holder.bankName.setText(activity.bankList.get(position).bankName);
			return convertView;
		}
	}

	static class ViewHolder {
		final ListAdapter adapter;
		ImageView bankIcon;
		TextView bankName;

		ViewHolder(ListAdapter adapter) {
			this.adapter = adapter;
		}
	}
}
