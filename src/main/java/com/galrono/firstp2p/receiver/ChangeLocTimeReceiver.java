/*
 * Resets the long preference "backgroundtime" in the "config" store to 0 whenever a broadcast
 * arrives here; the intent's action and extras are never examined.
 */
package com.galrono.firstp2p.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galrono.firstp2p.appsupport.AppUtils;

public class ChangeLocTimeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		AppUtils.putLongPref(context,"config", "backgroundtime", 0L);
	}

}
