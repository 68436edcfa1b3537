/*
 * Records the header content height after the first layout pass, once the header has been
 * measured. It then unregisters itself so this happens only once.
 */
package com.galrono.firstp2p.view;

import android.view.ViewTreeObserver;

class XListViewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final XListView listView;

    XListViewLayoutListener(XListView listView) {
        this.listView = listView;
    }

    @SuppressWarnings("deprecation")
	public void onGlobalLayout() {
        listView.headerHeight = listView.headerContent.getHeight();
        listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
