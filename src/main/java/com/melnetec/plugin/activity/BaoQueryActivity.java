/*
 * Shows a paged list of records for one of three query types: types 0 and 1 fetch subscribe and
 * redeem records (fundType S or R), and type 2 fetches earning records for the first share
 * account. The type comes from the "querrytype" extra and can be switched from the title's top
 * menu. Pull-to-refresh asks for index 0 and replaces the rows, while load more asks from
 * startIndex and appends. The base class's next-button flag keeps one query pending at a time.
 * Each answer posts to myHandler, which stops the list indicator, reopens the flag and swaps
 * between the list and an empty panel.
 */
package com.melnetec.plugin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.ResultReceiver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnetec.plugin.callback.ModelCallback;
import com.melnetec.plugin.model.BaseModel;
import com.melnetec.plugin.model.PayGateModel;
import com.melnetec.plugin.model.WXBAmountEarnModle;
import com.melnetec.plugin.model.WXBQuerryEarnRecordModel;
import com.melnetec.plugin.model.WXBQuerryTradeModel;
import com.melnetec.plugin.utils.Constants;
import com.melnetec.plugin.utils.ResourceUtils;
import com.melnetec.plugin.views.PullXListView;
import com.melnetec.plugin.views.PullXListView.IXListViewListener;
import com.melnetec.plugin.views.UcfTitleView;

import java.util.ArrayList;
import java.util.List;

public class BaoQueryActivity extends BaseActivity implements PullXListView.IXListViewListener {
    /**
     * Both codes are also sent when a request fails, so each one really means "this kind of
     * request ended" and only picks which indicator to stop.
     */
    private static final int LOADMORE_SUCCESS = 0x0001;
    private static final int REFRESH_SUCCESS = 0x0002;
    Context context;
    Intent intent;
    /**
     * Holds TradeDetail or Revenue rows of the current type only; the adapter reads this list
     * directly instead of keeping a copy.
     */
    List<Object> dataList = new ArrayList<Object>();
    private ResultReceiver mCallback;
    UcfTitleView titleView;
    LinearLayout emptyRecordLayout;
    TextView noRecordView;
    TextView titleText;
    PullXListView pullListView;
    ListAdapter adapter;
    int queryType;
    /**
     * Offset of the next load-more page; after each accepted answer it is set back to
     * dataList.size().
     */
    int startIndex = 0;
    int pageSize = 20;
    String[] titleArray;
    private PayGateModel mWXBGateModel;
    /**
     * The handler is created while the activity is constructed, so it handles messages on that
     * thread. The two cases differ only in which indicator they stop; both reopen the guard and
     * refresh the empty panel.
     */
    Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case LOADMORE_SUCCESS:
                    adapter.notifyDataSetChanged();
                    pullListView.stopLoadMore();
                    resetNoDateView();
                    setNextBtnClickable(true);
                    closeProgressDialog();
                    break;
                case REFRESH_SUCCESS:
                    adapter.notifyDataSetChanged();
                    pullListView.stopRefresh();
                    resetNoDateView();
                    setNextBtnClickable(true);
                    closeProgressDialog();
                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        // Back only finishes; nothing is sent through mCallback.
        backBtnPressed();
    }

    final void backBtnPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(ResourceUtils.getLayoutId(this, "up_bao_query_activity"));
        // Opens the guard so the first query at the end of onCreate is not dropped.
        setNextBtnClickable(true);
        intent = getIntent();
        // The gate model supplies every identifier used in the query URLs; without a "querrytype"
        // extra the type defaults to 0.
        mWXBGateModel = (PayGateModel) intent.getSerializableExtra("data");
        mCallback = intent.getParcelableExtra("key_receiver");
        queryType = intent.getIntExtra("querrytype", 0);
        titleView  = (UcfTitleView) findViewById(ResourceUtils.getId(this,"title"));
        titleView.findViewById(ResourceUtils.getId(this, "arrow")).setVisibility(View.GONE);
        titleView.setLeftButtonVisible(true);
        titleText = (TextView) titleView.findViewById(ResourceUtils.getId(this,"title_text"));
        titleView.setLeftClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                backBtnPressed();
            }
        });
        titleArray = getResources().getStringArray(ResourceUtils.getArrayId(this, "up_bap_query_array"));
        // Array position must match queryType and titleArray order. Each tab clears the list and
        // restarts at 0, even while another query is pending, whose answer is then dropped, so
        // rows of another type never mix in.
        OnClickListener querry_layout_click_listener[] = {new OnClickListener() {
            @Override
            public void onClick(View v) {
                 dataList.clear();
                 startIndex = 0;
                 queryType = 0;
                 titleView.changeTitle(queryType);
                 setNextBtnClickable(true);
                 querryTradeData(startIndex, pageSize,1);
            }
        },new OnClickListener() {
            @Override
            public void onClick(View v) {
                 dataList.clear();
                 startIndex = 0;
                 queryType = 1;
                 titleView.changeTitle(queryType);
                 setNextBtnClickable(true);
                 querryTradeData(startIndex, pageSize,1);
            }
        },new OnClickListener() {
            @Override
            public void onClick(View v) {
                 dataList.clear();
                 startIndex = 0;
                 queryType = 2;
                 titleView.changeTitle(queryType);
                 setNextBtnClickable(true);
                 queryFundEarnRecord(startIndex, pageSize,1);
            }
        }
        };
        titleView.setTopMenuVisibility(View.VISIBLE, titleArray, querry_layout_click_listener);
        // queryType indexes titleArray, so it must be 0, 1 or 2 for this line to succeed.
        titleView.setTitle(titleArray[queryType]);
        emptyRecordLayout = (LinearLayout) findViewById(ResourceUtils.getId(this,"empty_record"));
        noRecordView = (TextView) findViewById(ResourceUtils.getId(context, "norecord"));
        pullListView = (PullXListView) findViewById(ResourceUtils.getId(this, "pullListView"));
        adapter = new ListAdapter(this);
        pullListView.setAdapter(adapter);
        pullListView.setPullLoadEnable(true);
        pullListView.setPullRefreshEnable(true);
        pullListView.setXListViewListener(this);
        // dataList is still empty here, so the first page starts at 0.
        startIndex = dataList.size();
        // The empty panel shows until the first answer arrives.
        resetNoDateView();
        // Any type other than 0 or 1 is sent to the earnings query.
        if (queryType == 1||queryType == 0) {
            querryTradeData(startIndex, pageSize,1);
        } else {
            queryFundEarnRecord(startIndex, pageSize,1);
        }
    }


	/**
	 * Continues from startIndex; for example, with 40 rows loaded it asks for rows 40 to 59, and
	 * type 2 appends them.
	 */
	@Override
	public void onLoadMore() {
        switch (queryType) {
		case 0:
		case 1:
            querryTradeData(startIndex, pageSize,2);
			break;
		case 2:
            queryFundEarnRecord(startIndex, pageSize,2);
			break;
		}
	}

	/**
	 * Asks from 0 without touching startIndex; it is reset when the answer clears the list. For
	 * example, with 60 rows shown, a refresh returning 20 leaves startIndex at 20.
	 */
	@Override
	public void onRefresh() {
        switch (queryType) {
		case 0:
		case 1:
            querryTradeData(0, pageSize,1);
			break;
		case 2:
            queryFundEarnRecord(0, pageSize,1);
			break;
		}
	}

    /**
     * type 1 means refresh (replace rows), type 2 means load more (append). The next-button flag
     * acts as an in-flight guard: while a query is pending, a second call returns without sending
     * anything, and a refresh stops its indicator. An answer for a type no longer shown is dropped.
     */
    public void querryTradeData(int startindex, int pageSize,final int type) {
    	if (this.getNextBtnClickable()) {
    		setNextBtnClickable(false);
    	} else {
    		if (type == 1) {
    			pullListView.stopRefresh();
    		}
    		return;
    	}
    	// Taken before sending and compared with queryType in onModel.
    	final int sentType = queryType;
        StringBuffer urlBuffer = new StringBuffer();
    	urlBuffer.append(Constants.getBaseUrl()).append("/wxb/wxbQuerySubscribeAndRedeemRecord").append("?");
		urlBuffer.append("merchantId=").append(mWXBGateModel.merchantId);
		urlBuffer.append("&wxbMerchantId=").append(mWXBGateModel.wxbMerchantId);
		urlBuffer.append("&contractId=").append(mWXBGateModel.contractId);
		urlBuffer.append("&userId=").append(mWXBGateModel.userId);
		urlBuffer.append("&fundCode=").append(mWXBGateModel.fundCode);
        urlBuffer.append("&fundStatus=").append("S");
        // Type 0 asks for S and type 1 for R; no other type adds a fundType.
        switch (queryType) {
		case 0:
	        urlBuffer.append("&fundType=").append("S");
			break;
		case 1:
	        urlBuffer.append("&fundType=").append("R");
			break;
		}
		// For example, the second page with pageSize 20 sends startIndex=20&querySize=20.
		urlBuffer.append("&startIndex=").append(startindex+"");
		urlBuffer.append("&querySize=").append(pageSize+"");
		post(urlBuffer.toString(), true, new ModelCallback() {
			@Override
			public void onFailure(BaseModel baseModel) {
                // A failure leaves the rows unchanged but still ends the indicator through the
                // handler.
                if (type==1) {
                    myHandler.sendEmptyMessage(REFRESH_SUCCESS);
                } else if (type==2) {
                    myHandler.sendEmptyMessage(LOADMORE_SUCCESS);
                }
				setNextBtnClickable(true);
				closeProgressDialog();
			}

			@Override
			public <T> void onModel(T baseModel) {
                if (sentType != queryType) {
                    return;
                }
                // Rows are cleared only when a refresh answer arrives, so the old rows stay
                // visible while it is pending.
                if(type==1){
                    dataList.clear();
                }
                setNextBtnClickable(true);
				WXBQuerryTradeModel wxbquerrtTrademodel = (WXBQuerryTradeModel) baseModel;
				// With a null model nothing is added; after a refresh the list is then empty and
				// the handler shows the empty panel.
				if (wxbquerrtTrademodel != null) {
					dataList.addAll(wxbquerrtTrademodel.tradeDetails);
                    startIndex = dataList.size();
                    adapter.notifyDataSetChanged();
				}
                if (type==1) {
                    myHandler.sendEmptyMessage(REFRESH_SUCCESS);
                } else if (type==2) {
                    myHandler.sendEmptyMessage(LOADMORE_SUCCESS);
                }
				closeProgressDialog();
			}
		}, WXBQuerryTradeModel.class);
	}

    /**
     * Loads earning records with the same guard, refresh or load-more types and stale-answer check
     * as querryTradeData.
     */
    public void queryFundEarnRecord(int startindex, int pageSize,final int type) {
    	if (this.getNextBtnClickable()) {
    		setNextBtnClickable(false);
    	} else {
    		if (type == 1) {
    			pullListView.stopRefresh();
    		}
    		return;
    	}
    	// Compared with queryType in onModel to drop an answer for a type no longer shown.
    	final int sentType = queryType;
        StringBuffer urlBuffer = new StringBuffer();
        urlBuffer.append(Constants.getBaseUrl()).append("/wxb/wxbQueryFundEarnRecord").append("?");
		// With no share account there is nothing to query. The indicator stops, the guard is
		// released and the list, emptied by the tab, shows the empty panel. Only the first account
		// is used.
		if (mWXBGateModel.shareAccountInfos.size()<=0) {
	        if (type==1) {
	            pullListView.stopRefresh();
	        } else if (type==2) {
	            pullListView.stopLoadMore();
	        }
			setNextBtnClickable(true);
			adapter.notifyDataSetChanged();
			resetNoDateView();
			return;
		}
        WXBAmountEarnModle amountEarnModle = mWXBGateModel.shareAccountInfos.get(0);
		// This is the first parameter, so it follows the "?" directly with no "&".
		urlBuffer.append("shareAcctId=").append(amountEarnModle.shareAcctId);
		urlBuffer.append("&startIndex=").append(startindex+"");
		urlBuffer.append("&querySize=").append(pageSize+"");
		post(urlBuffer.toString(), true, new ModelCallback() {
			@Override
			public void onFailure(BaseModel baseModel) {
                if (type==1) {
                    myHandler.sendEmptyMessage(REFRESH_SUCCESS);
                } else if (type==2) {
                    myHandler.sendEmptyMessage(LOADMORE_SUCCESS);
                }
			}

			@Override
			public <T> void onModel(T baseModel) {
                if (sentType != queryType) {
                    return;
                }
                if(type==1){
                    dataList.clear();
                }
				WXBQuerryEarnRecordModel wxbquerrtEarnModel = (WXBQuerryEarnRecordModel) baseModel;
				dataList.addAll(wxbquerrtEarnModel.searchRevenues);
                // Next page starts after the last row; for example, 20 rows after the first page
                // give startIndex 20.
                startIndex = dataList.size();
                adapter.notifyDataSetChanged();
                if (type==1) {
                    myHandler.sendEmptyMessage(REFRESH_SUCCESS);
                } else if (type==2) {
                    myHandler.sendEmptyMessage(LOADMORE_SUCCESS);
                }
			}
		}, WXBQuerryEarnRecordModel.class);
	}

    /**
     * With rows, the list is shown; otherwise the empty panel is shown with a message chosen by
     * queryType. An unknown type leaves the previous text in place.
     */
    public void resetNoDateView() {
        if (dataList.size()>0) {
            pullListView.setVisibility(View.VISIBLE);
            emptyRecordLayout.setVisibility(View.GONE);
        }else {
            emptyRecordLayout.setVisibility(View.VISIBLE);
            pullListView.setVisibility(View.GONE);
            switch (queryType) {
			case 0:
                noRecordView.setText(ResourceUtils.getString(this, "up_wxb_no_in_record"));
				break;
			case 1:
                noRecordView.setText(ResourceUtils.getString(this, "up_wxb_no_out_record"));
				break;
			case 2:
                noRecordView.setText(ResourceUtils.getString(this, "up_wxb_no_earn_record"));
				break;
			}
        }
    }

    /**
     * Rows of the records: a transfer (time, amount) or a day's earning (date, amount).
     */
    static class ListAdapter extends BaseAdapter {
        final BaoQueryActivity activity;

        ListAdapter(BaoQueryActivity activity) {
            this.activity = activity;
        }

        public int getCount() {
            // The count is read live from the list, so every change to dataList needs
            // notifyDataSetChanged before the list view relies on it.
            return activity.dataList.size();
        }

        public Object getItem(int position) {
            return activity.dataList.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // Every row uses the same layout, so a recycled view is reused whatever type of row it
            // held.
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(
                        ResourceUtils.getLayoutId(activity, "up_trans_record_list_item"), parent, false);
            }
            TextView time = (TextView) convertView.findViewById(ResourceUtils.getId(activity, "time"));
            TextView amount = (TextView) convertView.findViewById(ResourceUtils.getId(activity, "amount"));
            Object row = activity.dataList.get(position);
            // The list holds either row class, so the fields are picked by the row's class.
            if (row instanceof WXBQuerryTradeModel.TradeDetail) {
                time.setText(((WXBQuerryTradeModel.TradeDetail) row).tradeTime);
                amount.setText(((WXBQuerryTradeModel.TradeDetail) row).tradeAmount);
            } else if (row instanceof WXBQuerryEarnRecordModel.Revenue) {
                time.setText(((WXBQuerryEarnRecordModel.Revenue) row).revenueDate);
                amount.setText(((WXBQuerryEarnRecordModel.Revenue) row).revenue);
            }
            return convertView;
        }
    }
}
