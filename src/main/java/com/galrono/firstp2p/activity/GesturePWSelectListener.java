/*
 * Highlights the matching thumbnail in the activity's top row as each pattern point is drawn, but
 * only while drawStep is 0. pointId indexes topPoints directly.
 */
package com.galrono.firstp2p.activity;

import com.galrono.firstp2p.R;
import com.galrono.firstp2p.view.PatternLockView;

class GesturePWSelectListener implements PatternLockView.OnPointDrawListener {

	final GesturePWActivity activity;

	GesturePWSelectListener(GesturePWActivity gesturePWActivity) {
		this.activity = gesturePWActivity;
	}

	@Override
	public void onPointDraw(int pointId) {
		if (activity.drawStep == 0) {
			activity.topPoints[pointId].setImageResource(R.drawable.gesture_top_selected);
		}

	}

}
