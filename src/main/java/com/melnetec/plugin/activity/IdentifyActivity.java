package com.melnetec.plugin.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.InputType;

import com.melnetec.plugin.model.PayGateModel;
import com.melnetec.plugin.utils.CommonUtil;
import com.melnetec.plugin.utils.ResourceUtils;
import com.melnetec.plugin.views.MyKeyboardWindow;
import com.melnetec.plugin.views.SixPasswdFullScreenEditText;
import com.melnetec.plugin.views.UcfTitleView;

/**
 * 验证支付密码：before paying with a new card (isgotopay: then on to PayActivity), or when the
 * gate asks for it (the result goes back to LoadingActivity).
 */
public class IdentifyActivity extends BaseActivity {
    boolean isgotopay;
    Context mContext;
    PayGateModel mPayGate;
    ResultReceiver mCallback;
    SixPasswdFullScreenEditText mPayEditSix;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId(this, "up_identify_activity"));
        mContext = this;
        isgotopay = getIntent().getBooleanExtra("isgotopay", false);
        mPayGate = (PayGateModel) getIntent().getSerializableExtra("data");
        mCallback = getIntent().getParcelableExtra("key_receiver");

        UcfTitleView titleView = (UcfTitleView) findViewById(ResourceUtils.getId(this, "title"));
        titleView.setTitle(ResourceUtils.getString(this, "up_title_input_passwd"));
        titleView.setLeftClickListener(new IdentifyActivity$1(this));

        mPayEditSix = (SixPasswdFullScreenEditText) findViewById(ResourceUtils.getId(this, "passwd"));
        mPayEditSix.setInputType(InputType.TYPE_NULL);
        mPayEditSix.setOnPasswdInputListener(new IdentifyActivity$2(this));
        MyKeyboardWindow keyboard = (MyKeyboardWindow) findViewById(ResourceUtils.getId(this, "custom_keyboard"));
        keyboard.setInputEditText(mPayEditSix);
    }

    final void backBtnPressed() {
        CommonUtil.showConfirmCancelDialog(mContext, ResourceUtils.getString(mContext, "up_cancel_pay"), null, null,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        CommonUtil.sendCancelResult(mCallback, mContext);
                    }
                }, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }

    @Override
    public void onBackPressed() {
        backBtnPressed();
    }
}
