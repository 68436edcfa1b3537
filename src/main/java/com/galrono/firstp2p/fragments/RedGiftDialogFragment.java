/*
 * Shows a dialog offering to send a red gift, with the gift count and amount set before it is
 * shown. The send button passes user name, blessing and mobile to a ShareHelper built with the
 * address, and the cancel image shows a reminder toast; both then dismiss. Setters must run before
 * onCreateDialog, since count, amount and address are read only there.
 */
package com.galrono.firstp2p.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrono.firstp2p.BaseActivity;
import com.galrono.firstp2p.R;
import com.galrono.firstp2p.util.ShareHelper;
import com.galrono.firstp2p.util.StringUtil;
import com.nineoldandroids.view.ViewHelper;

public class RedGiftDialogFragment extends SafeDialogFragment
		implements View.OnClickListener {

	BaseActivity activity;
	ImageView cancelImage;
	Button sendButton;
	TextView countText;
	TextView contentText;
	/**
	 * Text fields start empty; the getters turn empty values into "" or, for amount, "-".
	 */
	String blessing = "";
	String userName = "";
	String mobile = "";
	String address = "";
	String giftCount = "";
	String amount = "";

	ShareHelper redGiftSender;

	public static RedGiftDialogFragment newInstance() {
		return new RedGiftDialogFragment();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = new Dialog(getActivity(),
				R.style.redGiftDialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCanceledOnTouchOutside(true);
		activity = (BaseActivity) getActivity();
		View view = activity.getLayoutInflater().inflate(
				R.layout.sendredgiftdialog, null);
		dialog.setContentView(view);
		// The later call wins, so touching outside does not close the dialog.
		dialog.setCanceledOnTouchOutside(false);
		// The address is read once here; changing it later does not reach this sender.
		redGiftSender = new ShareHelper(activity, getAddress());
		sendButton = (Button) view
				.findViewById(R.id.sendredgiftdialog_btn_send);
		cancelImage = (ImageView) view
				.findViewById(R.id.sendredgiftdialog_img_cancel);
		contentText = (TextView) view
				.findViewById(R.id.sendredgiftdialog_tv_content);
		countText = (TextView) view
				.findViewById(R.id.sendredgiftdialog_tv_redgiftcount);
		// Tilts the count text by 5 degrees.
		ViewHelper.setRotation(countText, 5);
		countText.setText(getGiftCount());
		contentText.setText(getAmount());

		sendButton.setOnClickListener(this);
		cancelImage.setOnClickListener(this);
		return dialog;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sendredgiftdialog_btn_send:
			// Sends with the current user name, blessing and mobile, then closes.
			redGiftSender.share(activity, getUserName(), getBlessing(), getMobile());
			dismiss();
			break;
		case R.id.sendredgiftdialog_img_cancel:
			activity.showToast("您可以在我的红包中再次发送");
			dismiss();
			break;
		default:
			break;
		}

	}

	/**
	 * Releases the ShareHelper created in onCreateDialog, so the dialog must have been created
	 * first.
	 */
	public void releaseSender() {
		redGiftSender.release();
	}
	@Override
	public void onDetach() {
		super.onDetach();
	}

	public String getGiftCount() {
		return giftCount;
	}

	public void setGiftCount(String giftCount) {
		// An empty count is stored as "0", so the dialog never shows a blank count.
		this.giftCount = StringUtil.isEmpty(giftCount) ? "0" : giftCount;
	}

	public String getBlessing() {
		if (StringUtil.isEmpty(blessing)) {
			blessing = "";
		}
		return blessing;
	}

	public void setBlessing(String blessing) {
		this.blessing = blessing;
	}

	public String getUserName() {
		if (StringUtil.isEmpty(userName)) {
			userName = "";
		}
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getMobile() {
		if (StringUtil.isEmpty(mobile)) {
			mobile = "";
		}
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getAddress() {
		if (StringUtil.isEmpty(address)) {
			address = "";
		}		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAmount() {
		if (StringUtil.isEmpty(amount)) {
			// An empty amount shows as "-".
			amount = "-";
		}
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

}
