/*
 * Inflates a generic dialog layout and exposes setters for its title, message and two buttons.
 * Every part starts hidden in bindViews, and each setter fills one part and makes it visible, so
 * the view shows only what the caller set. The button bar appears as soon as either button is set.
 */
package com.galrono.firstp2p.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrono.firstp2p.R;
import com.galrono.firstp2p.util.StringUtil;

public class DialogView {
	
	View rootView;
	TextView titleView;	// 标题
	TextView messageView;	// 文本内容
	LinearLayout messageLayout;
	LinearLayout bottomLayout;	// 下半部分：按钮外container
	Button okButton;
	Button cancelButton;

	public DialogView(Context context) {
		rootView = LayoutInflater.from(context).inflate(R.layout.dialog_view, null);
		bindViews();
	}
	
	private void bindViews() {
		titleView = (TextView) getRootView().findViewById(R.id.dv_tv_title);
		messageView = (TextView) getRootView().findViewById(R.id.dv_tv_message);

		messageLayout = (LinearLayout) getRootView().findViewById(R.id.dv_lin_message);
		bottomLayout = (LinearLayout) getRootView().findViewById(R.id.dv_lin_bottom);

		okButton = (Button) getRootView().findViewById(R.id.dv_btn_ok);
		cancelButton = (Button) getRootView().findViewById(R.id.dv_btn_cancel);

		// Parts are hidden by default so unused ones take no space. Within this class only the
		// setters below reveal them again.
		titleView.setVisibility(View.GONE);
		messageView.setVisibility(View.GONE);
		messageLayout.setVisibility(View.GONE);
		bottomLayout.setVisibility(View.GONE);
		
		okButton.setVisibility(View.GONE);
		cancelButton.setVisibility(View.GONE);
	}
	
	/**
	 * 设置（表头）标题
	 */
	public void setTitle(String title) {
		titleView.setText(title);
		titleView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 设置文本内容
	 */
	public void setMessage(String message) {
		messageView.setText(message);
		messageLayout.setVisibility(View.VISIBLE);
		messageView.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置文本样式
	 */
	public void setMessageStyle(String message, int color, int textSize) {
		messageView.setText(message);
		messageView.setTextColor(color);
		messageView.setTextSize(textSize);
		messageLayout.setVisibility(View.VISIBLE);
		messageView.setVisibility(View.VISIBLE);
    }
	
	/**
	 * 设置确定按钮
	 */
	public void setOkButton(View.OnClickListener listener, String text) {
		// An empty label keeps the button text from the layout, and the listener is attached
		// either way.
		if (!StringUtil.isEmpty(text)) {
			okButton.setText(text);
		}

		okButton.setOnClickListener(listener);
		bottomLayout.setVisibility(View.VISIBLE);
		okButton.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置取消按钮
	 */
	public void setCancelButton(View.OnClickListener listener, String text) {
		if (!StringUtil.isEmpty(text)) {
			cancelButton.setText(text);
		}

		cancelButton.setOnClickListener(listener);
		bottomLayout.setVisibility(View.VISIBLE);
		cancelButton.setVisibility(View.VISIBLE);
	}
	
	public LinearLayout getMessageLayout() {
		return messageLayout;
	}

	public View getRootView() {
		return rootView;
	}

}
