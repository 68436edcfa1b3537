/*
 * Shows a final success screen built from Intent extras: a title, a message, and an optional
 * amount and sub-message, each hidden when its extra is empty. Back is ignored, so the only way
 * out is the exit button. What that button does depends on the "from" extra: for "bindedPay" the
 * result goes back through a ResultReceiver, and otherwise control returns to VerifyActivity.
 */
package com.melnetec.plugin.verify.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melnetec.plugin.verify.utils.CommonUtils;
import com.melnetec.plugin.utils.Logger;
import com.melnetec.plugin.utils.ResourceUtils;
import com.melnetec.plugin.views.UcfTitleView;

public class PostSuccessActivity extends BaseActivity {
    /**
     * Read in onCreate; the exit handler compares it with "bindedPay" to choose between the two
     * exit paths.
     */
    String mFrom;
    /**
     * Kept so the exit handler can send back the same text that is displayed.
     */
    String mSuccessMsg;

    @Override
    public void onBackPressed() {
        // Returning without calling super swallows the back key, so the screen can't be dismissed
        // except through the exit button.
        return;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId(this,
                "rz_post_success_activity"));
        UcfTitleView title = (UcfTitleView) findViewById(ResourceUtils.getViewId(
                PostSuccessActivity.this, "title"));
        // The title's back arrow is hidden as well, in line with the disabled back key.
        title.findViewById(ResourceUtils.getViewId(PostSuccessActivity.this,"arrow")).setVisibility(View.GONE);
        TextView titleText = ((TextView) title.findViewById(ResourceUtils.getViewId(
                PostSuccessActivity.this, "title_text")));
        titleText.setText(getIntent().getStringExtra("title"));
        TextView messageView = ((TextView) findViewById(ResourceUtils
                .getViewId(PostSuccessActivity.this, "message")));
        TextView subMessageView = ((TextView) findViewById(ResourceUtils
                .getViewId(PostSuccessActivity.this, "sub_message")));
        TextView amountView = ((TextView) findViewById(ResourceUtils
                .getViewId(PostSuccessActivity.this, "amount")));
        // The amount row appears only when the "amount" extra is non-empty; its text is the
        // currency sign followed by formatAmount's result.
        if (CommonUtils.isEmpty(getIntent().getStringExtra("amount"))) {
            amountView.setVisibility(View.GONE);
        } else {
            amountView.setText("￥" + CommonUtils.formatAmount(getIntent().getStringExtra("amount"),0));
        }
        mFrom = getIntent().getStringExtra("from");
        mSuccessMsg = getIntent().getStringExtra("message");
        messageView.setText(mSuccessMsg);
        // Both null and "" hide the sub-message view.
        if (getIntent().getStringExtra("sub_message") != null
                && !"".equals(getIntent().getStringExtra("sub_message"))) {
            subMessageView.setText(getIntent().getStringExtra("sub_message"));
        } else {
            subMessageView.setVisibility(View.GONE);
        }
        Button exit = ((Button) findViewById(ResourceUtils.getViewId(
                PostSuccessActivity.this, "back_button")));
        exit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Logger.log("avin", "exit btn clicked");
                // For "bindedPay", the plug-in's screens, this one included, are closed and the
                // caller's ResultReceiver from "key_receiver" gets code 0 with the success message
                // as "respMsg".
                if ("bindedPay".equals(mFrom)) {
                    CommonUtils.exitVerify(PostSuccessActivity.this);
                    ResultReceiver mCallback = getIntent().getParcelableExtra("key_receiver");
                    if (mCallback != null) {
                        Logger.log("avin", "mCallback is not null");
                        
                        Bundle resultData = new Bundle();
                        resultData.putString("respMsg", mSuccessMsg);
                        mCallback.send(0, resultData);
                    } else {
                        Logger.log("avin", "mCallback is  null");
                    }

                } else {
                    Intent intent = new Intent(PostSuccessActivity.this,
                            VerifyActivity.class);
                    // With CLEAR_TOP and SINGLE_TOP, an existing VerifyActivity in the task is
                    // brought forward, the activities above it are finished, and it receives this
                    // intent through onNewIntent instead of being recreated.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    // finish() closes this screen even when CLEAR_TOP found no VerifyActivity to
                    // clear back to.
                    finish();
                }
            }
        });
    }
}
