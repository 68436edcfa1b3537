/*
 * Opens UploadPhotoActivity with userId, merchantId and accountNo and the source tag "bindedPay".
 * The values are captured when the zero or negative amount dialog is built and read only on click.
 */
package com.melnetec.plugin.utils;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.melnetec.plugin.verify.activity.UploadPhotoActivity;

/**
 * Same upload launch as the positive variant.
 */
class NegativePromoteUploadListener implements View.OnClickListener {
    private final Context context;
    private final String userId;
    private final String merchantId;
    private final String accountNo;
    private final String bindType;

    NegativePromoteUploadListener(Context context, String userId, String merchantId, String accountNo, String bindType) {
        this.context = context;
        this.userId = userId;
        this.merchantId = merchantId;
        this.accountNo = accountNo;
        this.bindType = bindType;
    }

    @Override
    public void onClick(View view) {
        final Intent photoIntent = new Intent(context, UploadPhotoActivity.class);
        photoIntent.putExtra("userId", userId);
        photoIntent.putExtra("merchantId", merchantId);
        photoIntent.putExtra("accountNo", accountNo);
        // Only "01" sets isFirstUpload to false. For "10", the other bind type CommonUtil passes
        // here, the intent carries no such extra.
        if ("01".equals(bindType)) {
            photoIntent.putExtra("isFirstUpload", false);
        }
        photoIntent.putExtra("from", "bindedPay");
        context.startActivity(photoIntent);
    }
}
