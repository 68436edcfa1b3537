/*
 * Logs the user in with name, password and, once it has been shown, a captcha. Intent flags read
 * in initData decide the mode: "key_istokenlose" sets isRelogin, while "isVerifyPassword" or
 * "isFromGesture" set returnResult, which locks the username and changes the title.
 * "Investment_Marks" and "special_or_common" record the page and invest type the user came from.
 * The answer goes to LoginCallback, which receives this activity; jumpTo and openMain are the
 * navigation helpers here.
 */
package com.galrono.firstp2p.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.galrono.firstp2p.AppConfig;
import com.galrono.firstp2p.BaseActivity;
import com.galrono.firstp2p.R;
import com.galrono.firstp2p.network.HttpClientHolder;
import com.galrono.firstp2p.network.RequestSender;
import com.galrono.firstp2p.util.DialogUtil;
import com.galrono.firstp2p.util.StringUtil;
import com.galrono.firstp2p.util.TaskExecutor;
import com.galrono.firstp2p.vo.LoginVo;
import com.galrono.firstp2p.vo.RequestVo;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

import java.util.HashMap;

/**
 * 登录；key_istokenlose（重新登录）、isVerifyPassword（验证密码）、isFromGesture（手势密码错误过多）时只返回结果
 */
public class LoginActivity extends BaseActivity {

	int idcardPassed;
	String bankNo;
	int authState;
	boolean isRelogin;
	boolean returnResult;
	String fromPage;
	String investType;
	Bundle extras;
	View captchaLayout;
	private EditText usernameEdit;
	private EditText passwordEdit;
	private EditText captchaEdit;
	private ImageView captchaImage;

	@Override
	protected void initViews() {
		setContentView(R.layout.login_activity);
		usernameEdit = findView(R.id.username);
		passwordEdit = findView(R.id.password);
		captchaLayout = findView(R.id.verifi_layout);
		captchaEdit = findView(R.id.verification_edit);
		captchaImage = findView(R.id.verification_image);
	}

	@Override
	protected void initListeners() {
		findViewById(R.id.backImg).setOnClickListener(this);
		findViewById(R.id.login_button).setOnClickListener(this);
		captchaImage.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		Intent intent = getIntent();
		extras = intent.getExtras();
		isRelogin = intent.getBooleanExtra("key_istokenlose", false);
		returnResult = intent.getBooleanExtra("isVerifyPassword", false) || intent.getBooleanExtra("isFromGesture", false);
		fromPage = intent.getStringExtra("Investment_Marks");
		investType = intent.getStringExtra("special_or_common");
		// The username is prefilled with the last name stored in AppConfig.
		usernameEdit.setText(AppConfig.getInstance(this).getPreviousName());
		// 验证密码时只能是当前用户
		usernameEdit.setEnabled(!returnResult);
	}

	@Override
	protected void initTitleBar() {
		setTitle(getString(returnResult ? R.string.verify_login_password : R.string.btn_str_login));
	}

	@Override
	protected void onViewClicked(View v) {
		if (v.getId() == R.id.backImg) {
			finish();
		} else if (v.getId() == R.id.verification_image) {
			refreshCaptcha();
		} else if (v.getId() == R.id.login_button) {
			login();
		}
	}

	private void login() {
		// The username is trimmed, but the password is sent exactly as typed.
		String username = usernameEdit.getText().toString().trim();
		String password = passwordEdit.getText().toString();
		if (StringUtil.isEmpty(username)) {
			showToast("请输入用户名");
			return;
		}
		if (StringUtil.isEmpty(password)) {
			showToast("请输入密码");
			return;
		}
		DialogUtil.showLoading(this, null);
		RequestVo vo = new RequestVo();
		vo.setRequestUrl("user/login");
		vo.requestDataMap = new HashMap<String, String>();
		vo.requestDataMap.put("username", username);
		vo.requestDataMap.put("password", password);
		// The captcha key is added only after refreshCaptcha has made the captcha layout visible.
		// Before that, the key is absent.
		if (captchaLayout.getVisibility() == View.VISIBLE) {
			vo.requestDataMap.put("captcha", captchaEdit.getText().toString().trim());
		}
		vo.type = "post";
		vo.context = this;
		vo.obj = LoginVo.class;
		RequestSender.send(vo, new LoginCallback(this, this), getHandler());
	}

	/**
	 * 显示验证码并取一张新图（与登录请求同一设备标识）
	 */
	void refreshCaptcha() {
		// The layout is shown and the old answer cleared on the UI thread before the fetch starts,
		// so a previous answer is never paired with a new image.
		captchaLayout.setVisibility(View.VISIBLE);
		captchaEdit.setText("");
		final String url = com.galrono.firstp2p.appsupport.AppConfig.getServerUrl() + "user/captcha";
		TaskExecutor.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				// 一次取一张：服务器只认最后一张图的验证码，显示的也须是最后一张
				synchronized (LoginActivity.class) {
					// Locking on the class object makes fetches run one at a time across all
					// LoginActivity instances, not only this one.
					Bitmap bitmap = null;
					try {
						HttpResponse response = HttpClientHolder.execute(new HttpGet(url), LoginActivity.this);
						if (response != null) {
							byte[] data = EntityUtils.toByteArray(response.getEntity());
							// decodeByteArray returns null for bytes that are not an image. That
							// case, like a null response or an exception, leaves image null.
							bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					final Bitmap image = bitmap;
					// The bitmap is set through runOnUiThread because views may only be touched on
					// the main thread.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// A null image clears the view, so a failed fetch shows no captcha
							// rather than an old one.
							captchaImage.setImageBitmap(image);
						}
					});
				}
			}
		});
	}

	void jumpTo(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(this, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		// 已在栈中的页面（首页、投资详情）收到 onNewIntent，不再新开一个
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}

	void openMain(boolean withExtras) {
		// When withExtras is true, the bundle this page was started with is forwarded to
		// TabMainActivity; coming from the detail page, that bundle holds investitem and position.
		jumpTo(TabMainActivity.class, withExtras ? extras : null);
	}
}
