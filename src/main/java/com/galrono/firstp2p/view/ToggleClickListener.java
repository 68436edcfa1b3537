/*
 * Click handler for the toggle view that calls owner.toggle() only while owner.isExpanded() is
 * true; otherwise a click does nothing.
 */
package com.galrono.firstp2p.view;

import android.view.View;

/**
 * 默认手段（展开）click事件监听
 */
class ToggleClickListener implements View.OnClickListener{
    final PopupPanel owner;

    ToggleClickListener(PopupPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if(owner.isExpanded()){
            owner.toggle();
        }
    }
}
