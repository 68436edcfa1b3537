package com.melnetec.plugin.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melnetec.plugin.callback.ModelCallback;
import com.melnetec.plugin.model.Bank;
import com.melnetec.plugin.model.BaseModel;
import com.melnetec.plugin.model.BanksSupport;
import com.melnetec.plugin.model.PayGateModel;
import com.melnetec.plugin.utils.Constants;
import com.melnetec.plugin.utils.ResourceUtils;
import com.melnetec.plugin.views.UcfTitleView;

/**
 * 选择银行：the banks the gateway supports with their per-payment limits; the one tapped goes back
 * as bankCode and bankName.
 */
public class ChooseBankActivity extends BaseActivity {
    Context mContext;
    BanksSupport mItems;
    /** The order amount in cents; banks whose limit is lower are shown greyed. */
    String mAmount;
    boolean mIsNeedLimit;
    ChooseBankActivity$CustomListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId(this, "up_choose_bank_activity"));
        mContext = this;
        PayGateModel payGate = (PayGateModel) getIntent().getSerializableExtra("data");
        mAmount = payGate.amount;
        mIsNeedLimit = true;

        UcfTitleView titleView = (UcfTitleView) findViewById(ResourceUtils.getId(this, "title"));
        titleView.setTitle(ResourceUtils.getString(this, "up_title_select_bank"));
        titleView.setLeftClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        ListView listView = (ListView) findViewById(ResourceUtils.getId(this, "listview"));
        mAdapter = new ChooseBankActivity$CustomListAdapter(this, this);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bank bank = mItems.banks.get(position);
                Intent data = new Intent();
                data.putExtra("bankCode", bank.getBankCode());
                data.putExtra("bankName", bank.getBankName());
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        });

        StringBuffer url = new StringBuffer();
        url.append(Constants.getBaseUrl()).append("/bank/querySupportBanks").append("?");
        url.append("merchantId=").append(payGate.merchantId);
        post(url.toString(), true, new ModelCallback() {
            public void onFailure(BaseModel model) {
                closeProgressDialog();
            }

            public <T> void onModel(T model) {
                closeProgressDialog();
                mItems = (BanksSupport) model;
                mAdapter.notifyDataSetChanged();
            }
        }, BanksSupport.class);
    }
}
