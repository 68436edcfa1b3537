/*
 * Click listener that does nothing; the dialog wrapper has already dismissed the dialog.
 */
package com.melnetec.plugin.utils;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {

    }
}
