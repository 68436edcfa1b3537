/*
 * Inflates a pad of ten digit keys, a delete key and an X key, and writes each press straight into
 * the Editable of the EditText given through setInputEditText. Key ids are looked up by name
 * through ResourceUtils. onClick tells delete and X apart by comparing ids and takes a digit from
 * the pressed view's own label. Until an input is set, presses do nothing.
 */
package com.melnetec.plugin.views;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.melnetec.plugin.utils.ResourceUtils;

/**
 * The plug-in's own number pad for card numbers, ID numbers (mode 1 adds the X key) and pay
 * passwords; it types into the field it is given.
 */
public class MyKeyboardWindow extends LinearLayout implements View.OnClickListener {
    private EditText mInput;
    private View mXKey;
    private View mRoot;

    public MyKeyboardWindow(Context context) {
        this(context, null);
    }

    public MyKeyboardWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The layout is attached to this view, so the loop below can find the keys by id.
        LayoutInflater.from(context).inflate(ResourceUtils.getLayoutId(context, "up_keyboard"), this, true);
        for (int i = 0; i <= 9; i++) {
            findViewById(ResourceUtils.getId(context, "up_keyboard_" + i)).setOnClickListener(this);
        }
        findViewById(ResourceUtils.getId(context, "up_keyboard_d")).setOnClickListener(this);
        mXKey = findViewById(ResourceUtils.getId(context, "up_keyboard_x"));
        mXKey.setOnClickListener(this);
        // The pad starts in digits-only mode, with X hidden.
        setXMode(0);
    }

    /** 0: digits only; 1: digits and X (ID numbers). */
    public void setXMode(int mode) {
        // INVISIBLE rather than GONE keeps the key's slot, so the other keys stay in place in
        // either mode. Any mode other than 1 hides X.
        mXKey.setVisibility(mode == 1 ? View.VISIBLE : View.INVISIBLE);
    }

    public void setInputEditText(EditText input) {
        mInput = input;
    }

    /** The screen the pad belongs to. */
    public void setView(View root) {
        mRoot = root;
    }

    public void onClick(View v) {
        if (mInput == null) {
            return;
        }
        Editable text = mInput.getText();
        // Clamped at 0 because a field without a selection reports -1.
        int start = Math.max(mInput.getSelectionStart(), 0);
        int end = Math.max(mInput.getSelectionEnd(), 0);
        int id = v.getId();
        if (id == ResourceUtils.getId(getContext(), "up_keyboard_d")) {
            // A selection is deleted whole. With a bare cursor, the one character before it goes,
            // and at position 0 nothing happens.
            if (start != end) {
                text.delete(Math.min(start, end), Math.max(start, end));
            } else if (start > 0) {
                text.delete(start - 1, start);
            }
        } else {
            String key = id == mXKey.getId() ? "X" : ((android.widget.TextView) v).getText().toString();
            // min and max cover a selection made backwards. For example, start 5 and end 2
            // replaces characters 2 to 4 with the key, while an empty selection just inserts at
            // the cursor.
            text.replace(Math.min(start, end), Math.max(start, end), key);
        }
    }
}
