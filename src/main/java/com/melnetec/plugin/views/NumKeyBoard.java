/*
 * Puts a new MyKeyboardWindow, bound to the given card-number field, inside a PopupWindow of the
 * given size with a fully transparent ColorDrawable as background and the given outside-touch
 * setting.
 */
package com.melnetec.plugin.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.PopupWindow;

/**
 * The number pad as a pop-up under the card-number field.
 */
public class NumKeyBoard extends PopupWindow {

    public NumKeyBoard(Context context, int width, int height, boolean outsideTouchable, NumberEditText input) {
        super(context);
        MyKeyboardWindow keyboard = new MyKeyboardWindow(context);
        keyboard.setInputEditText(input);
        setContentView(keyboard);
        setWidth(width);
        setHeight(height);
        setOutsideTouchable(outsideTouchable);
        setBackgroundDrawable(new ColorDrawable(0));
    }
}
