/*
 * Shows a three-page swipeable guide; tapping the button on the last page records that the guide
 * was seen and replaces this screen with the main tab screen. initViews must run before
 * initListeners and initData, because they use the enterButton and viewPager it sets. The pages go
 * into pageViews in display order for GuidePagerAdapter.
 */
package com.galrono.firstp2p.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.galrono.firstp2p.AppConfig;
import com.galrono.firstp2p.BaseActivity;
import com.galrono.firstp2p.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 首次启动的引导页：三页，最后一页的按钮进入首页
 */
public class GuideActivity extends BaseActivity {

	List<View> pageViews = new ArrayList<View>();
	ViewPager viewPager;
	View enterButton;

	@Override
	protected void initViews() {
		setContentView(R.layout.guide_main);
		viewPager = findView(R.id.viewpager);
		LayoutInflater inflater = getLayoutInflater();
		pageViews.add(inflater.inflate(R.layout.guide_viewone, null));
		pageViews.add(inflater.inflate(R.layout.guide_viewtwo, null));
		pageViews.add(inflater.inflate(R.layout.guide_viewthree, null));
		// The button sits on the third inflated page, not in the activity layout, so it is looked
		// up there. Reordering the add calls changes which page it is taken from.
		enterButton = pageViews.get(2).findViewById(R.id.guide_onclick);
	}

	@Override
	protected void initListeners() {
		enterButton.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		viewPager.setAdapter(new GuidePagerAdapter(this));
	}

	@Override
	protected void initTitleBar() {
	}

	@Override
	protected void onViewClicked(View v) {
		if (v.getId() == R.id.guide_onclick) {
			// 看过引导，下次启动不再显示
			AppConfig.getInstance(this).setGuideStatus(1);
			startActivity(new Intent(this, TabMainActivity.class));
			// Finishing removes the guide from the back stack, so Back on the main screen does not
			// return here.
			finish();
		}
	}
}
