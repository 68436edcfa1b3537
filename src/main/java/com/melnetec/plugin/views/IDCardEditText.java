/*
 * A ClearableEditText, logo and clear button included, whose getData removes every space from the
 * typed text before returning it.
 */
package com.melnetec.plugin.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * ID-card number input.
 */
public class IDCardEditText extends ClearableEditText {

    public IDCardEditText(Context context) {
        this(context, null);
    }

    public IDCardEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The number typed, without spaces. */
    public String getData() {
        return getText().toString().replace(" ", "");
    }
}
