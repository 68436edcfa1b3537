/*
 * Decides whether the gesture-password screen must appear when the app returns from the
 * background. onEnterBackground stores a timestamp in the "config" preferences and sets the shared
 * in-background flag. onEnterForeground and shouldShowGesture compare the elapsed time with three
 * minutes. All three do anything only for a logged-in user with the gesture lock enabled, and the
 * foreground checks skip the listed exempt activities.
 */
package com.galrono.firstp2p.appsupport;

import android.content.Context;
import android.content.Intent;

import com.galrono.firstp2p.AppConfig;
import com.galrono.firstp2p.RootActivity;
import com.galrono.firstp2p.activity.GesturePWActivity;
import com.galrono.firstp2p.activity.LoginActivity;
import com.galrono.firstp2p.activity.RegistActivity;
import com.galrono.firstp2p.activity.SplashActivity;
import com.galrono.firstp2p.activity.VerifyActivity;
import com.galrono.firstp2p.interfaces.EventCallback;
import com.galrono.firstp2p.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理app lifecycle的锁定行为。
 * 
 */
public class BackgroundLockManager {
	/**
	 * Built on the first call to getNoLockActivityNames and reused after that.
	 */
	private static List<String> noLockActivities = null;

	/**
	 * 判断Application是否处于前台。
	 * 
	 */
	public synchronized static void checkAppInForeground(final Context context, EventCallback listener) {
		// Each call starts a new thread, and the listener is invoked on that thread. The
		// synchronized modifier only serializes starting the threads.
		new ForegroundCheckThread(context, listener).start();
	}

	public static List<String> getNoLockActivityNames() {
		if (noLockActivities == null) {
			noLockActivities = new ArrayList<String>();
			noLockActivities.add(SplashActivity.class.getName());
			noLockActivities.add(GesturePWActivity.class.getName());
			noLockActivities.add(LoginActivity.class.getName());
			noLockActivities.add(RegistActivity.class.getName());			
			noLockActivities.add(VerifyActivity.class.getName());			
		}
		return noLockActivities;

	}

	public static boolean isGestureLockEnabled(Context context) {
		int gesturePasswordStatus = AppConfig.getInstance(context).getGesturePasswordStatus(); // 锁定状态
		// isOld is true when the stored password is empty. So the lock counts as enabled only for
		// status 2 with a non-empty password.
		boolean isOld = StringUtil.isEmpty(AppConfig.getInstance(context).getGesturePassword());
		//是否存在老的手势密码
		if (gesturePasswordStatus == 2 && !isOld) {
			return true;
		} else {
			return false;
		}
	}
	

	/**
	 * 进入后台时调用，记录后台起始时间
	 */
	public static void onEnterBackground(RootActivity activity, boolean isShowGetsture) {
		// The in-background check keeps the first timestamp when this is called repeatedly.
		// Passing isShowGetsture as true records nothing.
		if (activity.isLogin() && isGestureLockEnabled(activity)
				&& !AppConfig.getInstance(activity).isInBackground() && !isShowGetsture) {
			AppUtils.putLongPref(activity, "config", "backgroundtime", System.currentTimeMillis());
			AppConfig.getInstance(activity).setInBackground(true);
		}
	}
	

	/**
	 * 返回前台时调用，根据时间来决定是否显示验证页 3分钟内回到前台不显示验证页
	 */
	public static void onEnterForeground(RootActivity activity) {

		if (activity.isLogin() && isGestureLockEnabled(activity)) {
			
			// For exempt activities nothing happens, and the in-background flag keeps its value.
			if (getNoLockActivityNames().contains(activity.getClass().getName())) {
				
			} else if (AppConfig.getInstance(activity).isInBackground()) {
				
				long bgTs = AppUtils.getLongPref(activity, "config", "backgroundtime");
				
				// The limit is 180000 ms. A return 179999 ms after the stored time resets the
				// state, while one at 180000 ms opens the lock screen and leaves the flag set.
				if (System.currentTimeMillis() - bgTs >= 3 * 60 * 1000) {
					Intent intent = new Intent(activity, GesturePWActivity.class);
					intent.putExtra("inputenterpwd", true);
					intent.putExtra("goback", true);
					activity.startActivity(intent);
				} else {
					// Clearing the flag lets the next onEnterBackground record a fresh start time.
					AppConfig.getInstance(activity).setInBackground(false);
					AppUtils.putLongPref(activity, "config", "backgroundtime", System.currentTimeMillis());
				}
			}
		}

	}

	// 判断回到前台时是否需要显示手势密码
	public static boolean shouldShowGesture(RootActivity activity) {

		// The conditions match onEnterForeground, but this method only reports and changes no
		// state.
		if (activity.isLogin() && isGestureLockEnabled(activity) && !getNoLockActivityNames().contains(activity.getClass().getName()) && AppConfig.getInstance(activity).isInBackground()) {
			long bgTs = AppUtils.getLongPref(activity, "config", "backgroundtime");
			long time = System.currentTimeMillis() - bgTs;
			if (time >= 3 * 60 * 1000) {
				return true;
			}
		}
		return false;
	}


}
