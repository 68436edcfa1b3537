/*
 * Starts TransferValidateActivity for a result with the TransferModel as the "data" extra; the
 * constructor only keeps the activity, model and request code until start is called.
 */
package com.melnetec.plugin.verify.utils;

import android.app.Activity;
import android.content.Intent;

import com.melnetec.plugin.verify.activity.TransferValidateActivity;
import com.melnetec.plugin.verify.model.TransferModel;

/**
 * The transfer verification: the card screen, which asks the gateway for the transfer order and shows it.
 */
public class TransferFlow {
    private final Activity mActivity;
    private final TransferModel mModel;
    private final int mRequestCode;

    public TransferFlow(Activity activity, TransferModel model, int requestCode) {
        mActivity = activity;
        mModel = model;
        mRequestCode = requestCode;
    }

    public void start() {
        Intent intent = new Intent(mActivity, TransferValidateActivity.class);
        intent.putExtra("data", mModel);
        // The result comes back to mActivity's onActivityResult under mRequestCode.
        mActivity.startActivityForResult(intent, mRequestCode);
    }
}
