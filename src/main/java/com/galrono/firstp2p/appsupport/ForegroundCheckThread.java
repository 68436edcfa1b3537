/*
 * Runs for checkAppInForeground. After a 200 ms pause it asks ActivityManager for the top running
 * task and reports on this worker thread whether that task's top activity belongs to this app:
 * listener.onEvent(0, true) if so, false otherwise.
 */
package com.galrono.firstp2p.appsupport;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import com.galrono.firstp2p.interfaces.EventCallback;

import java.util.List;

final class ForegroundCheckThread extends Thread {
	final EventCallback listener;
	final Context context;

	ForegroundCheckThread(Context context, EventCallback listener) {
		super();
		this.context = context;
		this.listener = listener;
	}

	@Override
	public void run() {
		boolean ok = false;
		try {
			Thread.sleep(200);
			ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

			List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1); // 获得当前栈正在运行的信息
			if (runningTaskInfos != null && runningTaskInfos.size() != 0) {
				ComponentName topActivityName = runningTaskInfos.get(0).topActivity;
				String packageName = topActivityName.getPackageName();
				if (packageName.equals(context.getPackageName())) {
					ok = true;
				}
			}

			if (ok) {
				listener.onEvent(0, true);
			} else {
				listener.onEvent(0, false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
