/*
 * Shows the loading popup at the bottom of the anchor's window, but only if the anchor is still
 * set and visible when the posted task runs.
 */
package com.galrono.firstp2p.util;

import android.view.Gravity;
import android.view.View;

final class ShowPopupTask implements Runnable {
    @Override
    public void run() {
        if (DialogUtil.loadingAnchor != null
                && DialogUtil.loadingAnchor.getVisibility() == View.VISIBLE) {
            DialogUtil.loadingPopup.showAtLocation(DialogUtil.loadingAnchor, Gravity.BOTTOM, 0, 0);
        }
    }
}
