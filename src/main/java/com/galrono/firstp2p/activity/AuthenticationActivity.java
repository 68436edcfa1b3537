/*
 * Real-name verification screen: the stored verification state picks one of two layouts. When
 * already verified, only the result layout is shown, filled from the "config" prefs, and the later
 * init steps return early because the form's views were never looked up. Otherwise the ID number
 * is typed on an in-page grid keypad built from KEYS, and tapping the form's layout submits the
 * name and ID number to user/authentication, with AuthVerifyCallback handling the reply. The
 * intent's source extras are kept in fields for that callback to read.
 */
package com.galrono.firstp2p.activity;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.galrono.firstp2p.BaseActivity;
import com.galrono.firstp2p.MobileApplication;
import com.galrono.firstp2p.R;
import com.galrono.firstp2p.appsupport.AppUtils;
import com.galrono.firstp2p.network.RequestSender;
import com.galrono.firstp2p.util.DialogUtil;
import com.galrono.firstp2p.vo.AuthInfoVo;
import com.galrono.firstp2p.vo.RequestVo;

import java.util.HashMap;

/**
 * 实名认证：真实姓名与身份证号（身份证号用页内数字键盘输入）。认证成功后 AuthVerifyCallback 保存认证信息，
 * 并按来源（Recharge_or_Withdrawals / Investment_Marks）发广播继续被打断的充值、提现或投资。已认证时显示认证结果。
 */
public class AuthenticationActivity extends BaseActivity {

	/** The keypad cells, in the order AuthKeypadClickListener maps positions. */
	private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "X", "0", "删除"};

	/**
	 * Package-private, like the fields below, so the listener and callback classes in this package
	 * can use them.
	 */
	InputMethodManager inputMethodManager;
	EditText inputEdit;
	/** The same view as inputEdit: the ID-number field the keypad writes into. */
	EditText idNumberEdit;
	String trueName;
	String idNo;
	String bindCardSource;
	String investSource;
	private EditText nameEdit;
	private View keyboardLayout;
	private GridView keyboardGrid;
	private boolean verified;

	@Override
	protected void initViews() {
		// Set here and read by initListeners and initData, so those must run after initViews.
		verified = MobileApplication.instance.getRealValidated() == 1;
		if (verified) {
			setContentView(R.layout.authentication_finish_activity);
			return;
		}
		setContentView(R.layout.authentication_activity);
		nameEdit = findView(R.id.authentication_person_name);
		inputEdit = findView(R.id.authentication_person_id);
		// Two names for one view, so whatever the keypad writes is what verify reads as the ID
		// number.
		idNumberEdit = inputEdit;
		keyboardLayout = findView(R.id.layout_softkeyboard);
		keyboardGrid = findView(R.id.gridview_softkeyboard);
		// The grid shows KEYS in order, so position 9 is "X" and position 11 is the delete cell.
		keyboardGrid.setAdapter(new ArrayAdapter<String>(this, R.layout.softkeyboard_item_menu,
				R.id.item_text_softkeyboard, KEYS));
	}

	@Override
	protected void initListeners() {
		findViewById(R.id.backImg).setOnClickListener(this);
		// The finished layout has no form, so the form views are null and must not get listeners.
		if (verified) {
			return;
		}
		inputEdit.setOnFocusChangeListener(new AuthFocusChangeListener(this));
		inputEdit.setOnClickListener(this);
		keyboardGrid.setOnItemClickListener(new AuthKeypadClickListener(this));
		findViewById(R.id.authentication_layout).setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// Read even when the user is already verified; either one is null when the intent lacks
		// it.
		bindCardSource = getIntent().getStringExtra("Recharge_or_Withdrawals");
		investSource = getIntent().getStringExtra("Investment_Marks");
		if (verified) {
			((TextView) findView(R.id.authentication_finish_name)).setText(
					AppUtils.getStringPref(this, "config", "key_usertruename"));
			((TextView) findView(R.id.authentication_finish_id)).setText(
					AppUtils.getStringPref(this, "config", "idno"));
		}
	}

	@Override
	protected void initTitleBar() {
		setTitle(getString(R.string.authentication));
	}

	@Override
	protected void onViewClicked(View v) {
		int id = v.getId();
		if (id == R.id.backImg) {
			finish();
		} else if (id == R.id.authentication_person_id) {
			showNumberKeyboard();
		} else if (id == R.id.authentication_layout) {
			verify();
		}
	}

	void showNumberKeyboard() {
		// Only shows the keypad; nothing in this class hides it again.
		keyboardLayout.setVisibility(View.VISIBLE);
	}

	private void verify() {
		// Both values are trimmed and sent as they are, with no local check on length or format.
		trueName = nameEdit.getText().toString().trim();
		idNo = idNumberEdit.getText().toString().trim();
		DialogUtil.showLoading(this, null);
		RequestVo vo = new RequestVo();
		vo.setRequestUrl("user/authentication");
		vo.requestDataMap = new HashMap<String, String>();
		vo.requestDataMap.put("name", trueName);
		vo.requestDataMap.put("idno", idNo);
		vo.type = "post";
		vo.context = this;
		vo.obj = AuthInfoVo.class;
		RequestSender.send(vo, new AuthVerifyCallback(this, this), getHandler());
	}
}
