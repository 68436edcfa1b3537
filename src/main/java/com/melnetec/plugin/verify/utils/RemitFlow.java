/*
 * Picks the first screen of the small-amount verification from the model's remitStatus and starts
 * it for a result, passing the whole RemitModel as the "data" extra. The constructor only stores
 * what start needs.
 */
package com.melnetec.plugin.verify.utils;

import android.app.Activity;
import android.content.Intent;

import com.melnetec.plugin.verify.activity.CardAuthActivity;
import com.melnetec.plugin.verify.activity.FillAmountActivity;
import com.melnetec.plugin.verify.model.RemitModel;

/**
 * The small-amount verification: the card screen that asks for the remittance, or, once the amount has been
 * remitted (status "22"), the screen that takes the amount received.
 */
public class RemitFlow {
    private final Activity mActivity;
    private final RemitModel mModel;
    private final int mRequestCode;

    public RemitFlow(Activity activity, RemitModel model, int requestCode) {
        mActivity = activity;
        mModel = model;
        mRequestCode = requestCode;
    }

    public void start() {
        // The constant is on the left, so a null remitStatus selects CardAuthActivity instead of
        // throwing.
        Class<?> screen = "22".equals(mModel.remitStatus) ? FillAmountActivity.class : CardAuthActivity.class;
        Intent intent = new Intent(mActivity, screen);
        intent.putExtra("data", mModel);
        mActivity.startActivityForResult(intent, mRequestCode);
    }
}
