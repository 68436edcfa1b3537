/*
 * Inflates a dialog that back and outside touches cannot close; its confirm button dismisses it
 * until setClickListener replaces that handler. The title, the text and the visibility of the link
 * view are each set separately.
 */
package com.melnetec.plugin.views;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.melnetec.plugin.utils.ResourceUtils;

/**
 * A notice with a title, a text, the service phone line when asked for, and one button that
 * closes it or runs the listener given.
 */
public class TipsDialog extends Dialog {
    private final TextView mTitle;
    private final TextView mContent;
    private final View mLink;
    private final View mButton;

    public TipsDialog(Context context, int theme) {
        super(context, theme);
        setContentView(ResourceUtils.getLayoutId(context, "up_tips_dialog"));
        // With cancelling off, the button is the only way to close the dialog that this class
        // provides.
        setCancelable(false);
        mTitle = (TextView) findViewById(ResourceUtils.getId(context, "dialog_title"));
        mContent = (TextView) findViewById(ResourceUtils.getId(context, "dialog_content"));
        mLink = findViewById(ResourceUtils.getId(context, "dialog_link"));
        mButton = findViewById(ResourceUtils.getId(context, "dialog_confirm"));
        mButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setContent(String content) {
        mContent.setText(content);
    }

    public void setLinkVisible(boolean visible) {
        // GONE removes the link's space from the layout rather than leaving a blank area.
        mLink.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setClickListener(View.OnClickListener listener) {
        // Replaces the default dismiss handler entirely, so a listener that should also close the
        // dialog has to call dismiss itself.
        mButton.setOnClickListener(listener);
    }
}
