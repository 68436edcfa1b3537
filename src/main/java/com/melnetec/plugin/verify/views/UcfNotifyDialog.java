/*
 * A non-cancelable notice whose text and icon visibility are set before show. show schedules the
 * dialog's own dismissal, and the dismiss listener then calls the caller's onDismissListener.
 * Views are looked up by name through ResourceUtils, so the layout must contain views named text
 * and icon.
 */
package com.melnetec.plugin.verify.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnetec.plugin.utils.ResourceUtils;

/**
 * A short notice that closes itself after two seconds and then tells its listener.
 */
public class UcfNotifyDialog extends Dialog {
    private static final long SHOW_MILLIS = 2000;
    private final TextView mText;
    private final ImageView mIcon;

    public interface onDismissListener {
        void onDismiss();
    }

    public UcfNotifyDialog(Context context, final onDismissListener listener) {
        super(context, ResourceUtils.getStyleId(context, "rz_loading_dialog"));
        setContentView(ResourceUtils.getLayoutId(context, "rz_ucf_notify_dialog"));
        mText = (TextView) findViewById(ResourceUtils.getViewId(context, "text"));
        mIcon = (ImageView) findViewById(ResourceUtils.getViewId(context, "icon"));
        setCancelable(false);
        // Hooked to dismissal rather than to the timer, so the listener runs however the dialog is
        // closed.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.onDismiss();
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

    @Override
    public void show() {
        super.show();
        // Posted on the text view so the Runnable runs on the main thread after the delay.
        mText.postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the dialog was already dismissed, the timer does nothing, so the listener is
                // not called a second time.
                if (isShowing()) {
                    dismiss();
                }
            }
        }, SHOW_MILLIS);
    }
}
