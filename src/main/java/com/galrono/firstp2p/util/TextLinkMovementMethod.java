/*
 * Makes ClickableSpans in a TextView respond to touches. A down or up event is mapped to a
 * character offset in the text layout. If a ClickableSpan covers that offset, down selects the
 * span's text, up runs its onClick, and the event is consumed. Touches off a link clear the
 * selection, and every event not consumed here goes to Touch.onTouchEvent for scrolling.
 */
package com.galrono.firstp2p.util;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * desc:文本链接的touch事件
 */
public class TextLinkMovementMethod extends LinkMovementMethod {
    @Override
    public boolean onTouchEvent(TextView textView, Spannable spannableString, MotionEvent motionEvent) {
        int eventAction = motionEvent.getAction();
        // Only down and up are examined; move and cancel events go straight to Touch.
        if (eventAction == MotionEvent.ACTION_UP || eventAction == MotionEvent.ACTION_DOWN) {
            int eventX = (int) motionEvent.getX();
            int eventY = (int) motionEvent.getY();

            // 经过偏移后, eventX和eventY应该是TextView中显示的文本的相应的坐标
            eventX -= textView.getTotalPaddingLeft();
            eventY -= textView.getTotalPaddingTop();

            // The layout uses unscrolled coordinates, so scroll is added after padding is removed.
            // A touch at y 40 with 10 px top padding and scrollY 100 maps to layout y 130.
            eventX += textView.getScrollX();
            eventY += textView.getScrollY();

            Layout layout = textView.getLayout();
            int line = layout.getLineForVertical(eventY);
            // getOffsetForHorizontal returns the nearest character position on that line, so a
            // touch past the end of a line resolves to its last position.
            int offset = layout.getOffsetForHorizontal(line, eventX);

            // 寻找在Offset处的Span
            ClickableSpan[] clickableSpans = spannableString.getSpans(offset, offset, ClickableSpan.class);
            if (clickableSpans.length != 0) {
                if (eventAction == MotionEvent.ACTION_UP) {

                    // Only the first span found at the offset is clicked when several overlap. The
                    // BackgroundColorSpan set next uses color 0, which is fully transparent, over
                    // the span's range.
                    clickableSpans[0].onClick(textView);
                    // 如果字符串中是文字链接需要把这句代码去掉
                    spannableString.setSpan(new BackgroundColorSpan(0),
                            spannableString.getSpanStart(clickableSpans[0]),
                            spannableString.getSpanEnd(clickableSpans[0]),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if (eventAction == MotionEvent.ACTION_DOWN) {

                    // 如果字符串中是文字链接需要把这句代码去掉
                    spannableString.setSpan(new BackgroundColorSpan(0),
                            spannableString.getSpanStart(clickableSpans[0]),
                            spannableString.getSpanEnd(clickableSpans[0]),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // On down the span's range becomes the text selection, and it stays selected
                    // until a later down or up lands off every link.
                    Selection.setSelection(spannableString,
                            spannableString.getSpanStart(clickableSpans[0]),
                            spannableString.getSpanEnd(clickableSpans[0]));
                }
                // Returning true consumes the event, so Touch does not scroll on a link press.
                return true;
            } else {
                // A down or up off any link clears the selection left by an earlier press before
                // Touch handles the event.
                Selection.removeSelection(spannableString);
            }
        }
        return Touch.onTouchEvent(textView, spannableString, motionEvent);
    }
}
