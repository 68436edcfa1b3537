/*
 * A ClearableEditText that records, on every text change, the offset where the change began, and
 * returns its text with spaces removed.
 */
package com.melnetec.plugin.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

/**
 * Card-number input. changeStart is where the last edit began, so a listener can tell an edit of
 * the leading digits (the card BIN) from one further on.
 */
public class NumberEditText extends ClearableEditText {
    /**
     * Written by the watcher on each change. For example, inserting at offset 4 sets 4, and
     * replacing the whole text with setText sets 0. Every watcher's onTextChanged runs before any
     * afterTextChanged, so an afterTextChanged listener already sees the new value.
     */
    public int changeStart;

    public NumberEditText(Context context) {
        this(context, null);
    }

    public NumberEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                changeStart = start;
            }

            public void afterTextChanged(Editable s) {
            }
        });
    }

    /** The digits typed, without spaces. */
    public String getData() {
        return getText().toString().replace(" ", "");
    }
}
