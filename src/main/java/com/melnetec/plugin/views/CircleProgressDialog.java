/*
 * Builds a themed dialog from the named loading layout and lets callers set or hide its single
 * message line.
 */
package com.melnetec.plugin.views;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.melnetec.plugin.utils.ResourceUtils;

/**
 * The loading dialog shown while a request runs.
 */
public class CircleProgressDialog extends Dialog {
    private final TextView mMessage;

    public CircleProgressDialog(Context context, int theme) {
        super(context, theme);
        setContentView(ResourceUtils.getLayoutId(context, "up_loading_layout_normal"));
        mMessage = (TextView) findViewById(ResourceUtils.getId(context, "loading_message"));
    }

    public void setMessage(String message) {
        mMessage.setText(message);
        // A null or empty message hides the line with GONE, so it takes no space instead of
        // leaving a blank row.
        mMessage.setVisibility(message == null || message.length() == 0 ? View.GONE : View.VISIBLE);
    }
}
