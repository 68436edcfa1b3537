/*
 * Closes the invest detail web view activity when it receives event signal 1; every other signal
 * and all data arguments are ignored.
 */
package com.galrono.firstp2p.activity;

import com.galrono.firstp2p.interfaces.EventCallback;

class CloseEventListener implements EventCallback {
    final InvestDetailWebviewActivity activity;

    CloseEventListener(InvestDetailWebviewActivity investDetailWebviewActivity) {
        this.activity = investDetailWebviewActivity;
    }

    @Override
    public void onEvent(int signal, Object... data) {
        if (signal == 1) {
            this.activity.finish();
        }
    }
}
