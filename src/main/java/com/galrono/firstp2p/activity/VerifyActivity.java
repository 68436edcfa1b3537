/*
 * Handles the second registration step: it shows the phone number, lets the user resend the SMS
 * code, and submits the registration. Both requests go through send, which copies mobile,
 * username, password and invite from the launching intent and adds the typed code. The previous
 * step must therefore put those four extras in the intent. Each request has its own callback,
 * VerifyCodeCallback or RegisterCallback.
 */
package com.galrono.firstp2p.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galrono.firstp2p.BaseActivity;
import com.galrono.firstp2p.R;
import com.galrono.firstp2p.network.RequestCallback;
import com.galrono.firstp2p.network.RequestSender;
import com.galrono.firstp2p.util.DialogUtil;
import com.galrono.firstp2p.vo.LoginVo;
import com.galrono.firstp2p.vo.RequestVo;

import java.util.HashMap;

/**
 * 注册第二步：填写短信验证码（可重发），提交注册
 */
public class VerifyActivity extends BaseActivity {

	private EditText codeEdit;

	@Override
	protected void initViews() {
		setContentView(R.layout.verify_activity);
		codeEdit = findView(R.id.regist_code);
	}

	@Override
	protected void initListeners() {
		findViewById(R.id.backImg).setOnClickListener(this);
		findViewById(R.id.resend_verify).setOnClickListener(this);
		findViewById(R.id.check_verify).setOnClickListener(this);
	}

	@Override
	protected void initData() {
		TextView phoneText = findView(R.id.verify_phone);
		// The mobile extra is formatted into the verify_phone string.
		phoneText.setText(getString(R.string.verify_phone, getIntent().getStringExtra("mobile")));
	}

	@Override
	protected void initTitleBar() {
		setTitle(getString(R.string.verify));
	}

	@Override
	protected void onViewClicked(View v) {
		if (v.getId() == R.id.backImg) {
			finish();
		} else if (v.getId() == R.id.resend_verify) {
			// Resend and register post the same fields; only the path, the result class and the
			// callback differ.
			send("user/sendcode", Object.class, new VerifyCodeCallback(this, this));
		} else if (v.getId() == R.id.check_verify) {
			send("user/register", LoginVo.class, new RegisterCallback(this, this));
		}
	}

	private void send(String path, Class<?> result, RequestCallback<?> callback) {
		DialogUtil.showLoading(this, null);
		RequestVo vo = new RequestVo();
		vo.setRequestUrl(path);
		vo.requestDataMap = new HashMap<String, String>();
		// An extra missing from the intent goes into the map as a null value.
		for (String key : new String[] {"mobile", "username", "password", "invite"}) {
			vo.requestDataMap.put(key, getIntent().getStringExtra(key));
		}
		// The code is trimmed, so " 1234 " is sent as "1234".
		vo.requestDataMap.put("code", codeEdit.getText().toString().trim());
		vo.type = "post";
		vo.context = this;
		vo.obj = result;
		RequestSender.send(vo, callback, getHandler());
	}
}
