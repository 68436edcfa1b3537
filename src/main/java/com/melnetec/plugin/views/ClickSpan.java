/*
 * Wraps a no-argument callback as a ClickableSpan that fires it on tap and draws without the
 * default underline.
 */
package com.melnetec.plugin.views;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A link inside a text (agreements, bank lists) that runs its listener when tapped.
 */
public class ClickSpan extends ClickableSpan {

    public interface onSpanClickListener {
        void onSpanClick();
    }

    private final onSpanClickListener listener;

    public ClickSpan(onSpanClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        // A null listener makes the span do nothing rather than throw.
        if (listener != null) {
            listener.onSpanClick();
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // Called after super, so the link colour that super sets stays while the underline is
        // turned off.
        ds.setUnderlineText(false);
    }
}
