/*
 * Callbacks fired when a wheel starts and when it stops scrolling.
 */
package com.galrono.firstp2p.view;

public interface OnWheelScrollListener
{
	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
