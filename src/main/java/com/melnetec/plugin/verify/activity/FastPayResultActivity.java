/*
 * Shows the outcome of a quick verification. onCreate reads a status code and other extras from
 * the launching intent, then refresh picks the icon, headline, subtext and button label for that
 * status. The button's action depends on the same mStatus field: a failed result ("01") goes back
 * to VerifyActivity to try again, and any other value, null included, leaves the verification flow
 * through CommonUtils.exitVerify. The back key is ignored, so the button is the way out.
 */
package com.melnetec.plugin.verify.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnetec.plugin.verify.model.FastPayModel;
import com.melnetec.plugin.verify.utils.CommonUtils;
import com.melnetec.plugin.utils.ResourceUtils;
import com.melnetec.plugin.views.ClickSpan;
import com.melnetec.plugin.views.UcfTitleView;

/**
 * 快捷验证结果页
 */
public class FastPayResultActivity extends BaseActivity {

    Context mContext;
    private ImageView mStateImg;
    private Button mButton;
    private TextView mMessage;
    private TextView mSubMessage;
    private FastPayModel mFastPayModel;
    private String mAccountNo;
    String mStatus;
    private String mLimitAmount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(ResourceUtils.getLayoutId(mContext, "rz_fast_pay_verify_result_activity"));

        UcfTitleView title = (UcfTitleView) findViewById(ResourceUtils.getViewId(FastPayResultActivity.this, "title"));
        title.setTitle(ResourceUtils.getString(FastPayResultActivity.this, "rz_title_verify_result"));
        title.setLeftButtonVisible(false);

        mMessage = (TextView) findViewById(ResourceUtils.getViewId(mContext, "message"));
        mSubMessage = (TextView) findViewById(ResourceUtils.getViewId(mContext, "sub_message"));
        mStateImg = (ImageView) findViewById(ResourceUtils.getViewId(mContext, "image"));

        Intent intent = getIntent();
        if (intent != null) {
            // The extras are read only when an intent exists; if it is missing, mStatus stays
            // null, so refresh leaves the texts blank and the button exits.
            mFastPayModel = (FastPayModel) intent.getSerializableExtra("fastPayModel");
            mAccountNo = intent.getStringExtra("accountNo");
            mStatus = intent.getStringExtra("status");
            mLimitAmount = intent.getStringExtra("limit");
        }

        mButton = (Button) findViewById(ResourceUtils.getViewId(mContext, "finish_button"));
        mButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if ("01".equals(mStatus)) {
                    //继续验证
                    Intent in = new Intent(mContext, VerifyActivity.class);
                    // CLEAR_TOP with SINGLE_TOP returns to a VerifyActivity already in the task
                    // and removes the activities above it, rather than stacking a new copy; this
                    // page then finishes as well.
                    in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(in);
                    FastPayResultActivity.this.finish();
                } else {
                    //退出页面
                    CommonUtils.exitVerify(mContext);
                }
            }

        });

        refresh(mStatus);

    }

    /**
     * Any status other than the three known codes, null included, matches no branch: the image
     * keeps its layout default and both texts are set to null.
     */
    private void refresh(String status) {

        //"00","通过"; "01","未通过"; "02","处理中"
        String message = null;
        SpannableStringBuilder sp = null;
        if ("00".equals(status)) {
            mStateImg.setImageResource(ResourceUtils.getDrawableId(mContext, "rz_success"));
            message = ResourceUtils.getString(mContext, "rz_fast_verify_success");
            // Success has no tip, so the subtext is just a single space.
            sp = new SpannableStringBuilder(" ");
            mButton.setText(ResourceUtils.getString(mContext, "rz_btn_finish"));

        } else if ("02".equals(status)) {
            mStateImg.setImageResource(ResourceUtils.getDrawableId(mContext, "rz_success"));
            message = ResourceUtils.getString(mContext, "rz_verify_process");
            sp = new SpannableStringBuilder(ResourceUtils.getString(mContext, "rz_fast_verify_process_tip"));
            mButton.setText(ResourceUtils.getString(mContext, "rz_btn_i_know"));

        } else if ("01".equals(status)) {
            mStateImg.setImageResource(ResourceUtils.getDrawableId(mContext, "rz_failure"));
            message = ResourceUtils.getString(mContext, "rz_verify_failed");
            sp = new SpannableStringBuilder(ResourceUtils.getString(mContext, "rz_fast_verify_failed_tip") + ResourceUtils.getString(mContext, "rz_tips_melnetec_phone_num"));
            // The clickable span covers the last ten characters of the text, at the end of the
            // appended phone string; tapping it opens the dialer with that number filled in
            // (ACTION_DIAL), without placing the call.
            sp.setSpan(new ClickSpan(new ClickSpan.onSpanClickListener() {
                @Override
                public void onSpanClick() {
                    Uri phoneNumber = Uri.parse("tel:" + ResourceUtils.getString(mContext, "rz_tips_melnetec_phone_num"));
                    Intent intent = new Intent(Intent.ACTION_DIAL, phoneNumber);
                    mContext.startActivity(intent);
                }
            }), sp.length() - 10, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mButton.setText(ResourceUtils.getString(mContext, "rz_btn_finish"));

        }
        mMessage.setText(message);
        // LinkMovementMethod routes touches on the subtext to its click spans, such as the dial
        // link set for a failed result.
        mSubMessage.setMovementMethod(LinkMovementMethod.getInstance());
        mSubMessage.setText(sp);


    }

    /**
     * Left empty so the back key does nothing here and the result page stays until its button is
     * pressed.
     */
    @Override
    public void onBackPressed() {

    }
}
