/*
 * Custom view that paints a grey track and, over it, a pink bar whose width is the stored fraction
 * of the view's width.
 */
package com.melnetec.plugin.verify.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A bar filled to the upload's progress. setProgress may be called from the uploading thread.
 */
public class UploadProgressView extends View {
    private final Paint mTrackPaint = new Paint();
    private final Paint mBarPaint = new Paint();
    /**
     * volatile so a value written by the uploading thread is seen by onDraw on the main thread.
     */
    private volatile float mProgress;

    public UploadProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTrackPaint.setColor(Color.LTGRAY);
        mBarPaint.setColor(Color.rgb(247, 65, 114));
    }

    /**
     * @param progress 0 to 1
     */
    public void setProgress(float progress) {
        mProgress = progress;
        // postInvalidate, unlike invalidate, may be called off the main thread.
        postInvalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), mTrackPaint);
        // The width times the fraction, e.g. 0.25 of 400 px draws 100 px; values outside 0 to 1
        // are not clamped.
        canvas.drawRect(0, 0, getWidth() * mProgress, getHeight(), mBarPaint);
    }
}
