/*
 * On any event, opens the login screen in password-verify mode and passes this screen's class name
 * as from_key. Request code 4 is used when gesture lock is already enabled and 3 otherwise, so the
 * two cases arrive apart in onActivityResult.
 */
package com.galrono.firstp2p.activity;

import android.content.Intent;

import com.galrono.firstp2p.R;
import com.galrono.firstp2p.appsupport.BackgroundLockManager;
import com.galrono.firstp2p.interfaces.EventCallback;

class GesturePWSettingLoginListener implements EventCallback {

	final GesturePWSettingActivity activity;

	GesturePWSettingLoginListener(GesturePWSettingActivity gesturePWSettingActivity) {
		this.activity = gesturePWSettingActivity;
	}

	@Override
	public void onEvent(int eventId, Object... data) {
		Intent intent = new Intent(activity.getContext(), LoginActivity.class);
		intent.putExtra("key_needgesture", true);
		intent.putExtra("isVerifyPassword", true);
		intent.putExtra("from_key", activity.getClassName());
		if (BackgroundLockManager.isGestureLockEnabled(activity.getContext())) {
			activity.startActivityForResult(intent, 4);

		} else {
			activity.startActivityForResult(intent, 3);
		}
		// The login screen slides in with login_in_anim and the current screen gets no exit
		// animation; this call has to follow the start call to take effect.
		activity.overridePendingTransition(R.anim.login_in_anim, 0);
	}
}
