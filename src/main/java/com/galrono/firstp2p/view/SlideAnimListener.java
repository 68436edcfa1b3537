/*
 * Finishes a thumb slide of the switch: once the animation ends and the touch handler has marked a
 * state change, the callback gets event 0 with the new on value, and the state view is shown or
 * hidden to match.
 */
package com.galrono.firstp2p.view;

import android.view.View;

import com.nineoldandroids.animation.Animator;

class SlideAnimListener implements Animator.AnimatorListener {
	final SlideTouchListener owner;
	SlideAnimListener(SlideTouchListener owner){
		this.owner = owner;
	}
	@Override
	public void onAnimationStart(Animator animation) {
		
	}
	@Override
	public void onAnimationRepeat(Animator animation) {
		
	}
	@Override
	public void onAnimationEnd(Animator animation) {
		if (owner.owner.listener != null && owner.owner.stateChanged) {
			owner.owner.listener.onEvent(0, owner.owner.on);		
			owner.owner.stateView.setVisibility(owner.owner.on ? View.VISIBLE : View.GONE);

		}

	}
	@Override
	public void onAnimationCancel(Animator animation) {
		
	}
}
