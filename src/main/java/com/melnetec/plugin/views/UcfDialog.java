/*
 * Inflates one dialog layout and offers setters that fill its title, message, extra text and two
 * buttons; the constructor fixes whether it can be cancelled. The confirm button has no handler
 * until setConfirmBtn gives it one, and the cancel button is shown only once setCancelBtn is
 * called. The layout decides whether the title and extra text start visible.
 */
package com.melnetec.plugin.views;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melnetec.plugin.utils.ResourceUtils;

/**
 * The plug-in's message dialog: an optional title, the message, an optional extra text and a
 * confirm button, with a cancel button when one is set.
 */
public class UcfDialog extends Dialog {
    private final TextView mTitle;
    private final TextView mContent;
    private final TextView mStyleText;
    private final Button mConfirm;
    private final Button mCancel;

    public UcfDialog(Context context, int theme, boolean cancelable) {
        super(context, theme);
        setContentView(ResourceUtils.getLayoutId(context, "up_ucf_dialog"));
        setCancelable(cancelable);
        mTitle = (TextView) findViewById(ResourceUtils.getId(context, "dialog_title"));
        mContent = (TextView) findViewById(ResourceUtils.getId(context, "dialog_content"));
        mStyleText = (TextView) findViewById(ResourceUtils.getId(context, "dialog_style_text"));
        mConfirm = (Button) findViewById(ResourceUtils.getId(context, "dialog_confirm"));
        mCancel = (Button) findViewById(ResourceUtils.getId(context, "dialog_cancel"));
    }

    public void setContent(String content) {
        mContent.setText(content);
    }

    public void setTitleVisible(boolean visible) {
        mTitle.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setTitleText(String title) {
        // Setting a title also shows it, so callers need not call setTitleVisible as well.
        mTitle.setText(title);
        mTitle.setVisibility(View.VISIBLE);
    }

    public void setConfirmBtn(String text, View.OnClickListener listener) {
        mConfirm.setText(text);
        // Replaces any earlier listener. Nothing here dismisses the dialog, so the listener
        // decides whether it closes.
        mConfirm.setOnClickListener(listener);
    }

    public void setCancelBtn(String text, View.OnClickListener listener) {
        mCancel.setText(text);
        mCancel.setOnClickListener(listener);
        // Made visible here; no method in this class hides it afterwards.
        mCancel.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the extra text (a phone number, a note) under the message; gravity "left" aligns it
     * left, and a prefix goes in front of it.
     */
    public void setStyleText(String text, boolean highlighted, String gravity, String prefix) {
        // A null or empty text hides the line and leaves its earlier text, gravity and colour as
        // they were.
        if (text == null || text.length() == 0) {
            mStyleText.setVisibility(View.GONE);
            return;
        }
        // A null prefix adds nothing; otherwise the prefix is joined to the text with no
        // separator.
        mStyleText.setText(prefix == null ? text : prefix + text);
        // Only the exact string "left" aligns the text left; null or any other value centres it.
        mStyleText.setGravity("left".equals(gravity) ? Gravity.LEFT : Gravity.CENTER_HORIZONTAL);
        // The colour is looked up by name on every call: highlighted text uses up_link_blue and
        // other text uses up_text_color.
        mStyleText.setTextColor(getContext().getResources().getColor(ResourceUtils.getColorId(getContext(),
                highlighted ? "up_link_blue" : "up_text_color")));
        mStyleText.setVisibility(View.VISIBLE);
    }

    public void setContentLeft() {
        mContent.setGravity(Gravity.LEFT);
    }
}
