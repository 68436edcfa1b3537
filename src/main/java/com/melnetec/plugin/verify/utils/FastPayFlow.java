/*
 * Builds the Intent for FastPayVerifyActivity and starts it for a result; the constructor only
 * stores what start later sends. Unlike the other flows, it also passes the caller's
 * ResultReceiver as the "key_receiver" extra, along with the request code.
 */
package com.melnetec.plugin.verify.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.ResultReceiver;

import com.melnetec.plugin.verify.activity.FastPayVerifyActivity;
import com.melnetec.plugin.verify.model.FastPayModel;

/**
 * The fast-pay verification: the screen that verifies the card with an SMS code, handed the caller's receiver.
 */
public class FastPayFlow {
    private final Activity mActivity;
    private final FastPayModel mModel;
    private final int mRequestCode;
    private final ResultReceiver mCallback;

    public FastPayFlow(Activity activity, FastPayModel model, int requestCode, ResultReceiver callback) {
        mActivity = activity;
        mModel = model;
        mRequestCode = requestCode;
        mCallback = callback;
    }

    public void start() {
        Intent intent = new Intent(mActivity, FastPayVerifyActivity.class);
        // FastPayModel is Serializable, which is what lets it go in as an extra.
        intent.putExtra("data", mModel);
        intent.putExtra("key_receiver", mCallback);
        // The request code lets the caller's onActivityResult tell this flow's result from others.
        mActivity.startActivityForResult(intent, mRequestCode);
    }
}
