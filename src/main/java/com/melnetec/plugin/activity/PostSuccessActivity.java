/*
 * Shows the outcome of a payment from the intent extras title, message, sub_message and amount,
 * and offers one way out: the exit button. Both the button and the back key end in its listener.
 * Leaving sends the plug-in's exit broadcast and then, if the caller passed a ResultReceiver under
 * key_receiver, sends result code 0 with the shown message under respMsg.
 */
package com.melnetec.plugin.activity;

import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.View;
import android.widget.TextView;

import com.melnetec.plugin.utils.CommonUtil;
import com.melnetec.plugin.utils.Logger;
import com.melnetec.plugin.utils.ResourceUtils;
import com.melnetec.plugin.views.UcfTitleView;

/**
 * The payment result: message, detail and amount (cents); leaving it sends the success result to
 * the host and closes the plug-in.
 */
public class PostSuccessActivity extends BaseActivity {
    /**
     * Kept from the message extra so the exit listener can return it to the host.
     */
    String mSuccessMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId(this, "up_post_success_activity"));
        mSuccessMsg = getIntent().getStringExtra("message");
        UcfTitleView titleView = (UcfTitleView) findViewById(ResourceUtils.getId(this, "title"));
        titleView.setTitle(getIntent().getStringExtra("title"));
        // The back arrow is hidden, so the screen can only be left through the exit button.
        titleView.setLeftButtonVisible(false);
        ((TextView) findViewById(ResourceUtils.getId(this, "message"))).setText(mSuccessMsg);
        ((TextView) findViewById(ResourceUtils.getId(this, "sub_message"))).setText(getIntent().getStringExtra("sub_message"));
        // When formatting gives null, the amount view keeps its layout text and no currency suffix
        // is added.
        String amount = CommonUtil.formatAmountText(getIntent().getStringExtra("amount"), 0);
        if (amount != null) {
            ((TextView) findViewById(ResourceUtils.getId(this, "amount"))).setText(amount + ResourceUtils.getString(this, "up_yuan"));
        }
        findViewById(ResourceUtils.getId(this, "exit_btn")).setOnClickListener(new ExitClickListener(this));
    }

    @Override
    public void onBackPressed() {
        // Routes the back key through the exit button's listener, so both paths send the same
        // broadcast and result.
        findViewById(ResourceUtils.getId(this, "exit_btn")).performClick();
    }

    static class ExitClickListener implements View.OnClickListener {
        final PostSuccessActivity activity;

        ExitClickListener(PostSuccessActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            Logger.log("avin", "exit btn clicked");
            // The broadcast goes out before the receiver is told; the listener itself never calls
            // finish.
            CommonUtil.sendExitBroadcast(activity);
            ResultReceiver receiver = activity.getIntent().getParcelableExtra("key_receiver");
            if (receiver != null) {
                Logger.log("avin", "mCallback is not null");
                Bundle bundle = new Bundle();
                bundle.putString("respMsg", activity.mSuccessMsg);
                receiver.send(0, bundle);
            } else {
                Logger.log("avin", "mCallback is  null");
            }
        }
    }
}
