/*
 * Shows a push message in a dialog layout and hands taps to two separate listeners, each given
 * this activity. message and customContent are package-private and are filled only in initData,
 * after initListeners has attached the listeners. A missing extra leaves the field null.
 */
package com.galrono.firstp2p.activity;

import android.view.View;
import android.widget.TextView;

import com.galrono.firstp2p.BaseActivity;
import com.galrono.firstp2p.R;

/**
 * 应用在前台时收到的推送：点消息打开主页面，点“知道了”关闭
 */
public class PushDialogActivity extends BaseActivity {

	String message;
	String customContent;
	private TextView messageText;

	@Override
	protected void initViews() {
		setContentView(R.layout.mydialog);
		messageText = findView(R.id.message_text);
	}

	@Override
	protected void initListeners() {
		messageText.setOnClickListener(new PushOpenClickListener(this));
		findViewById(R.id.iknow_text).setOnClickListener(new PushCloseClickListener(this));
	}

	@Override
	protected void initData() {
		// Null when the extra is absent; TextView.setText then shows an empty text.
		message = getIntent().getStringExtra("message");
		customContent = getIntent().getStringExtra("customContentString");
		messageText.setText(message);
	}

	@Override
	protected void initTitleBar() {
	}

	@Override
	protected void onViewClicked(View v) {
	}
}
