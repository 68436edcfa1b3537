/*
 * Opens the main tab screen for a pushed message, passing isNotify plus the dialog's message and
 * custom content as extras.
 */
package com.galrono.firstp2p.activity;

import android.content.Intent;
import android.view.View;

class PushOpenClickListener implements View.OnClickListener {
    final PushDialogActivity activity;

    PushOpenClickListener(PushDialogActivity pushDialogActivity) {
        this.activity = pushDialogActivity;
    }

    @Override
    public void onClick(View v) {
        Intent launchIntent = new Intent(this.activity, TabMainActivity.class);
        launchIntent.putExtra("isNotify", true);
        launchIntent.putExtra("message", this.activity.message);
        launchIntent.putExtra("customContentString", this.activity.customContent);
        // NEW_TASK is needed because the start goes through the application context rather than an
        // activity; SINGLE_TOP reuses a main screen already on top instead of stacking another.
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        this.activity.getApplicationContext().startActivity(launchIntent);
    }
}
