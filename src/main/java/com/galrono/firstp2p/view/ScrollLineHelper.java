/*
 * Inflates the scroll_line layout and slides its line image horizontally under a row of count
 * equal items. itemRatio is one item's width. A posted LayoutScrollRunnable records the image
 * width later, and computeTranslation centres the image within the item at position plus
 * positionOffset.
 */
package com.galrono.firstp2p.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.galrono.firstp2p.R;
import com.nineoldandroids.view.ViewHelper;

/**
 * init with scroll_line layout
 */
public class ScrollLineHelper {
    View rootView;
    ImageView lineImage;
    float itemRatio = 0;
    float imageWidth = 0;

    public ScrollLineHelper(Context ctx, int textViewWidth, int count) {
        rootView = LayoutInflater.from(ctx).inflate(R.layout.scroll_line, null);
        lineImage = (ImageView) rootView.findViewById(R.id.scroll_img_line);
        // The posted run fires later on the view's thread, after this constructor has set
        // itemRatio.
        lineImage.post(new LayoutScrollRunnable(this));

        // Float division keeps the fraction: 1000 / 3 gives 333.33.
        itemRatio = (float) textViewWidth / count;
    }

    /**
     * Called with a page position and a fraction between pages; until the posted run sets
     * imageWidth, the centring uses a width of 0.
     */
    public void setScrollOffset(int position, float positionOffset) {
        ViewHelper.setTranslationX(lineImage, computeTranslation(position, positionOffset));
    }

    /**
     * Example: itemRatio 333.33, imageWidth 100, position 1 and offset 0.5 give 500 + (166.67 -
     * 50) = 616.67.
     */
    final float computeTranslation(int position, float positionOffset) {
        return itemRatio * position + itemRatio * positionOffset + (itemRatio / 2 - imageWidth / 2);
    }

    /**
     * 通过这个view布局scrollLine
     *
     * @return View
     */
    public View getView() {
        return rootView;
    }
}
