/*
 * Keeps the state of a slide toggle made of a track, a thumb translated along it and a state view
 * that is visible only while on. The three views must be set and laid out before init runs. init
 * reads their widths to fix the thumb range from 0 to track width minus thumb width, then puts a
 * SlideTouchListener on the track. SlideTouchListener and SlideAnimListener read and write these
 * package fields directly.
 */
package com.galrono.firstp2p.view;

import android.content.Context;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import com.galrono.firstp2p.interfaces.EventCallback;
import com.nineoldandroids.view.ViewHelper;

public class SlideSwitch {
	int downX;

	int currentX;

	boolean on = true;

	int touchOffset;

	int midX, targetX;

	int maxX;

	int minX;

	int flingThreshold;

	VelocityTracker velocityTracker;

	View trackView;

	View thumbView;

	View stateView;

	int thumbWidth = 0;

	boolean dragged = false;

	int trackWidth = 0;

	EventCallback listener;

	boolean stateChanged = false;
	
	long lastToggleTime = 0;

	public void setTrackView(View trackView) {
		this.trackView = trackView;
	}

	public void setStateView(View stateView) {
		this.stateView = stateView;
	}

	public void setThumbView(View thumbView) {
		this.thumbView = thumbView;
	}

	public void setListener(EventCallback listener) {
		this.listener = listener;
	}

	public void setOn(boolean on) {
		this.on = on;
		int targetX = this.on ? maxX : minX;
		ViewHelper.setTranslationX(thumbView, targetX);
		stateView.setVisibility(this.on ? View.VISIBLE : View.GONE);
	}

	public void init(Context context) {
		thumbWidth = thumbView.getWidth();
		trackWidth = trackView.getWidth();
		flingThreshold = ViewConfiguration.get(context)
				.getScaledMinimumFlingVelocity()
				+ ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
		// The threshold is a tenth of the sum of the scaled minimum and maximum fling velocities,
		// in pixels per second.
		flingThreshold /= 10;
		minX = 0;
		maxX = trackWidth - thumbWidth;
		midX = (maxX - minX) / 2;
		setOn(on);

		trackView.setOnTouchListener(new SlideTouchListener(this));
	}
	
	/**
	 * 快速点击，
	 */
	final boolean isRapidClick() {
		long current = System.currentTimeMillis();		
		// Only releases that pass this check update lastToggleTime, so the 300 ms window counts
		// from the last accepted release.
		if (current - lastToggleTime < 300) {			
			return true;			
		} else {			
			lastToggleTime = current;			
			return false;			
		}
	}
}
