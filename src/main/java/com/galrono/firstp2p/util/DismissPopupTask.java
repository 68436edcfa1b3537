package com.galrono.firstp2p.util;

/**
 * Dismisses the popup if it is showing, whether or not its anchor is still visible.
 */
final class DismissPopupTask implements Runnable {
    @Override
    public void run() {
        if (DialogUtil.loadingPopup != null && DialogUtil.loadingPopup.isShowing()) {
            DialogUtil.loadingPopup.dismiss();
        }
        // The static references are cleared even when nothing was showing.
        DialogUtil.loadingPopup = null;
        DialogUtil.loadingAnchor = null;
    }
}
