/*
 * A non-cancelable notice built from the up_ layout. The caller sets the text and icon visibility,
 * and only the confirm button closes it. Its listener gets the tapped button view, unlike the
 * listeners in CommonUtils, which get null.
 */
package com.melnetec.plugin.views;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.melnetec.plugin.utils.ResourceUtils;

/**
 * Bao's notice: an icon, a text and a button that closes it and tells the listener.
 */
public class BaoUcfNotifyDialog extends Dialog {
    private final TextView mText;
    private final View mIcon;

    public BaoUcfNotifyDialog(Context context, final View.OnClickListener listener) {
        super(context, ResourceUtils.getStyleId(context, "up_notify_dialog"));
        setContentView(ResourceUtils.getLayoutId(context, "up_ucf_notify_dialog"));
        // Back presses and outside taps are ignored, so the button is the only way out.
        setCancelable(false);
        mText = (TextView) findViewById(ResourceUtils.getId(context, "dialog_content"));
        mIcon = findViewById(ResourceUtils.getId(context, "dialog_icon"));
        findViewById(ResourceUtils.getId(context, "dialog_confirm")).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Dismisses before calling the listener, so a listener that opens another dialog
                // does so after this one is closed.
                dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    public void setText(String text) {
        mText.setText(text);
    }

    public void setIconVisible(boolean visible) {
        mIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
