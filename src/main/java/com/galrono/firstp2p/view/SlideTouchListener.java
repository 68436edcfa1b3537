/*
 * Turns touches on the track into switch changes. A down resets the drag state and starts a
 * velocity tracker. A move more than 10 pixels from the down point marks a drag and moves the
 * thumb within minX to maxX. A release picks the new state and animates the thumb there in 200 ms,
 * leaving the report to SlideAnimListener.
 */
package com.galrono.firstp2p.view;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

class SlideTouchListener implements View.OnTouchListener {
	final SlideSwitch owner;
	
	SlideTouchListener(SlideSwitch owner){
		this.owner = owner;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			{
				owner.targetX = 0;
				owner.touchOffset = 0;
				owner.dragged = false;
				owner.currentX = 0;
				owner.downX = (int) event.getX();
				// targetX works out to currentX minus touchOffset. When off, the thumb moves by
				// deltaX from minX. When on and the touch is at or beyond maxX minus thumbWidth,
				// it moves by deltaX from maxX. Otherwise it follows the finger's x.
				if (!owner.on) {
					owner.touchOffset = owner.downX - owner.minX;
				} else if (owner.on && owner.downX >= owner.maxX - owner.thumbWidth) {
					owner.touchOffset = owner.downX - owner.maxX;
				} else if (owner.on && owner.downX < owner.maxX - owner.thumbWidth) {
					owner.touchOffset = 0;
				}
		
				owner.velocityTracker = VelocityTracker.obtain();
				owner.velocityTracker.addMovement(event);
				break;
			}
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_OUTSIDE: {
			if (owner.isRapidClick())
				break;
			if (owner.velocityTracker != null) {
				owner.currentX = (int) event.getX();
				owner.velocityTracker.addMovement(event);
				owner.velocityTracker.computeCurrentVelocity(1000);
				float velocityX = Math.abs(owner.velocityTracker.getXVelocity());
		
				owner.stateChanged = false;
				// A fast drag is decided by direction alone: ending right of the down point turns
				// it on, otherwise off.
				if (velocityX > owner.flingThreshold
						&& owner.dragged) {
					boolean newState = owner.currentX > owner.downX ? true
							: false;
					if (newState != owner.on) {
						owner.on = newState;
						owner.stateChanged = true;
					}
				} else if (owner.dragged) {
					boolean newState = (owner.targetX > owner.midX ? true : false);
					if (newState != owner.on) {
						owner.on = newState;
						owner.stateChanged = true;
					}
				} else {
					owner.on = owner.on ? false : true;
					owner.stateChanged = true;
				}
				int targetX = owner.on ? owner.maxX : owner.minX;
				ViewPropertyAnimator.animate(owner.thumbView)
						.translationX(targetX).setDuration(200)
						.setListener(new SlideAnimListener(this));
			}
		}
			break;
		case MotionEvent.ACTION_MOVE: {
			owner.currentX = (int) event.getX();
			int deltaX = owner.currentX - owner.downX;
			if (Math.abs(deltaX) > 10) {
				owner.dragged = true;
			}
			if (owner.dragged) {
				owner.targetX = deltaX + owner.downX - owner.touchOffset;
				if (owner.targetX < owner.minX) {
					owner.targetX = owner.minX;
				}
				if (owner.targetX > owner.maxX) {
					owner.targetX = owner.maxX;
				}
				ViewHelper.setTranslationX(owner.thumbView, owner.targetX);
			}
			owner.velocityTracker.addMovement(event);
			}
			break;
		}
		return true;

	}
}
