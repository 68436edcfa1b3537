/*
 * A plain EditText limited to six characters and masked with the password transformation. Every
 * change, whether typed or set through setInputText, reaches the OnPasswdInputListener after the
 * text is updated.
 */
package com.melnetec.plugin.views;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The six-digit pay password field, shown masked; its listener hears every change.
 */
public class SixPasswdFullScreenEditText extends EditText {
    private OnPasswdInputListener mListener;

    public SixPasswdFullScreenEditText(Context context) {
        this(context, null);
    }

    public SixPasswdFullScreenEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The length filter also applies to setText, so setInputText with more than six characters
        // keeps only the first six.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        // The masking affects only the display; getInputText still returns the characters as
        // typed.
        setTransformationMethod(PasswordTransformationMethod.getInstance());
        addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Reported after the change, so getInputText called inside the callback already
            // returns the new text.
            public void afterTextChanged(Editable s) {
                if (mListener != null) {
                    mListener.onTextChange();
                }
            }
        });
    }

    public void setOnPasswdInputListener(OnPasswdInputListener listener) {
        mListener = listener;
    }

    public void setInputText(String text) {
        setText(text);
    }

    public String getInputText() {
        return getText().toString();
    }
}
