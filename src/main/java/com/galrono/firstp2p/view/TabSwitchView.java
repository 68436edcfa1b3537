/*
 * A two-tab toggle bound to views already in the activity: a left and a right TextView inside a
 * container. The constructor finds the views, shows the container, sizes it to a share of the
 * screen width and selects the left tab. When the unselected tab is tapped, the listener is first
 * asked with code -1 whether switching is allowed. If it returns true, or there is no listener,
 * the tabs are restyled and the listener gets 1 for left or 2 for right.
 */
package com.galrono.firstp2p.view;

import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrono.firstp2p.BaseActivity;
import com.galrono.firstp2p.R;
import com.galrono.firstp2p.interfaces.EventConsumer;
import com.galrono.firstp2p.util.ScreenMetrics;
import com.galrono.firstp2p.util.StringUtil;

/**
 * 左右两个标签的切换
 */
public class TabSwitchView implements View.OnClickListener{

	/**
	 * 1 means left and 2 means right, the same codes that are passed to the listener.
	 */
	int selectedTab = 1;
	LinearLayout container;
	TextView leftTab;
	TextView rightTab;
	BaseActivity activity;
	EventConsumer listener;
	Resources resources;
	int leftTabId, rightTabId,containerId;
	/**
	 * The three ids must be views in the activity's current layout, since initView casts and uses
	 * them at once.
	 */
	public TabSwitchView(BaseActivity activity,EventConsumer listener,int leftTabId,int rightTabId,int containerId) {
		this.activity = activity;
		this.listener = listener;
		this.leftTabId = leftTabId;
		this.rightTabId = rightTabId;
		this.containerId = containerId;
		initView();
	}
	public TabSwitchView(BaseActivity activity,
			EventConsumer listener) {
		this(activity,listener,R.id.tab_tv_leftsel,R.id.tab_tv_rightsel,R.id.tab_lin_parent);
	}
	private void initView() {
		resources = activity.getResources();
		leftTab = (TextView) activity.findViewById(leftTabId);
		rightTab = (TextView) activity.findViewById(rightTabId);
		container = (LinearLayout)activity.findViewById(containerId);
		container.setVisibility(View.VISIBLE);
		leftTab.setOnClickListener(this);
		rightTab.setOnClickListener(this);
		// The cast needs the container to sit in a RelativeLayout. Its width is
		// ScreenMetrics.getScreenWidth() times ratio, truncated to int.
		setContainerWidthRatio(0.4f);
		selectTab(1);
	}
	
	/**
	 * 按比例设置容器的宽度
	 */
	private void setContainerWidthRatio(float ratio){
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) container.getLayoutParams();
		// Example: a 1080-pixel screen at 0.4 gives 432.
		layoutParams.width = (int) (ScreenMetrics.getScreenWidth() * ratio);
		container.setLayoutParams(layoutParams);
	}

	@Override
	public void onClick(View v) {
		int vid = v.getId();
		// A tap on the tab that is already selected returns before the listener is asked anything.
		if (vid == leftTabId
				&& selectedTab == 1)
			return;
		if (vid == rightTabId
				&& selectedTab == 2)
			return;
		// Code -1 asks whether a switch is allowed; on false nothing changes.
		if(listener == null || listener.consume(-1, "")){
			if (vid == leftTabId) {
				selectTab(1);
				if (listener != null) {
					listener.consume(1, "");
				}
			} else if (vid == rightTabId){
				selectTab(2);
				if (listener != null) {
					listener.consume(2,"");
				}
			}
		}
	}

	/**
	 * 
	 * @param which  1左 2右
	 */
	public void selectTab(int which){
		if(StringUtil.containsSame(which, 1, 2)){
			selectedTab = which;
			if (selectedTab == 1) {
				leftTab.setBackgroundResource(R.drawable.tab_left_sel_shape);
				rightTab.setBackgroundResource(R.drawable.tab_right_normal_shape);
				leftTab.setTextColor(resolveColor(R.color.white));
				rightTab.setTextColor(resolveColor(R.color.tabtext_color));
			} else if (selectedTab == 2) {
				leftTab.setBackgroundResource(R.drawable.tab_left_normal_shape);
				rightTab.setBackgroundResource(R.drawable.tab_right_sel_shape);
				leftTab.setTextColor(resolveColor(R.color.tabtext_color));
				rightTab.setTextColor(resolveColor(R.color.white));
			}
		}
	}
	
	private int resolveColor(int id){
		return resources.getColor(id);
	}
	
	public void setTabTexts(String str_left,String str_right){
		leftTab.setText(str_left);
		rightTab.setText(str_right);
	}
	
	public void showContainer(){
		if(container!=null){
			container.setVisibility(View.VISIBLE);
		}
	}
}
