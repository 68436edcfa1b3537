/*
 * A plain EditText subclass that adds nothing beyond the two standard constructors, so layouts can
 * name it by this class.
 */
package com.melnetec.plugin.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The search box of the branch list.
 */
public class ClearEditText extends EditText {

    public ClearEditText(Context context) {
        super(context);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
