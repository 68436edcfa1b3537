/*
 * A ClearableEditText whose getData returns the typed text with every space removed, the same rule
 * the ID and card inputs use.
 */
package com.melnetec.plugin.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Phone-number input.
 */
public class PhoneEditText extends ClearableEditText {

    public PhoneEditText(Context context) {
        this(context, null);
    }

    public PhoneEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The number typed, without spaces. */
    public String getData() {
        return getText().toString().replace(" ", "");
    }
}
