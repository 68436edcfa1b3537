/*
 * Shows the Bao and account balances from the PayGateModel in the "data" extra, and wires five
 * buttons that open the transaction or query screens. Each opened screen gets the same
 * PayGateModel and the ResultReceiver from KEY_RECEIVER, so whichever screen ends the flow reports
 * to the receiver the caller supplied. Back does not simply close this screen; it sends a cancel
 * result through that receiver.
 */
package com.melnetec.plugin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.View;
import android.widget.TextView;

import com.melnetec.plugin.model.PayGateModel;
import com.melnetec.plugin.utils.CommonUtil;
import com.melnetec.plugin.utils.ResourceUtils;
import com.melnetec.plugin.views.UcfTitleView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 微小宝首页：the Bao balance and the account balance, with the doors to transfer in, transfer out
 * and the records (transfers in, out, earnings).
 */
public class BaoHomePageActivity extends BaseActivity {
    /**
     * One day in milliseconds, 24 × 60 × 60 × 1000 = 86,400,000; the L keeps the product in long
     * arithmetic.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    Context mContext;
    PayGateModel mPayGate;
    ResultReceiver mCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId(this, "up_bao_home_page_activity"));
        mContext = this;
        // Both extras are read once here and shared by every listener below, which pass the same
        // objects on.
        mPayGate = (PayGateModel) getIntent().getSerializableExtra("data");
        mCallback = getIntent().getParcelableExtra(KEY_RECEIVER);

        UcfTitleView titleView = (UcfTitleView) findViewById(ResourceUtils.getId(this, "title"));
        titleView.setTitle(ResourceUtils.getString(this, "up_title_wxb"));
        titleView.setLeftClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ((TextView) findViewById(ResourceUtils.getId(this, "amount"))).setText(
                CommonUtil.formatAmountText(mPayGate.wxbAccountBalance, 1));
        ((TextView) findViewById(ResourceUtils.getId(this, "balance"))).setText(
                ResourceUtils.getString(this, "up_bao_transfer_in_limit") + CommonUtil.formatAmountText(mPayGate.accountBalance, 1)
                        + ResourceUtils.getString(this, "up_yuan"));

        findViewById(ResourceUtils.getId(this, "transfer_in")).setOnClickListener(transferListener(true));
        findViewById(ResourceUtils.getId(this, "transfer_out")).setOnClickListener(transferListener(false));
        // Query types 0, 1 and 2 go to the records of transfers in, transfers out and earnings, in
        // the "querrytype" extra.
        findViewById(ResourceUtils.getId(this, "record_in")).setOnClickListener(queryListener(0));
        findViewById(ResourceUtils.getId(this, "record_out")).setOnClickListener(queryListener(1));
        findViewById(ResourceUtils.getId(this, "record_earn")).setOnClickListener(queryListener(2));
    }

    /**
     * Each click builds a fresh intent, so the earn date is computed at tap time rather than when
     * the screen was created.
     */
    private View.OnClickListener transferListener(final boolean transferIn) {
        return new View.OnClickListener() {
            public void onClick(View v) {
                // The intent carries the direction, the model, the receiver and an earn date. That
                // date is now plus DAY, formatted as yyyy-MM-dd in the device's default time zone,
                // so even a tap at 23:30 yields the next calendar date.
                Intent intent = new Intent(mContext, BaoTransactionActivity.class);
                intent.putExtra("transfer_in", transferIn);
                intent.putExtra("data", mPayGate);
                intent.putExtra(KEY_RECEIVER, mCallback);
                // Money moved in today starts earning the next day.
                intent.putExtra("earntime", new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
                        .format(new Date(System.currentTimeMillis() + DAY)));
                startActivity(intent);
            }
        };
    }

    private View.OnClickListener queryListener(final int queryType) {
        return new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(mContext, BaoQueryActivity.class);
                intent.putExtra("data", mPayGate);
                intent.putExtra(KEY_RECEIVER, mCallback);
                intent.putExtra("querrytype", queryType);
                startActivity(intent);
            }
        };
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back handling without calling super, so back does no finish of its
        // own; it only hands the receiver and context to CommonUtil.sendCancelResult.
        CommonUtil.sendCancelResult(mCallback, mContext);
    }
}
