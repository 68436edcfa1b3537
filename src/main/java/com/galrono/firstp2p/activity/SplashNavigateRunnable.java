/*
 * Chooses and starts the screen that follows the splash, then closes the splash. On the matching
 * channel with guide status 0, it opens the guide. Otherwise a gesture password status of 2 opens
 * the gesture screen in password-entry mode, and any other status opens the main tabs. When the
 * splash was opened from a notification, the notification data is copied onto the chosen intent.
 */
package com.galrono.firstp2p.activity;

import android.content.Intent;
import android.os.Bundle;

import com.galrono.firstp2p.AppConfig;
import com.galrono.firstp2p.appsupport.AppUtils;
import com.galrono.firstp2p.appsupport.LogUtil;

class SplashNavigateRunnable  implements Runnable {
	
	final SplashActivity activity;
	/**
	 * Read only on the notification path, so it must be non-null whenever fromNotification is set.
	 */
	final Bundle bundle;
		
	SplashNavigateRunnable(SplashActivity activity, Bundle bundle) {
		this.activity = activity;
		this.bundle = bundle;
	}

	@Override
	public void run() {
		/*
		 * 第一次首先进入引导界面-从引导界面进入首页,需判断是否为渠道匹配
		 */
		if(AppConfig.getInstance(activity.getContext()).getGuideStatus()==0 &&
				AppUtils.isChannelMatch("com.galrono.firstp2p")){
			
			activity.nextIntent = new Intent(activity, GuideActivity.class);
		} else {
			
			/*
			 * 设置手势密码，点击home键跳出应用，再进入，手势密码页面
			 */
			if(AppConfig.getInstance(activity.getContext()).getGesturePasswordStatus()
					==2){
				
				activity.nextIntent = new Intent(activity, GesturePWActivity.class);
				activity.nextIntent.putExtra("inputenterpwd", true);
			} else {
				activity.nextIntent = new Intent(activity, TabMainActivity.class);
			}
			
			// 如果点击通知栏，则将通知栏的信息传到首页
			if (activity.fromNotification) { // 点击通知栏消息时，从通知栏进入activity，传递的数据
				activity.nextIntent.putExtra("isNotify", activity.fromNotification);
				activity.nextIntent.putExtra("message", bundle.getString("message"));
				activity.nextIntent.putExtra("customContentString", bundle.getString("customContentString"));
			}
			LogUtil.traceActivity(activity.getActivity());
		}
		activity.startActivity(activity.nextIntent);
		activity.finish();
	}

}
