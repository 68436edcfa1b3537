package com.melnetec.plugin.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.melnetec.plugin.model.PayGateModel;
import com.melnetec.plugin.utils.ResourceUtils;
import com.melnetec.plugin.views.ClickSpan;
import com.melnetec.plugin.views.MyKeyboardWindow;
import com.melnetec.plugin.views.SixPasswdFullScreenEditText;
import com.melnetec.plugin.views.UcfTitleView;

/**
 * 设置/修改支付密码：the old password when need_old_pw (checked first), then the new one twice.
 */
public class InputPasswdActivity extends BaseActivity {
    Context mContext;
    PayGateModel mPayGate;
    ResultReceiver mCallback;
    boolean mNeedOldPw;
    UcfTitleView titleView;
    View mOldView;
    View mNewView;
    View mConfirmView;
    SixPasswdFullScreenEditText mOldEditSix;
    SixPasswdFullScreenEditText mNewEditSix;
    SixPasswdFullScreenEditText mConfirmEditSix;
    MyKeyboardWindow mKeyboard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId(this, "up_input_passwd_activity"));
        mContext = this;
        mNeedOldPw = getIntent().getBooleanExtra("need_old_pw", false);
        mPayGate = (PayGateModel) getIntent().getSerializableExtra("data");
        mCallback = getIntent().getParcelableExtra("key_receiver");

        titleView = (UcfTitleView) findViewById(ResourceUtils.getId(this, "title"));
        titleView.setTitle(ResourceUtils.getString(this, mNeedOldPw ? "up_title_change_pay_pw" : "up_title_set_pay_pw"));
        titleView.setLeftClickListener(new InputPasswdActivity$2(this));

        mOldView = findViewById(ResourceUtils.getId(this, "old_layout"));
        mNewView = findViewById(ResourceUtils.getId(this, "new_layout"));
        mConfirmView = findViewById(ResourceUtils.getId(this, "confirm_layout"));
        mOldEditSix = (SixPasswdFullScreenEditText) findViewById(ResourceUtils.getId(this, "old_passwd"));
        mNewEditSix = (SixPasswdFullScreenEditText) findViewById(ResourceUtils.getId(this, "new_passwd"));
        mConfirmEditSix = (SixPasswdFullScreenEditText) findViewById(ResourceUtils.getId(this, "confirm_passwd"));
        mOldEditSix.setInputType(InputType.TYPE_NULL);
        mNewEditSix.setInputType(InputType.TYPE_NULL);
        mConfirmEditSix.setInputType(InputType.TYPE_NULL);
        mOldEditSix.setOnPasswdInputListener(new InputPasswdActivity$3(this));
        mNewEditSix.setOnPasswdInputListener(new InputPasswdActivity$4(this));
        mConfirmEditSix.setOnPasswdInputListener(new InputPasswdActivity$5(this));
        mKeyboard = (MyKeyboardWindow) findViewById(ResourceUtils.getId(this, "custom_keyboard"));

        mOldView.setVisibility(mNeedOldPw ? View.VISIBLE : View.GONE);
        mNewView.setVisibility(mNeedOldPw ? View.GONE : View.VISIBLE);
        mConfirmView.setVisibility(View.GONE);
        mKeyboard.setInputEditText(mNeedOldPw ? mOldEditSix : mNewEditSix);

        TextView agreement = (TextView) findViewById(ResourceUtils.getId(this, "agreement"));
        String text = agreement.getText().toString();
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        builder.setSpan(new ClickSpan(new InputPasswdActivity$1(this)), 2, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreement.setMovementMethod(LinkMovementMethod.getInstance());
        agreement.setText(builder);
    }

    @Override
    public void onBackPressed() {
        titleView.findViewById(ResourceUtils.getId(this, "left_btn")).performClick();
    }
}
