/*
 * Finishes a PopupPanel's expand or collapse around its animation. At the start it calls
 * prepareExpand() only when the owner reports expanded. At the end it sets the toggle view's
 * expanded flag, attaches or removes the toggle click listener, and then tells the optional panel
 * listener that the menu opened or closed.
 */
package com.galrono.firstp2p.view;

import com.nineoldandroids.animation.Animator;

/**
 * 动画状态监听
 */
class AnimationStateListener implements Animator.AnimatorListener {
    final PopupPanel owner;

    AnimationStateListener(PopupPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (owner.isExpanded()) {
            owner.prepareExpand();
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {

        if (owner.isExpanded()) {
            owner.toggleView.setExpanded(true);
            owner.toggleView.setOnClickListener(owner.toggleClickListener);

            if (owner.panelListener != null) {
                owner.panelListener.onMenuOpened();
            }
        } else {
            // 收缩contents的时候，动画执行完毕之后再处理
            owner.toggleView.setExpanded(false);
            // With no click listener the toggle view ignores taps while the panel is closed.
            owner.toggleView.setOnClickListener(null);

            owner.finishCollapse();

            if (owner.panelListener != null) {
                owner.panelListener.onMenuClosed();
            }
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
