/*
 * Shows the bank name and the last four digits of the account from the "data" extra, and ends the
 * flow through the "key_receiver" receiver. The next button sends the success result, while the
 * title back and hardware back both send the open-account cancel result.
 */
package com.melnetec.plugin.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.View;
import android.widget.TextView;

import com.melnetec.plugin.model.PayGateModel;
import com.melnetec.plugin.utils.CommonUtil;
import com.melnetec.plugin.utils.ResourceUtils;
import com.melnetec.plugin.views.UcfTitleView;

/**
 * 开通基金账户：the card the fund account is opened with; confirming ends the flow with the success
 * result, back with the open-account cancel result.
 */
public class FundBankIntroActivity extends BaseActivity {
    Context mContext;
    ResultReceiver mCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId(this, "up_bank_card_layout"));
        mContext = this;
        PayGateModel payGate = (PayGateModel) getIntent().getSerializableExtra("data");
        mCallback = getIntent().getParcelableExtra("key_receiver");
        UcfTitleView titleView = (UcfTitleView) findViewById(ResourceUtils.getId(this, "title"));
        titleView.setTitle(ResourceUtils.getString(this, "up_title_open_account"));
        titleView.setLeftClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Null becomes empty before the cut; e.g. "123456" shows "3456", and a number shorter than
        // four characters shows whole.
        String accountNo = payGate.accountNo == null ? "" : payGate.accountNo;
        ((TextView) findViewById(ResourceUtils.getId(this, "bank_name"))).setText(payGate.bankName + " "
                + ResourceUtils.getString(this, "up_fund_weihao") + accountNo.substring(Math.max(accountNo.length() - 4, 0)));
        findViewById(ResourceUtils.getId(this, "next")).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Only hands the receiver and context to sendSuccessResult; this screen calls no
                // finish of its own.
                CommonUtil.sendSuccessResult(mCallback, mContext);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Overrides back without calling super, so the default finish is replaced by the
        // open-account cancel result.
        CommonUtil.sendOpenAccountCancelResult(mCallback, mContext);
    }
}
