/*
 * Feedback screen: the button posts the edit text to user/feedback under a loading dialog, and
 * FeedbackCallback handles the reply. Its dialog field is package-private so that callback can
 * hold the success dialog. Back just finishes.
 */
package com.galrono.firstp2p.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.galrono.firstp2p.BaseActivity;
import com.galrono.firstp2p.R;
import com.galrono.firstp2p.network.RequestSender;
import com.galrono.firstp2p.util.DialogUtil;
import com.galrono.firstp2p.vo.RequestVo;

import java.util.HashMap;

/**
 * 意见反馈：提交后 FeedbackCallback 弹出“反馈提交成功”，确认后关闭本页
 */
public class FeedbackActivity extends BaseActivity {

	/**
	 * Filled by FeedbackCallback with the success dialog, not by this class.
	 */
	Dialog dialog;
	private EditText feedbackEdit;
	private Button feedbackButton;

	@Override
	protected void initViews() {
		setContentView(R.layout.feedback);
		feedbackEdit = findView(R.id.feedback_edittext);
		feedbackButton = findView(R.id.feedback_button);
	}

	@Override
	protected void initListeners() {
		findViewById(R.id.backImg).setOnClickListener(this);
		feedbackButton.setOnClickListener(this);
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initTitleBar() {
		setTitle(getString(R.string.feedback));
	}

	@Override
	protected void onViewClicked(View v) {
		if (v.getId() == R.id.backImg) {
			finish();
		} else if (v.getId() == R.id.feedback_button) {
			// The text is sent exactly as typed, untrimmed, and an empty box still sends a
			// request.
			sendFeedback(feedbackEdit.getText().toString());
		}
	}

	private void sendFeedback(String content) {
		DialogUtil.showLoading(this, null);
		RequestVo vo = new RequestVo();
		vo.setRequestUrl("user/feedback");
		vo.requestDataMap = new HashMap<String, String>();
		vo.requestDataMap.put("content", content);
		vo.type = "post";
		vo.context = this;
		vo.obj = Object.class;
		// The callback gets this screen both as context and as owner, so it can close it after
		// confirmation.
		RequestSender.send(vo, new FeedbackCallback(this, this), getHandler());
	}
}
