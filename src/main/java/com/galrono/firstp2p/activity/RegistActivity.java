/*
 * Collects the registration fields and posts them to user/sendcode, and RegistNextCallback, given
 * this activity, gets the answer. goNextStep then reads the same fields again to start
 * VerifyActivity under request code 992. A return code of 993 from that screen ends this one with
 * RESULT_OK. goNextStep and onRegistSuccess are package-private hooks for code outside this class.
 */
package com.galrono.firstp2p.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.galrono.firstp2p.BaseActivity;
import com.galrono.firstp2p.R;
import com.galrono.firstp2p.network.RequestSender;
import com.galrono.firstp2p.util.DialogUtil;
import com.galrono.firstp2p.vo.RequestVo;

import java.util.HashMap;

/**
 * 注册第一步：手机号、用户名、密码、邀请码；服务器检查后发出短信验证码，第二步在 VerifyActivity
 */
public class RegistActivity extends BaseActivity {

	private EditText phoneEdit;
	private EditText usernameEdit;
	private EditText passwordEdit;
	private EditText inviteEdit;

	@Override
	protected void initViews() {
		setContentView(R.layout.regist_activity);
		phoneEdit = findView(R.id.phone);
		usernameEdit = findView(R.id.username);
		passwordEdit = findView(R.id.password);
		inviteEdit = findView(R.id.register_edit_invitecode);
	}

	@Override
	protected void initListeners() {
		// Back is handled by its own listener, so onViewClicked only ever sees the register
		// button.
		findViewById(R.id.backImg).setOnClickListener(new RegistFinishClickListener(this));
		findViewById(R.id.regist_button).setOnClickListener(this);
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initTitleBar() {
		setTitle(getString(R.string.btn_str_regist));
	}

	@Override
	protected void onViewClicked(View v) {
		if (v.getId() == R.id.regist_button) {
			// Shown before the request; this class never hides it.
			DialogUtil.showLoading(this, null);
			RequestVo vo = new RequestVo();
			vo.setRequestUrl("user/sendcode");
			vo.requestDataMap = new HashMap<String, String>();
			// Mobile, username and invite are trimmed but the password is not, so spaces in a
			// password are kept.
			vo.requestDataMap.put("mobile", phoneEdit.getText().toString().trim());
			vo.requestDataMap.put("username", usernameEdit.getText().toString().trim());
			vo.requestDataMap.put("password", passwordEdit.getText().toString());
			vo.requestDataMap.put("invite", inviteEdit.getText().toString().trim());
			vo.type = "post";
			vo.context = this;
			// Object.class is the response type: only whether the request succeeds matters here.
			vo.obj = Object.class;
			RequestSender.send(vo, new RegistNextCallback(this, this), getHandler());
		}
	}

	void goNextStep() {
		Intent intent = new Intent(this, VerifyActivity.class);
		// The fields are read again here with the same trimming, so the two steps match only if
		// the user has not edited them in between.
		intent.putExtra("mobile", phoneEdit.getText().toString().trim());
		intent.putExtra("username", usernameEdit.getText().toString().trim());
		intent.putExtra("password", passwordEdit.getText().toString());
		intent.putExtra("invite", inviteEdit.getText().toString().trim());
		// 992 is the code that onActivityResult checks.
		startActivityForResult(intent, 992);
	}

	void onRegistSuccess() {
		// RESULT_OK tells whoever started registration that it is finished.
		setResult(RESULT_OK);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// VerifyActivity 注册完成返回 993
		if (requestCode == 992 && resultCode == 993) {
			onRegistSuccess();
		}
	}
}
