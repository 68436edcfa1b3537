/*
 * Keeps a logo drawable on the left and a clear drawable on the right, swapping the right one in
 * and out as focus and text change. The focus listener and the text watcher both go through
 * manageClearButton and removeClearButton. onTouchEvent treats a lift inside the right drawable's
 * width as a tap on clear. Every text change also reaches the optional OnTextChangedListener,
 * whether or not the field has focus.
 */
package com.melnetec.plugin.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.melnetec.plugin.utils.ResourceUtils;

/**
 * An input with a logo on the left and, while it has focus and text, a clear button on the
 * right.
 */
public class ClearableEditText extends EditText {

    public interface OnTextChangedListener {
        void onTextChanged();
    }

    private Drawable mLogo;
    private Drawable mClear;
    private OnTextChangedListener mListener;

    public ClearableEditText(Context context) {
        this(context, null);
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // When getDrawableId returns 0, mClear stays null; manageClearButton then sets a null
        // right drawable, so no button appears and touches fall through.
        int clearId = ResourceUtils.getDrawableId(context, "up_delete");
        if (clearId != 0) {
            mClear = getResources().getDrawable(clearId);
            // Compound drawables draw only once their bounds are set, so the intrinsic size is
            // applied once here.
            mClear.setBounds(0, 0, mClear.getIntrinsicWidth(), mClear.getIntrinsicHeight());
        }
        setOnFocusChangeListener(new OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    manageClearButton();
                } else {
                    removeClearButton();
                }
            }
        });
        addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                // Only a focused field refreshes its button, which keeps the rule that an
                // unfocused field shows no clear button even after a programmatic setText.
                if (isFocused()) {
                    manageClearButton();
                }
                if (mListener != null) {
                    mListener.onTextChanged();
                }
            }
        });
    }

    public void setLogoDrawable(int resId) {
        // A resId of 0 clears the logo. The current right drawable is read back and kept, so
        // changing the logo does not drop a visible clear button.
        mLogo = resId == 0 ? null : getResources().getDrawable(resId);
        if (mLogo != null) {
            mLogo.setBounds(0, 0, mLogo.getIntrinsicWidth(), mLogo.getIntrinsicHeight());
        }
        setCompoundDrawables(mLogo, null, getCompoundDrawables()[2], null);
    }

    public void setOnTextChangedListener(OnTextChangedListener listener) {
        mListener = listener;
    }

    public void manageClearButton() {
        if (getText().length() == 0) {
            removeClearButton();
        } else {
            // mLogo is passed on every call because setCompoundDrawables replaces all four sides
            // at once.
            setCompoundDrawables(mLogo, null, mClear, null);
        }
    }

    public void removeClearButton() {
        setCompoundDrawables(mLogo, null, null, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Index 2 is the right-hand drawable in the left, top, right, bottom array.
        Drawable right = getCompoundDrawables()[2];
        // The hit area is the drawable's width, measured in from the right padding. For example,
        // with width 600, padding 20 and a 40-wide icon, lifts at x above 540 clear the text.
        if (right != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() > getWidth() - getPaddingRight() - right.getIntrinsicWidth()) {
            // Returning true consumes the lift, so the EditText's own handling of it is skipped.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
