package com.melnetec.plugin.activity;

import android.os.Handler;
import android.os.Message;

import com.melnetec.plugin.utils.ResourceUtils;

/**
 * Message 0 shows one countdown tick, 1 stops and resets the countdown, and 2 clears the code
 * field.
 */
class BindedPaySelectProCityActivity$UpdateHandler extends Handler {

	final BindedPaySelectProCityActivity activity;

	BindedPaySelectProCityActivity$UpdateHandler(BindedPaySelectProCityActivity activity) {
		super();
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0: // 倒计时刷新按钮
			// Shows the value, then lowers it. Starting at 60, the button shows 60 down to 1, and
			// the tick that reaches 0 schedules a stop one second later.
			activity.mButtonGetCode.setText((new StringBuilder(String.valueOf(activity.countDownSecond--))).append(ResourceUtils.getString(activity.mContext, "up_btn_second")).toString());
			sendEmptyMessageDelayed(activity.countDownSecond <= 0 ? 1 : 0, 1000L);
			break;
		case 1: // 停止倒计时
			activity.countDownSecond = 60;
			activity.mButtonGetCode.setText(ResourceUtils.getString(activity.mContext, "up_btn_get_msg_code"));
			activity.mButtonGetCode.setEnabled(true);
			break;
		case 2: // 清空验证码输入框
			activity.mYzm.setText("");
			break;
		}
	}
}
