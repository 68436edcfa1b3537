/*
 * Classifies the app as foreground, background or not running from ActivityManager's running
 * tasks. It is foreground when the top task's base activity belongs to this package, background
 * when any other listed task does, and not running otherwise. Both push receivers use the result
 * to choose how a message is delivered.
 */
package com.galrono.firstp2p.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * desc:检查程序是否在后台运行
 */
public class AppStateChecker {
    /**
     * 检查当前应用的状态
     *
     * @return 0 未运行, 1 前台, 2 后台
     */
    public static int getAppState(Context context) {
        String packageName = context.getPackageName();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asking for one task returns only the most recent one; an empty list goes straight to the
        // full scan.
        List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(1);
        if (runningTasks.size() > 0 && packageName.equals(runningTasks.get(0).baseActivity.getPackageName())) {
            return 1;
        }
        // Integer.MAX_VALUE requests every task the system will report; the top task is scanned
        // again, but it cannot match because it already failed the check above.
        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(Integer.MAX_VALUE);
        for (ActivityManager.RunningTaskInfo info : tasks) {
            if (packageName.equals(info.baseActivity.getPackageName()))
                return 2;
        }
        return 0;
    }
}
