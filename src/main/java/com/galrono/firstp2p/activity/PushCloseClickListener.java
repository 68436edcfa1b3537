/*
 * Closes the push dialog activity when its close view is clicked; nothing else is done with the
 * pushed message.
 */
package com.galrono.firstp2p.activity;

import android.view.View;

class PushCloseClickListener implements View.OnClickListener {
    final PushDialogActivity activity;

    PushCloseClickListener(PushDialogActivity pushDialogActivity) {
        this.activity = pushDialogActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
