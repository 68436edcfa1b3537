/*
 * Click listener that asks the XListView to load more items each time the attached view is tapped.
 */
package com.galrono.firstp2p.view;

import android.view.View;

class XListViewClickListener implements View.OnClickListener {
    final XListView listView;

    XListViewClickListener(XListView listView) {
        this.listView = listView;
    }

    public void onClick(View view) {
        listView.loadMore();
    }
}
