/*
 * Holds the user, merchant, account and bind type given when the positive-amount dialog is built.
 * On click, it opens UploadPhotoActivity with those values plus the source tag "bindedPay".
 */
package com.melnetec.plugin.utils;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.melnetec.plugin.verify.activity.UploadPhotoActivity;

/**
 * Opens photo upload for the bound card.
 */
class PositivePromoteUploadListener implements View.OnClickListener {
    private final Context context;
    private final String userId;
    private final String merchantId;
    private final String accountNo;
    private final String bindType;

    PositivePromoteUploadListener(Context context, String userId, String merchantId, String accountNo, String bindType) {
        this.context = context;
        this.userId = userId;
        this.merchantId = merchantId;
        this.accountNo = accountNo;
        this.bindType = bindType;
    }

    @Override
    public void onClick(View view) {
        final Intent uploadIntent = new Intent(context, UploadPhotoActivity.class);
        uploadIntent.putExtra("userId", userId);
        uploadIntent.putExtra("merchantId", merchantId);
        uploadIntent.putExtra("accountNo", accountNo);
        // isFirstUpload is put as false only for bindType "01"; any other type leaves that extra
        // absent from the intent.
        if ("01".equals(bindType)) {
            uploadIntent.putExtra("isFirstUpload", false);
        }
        uploadIntent.putExtra("from", "bindedPay");
        context.startActivity(uploadIntent);
    }
}
