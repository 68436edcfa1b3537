/*
 * Inflates the title layout into a vertical LinearLayout and wires up a left view, a title text
 * and a row for menu buttons. setTopMenuVisibility rebuilds that row from matching arrays of
 * titles and listeners and remembers the titles. changeTitle later copies one of those titles into
 * the title text by index.
 */
package com.melnetec.plugin.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnetec.plugin.utils.ResourceUtils;

/**
 * The plug-in's title bar: a back button, the title and, for screens with several lists, a menu
 * of the lists under the title.
 */
public class UcfTitleView extends LinearLayout {
    private final View mLeft;
    private final TextView mTitle;
    private final LinearLayout mMenu;
    private String[] mMenuTitles;

    public UcfTitleView(Context context) {
        this(context, null);
    }

    public UcfTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(ResourceUtils.getLayoutId(context, "up_title_view"), this, true);
        mLeft = findViewById(ResourceUtils.getId(context, "left_btn"));
        mTitle = (TextView) findViewById(ResourceUtils.getId(context, "title_text"));
        mMenu = (LinearLayout) findViewById(ResourceUtils.getId(context, "top_menu"));
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setLeftClickListener(View.OnClickListener listener) {
        mLeft.setOnClickListener(listener);
    }

    public void setLeftButtonVisible(boolean visible) {
        // INVISIBLE keeps the button's space, so the title does not shift when the button is
        // hidden.
        mLeft.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /** Shows the menu item at index as the title. */
    public void changeTitle(int index) {
        // An index out of range, or no titles set yet, leaves the title as it is.
        if (mMenuTitles != null && index >= 0 && index < mMenuTitles.length) {
            mTitle.setText(mMenuTitles[index]);
        }
    }

    public void setTopMenuVisibility(int visibility, String[] titles, View.OnClickListener[] listeners) {
        mMenuTitles = titles;
        // Old buttons are removed first, so repeated calls replace the menu instead of adding to
        // it.
        mMenu.removeAllViews();
        for (int i = 0; titles != null && i < titles.length; i++) {
            Button item = new Button(getContext());
            item.setText(titles[i]);
            // Listeners are matched to titles by position; a shorter or null listener array leaves
            // the extra buttons without a handler.
            if (listeners != null && i < listeners.length) {
                item.setOnClickListener(listeners[i]);
            }
            // Width 0 with weight 1 shares the row equally; for example, three titles each take a
            // third.
            mMenu.addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // Applied even when titles is null, in which case the row is empty.
        mMenu.setVisibility(visibility);
    }
}
