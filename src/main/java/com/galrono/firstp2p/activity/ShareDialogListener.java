/*
 * Buttons of the bonus dialog on LoadListActivity. The positive button builds a new ShareHelper
 * from the stored bonus image and shares the bonus title, link, content and image; both buttons
 * then dismiss the dialog.
 */
package com.galrono.firstp2p.activity;

import com.galrono.firstp2p.util.DialogUtil;
import com.galrono.firstp2p.util.ShareHelper;

class ShareDialogListener implements DialogUtil.DialogActionListener {
    final LoadListActivity activity;

    ShareDialogListener(LoadListActivity loadListActivity) {
        this.activity = loadListActivity;
    }

    @Override
    public void onPositive(int which) {
        this.activity.shareHelper = new ShareHelper(this.activity.getActivity(), this.activity.bonusImage);
        // String.valueOf turns a null field into the text "null" rather than passing null.
        this.activity.shareHelper.shareWithImage(this.activity.getActivity(), String.valueOf(this.activity.bonusTitle), String.valueOf(this.activity.bonusUrl), String.valueOf(this.activity.bonusContent), String.valueOf(this.activity.bonusImage));
        this.activity.bonusDialog.dismiss();
    }

    @Override
    public void onNegative(int which) {
        this.activity.bonusDialog.dismiss();
    }
}
