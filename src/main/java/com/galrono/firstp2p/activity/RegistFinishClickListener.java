/*
 * Click handler that closes the registration screen by finishing RegistActivity without setting a
 * result.
 */
package com.galrono.firstp2p.activity;

import android.view.View;

class RegistFinishClickListener implements View.OnClickListener {

    final RegistActivity activity;

    RegistFinishClickListener(RegistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
