/*
 * Keeps the right drawable from the layout in clearIcon and puts it into, or takes it out of, the
 * right slot. The focus, text and touch listeners drive it through these methods.
 */
package com.galrono.firstp2p.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 带清除图标的输入框：图标是布局给的右侧图，有内容且有焦点时显示
 */
public class ClearableEditText extends EditText {

	public interface OnTextChangedListener {
		void onTextChanged();
	}

	OnTextChangedListener textChangeListener;
	private final Drawable clearIcon;

	public ClearableEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Slot 2 is the right drawable; it is saved before hideClearIcon clears that slot.
		clearIcon = getCompoundDrawables()[2];
		hideClearIcon();
		setOnFocusChangeListener(new ClearableFocusListener(this));
		addTextChangedListener(new ClearableTextWatcher(this));
		setOnTouchListener(new ClearableTouchListener(this));
	}

	void hideClearIcon() {
		Drawable[] d = getCompoundDrawables();
		// The left, top and bottom drawables stay as they are.
		setCompoundDrawables(d[0], d[1], null, d[3]);
	}

	void showClearIcon() {
		Drawable[] d = getCompoundDrawables();
		setCompoundDrawables(d[0], d[1], clearIcon, d[3]);
	}

	void updateClearIcon() {
		// Only the text length is checked; callers that also need focus must check it themselves.
		if (getText().length() > 0) {
			showClearIcon();
		} else {
			hideClearIcon();
		}
	}
}
