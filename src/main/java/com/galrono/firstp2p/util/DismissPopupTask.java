package com.galrono.firstp2p.util;

import android.view.View;

/**
 * Dismisses only a visible, showing popup.
 */
final class DismissPopupTask implements Runnable {
    @Override
    public void run() {
        if (DialogUtil.loadingAnchor != null
                && DialogUtil.loadingAnchor.getVisibility() == View.VISIBLE
                && DialogUtil.loadingPopup != null && DialogUtil.loadingPopup.isShowing()) {
            DialogUtil.loadingPopup.dismiss();
        }
        // The static references are cleared even when nothing was dismissed.
        DialogUtil.loadingPopup = null;
        DialogUtil.loadingAnchor = null;
    }
}
