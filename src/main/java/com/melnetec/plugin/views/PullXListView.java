/*
 * Adds two triggers to a ListView, a downward-drag check and a clickable footer text, both
 * reporting to one IXListViewListener. A single mLoading flag guards both, so while a refresh or a
 * page load is running neither can start again until stopRefresh or stopLoadMore clears it. A pull
 * is judged only from the down and up positions of a gesture, with no drawn header.
 */
package com.melnetec.plugin.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melnetec.plugin.utils.ResourceUtils;

/**
 * A list that refreshes when pulled down from its top and loads the next page from its footer.
 */
public class PullXListView extends ListView {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Measured in touch y units: a gesture that ends more than 100 below where it began counts as
     * a pull.
     */
    private static final int PULL_DISTANCE = 100;
    private IXListViewListener mListener;
    private final TextView mFooter;
    /**
     * Refresh is on by default. Loading more is off, with its footer hidden, until
     * setPullLoadEnable(true).
     */
    private boolean mPullRefresh = true;
    private boolean mPullLoad;
    private boolean mLoading;
    /**
     * -1 means no gesture has been seen, so an up without a matching down never triggers a
     * refresh.
     */
    private float mDownY = -1;

    public PullXListView(Context context) {
        this(context, null);
    }

    public PullXListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFooter = new TextView(context);
        mFooter.setGravity(Gravity.CENTER);
        mFooter.setPadding(0, 24, 0, 24);
        mFooter.setText(ResourceUtils.getString(context, "up_get_more"));
        mFooter.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (mPullLoad && !mLoading && mListener != null) {
                    mLoading = true;
                    mListener.onLoadMore();
                }
            }
        });
        // Added in the constructor, before any adapter can be set, and hidden until loading more
        // is enabled.
        addFooterView(mFooter);
        mFooter.setVisibility(View.GONE);
    }

    public void setPullRefreshEnable(boolean enable) {
        mPullRefresh = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        mPullLoad = enable;
        mFooter.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    public void stopRefresh() {
        // Both stop methods clear the same flag, so either one ends whichever request is in
        // flight.
        mLoading = false;
    }

    public void stopLoadMore() {
        mLoading = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                // A refresh needs position 0 to be the first visible one and a drag longer than
                // PULL_DISTANCE. For example, down at y 50 and up at 180 gives 130 and refreshes,
                // while up at 140 gives 90 and does not.
                if (mPullRefresh && !mLoading && mListener != null && mDownY >= 0
                        && getFirstVisiblePosition() == 0 && ev.getY() - mDownY > PULL_DISTANCE) {
                    mLoading = true;
                    mListener.onRefresh();
                }
                mDownY = -1;
                break;
            default:
                break;
        }
        // The event is always passed on, so scrolling and row clicks work as usual during a pull.
        return super.onTouchEvent(ev);
    }
}
