/*
 * Empty click listener used for the cancel button of the zero or negative amount dialog.
 */
package com.melnetec.plugin.utils;

import android.view.View;

class NoOpTapListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {

    }
}
