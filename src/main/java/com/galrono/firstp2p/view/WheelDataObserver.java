/*
 * Relays adapter data-set notifications to the WheelView, passing false to invalidateWheel for a
 * change and true for an invalidation.
 */
package com.galrono.firstp2p.view;

import android.database.DataSetObserver;

class WheelDataObserver extends DataSetObserver {
    final WheelView wheelView;

    WheelDataObserver(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    public void onChanged() {
        wheelView.invalidateWheel(false);
    }

    public void onInvalidated() {
        wheelView.invalidateWheel(true);
    }
}
