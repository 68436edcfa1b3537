/*
 * Builds the header at the top of the activity's side menu: it inflates a layout, finds the title,
 * name, avatar and title-row views, and opens MoreActivity when the avatar or title row is tapped.
 * refreshUserInfo shows the title and name from the application-wide user info while the activity
 * reports a login, and hides both otherwise.
 */
package com.galrono.firstp2p.view;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrono.firstp2p.MobileApplication;
import com.galrono.firstp2p.R;
import com.galrono.firstp2p.activity.MoreActivity;
import com.galrono.firstp2p.activity.TabMainActivity;

public class ResideMenuHeader implements View.OnClickListener{
	
	TextView titleView;
	TextView nameView;
	ImageView avatarView;
	LinearLayout titleLayout;
	TabMainActivity activity;
	View rootView;
	
	public ResideMenuHeader(TabMainActivity activity){
		this.activity = activity;
		// With a null parent the layout is not attached anywhere; the caller places it by adding
		// getRootView() to a container.
		rootView = LayoutInflater.from(activity).inflate(R.layout.residemenu_top_content, null);
		bindViews();
	}
	
	public void bindViews() {
		titleView = (TextView) rootView.findViewById(R.id.rlctop_tv_title);
		nameView = (TextView) rootView.findViewById(R.id.rlctop_tv_name);
		avatarView= (ImageView) rootView.findViewById(R.id.rlctop_img_title);
		titleLayout= (LinearLayout) rootView.findViewById(R.id.rlctop_lin_title);
		
		avatarView.setOnClickListener(this);
		titleLayout.setOnClickListener(this);
	}
	
	public View getRootView(){
		return rootView;
	}
	
	/**
	 * Call again after login or logout; MobileApplication.userInfo is read only on the logged-in
	 * branch.
	 */
	public void refreshUserInfo() {
		if (activity.isLogin()) {
			titleView.setVisibility(View.VISIBLE);
			nameView.setVisibility(View.VISIBLE);
			titleView.setText(MobileApplication.userInfo.getDisplayTitle());
			nameView.setText(MobileApplication.userInfo.getDisplayName());
		} else {
			titleView.setVisibility(View.GONE);
			nameView.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		//点击头像或姓名进入更多页面
		case R.id.rlctop_lin_title:
		case R.id.rlctop_img_title:
			Intent intent = new Intent(activity,MoreActivity.class);
			activity.startActivity(intent);
			break;
		}
	}
}
