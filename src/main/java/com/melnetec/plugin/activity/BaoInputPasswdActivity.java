package com.melnetec.plugin.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.InputType;
import android.view.View;
import android.widget.TextView;

import com.melnetec.plugin.callback.ModelCallback;
import com.melnetec.plugin.model.BaseModel;
import com.melnetec.plugin.model.PayGateModel;
import com.melnetec.plugin.model.WXBSubscribe;
import com.melnetec.plugin.utils.Constants;
import com.melnetec.plugin.utils.ResourceUtils;
import com.melnetec.plugin.views.MyKeyboardWindow;
import com.melnetec.plugin.views.SixPasswdFullScreenEditText;
import com.melnetec.plugin.views.UcfTitleView;

/**
 * 微小宝转入/转出密码：the pay password is checked, then the transfer is made.
 */
public class BaoInputPasswdActivity extends BaseActivity {
    Context mContext;
    boolean mIsTransferIn;
    String mAmount;
    PayGateModel mPayGate;
    ResultReceiver mCallback;
    SixPasswdFullScreenEditText mPassWd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId(this, "up_bao_input_pw_activity"));
        mContext = this;
        mIsTransferIn = getIntent().getBooleanExtra("transfer_in", true);
        mAmount = getIntent().getStringExtra("amount");
        mPayGate = (PayGateModel) getIntent().getSerializableExtra("data");
        mCallback = getIntent().getParcelableExtra(KEY_RECEIVER);

        mPassWd = (SixPasswdFullScreenEditText) findViewById(ResourceUtils.getId(this, "passwd"));
        mPassWd.setInputType(InputType.TYPE_NULL);
        mPassWd.setOnPasswdInputListener(new BaoInputPasswdActivity$1(this));
        ((MyKeyboardWindow) findViewById(ResourceUtils.getId(this, "custom_keyboard"))).setInputEditText(mPassWd);
        UcfTitleView titleView = (UcfTitleView) findViewById(ResourceUtils.getId(this, "title"));
        titleView.setTitle(ResourceUtils.getString(this, mIsTransferIn ? "up_title_transfer_in" : "up_title_transfer_out"));
        titleView.setLeftClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(ResourceUtils.getId(this, "amount"))).setText(mAmount + ResourceUtils.getString(this, "up_yuan"));
    }

    /** The transfer itself, once the password passed: in shows its timeline, out goes back with RESULT_OK. */
    final void doTransaction(final boolean transferIn) {
        StringBuffer url = new StringBuffer();
        url.append(Constants.getBaseUrl()).append(transferIn ? "/wxb/wxbSubscribe" : "/wxb/wxbRedeem").append("?");
        url.append("merchantId=").append(mPayGate.merchantId);
        url.append("&userId=").append(mPayGate.userId);
        url.append("&wxbMerchantId=").append(mPayGate.wxbMerchantId);
        url.append("&fundCode=").append(mPayGate.fundCode);
        url.append("&productCode=").append(mPayGate.productCode);
        url.append("&amount=").append(mAmount);
        post(url.toString(), true, new ModelCallback() {
            public void onFailure(BaseModel model) {
                closeProgressDialog();
                mPassWd.setInputText("");
            }

            public <T> void onModel(T model) {
                closeProgressDialog();
                if (transferIn) {
                    Intent intent = new Intent(mContext, BaoResultDetailActivity.class);
                    intent.putExtra("subscribe", (WXBSubscribe) model);
                    intent.putExtra("data", mPayGate);
                    intent.putExtra(KEY_RECEIVER, mCallback);
                    startActivity(intent);
                } else {
                    setResult(Activity.RESULT_OK);
                }
                finish();
            }
        }, (Class<? extends BaseModel>) (transferIn ? WXBSubscribe.class : BaseModel.class));
    }
}
